/*
 * Runs this app's self-update flow against the server's latest-version info. checkLatestVersion
 * stores that info and a forceUpdate flag, then may show an update dialog. Its confirm button
 * opens the store page, and its dismiss button exits the process for forced updates or records the
 * time otherwise. startUpdate uses the stored info and flag, ensures install permission and starts
 * an APK download through YGDownloadHelper. Progress, failure and completion arrive in
 * downloadReceiver, which ignores any broadcast not tagged with TAG, and checkVersion is a manual
 * check that reports an up-to-date state with a toast.
 */
package com.ellano.duokai_box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.ellano.duokai_box.beans.CheckVersionInfo;
import com.ellano.duokai_box.beans.LastestVersionInfo;
import com.ellano.duokai_box.beans.database.ApkInfo;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.dialog.UpgradeingDialog;
import com.ellano.duokai_box.download.DownloadBroadcastReceiver;
import com.ellano.duokai_box.download.database.DownloadConfigure;
import com.ellano.duokai_box.download.database.YGDownloadDao;
import com.ellano.duokai_box.download.database.YGDownloadHelper;
import com.ellano.duokai_box.download.entity.InfoWrapper;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.InstallUnInstallUtil;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.ellano.duokai_box.utils.StorageUtil;

import java.io.File;
import java.util.Random;

public class AppUpgrade {
    public static final String TAG = "AppUpgrade";

    private Context context;
    private LastestVersionInfo latestVersionInfo;
    /**
     * Only jitters the progress refresh interval in downloadReceiver.
     */
    private Random random;
    private OnCheckVersionListener listener;
    /**
     * Set from the response type in checkLatestVersion, then read by the dismiss button,
     * startUpdate and the download's cancel callback.
     */
    private boolean forceUpdate;

    /**
     * Created once here and reused: onSuccess shows it, and downloadReceiver fills its texts and
     * bar.
     */
    private UpgradeingDialog upgradingDialog;
    public AppUpgrade(Context context) {
        this.random = new Random(System.currentTimeMillis());
        this.context=context;
        upgradingDialog = new UpgradeingDialog(context);
    }

