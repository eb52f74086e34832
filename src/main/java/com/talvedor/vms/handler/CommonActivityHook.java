/*
 * Intercepts activity-manager and activity-client calls made by a hosted app. Each call is
 * forwarded unchanged, forwarded after its arguments are rewritten, or answered by the
 * virtual-space helpers inherited from DockerSystemApi. Every public static method carries a
 * MethodDesc listing the remote method names it serves, and receives a CallContext holding the
 * arguments, user id and token; callOriginal sends the possibly edited call on to the system.
 * getActivityClientController and getAppTasks wrap the binders they return, so later calls made
 * through those objects reach handlers too. Activity starts go either to the system or to
 * startActivity2, depending on whether the intent resolves inside the user's space.
 */
package com.talvedor.vms.handler;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.talvedor.DockerApi;
import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.android.app.ActivityManagerParam;
import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.HookSystemServerBinder;
import com.talvedor.vms.base.MethodDesc;
import com.talvedor.vms.base.MethodHandler;
import com.talvedor.vms.base.SkipMethodHandler;

import java.util.ArrayList;
import java.util.List;

public class CommonActivityHook extends DockerSystemApi {
    /**
     * Records the state change for the activity token found among the arguments before the system
     * sees the call. The remote method name is passed along so one handler serves all four calls.
     */
    @MethodDesc({"activityPaused", "activityResumed", "activityDestroyed", "finishActivityAffinity"})
    public static Object onActivityState(CallContext h) throws Throwable {
        IBinder r = (IBinder) h.findArg(IBinder.class);
        onActivityState2(h.getUserId(), r, h.getMethodName());
        return h.callOriginal();
    }

    @MethodDesc({"finishActivity"})
    public static Object finishActivity(CallContext h) throws Throwable {
        IBinder r = (IBinder) h.findArg(IBinder.class);
        Intent data = (Intent) h.findArg(Intent.class);
        // The finish is recorded for the token first. If a result intent is present, argument 2 is
        // then replaced with a copy whose URIs are redirected, so that position must hold the
        // result intent.
        onActivityFinish2(h.getUserId(), r);
        if (data != null) {
            h.setArg(2, h.redirectIntentUris(data));
        }
        return h.callOriginal();
    }

    @MethodDesc({"getActivityClientController"})
    public static Object getActivityClientController(CallContext h) throws Throwable {
        Object r = h.callOriginal();
        IInterface ii = (IInterface) r;
        // Wrap the controller once; an already hooked binder is returned as is
        if (ii.asBinder().getClass() != HookSystemServerBinder.class) {
            // The proxy gets every handler of this class through addMethodsFrom, so calls such as
            // activityPaused made through the controller still reach onActivityState.
            // setPictureInPictureParams is registered with a SkipMethodHandler.
            BinderInvocationHandler binderInvocationHandler = new BinderInvocationHandler(ii, "activityClientController");
            binderInvocationHandler.addHandlers(new SkipMethodHandler(null, "setPictureInPictureParams"));
            binderInvocationHandler.addMethodsFrom(CommonActivityHook.class);
            Object proxy = binderInvocationHandler.getProxy();
            return proxy;
        }
        return r;
    }

    @MethodDesc({"getAppTasks"})
    public static Object getAppTasks(CallContext h) throws Throwable {
        List<IBinder> iibinders = new ArrayList<IBinder>();
        // The task list comes from the space's activity manager for this caller and token, not
        // from the system. Each task binder is wrapped so that its getTaskInfo result is patched,
        // and the returned list holds the proxies' binders.
        for (IBinder binder : getActivityManager().getAppTask(h.getCallerId(), h.getToken())) {
            BinderInvocationHandler binderInvocationHandler = BinderInvocationHandler.createForBinder("android.app.IAppTask$Stub", binder, "activityClientController");
            binderInvocationHandler.addHandlers(new MethodHandler("getTaskInfo") {
                @Override
                public Object invokeDefault(CallContext h) throws Throwable {
                    ActivityManager.RecentTaskInfo taskInfo = (ActivityManager.RecentTaskInfo) h.callOriginal();
                    // getTaskInfo2 yields an Intent for the task id: its component is the base
                    // activity and its "top" extra is the top activity. A null result means the
                    // task is not tracked, and the system's info is returned unchanged.
                    Intent params = DockerSystemApi.getTaskInfo2(taskInfo.id);
                    if (params != null) {
                        RecentTaskTopActivitySetter.setTopActivity(taskInfo, (ComponentName) params.getParcelableExtra("top"));
                        RecentTaskBaseActivitySetter.setBaseActivity(taskInfo, params.getComponent());
                    }
                    return taskInfo;
                }
            });
            Object appTask = binderInvocationHandler.getProxy();
            iibinders.add(((IInterface) appTask).asBinder());
        }
        return iibinders;
    }

