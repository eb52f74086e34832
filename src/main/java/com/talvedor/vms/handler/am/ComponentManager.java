/*
 * Acts as the activity-manager service for apps run inside the container: it turns launch requests
 * into starts of host stub activities and tracks tasks and activities through TaskManager.
 * launcherApp, startActivity and startActivities all lead to startActivityInternal. That method
 * reuses a tracked task or activity when it can, starts from the task's top activity through a
 * reflective call to the system startActivity, or falls back to startPlainActivity. prepareIntent
 * starts the target process through ProcessManager and caches the stub intent on each
 * DockerActivity. Lifecycle callbacks and process events keep TaskManager current, and intent
 * senders live in a concurrent map until their binder dies.
 */
package com.talvedor.vms.handler.am;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.talvedor.app.R;
import com.talvedor.app.component.FloatActivity;
import com.talvedor.app.component.NormalActivity;
import com.talvedor.app.component.PluginHelper;
import com.talvedor.app.component.StartActivity;
import com.talvedor.app.context.AppContext;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.MinaActivityManager;
import com.talvedor.app.context.MinaPackageManager;
import com.talvedor.app.context.MinaPackageProcess;
import com.talvedor.vms.HookManager;
import com.talvedor.vms.android.app.ActivityManagerHandler;
import com.talvedor.vms.android.app.ActivityManagerNative;
import com.talvedor.vms.android.app.ActivityManagerParam;
import com.talvedor.vms.base.AttributeCacheHandler;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.EventProcess;
import com.talvedor.vms.base.EventType;
import com.talvedor.vms.base.NameInfo;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.DockerSystemApi;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

class ComponentManager extends IActivityManager.Stub implements NameInfo, MinaActivityManager, EventProcess<DockerRecord> {

    /**
     * OR'd, together with the caller's flags, into every stub intent that startPlainActivity
     * launches.
     */
    private final int magicValue = 0x18280000 | 0x10000000;

    /**
     * Maps a sender binder to its intent; setIntentSender writes it, getIntentSender reads it, and
     * a death recipient removes the entry.
     */
    private final ConcurrentHashMap<IBinder, Intent> intentSenders;
    private final CoreContext coreContext;
    private final ProcessManager processManager;
    private final MinaPackageManager packageManager;
    private final MinaPackageProcess packageProcess;
    /**
     * Stays false unless the core context reports a non-null channel.
     */
    private boolean hookEnabled;
    TaskManager taskManager;
    /**
     * Only whether a key is present matters: launcherApp starts a listed package at once instead
     * of showing the splash and starting it 250 ms later.
     */
    private HashMap<String,Boolean> delayedPackages = new HashMap<>();


    ComponentManager(ProcessManager processManager, CoreContext coreContext, MinaPackageManager packageManager, MinaPackageProcess packageProcess) {
        this.intentSenders = new ConcurrentHashMap<>();
        this.coreContext = coreContext;
        this.processManager = processManager;
        this.packageManager = packageManager;
        this.packageProcess = packageProcess;
        // Registers for process events, which arrive in OnEvent and refresh task state; the second
        // call hands this binder to the core context's extras.
        processManager.addProcessListener(this);
        coreContext.addBinderToExtras(this);

        ActivityManager activityManager = (ActivityManager) coreContext.getSystemService(
                Context.ACTIVITY_SERVICE);
        taskManager = new TaskManager(activityManager);

        delayedPackages.put("com.tencent.mm",true);
        delayedPackages.put("com.tencent.mobileqq",true);
        delayedPackages.put("com.ss.android.ugc.aweme",true);
        delayedPackages.put("com.smile.gifmaker",true);

        String channel = coreContext.getChannel();
        if(channel != null) {
            hookEnabled = HookManager.checkEnv(coreContext.getChannel(), coreContext.getPackageName());
        }
    }

