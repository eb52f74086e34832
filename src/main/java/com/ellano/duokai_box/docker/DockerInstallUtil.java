/*
 * Runs app installs into the virtual space and reports progress as Handler messages. Results from
 * DockerUtil come back through the callback set in registerInstallCallback to handleInstallInfo,
 * which logs, saves successful apps and queues or sets aside failed ones. After the last result of
 * a round, installNext takes the next pending app or, when none remain, signals done and warns
 * about incompatible apps. A single Handler, bound to the thread that first builds the singleton,
 * forwards every message to the optional listener.
 */
package com.ellano.duokai_box.docker;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.utils.MobclickAgentUtil;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.ellano.duokai_box.utils.home.HomeCheck32BitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 虚拟空间添加应用。（异步）
 */
public class DockerInstallUtil {
    /**
     * Values of message.what; only MESSAGE_LOG carries data, with its text as a String in
     * message.obj.
     */
    public static final int MESSAGE_LOG = 0;
    public static final int MESSAGE_DONE = 1;
    public static final int MESSAGE_DOWNLOADING = 2;
    private static final String TAG = "DockerInstallUtil";
    /**
     * Must be set through setApplication before install results arrive, since handleInstallInfo
     * reads string resources from it.
     */
    public static Application application;
    private static DockerInstallUtil instance;
    DockerInstallListener listener;
    /**
     * 等待安装的应用
     */
    HashMap<String, AddAppInfo> pendingApps = new HashMap<>();
    /**
     * 无法安装的应用
     */
    ArrayList<AddAppInfo> incompatibleApps = new ArrayList<>();

    /**
     * 继续安装
     */
    private void installNext() {
        // installApp posts InstallData(true); the matching false value is posted here only once
        // the pending map is empty.
        if (pendingApps.isEmpty()) {
            DockerUtil.getInstance().postInstallData(new InstallData(false));
            handler.sendEmptyMessage(MESSAGE_DONE);
        } else {
            handler.sendEmptyMessage(MESSAGE_DOWNLOADING);
        }
        // One entry is taken out and the method returns at once, so the iterator is never advanced
        // after the map changes; the incompatible-app warning below is reached only when nothing
        // was pending.
        Iterator<String> iterator = pendingApps.keySet().iterator();
        while (iterator.hasNext()) {
            String packageName = iterator.next();
            AddAppInfo next = pendingApps.remove(packageName);
            postLog((next.isHidden() ? "正在更新" : "正在下载") + next.getName());
            return;
        }

        // Warns once per round, naming only the first incompatible app and the required bit width,
        // then clears the list.
        if (!incompatibleApps.isEmpty()) {
            AddAppInfo next = incompatibleApps.get(0);
            AppManager.showToast("需要安装" + MyApplication.primaryAbiBits + "位" + next.name);
            incompatibleApps.clear();
        }

    }

    private static Application getApplication() {
        return application;
    }

    public static DockerInstallUtil getInstance() {
        if (instance == null) {
            instance = new DockerInstallUtil();
        }
        return instance;
    }

    /**
     * 保存 Application，供获取资源字符串使用
     */
    public static void setApplication(Application application) {
        DockerInstallUtil.application = application;
    }

    private void handleInstallInfo(InstallInfo info) {
        MobclickAgentUtil.reportInstallInfo(getApplication(), info);
        Log.e(TAG, "getInstallResults: " + info);
        switch (info.getInstallStatys()) {
            case START:
                postLog(application.getString(R.string.zhengzai_anzhuang) + info.name);
                break;
            case SUCCESS:
                DockerAppDao.getInstance().createOrUpdate(info.getDockerAppModel());
                postLog(info.name + application.getString(R.string.anzhuang_wancheng));
                break;
            case FAILED:
                String message_plugin_not_install = getApplication().getString(R.string.plugin_not_install);
                String message = info.getMsg();
                info.getName();
                String packageName = info.getPackageName();
                // A missing plugin is recognised by an exact match with the plugin_not_install
                // string; the app is queued again if HomeCheck32BitUtils allows it for this
                // package, and otherwise kept for the end-of-round warning.
                if (message_plugin_not_install.equals(message)) { // 缺插件
                    if (HomeCheck32BitUtils.isHomeCheckEnabled(packageName)) {
                        pendingApps.put(packageName, info.getAddAppInfo());
                    }else{
                        incompatibleApps.add(info.getAddAppInfo());
                    }
                } else {
                    AppManager.showToast(message);
                    postLog(info.name + message);
                }

                AddAppInfo addAppInfo = info.getAddAppInfo();
                // Files under /data/app/, where Android keeps installed apps' packages, are left
                // alone; the path must be non-null here.
                if (addAppInfo != null && !addAppInfo.getPath().startsWith("/data/app/")) {
                    // 安装失败的本地安装包加上 error 后缀
                    File file = new File(addAppInfo.getPath());
                    file.renameTo(new File(addAppInfo.getPath() + "error"));
                    SharePreferencesUtils.getInstance().putBoolean("local_apk_download", false);
                }
                break;
            default:
                break;
        }

        Log.e(TAG, "initViews: " + Thread.currentThread() + "  " + Looper.getMainLooper().getThread());
        // 最后一个安装结果返回后，继续安装下一个
        if (info.isLastPosition()) {
            Log.e(TAG, "initViews: downloadApks.size " + pendingApps.size());
            installNext();
        }
    }

    private void postLog(String message) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_LOG, message));
    }

    private void registerInstallCallback() {
        DockerInstallUtil installUtil = this;
        // Each install entry point calls this first, so DockerUtil's results are routed to this
        // instance's handleInstallInfo.
        DockerUtil.getInstance().setInstallListener(info -> installUtil.handleInstallInfo(info));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull @NotNull Message message) {
            super.handleMessage(message);
            Log.e(TAG, "handleMessage: " + message.what);
            DockerInstallListener listener = DockerInstallUtil.this.listener;
            if (listener != null) {
                listener.onInstallMessage(message);
            }
        }
    };

    public void installApps(List<AddAppInfo> appInfos) {
        registerInstallCallback();
        // The batch bypasses pendingApps; when its last result arrives, handleInstallInfo calls
        // installNext, which takes the next queued app or signals done.
        DockerUtil.getInstance().installApps(appInfos);
    }

    public void installApp(AddAppInfo appInfo) {
        DockerUtil.getInstance().postInstallData(new InstallData(true));
        registerInstallCallback();
        // Keyed by package name, so a second add of the same package before it is taken replaces
        // the first.
        pendingApps.put(appInfo.packageName, appInfo);
        installNext();
    }

    public DockerInstallListener getListener() {
        return listener;
    }

    public void setListener(DockerInstallListener listener) {
        this.listener = listener;
    }
}