    @MethodDesc({"getCallingActivity"})
    public static Object getCallingActivity(CallContext h) throws Throwable {
        IBinder r = (IBinder) h.findArg(IBinder.class);
        // Answered entirely from the space's records for the token; the system is never called.
        return getCallingComponentName2(h.getUserId(), r);
    }

    @MethodDesc({"getCallingPackage"})
    public static Object getCallingPackage(CallContext h) throws Throwable {
        IBinder r = (IBinder) h.findArg(IBinder.class);
        ComponentName cn = getCallingComponentName2(h.getUserId(), r);
        // Null when no calling component is recorded for the token.
        return cn != null ? cn.getPackageName() : null;
    }

    @MethodDesc({"getTasks"})
    public static Object getTasks(CallContext h) throws Throwable {
        List<ActivityManager.RunningTaskInfo> taskInfos = (List<ActivityManager.RunningTaskInfo>) h.callOriginal();
        // Only tasks that have a record for their id get their base and top activity replaced. All
        // other tasks keep the system's values.
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {

            Intent params = getTaskInfo2(taskInfo.id);
            if (params != null) {
                RunningTaskTopActivitySetter.setTopActivity(taskInfo, (ComponentName) params.getParcelableExtra("top"));
                RunningTaskBaseActivitySetter.setBaseActivity(taskInfo, params.getComponent());
            }
        }
        return taskInfos;
    }

    @MethodDesc({"overridePendingTransition"})
    public static Object overridePendingTransition(CallContext h) throws Throwable {
        if (h.shouldCallOriginal()) {
            return h.callOriginal();
        }
        // When shouldCallOriginal is false, the transition request is dropped and 0 is returned
        // without reaching the system.
        return 0;
    }

