/*
 * Checks the server for an update and walks the user through it. checkUpdate fetches the update
 * info, showUpdateDialog decides whether to prompt, and a confirmation goes to handleUpdateType.
 * That method opens a store page, downloads the APK into the external cache, or opens the download
 * URL in a browser. Declining a forced update ends the process, while declining an optional one
 * records the time under next_download_time so the prompt stays quiet for an hour. A finished
 * download reports its file path to the DownloaderListener given to the constructor.
 */
package com.ellano.duokai_box;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.ellano.duokai_box.beans.CheckUpdateInfo;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.dialog.UpgradeingDialog;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.DownloadTool;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import java.io.File;

public class AppUpdateUtil {
    //google应用市场包名
    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    //跳转应用市场
    public static final int UPDATE_TYPE_MARKET = 0;
    //下载更新
    public static final int UPDATE_TYPE_DOWNLOAD = 1;
    //跳转浏览器更新
    public static final int UPDATE_TYPE_BROWSER = 2;

    private static final String TAG = "AppUpdateUtil";
    private UpgradeingDialog upgradingDialog;
    Context context;
    private String apkPath;
    DownloaderListener listener;

    public AppUpdateUtil(Context context, DownloaderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void exitApp() {
        System.exit(0);
    }


    private void downloadApk(CheckUpdateInfo.Data data) {
        String[] split = data.getDownload_url().split("/");
        if (split==null || split.length==0){
            return;
        }
        apkPath = getApkFile(context, split[split.length - 1]).getPath();

        upgradingDialog = new UpgradeingDialog(context);
        upgradingDialog.show();
        // Only onCompleted notifies the listener; a warning or an error just closes the progress
        // dialog.
        new DownloadTool().download(data.getDownload_url(), apkPath, new DownloadTool.DownloadListener() {
            @Override
            public void onWarn(BaseDownloadTask task) {
                upgradingDialog.dismiss();
            }

            @Override
            public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                upgradingDialog.updateProgress(soFarBytes, totalBytes, task.getSpeed() * 1000);
            }

            @Override
            public void onCompleted(BaseDownloadTask task) {
                upgradingDialog.dismiss();
                if (listener != null) {
                    listener.onDownloadComplete(task.getPath());
                }
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {
                upgradingDialog.dismiss();
            }
        });

    }

    private void onUpdateConfirmed(CheckUpdateInfo.Data data, View view) {
        handleUpdateType(data);
    }

    private void onUpdateDismissed(boolean coerciveness, View view) {
        if (coerciveness) {
            exitApp();
        } else {
            // Read back by showUpdateDialog, and under the same key by
            // AppUpgrade.checkLatestVersion.
            SharePreferencesUtils.getInstance().putLong("next_download_time", System.currentTimeMillis());
        }
    }

    private void showUpdateDialog(CheckUpdateInfo.Data data) {
        boolean coerciveness = data.isCoerciveness();
        long next_download_time = SharePreferencesUtils.getInstance().getLong("next_download_time", 0L);
        long now = System.currentTimeMillis();
        // Forced updates always prompt. Optional ones are skipped within one hour of the last
        // dismissal: dismissed at T ms, there is no prompt until T + 3,600,000. The default of 0
        // lets the first check through.
        if (!coerciveness && now<DateUtils.HOUR_IN_MILLIS+next_download_time){
            Log.i(TAG, "showUpdateDialog: time  "+System.currentTimeMillis() +" "+(DateUtils.HOUR_IN_MILLIS+next_download_time));
            return;
        }
        DialogHelper.showUpdateDialog(context, data.getUpdate_msg(),
                v -> onUpdateConfirmed(data, v),
                v -> onUpdateDismissed(coerciveness, v), false);
    }

    /**
     * 跳转应用市场页面
     *
     * @param data
     */
    private void openMarketForUpdatePackage(CheckUpdateInfo.Data data) {
        openMarketPage(context, null, data.getUpdate_package_name());
    }

    private void handleUpdateType(CheckUpdateInfo.Data data) {
        // Types other than the three constants do nothing.
        switch (data.getUpdate_type()) {
            case UPDATE_TYPE_MARKET:
                openMarketForUpdatePackage(data);
                break;
            case UPDATE_TYPE_DOWNLOAD:
                downloadApk(data);
                break;
            case UPDATE_TYPE_BROWSER://默认用户浏览器 更新 data.getDownload_url
                Uri contentUrl = Uri.parse(data.getDownload_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, contentUrl);
                context.startActivity(intent);
                break;
        }
    }

    public void checkUpdate() {
        Log.i(TAG, "checkUpdate: ");
        NetHelper.getStartUpdate(new IResponse<CheckUpdateInfo>() {
            @Override
            public void onData(CheckUpdateInfo t) {
                Log.i(TAG, "checkAppUpdate onData: " + t);
                // A missing body or data, or data that reports no update, ends the check without
                // any prompt.
                if (t == null || t.getData() == null || !t.getData().needUpdate()) {
                    Log.e(TAG, "checkAppUpdate onData: end ");
                    return;
                }
                showUpdateDialog(t.getData());
            }
        });
    }

    public File getApkFile(Context context, String apkName) {
        return new File(getUpdateDir(context), apkName);
    }

    public File getUpdateDir(Context context) {
        // 外部缓存目录下的 update 目录，不存在则创建
        File updateDir = new File(context.getExternalCacheDir(), "update");
        // A plain file named update would block mkdirs, so it is removed first.
        if (updateDir.exists() && updateDir.isFile()) {
            updateDir.delete();
        }
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }
        return updateDir;
    }

    /**
     * 用来打开市场
     *
     * @param context
     */
    public void openAppMarket(Context context) {
        openMarketPage(context, null, null);
    }

    /**
     * 打开市场
     *
     * @param context
     * @param market
     * @param myPackage
     */
    public void openMarketPage(Context context, String market, String myPackage) {
        // Errors from startActivity, such as no activity handling the market URI, are printed and
        // swallowed.
        try {
            // An empty market defaults to the Play Store package and an empty package to
            // com.ellano.duokai; setPackage then limits the intent to that store.
            if (TextUtils.isEmpty(market)) {
                market = GOOGLE_PLAY_PACKAGE;
            }
            if (TextUtils.isEmpty(myPackage)) {
                myPackage = "com.ellano.duokai";
            }
            Uri uri = Uri.parse("market://details?id=" + myPackage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(market);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
