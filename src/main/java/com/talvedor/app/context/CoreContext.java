/*
 * Single process-wide context that lays out the docker storage tree, keeps the host and plugin
 * identities, and offers helpers for config files, provider calls and threads. create() builds the
 * one instance; its constructor creates the directory tree and starts a worker thread. The static
 * path helpers derive per-package and per-user paths from the roots it set, creating directories
 * as they go. bootstrap() must follow before the plugin package, launcher name or channel are
 * read, and it starts the hooks. saveConfig and loadConfig round-trip a version int plus a
 * Parcelable's data.
 */
package com.talvedor.app.context;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import com.talvedor.AppEventNotify;
import com.talvedor.ApplicationConfig;
import com.talvedor.ApplicationLisener;
import com.talvedor.Config;
import com.talvedor.RedDotLisener;
import com.talvedor.app.component.CoreService;
import com.talvedor.app.config.AppConfig;
import com.talvedor.vms.HookManager;
import com.talvedor.vms.android.AssetManagerHandler;
import com.talvedor.vms.android.content.ContentProviderHandler;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.NameInfo;
import com.talvedor.vms.helper.FileUtils;
import com.talvedor.vms.helper.LogX;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Locale;

/**
 * 当前程序的上下文
 */

public final class CoreContext extends AppContext implements AppEventNotify {
    /**
     * Set once by the synchronized create() and null until then; deleteUserAppFiles and
     * deleteUserAppFilesAndCache check for that before touching external storage.
     */
    private static CoreContext INSTANCE;
    /**
     * Static so the static path helpers can use them without an instance. They are assigned by the
     * constructor, so those helpers rely on create() having run.
     */
    private static File DOCKER_ROOT_DIR, CONFIG_DIR, DATA_DIR, USER_ROOT_DIR, USER_DE_ROOT_DIR, externalDir;
    private static volatile String[] SHARED_LIBRARY_FILES;
    private static volatile List processList;
    private static String currentProcess;
    /**
     * Both are assigned in bootstrap, from the ApplicationConfig and the DOCKER_CHANNEL meta-data,
     * and are null before that.
     */
    private String pluginPackageName, channel;
    /**
     * Resolved once in bootstrap; isLauncherPackage compares against it.
     */
    private volatile String launcherPackageName;
    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor. create()
     * must therefore run on a thread that has a Looper, normally the main thread, or construction
     * throws.
     */
    private final Handler mainHandler = new Handler();
    /**
     * 额外的数据
     */
    Bundle processBundle = new Bundle();
    /**
     * 当前程序的包管理
     */
    private PackageManager hostPackageManager;
    /**
     * Filled and cached by getGids on first use.
     */
    private PackageInfo packageInfo;

    /**
     * 子线程
     */
    private final HandlerThread workThread;
    /**
     * 子线程里面的处理
     */
    private final Handler workHandler;
    /**
     * Hook管理
     */
    private HookManager hookManager;
    /**
     * 角标管理
     */
    BadgeListenerManager badgeListenerManager;

    /**
     * 监听事件的回调
     */
    ApplicationConfig config2;

    File appDataDir;

