/*
 * Declares package, permission and component queries returned by SystemService.getPackageManager,
 * cast from its IPackageManager proxy. Most lookups take flags as a long plus a userId. The
 * resolve and query methods work from an Intent and a resolved type, and the info getters from a
 * ComponentName.
 */
package com.talvedor.app.context;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import java.util.List;

public interface MinaPackageManager {

    int checkPermission(String permName, String pkgName, int userId);

    /**
     * Unlike the other lookups, flags here are an int and there is no userId.
     */
    PermissionInfo getPermissionInfo(String permISSION_BIND_CONFIGURATION, int permissionInfoFlagMetaData);


    ActivityInfo  getActivityInfo(ComponentName component,long flags,int userId);

    ActivityInfo getReceiverInfo(ComponentName component,long flags, int userId);


    ResolveInfo  resolveService (Intent intent,
            String resolvedType, long flags, int userId);

    ServiceInfo getServiceInfo(ComponentName component,long flags, int userId);

    List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, long resolveFlags, int userId) ;

    ResolveInfo resolveIntent(Intent intent, String resolvedType, long flags, int userId);

    List<ResolveInfo> queryIntentActivities(Intent intent,String resolvedType, long flags, int userId);

    List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, long flags, int userId);

    int getComponentEnabledSetting(ComponentName component, int id);

    /**
     * Takes the component, two numbers and a userId, while getComponentEnabledSetting reads with
     * just the component and an int.
     */
    void setComponentEnabledSetting(ComponentName team, int x, long i, int userId);

    ProviderInfo getProviderInfo(ComponentName component, long flags, int userId);

    boolean activitySupportsIntent(ComponentName component, Intent intent, String host);

    ProviderInfo resolveContentProvider(String auth, long flags, int userId);

    /**
     * Returns a raw IBinder, which the caller must wrap in an interface itself.
     */
    IBinder getPackageInstaller();

    PermissionGroupInfo getPermissionGroupInfo(String name, long groupInfoFlags);

    String[] getDangrousPermissions(String packageName);

    /**
     * Filters by process name and uid instead of by an Intent, unlike queryIntentContentProviders
     * below.
     */
    List<ProviderInfo> queryContentProviders(String processName, int uid, long flags);

    List<ResolveInfo> queryIntentContentProviders(Intent intent, String resolvedType,long flags,int userId);
}
