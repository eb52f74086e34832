/*
 * Holds the per-process state that turns this process into a running hosted app: it binds an app
 * context, rewires framework objects, then builds and starts the app's Application once. obtain
 * creates the single instance, which installs an InstrumentationHandler and the message hooks.
 * configProcess has to run before anything that needs bindContext, because ensureAppStarted treats
 * a null bindContext as not configured: it requests the configuration, requeues the message and
 * returns false. bootstrap wraps MakeApplication in one FutureTask that every caller shares, so
 * activities, services and providers all wait for the same Application. BroadcastManager and
 * ServiceProcess hold this object to reach the Application and the main handler.
 */
package com.talvedor.vms.handler;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.talvedor.app.context.AppContext;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.SystemService;
import com.talvedor.vms.HookManager;
import com.talvedor.vms.android.AppNameHandler;
import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.android.CompatibilityInfoHandler;
import com.talvedor.vms.android.NetworkSecurityConfigProviderHandler;
import com.talvedor.vms.android.SettingsHandler;
import com.talvedor.vms.android.VMRuntimeHandler;
import com.talvedor.vms.android.app.ActivityManagerHandler;
import com.talvedor.vms.android.app.ContextImplHandler;
import com.talvedor.vms.android.app.LoadedApkHandler;
import com.talvedor.vms.android.app.ServiceHandler;
import com.talvedor.vms.base.AppBindContext;
import com.talvedor.vms.base.DexFileCompat;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.PathResolve;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.pm.BroadcastFilters;
import com.talvedor.vms.helper.FileUtils;
import com.talvedor.vms.helper.LogX;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class AppProcess {
    private static final String TAG = "AppProcess";
    // 主线程异步执行任务
    FutureTask<Application> bootstrapTask;
    Instrumentation instrumentation;
    private Application application;
    PathResolve pathResolve;
    CoreContext coreContext;
    private AppBindContext bindContext;
    private static AppProcess instance;
    int targetSdkVersion;
    BroadcastManager broadcastManager;
    ServiceProcess serviceProcess;


    /**
     * Maps the value of CoreContext.getCurrentProcess() to the ordered list that startConfig
     * writes into Build.SUPPORTED_ABIS, most specific first; for example "arm64-v8a" gives
     * arm64-v8a, armeabi-v7a, armeabi, while "mips64" gives only mips.
     */
    private static final Map<String, String[]> abiMap = new HashMap<String, String[]>(1) {
        {
            put("armeabi-v7a", new String[]{"armeabi-v7a", "armeabi"});
            put("armeabi", new String[]{"armeabi"});
            put("x86", new String[]{"x86"});
            put("mips", new String[]{"mips"});
            put("arm64-v8a", new String[]{"arm64-v8a", "armeabi-v7a", "armeabi"});
            put("x86_64", new String[]{"x86_64", "x86"});
            put("mips64", new String[]{"mips"});
        }
    };

    /**
     * Reads the host's own targetSdkVersion so startConfig can pass it alongside the hosted app's
     * value; a missing host package is rethrown as a RuntimeException. The InstrumentationHandler
     * wraps the current Instrumentation and is set back as the process-wide one before the message
     * hooks are installed.
     */
    private AppProcess(CoreContext coreContext) {
        this.coreContext = coreContext;
        try {
            targetSdkVersion = coreContext.getPackageManager().getApplicationInfo(coreContext.getPackageName(), 0).targetSdkVersion;
            LogX.logStart("hostTargetSdk: " + targetSdkVersion);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        broadcastManager = new BroadcastManager(coreContext, this);
        serviceProcess = new ServiceProcess(coreContext, this, getMainHandler());
        instrumentation = new InstrumentationHandler(ApplicationThreadHandler.getInstrumentation(), this);
        ApplicationThreadHandler.setInstrumentation(instrumentation);
        initMessageProcess();
    }


    /**
     * Synchronized so only one instance is ever built; later calls return that first instance and
     * ignore their argument. LoadedApkHandler.hasInnerReceiver runs before construction and the
     * settings caches are reset after it.
     */
    public static synchronized AppProcess obtain(CoreContext coreContext) {
        if (instance == null) {
            LoadedApkHandler.hasInnerReceiver();
            instance = new AppProcess(coreContext);
            SettingsHandler.resetCaches();
        }
        return instance;
    }

    /**
     * For code that runs after obtain; calling it earlier throws IllegalStateException.
     */
    public static AppProcess current() {
        if (instance == null) {
            throw new IllegalStateException("appProcess is not init");
        }
        return instance;
    }

    private static Handler getMainHandler() {
        return ApplicationThreadHandler.getHandler();
    }

    /**
     * Acts only for one fixed package name, compared ignoring case, and deletes the "tinker"
     * directory under that app's data directory. A null app or any other package returns at once,
     * and errors are only printed.
     */
    private static void clearTinkerCache(Application app) {
        if (app == null) {
            return;
        }
        try {
            ApplicationInfo info = app.getApplicationInfo();
            if (!info.packageName.equalsIgnoreCase("com.tencent.mm")) {
                return;
            }
            File tinker = new File(info.dataDir, "tinker");
            if (tinker.exists()) {
                FileUtils.deleteRecursively(tinker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建进程内contentProvider
     */
    public IBinder getProviderBinder(ProviderInfo providerInfo) {
        // Starts the app first, then asks the core context for the provider interface by the first
        // authority when several are joined by ';', e.g. "a.files;a.docs" looks up "a.files". Only
        // an authority made of nothing but separators splits to an empty array, and then the whole
        // string is used. Returns null when no interface is found.
        bootstrap(providerInfo.packageName, providerInfo.processName);
        String authority = providerInfo.authority;
        String[] authNames = authority.split(";");
        if (authNames.length == 0) {
            authority = providerInfo.authority;
        } else {
            authority = authNames[0];
        }
        IInterface anInterface = coreContext.getProviderInterface(authority, 10);
        return anInterface != null ? anInterface.asBinder() : null;
    }


    /**
     * The first caller creates the shared task. From a background thread the task is posted to the
     * main handler; on the main thread it runs inline. Every caller then blocks in get until the
     * Application exists, and a failure inside the task is rethrown as IllegalStateException. The
     * package and process names passed by later calls are ignored.
     */
    public Application bootstrap(String packageName, String processName) {
        FutureTask<Application> bootstrapTask;
        synchronized (this) {
            bootstrapTask = this.bootstrapTask;
            if (bootstrapTask == null) {
                Log.e(TAG, " bootstrap " + processName + "   " + coreContext.getPluginName() + "   " + coreContext.getContextName() + "　id: " + Process.myPid());
                bootstrapTask = this.bootstrapTask = new FutureTask<>(new MakeApplication(packageName, processName));
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    getMainHandler().post(bootstrapTask);
                }
            }
        }
        // Runs outside the lock. If another thread already posted the task, this call runs it now
        // and the posted run later does nothing, because a FutureTask runs only once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bootstrapTask.run();
        }
        try {
            return bootstrapTask.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // 绑定应用上下文并完成进程配置
    public synchronized void configProcess(AppContext appContext) {
        if (appContext != null) {
            SystemService.setSystemContext(appContext.getExtras());
        }
        Log.i(TAG, "config process  " + coreContext.getContextName() + "　　　" + Process.myPid() + "  "+appContext.getPluginProcessName()+
                "  "+appContext.getPluginName());

        // The context copy, bind context, path resolver, data-directory hooks, startConfig and the
        // Build overrides from the app's config bundle run only when coreContext.isPackageName
        // returns false for the plugin name. bindContext, which ensureAppStarted and
        // MakeApplication depend on, is assigned only here.
        if (!coreContext.isPackageName(appContext.getPluginName())) {
            this.coreContext.copyFrom(appContext);
            bindContext = new AppBindContext(this.coreContext);
            pathResolve = new PathResolve(coreContext, bindContext);
            pathResolve.setup();
            // 这一步是虚拟进行数据文件的管理
            HookManager.getInstance().startHookApp(bindContext.getApplicationInfo().dataDir);
            startConfig();
            Bundle bundle = appContext.getAppConfig().getConfigBundle();
            RefClass
                    .valueProcess(Build.class, null, bundle);
        }
    }

    public void initMessageProcess() {
        MessageProcess.installHook(this);
    }

    /**
     * Unwraps the real intent and activity info. If the app is not configured, the message has
     * been requeued and false is returned. Otherwise the app's class loader is set for extras so
     * its own Parcelable types can be read, the orientation is applied and the start is reported
     * together with the task id.
     */
    public boolean dispatchIntent(Message message, DockerIntent dockerIntent, IBinder token) {
        Intent realIntent = dockerIntent.intent;
        ActivityInfo activityInfo = dockerIntent.resolveInfo.activityInfo;
        if (!ensureAppStarted(message, activityInfo, dockerIntent.userId)) {
            return false;
        }
        realIntent.setExtrasClassLoader(bindContext.getClassLoader());
        int taskId = ActivityManagerHandler.getTaskIdForActivity(token);
        ActivityManagerHandler.applyOrientation(activityInfo, token);
        DockerSystemApi.onActivityStarted2(dockerIntent.binder, token, taskId, coreContext.getToken());
        return true;
    }


    /**
     * Rewires framework state for the bound app. Bind data is set on the application thread before
     * the process name and target SDK, and caches are reset afterwards. Any Throwable is only
     * printed, so a failing step skips the steps after it without stopping configProcess.
     */
    void startConfig() {

        try {
            CacheHandler.fixCodeCache(bindContext);
            CompatibilityInfoHandler.applyCompatibilityInfo(bindContext.getBaseContext());
            NetworkSecurityConfigProviderHandler.removeProviderAndInstall(bindContext);
            ApplicationThreadHandler.setAppBindData(bindContext.getProcessName(),
                    bindContext.getContextImpl(),
                    bindContext.getApplicationInfo(), bindContext.getProviders());
            AppNameHandler.setProcessName(bindContext.getProcessName());
            VMRuntimeHandler.setTargetSdk(bindContext.getApplicationInfo().targetSdkVersion, targetSdkVersion);
            SettingsHandler.resetCaches();
            String[] abis = abiMap.get(CoreContext.getCurrentProcess());
            // The ABI list comes from abiMap, keyed by the value of
            // CoreContext.getCurrentProcess().
            RefObject.of(Build.class, "SUPPORTED_ABIS").set(abis);
            ApplicationThreadHandler.fixContentProviders();
            Log.e(TAG, "startConfig  finish ");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public Application getApplication() {
        return application;
    }

    public synchronized AppBindContext getBindContext() {
        return bindContext;
    }

    /**
     * Needs configProcess to have run, since pathResolve is only created there.
     */
    public String resolvePath(String targetPath) {
        return pathResolve.resolvePath(targetPath);
    }

    public Instrumentation getInstrumentation() {
        return instrumentation;
    }

    /**
     * Packs the running services from serviceProcess into a new Bundle under
     * Constants.SERVICE_KEY.
     */
    public Bundle getServiceInfoBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(Constants.SERVICE_KEY, serviceProcess.getRunningServices());
        return bundle;
    }

    public ServiceProcess getServiceProcess() {
        return serviceProcess;
    }

    /**
     * With no bind context, this requests the configuration, requeues a copy of the message at the
     * front of the main queue so it is handled again, and returns false. The copy is needed
     * because the looper recycles the original after dispatch. Once a bind context exists,
     * bootstrap blocks until the Application is built and true is returned.
     */
    public boolean ensureAppStarted(Message message, ComponentInfo componentInfo, int userId) {
        if (this.bindContext == null) {
            DockerSystemApi.getConfig2(coreContext.getContextName(), componentInfo.packageName, componentInfo.processName, userId);
            if (message != null) {
                getMainHandler().sendMessageAtFrontOfQueue(Message.obtain(message));
            }
            return false;
        } else {
            bootstrap(componentInfo.packageName, componentInfo.processName);
            return true;
        }
    }

    public boolean isBootstrapped() {
        // Also true when the task ended with an exception, since FutureTask counts that as done.
        return bootstrapTask != null && bootstrapTask.isDone();
    }

    /**
     * Loads the service class through the app's class loader and instantiates it with its no-arg
     * constructor. It then attaches a package context, the binder stub and the Application, fixes
     * the context and calls onCreate before returning. Returns null when the app is not yet
     * configured or when any step throws, in which case the error is logged.
     */
    public Service createService(IBinder stub, ServiceInfo serviceInfo, int userId) {
        if (!ensureAppStarted(null, serviceInfo, userId)) {
            return null;
        }
        try {
            Class<?> sourceClass = bindContext.getClassLoader().loadClass(serviceInfo.name);
            Service instance = (Service) sourceClass.newInstance();
            Context context = coreContext.createPackageContext(serviceInfo.packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

            ContextImplHandler.attachOuterContext(context, instance);

            ServiceHandler
                    .attachService(instance, context, serviceInfo.name, stub, getApplication());

            ContextHandler.fixContext(instance);
            instance.onCreate();
            return instance;
        } catch (Exception e) {
            Log.e(TAG, "createService failed " + serviceInfo.name, e);
            return null;
        }
    }

    /**
     * Re-installs the message hook each time an activity is created.
     */
    public void onActivityCreate(Activity realActivity) {
        initMessageProcess();
    }

    public void attachActivity(Activity activity) {
        ContextHandler.fixContext(activity);
        ContextHandler.applyWindowAttributes(activity);
    }

    public IInterface wrapReceiver(IInterface iInterface) {
        return broadcastManager.wrapReceivers(iInterface);
    }


    /**
     * Builds and starts the hosted Application. It runs once through bootstrap's FutureTask and
     * needs bindContext to be set already.
     */
    class MakeApplication implements Callable<Application> {

        String packageName;
        String processName;

        public MakeApplication(String packageName, String processName) {
            this.packageName = packageName;
            this.processName = processName;
        }

        @Override
        public Application call() throws Exception {
            // A null process name defaults to the package name; it is passed to DexFileCompat at
            // the end.
            processName = processName == null ? packageName : processName;
            // Clears the Binder calling identity on this thread, then switches the core context to
            // the app's uid before loading any app code.
            Binder.clearCallingIdentity();
            coreContext.setUid(bindContext.getApplicationInfo().uid);
            try {
                long time = System.currentTimeMillis();
                // The order follows the framework's app start: clear the initial application, load
                // the package, create the Application, fix its context, then install providers
                // before callApplicationOnCreate so they exist during onCreate.
                ApplicationThreadHandler.clearInitialApplication();
                coreContext.onPackageLoad(bindContext);


                Log.e("debug", "start makeApplication ----: " + bindContext.getApplicationInfo().nativeLibraryDir);
                Log.e("debug", "start makeApplication: " + coreContext.getPluginName() + " process:　" + coreContext.getPluginProcessName() + "  " + coreContext.getContextName());
                initMessageProcess();
                application = LoadedApkHandler.createApplication(bindContext.getContextImpl());

                if (application == null) {
                    throw new RuntimeException("makeApplication failed");
                }
                //修正context
                ContextHandler.fixContext(application.getBaseContext());
                clearTinkerCache(application);
                coreContext.onApplicationAttach(application, coreContext.getPluginProcessName(), coreContext.getVersionCode(), coreContext.getAppConfig());

                ApplicationThreadHandler.installProviders((application));
                ApplicationThreadHandler.setPackageName(coreContext.getPackageName(), bindContext.getApplicationInfo());
                //调用真实的application onCreate
                getInstrumentation().callApplicationOnCreate(application);
                // The Application that ApplicationThreadHandler records after onCreate replaces
                // the local one and is bound into bindContext, so later users such as services and
                // receivers get that object.
                application = ApplicationThreadHandler.getInitialApplicationOrDefault(application);
                //重新绑定真实的application
                bindContext.setApplication(application);
                coreContext.onApplicationStart(application, coreContext.getPluginProcessName(), coreContext.getVersionCode(), coreContext.getAppConfig());

                // Manifest receivers are fetched and registered only after onCreate and the start
                // callback, so they always see a created Application.
                List<BroadcastFilters> receiverInfos = DockerSystemApi.getReceiverInfos2(coreContext.getPluginName(), coreContext.getPluginProcessName(), coreContext.getVersionCode());
                broadcastManager.registerReceivers(application, receiverInfos);


                Log.e("debug", "end makeApplication: " + (System.currentTimeMillis() - time)
                        + "　mInitialApplication：　" + application.getBaseContext() + "　　" + ApplicationThreadHandler.getInitialApplication());

                DockerSystemApi.appDoneExecuting2(coreContext.getToken(), coreContext.getPluginName());

                initMessageProcess();
                DexFileCompat.onApplicationCreated(application, processName);

                return application;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "MakeApplication failed " + coreContext.getContextName() + "　" + Process.myPid() + "   " + coreContext.getPluginName() + "  " + coreContext.getContextName(), e);
                throw e;
            } finally {
                Log.w(TAG, "MakeApplication" + coreContext.getContextName() + "　" + Process.myPid() + "   " + coreContext.getPluginName() + "  " + coreContext.getContextName() + " application: " + application);

            }
        }
    }


}
