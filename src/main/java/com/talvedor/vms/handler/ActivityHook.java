/*
 * Intercepts activity-manager calls, rewriting intents for broadcasts and pending intents through
 * IntentManager and DockerIntent before the real service runs. getIntentSender records each
 * resulting sender binder with setIntentSender2, so getPackageForIntentSender can later report the
 * caller package stored in the wrapped intent. Permission checks, process and service lists, and
 * kill requests are answered through DockerSystemApi or DockerApi. In recent tasks, proxy
 * component names are replaced with the ones encoded in the intent type.
 */
package com.talvedor.vms.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.talvedor.DockerApi;
import com.talvedor.vms.android.content.UserInfoHandler;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.IntentManager;
import com.talvedor.vms.base.MethodDesc;

import java.util.ArrayList;
import java.util.List;

public class ActivityHook extends CommonActivityHook {

    /**
     * The resolved type is taken as the parameter right after the Intent. It is set together with
     * the intent's existing data because setDataAndType replaces both.
     */
    @MethodDesc({"broadcastIntent", "broadcastIntentWithFeature"})
    public static Object broadcastIntent(CallContext c) throws Throwable {
        int intentIndex = c.indexOfParamType(Intent.class);
        int bundleIndex = c.indexOfParamType(Bundle.class);
        Intent intent = (Intent) c.getArg(intentIndex);
        String resolvedType = (String) c.getArg(intentIndex + 1);
        intent.setDataAndType(intent.getData(), resolvedType);
        // Only non-system actions go through processIntent. If it returns null, the broadcast is
        // dropped and 0 is returned without calling the service.
        if (!DockerIntent.isSystemAction(intent.getAction())) {
            intent = IntentManager.getInstance().processIntent(intent, c);
        }
        if (intent != null) {
            c.setArg(intentIndex, intent);
            // The argument one past the Bundle parameter is nulled before the real call.
            bundleIndex++;
            c.setArg(bundleIndex, null);
            return c.invokeMethod();
        }
        return 0;
    }

    @MethodDesc({"checkPermission", "checkPermissionWithToken"})
    public static Object checkPermission(CallContext c) throws Throwable {
        // Results here follow Android's values, where 0 means granted and -1 denied.
        Integer i = 0;
        String perm = (String) c.getArg(0);
        int uid = (int) c.getArg(2);

        // Null or cross-user permissions are denied outright. This match is case-sensitive, but
        // the two grants below ignore case, so "android.permission.backup" is still granted.
        if (perm == null || "android.permission.INTERACT_ACROSS_USERS".equals(perm) || "android.permission.INTERACT_ACROSS_USERS_FULL".equals(perm)) {
            return -1;
        }
        if (perm.equalsIgnoreCase("android.permission.READ_DEVICE_CONFIG"))
            return i;
        if (perm.equalsIgnoreCase("android.permission.BACKUP"))
            return i;

        // Every other permission is checked against the caller's package name and the uid from
        // position 2.
        return DockerSystemApi.checkPermission2(c.getPackageName(), perm, uid);
    }

    @MethodDesc("forceStopPackage")
    public static Object forceStopPackage(CallContext c) throws Throwable {
        String packageName = (String) c.getArg(0);
        // Kills the virtual app by package for the calling uid instead of stopping the package
        // through the service.
        DockerApi.killDockerApp(packageName, c.getCallingUid());
        return 0;
    }

    @MethodDesc("getActivityClassForToken")
    public static Object getActivityClassForToken(CallContext c) throws Throwable {
        IBinder token = (IBinder) c.getArg(0);
        return DockerSystemApi.getActivityClassForToken2(c.getCallingUid(), token);
    }

    @MethodDesc(value = {"getCurrentUser"})
    public static Object getCurrentUser(CallContext callContext) throws Throwable {
        // Built from literal values; the real service is not asked.
        return UserInfoHandler.newUserInfo(0, "root", 1);
    }

    @MethodDesc("getIntentForIntentSender")
    public static Object getIntentForIntentSender(CallContext c) throws Throwable {
        Intent intent = (Intent) c.invokeMethod();
        // If the sender's intent wraps an inner one, that inner intent is returned; otherwise the
        // intent is returned as the service gave it.
        DockerIntent intent2 = DockerIntent.ofIntent(intent);
        return intent2.intent != null ? intent2.intent : intent;
    }