    @MethodDesc({"setTaskDescription"})
    @TargetApi(21)
    public static Object setTaskDescription(CallContext h) throws Throwable {
        ActivityManager.TaskDescription td = (ActivityManager.TaskDescription) h.findArg(ActivityManager.TaskDescription.class);
        Context context = h.getContext();
        if (context != null) {
            try {
                String rname;
                String label = td.getLabel();
                Bitmap icon = td.getIcon();
                // The suffix is one more than the user id, so user 0 gets " (1)" and user 2 gets "
                // (3)".
                String dockername = " (" + (h.getUserId() + 1) + ")";
                String name = h.getCustomLabel();
                // A non-empty custom label is used as is, with no suffix. Otherwise the
                // description's label, or the application label when there is none, receives the
                // suffix.
                if (name != null && !name.isEmpty()) {
                    rname = name;
                } else {
                    if (label != null) {
                        rname = label;
                    } else {
                        rname = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
                    }
                    // Mark the task with the number of its space
                    if (!rname.endsWith(dockername)) {
                        rname += dockername;
                    }
                }
                int primaryColor = td.getPrimaryColor();
                // The replacement keeps the icon and primary color of the original and goes in as
                // argument 1. On any error the trace is printed and the original description is
                // forwarded.
                ActivityManager.TaskDescription newTd = new ActivityManager.TaskDescription(rname, icon, primaryColor);
                h.setArg(1, newTd);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return h.callOriginal();
    }

    @MethodDesc({"startActivities"})
    public static Object startActivities(CallContext h) throws Throwable {
        Intent[] intents = (Intent[]) h.findArg(Intent[].class);
        String[] resolvedTypes = (String[]) h.findArg(String[].class);
        IBinder resultTo = (IBinder) h.findArg(IBinder.class);
        Bundle options = (Bundle) h.findArg(Bundle.class);
        // Every start detail is handed to startActivities2, and the original call is never made.
        return startActivities2(intents, resolvedTypes, resultTo, options, h.getToken());
    }

    @MethodDesc({"startActivity", "startActivityAndWait", "startActivityAsUser", "startActivityWithConfig", "startVoiceActivity", "startActivityAsCaller"})
    public static Object startActivityCommon(CallContext h) throws Throwable {
        int intentIndex = h.indexOfArg(Intent.class);
        if (h.getArg(intentIndex) == null) {
            // A null intent is answered as unresolved without contacting the system.
            return ActivityManagerParam.START_INTENT_NOT_RESOLVED_STATE;
        }
        int resultToIndex = h.indexOfArg(IBinder.class);
        // The resolved type is read from the position right after the intent and merged into the
        // intent's data and type.
        String resolvedType = (String) h.getArg(intentIndex + 1);
        Intent data = (Intent) h.getArg(intentIndex);
        data.setDataAndType(data.getData(), resolvedType);
        IBinder resultTo = (IBinder) h.getArg(resultToIndex);
        Bundle options = (Bundle) h.findArg(Bundle.class);
        String resultWho = null;
        int requestCode = 0;
        // resultWho and requestCode are read from the two positions after resultTo. With no
        // resultTo they stay null and 0.
        if (resultTo != null) {
            resultWho = (String) h.getArg(resultToIndex + 1);
            requestCode = (int) h.getArg(resultToIndex + 2);
        }
        int userId = h.getUserId();
        String action = data.getAction();

        if (Intent.ACTION_MAIN.equals(action) && data.hasCategory(Intent.CATEGORY_HOME)) {
            // A request for the home screen starts the launch activity instead
            Intent launchIntent = h.getPackageManager().getLaunchIntentForPackage(h.getLaunchPackageName());
            if (launchIntent != null) {
                h.setArg(intentIndex, launchIntent);
            }
            return h.callOriginal();
        } else if (isIntentAllowed(h, data)) {
            return h.callOriginal();
        } else {
            String packageName = data.getPackage();
            h.prepareStart();
            // When the intent names a package that is not installed in this user's space, the call
            // goes to the system with only prepareStart applied.
            if (packageName != null && !DockerApi.isAppInstalled(packageName, userId)) {
                return h.callOriginal();
            }

            // The argument before the intent becomes the host package name. The intent is then
            // prepared, resolved against the space for this user, and put back with its URIs
            // redirected.
            h.setArg(intentIndex - 1, h.getPackageName());
            h.prepareIntent(data);
            ActivityInfo targetActivityInfo = resolveActivityInfo(data, userId);
            h.setArg(intentIndex, h.redirectIntentUris(data));
            // No match in the space. An intent naming a package installed in the space is reported
            // unresolved. Otherwise the system package manager decides: view actions, system
            // actions, or targets accepted by canStart are forwarded. Other system matches are
            // reported unresolved. When resolveActivity finds nothing, a final resolveActivityInfo
            // check decides between forwarding and unresolved.
            if (targetActivityInfo == null) {
                if (data.getPackage() != null && DockerApi.isAppInstalled(data.getPackage(), userId)) {
                    return ActivityManagerParam.START_INTENT_NOT_RESOLVED_STATE;
                }
                ResolveInfo info = h.getPackageManager().resolveActivity(data, 0);
                if (info != null && info.activityInfo != null) {
                    if (Intent.ACTION_VIEW.equals(data.getAction()) || DockerIntent.isSystemAction(data.getAction()) || h.canStart(info.activityInfo)) {
                        return h.callOriginal();
                    } else {
                        return ActivityManagerParam.START_INTENT_NOT_RESOLVED_STATE;
                    }
                }

                if (data.resolveActivityInfo(h.getPackageManager(), 0) != null) {
                    return h.callOriginal();
                }
                return ActivityManagerParam.START_INTENT_NOT_RESOLVED_STATE;
            }
            int result = startActivity2(data, targetActivityInfo, resultTo, options, resultWho, requestCode, h.getUserId(), h.getAppId());
            // A nonzero start result for a caller that asked for a result (resultTo present and
            // requestCode above 0) makes dispatchActivityResult deliver a result at once, with
            // null data and 0.
            if (result != 0 && resultTo != null && requestCode > 0) {
                ApplicationThreadHandler.dispatchActivityResult(resultTo, resultWho, requestCode, null, 0);
            }
            return result;
        }
    }

    @MethodDesc({"startActivityIntentSender"})
    public static Object startActivityIntentSender(CallContext h) throws Throwable {
        int intentIndex = h.indexOfArg(Intent.class);

        Intent fillInIntent = (Intent) h.findArg(Intent.class);
        // Positions are counted from the first String argument. resultTo, resultWho, requestCode,
        // flagsMask, flagsValues and options follow it in that order, and the fill-in intent is
        // replaced by one from wrapWithBinder that carries these values and the user id.
        int typeIndex = h.indexOfArg(String.class);
        IBinder resultTo = (IBinder) h.getArg(typeIndex + 1);
        String resultWho = (String) h.getArg(typeIndex + 2);
        int requestCode = (int) h.getArg(typeIndex + 3);
        int flagsMask = (int) h.getArg(typeIndex + 4);
        int flagsValues = (int) h.getArg(typeIndex + 5);
        Bundle options = (Bundle) h.getArg(typeIndex + 6);
        Intent newIntent = DockerIntent.wrapWithBinder(null, h.getUserId(), fillInIntent, resultTo, resultWho, requestCode, options, flagsMask, flagsValues);
        h.setArg(intentIndex, newIntent);
        return h.callOriginal();
    }
}
