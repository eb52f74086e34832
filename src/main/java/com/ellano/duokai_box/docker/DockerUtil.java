/*
 * Keeps the app lists shown to the user and drives installs into the container exposed by
 * DockerApi. init has to run first: it stores the context, PackageManager and DockerStockroom,
 * then queues syncDockerApps on the single-thread executor, which publishes the DockerAppDao
 * records and requeues apps whose container copy cannot run or whose APK is gone.
 * loadLauncherApps, on that same executor, gathers installable host apps, turns them into sorted
 * display models with letter keys and a hot group, and registers InstallAppBroadcastReceiver to
 * merge packages added later. Install requests go through enqueueInstall onto installExecutor,
 * where installApp installs one package into each requested id, reports each step to the
 * InstallListener and adds visible results to the stockroom.
 */
package com.ellano.duokai_box.docker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import common.util.RegisterReceiverUtil;

import com.talvedor.DockerApi;
import com.ellano.duokai_box.Const;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.PackageConstants;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.event.FailEven;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.PinyinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DockerUtil {

    private final static String LOG_TAG = "DockerUtil";
    /**
     * Sort key for hot apps; compareApps checks it before any other key, and its leading space
     * keeps it distinct from the single-character keys toDisplayModels assigns.
     */
    private static final String HOT_LABEL = " hot";

    private static DockerUtil instance;
    private PackageManager packageManager;
    private DockerStockroom stockroom;
    /**
     * Read through getInstallData; installApps posts an InstallData with showView true and the
     * batch before queuing it.
     */
    private MutableLiveData<InstallData> installDataLiveData = new MutableLiveData<>();
    /**
     * Apps installGoogleApks installs, flagged as Google installs, into the id an install
     * returned, skipping any already present there.
     */
    ArrayList<AddAppInfo> googleApks = new ArrayList<>();

    //热门应用包名列表
    ArrayList<String> hotAppList = new ArrayList<>();

    {
        // Instance initializers and field initializers run in textual order, so hotAppList already
        // exists here; placing this block above it would add to a null list.
        addPresetHotApps();
        Log.i(LOG_TAG, "instance initializer:hotAppList " + hotAppList);
    }

    private Context context;
    /**
     * Single worker that runs syncDockerApps, loadLauncherApps and the receiver's addInstalledApp
     * one after another, so the pending list is rebuilt by one thread at a time.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A ThreadPoolExecutor adds threads past its core size only when the queue refuses a task, and
     * this queue holds up to Integer.MAX_VALUE, so installs run one by one on a single thread in
     * submission order; installApp reads the queue size to learn how many are still waiting.
     */
    ThreadPoolExecutor installExecutor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));
    private BackupViewModel backupViewModel;

    /**
     * Runs on executor after init. The first pass walks the container's installed apps and
     * collects packages to reinstall: those canRunInDocker rejects, those whose publicSourceDir
     * under /data/app/ no longer exists, and those stored anywhere else; a null publicSourceDir
     * adds nothing. The second pass repairs each DockerAppDao record and loads its icon, then
     * every record is published to the stockroom and the collected packages go to
     * installIfPresent, which queues only those the host still has.
     */
    private void syncDockerApps() {
        ArrayList<String> packageNameList = new ArrayList<>();
        List<DockerAppData> dockerAppModels = DockerAppDao.getInstance().queryAll();
        HashMap<String, HashMap<Integer, DockerAppData>> dockerAppMap = new HashMap<>();
        List<ApplicationInfo> docker0AppInfoList = DockerApi.getInstallDockerApps();
        List<String> docker0AppList = new ArrayList<>();
        for (ApplicationInfo model : docker0AppInfoList) {
            String packageName = model.packageName;
            //过滤重复包名
            if (docker0AppList.contains(packageName)) {
                continue;
            }
            docker0AppList.add(packageName);
            if (!canRunInDocker(model)) {
                packageNameList.add(packageName);
                continue;
            }
            String publicSourceDir = model.publicSourceDir;
            if (publicSourceDir != null) {
                if (publicSourceDir.startsWith("/data/app/")) {
                    if (!new File(publicSourceDir).exists()) {
                        packageNameList.add(packageName);
                    }
                } else {
                    //不在/data/app/下的apk重新安装
                    packageNameList.add(packageName);
                }
            }
        }

        HashSet<String> haveInstalledSet = new HashSet<>();
        if (dockerAppModels.size() > 0) {
            for (DockerAppData dockerAppModel : dockerAppModels) {
                String pkg = dockerAppModel.getPackageName();
                // Reinstalls this record in place when the container has lost its launch intent
                // but still holds its APK; see repairDockerAppInstall.
                repairDockerApp(dockerAppModel.getUserId(), pkg);
                String iconPath = dockerAppModel.getIconPath();
                dockerAppModel.loadIcon(context, iconPath);
                HashMap<Integer, DockerAppData> userIds = dockerAppMap.get(pkg);
                if (userIds != null) {
                    DockerAppData dockerAppData = userIds.get(dockerAppModel.getUserId());
                    if (dockerAppData != null) {
                        //已经存在的就不需要保存
                        continue;
                    }
                }
                ApplicationInfo sysApp = getApplicationInfo(pkg);
                if (sysApp != null) {
                    haveInstalledSet.add(dockerAppModel.getPackageName());
                }
            }
        }
        // All records are published before any reinstall is queued; installIfPresent marks its
        // requests hidden, so installApp skips stockroom.addApp for them.
        stockroom.setAppList(dockerAppModels);

        for (String packageName : packageNameList) {
            installIfPresent(packageName);
        }
    }

    /**
     * Lists every host activity answering MAIN with the LAUNCHER category, filters each through
     * addLauncherApp and publishes the sorted result with updateAppList. The package receiver is
     * registered only after this first list reaches the stockroom, since its handler merges new
     * packages into the stockroom's pending list.
     */
    private void loadLauncherApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> result = packageManager.queryIntentActivities(intent, 0);
        //最后需更新的数据
        ArrayList<AddAppInfo> refreshDataList = new ArrayList<>();
        String ownPkgName = context.getPackageName();
        String mainPkgName = "com.ellano.duokai_box.ext";
        for (int i = 0; i < result.size(); i++) {
            ApplicationInfo applicationInfo = result.get(i).activityInfo.applicationInfo;
            addLauncherApp(applicationInfo, refreshDataList, ownPkgName, mainPkgName);
        }
        updateAppList(refreshDataList);
        registerPackageReceiver();
    }

    /**
     * Orders keys as HOT_LABEL first, then "@", then letters alphabetically, then "#" last; equal
     * keys return 0, and Collections.sort is stable, so such entries keep their list order.
     * Example: " hot" against "A" gives -1; "#" against "B" gives 1 through the second special-key
     * test; "C" against "A" falls through to compareTo and is positive.
     */
    private static int compareApps(AddAppInfo o1, AddAppInfo o2) {
        String letters1 = o1.getLetters();
        String letters2 = o2.getLetters();
        if (letters1.equals(HOT_LABEL) && letters2.equals(HOT_LABEL)) {
            return 0;
        }
        if (letters1.equals(HOT_LABEL)) {
            return -1;
        }
        if (letters2.equals(HOT_LABEL)) {
            return 1;
        }
        if (letters1.equals(letters2)) {
            return 0;
        }
        if (letters1.equals("@") || letters2.equals("#")) {
            return -1;
        }
        if (letters1.equals("#") || letters2.equals("@")) {
            return 1;
        }
        // 否则按照首字母的顺序排序
        return letters1.compareTo(letters2);
    }

    /**
     * Runs on the install thread; with no listener set, progress is dropped.
     */
    private void notifyInstallListener(InstallInfo installInfo) {
        if (installListener != null) {
            installListener.onInstall(installInfo);
        }
    }

    /**
     * Checks only paths under data/app, with or without the leading slash. When that file no
     * longer exists, the host's current sourceDir for the package replaces it; the path stays
     * unchanged if the host lacks the package, and any other path passes through.
     */
    private void fixSourcePath(AddAppInfo addAppModel) {
        String path = addAppModel.getPath();
        if (path.startsWith("/data/app/") || path.startsWith("data/app/")) {
            if (new File(path).exists()) {
                return;
            }
            ApplicationInfo applicationInfo = getApplicationInfo(addAppModel.getPackageName());
            if (applicationInfo != null) {
                addAppModel.setPath(applicationInfo.sourceDir);
            }
        }
    }

    /**
     * These four packages form the hot group: addLauncherApp lists them even as system apps,
     * toDisplayModels gives them HOT_LABEL, and installPresetApps installs them into id 0.
     */
    private void addPresetHotApps() {
        hotAppList.add(TRILL_PACKAGE);
        hotAppList.add(MUSICALLY_PACKAGE);
        hotAppList.add(INSTAGRAM_PACKAGE);
        hotAppList.add(FACEBOOK_PACKAGE);
    }

    /**
     * Appends one candidate built from applicationInfo, or returns without adding when it is this
     * app, the excluded package, or a filtered system app.
     */
    private void addLauncherApp(ApplicationInfo applicationInfo, ArrayList<AddAppInfo> refreshDataList,
                                String ownPkgName, String mainPkgName) {
        String packageName = applicationInfo.packageName;
        if (ownPkgName.equals(packageName) || mainPkgName.equals(packageName)) {
            return;
        }
        //热门应用之外跳过系统应用
        final boolean hotFlag = hotAppList.contains(packageName);
        if (!hotFlag) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return;
            }
            //跳过uid <= 1000的系统用户
            if (applicationInfo.uid <= 1000) {
                return;
            }
        }
        // publicSourceDir is preferred, with sourceDir as the fallback when it is null.
        String path = applicationInfo.publicSourceDir;
        if (path == null) {
            path = applicationInfo.sourceDir;
        }

        AddAppInfo appInfo = new AddAppInfo(applicationInfo.packageName,
                path);
        // A throwing label load skips the icon too, yet the entry is still added, just without
        // name or icon.
        try {
            appInfo.setName(applicationInfo.loadLabel(packageManager));
            appInfo.setIcon(applicationInfo.loadIcon(packageManager));
        } catch (Throwable e) {

        }
        refreshDataList.add(appInfo);
    }

    /**
     * Adds a host package by name with none of the launcher or system filters. If the package
     * cannot be found nothing is added and the error is only logged; a failed label or icon load
     * still adds the entry.
     */
    private void addSystemApp(ArrayList<AddAppInfo> refreshDataList, String packageName) {
        try {
            Log.i(LOG_TAG, "addSystemApps: " + packageName);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            String path = applicationInfo.publicSourceDir;
            if (path == null) {
                path = applicationInfo.sourceDir;
            }

            AddAppInfo appInfo = new AddAppInfo(applicationInfo.packageName,
                    path);
            try {
                appInfo.setName(applicationInfo.loadLabel(packageManager));
                appInfo.setIcon(applicationInfo.loadIcon(packageManager));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            refreshDataList.add(appInfo);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.i(LOG_TAG, "addSystemApps: e " + e.getMessage());
        }
    }

    /**
     * 转换成UI可展示的模型
     *
     * @param refreshDataList 需要转换的数据
     * @return 新数据
     */
    private ArrayList<AddAppInfo> toDisplayModels(List<AddAppInfo> refreshDataList) {
        ArrayList<AddAppInfo> data = new ArrayList<>();
        for (int i = 0; i < refreshDataList.size(); i++) {
            // Each entry is copied into a new AddAppInfo, so the letter keys set below do not
            // touch the caller's objects.
            AddAppInfo info = new AddAppInfo();
            AddAppInfo addAppInfo = refreshDataList.get(i);

            info.setName(addAppInfo.getName());
            info.setCloneCount(addAppInfo.getCloneCount());
            info.setFastOpen(addAppInfo.isFastOpen());
            info.setIcon(addAppInfo.getIcon());
            info.setPackageName(addAppInfo.getPackageName());
            info.setPath(addAppInfo.getPath());

            //获取拼音首字母
            String cnStr = "" + addAppInfo.getName();
            String letter = "";
            // The name, made a string first so a null name becomes the text "null", goes through
            // PinyinUtils and only its first character, upper-cased, is kept.
            cnStr = PinyinUtils.getPinyin(cnStr);
            if (!TextUtils.isEmpty(cnStr)) {
                String pinyin = cnStr.substring(0, 1).toUpperCase();
                letter = pinyin;
            }

            // Anything other than one letter A to Z, such as a digit or a symbol, becomes "#",
            // which compareApps sorts last.
            if (letter.matches("[A-Z]")) {
                info.setLetters(letter.toUpperCase());
            } else {
                info.setLetters("#");
            }
            // Hot membership overrides the letter, so a hot app sorts into the top group whatever
            // its name.
            if (hotAppList.contains(addAppInfo.getPackageName())) {
                info.setLetters(HOT_LABEL);

            }
            data.add(info);
        }
        return data;
    }

    /**
     * Creates the shared instance on first call; init still has to be called on it before other
     * methods work.
     */
    public static DockerUtil getInstance() {
        if (instance == null) {
            instance = new DockerUtil();
        }
        return instance;
    }

    private ApplicationInfo getArchiveApplicationInfo(String mainPath) {

        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(mainPath, 0);
        ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;

        return applicationInfo;
    }


    /**
     * Installs each googleApks entry into userId with the Google flag, skipping entries DockerApi
     * already reports there. A failing install is logged and the loop moves on. The id returned by
     * each install replaces userId, so later entries are checked and installed against that id.
     */
    private void installGoogleApks(int userId) {
        Log.i(LOG_TAG, "fixGoogleApks: " + googleApks);

        for (AddAppInfo addAppInfo : googleApks) {
            if (DockerApi.isAppInstalled(addAppInfo.packageName, userId)) {
                Log.i(LOG_TAG, "fixGoogleApks:continue  " + addAppInfo.packageName + " " + userId);
                continue;
            }
            try {
                userId = DockerApi.installDockerApp(addAppInfo.getPackageName(), userId,
                        addAppInfo.getPath(), addAppInfo.isFastInstall(), true);
                Log.i(LOG_TAG, "fixGoogleApks: dockerId " + addAppInfo.packageName + " " + userId);

            } catch (Throwable throwable) {
                Log.i(LOG_TAG, "fixGoogleApks: e " + addAppInfo.packageName + " " + userId + " " + throwable.getMessage());
                throwable.printStackTrace();
            }
        }
    }

    private void loadDockerAppsAsync() {
        // Queued on the single-thread executor, so it finishes before any loadLauncherAppsAsync
        // task submitted afterwards begins.
        executor.execute(() -> {
            syncDockerApps();
        });
    }

    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package data scheme is needed because these broadcasts carry the package name as a
        // package: URI, which the receiver reads back.
        intentFilter.addDataScheme("package");
        RegisterReceiverUtil.register(context, new InstallAppBroadcastReceiver(), intentFilter);
    }

    /**
     * 添加app
     *
     * @param packageName 包名
     */
    public void addDockerApp(String packageName) {
        // Builds a forced, non-fast request from the host's sourceDir, label and icon and queues
        // it; the package must be installed on the host, since getApplicationInfo returns null
        // otherwise.
        ApplicationInfo applicationInfo = getApplicationInfo(packageName);
        AddAppInfo addAppInfo = new AddAppInfo();
        addAppInfo.setPath(applicationInfo.sourceDir);

        Drawable icon = applicationInfo.loadIcon(packageManager);
        addAppInfo.setIcon(icon);

        CharSequence name = applicationInfo.loadLabel(packageManager);
        addAppInfo.setName(name);

        String packageName1 = applicationInfo.packageName;
        addAppInfo.setPackageName(packageName1);

        addAppInfo.setFastInstall(false);
        addAppInfo.setForce(true);
        enqueueInstall(addAppInfo);
    }

    static final String TRILL_PACKAGE = "com.ss.android.ugc.trill";
    public static final String MUSICALLY_PACKAGE = "com.zhiliaoapp.musically";

    public boolean isTikTokPackage(String pkgName) {
        return TRILL_PACKAGE.equals(pkgName) || MUSICALLY_PACKAGE.equals(pkgName);
    }

    static final String WHATSAPP_PACKAGE = "com.whatsapp";
    static final String CLASH_OF_CLANS_PACKAGE = "com.supercell.clashofclans";
    static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    static final String TWITTER_PACKAGE = "com.twitter.android";
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";


    /**
     * For each hot package the host has installed and the container does not yet know, builds a
     * request aimed at id 0 and passes the batch to DockerInstallUtil. A hot package missing from
     * the host throws NameNotFoundException, which is caught and skips it; an empty batch makes no
     * call.
     */
    public void installPresetApps() {
        ArrayList<AddAppInfo> addAppInfos = new ArrayList<>();
        for (String name : hotAppList) {
            try {
                //直接安装系统已经安装的包
                Log.i(LOG_TAG, "presetApp: " + name);
                ApplicationInfo installApp = packageManager.getApplicationInfo(name, 0);
                String installPath = installApp.publicSourceDir;
                if (installPath == null) {
                    installPath = installApp.sourceDir;
                }
                AddAppInfo sourceAppInfo = new AddAppInfo(installApp.packageName, installPath);
                ApplicationInfo installedDockerApp = DockerApi.getApplicationInfo(name);
                if (installedDockerApp == null) {
                    //还没安装过
                    try {
                        // The id is set before label and icon, so a failed label load still leaves
                        // the request aimed at id 0 and it is still added.
                        sourceAppInfo.setDockerIds(new int[]{0});
                        sourceAppInfo.setName(installApp.loadLabel(packageManager));
                        sourceAppInfo.setIcon(installApp.loadIcon(packageManager));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    addAppInfos.add(sourceAppInfo);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.i(LOG_TAG, "addSystemApps: e " + e.getMessage());
            }
        }
        if (addAppInfos.isEmpty()) {
            return;
        }
        DockerInstallUtil.getInstance().installApps(addAppInfos);
    }

    /**
     * 用系统中已安装的apk重新安装到Docker
     *
     * @param packageName 包名
     * @return 是否已加入安装队列
     */
    public boolean installIfPresent(String packageName) {
        // Queues a forced, hidden reinstall from the host's publicSourceDir when canInstallApp
        // accepts the package; hidden makes installApp skip stockroom.addApp. Returns false and
        // queues nothing when the host lacks the package or DockerApi rejects it.
        ApplicationInfo applicationInfo = getApplicationInfo(packageName);
        Log.e(LOG_TAG, "fixBitApk: " + packageName + " " + applicationInfo);
        if (canInstallApp(applicationInfo)) {
            AddAppInfo addAppInfo = new AddAppInfo(packageName, applicationInfo.publicSourceDir);
            addAppInfo.setForce(true);
            addAppInfo.setHidden(true);
            Log.e(LOG_TAG, "getDockerApps: installApp " + addAppInfo);
            enqueueInstall(addAppInfo);

            return true;
        }
        return false;
    }

    public ApplicationInfo getApplicationInfo(String packageName) {
        ApplicationInfo appInfo = null;
        try {
            // Returns null rather than throwing when the host does not have the package.
            appInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public void postInstallData(InstallData data) {
        postToLiveData(installDataLiveData, data);
    }

    public void enqueueInstall(AddAppInfo addAppInfo) {
        // Every install request ends up here, so installApp runs never overlap.
        installExecutor.execute(() -> {
            installApp(addAppInfo);
        });
    }

    public void installApps(List<AddAppInfo> addAppInfos) {
        // Posted before any task is queued, so observers receive the whole batch ahead of the
        // first progress callback.
        postInstallData(new InstallData(true, addAppInfos));
        for (AddAppInfo addAppInfo : addAppInfos) {
            enqueueInstall(addAppInfo);
        }
    }

    /**
     * One listener at a time; setInstallListener replaces it, and null turns notifications off.
     */
    InstallListener installListener;

    public void setInstallListener(InstallListener installListener) {
        this.installListener = installListener;
    }

    /**
     * mutable live data 线程安全
     */
    public void postToLiveData(MutableLiveData mutableLiveData, Object value) {
        // LiveData.setValue must run on the main thread, while postValue may be called from any
        // thread and delivers later, so the branch follows MyApplication.isMainThread.
        if (MyApplication.isMainThread()) {
            mutableLiveData.setValue(value);
        } else {
            mutableLiveData.postValue(value);
        }
    }

    public DockerStockroom getStockroom() {
        return stockroom;
    }

    public void loadLauncherAppsAsync() {
        executor.execute(() -> {

            loadLauncherApps();
        });
    }

    public void updateAppList(ArrayList<AddAppInfo> refreshDataList) {

        // Called from loadLauncherApps and InstallAppBroadcastReceiver, both on executor; the list
        // is rebuilt as display models, sorted with compareApps and handed to the stockroom.
        ArrayList<AddAppInfo> data = toDisplayModels(refreshDataList);
        Collections.sort(data, (o1, o2) -> compareApps(o1, o2));
        //通知刷新
        stockroom.setPendingApps(data);
    }

    public MutableLiveData<InstallData> getInstallData() {
        return installDataLiveData;
    }

    public void uninstallApp(DockerAppData model) {

        // The container's uninstall result is only logged; the record leaves the stockroom and
        // DockerAppDao either way.
        int userId = model.getUserId();
        String packageName = model.getPackageName();
        boolean install = DockerApi.uninstallDockerApp(packageName, userId);
        Log.d(LOG_TAG, "unInstallAppId: " + install + " " + userId + " " + packageName + " " + model.getPackageNameUserId());
        stockroom.removeApp(model);
        DockerAppDao.getInstance().delete(model);
    }

    public void uninstallApps(List<DockerAppData> dockerAppData) {
        // Each record is uninstalled and deleted from DockerAppDao, then the stockroom is updated
        // once for the whole list.
        for (DockerAppData model : dockerAppData) {
            int userId = model.getUserId();
            String packageName = model.getPackageName();
            DockerApi.uninstallDockerApp(packageName, userId);
            DockerAppDao.getInstance().delete(model);
        }
        stockroom.removeApps(dockerAppData);
    }

    public void init(Application context) {
        // Has to run before any other call, since nearly every method relies on context,
        // packageManager or stockroom set here. The stockroom is created before
        // loadDockerAppsAsync because syncDockerApps writes into it.
        this.context = context;
        packageManager = context.getPackageManager();
        stockroom = new DockerStockroom(context);
        backupViewModel = new BackupViewModel(context);
        for (String googleApk : PackageConstants.GOOGLE_APKS) {
        }
        Log.i(LOG_TAG, "instance initializer:googleApks " + googleApks);
        loadDockerAppsAsync();
        DockerInstallUtil.setApplication(context);
    }

    public void updateShortcut(DockerAppData model) {
        // A false result from DockerApi posts a FailEven whose message tells the user the phone's
        // system version is too old to sync shortcut changes.
        if (!DockerApi.updateShortcut(model.getPackageName(), model.getUserId(), AppUtil.loadShortcutIcon(model.getIconPath()),
                model.getName(), Const.SHORTCUT_ACTIVITY_CLASS)) {
            EventBus.getDefault().post(new FailEven("手机版本过低，无法同步快捷方式修改"));
        }
    }

    /**
     * 判断是否能在Docker中安装
     */
    public boolean canInstallApp(ApplicationInfo applicationInfo) {
        // Null info, an empty publicSourceDir or a missing APK file give false without consulting
        // DockerApi.
        if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.publicSourceDir)
                && new File(applicationInfo.publicSourceDir).exists()) {
            return DockerApi.canInstall(applicationInfo);
        }
        return false;
    }

    /**
     * 判断是否能在Docker中运行
     */
    public boolean canRunInDocker(ApplicationInfo applicationInfo) {
        // Same file checks as canInstallApp; only the final verdict comes from
        // DockerApi.canRunInDocker.
        if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.publicSourceDir)
                && new File(applicationInfo.publicSourceDir).exists()) {
            return DockerApi.canRunInDocker(applicationInfo);
        }
        return false;
    }

    public void createShortcut(DockerAppData model) {
        DockerApi.createShortcut(model.getPackageName(), model.getUserId(), AppUtil.loadShortcutIcon(model.getIconPath()),
                model.getName(), Const.SHORTCUT_ACTIVITY_CLASS);
    }

    public void repairDockerApp(int userId, String pkg) {
        repairDockerAppInstall(userId, pkg, false);
    }

    /**
     * Acts only when the container has no launch intent for pkg under userId yet still has its
     * ApplicationInfo with an existing APK; it then reinstalls from that same APK, with fast
     * install on when the path starts with /data/app. Failures are printed and otherwise ignored,
     * so one bad record does not stop syncDockerApps.
     */
    public void repairDockerAppInstall(int userId, String pkg, boolean isGoogle) {
        Intent launchIntent = DockerApi.getLaunchIntent(pkg, userId);
        ApplicationInfo dockerAppInfo = DockerApi.getApplicationInfo(pkg, 0L, userId);
        Log.e(LOG_TAG, "getDockerApps: " + userId + " " + pkg + " " + launchIntent + " " + dockerAppInfo);
        if (launchIntent == null) {
            if (dockerAppInfo != null && dockerAppInfo.publicSourceDir != null
                    && new File(dockerAppInfo.publicSourceDir).exists()) {
                //已经安装了，重新安装
                try {
                    int installed = DockerApi.installDockerApp(dockerAppInfo.packageName, userId,
                            dockerAppInfo.publicSourceDir, dockerAppInfo.publicSourceDir.startsWith("/data/app"), isGoogle);
                    Log.e(LOG_TAG, "getDockerApps: installDockerApp " + installed);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Runs on installExecutor for one request. After fixing a stale source path, it tries the
     * package once per id in getDockerIds, sending the shared InstallInfo to the listener with
     * START before each attempt and again with the result, then calls installGoogleApks with the
     * id that attempt returned.
     */
    private void installApp(AddAppInfo addAppModel) {
        long t = System.currentTimeMillis();
        // Read after this task has left the queue, so the size counts requests still waiting
        // behind it; InstallInfo.isLastPosition needs it to be 0.
        BlockingQueue<Runnable> queue = installExecutor.getQueue();
        int queueSize = queue.size();
        Log.e(LOG_TAG, t + " installApp : " + queueSize + " " + addAppModel);

        int addNumber = addAppModel.getAddNumber();

        InstallInfo installInfo = new InstallInfo(addAppModel.getPackageName(), addNumber, addAppModel.getName());
        installInfo.setQueueSize(queueSize);
        int[] dockerIds = addAppModel.getDockerIds();
        fixSourcePath(addAppModel);
        DockerAppData model = null;
        int dockerId = -1;
        String msg = null;
        // With two ids, position 0 gets START and then its result, then position 1 does the same.
        for (int i = 0; i < dockerIds.length; i++) {
            Log.e(LOG_TAG, t + " installApp: " + i + " " + dockerIds.length + " " + dockerIds[i]);
            installInfo.setPosition(i);
            installInfo.setInstallStatys(InstallStatys.START);
            //开始安装
            notifyInstallListener(installInfo);

            // Reset every round, so a failed round is not read as the previous round's success.
            dockerId = -1;
            try {
                dockerId = DockerApi.installDockerApp(addAppModel.getPackageName(), dockerIds[i],
                        addAppModel.getPath(), addAppModel.isFastInstall(), addAppModel.isForce());
            } catch (Throwable e) {
                e.printStackTrace();
                msg = e.getMessage();
                installInfo.setInstallStatys(InstallStatys.FAILED);
                // Setting i to dockerIds.length ends the loop after this round, and the result
                // notification reports position equal to the id count, which
                // InstallInfo.isLastPosition reads. The request itself is attached to the
                // InstallInfo only on failure.
                i = dockerIds.length;
                installInfo.setPosition(i);
                installInfo.setAddAppInfo(addAppModel);
            }
            // Only the first attempt can be forced; later ids install with force off.
            addAppModel.setForce(false);
            Log.i(LOG_TAG, "installApp: dockerId " + dockerId + " " + msg);
            // SUCCESS needs a non-negative id and ApplicationInfo for it from the container;
            // otherwise the status stays as set above.
            if (dockerId >= 0) {
                ApplicationInfo dockerApplicationInfo = DockerApi.getApplicationInfo(addAppModel.getPackageName(), 0L, dockerId);
                Log.i(LOG_TAG, "installApp: " + dockerApplicationInfo + " " + addAppModel.getPackageName() + " " + dockerId);
                if (dockerApplicationInfo != null) {
                    model = new DockerAppData(context, dockerApplicationInfo, dockerId);
                    Log.i(LOG_TAG, "installApp: isUpdate " + addAppModel.isHidden());
                    // Hidden requests, such as those from installIfPresent, still produce a
                    // DockerAppData for the listener but are not added to the stockroom.
                    if (!addAppModel.isHidden()) {
                        stockroom.addApp(model);
                    }

                    installInfo.setInstallStatys(InstallStatys.SUCCESS);
                    msg = "succeed";
                }
            }


            installInfo.setMsg(msg);
            installInfo.setDockerAppModel(model);

            notifyInstallListener(installInfo);
            //安装谷歌应用
            installGoogleApks(dockerId);
        }

    }

}