    @MethodDesc({"getIntentSender", "getIntentSenderWithSourceToken", "getIntentSenderWithFeature"})
    public static Object getIntentSender(CallContext c) throws Throwable {
        // The caller package is read before position 1 is overwritten with c.getPackageName(), so
        // it can still be stored in the wrapped intent.
        String callerPackage = (String) c.getArg(1);
        int intentIndex = c.indexOfArrayParamType(Intent.class);
        c.setArg(1, c.getPackageName());
        int dataIndex = intentIndex + 1;
        String[] resolvedTypes = (String[]) c.getArg(dataIndex);
        int type = (int)c.getArg(0);
        int flagsIndex = intentIndex + 2;
        int flags = (int) c.getArg(flagsIndex);
        Intent[] intents = (Intent[]) c.getArg(intentIndex);

        // Empty intent arrays go to the service unchanged.
        if (intents.length == 0)
            return c.invokeMethod();

        IInterface method_invoke_result = null;
        // Only the last intent is wrapped. For three intents, index 2 is used, and
        // resolvedTypes[2] applies only when resolvedTypes has at least three entries.
        Intent intent = intents[intents.length - 1];
        Intent originalIntent = new Intent(intent);

        if (resolvedTypes != null && resolvedTypes.length >= intents.length)
            originalIntent.setDataAndType(originalIntent.getData(), resolvedTypes[intents.length - 1]);

        Intent dockerIntent = DockerIntent.buildTargetIntent(type, originalIntent);
        // When no target intent can be built, the service is not called and null is returned.
        if (dockerIntent != null) {
            DockerIntent.wrapIntent(dockerIntent, originalIntent, callerPackage, c.getCallingUid(), flags);
            c.setArg(intentIndex, new Intent[]{dockerIntent});
            // The array now holds one wrapped intent, so the resolved types become a single null
            // entry to match.
            c.setArg(dataIndex, new String[]{null});
            // For example, flags 0x0C000000 become 0x08000000.
            c.setArg(flagsIndex, 0xfbffffff & flags); // clears flag bit 0x04000000
            method_invoke_result = (IInterface) c.invokeMethod();
            if (method_invoke_result != null) {
                // This binder-to-intent record is what getPackageForIntentSender reads back.
                DockerSystemApi.setIntentSender2(method_invoke_result.asBinder(), dockerIntent);
            }
        }

        return method_invoke_result;
    }

    @MethodDesc("getPackageForIntentSender")
    public static Object getPackageForIntentSender(CallContext callContext) throws Throwable {
        IInterface iInterface = (IInterface) callContext.getArg(0);
        if (iInterface != null) {
            // A sender recorded by getIntentSender yields the caller package stored when it was
            // wrapped. A null sender or a missing package falls back to the real service.
            Intent intent = DockerSystemApi.getIntentSender2(iInterface.asBinder());
            String packageOfIntent = DockerIntent.ofIntent(intent).callerPackage;
            if (packageOfIntent != null) {
                return packageOfIntent;
            }
        }
        return callContext.invokeMethod();
    }

    @MethodDesc("getPackageForToken")
    public static Object getPackageForToken(CallContext c) throws Throwable {
        // Always fails with IllegalAccessException carrying the method name.
        throw new IllegalAccessException(c.getMethodName());
    }

    @MethodDesc("getRecentTasks")
    public static Object getRecentTasks(CallContext c) throws Throwable {
        Object orig_allRecentTasks = c.invokeMethod();
        // The service result is unwrapped into a list, its entries are edited in place, and the
        // original result object is returned.
        List<ActivityManager.RecentTaskInfo> allRecentTasks = (List<ActivityManager.RecentTaskInfo>) c.unwrapParceledList(orig_allRecentTasks);
        for (ActivityManager.RecentTaskInfo recentTaskInfo : allRecentTasks) {
            ComponentName componentName = recentTaskInfo.baseIntent.getComponent();
            if (componentName != null && c.isBlockedPackage(componentName.getPackageName())) {
                // Only tasks of blocked packages whose class name gives a result other than -1
                // from checkPermissionForPackage with "P" are rewritten.
                if (c.checkPermissionForPackage(componentName.getClassName(), "P") != -1) {
                    // the proxy intent's type holds "package/class/originalType"
                    String[] strs = recentTaskInfo.baseIntent.getType().split("/", 3);
                    ComponentName cm = new ComponentName(strs[0], strs[1]);
                    // Failures in these setters are swallowed, which can leave a task partly
                    // rewritten.
                    try {
                        // The string "null" maps back to no type.
                        String type_temp = strs[2].equals("null") ? null : strs[2];
                        recentTaskInfo.baseIntent.setComponent(cm);
                        recentTaskInfo.baseIntent.setType(type_temp);
                        RecentTaskOrigActivitySetter.setOrigActivity(recentTaskInfo, cm);
                        RecentTaskTopActivitySetter.setTopActivity(recentTaskInfo, cm);
                        RecentTaskBaseActivitySetter.setBaseActivity(recentTaskInfo, cm);
                    } catch (Throwable th) {
                    }
                }
            }
        }

        return orig_allRecentTasks;
    }

