/*
 * Keeps a registry of apps installed into the container, keyed by package name and by app id,
 * along with the sync adapters and authenticators those apps declare, in static maps that every
 * instance shares. Startup runs through OnEvent. It records the user ids found as directory names,
 * posts loadPackagesTask to a worker thread to restore saved package configs, and registers a
 * receiver for host package replacement and removal. A config that fails to load is reinstalled
 * from its apk. An install first tries installPackageAsUser, which enables an already known
 * package for one more user, and otherwise falls back to doInstallPackage, which parses, replaces
 * an older version, places resources, registers and persists. An uninstall disables the package
 * per user and deletes it once pkg.isEmpty() reports true.
 */
package com.talvedor.vms.handler.pm;

import android.accounts.AuthenticatorDescription;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import common.util.RegisterReceiverUtil;

import com.talvedor.DockerAppInfo;
import com.talvedor.app.R;
import com.talvedor.app.component.PluginHelper;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.MinaPackageProcess;
import com.talvedor.vms.android.AndroidVersion;
import com.talvedor.vms.android.content.ApplicationInfoHandler;
import com.talvedor.vms.android.content.PackageParserHandler;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.EventProcess;
import com.talvedor.vms.base.EventSupport;
import com.talvedor.vms.base.EventType;
import com.talvedor.vms.base.NameInfo;
import com.talvedor.vms.base.RefConstructor;
import com.talvedor.vms.handler.am.ProcessManager;
import com.talvedor.vms.handler.pm.parser.DockerPackage;
import com.talvedor.vms.handler.pm.parser.PackageConfig;
import com.talvedor.vms.helper.ArmABI;
import com.talvedor.vms.helper.LogX;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装管理器
 */
public class MinaPackageInstallManager extends IPackageProcess.Stub implements NameInfo, MinaPackageProcess, EventProcess<Void> {

