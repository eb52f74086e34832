/*
 * Declares the activity, task and process operations returned by SystemService.getActivityManager,
 * which casts its IActivityManager proxy to this type. Activity lifecycle reports, component and
 * activity starts, process queries and kills all go through this one object. Most calls identify
 * their caller or target with an IBinder, a package name or an int id.
 */
package com.talvedor.app.context;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

public interface MinaActivityManager {
    List<ActivityManager.RunningServiceInfo> getServices(IBinder binder, int uid, int maxCount);

    /**
     * Looks up by task id alone, with no caller token.
     */
    Intent getTaskInfo(int taskId);

    void appDoneExecuting(IBinder binder, String component);

    ComponentName getActivityClassForToken(int binderType, IBinder binder);

    ComponentName getCallingComponentName(int binderType, IBinder binder);

    /**
     * Takes a list of process entries as well as returning one.
     */
    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(IBinder binder, List<ActivityManager.RunningAppProcessInfo> processInfoList);

    void killApplicationProcess(String processName, int uid);

    IBinder getProviderBinder(int callingUid, ProviderInfo providerInfo);

    List<IBinder> getAppTask(String packageName, IBinder appThread);

    void onActivityStarted(IBinder who, IBinder resultTo, int id, IBinder appThread);

    boolean isAppRunning(String packageName, int flags);

    void onActivityFinish(int binderType, IBinder who);

    /**
     * Returns an AppContext for the given ResolveInfo, chosen by startType and userId.
     */
    AppContext startComponent(ResolveInfo resolveInfo, int startType, int userId);

    void getConfig(String goodsCode, String priPwd, String pubPwd, int flags);

    void stopDocker();

    /**
     * Stores an Intent under an IBinder key; getIntentSender takes the same kind of key and
     * returns an Intent.
     */
    void setIntentSender(IBinder key, Intent intent);

    Intent getIntentSender(IBinder key);

    void onActivityState(int binderType, IBinder binder, String info);

    /**
     * Reports its outcome as an int, as startActivities does, so callers read the result from the
     * return value.
     */
    int startActivity(Intent intent, ActivityInfo activityInfo, IBinder resultTo, Bundle options, String resultWho, int requestCode, int flags,int userId);

    int startActivities(Intent[] intents, String[] resolvedTypes, IBinder appThread, Bundle options, IBinder callingActivity);

    void killDockerApp(String destPkg,int userId);

    boolean launcherApp(int id, String packageName);
}