    @MethodDesc("getRunningAppProcesses")
    public static synchronized Object getRunningAppProcesses(CallContext c) throws Throwable {
        List<ActivityManager.RunningAppProcessInfo> list = (List) c.invokeMethod();
        if (list == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> uidList = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
            if (runningAppProcessInfo.uid == android.os.Process.myUid()) {
                uidList.add(runningAppProcessInfo);
            }
        }
        return DockerSystemApi.getRunningAppProcesses2(c.getToken(), uidList);
    }

    @MethodDesc("getServices")
    public static Object getServices(CallContext c) throws Throwable {
        int maxNum = (int) c.getArg(0);
        int flags = (int) c.getArg(1);

        // Answered by DockerSystemApi's activity manager with the caller token; the real service
        // is not called.
        List<ActivityManager.RunningServiceInfo> list = DockerSystemApi.getActivityManager().getServices(c.getToken(), maxNum, flags);
        return list;
    }

    @MethodDesc({"grantUriPermission"})
    public static Object grantUriPermission(CallContext c) throws Throwable {
        c.replacePackageArg();
        // The argument at position 2 is redirected only when that parameter is a Uri.
        if(c.hasParamTypeAt(2,Uri.class))
            c.setArg(2,c.redirectUri((Uri) c.getArg(2), false));
        return c.invokeMethod();
    }

    @MethodDesc("isUserRunning")
    public static Object isUserRunning(CallContext param) {
        // Reports whatever userExists2 says for the user id at position 0.
        return DockerSystemApi.userExists2((Integer) param.getArg(0));
    }

    @MethodDesc("killApplicationProcess")
    public static Object killApplicationProcess(CallContext c) throws Throwable {
        // Only signatures with a String first are handled; otherwise nothing is killed and 0 is
        // returned.
        if(c.hasParamTypeAt(0,String.class)) {
            DockerSystemApi.killApplicationProcess2((String) c.getArg(0), (Integer) c.getArg(1));
        }
        return 0;
    }

    @MethodDesc("killBackgroundProcesses")
    public static Object killBackgroundProcesses(CallContext c) throws Throwable {
        // Signatures with a String first kill the virtual app for the calling uid, and other
        // signatures go to the real service.
        if(c.hasParamTypeAt(0,String.class)) {
            String str = (String) c.getArg(0);
            DockerApi.killDockerApp(str, c.getCallingUid());
            return 0;
        }else{
            return c.invokeMethod();
        }
    }

    @MethodDesc({"registerReceiver","registerReceiverWithFeature"})
    public static Object registerReceiver(CallContext c) throws Throwable {
        c.replacePackageArg();
        int index = c.indexOfParamType(IntentFilter.class);
        // clear the argument after the filter
        c.setArg(index+1, null);
        IntentFilter filter = (IntentFilter) c.getArg(index);
        // The receiver is taken as the parameter right before the filter.
        IInterface receiver = (IInterface) c.getArg(index-1);
        // When the filter or receiver is null, the call proceeds with the original filter, though
        // the following argument was still cleared.
        if(filter != null && receiver != null) {
            // A copy is rewritten so the caller's filter object is left unchanged.
            IntentFilter mFilter = new IntentFilter(filter);
            DockerIntent.rewriteFilterActions(mFilter);
            c.setArg(index, mFilter);
            //register the receiver for proxy
            c.getAppProcess().wrapReceiver(receiver);
        }
        return c.invokeMethod();
    }
}
