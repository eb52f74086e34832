/*
 * Maps package install and removal broadcasts to stored download records by package name. An
 * install saves status 6 and a removal saves status 0, and then the listener is called. The
 * listener receives null info when no record matches. setDao must be called before an add or
 * remove broadcast arrives, because onReceive queries the dao directly. Replaced events pass the
 * filter but match neither branch, so nothing happens for them.
 */
package com.ellano.duokai_box.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ellano.duokai_box.download.entity.InfoWrapper;
import com.ellano.duokai_box.download.helper.DownloadDao;

public class InstallBroadcastReceiver extends BroadcastReceiver {

    private Context context;
    private DownloadDao dao;
    private OnInstallListener listener;

    public InstallBroadcastReceiver(Context context, OnInstallListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static void log(String content) {
        Log.i("应用安装", content);
    }

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, and without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    /**
     * Assigns first, then throws if the dao is null.
     */
    public void setDao(DownloadDao dao) {
        this.dao = dao;
        if (this.dao == null) {
            throw new RuntimeException("[Serious]:数据库访问对象实例化失败，检查看DownloadDao有没有被继承并重载newOne函数。");
        }
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // For data "package:com.example.app" the scheme-specific part is "com.example.app".
        String packageName = intent.getData().getSchemeSpecificPart(); //获取安装包名

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 安装成功
            log("{包名=" + packageName + "}的应用 安装 成功！");

            InfoWrapper info = dao.findByApkName(packageName);

            if (info == null) {
                log("数据库中未查询到{包名=" + packageName + "}的记录");
            } else {
             /*更新数据库*/
                info.setStatus(6);
                // dao was already used for the lookup above, so this check always passes when
                // reached.
                if (this.dao != null) {
                    this.dao.save(info);
                    log("更新数据库状态为{已安装 index=6}");
                }
            }

            /*通知监听*/
            if (this.listener != null) {
                this.listener.onInstalled(info, packageName);
            }

        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // 卸载成功
            log("{包名=" + packageName + "}的应用 卸载 成功！");

            InfoWrapper info = dao.findByApkName(packageName);

            if (info == null) {
                log("数据库中未查询到{包名=" + packageName + "}的记录");
            } else {
             /*更新数据库*/
                info.setStatus(0);
                if (this.dao != null) {
                    this.dao.save(info);
                    log("更新数据库状态为{未操作 index=0}");
                }
            }

            /*通知监听*/
            if (this.listener != null) {
                this.listener.onUninstalled(info, packageName);
            }

        }
    }

    public interface OnInstallListener {
        void onInstalled(InfoWrapper info, String packageName);

        void onUninstalled(InfoWrapper info, String packageName);
    }
}