    private CoreContext(Context context) {
        super(context);
        hostPackageManager = context.getPackageManager();
        // The thread is started before workHandler takes its Looper, because
        // HandlerThread.getLooper returns null for a thread that was never started.
        workThread = new HandlerThread("workThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        hookManager = HookManager.getInstance();
        badgeListenerManager = new BadgeListenerManager(this);
        SHARED_LIBRARY_FILES = context.getApplicationInfo().sharedLibraryFiles;
        // Storage layout under <host data dir>/docker: config, data/user/<userId>,
        // data/user_de/<userId> and data/app/<plugin package>.
        appDataDir = context.getDataDir();
        DOCKER_ROOT_DIR = ensureDirExists(new File(appDataDir, "docker"));
        CONFIG_DIR = ensureDirExists(new File(DOCKER_ROOT_DIR, "config"));
        DATA_DIR = ensureDirExists(new File(DOCKER_ROOT_DIR, "data"));
        USER_ROOT_DIR = ensureDirExists(new File(DATA_DIR, "user"));
        USER_DE_ROOT_DIR = ensureDirExists(new File(DATA_DIR, "user_de"));
        // The external cache dir is, for example, /storage/emulated/0/Android/data/<host>/cache,
        // so its parent is the host's external data root. externalDir stays null when no external
        // cache dir is available.
        File externalCacheDir = context.getExternalCacheDir();
        externalDir = externalCacheDir != null ? externalCacheDir.getParentFile() : null;
    }

    /**
     * Resolves to <docker>/data/app/<package> and creates it if needed.
     */
    public static File getPluginAppDir(String pluginPackageName) {
        return ensureDirExists(new File(getAppDir(), pluginPackageName));
    }

    public static File getDockerDataDir() {
        return DATA_DIR;
    }

    /**
     * Resolves to <docker>/data/user/<userId>/<package> and creates both levels if needed.
     */
    public static File getUserAppDir(String pluginPkgName, int pluginUserId) {
        return ensureDirExists(new File(getUserDir(pluginUserId), pluginPkgName));
    }

    public static void deleteUserAppFiles(String PackageName, int userId) {
        // Removes the plugin's user and user_de data for one user, then its folder under the
        // external cache. Both internal helpers create the directories just before they are
        // deleted.
        FileUtils.deleteRecursively(getUserAppDir(PackageName, userId));
        FileUtils.deleteRecursively(getUserDeAppDir(PackageName, userId));
        /*外置侧目录的清空*/
        if (INSTANCE != null) {
            Context base = INSTANCE.getBaseContext();
            File externalCacheDir = base.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                String packageName = base.getPackageName();
                // Strips data/<host>/cache to get the external Android root. For example,
                // /storage/emulated/0/Android/data/com.example.host/cache becomes
                // /storage/emulated/0/Android/, and for user 0 and plugin com.example.app the
                // target is .../Android/data/com.example.host/cache/0/com.example.app, with File
                // collapsing the doubled slash.
                String replace = externalCacheDir.getPath().replace("data/" + packageName + "/cache", "");
                File externalAppDir = new File(replace + "/data/" + packageName + "/cache/" + userId + "/" + PackageName);
                FileUtils.deleteRecursively(externalAppDir);
            }
        }
    }

    public static void deleteAppFiles(String PackageName) {
        /*先删除APK文件再进行删除*/
        File base = CoreContext.getBaseApkFile(PackageName);
        // The delete result is ignored. getPluginAppDir recreates the plugin dir if it is missing,
        // and the recursive delete then removes it along with whatever else it holds.
        base.delete();
        File file = CoreContext.getPluginAppDir(PackageName);
        FileUtils.deleteRecursively(file);
    }

    /**
     * Same layout as getUserAppDir, but under data/user_de.
     */
    public static File getUserDeAppDir(String pluginPkgName, int pluginUserId) {
        return ensureDirExists(new File(getUserDeDir(pluginUserId), pluginPkgName));
    }