    /**
     * Order of precedence: singleInstance gives each activity its own affinity, then the
     * activity's affinity, then the application's, then the package name. For example, a
     * singleInstance activity "p.Main" in package "p" yields "p/p.Main".
     */
    public static String getTaskAffinity(ActivityInfo info) {
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
            return info.packageName + "/" + info.name;
        } else if (info.taskAffinity != null) {
            return info.taskAffinity;
        } else if (info.applicationInfo.taskAffinity != null) {
            return info.applicationInfo.taskAffinity;
        } else {
            return info.packageName;
        }
    }

    private boolean isNotSingleInstance(DockerActivity activity) {
        // A null activity counts as not qualifying and returns false.
        return activity != null && activity.info.launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE;
    }

    private static boolean hasFlag(Intent intent, int flag) {
        // True if any bit of flag is set, so passing several OR'd flags tests for any one of them,
        // as the reuse check in startActivityInternal does.
        return (intent.getFlags() & flag) != 0;
    }

    /**
     * A null on either side counts as a match, and only two non-null intents are compared with
     * filterEquals.
     */
    public static boolean intentFilterEquals(Intent a, Intent b) {
        return a == null || b == null || a.filterEquals(b);
    }

    /**
     * Chooses FloatActivity when the target theme is translucent, floating or shows the wallpaper,
     * and NormalActivity otherwise, including when no style is cached. The class name gets "$P"
     * plus the process index, so index 3 gives "...NormalActivity$P3", under the host or plugin
     * package.
     */
    private ComponentName buildActivityComponent(ActivityInfo info, int processRecordIndex, boolean isHost) {
        ComponentName componentName;

        Class<?> activityClass = NormalActivity.class;
        AttributeCacheHandler.WindowStyleable style = AttributeCacheHandler.getInstance().getWindowStyleable(info.packageName, info.theme);

        if (style != null) {
            if (style.isTranslucent()
                    || style.isFloating()
                    || style.isShowWallpaper()) {
                activityClass = FloatActivity.class;
            }
        }

        String componentClassName = String.format(Locale.ENGLISH, "%s$P%d", activityClass.getName(), processRecordIndex);
        String packageName = coreContext.getHostOrPluginPackage(isHost);
        componentName = new ComponentName(packageName, componentClassName);
        return componentName;
    }

    /**
     * Fills the system startActivity parameters by locating them by type. The token's index plus 1
     * and 2 hold resultWho and requestCode, and the intent's index plus 1 and minus 1 hold the
     * resolved type and calling package, so it depends on that parameter order. Exceptions from
     * the call are printed and swallowed, and the caller never sees a failure.
     */
    private void callStartActivity(final IInterface caller, final IBinder token, final Intent intent,final String resultWho, final int requestCode,final Bundle option) {

        try{
            CallContext paramFilter = new CallContext(ActivityManagerHandler.getStartActivityMethod(), ActivityManagerNative.getDefaultService());
            paramFilter.setArg(0, caller);
            int indexOfIntent = paramFilter.indexOfParamType(Intent.class);
            int indexOfToken = paramFilter.indexOfParamType(IBinder.class);
            int indexOfOption = paramFilter.indexOfParamType(Bundle.class);
            paramFilter.setArg(indexOfIntent, intent);
            paramFilter.setArg(indexOfToken, token);
            paramFilter.setArg(indexOfToken + 1, resultWho);
            paramFilter.setArg(indexOfToken + 2, requestCode);
            // Options are set only when the method signature has a Bundle parameter.
            if (indexOfOption != -1) {
                paramFilter.setArg(indexOfOption,option);
            }
            paramFilter.setArg(indexOfIntent + 1, intent.getType());
            paramFilter.setArg(indexOfIntent - 1, paramFilter.getPackageName()); // callingPackageName

            // defaults for the remaining primitive parameters
            paramFilter.fillNullArg(int.class, 0);
            // Gives every remaining unset int and boolean parameter a default, so no primitive
            // argument is left null when the method is invoked.
            paramFilter.fillNullArg(boolean.class, Boolean.FALSE);

            paramFilter.invokeMethod();

        }catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches without a caller token, so the new DockerActivity records a null caller. Returns 0
     * once the intent is handed to the core context, or -1 when the target process could not be
     * started.
     */
    private int startPlainActivity(int flags, int userId, Intent intent, ActivityInfo targetActivityInfo, Bundle options, int secondId) {
        Intent realIntent = createIntent(null, userId, intent, targetActivityInfo, secondId);
        if (realIntent != null) {
            int realFlags = flags | magicValue;
            realIntent.addFlags(realFlags);

            // The extra is set by launcherApp; reading it is wrapped because unparcelling foreign
            // extras can throw, and any error just leaves the value false.
            boolean fixRxAutoRun = false;
            try {
                fixRxAutoRun = intent.getBooleanExtra(Constants.EXTRA_KEY, false);
            } catch (Throwable ignored) {
            }
            if (fixRxAutoRun) {
                // Launches that come from launcherApp open without an animation.
                realIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }

            coreContext.startActivity(realIntent, options);
            return 0;
        }

        return -1;
    }

    /**
     * Starts or finds the target process first and returns null if that fails, which callers turn
     * into -1. The stub intent is built only once per DockerActivity: later calls return the
     * cached processIntent and do not attach the record again.
     */
    private Intent prepareIntent(int userId, DockerActivity newActivity, Intent intent, ActivityInfo targetActivityInfo, int secondId) {
        DockerRecord record = processManager.startProcess(targetActivityInfo, userId, secondId);
        if (record == null) {
            return null;
        }

        Intent realIntent = newActivity.processIntent;
        if (realIntent == null) {
            int processIndex = record.getProcessIndex();
            boolean hostProcess = record.isCore();
            ComponentName componentName = buildActivityComponent(targetActivityInfo, processIndex, hostProcess);
            ResolveInfo resInfo = new ResolveInfo();
            resInfo.activityInfo = targetActivityInfo;
            realIntent = DockerIntent.buildComponentIntent(intent, resInfo, userId, newActivity, componentName);
            newActivity.attachProcessRecord(record, realIntent);
        }

        return realIntent;
    }

    private Intent createIntent(IBinder caller, int userId, Intent intent, ActivityInfo targetActivityInfo, int secondId) {
        // The caller binder is stored on the new activity, and getCallingComponentName and result
        // forwarding use it later.
        DockerActivity newActivity = new DockerActivity(intent, targetActivityInfo, caller);
        return prepareIntent(userId, newActivity, intent, targetActivityInfo, secondId);
    }

    @Override
    public void appDoneExecuting(IBinder token, String appName) {
        // The token must be a ServiceToken, since the cast throws otherwise; a null token is
        // ignored.
        final ServiceToken t = (ServiceToken) token;
        if (t != null) {
            t.appContext.doneExecuting.add(appName);
        }
    }

    @Override
    public ComponentName getActivityClassForToken(int userId, IBinder token) {
        DockerActivity newActivity = taskManager.findActivity(userId, token);
        // Returns the real component, resolved through any alias, not the stub's.
        return newActivity != null ? newActivity.componentName : null;
    }

    @Override
    public List<IBinder> getAppTask(String processName, IBinder token) {
        final ServiceToken t = (ServiceToken) token;
        List<IBinder> list = new ArrayList<>();
        ActivityManager am = (ActivityManager) coreContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            int taskId = task.getTaskInfo().id;
            if (taskManager.isTaskMatching(taskId, processName, t.getDockerId())) {
                list.add(((IInterface) RefObject.fromField(task, "mAppTaskImpl").get()).asBinder());
            }
        }
        return list;
    }

    @Override
    public ComponentName getCallingComponentName(int userId, IBinder token) {
        DockerActivity newActivity = taskManager.findActivity(userId, token);
        if (newActivity == null) {
            return null;
        }
        // A second lookup finds the activity recorded as the starter; null is returned if either
        // lookup fails.
        DockerActivity caller = taskManager.findActivity(userId, newActivity.caller);
        return caller != null ? caller.intent.getComponent() : null;
    }

    /**
     * Checks activity, then service, then provider info, and throws if a ResolveInfo carries none
     * of them.
     */
    public ComponentInfo getComponentInfo(ResolveInfo resolveInfo) {
        if (resolveInfo.activityInfo != null) {
            return resolveInfo.activityInfo;
        } else if (resolveInfo.serviceInfo != null) {
            return resolveInfo.serviceInfo;
        } else if (resolveInfo.providerInfo != null) {
            return resolveInfo.providerInfo;
        }
        throw new IllegalStateException("Missing ComponentInfo!");
    }

    @Override
    public void getConfig(String coreName, String process, String major, int userId) {
        processManager.restartProcess(coreName, process, major, userId);
    }

    @Override
    public Intent getIntentSender(IBinder token) {
        // A null token returns null without a lookup, since ConcurrentHashMap.get throws on a null
        // key.
        if (token != null) {
            return intentSenders.get(token);
        }

        return null;
    }

    @Override
    public String getName() {
        return MinaActivityManager.class.getSimpleName();
    }

    @Override
    public IBinder getProviderBinder(int userId, ProviderInfo providerInfo) {
        ProcessManager pm = processManager;
        // The app id comes from the calling pid; the provider's process is started if needed, and
        // null is returned when that fails.
        DockerRecord record = pm.startProcess(providerInfo, userId, pm.getAppIdForPid(Binder.getCallingPid()));
        if (record != null) {
            return record.getProviderBinder(providerInfo);
        }
        return null;
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(IBinder token, List<ActivityManager.RunningAppProcessInfo> runningProcesses) {
        return processManager.filterRunningAppProcesses(token, runningProcesses);
    }

    @Override
    public List<ActivityManager.RunningServiceInfo> getServices(IBinder token, int maxNum, int flags) {
        return processManager.getRunningServices((ServiceToken) token);
    }

    @Override
    public Intent getTaskInfo(int taskId) {
        return taskManager.getTaskIntent(taskId);
    }

    @Override
    public boolean isAppRunning(String processName, int userId) {
        return processManager.isProcessRunning(processName, userId);
    }

    /**
     * Starts each intent independently and in order, with no resultWho and request code 0. Each
     * result is ignored, so a -1 from one start does not stop the rest, and the method always
     * returns 0.
     */
    int startAllActivities(int userId, Intent[] intents, ActivityInfo[] activityInfos, String[] resolvedTypes, IBinder resultTo, Bundle options, int appId) {
        for(int i = 0; i < intents.length; i++) {
            startActivityInternal(userId, intents[i], activityInfos[i], resultTo, options, null, 0, appId);
        }
        return 0;
    }

    @Override
    public void killApplicationProcess(String processName, int userId) {
        processManager.killProcess(processName, userId);
    }

    @Override
    public void killDockerApp(String processName, int userId) {
        processManager.killProcesses(processName, userId);
    }

    @Override
    public boolean launcherApp(int userId, String packageName) {
        // Rejects a negative user id and a null or empty package before doing anything.
        if(userId < 0 || packageName == null || packageName.isEmpty() ) {
            throw new IllegalArgumentException(coreContext.getString(R.string.param_erro) + " id:" + userId + " packageName:" + packageName);
        }

        //先检测是否为插件，如果为插件是否被安装
        if (packageProcess.isRunOnPlugin(packageName)) {
            if (!coreContext.isPluginInstalled()) {
                throw new IllegalStateException(coreContext.getString(R.string.plugin_not_install));
            } else {
                if (!PluginHelper.startPlugin()) {
                    throw new UnsupportedOperationException(coreContext.getString(R.string.plugin_need_permission));
                }
            }
        }

        // Tries an activity in CATEGORY_INFO first and falls back to CATEGORY_LAUNCHER only when
        // that query finds nothing.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_INFO);
        intent.setPackage(packageName);

        String resolvedType = intent.resolveType(coreContext);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, resolvedType, 0L, userId);
        if (resolveInfoList == null ||  resolveInfoList.size() <= 0) {
            intent.removeCategory(Intent.CATEGORY_INFO);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
            resolvedType = intent.resolveType(coreContext);
            resolveInfoList = packageManager.queryIntentActivities(intent, resolvedType, 0L, userId);
        }


        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            // When several activities match, the first result is launched.
            ActivityInfo targetInfo = resolveInfoList.get(0).activityInfo;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(targetInfo.packageName, targetInfo.name);
            if (DockerIntent.isUpdateService(intent)) {
                throw new IllegalArgumentException(coreContext.getString(R.string.app_not_support));
            } else {
                // Marks the launch so that startPlainActivity adds FLAG_ACTIVITY_NO_ANIMATION.
                intent.putExtra(Constants.EXTRA_KEY, true);

                // A themed target from a package not in delayedPackages first shows StartActivity,
                // then starts the target on the work handler 250 ms later. Any other target starts
                // at once. In both cases true is returned before a delayed start runs, and the
                // start's result is never checked.
                if(delayedPackages.get(targetInfo.packageName) == null && (targetInfo.theme != 0 || targetInfo.applicationInfo.theme != 0)) {
                    StartActivity.launch(targetInfo);
                    processManager.getWorkHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intent, targetInfo, null, null, null, 0, userId, android.os.Process.myUid());
                        }
                    }, 250L);
                } else {
                    startActivity(intent, targetInfo, null, null , null,0, userId, android.os.Process.myUid());
                }

                return true;
            }
        }

        // Reached only when neither category query found an activity.
        throw new IllegalArgumentException(coreContext.getString(R.string.app_not_exsit));
    }

    /**
     * Reuses a matching task when one exists and is not fully finishing; otherwise it starts a
     * plain new launch. Returns 0 on success and -1 when the target process could not be
     * started.
     */
    int startActivityInternal(int userId, Intent intent, ActivityInfo targetActivityInfo, IBinder resultTo, Bundle options, String resultWho, int requestCode, int secondId) {
        // Stale tasks are pruned first, so a dead task is never picked for reuse below.
        taskManager.removeStaleTasks();

        DockerActivity newActivity = taskManager.findActivity(userId, resultTo);
        IBinder containerToken = resultTo;
        // resultTo is kept as the container token only when it belongs to a tracked activity.
        if (newActivity == null) {
            containerToken = null;
        }

        String taskAffinity = getTaskAffinity(targetActivityInfo);
        boolean newTask = hasFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean fromCaller = hasFlag(intent, Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // True only when NEW_TASK and MULTIPLE_TASK are both set; then no existing task is looked
        // up and the launch always goes to startPlainActivity.
        boolean clearTask = newTask && hasFlag(intent, Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        boolean clearTop = hasFlag(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Ignored whenever CLEAR_TOP is also set.
        boolean reorderToFront = hasFlag(intent, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) && !clearTop;

        int intentFlags = 0;
        boolean excludeFromRecents = (targetActivityInfo.flags & ActivityInfo.FLAG_EXCLUDE_FROM_RECENTS) != 0 || hasFlag(intent, Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (excludeFromRecents) {
            intentFlags |= Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        }

        // True when any of SINGLE_TOP, CLEAR_TOP or CLEAR_TASK is set.
        boolean clearOrReuse = hasFlag(intent, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskInfo fromTask = null;
        if (newActivity != null) {
            fromTask = newActivity.taskInfo;
        }
        TaskInfo existing = null;
        if (!clearTask) {
            // A non-singleInstance launch without NEW_TASK from a tracked activity stays in the
            // caller's task; anything else searches by affinity. For example, a singleTask
            // activity with affinity "p" launched with NEW_TASK uses findTask(userId, "p").
            if (targetActivityInfo.launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE && !newTask && fromTask != null) {
                existing = fromTask;
            } else {
                existing = taskManager.findTask(userId, taskAffinity);
            }
        }
        // A task whose activities are all finishing is treated as absent, and a new launch
        // happens.
        if (existing != null && !existing.isAllFinishing()) {
            taskManager.bringToFront(existing);

            // The same intent with the same flags and no reuse flag only brings the task forward:
            // nothing new is started and 0 is returned.
            if (!clearOrReuse && intentFilterEquals(existing.baseIntent, intent) && existing.baseIntent.getFlags() == intent.getFlags()) {
                return 0;
            }

            // With FORWARD_RESULT, the container becomes the original caller's token so that the
            // result skips the intermediate activity.
            if (fromCaller && newActivity != null) {
                IBinder callerToken = newActivity.caller;
                if (callerToken != null) {
                    DockerActivity caller = taskManager.findActivity(userId, callerToken);
                    if (caller != null) {
                        intentFlags |= Intent.FLAG_ACTIVITY_FORWARD_RESULT;
                        containerToken = caller.token;
                    }
                }
            }

            ComponentName componentName = DockerIntent.toComponentName(targetActivityInfo);
            DockerActivity oldActivity = existing.findActivity(componentName);
            // Only the caller's flags that survive this mask are merged in.
            int launchFlags = intent.getFlags() & 0xc7d7ffff;
            intentFlags |= launchFlags;
            int launchMode = targetActivityInfo.launchMode;
            // singleTask, singleTop and singleInstance behave as clear-top, so an existing
            // instance is reused and the activities above it are finished.
            if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                intentFlags |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
            }

            // Standard mode without a reuse flag always creates a new instance.
            if (launchMode == ActivityInfo.LAUNCH_MULTIPLE && !clearOrReuse) {
                oldActivity = null;
            }
            // CLEAR_TOP is consumed here and removed from the flags, so the system never sees it;
            // the task itself finishes the activities above the reused one.
            if ((intentFlags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                intentFlags &= (~Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (oldActivity != null) {
                    existing.finishAboveActivity(oldActivity, true);
                }
            }
            if ((intentFlags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                intentFlags &= (~Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // For a true reorder, the activities above are finished with false and the old
                // instance is dropped, so a new instance is started below.
                if (oldActivity != null && reorderToFront) {
                    existing.finishAboveActivity(oldActivity, false);
                    oldActivity = null;
                }
            }
            // Reuse the existing activity and deliver the intent to it as a new intent.
            if (oldActivity != null) {
                // Unless NEW_TASK and CLEAR_TASK are both set, the existing stub intent is
                // rewritten to carry the new intent nested, with NEW_TASK and SINGLE_TOP, and
                // restarted. With both set, the old instance is dropped and the launch clears the
                // task instead.
                if (!hasFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK) || !hasFlag(intent, Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
                    // Masks the stub's current flags before the reuse flags are added.
                    int processIntentFlags = oldActivity.processIntent.getFlags() & 0xe7d7ffff;
                    oldActivity.processIntent.setFlags(processIntentFlags | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    DockerIntent.putNestedIntent(oldActivity.processIntent, intent);
                    coreContext.startActivity(oldActivity.processIntent, options);
                    return 0;
                }
                intentFlags |= (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                oldActivity = null;
            }
            // Captured before the new activity is added, so it is the activity that was on top
            // beforehand.
            DockerActivity topActivity = existing.getTopActivity(false);

            if (oldActivity == null) {
                oldActivity = new DockerActivity(intent, targetActivityInfo, containerToken);
                existing.addActivity(oldActivity);
            }
            // Starts or reuses the process and returns -1 if it cannot be started.
            Intent realIntent = prepareIntent(userId, oldActivity, intent, targetActivityInfo, secondId);
            if (realIntent != null) {
                realIntent.addFlags(intentFlags);
            } else {
                return -1;
            }

            // Outside the caller's task, the top activity of the target task starts it.
            if (fromTask != existing) {
                newActivity = topActivity;
            }
            callStartActivity(newActivity.record.appThread, newActivity.token, realIntent, resultWho, requestCode, options);
            return 0;
        }

        // No usable task exists, so the launch starts fresh without a caller token.
        return startPlainActivity(intentFlags, userId, intent, targetActivityInfo, options, secondId);
    }

    @Override
    public void onActivityFinish(int userId, IBinder token) {
        DockerActivity newActivity = taskManager.findActivity(userId, token);
        // An activity TaskManager does not know yet can still be marked, because the token is the
        // DockerActivity binder itself.
        if (newActivity == null && token != null && token instanceof DockerActivity) {
            newActivity = (DockerActivity)token;
        }
        if (newActivity != null) {
            // Finishing activities count toward isAllFinishing, which lets startActivityInternal
            // ignore a task that is closing.
            newActivity.finishing = true;
        }
    }

    @Override
    public void onActivityStarted(IBinder activityToken, IBinder baseActivityToken, int userId, IBinder params) {
        // params must be a ServiceToken and activityToken a DockerActivity; the casts throw
        // otherwise.
        AppContext appContext = ((ServiceToken)params).appContext;
        if (appContext != null) {
            DockerActivity newActivity = (DockerActivity) activityToken;
            taskManager.removeStaleTasks();
            // Registration is skipped entirely when the token has no app context.
            taskManager.attachActivity(newActivity, userId, appContext.getVersionCode(), baseActivityToken);
        }
    }

    @Override
    public void onActivityState(int userId, IBinder activityToken, String event) {
        taskManager.removeStaleTasks();
        DockerActivity newActivity = taskManager.findActivity(userId, activityToken);
        if (newActivity != null) {
            // Only these three events change task state; any other event string is ignored.
            switch (event) {
                case "activityResumed":
                    newActivity.taskInfo.moveToTop(newActivity);
                    break;
                case "activityDestroyed":
                    newActivity.taskInfo.removeActivity(newActivity);
                    break;
                case "finishActivityAffinity":
                    // The affinity is computed from the reporting activity's own info, with the
                    // same precedence as in launches.
                    String affinity = getTaskAffinity(newActivity.info);
                    newActivity.taskInfo.finishActivitiesWithAffinity(newActivity, affinity);
                    break;
            }
        }
    }

    @Override
    public void setIntentSender(final IBinder token, Intent intent) {
        if (token != null && intent != null) {
            try {
                // If linkToDeath fails because the binder has already died, the error is printed
                // and the entry is still stored.
                token.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        intentSenders.remove(token);
                    }
                }, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            intentSenders.put(token, intent);
        }
    }

    @Override
    public int startActivities(Intent[] intents, String[] resolvedTypes, IBinder resultTo, Bundle options, IBinder params) {
        // Every intent is resolved before any is started, so one unresolved intent aborts the
        // batch with nothing launched.
        ActivityInfo[] activityInfos = new ActivityInfo[intents.length];
        ServiceToken serviceToken = (ServiceToken) params;
        for(int i = 0; i < intents.length; i++) {
            final ActivityInfo resInfo = DockerSystemApi.resolveActivityInfo(intents[i], serviceToken.getDockerId());
            if (resInfo == null) {
                return ActivityManagerParam.START_INTENT_NOT_RESOLVED_STATE;
            }
            activityInfos[i] = resInfo;
        }
        return startAllActivities(((ServiceToken) params).getDockerId(), intents, activityInfos, resolvedTypes, resultTo, options, ((ServiceToken)params).getAppId());
    }

    @Override
    public int startActivity(Intent intent, ActivityInfo dest, IBinder resultTo, Bundle options, String resultWho, int requestCode, int userId, int secondId) {
        return startActivityInternal(userId, intent, dest, resultTo, options, resultWho, requestCode, secondId);
    }

    @Override
    public AppContext startComponent(ResolveInfo resolveInfo, int userId, int appId) {
        // Throws IllegalStateException when the ResolveInfo carries no component info.
        ComponentInfo info = getComponentInfo(resolveInfo);
        return processManager.startProcess(info, userId, appId);
    }

    @Override
    public void stopDocker() {
        processManager.killAllProcesses();
    }

    @Override
    public void OnEvent(DockerRecord record, EventType eventType) {
        taskManager.removeStaleTasks();
        taskManager.updateTasks(record.pid);
    }

}