    private void startUpdate() {
        // From Android O, installing an APK needs the per-app unknown-sources permission. Without
        // it, the settings page for this package opens with REQUEST_INSTALL_PERMISSION and no
        // download starts here. The cast needs an Activity context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isHavePermission=context.getPackageManager().canRequestPackageInstalls();
            if (!isHavePermission){
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent2 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                System.out.println("haveInstallPermission");
                ((Activity)context).startActivityForResult(intent2,Const.REQUEST_INSTALL_PERMISSION);
            }else {
                DialogHelper.agreed = true;
                downloadLatestApk(this.listener, this.latestVersionInfo, this.forceUpdate);
            }
        } else {
            DialogHelper.agreed = true;
            downloadLatestApk(this.listener, this.latestVersionInfo, this.forceUpdate);
        }
    }

    /**
     * Stops all downloads, finishes the activity and ends the process, so context must be an
     * Activity.
     */
    public static void exitApp(Context context) {
        MyApplication.getDownloadHelper().stop();
        ((Activity) context).finish();
        System.exit(0);
    }

    private void downloadLatestApk(OnCheckVersionListener listener, LastestVersionInfo latestVersionInfo, boolean forceUpdate) {
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.setUrl(latestVersionInfo.getData().getUrl());
        apkInfo.setApkName("_");
        File file = new File(latestVersionInfo.getData().getUrl());
        file = new File(YGDownloadHelper.downloadPath, file.getName());
        apkInfo.setPath(file.getPath());
        apkInfo.setTag(TAG);
        if (file.exists()) {
            file.delete();
        }
        // Detaches the DAO from both the configure and the scheduler for this download; onCancel
        // attaches YGDownloadDao again when the update is optional.
        DownloadConfigure configure = MyApplication.getDownloadHelper().getConfigure();
        configure.setDao(null);
        MyApplication.getDownloadHelper().setConfigure(configure);
        MyApplication.getDownloadHelper().getScheduler().setDao(null);
        MyApplication.getDownloadHelper().startDownload(context, apkInfo, new YGDownloadHelper.OnResultListener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onFinish();
                }
                // A cancelled forced update leaves nothing to run, so the app exits.
                if (forceUpdate) {
                    AppUpgrade.exitApp(context);
                } else {
                    DownloadConfigure configure = MyApplication.getDownloadHelper().getConfigure();
                    configure.setDao(YGDownloadDao.getInstance());
                    MyApplication.getDownloadHelper().setConfigure(configure);
                    MyApplication.getDownloadHelper().getScheduler().setDao(YGDownloadDao.getInstance());
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onFinish();
                }
                upgradingDialog.show();
            }
        });
    }

    public void checkLatestVersion(ComponentActivity activity, OnCheckVersionListener listener) {
        this.listener = listener;
        // Reset on every check so that an earlier forced response cannot carry over.
        forceUpdate =false;
        NetHelper.getLatestVersion(activity,new IResponse<LastestVersionInfo>(activity) {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                AppManager.showToast(error);
            }

            @Override
            public void onData(LastestVersionInfo t) {
                if (t == null || t.getData() == null) {
                    return;
                }
                latestVersionInfo = t;
                // Type 0 means no update and calls onSkip; 1 is optional and 2 is forced. Any
                // other nonzero type keeps forceUpdate false and still prompts.
                if (t.getData().getType() == 0) {
                    if (listener != null) {
                        listener.onSkip();
                    }
                } else {
                    if (t.getData().getType() == 1) {
                        forceUpdate = false;
                    } else if (t.getData().getType() == 2) {
                        forceUpdate = true;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    long mLastShowUpdateDialogTime = SharePreferencesUtils.getInstance().getLong("next_download_time", 0L);

                    // The response may arrive after the activity has finished, and then no dialog
                    // is shown.
                    if(!AppUtil.isActivityAlive(activity)){
                        return;
                    }
                    // Duration is in seconds and counts from the last optional dismissal, stored
                    // under the key that AppUpdateUtil also uses. With duration 3600 and a
                    // dismissal at T ms, the dialog shows again only after T + 3,600,000. The
                    // default of 0 lets the first check through.
                    if (currentTimeMillis - mLastShowUpdateDialogTime > t.getData().getDuration() * 1000) {
                        DialogHelper.showUpdateDialog(activity, t.getData().getRemark(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openMarket(v.getContext());
                                    }
                              },
                                v -> {
                                    if (listener != null) {
                                        listener.onFinish();
                                    }
                                    if (forceUpdate) {
                                        AppUpgrade.exitApp(activity);
                                    } else {
                                        SharePreferencesUtils.getInstance().putLong("next_download_time", System.currentTimeMillis());
                                    }
                                }, false);
                    }
                }
            }
        });
    }

    public DownloadBroadcastReceiver getDownloadReceiver() {
        return downloadReceiver;
    }

    private DownloadBroadcastReceiver downloadReceiver = new DownloadBroadcastReceiver() {

        long lastUpdateTime = 0;

        @Override
        public void onRunning(InfoWrapper info) {
            if (info == null || info.getTag() == null || !info.getTag().equals(TAG)) {
                return;
            }
            // The minimum gap between UI refreshes is random, between 500 and 1499 ms.
            long temp = random.nextInt(1000) + 500; // 随机一个毫秒间隔，限制刷新频率
            if (System.currentTimeMillis() - lastUpdateTime < temp) {
                return;
            }

            // Percent of bytes received: 5,242,880 of 10,485,760 gives 50. A zero total shows 0
            // instead of dividing by zero.
            int progress = info.getTotalBytes() == 0 ? 0 : (int) (info.getCurrentBytes() * 100 / info.getTotalBytes());
            String currentProgressText = StorageUtil.formatSize(info.getCurrentBytes());
            String totalProgressText = StorageUtil.formatSize(info.getTotalBytes());
            upgradingDialog.getProgressText().setText(currentProgressText);
            upgradingDialog.getSizeText().setText("/" + totalProgressText);
            upgradingDialog.getProgressBar().setProgress(progress);
            upgradingDialog.getSpeedText().setText(StorageUtil.formatSpeed((long) info.getSpeed()));
            lastUpdateTime = System.currentTimeMillis();
        }

        @Override
        public void onFailure(InfoWrapper info) {
            if (info == null || info.getTag() == null || !info.getTag().equals(TAG)) {
                return;
            }
            AppManager.showToast("更新失败，建议退出重新启动");
            // The exit is delayed one second so the toast can appear first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    upgradingDialog.dismiss();
                    AppUpgrade.exitApp(context);
                }
            }, 1000);


        }

        @Override
        public void onCompleted(InfoWrapper info) {
            if (info == null || info.getTag() == null || !info.getTag().equals(TAG)) {
                return;
            }

            // 下载完成后安装APK
            InstallUnInstallUtil.installApk(context, info.getPath());
            // Exits right after handing the file to the installer.
            AppUpgrade.exitApp(context);
        }
    };

    public void openMarket(Context context) {
        openMarketPage(context, null);
    }

    /**
     * The package id is fixed to com.ellano.duokai; only the store package can vary, defaulting to
     * the Play Store when empty. Failures to start the activity are printed and swallowed.
     */
    public void openMarketPage(Context context, String market) {
        try {
            if (TextUtils.isEmpty(market)) {
                market = "com.android.vending";
            }
            Uri uri = Uri.parse("market://details?id=" + "com.ellano.duokai");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(market);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkVersion(ComponentActivity activity) {
        // The request and the dialog use the context given to the constructor, while activity only
        // goes to IResponse.
        NetHelper.checkManualUpdate(context,new IResponse<CheckVersionInfo>(activity) {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                AppManager.showToast(error);
            }

            @Override
            public void onData(CheckVersionInfo t) {
                if (t == null || t.getData() == null) {
                    return;
                }
                // Type 0 means up to date. Any other type shows a dialog whose confirm button
                // opens the store and whose dismiss button does nothing else.
                if (t.getData().getType() == 0) {
                    AppManager.showToast("当前已是最新版本~");
                } else {
                    DialogHelper.showCheckUpDialog(context, t.getData().getRemark(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openMarket(v.getContext());
                                }
                            }, v -> {

                    });
                }
            }
        });
    }

    /**
     * onSkip is called when the server reports no update. onFinish is called when an update dialog
     * is dismissed or when the update download succeeds or is cancelled.
     */
    public interface OnCheckVersionListener{
         void onSkip();
         void onFinish();

    }

}