    /**
     * 用于清空指定插件的文件
     *
     * @param pluginPkgName
     * @param pluginUserId
     */
    public static void deleteUserAppFilesAndCache(String pluginPkgName, int pluginUserId) {

        FileUtils.deleteRecursively(getUserAppDir(pluginPkgName, pluginUserId));
        FileUtils.deleteRecursively(getUserDeAppDir(pluginPkgName, pluginUserId));

        /*外置侧目录的清空*/
        if (INSTANCE != null) {
            Context base = INSTANCE.getBaseContext();
            File externalCacheDir = base.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                String packageName = base.getPackageName();
                String replace = externalCacheDir.getPath().replace("data/" + packageName + "/cache", "");

                File externalAppDir = new File(replace + "/data/" + packageName + "/cache/" + pluginUserId + "/" + pluginPkgName);
                FileUtils.deleteRecursively(externalAppDir);

                // The remaining paths follow <Android root>/<kind>/<host>/<userId>/<plugin>
                // without the cache level, for the kinds data, media, obb and obj.
                externalAppDir = new File(replace + "/data/" + packageName + "/" + pluginUserId + "/" + pluginPkgName);
                FileUtils.deleteRecursively(externalAppDir);

                externalAppDir = new File(replace + "/media/" + packageName + "/" + pluginUserId + "/" + pluginPkgName);
                FileUtils.deleteRecursively(externalAppDir);

                externalAppDir = new File(replace + "/obb/" + packageName + "/" + pluginUserId + "/" + pluginPkgName);
                FileUtils.deleteRecursively(externalAppDir);

                externalAppDir = new File(replace + "/obj/" + packageName + "/" + pluginUserId + "/" + pluginPkgName);
                FileUtils.deleteRecursively(externalAppDir);
            }
        }
    }

    public static File getExternalAppDir(String pluginPkgName, int pluginUserId) {
        // Unlike getExternalUserDir, this creates nothing. When externalDir is null the File has
        // no parent and becomes the relative path <userId>/<package>.
        return new File(new File(externalDir, String.valueOf(pluginUserId)), pluginPkgName);
    }

    public static void setCurrentProcess(String name) {
        currentProcess = name;
    }

    public static File getExternalDir() {
        return externalDir;
    }

    public static void setProcessList(List processList) {
        CoreContext.processList = processList;
    }

    public static CoreContext getInstance() {
        return INSTANCE;
    }

    public static File getJobListFile() {
        return new File(getSystemDir(), "job-list.cfg");
    }

    /**
     * Returns the toString of the named meta-data entry of this context's own package, so an
     * integer value 5 comes back as "5". It returns null when the entry is absent or the lookup
     * fails.
     */
    private String readMetaDataValue(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        String DOCKER_CHANNEL = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle metaData = ai.metaData;
                if (metaData != null) {
                    Object o = metaData.get(name);
                    if (o != null) {
                        DOCKER_CHANNEL = o.toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DOCKER_CHANNEL;
    }

    public static File getPackageIniFile(String pkgName) {
        return new File(CoreContext.getPluginAppDir(pkgName), "package.ini");
    }

    public static File getSessionDir() {
        return ensureDirExists(new File(getSystemDir(), ".session_dir"));
    }

    /**
     * baseAPk保存的地方
     *
     * @param packageName
     * @return
     */
    public static File getBaseApkFile(String packageName) {
        return new File(getPluginAppDir(packageName), "base.apk");
    }

    public static String getCurrentProcess() {
        return currentProcess;
    }

    public static File getSettingFile(int userId) {
        return new File(getUserSystemDir(userId), "setting");
    }


    public static List getProcessList() {
        return processList;
    }

    public static File getSyncFile() {
        return new File(getSystemDir(), "sync.cfg");
    }

    /**
     * 获取文件夹
     */
    public static File getUserSystemDir(int userId) {
        // Per-user files such as setting and wifiMacAddress live in data/user/<userId>/system.
        return ensureDirExists(new File(CoreContext.getUserDir(userId), "system"));
    }

    public static File getSystemDir() {
        // Lives at <docker>/data/app/system, next to the per-package plugin dirs. It holds
        // job-list.cfg, sync.cfg, accounts.cfg, webview.json and the session dir.
        return ensureDirExists(new File(CoreContext.getAppDir(), "system"));
    }

    /**
     * Never returns normally. The type parameter lets a caller write return rethrow(e) in a method
     * of any return type.
     */
    public static <T> T rethrow(Throwable e) throws RuntimeException {
        e.printStackTrace();
        throw new RuntimeException(e.getMessage(), e);
    }

    public static File getUserLibDir(int pluginUserId, String pluginPkgName) {
        // Unlike getAppLibDir, this creates only the parents, not the lib directory itself.
        return new File(getUserAppDir(pluginPkgName, pluginUserId), "lib");
    }

    public static File getUserDir(int userId) {
        return ensureDirExists(new File(USER_ROOT_DIR, String.valueOf(userId)));
    }

    public static File getUserDeDir(int userId) {
        return ensureDirExists(new File(USER_DE_ROOT_DIR, String.valueOf(userId)));
    }

    public static File getUserRootDir() {
        return USER_ROOT_DIR;
    }

    public static File getUserDirById(int userId) {
        return getUserDir(userId);
    }

    private static File ensureDirExists(File dir) {
        // Creates missing ancestors first by recursing up the parent chain, then the directory
        // itself. The mkdirs result is not checked, so the File comes back whether or not it now
        // exists.
        if (!dir.getParentFile().exists()) {
            ensureDirExists(dir.getParentFile());
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getExternalUserDir(int userId) {
        return ensureDirExists(new File(externalDir, Integer.toString(userId)));
    }

    public static File getAccountsFile() {
        return new File(getSystemDir(), "accounts.cfg");
    }

    public static File getWebViewConfigFile() {
        return new File(getSystemDir(), "webview.json");
    }

    /**
     * 获取插件app下的路径
     *
     * @param pkgName 插件包名
     */
    public static File getAppLibDir(String pkgName) {
        return ensureDirExists(new File(getPluginAppDir(pkgName), "lib"));
    }

    public static File getWifiMacFile(int userId) {
        return new File(CoreContext.getUserSystemDir(userId), "wifiMacAddress");
    }

    public static synchronized CoreContext create(Context context) {
        // The first call wins; later calls return the same instance and ignore their context.
        if (INSTANCE == null) {
            INSTANCE = new CoreContext(context);
        }
        return INSTANCE;
    }

    public static File getConfigDir() {
        // Calls ensureDirExists again so that a config dir deleted at runtime is recreated on
        // access.
        return ensureDirExists(CONFIG_DIR);
    }


    public static File getUserConfigDir(int userId) {
        return ensureDirExists(new File(CONFIG_DIR, String.valueOf(userId)));
    }

    public static File getAppDir() {
        return ensureDirExists(new File(getDockerDataDir(), "app"));
    }

    public boolean isPackageInstalled(final String packageName) {
        boolean value = false;
        try {
            // Asks the host PackageManager, so this reflects packages installed on the device; an
            // unknown name yields false.
            if (getHostPackageManager().getApplicationInfo(packageName, 0) != null)
                value = true;
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return value;
    }

    /**
     * 加载配置项
     *
     * @param file     配置文件
     * @param cls      配置的类型
     * @param <T>      配置的类型
     */
    public <T extends Parcelable> T loadConfig(File file, int previous, Class<T> cls) {
        // Reads the layout saveConfig writes: an int version, then the object's data read by cls's
        // public (Parcel) constructor. previous is the expected version, so a file saved as 3 and
        // read with 4 gives null. A missing file, a missing constructor or any exception also
        // gives null.
        LogX.logStart("saveConfig readConfig" + file.getAbsolutePath());
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                Parcel parcel = Parcel.obtain();
                try {
                    int available = fileInputStream.available();
                    byte[] bytes = new byte[available];
                    fileInputStream.read(bytes);
                    parcel.unmarshall(bytes, 0, available);
                    // The position is reset to 0 so that the version int is read first.
                    parcel.setDataPosition(0);
                    int version = parcel.readInt();
                    if (version != previous) {
                        LogX.logError("config", "readconfig version erro  (" + version + " ,　" + previous + ") read type: " + cls);
                        return null;
                    }
                    Constructor<T> constructor = cls.getConstructor(new Class[]{Parcel.class});
                    T t = constructor.newInstance(parcel);
                    LogX.logStart("saveConfig readConfig" + file.getAbsolutePath() + "  " + t);
                    return t;
                } finally {
                    parcel.recycle();
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void addRedDotListener(RedDotLisener listener) {
        badgeListenerManager.addListener(listener);
    }

    public Bundle getProcessBundle() {
        synchronized (this) {
            // Refreshes the caller's pid under EXTRA_KEY on each call, holding the lock on this,
            // and returns the shared bundle itself rather than a copy.
            processBundle.putInt(Constants.EXTRA_KEY, android.os.Process.myPid());
            return processBundle;
        }
    }


    public void saveConfig(File file, int version, Parcelable parcelable) {
        // Overwrites the file with the version int followed by the parcelable's data, the layout
        // loadConfig expects. A null parcelable leaves any existing file untouched, and I/O errors
        // are only printed.
        LogX.logStart("saveConfig " + parcelable + "   " + file.getAbsolutePath());
        if (parcelable == null) {
            return;
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(version);
            parcelable.writeToParcel(parcel, 0);
            fileOutputStream.write(parcel.marshall());
            fileOutputStream.flush();
            fileOutputStream.close();
            LogX.logStart("saveConfig finish" + parcelable);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void initApplication(ApplicationLisener lisener) {
        // The host process runs the host init callback and writes a default webview.json once.
        // Each non-plugin process registers the CoreService intent with SystemService. Plugin
        // processes instead read webview.json and pass its webViewPackageName to
        // DockerIntent.setProcessName; a null load skips that step.
        boolean hostProcess = isHostProcess();
        if (hostProcess) {
            lisener.initHostAppliction();
            File webViewConfigFile = getWebViewConfigFile();
            if (!webViewConfigFile.exists()) {
                Config.save(webViewConfigFile);
            }
        }
        if (!isPluginProcess()) {
            SystemService.setServiceIntent(new Intent(this, CoreService.class));
        } else {
            Config load = Config.load(getWebViewConfigFile());
            if (load != null) {
                LogX.logStart("config------" + load.webViewPackageName);
                DockerIntent.setProcessName(load.webViewPackageName);
            }
        }
    }

    public int[] getGids() {
        // Looks up the host package's gids once with GET_GIDS and caches the PackageInfo; a lookup
        // failure becomes an unchecked exception.
        if (packageInfo == null) {
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_GIDS);
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return packageInfo.gids;
    }

    public String getLauncherPackageName() {
        // Resolves the activity that handles MAIN with category HOME and returns its package, or
        // an empty string when the result has no activityInfo.
        Intent main = new Intent("android.intent.action.MAIN");
        main.addCategory("android.intent.category.HOME");
        PackageManager pm = getPackageManager();
        ResolveInfo result = pm.resolveActivity(main, 0);
        ActivityInfo activityInfo = result.activityInfo;
        if (activityInfo == null) {
            return "";
        }
        return activityInfo.packageName;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getPluginHelperAuthority() {
        return getPluginPackageName() + Constants.PLUGIN_HELPER_SUFFIX;
    }

    public String getPluginPackageName() {
        return this.pluginPackageName;
    }

    public PackageManager getHostPackageManager() {
        return this.hostPackageManager;
    }

    /**
     * 获取核心Provider的authority
     */
    public String getCoreProviderAuthority() {
        return getHostPackageName() + Constants.CORE_PROVIDER_SUFFIX;
    }

    public String getEnterProcessName(int userId, boolean pluginProcess) {//	 插件进程的名字
        // Builds package + .EnterProcess + userId, using the plugin package when pluginProcess is
        // true; host com.example.host and user 2 give com.example.host.EnterProcess2.
        // Locale.ENGLISH keeps the digits ASCII.
        return String.format(Locale.ENGLISH, "%s%s%d", new Object[]{pluginProcess ? getPluginPackageName() : getPackageName(), Constants.ENTER_PROCESS_SUFFIX, Integer.valueOf(userId)});
    }

    public String getHostOrPluginPackage(boolean pluginProcess) {
        return pluginProcess ? getPluginPackageName() : getPackageName();
    }

    @Override
    public boolean isPackageName(String packageName) {
        // Matches either the host or the plugin package. When the host name does not match, the
        // plugin package name must already have been set by bootstrap.
        return packageName != null && (getPackageName().equals(packageName) || getPluginPackageName().equals(packageName));
    }

    public ApplicationInfo getInstalledApplicationInfo(String pkgName) {
        // A null name and an unknown package both give null rather than an exception.
        if (pkgName == null) {
            return null;
        }
        try {
            return getHostPackageManager().getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void setProcessName(String processName) {
        super.setProcessName(processName);
    }

    public void addBinderToExtras(IBinder binder) {
        // A NameInfo binder is stored under its own name. Any other binder goes under APP_KEY, so
        // a later plain binder replaces an earlier one.
        if (binder instanceof NameInfo) {
            NameInfo binder1 = (NameInfo) binder;
            processBundle.putBinder(binder1.getName(), binder);
        } else {
            processBundle.putBinder(Constants.APP_KEY, binder);
        }

    }

    public String[] getSharedLibraryFiles() {
        return SHARED_LIBRARY_FILES;
    }

    /**
     * Must run before the callbacks below and the plugin-name lookups, which read the fields set
     * here. The process name is the one the OS gave the process that bootstraps, which decides the
     * hooks' role. The badge action is registered with DockerIntent before hooks start.
     */
    public void bootstrap(ApplicationConfig config2) throws Throwable {
        this.config2 = config2;
        setProcessName(currentProcessName(this));
        this.pluginPackageName = config2.pluginPackageName;
        // Resolved only here, so a launcher change after bootstrap is not seen by
        // isLauncherPackage.
        this.launcherPackageName = getLauncherPackageName();
        this.channel = readMetaDataValue(this, "DOCKER_CHANNEL");
        DockerIntent.addSystemAction(getBadgeChangeAction());
        // Hooks start last, after the fields above are set.
        this.hookManager.start(this);
        Log.e("bootStrap", "start context " + this.getContextName());
    }

    public int getTargetSdk() {
        ApplicationInfo appinfo = getApplicationInfo();
        return appinfo.targetSdkVersion;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postToWorkThread(Runnable runnable) {
        workHandler.post(runnable);
    }

    @Override
    public void onApplicationAttach(Application application, String pkgName, int callUid, AppConfig appConfig) {
        // Each AppEventNotify callback forwards to config2.appNotify when one was given. config2
        // is set in bootstrap, so these callbacks expect bootstrap to have run.
        if (config2.appNotify != null) {
            config2.appNotify.onApplicationAttach(application, pkgName, callUid, appConfig);
        }
    }

    @Override
    public void onApplicationStart(Application application, String pkgName, int callUid, AppConfig appConfig) {
        if (config2.appNotify != null) {
            config2.appNotify.onApplicationStart(application, pkgName, callUid, appConfig);
        }
    }

    @Override
    public void onException(String namr, String message, Throwable throwable) {
        if (config2.appNotify != null) {
            config2.appNotify.onException(namr, message, throwable);
        }
    }

    @Override
    public void onPackageLoad(Context context) {
        if (config2.appNotify != null) {
            config2.appNotify.onPackageLoad(context);
        }
    }


    public Resources getPluginResources(String pkgName) throws Resources.NotFoundException {
        // Builds Resources over the plugin's AssetManager with the host's display metrics and
        // configuration, so plugin resources resolve for the host's screen and locale. A null name
        // throws NotFoundException.
        if (pkgName == null) throw new Resources.NotFoundException(pkgName);
        AssetManager assetManager = AssetManagerHandler.createAssetManager(pkgName);
        Resources hostResources = getResources();
        return new Resources(assetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
    }

    public Looper getWorkLooper() {
        return this.workThread.getLooper();
    }

    /**
     * 角标广播
     */
    public String getBadgeChangeAction() {
        return getPackageName() + Constants.BADGE_CHANGE_ACTION;
    }

    public Bundle callProvider(ContentProviderClient client, String method, String key, Bundle bundle) {
        // The caller keeps ownership of client and must release it. A null client or a failed call
        // gives null.
        Bundle call = null;
        try {
            call = client != null ? client.call(method, key, bundle) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * time is an attempt count, not milliseconds. There are about 100 ms per failed attempt, so 30
     * waits up to roughly 3 s. The client is released after the call.
     */
    public Bundle callProviderByAuthority(String authority, String method, String key, Bundle bundle, int time) {
        ContentProviderClient client = acquireProviderClient(authority, time);
        Bundle call = null;
        try {
            if (client != null) {
                call = client.call(method, key, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                // Released in finally, so a call that throws still frees the client.
                client.release();
            }
        }
        return call;
    }

    public ContentProviderClient acquireProviderClient(String authority, int tryCount) {
        // Tries up to tryCount times, sleeping 100 ms after each null result, and an exception
        // stops the loop at once. With tryCount 0 nothing is attempted and null comes back. The
        // caller owns a returned client and must release it.
        ContentProviderClient client = null;
        int n = 0;
        while (n < tryCount) {
            try {
                client = getContentResolver().acquireUnstableContentProviderClient(authority);
                if (client != null) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            SystemClock.sleep(100);
            ++n;
        }
        return client;
    }

    public boolean isOwnPackagePrefix(String processName) {
        // A prefix match, so processes such as <package>:core_service or <package>.EnterProcess0
        // count as this app's own. The plugin package name must be set when the host prefix does
        // not match.
        return processName != null && (processName.startsWith(getPackageName()) || processName.startsWith(getPluginPackageName()));
    }

    public IInterface getProviderInterface(String authority, int tryCount) {
        // The client is released as soon as the provider interface is taken from it. Null comes
        // back when no client could be acquired or the extraction threw.
        ContentProviderClient client = acquireProviderClient(authority, tryCount);
        IInterface contentProvider = null;
        try {
            if (client != null) {
                contentProvider = ContentProviderHandler.getContentProvider(client);
                client.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentProvider;
    }

    public boolean isLauncherPackage(String packageName) {
        // Case-insensitive match against the launcher found in bootstrap, which must have run
        // first.
        return packageName != null && this.launcherPackageName.equalsIgnoreCase(packageName);
    }

    public boolean hasPermission(boolean pluginP, String permission) {
        // Checks the permission for the plugin package when pluginP is true, otherwise for the
        // host package.
        String packageName = pluginP ? getPluginPackageName() : getPackageName();
        return getPackageManager().checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPluginInstalled() {
        return isPackageInstalled(getPluginPackageName());
    }
}
