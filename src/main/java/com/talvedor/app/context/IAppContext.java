/*
 * Declares the queries a process context answers: package and plugin identity, conversions between
 * uid, user id and app id, the process role (host, plugin or core), permission checks, binder
 * trust, and the plugin's class loader and Application, so callers can code against these
 * signatures without the concrete context.
 */
package com.talvedor.app.context;

import android.app.Application;
import android.os.IBinder;

import com.talvedor.app.config.AppConfig;

public interface IAppContext {
    ClassLoader getPluginClassLoader();

    int getPackageUid(String packageName);

    boolean isPluginProcess();

    boolean isTrustedBinder(IBinder binder);

    boolean isStartedByHost();

    String getProcessName();

    String getPluginProcessName();

    boolean isInitialized();

    String getContextName();

    boolean isHostProcess();

    boolean isUserRunning(int userId);

    int getUserId();

    String getHostPackageName();

    int checkPermissionForPackage(String pkg, String perm);

    boolean isPackageName(String processName);

    boolean isDebuggable();

    int getVersionCode();

    int getAppId();

    IBinder getToken();

    int getProcessUid();

    int getUidForUser(int userId);

    AppConfig getAppConfig();

    int getAppIdForUid(int uid);

    String getAppName();

    int getUidFor(int userId, int appId);

    Application getPluginApplication();

    int getPluginUserId();

    String getPluginName();

    boolean isInstalledInHost();

    boolean isCoreProcess();
}