    private static final String TAG = MinaPackageInstallManager.class.getSimpleName();
    /**
     * Version tag passed to every loadConfig and saveConfig of a package ini file, so saving and
     * loading always use the same value.
     */
    static final int CONFIG_VERSION = 1;
    /**
     * Static, so all instances see one registry; addPackage and removePackageInfo change the four
     * maps together inside synchronized(this).
     */
    static final ConcurrentHashMap<String, DockerPackage> packages = new ConcurrentHashMap<>();
    /**
     * Plain HashMap keyed by getUid(); getNameForUid reads it under the same lock, and
     * getAvailableIdLocked scans it for ids already taken.
     */
    static final HashMap<Integer, DockerPackage> packagesById = new HashMap<>();
    /**
     * Keyed by type string; when two packages declare the same key, the later addPackage
     * overwrites the earlier one, and removing either package drops the key.
     */
    static final ConcurrentHashMap<String, DockerPackage.SyncAdapterInfo> syncAdapters = new ConcurrentHashMap<>();
    static final ConcurrentHashMap<String, DockerPackage.AuthenticatorInfo> authenticators = new ConcurrentHashMap<>();
    /**
     * Next candidate app id; getAvailableIdLocked moves it past ids already present in
     * packagesById.
     */
    static int nextAvailableId = 0;
    CoreContext context;
    /**
     * Created lazily by the first addUserNotify call; stays null until then, which createUser
     * checks.
     */
    ArrayList<UserAction> userActions;
    ProcessManager processManager;
    /**
     * Posted to the work thread by OnEvent after the users map is filled. The first pass registers
     * every config that loads; the second pass reinstalls the ones that do not.
     */
    Runnable loadPackagesTask = new Runnable() {
        @Override
        public void run() {
            final File apps = CoreContext.getAppDir();
            ArrayList<File> havingError = new ArrayList<>();
            if (apps.exists()) {
                // Each child of the app dir is treated as a package name, except the one named
                // "system".
                for (File app : apps.listFiles()) {
                    if (!app.getName().equals("system")) {
                        Log.i(TAG, "startWork start load config  " + app.getName());
                        // A null result, meaning the ini file could not be read, queues the
                        // directory for a reinstall rather than dropping it.
                        DockerPackage packageConfig = context.loadConfig(CoreContext.getPackageIniFile(app.getName()), CONFIG_VERSION, DockerPackage.class);
                        if (packageConfig != null) {
                            // A package is not registered when checkPackageExist reports that its
                            // host app is gone from the device.
                            if (checkPackageExist(packageConfig)) {
                                Log.i(TAG, "startWork  addPackage  " + app.getName());
                                addPackage(packageConfig, false);
                            }
                        } else {
                            Log.i(TAG, "startWork package load  " + app.getName() + "　failed ,need fixup");
                            havingError.add(app);

                        }


                    }
                }
            }

            // Runs only after all loadable configs are registered, so the reinstall sees the
            // current registry.
            for (File errorDirFile : havingError
                    ) {

                //重新安装
                Log.i(TAG, "startWork  doFixUpInstall  " + errorDirFile.getName());
                try {
                    // Reinstalls from the stored base apk or the host apk; the new registration
                    // has no user enabled yet, which the loop below restores.
                    doFixUpInstall(errorDirFile.getName());

                    PackageConfig errorConfig = getPackage(errorDirFile.getName());
                    if (errorConfig != null) {
                        boolean needSave = false;

                        // Users with a per-user data folder for this package are enabled again.
                        // Example: users {0, 1}, where only user 1's dir holds the package folder,
                        // gives only user 1 enabled.
                        for (int id : users.values()
                                ) {
                            File f = new File(CoreContext.getUserDir(id), errorDirFile.getName());
                            if (f.exists()) {
                                Log.i(TAG, "startWork doFixUpInstall  success  " + errorDirFile.getName() + "　　" + id);
                                errorConfig.setUserEnabled(id, true);
                                needSave = true;
                            }
                        }
                        // The config is written only when at least one user was enabled again.
                        if (needSave) {
                            savePackageCache(errorDirFile.getName());
                        }
                    } else {
                        Log.i(TAG, "startWork  doFixUpInstall failed " + errorDirFile.getName());
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

            Log.i(TAG, "startWork ---fininsh load package: " + packages.size());
            // Signals the process manager after both passes finish, whether or not any reinstall
            // failed.
            processManager.markReady();
        }
    };
    /**
     * Reacts to host packages being replaced or removed.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // goAsync keeps the broadcast alive until the early returns and the final line call
            // finish.
            final PendingResult result = goAsync();
            String action = intent.getAction();
            if (action == null || intent.getData() == null || intent.getData().getSchemeSpecificPart() == null) {
                result.finish();
                return;
            }
            String packageName = intent.getData().getSchemeSpecificPart();
            DockerPackage pkg = getPackage(packageName);
            // Only packages registered here whose isInstalled() is true are handled; any other
            // host package change is ignored.
            if (pkg == null || !pkg.isInstalled()) {
                result.finish();
                return;
            }
            if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                ApplicationInfo newHostAppInfo = null;
                try {
                    newHostAppInfo = MinaPackageInstallManager.this.context.getPackageManager().getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (newHostAppInfo == null) {
                    result.finish();
                    return;
                }
                // Processes of every user (-1) are stopped first. forAll=true makes
                // installPackageAsUser return -16, so doInstallPackage runs with allowHigherOrSame
                // true and accepts the same version from the new path.
                processManager.killProcesses(packageName, -1);
                try {
                    installPackage(newHostAppInfo.packageName, 0, newHostAppInfo.publicSourceDir, true, true, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }


            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // EXTRA_DATA_REMOVED is false while the host app is only being replaced, so the
                // container copy is removed only when the host removes it fully.
                boolean fullRemove = intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, false);
                if (fullRemove) {
                    removePackage(pkg);
                }

            }
            result.finish();
        }
    };

    /**
     * Receives onPackageAdd and onPackageRemove from the notify methods.
     */
    EventSupport<PackageActionListen> packageListeners = new EventSupport<>();
    /**
     * User ids handed out by getAvailableUserIdLocked start at 1; OnEvent creates the directory
     * for user 0.
     */
    private int nextUserId = 1;
    /**
     * Used as a set (id maps to itself); most accessors guard it with synchronized(users).
     */
    private HashMap<Integer, Integer> users = new HashMap<>();

    /**
     * Registering as a start listener is what later triggers OnEvent and the package load.
     */
    public MinaPackageInstallManager(ProcessManager processManager, CoreContext context) {
        this.processManager = processManager;
        this.context = context;
        this.context.addBinderToExtras(this);
        processManager.addStartListener(this);
    }

    /**
     * The null guard matters because ConcurrentHashMap.get throws on a null key.
     */
    public static DockerPackage.AuthenticatorInfo getAuthenticatorInfo(String type) {
        if (type == null) {
            return null;
        }
        return authenticators.get(type);
    }

    /**
     * An id of -1 returns authenticators of every package; any other id keeps only those whose
     * owner is installed for that user.
     */
    public static AuthenticatorDescription[] getAuthenticatorTypes(int id) {
        ArrayList<AuthenticatorDescription> res = new ArrayList<AuthenticatorDescription>();
        for (DockerPackage.AuthenticatorInfo info : authenticators.values()) {
            if (id == -1 || info.owner.isInstalledForUser(id)) {
                res.add(info.description);
            }
        }
        return res.toArray(new AuthenticatorDescription[res.size()]);
    }

    /**
     * Linear probe under the class lock. Example: ids 0 and 1 taken and counter at 0 returns 2 and
     * leaves 3. An id freed below the counter is not handed out again.
     */
    public static synchronized int getAvailableIdLocked() {
        while (nextAvailableId < Integer.MAX_VALUE && packagesById.get(nextAvailableId) != null) {
            nextAvailableId++;
        }
        int out = nextAvailableId;
        nextAvailableId++;
        return out;
    }

    public static DockerPackage.SyncAdapterInfo getSyncAdapterInfo(String type) {
        return syncAdapters.get(type);
    }

    public static Collection<DockerPackage.SyncAdapterInfo> getSyncAdapterInfos() {
        // Returns the map's live values view, so later adds and removes show through.
        return syncAdapters.values();
    }


    /**
     * Returns false only for an isInstalled package whose host app is missing. When the host path
     * has moved, the package is reinstalled from the disk path but the result is still true, and a
     * failure there is only logged.
     */
    private boolean checkPackageExist(DockerPackage info) {

        boolean isSuccess = true;
        //检查是否已经安装了外面的软件
        if (info.isInstalled()) {


            ApplicationInfo host = info.applicationInfo;
            ApplicationInfo diskHostInfo = context.getInstalledApplicationInfo(info.packageName);
            if (diskHostInfo == null) {
                isSuccess = false;
            } else {
                if (!host.publicSourceDir.equals(diskHostInfo.publicSourceDir)) {
                    try {
                        int ret = installPackage(diskHostInfo.packageName, 0, diskHostInfo.publicSourceDir, true, true, false);
                        Log.e(TAG, "checkPackageExist >>> installPackage  " + ret + " package " + info.packageName);
                    } catch (Throwable e) {
                        Log.e(TAG, "checkPackageExist >>> installPackage e " + e.getMessage());
                        e.printStackTrace();
                    }

                }

            }
        }

        return isSuccess;
    }

    /**
     * -1 passes as "all users"; any other id must already exist in users, or a SecurityException
     * is thrown.
     */
    private void checkUserId(final int id) {
        if (id != -1
                && !userExists(id)

                ) {
            throw new SecurityException("Invalid dockerId " + id);
        }

    }

    /**
     * 安装插件中的应用
     *
     * @param needFixup  是否需要 安装修复
     * @param path       待安装的应用 apk 路径
     * @param fastInstall 是否根据 原应用   来创建虚拟应用   （如微信）
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int doInstallPackage(boolean needFixup, String path, final boolean fastInstall, boolean allowHigherOrSame, boolean forAll) {

        // Returns 0 on success; every failure leaves by an exception carrying a localized message,
        // which installPackage and doFixUpInstall pass on to their callers.
        Log.i(TAG, "doInstallPackage  param " + fastInstall + "   " + path + "  isFix: " + needFixup);

        boolean upgrade = false;
        File apkFile = new File(path);
        boolean isRunOnPlugin = false;
        // A missing path or a directory is rejected before any parsing.
        if (!apkFile.exists() || !apkFile.isFile()) {

            throw  new IllegalArgumentException(context.getString(R.string.app_path_erro));
        } else {
            final DockerPackage newPkg = parsePackage(apkFile);
            DockerPackage oldPkg = getPackage(newPkg.packageName);
            DockerPackage pkg = null;
            if (oldPkg != null) {
                // The replacement goes ahead when the new versionCode is higher or
                // allowHigherOrSame is set. Example: old 5 and new 5 with false throws; with true
                // it proceeds. The old entry is unregistered, and its state is copied into newPkg.
                if (oldPkg.versionCode < newPkg.versionCode || allowHigherOrSame) {
                    upgrade = true;
                    processManager.killProcesses(newPkg.packageName, -1);
                    pkg = removePackageInfo(oldPkg);
                    newPkg.copyFrom(pkg);
                } else {

                    throw new IllegalArgumentException(context.getString(R.string.app_disable_upgrade));

                }
            }
            // When the current process cannot load the apk's native ABIs, the package is marked
            // stopped and can only run through the plugin.
            Set<String> libAbis = ArmABI.getLibAbis(apkFile.getPath());
            boolean abiMissing = ArmABI.isAbiMissing(CoreContext.getCurrentProcess(), libAbis);
            /**
             * 应用资源是否需要从外部加载  并且提供加载源插件
             */
            newPkg.setStopped(abiMissing);
            if (newPkg.isStopped()) {

                // Without an installed, startable plugin, a stopped package cannot be installed at
                // all.
                if (context.isPluginInstalled() && PluginHelper.startPlugin()) {
                    isRunOnPlugin = true;
                } else {
                    //隐式ERROR
                    Log.i(TAG, "doInstallPackage  package  " + newPkg.packageName + "   is isRunOnPlugin but no plugin installed " + context.isPluginInstalled() + " " + PluginHelper.startPlugin());
                    throw new UnsupportedOperationException(context.getString(R.string.plugin_not_install));
                }
            }

            ApplicationInfo hostAppInfo = null;
            try {
                // A fast install needs the app installed on the host and takes its
                // ApplicationInfo; otherwise hostAppInfo stays null.
                hostAppInfo = fastInstall ? context.getPackageManager().getApplicationInfo(newPkg.packageName, 0) : null;
            } catch (PackageManager.NameNotFoundException e) {
                //隐式ERROR
                throw new IllegalArgumentException(context.getString(R.string.app_not_exsit));
            }
            if (isRunOnPlugin) {
                // The apk is copied into the plugin only for a fresh, non-fast install, not during
                // a fixup.
                if (!fastInstall && !needFixup) {
                    PluginHelper.copyFileToPlugin(apkFile.getPath(), newPkg.packageName);
                }
            }
            // An upgrade keeps the old uid so packagesById and per-user uids stay stable; a new
            // package takes the next free app id.
            int userId = upgrade && pkg != null ? pkg.getUid() : MinaPackageInstallManager.getAvailableIdLocked();
            File systemApk = null;
            String nativeLibDir;
            if (needFixup) {
                nativeLibDir = ArmABI.selectAbi(libAbis, CoreContext.getCurrentProcess());

            } else {
                nativeLibDir = ArmABI.selectAbi(libAbis, CoreContext.getCurrentProcess());
            }
            // Returns the apk file the package will run from; its path is recorded by update
            // below.
            systemApk = newPkg.installPackageResource(context, apkFile, fastInstall, hostAppInfo, nativeLibDir);
            /**
             * 重新复制一份 防止用户删除应用   改变文件更新时间   导致最新的时间排第一，而新添加的应用排在最后
             */
            newPkg.update(newPkg.packageName, systemApk.getAbsolutePath(), fastInstall, upgrade, System.currentTimeMillis(), userId);

            // copyPlugins receives null on a fresh install, since pkg is set only on an upgrade.
            newPkg.initApplicationInfo(context, hostAppInfo);
            newPkg.copyPlugins(pkg);
            // write=true persists the new config, so the next loadPackagesTask finds it.
            addPackage(newPkg, true);
            // Skipped for plugin-run and host-backed installs, which do not run from this apk
            // copy.
            if (!isRunOnPlugin && !fastInstall) {
                /**
                 * 提前解压dex  优化 第一次启动速度
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // On O and later, building a DexClassLoader over the apk loads its dex; the
                    // loader itself is only printed to the log.
                    Log.i(TAG, "opt dexfile " + new DexClassLoader(systemApk.getPath(), null, newPkg.applicationInfo.nativeLibraryDir, getClass().getClassLoader()));
                } else {
                    try {
                        // An IOException here is only logged, so the install still counts as
                        // successful.
                        DexFile.loadDex(systemApk.getPath(), null, 0);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }

            }
            // forAll announces the package to every user with id -1.
            if (forAll) {
                sendPackageAddedBroadcast(newPkg, -1);
            }
            Log.i(TAG, "doInstallPackage  install success " + newPkg.packageName + "   fastInstall: " + fastInstall + "　　isRunOnPlugin: " + newPkg.isStopped());

            return 0;
        }


    }

    private void sendPackageAddedBroadcast(PackageConfig pkg, int dockerId) {
        sendPackageBroadcast("android.intent.action.PACKAGE_ADDED", pkg.getPackageName(), dockerId);
    }

    private void sendPackageRemovedBroadcast(String packageName, int dockerId) {
        sendPackageBroadcast("android.intent.action.PACKAGE_REMOVED", packageName, dockerId);
    }

    private void deletePackageData(DockerPackage pkg) {
        // A stopped package's data lives in the plugin; any other package's files are deleted
        // locally.
        if (pkg.isStopped()) {
            PluginHelper.deletePackage(pkg.packageName);
        } else {
            CoreContext.deleteAppFiles(pkg.packageName);
        }
    }

    /**
     * The action goes through DockerIntent.applyActionPrefix, and USER_ID_KEY tells receivers
     * which user is meant, -1 for all.
     */
    private void sendPackageBroadcast(String action, String pkg, int userId) {
        Intent intent = new Intent(action);
        intent.setData(Uri.parse("package:" + pkg));
        intent = DockerIntent.applyActionPrefix(intent);
        intent.putExtra(Constants.USER_ID_KEY, userId);
        context.sendBroadcast(intent);
    }

    /**
     * 删除非系统应用
     */
    private Boolean uninstallPackageInternal(String packageName, int userId) {
        // The new RuntimeException is never thrown; it only adds the caller's stack trace to the
        // log.
        Log.e(TAG, "uninstallPackage: " + packageName + " " + userId, new RuntimeException());
        DockerPackage pkg = getPackage(packageName);
        Boolean ret = false;
        if (pkg != null) {
            Log.e(TAG, "unInstallPackage start " + pkg.getPackageName() + " dockerId: " + userId + "  " + pkg.getUserIds().length);
            try {

                // Stops the package's processes only for this user, or for all users when userId
                // is -1, before anything is removed.
                processManager.killProcesses(packageName, userId);

                /**
                 * 对所有dockerid  卸载
                 */
                int userIds[] = new int[]{userId};
                // -1 expands to every user id the package currently has.
                if (userId == -1) {
                    userIds = pkg.getUserIds();
                }
                boolean removed = false;
                for (int user : userIds) {
                    // |= keeps trying the remaining users after one succeeds. Example: users [0,
                    // 2], where 0 fails and 2 succeeds, gives removed true.
                    removed |= removePackageAsUser(pkg, user);
                }

                ret = removed;
                if (removed) {
                    // With no users left, data and registration go and removal is broadcast to
                    // all; otherwise only the smaller user set is saved.
                    if (pkg.isEmpty()) {
                        removePackage(pkg);
                        sendPackageRemovedBroadcast(packageName, -1);
                    } else {
                        savePackageCache(pkg);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();

            }


        }


        return ret;


    }

    /**
     * The OR keeps the caller's bits, so applying it twice changes nothing.
     */
    private long addDefaultFlags(long flags) {
        // match both direct-boot aware and unaware components
        return flags | 0xc0000L;
    }

    /**
     * parseXmlConfig runs outside the lock. The maps are updated under it, and listeners are
     * notified after it is released.
     */
    public void addPackage(DockerPackage packageConfig, boolean write) {
        packageConfig.parseXmlConfig(context);

        synchronized (this) {
            packages.put(packageConfig.packageName, packageConfig);
            packagesById.put(packageConfig.getUid(), packageConfig);
            syncAdapters.putAll(packageConfig.getSyncAdapters());
            authenticators.putAll(packageConfig.getAuthenticators());
        }

        notifyPackageAdd(packageConfig);
        if (write) {
            savePackageCache(packageConfig);
        }
    }

    public void addPackageActionListens(PackageActionListen listen) {

        packageListeners.addListener(listen);
    }

    /**
     * Not synchronized; the list is created on the first call and read by createUser.
     */
    public void addUserNotify(UserAction actions) {
        if (userActions == null) {
            userActions = new ArrayList<>();
        }
        userActions.add(actions);

    }

    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        // Equal names, including both null, match without any lookup.
        if (TextUtils.equals(pkg1, pkg2)) {
            return PackageManager.SIGNATURE_MATCH;
        }
        DockerPackage pkg11 = getPackage(pkg1);
        DockerPackage pkg22 = getPackage(pkg2);
        // Only packages registered here are compared. Both unknown gives UNKNOWN_PACKAGE, one
        // unknown gives NO_MATCH, and otherwise the first package compares the second's
        // signatures.
        if (pkg11 == null && pkg22 == null) {
            return PackageManager.SIGNATURE_UNKNOWN_PACKAGE;
        }
        if (pkg11 == null && pkg22 != null) {
            return PackageManager.SIGNATURE_NO_MATCH;
        }
        if (pkg11 != null && pkg22 == null) {
            return PackageManager.SIGNATURE_NO_MATCH;
        }
        return pkg11.compareSignatures(pkg22.signatures);
    }

    /**
     * A userId <= 0 picks the next free id; a positive id is stored as given, even when it already
     * exists. The directory is created under the lock, and listeners are called after it is
     * released.
     */
    public int createUser(int userId) {
        synchronized (users) {
            if (users.size() >= Integer.MAX_VALUE) {
                return userId;
            }

            if (userId <= 0) {
                userId = getAvailableUserIdLocked();
            }
            users.put(userId, userId);
            //创建目录
            CoreContext.getUserDirById(userId).mkdirs();
        }

        if (userActions != null) {
            for (UserAction u : userActions
                    ) {
                u.onUserCreated(userId);

            }
        }
        return userId;
    }

    /**
     * Uses the stored base apk when present. Otherwise it falls back to the host app's install
     * path and passes needDelete as fastInstall, so the copy is rebuilt from the host app. Returns
     * false when no apk is found; install errors propagate as exceptions.
     */
    public Boolean doFixUpInstall(String packageName) {
        File apkFile = CoreContext.getBaseApkFile(packageName);
        boolean needDelete = false;

        boolean len = true;
        if (!apkFile.exists()) {
            //外部软件可删除 这个 不处理
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                apkFile = new File(info.publicSourceDir);
                needDelete = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (apkFile.exists()) {
            if (doInstallPackage(true, apkFile.getAbsolutePath(), needDelete, false, false) < 0) {
                len = false;
            }

        } else {
            len = false;
        }

        return len;
    }

    /**
     * Returns the package's own list, not a copy, or null for an unknown package.
     */
    public ArrayList<DockerPackage.Activity> getActivitiesForPackage(String packageName) {
        DockerPackage pkg = getPackage(packageName);
        return pkg != null ? pkg.activities : null;
    }

    @Override
    public int getAppId(String callingPkg) {
        PackageConfig pkg = getPackage(callingPkg);
        // -1 marks a package that is not registered here.
        return pkg != null ? pkg.getUid() : -1;
    }

    @Override
    public String getAppProcessName(int userId, String packageName) {
        PackageConfig pkg = getPackage(packageName);
        // An unknown package yields an empty string rather than null.
        return pkg != null ? pkg.getUserName(userId) : "";
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, long flags, int dockerId) {
        // On API 28 and later, the returned info also gets shared-library entries built from the
        // process list.
        checkUserId(dockerId);
        flags = addDefaultFlags(flags);
        DockerPackage pkg = getPackage(packageName);
        ApplicationInfo info = pkg != null ? pkg.getApplicationInfo(flags, dockerId) : null;
        if (info != null && AndroidVersion.isAtLeastApi28()) {
            //add shared library dependency
            ApplicationInfoHandler.setSharedLibraryInfos(info, CoreContext.getProcessList());
        }
        return info;
    }

    /**
     * Same probing as getAvailableIdLocked but under the users lock, starting at 1, so user 0 is
     * never handed out here.
     */
    public int getAvailableUserIdLocked() {
        synchronized (users) {
            while (nextUserId < Integer.MAX_VALUE && users.get(nextUserId) != null) {
                nextUserId++;
            }
            int out = nextUserId;
            nextUserId++;
            return out;
        }
    }

    @Override
    public List<DockerAppInfo> getInstallDockerApps() {

        // Leaves out names for which context.isPackageName is true, and packages whose
        // getUserIds() is null.
        List<DockerAppInfo> appids = new ArrayList<>(packages.size());
        for (DockerPackage pkg : packages.values()) {
            if (!context.isPackageName(pkg.packageName)
                    ) {
                int[] users = pkg.getUserIds();
                if (users == null) {
                    continue;
                }

                appids.add(new DockerAppInfo(pkg.packageName, users));

            }
        }
        return appids;
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications(long flags, int dockerId) {
        // For -1, each package yields one ApplicationInfo per user with uid overwritten to that
        // user id. Example: users [0, 3] gives two entries, with uid 0 and uid 3.
        checkUserId(dockerId);
        flags = addDefaultFlags(flags);
        List<ApplicationInfo> installInfo = new ArrayList<>(packages.size());
        for (DockerPackage pkg : packages.values()) {
            if (!context.isPackageName(pkg.packageName)
                    ) {
                /**
                 * 获取全部
                 */
                if (dockerId == -1) {

                    int[] users = pkg.getUserIds();
                    if (users == null) {
                        continue;
                    }

                    for (int user
                            : users) {
                        ApplicationInfo info = pkg.getApplicationInfo(flags, user);
                        if (info != null) {
                            //修正  uid
                            info.uid = user;
                            installInfo.add(info);
                        }
                    }
                } else {
                    ApplicationInfo info = pkg.getApplicationInfo(flags, dockerId);
                    if (info != null) {
                        installInfo.add(info);
                    }
                }


            }
        }


        return installInfo;

    }

    @Override
    public List<PackageInfo> getInstalledPackages(long flags, int dockerId) {
        // Unlike getInstalledApplications, there is no isPackageName filter and no default flags
        // are added.
        checkUserId(dockerId);
        List<PackageInfo> installInfo = new ArrayList<>(packages.size());
        for (DockerPackage pkg : packages.values()) {
            PackageInfo info = pkg.getPackageInfo(flags, dockerId);
            if (info != null) {
                installInfo.add(info);
            }
        }


        return installInfo;
    }

    @Override
    public String getName() {

        return MinaPackageProcess.class.getSimpleName();
    }

    @Override
    public String getNameForUid(int uid) {
        // The uid is reduced to an app id, which is then looked up under the same lock that guards
        // packagesById writes.
        int appId = context.getAppIdForUid(uid);
        DockerPackage pkg;
        synchronized (this) {
            pkg = packagesById.get(appId);
        }
        return pkg != null ? pkg.getPackageName() : null;
    }

    public DockerPackage getPackage(String name) {
        if (name == null) {
            return null;
        }

        // Locking on this makes reads wait for addPackage and removePackageInfo to finish updating
        // the maps.
        synchronized (this) {
            return packages.get(name);
        }
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, long flags, int dockerId) {
        checkUserId(dockerId);
        DockerPackage pkg = getPackage(packageName);
        PackageInfo info = pkg != null ? pkg.getPackageInfo(flags, dockerId) : null;
        return info;
    }

    @Override
    public String[] getPackagesForUid(int virtualUid) {
        // Returns null, not an empty array, when the user is invalid or no package's uid for that
        // user equals virtualUid.
        int dockerId = context.getUidForUser(virtualUid);
        try {
            checkUserId(dockerId);
        } catch (Exception e) {
            LogX.logStart("getPackagesForUid: " + virtualUid + " " + e.getMessage());
            return null;
        }
        List<String> names = new ArrayList<String>(2);
        for (DockerPackage pkg : packages.values()) {
            if (context.getUidFor(dockerId, pkg.getUid()) == virtualUid) {
                names.add(pkg.packageName);
            }
        }
        String res[] = null;
        if (!names.isEmpty()) {
            res = names.toArray(new String[]{});
        }
        return res;
    }

    public ArrayList<DockerPackage.DockerProvider> getProvidersForPackage(String packageName) {
        DockerPackage pkg = getPackage(packageName);
        return pkg != null ? pkg.providers : null;
    }

    @Override
    public List<BroadcastFilters> getReceiverInfos(String packageName, String broadcastName, int dockerId) {
        // Collects the filters of each receiver whose matchesProcess(broadcastName) is true; an
        // unknown package gives an empty list.
        List<BroadcastFilters> intents = new ArrayList<>();
        DockerPackage packageConfig = getPackage(packageName);
        if (packageConfig != null) {
            for (DockerPackage.Activity receiver : packageConfig.receivers) {
                if (receiver.matchesProcess(broadcastName)) {
                    List<IntentFilter> intentFilters = new ArrayList<>();
                    for (DockerPackage.ActivityIntentInfo intentInfo : receiver.intents) {
                        intentFilters.add(intentInfo.filter);
                    }
                    intents.add(new BroadcastFilters(receiver.info, intentFilters));
                }
            }
        }
        return intents;
    }

    public ArrayList<DockerPackage.Activity> getReceiversForPackage(String packageName) {
        DockerPackage pkg = getPackage(packageName);
        return pkg != null ? pkg.receivers : null;
    }

    public ArrayList<DockerPackage.Service> getServicesForPackage(String packageName) {
        DockerPackage pkg = getPackage(packageName);
        return pkg != null ? pkg.services : null;
    }

    public Collection<Integer> getUsers() {
        // Live view of the map, returned without taking the users lock.
        return users.values();
    }

    /**
     * Tries first to enable an existing package for one user. Any negative result falls through to
     * a full install, where forAll serves as both allowHigherOrSame and forAll.
     */
    public int installPackage(String name, int userid, String path, boolean fastInstall, boolean forAll, boolean needFixup) {
        if (path == null) {
            throw new IllegalArgumentException(context.getString(R.string.app_path_erro));
        }
        if (context.isPackageName(name)) {
            throw new IllegalArgumentException("include host package " + name);
        }
        //如果是免安应用 并且已经安装了  则直接创建用户   否则等待全部安装
        int ret = installPackageAsUser(name, userid, path, fastInstall, forAll, needFixup);
        if (ret >= 0) {
            return ret;
        }
        return doInstallPackage(needFixup, path, fastInstall, forAll, forAll);


    }

    /**
     * -16 tells installPackage this path did not apply: the call is forAll, the package is
     * unknown, or the user already has it. Example: com.x known and userId 0 finds a free id,
     * creates that user if needed, enables it, saves, and broadcasts to that user.
     */
    public int installPackageAsUser(String pkg, int userId, String path, boolean fastInstall, boolean forAll, boolean needFixup) {
        if (pkg == null || forAll) {
            return -16;
        }
        Log.i(TAG, "InstallPackageAsUser  failed " + pkg + "  dockerId:　" + userId);
        PackageConfig origPkg = getPackage(pkg);
        if (origPkg == null) {
            return -16;
        }
        if (userId <= 0) {
            userId = origPkg.findFreeUserId(getUsers());
        }
        if (!userExists(userId)) {
            userId = createUser(userId);
        }
        if (origPkg.isUserEnabled(userId)) {
            return -16;
        }
        origPkg.setUserEnabled(userId, true);
        savePackageCache(origPkg.getPackageName());
        sendPackageAddedBroadcast(origPkg, userId);
        return userId;
    }

    @Override
    public boolean isRunOnPlugin(String packageName) {
        // isStopped is set from the ABI check at install, so true means the package runs through
        // the plugin.
        PackageConfig packageConfig = getPackage(packageName);
        if (packageConfig != null) {
            return packageConfig.isStopped();
        }
        return false;
    }

    public void notifyPackageAdd(DockerPackage packageConfig) {
        if (packageListeners != null) {
            for (PackageActionListen listen : packageListeners.getListeners()) {
                listen.onPackageAdd(packageConfig);
            }
        }

    }

    public void notifyPackageRemove(DockerPackage pkg, int userId) {
        if (packageListeners != null) {
            for (PackageActionListen listen : packageListeners.getListeners()) {
                listen.onPackageRemove(pkg, userId);
            }
        }
    }

    public void notifyPackageRemove(DockerPackage pkg) {
        if (packageListeners != null) {
            for (PackageActionListen listen : packageListeners.getListeners()) {
                listen.onPackageRemove(pkg);
            }
        }
    }

    /**
     * The parser callback for API 28 and later is built reflectively; if that fails, it is logged
     * and parsing continues without it. Every parse failure, including the parse-failed check, is
     * rethrown wrapped in IllegalStateException.
     */
    public DockerPackage parsePackage(File apk) {
        PackageParser pp = PackageParserHandler.newParser(apk);
        if (AndroidVersion.isAtLeastApi28()) {
            try {
                RefConstructor<PackageParser.CallbackImpl> con = new RefConstructor<>(PackageParser.CallbackImpl.class, PackageManager.class);
                PackageParser.CallbackImpl call = con.newInstanceWithArgs(context.getPackageManager());
                pp.setCallback(call);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            PackageParser.Package pkg = PackageParserHandler.parsePackageFile(pp, apk, 0);
            int flag = 1;
            if (AndroidVersion.isAtLeastApi27()) {
                flag = 16;
            }
            PackageParserHandler.collectPackageCertificates(pp, pkg, flag);
            DockerPackage parsedPkg = DockerPackage.fromPackage(pkg);
            if (parsedPkg == null || parsedPkg.packageName == null) {
                throw new IllegalStateException(context.getString(R.string.app_parse_failed));

            }

            return parsedPkg;
        } catch (Throwable e2) {
            e2.printStackTrace();
            throw new IllegalStateException(e2);
        }

    }

    /**
     * Data is deleted before the registration is removed.
     */
    public DockerPackage removePackage(DockerPackage pkg) {
        deletePackageData(pkg);
        return removePackageInfo(pkg);
    }

    /**
     * A stopped package is uninstalled through the plugin; otherwise the return of
     * pkg.installForUser(userId) is taken as the result. Per-user listeners are told only on
     * success.
     */
    public boolean removePackageAsUser(DockerPackage pkg, int userId) {
        boolean uninstall = false;
        if (pkg.isStopped()) {
            uninstall = PluginHelper.uninstallApp(pkg.packageName, userId);

        } else {
            uninstall = pkg.installForUser(userId);

        }
        if (uninstall) {
            notifyPackageRemove(pkg, userId);
        }

        return uninstall;
    }

    /**
     * Removes every sync adapter and authenticator key this package declares, even one that a
     * later package has since overwritten. Listeners are notified after the lock is released.
     */
    public DockerPackage removePackageInfo(DockerPackage pkg) {
        synchronized (this) {
            packages.remove(pkg.packageName);
            packagesById.remove(pkg.getUid());
            for (String t : pkg.getSyncAdapters().keySet()) {
                syncAdapters.remove(t);
            }
            for (String t : pkg.getAuthenticators().keySet()) {
                authenticators.remove(t);
            }
        }
        notifyPackageRemove(pkg);
        return pkg;
    }

    /**
     * User 0 and unknown ids are refused. Otherwise the result is true only when
     * killProcessesOfDocker reports 0.
     */
    public boolean removeUser(int id) {
        synchronized (users) {
            Integer userId = users.get(id);
            if (id == 0 || userId == null) {
                return false;
            }
        }
        int count = processManager.killProcessesOfDocker(id);
        return count == 0;

    }

    public void savePackageCache(String pkgName) {
        savePackageCache(getPackage(pkgName));
    }

    @Override
    public boolean setAppProcessName(int userId, String packageName, String name) {
        PackageConfig pkg = getPackage(packageName);
        if (pkg != null && pkg.isUserEnabled(userId)) {
            pkg.setUserName(userId, name);
            savePackageCache(pkg.getPackageName());
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean uninstallPackage(String packageName) {
        return uninstallPackageInternal(packageName, -1);
    }

    @Override
    public synchronized boolean uninstallPackageAsUser(String packageName, int userId) {
        Log.e(TAG, "uninstallPackageAsUser: " + packageName + " " + userId, new RuntimeException());
        return uninstallPackageInternal(packageName, userId);
    }

    @Override
    public boolean userExists(int id) {
        synchronized (users) {
            return users.get(id) != null;
        }
    }

    /**
     * 虚拟进程 启动后  回调。 加载应用
     */
    @Override
    public void OnEvent(Void event, EventType type) {
        // Makes sure user 0's directory exists. The filter is used only to visit entries and
        // returns false, so nothing is collected. A non-numeric directory name throws
        // NumberFormatException.
        new File(CoreContext.getUserRootDir(), "0").mkdirs();
        CoreContext.getUserRootDir().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {

                int id = Integer.valueOf(file.getName());

                users.put(id, id);
                return false;
            }
        });


        // The users map is filled before the task is posted, because the fixup pass reads it.
        context.postToWorkThread(loadPackagesTask);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // A broadcast that arrives before loading registers a package finds no entry and is
        // dropped.
        RegisterReceiverUtil.register(context, packageReceiver, intentFilter);


    }

    public void savePackageCache(DockerPackage pkg) {
        // Writes one ini file per package with CONFIG_VERSION; loadPackagesTask reads it back on
        // the next start.
        Log.e(TAG, " savePackageCache  " + pkg);
        context.saveConfig(CoreContext.getPackageIniFile(pkg.packageName), CONFIG_VERSION, pkg);

    }

    /**
     * The single-argument onPackageRemove comes from removePackageInfo; the overload with userId
     * comes from removePackageAsUser.
     */
    public interface PackageActionListen {
        void onPackageAdd(DockerPackage packageConfig);

        void onPackageRemove(DockerPackage packageConfig);

        void onPackageRemove(DockerPackage packageConfig, int userId);//for user removing.
    }

    /**
     * Called by createUser after the user's directory has been created.
     */
    public interface UserAction {
        void onUserCreated(int userId);
    }

    /**
     * Binder overload that always passes needFixup as false.
     */
    @Override
    public int installPackage(String name, int userid, String path, boolean fastInstall, boolean forAll) {
        return installPackage(name, userid, path, fastInstall, forAll, false);
    }
}
