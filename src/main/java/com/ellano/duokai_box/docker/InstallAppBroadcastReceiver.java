/*
 * Reacts to the package broadcasts that DockerUtil.registerPackageReceiver subscribes to. Only
 * ACTION_PACKAGE_ADDED changes anything: the package is looked up on the host and, on DockerUtil's
 * single-thread executor, appended to the stockroom's pending list and re-sorted; replaced and
 * removed packages are only logged.
 */
package com.ellano.duokai_box.docker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.ellano.duokai_box.control.models.AddAppInfo;

import java.util.ArrayList;

public class InstallAppBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "InstallAppBroadcastRece";

    @Override
    public void onReceive(Context context, Intent arg1) {
        if (arg1.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            final PackageManager pm = context.getPackageManager();
            Uri data = arg1.getData();
            // The package name is the scheme-specific part of the package: URI;
            // "package:com.example.app" yields "com.example.app".
            String packageName = data.getSchemeSpecificPart();

            Log.e(TAG, " ACTION_PACKAGE_ADDED " + packageName);
            DockerUtil instance = DockerUtil.getInstance();
            ApplicationInfo applicationInfo = instance.getApplicationInfo(packageName);
            if (applicationInfo == null) {
                Log.e(TAG, "BroadcastReceiver >>> onReceive: " + packageName + " is null");
                return;
            }
            // Moving to executor serializes this update with loadLauncherApps, which rebuilds the
            // same pending list.
            instance.executor.execute(() -> addInstalledApp(instance, packageName, applicationInfo, pm));
        } else if (arg1.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {

            Uri data = arg1.getData();
            String packageName = data.getSchemeSpecificPart();
            Log.e(TAG, "ACTION_PACKAGE_REPLACED " + packageName);
        } else if (arg1.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

            Uri data = arg1.getData();
            String packageName = data.getSchemeSpecificPart();
            Log.e(TAG, "ACTION_PACKAGE_REMOVED " + packageName);
        }
    }

    /**
     * Returns early if the pending list already has an entry with this package name, and starts an
     * empty list when none was published yet. updateAppList then rebuilds display models and
     * sorts, so the new entry lands in its letter group.
     */
    private static void addInstalledApp(DockerUtil instance, String packageName, ApplicationInfo applicationInfo, PackageManager pm) {
        ArrayList<AddAppInfo> value = instance.getStockroom().getPendingApps().getValue();
        //判断列表中有没有这个应用
        if (value == null) {
            value = new ArrayList<>();
        }
        for (AddAppInfo addAppInfo : value) {
            if (addAppInfo.packageName.equals(packageName)) {
                return;
            }
        }
        String path = applicationInfo.publicSourceDir;
        if (path == null) {
            path = applicationInfo.sourceDir;
        }

        AddAppInfo appInfo = new AddAppInfo(applicationInfo.packageName, path);

        appInfo.setIcon(applicationInfo.loadIcon(pm));
        appInfo.setName(applicationInfo.loadLabel(pm));
        value.add(appInfo);
        Log.e(TAG, "DockerUtil addAppModel: " + appInfo.toString());
        //插入后要排序
        instance.updateAppList(value);
    }
}
