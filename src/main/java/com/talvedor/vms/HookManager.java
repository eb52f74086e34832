package com.talvedor.vms;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.android.DisplayManagerHandler;
import com.talvedor.vms.android.LocationManagerHandler;
import com.talvedor.vms.android.SingletonHandler;
import com.talvedor.vms.android.WifiManagerHandler;
import com.talvedor.vms.android.WindowManagerHandler;
import com.talvedor.vms.android.app.ActivityManagerNative;
import com.talvedor.vms.android.content.ApplicationInfoHandler;
import com.talvedor.vms.android.content.ContentResolverHandler;
import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.EditorInfoFilter;
import com.talvedor.vms.base.LocationRequestFilter;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.AccountHook;
import com.talvedor.vms.handler.ActivityHook;
import com.talvedor.vms.handler.AppProcess;
import com.talvedor.vms.handler.BinderManager;
import com.talvedor.vms.handler.CommonActivityHook;
import com.talvedor.vms.handler.ContentSeviceHandler;
import com.talvedor.vms.handler.JobServiceHook;
import com.talvedor.vms.handler.PackageManagerHook;
import com.talvedor.vms.handler.ServiceHook;
import com.talvedor.vms.handler.notification.NotificationManagerHook;

/**
 * Starts the engine's hooks for the role of this process. Every process records the ABI it runs
 * (CoreContext.setCurrentProcess). A clone's slot process (the plugin process) gets the system
 * service hooks: each service's binder is wrapped in a BinderInvocationHandler with its method
 * table, injected, and put where the framework keeps that service; then the process's AppProcess
 * is made, which the core configures with the clone through EnterProcess. The host and core
 * processes run the engine itself and keep the system services as they are. A hook whose service
 * or mirror this platform lacks is skipped.
 */
public class HookManager {
    private static final String TAG = "HookManager";
    private static final HookManager INSTANCE = new HookManager();

    private interface Installer {
        void install(BinderInvocationHandler handler) throws Throwable;
    }

    public static HookManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the engine runs under a channel it was given for a package.
     */
    public static boolean checkEnv(String channel, String pkg) {
        return channel != null && !channel.isEmpty() && pkg != null && !pkg.isEmpty();
    }

    public void start(CoreContext coreContext) {
        String abi = processAbi(coreContext);
        CoreContext.setCurrentProcess(abi);
        Log.i(TAG, "start " + coreContext.getContextName() + " abi " + abi);
        if (coreContext.isPluginProcess()) {
            installAppHooks(coreContext);
            AppProcess.obtain(coreContext);
        }
    }

    /**
     * A clone's data directory: the native file-path redirection (a stand-in here, see
     * NativePathRedirect) is started with the pairs PathResolve exported.
     */
    public void startHookApp(String dataDir) {
        NativePathRedirect.start(dataDir);
    }

    /**
     * The host app's primary ABI as installed, else the first ABI of this process's word size.
     */
    static String processAbi(Context context) {
        String abi = null;
        try {
            abi = ApplicationInfoHandler.getPrimaryCpuAbi(context.getApplicationInfo());
        } catch (Throwable ignored) {
        }
        if (abi == null) {
            String[] abis = Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
            abi = abis.length > 0 ? abis[0] : Build.SUPPORTED_ABIS[0];
        }
        return abi;
    }

    private void installAppHooks(final CoreContext core) {
        hook(core, Context.ACTIVITY_SERVICE, BinderInvocationHandler.createWithClasses(Context.ACTIVITY_SERVICE, true,
                ActivityHook.class, ServiceHook.class), h -> ActivityManagerNative.replaceDefaultService(h.getProxy()));
        hook(core, "activity_task", BinderInvocationHandler.createWithClasses("activity_task", true, CommonActivityHook.class),
                h -> SingletonHandler.mInstance.set(RefObject.of(Class.forName("android.app.ActivityTaskManager"),
                        "IActivityTaskManagerSingleton").getStatic(), h.getProxy()));
        // the package manager's handlers answer for the package asked about: it keeps the clone's own name
        hook(core, "package", BinderInvocationHandler.createWithClasses("package", false, PackageManagerHook.class),
                ApplicationThreadHandler::replacePackageManager);
        hook(core, Context.ACCOUNT_SERVICE, BinderInvocationHandler.createWithClasses(Context.ACCOUNT_SERVICE, true, AccountHook.class), null);
        hook(core, Context.JOB_SCHEDULER_SERVICE, BinderInvocationHandler.createWithClasses(Context.JOB_SCHEDULER_SERVICE, true, JobServiceHook.class), null);
        hook(core, Context.NOTIFICATION_SERVICE, BinderInvocationHandler.createWithClasses(Context.NOTIFICATION_SERVICE, true,
                NotificationManagerHook.class), null);
        hook(core, "content", BinderInvocationHandler.createWithClasses("content", true, ContentSeviceHandler.class),
                ContentResolverHandler::setContentService);
        hook(core, Context.DISPLAY_SERVICE, BinderInvocationHandler.createFiltered(Context.DISPLAY_SERVICE, true),
                DisplayManagerHandler::replaceDisplayManager);
        hook(core, Context.WINDOW_SERVICE, BinderInvocationHandler.createFiltered(Context.WINDOW_SERVICE, true),
                WindowManagerHandler::replaceWindowManagers);
        hook(core, Context.LOCATION_SERVICE, BinderInvocationHandler.createFiltered(Context.LOCATION_SERVICE, true).addFilters(new LocationRequestFilter()),
                h -> LocationManagerHandler.replaceLocationService(core.getSystemService(Context.LOCATION_SERVICE), h));
        hook(core, Context.INPUT_METHOD_SERVICE, BinderInvocationHandler.createFiltered(Context.INPUT_METHOD_SERVICE, true).addFilters(new EditorInfoFilter()), null);
        hook(core, Context.WIFI_SERVICE, BinderInvocationHandler.createFiltered(Context.WIFI_SERVICE, true),
                h -> WifiManagerHandler.setService(core.getSystemService(Context.WIFI_SERVICE), h.getProxy()));
    }

    /**
     * Injects the hook (its binder is then what ServiceManager hands out) and puts its proxy in
     * place; an absent service or a failing step skips this hook only.
     */
    private void hook(CoreContext core, String service, BinderInvocationHandler handler, Installer installer) {
        if (!handler.isBinderAttached()) {
            Log.w(TAG, "skipped " + service + ": no such service");
            return;
        }
        if (!BinderManager.getInstance().inject(handler, core) || installer == null) {
            return;
        }
        try {
            installer.install(handler);
        } catch (Throwable e) {
            Log.w(TAG, "hook " + service + " not put in place", e);
        }
    }
}
