/*
 * Downloads a file to a local path with FileDownloader while a horizontal ProgressDialog shows
 * percent progress. getInstance lazily creates one shared instance; startDownload saves the
 * context, save path and spid in fields and then starts the task. On completion the dialog closes
 * and onDownloadComplete receives the path, name and request code. On error the dialog closes, a
 * toast is shown and the error is logged; warn only closes the dialog. installApk depends on the
 * context saved by the latest startDownload.
 */
package com.ellano.duokai_box.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;

public class DownLoadApkUtils {


    /**
     * The one shared instance keeps the context, dialog and fields of whichever download started
     * last.
     */
    public static DownLoadApkUtils getInstance() {
        if (instance == null) {
            instance = new DownLoadApkUtils();
        }
        return instance;
    }

    private static DownLoadApkUtils instance;

    private ProgressDialog progressDialog;

    public void download(Context context, String url, String savePath, int spid, String apkName) {
        // Request code 10001 is passed through unchanged to onDownloadComplete.
        startDownload(context, url, savePath, spid, apkName, 10001);
    }

    private void requestUpdate(Context context,int spid) {
        String user = SharePreferencesUtils.getInstance().getStringOrDefault("userRoandomId", "");
        // Sends the stored user id and the spid through NetHelper. The reply is ignored, and
        // errors go to the IResponse default handling.
        NetHelper.inputNoticeSpid(context, user, spid, new IResponse<String>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onData(String res) {

            }
        });
    }

    public void startDownload(final Context context, String url, String savePath, int spid, String apkName, int requestCode) {
        this.context = context;
        this.savePath = savePath;
        this.code = spid;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog is built on the passed context and shown before the task starts, so the
        // context must be able to host a dialog, such as an Activity.
        progressDialog.show();
        FileDownloader.getImpl()
                .create(url)
                .setPath(savePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        progressDialog.dismiss();
                        onDownloadComplete(savePath,apkName,requestCode);
                    }
                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {

                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        progressDialog.dismiss();
                        AppManager.showToast("下载出错啦~");
                        Log.e("downLoadApk---","error: ",e);
                    }
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The percentage is computed in float before truncation: 512000 of 2048000
                        // bytes gives 0.25 * 100 = 25.
                        progressDialog.setProgress((int) (((float) soFarBytes / (float) totalBytes) * 100));
                    }
                    @Override
                    protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {

                    }
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // Only closes the dialog; no toast or completion callback follows.
                        progressDialog.dismiss();
                    }
                })
                .start();
    }

    private void updateProgress(int progress){

    }

    /**
     * Empty hook that receives the save path, APK name and request code after a successful
     * download; nothing here installs the file.
     */
    public void onDownloadComplete(String savePath, String apkName,int requestCode){

    }

    private String savePath;
    private String apkName;
    private Context context;
    private int code;

    /**
     * Uses the context saved by the latest startDownload, so before any download has started there
     * is no context to install with.
     */
    public void installApk(String savePath,String apkName){
        doInstall(savePath, apkName, context);
    }
    public void doInstall(String savePath,String apkName,Context context){
        InstallUnInstallUtil.installApk(context, savePath);
    }

}
