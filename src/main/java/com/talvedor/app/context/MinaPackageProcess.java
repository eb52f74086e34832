/*
 * Declares install, uninstall and installed-package queries returned by
 * SystemService.getPackageProcess, cast from its IPackageProcess proxy. Several methods map
 * between package names, app ids, uids and process names.
 */
package com.talvedor.app.context;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.talvedor.DockerAppInfo;
import com.talvedor.vms.handler.pm.BroadcastFilters;

import java.util.List;

public interface MinaPackageProcess {
    int getAppId(String packageName);

    List<DockerAppInfo> getInstallDockerApps();


    /**
     * Returns a boolean for success; getAppProcessName below reads by appId and process name.
     */
    boolean setAppProcessName(int uid, String packageName, String processName);


    String getAppProcessName(int appId, String processName);

    String[] getPackagesForUid(int uid);

    /**
     * Returns an int result rather than a boolean, unlike the uninstall methods.
     */
    int installPackage(String packageName, int dockerId, String apkPath, boolean fastInstall, boolean forAll);

    boolean uninstallPackage(String packageName);

    /**
     * Per-user form of uninstallPackage.
     */
    boolean uninstallPackageAsUser(String packageName, int userId);

    ApplicationInfo getApplicationInfo(String packageName, long flags, int userId);

    boolean userExists(int appId);

    boolean isRunOnPlugin(String appPackage);

    List<ApplicationInfo> getInstalledApplications(long flags, int userId);

    List<PackageInfo> getInstalledPackages(long flags, int userId);

    List<BroadcastFilters> getReceiverInfos(String appAction,String packageName,int flags);

    int checkSignatures(String pkgName, String otherPkgName);

    PackageInfo getPackageInfo(String packageName, long flags, int userId);

    String getNameForUid(int uid);
}
