/*
 * Static facade that forwards install, uninstall, launch, kill, config and shortcut requests for
 * apps in numbered dockers to the managers from SystemService and to CoreContext. It also backs up
 * and restores app data as 7z archives. copyAppData writes the layout out/userId/pkg/pkg.7z plus
 * external/pkg.7z. getCopyData scans that same layout back into Model entries, and restoreAppData
 * extracts each archive into the parent of the matching app directory. Several single-argument
 * methods pass docker id -1 to the manager.
 */
package com.talvedor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.talvedor.app.config.AppConfig;
import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.SystemService;
import com.talvedor.vms.android.content.ApplicationInfoHandler;
import com.talvedor.vms.handler.DockerSystemApi;
import com.talvedor.vms.helper.ArmABI;
import com.talvedor.vms.helper.LogX;
import com.file.zip.ZipProcess;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class DockerApi {

    private static final String TAG = "DockerApi";

    /**
     * One backup entry found by getCopyData: a docker id, a package name, and the data and
     * external archives, each left null when its file was absent.
     */
    public static class Model {
        protected int user;
        protected String packageName;
        protected File dataFile;
        protected File sdFile;

        public Model(String packageName, int user) {
            this.packageName = packageName;
            this.user = user;
        }

        public File getDataFile() {
            return dataFile;
        }

        public String getPackageName() {
            return packageName;
        }

        public File getSdFile() {
            return sdFile;
        }

        public int getUser() {
            return user;
        }

        public void setDataFile(File dataFile) {
            this.dataFile = dataFile;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSdFile(File sdFile) {
            this.sdFile = sdFile;
        }

        public void setUser(int user) {
            this.user = user;
        }

        @Override
        public String toString() {
            return "Model{" +
                    "user=" + user +
                    ", packageName='" + packageName + '\'' +
                    ", dataFile=" + dataFile +
                    ", sdFile=" + sdFile +
                    '}';
        }
    }

    public static boolean canInstall(ApplicationInfo applicationInfo) {
        // The value from getCurrentProcess serves as the container's ABI in both checks below.
        String docketCpuAbi = CoreContext.getCurrentProcess();
        Log.i(TAG, "canRunInDocker: this " + docketCpuAbi);

        Set<String> apkAbiList = ArmABI.getLibAbis(applicationInfo.publicSourceDir);
        Log.i(TAG, "canRunInDocker: apkAbiList " + apkAbiList);
        // Installing is allowed only when isAbiMissing reports false for this ABI against the set
        // of native-library ABIs read from the APK.
        boolean runOnPlugin = ArmABI.isAbiMissing(docketCpuAbi, apkAbiList);
        Log.i(TAG, "canRunInDocker: runOnPlugin " + runOnPlugin);
        return !runOnPlugin;
    }

    public static boolean canRunInDocker(ApplicationInfo applicationInfo) {
        String docketCpuAbi = CoreContext.getCurrentProcess();

        String cpuAbi = ApplicationInfoHandler.getPrimaryCpuAbi(applicationInfo);
        Log.i(TAG, "canRunInDocker: dockerCpuAbi " + docketCpuAbi + " appCpuAbi " + cpuAbi + " pkg " + applicationInfo.packageName);
        // Exact string match against the app's primary CPU ABI; a null primary ABI gives false.
        return docketCpuAbi.equals(cpuAbi);
    }

    /**
     * 查询docker中的app
     * 这样查询到的就是一个列表。因为同一个apk可以安装在多个docker中。
     * 通过下面api可以获取这个app所在的多个 docker id
     * - DockerAppinfo.Iterator
     * - DockerAppinfo.getDockerAppIds
     */
    public static List<DockerAppInfo> getDockerAppInfo() {
        return SystemService.getPackageProcess().getInstallDockerApps();
    }

    public static List<ApplicationInfo> getInstallDockerApps() {
        // Each DockerAppInfo is flattened into one ApplicationInfo per docker it is installed in,
        // with that docker id in uid; a null list from the manager gives an empty result.
        List<DockerAppInfo> list = SystemService.getPackageProcess().getInstallDockerApps();
        List<ApplicationInfo> r = new ArrayList<ApplicationInfo>();
        if (list != null) {
            Iterator<ApplicationInfo> iteror;
            for (DockerAppInfo item : list) {
                iteror = item.Iterator();
                while (iteror.hasNext()) {
                    r.add(iteror.next());
                }

            }

        }
        return r;
    }

    public static void updateAppConfig(String packageName, int dockerId, AppConfig appConfig) {
        // The manager takes the docker id first, the reverse of this method's argument order.
        SystemService.getAppManager().updateAppConfig(dockerId, packageName, appConfig);
    }

    public static void updateDefaultConfig(AppConfig appConfig) {
        // The default config is stored under docker 0 with a fixed key in place of a package name.
        SystemService.getAppManager().updateAppConfig(0, "CONFIG_DEFALT", appConfig);
    }

    public static AppConfig getAppConfig(String packageName, int dockerId) {
        return SystemService.getAppManager().getAppConfig(dockerId, packageName);
    }

    public static ApplicationInfo getApplicationInfo(String packageName) {
        // Passes flags 0 and docker id -1, the same -1 used by the other single-argument forms.
        return SystemService.getPackageProcess().getApplicationInfo(packageName, 0, -1);
    }

    public static boolean isAppInstalled(String packageName) {
        // Installed means the -1 lookup returns a non-null ApplicationInfo.
        return (getApplicationInfo(packageName) != null);
    }

    public static ApplicationInfo getApplicationInfo(String packageName, long flag, int dockerId) {
        return SystemService.getPackageProcess().getApplicationInfo(packageName, flag, dockerId);
    }

    public static boolean isAppInstalled(String packageName, int dockerId) {
        // Same check limited to the given docker id.
        return (getApplicationInfo(packageName, 0, dockerId) != null);
    }

    @Deprecated
    public static boolean isLaunchApp(String packageName) {
        // Delegates with docker id -1.
        return isLaunchApp(packageName, -1);
    }

    public static boolean isLaunchApp(String packageName, int dockerId) {
        // True when getLaunchIntent resolves either an INFO or a LAUNCHER activity.
        return getLaunchIntent(packageName, dockerId) != null;
    }

    public static Intent getLaunchIntent(String pkg, int dockerId) {
        // First looks for an activity in the package declaring CATEGORY_INFO, and only when none
        // resolves swaps the category to CATEGORY_LAUNCHER and queries again in the same docker.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_INFO);
        intent.setPackage(pkg);
        List<ResolveInfo> ris = DockerSystemApi.queryIntentActivities2(intent, intent.resolveType(CoreContext.getInstance()), 0, dockerId);
        Log.e("ShortCutActivity", "getLaunchIntent: ris " + ris + " dockerId " + dockerId);
        // Otherwise, try to find a main launcher activity.
        if (ris == null || ris.size() <= 0) {
            // 应用窗口的图标居然在 CATEGORY_LAUNCHER
            intent.removeCategory(Intent.CATEGORY_INFO);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pkg);
            ris = DockerSystemApi.queryIntentActivities2(intent, intent.resolveType(CoreContext.getInstance()), 0, dockerId);
        }
        Log.e("ShortCutActivity", "getLaunchIntent: 2 ris " + ris);
        // A null or empty result from both queries means the package has no launchable activity
        // here.
        if (ris == null || ris.size() <= 0) {
            return null;
        }
        // Copies the query intent, keeping action MAIN and whichever category matched, and targets
        // the first resolved activity; NEW_TASK lets it start from a non-activity context.
        // Example: no INFO match and two launcher matches give an intent for the first launcher
        // activity.
        Intent newIntent = new Intent(intent);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.setClassName(pkg, ris.get(0).activityInfo.name);
        return newIntent;
    }

    public static boolean isAppRunning(String packageName, int dockerId) {
        return SystemService.getActivityManager().isAppRunning(packageName, dockerId);
    }

    public static int installDockerApp(String packageName, int dockerId, String apkPath,
                                       boolean fastInstall, boolean force) {
        return SystemService.getPackageProcess().installPackage(packageName, dockerId,
                apkPath, fastInstall, force);
    }

    public static boolean uninstallDockerApp(String packageName, int dockerId) {
        // This form removes the package from one docker only.
        return SystemService.getPackageProcess().uninstallPackageAsUser(packageName, dockerId);
    }

    public static boolean uninstallDockerApp(String packageName) {
        // The package-name-only form calls a different manager method that takes no docker id.
        return SystemService.getPackageProcess().uninstallPackage(packageName);
    }

    /**
     * 结束docker中所有进程
     */
    public static void stopDocker() {
        SystemService.getActivityManager().stopDocker();
    }

    /**
     * 清除docker中对应app的cache
     */
    public static void clearAppCacheData(String packageName, int dockerId) {
        // The app is killed before its files are deleted, so none of its processes run while they
        // are removed.
        killDockerApp(packageName, dockerId);
        CoreContext.deleteUserAppFiles(packageName, dockerId);
    }

    /**
     * 清除docker中对应app的数据
     */
    public static void clearAppData(String packageName, int dockerId) {
        killDockerApp(packageName, dockerId);
        // Same kill-then-delete order as clearAppCacheData, but calls deleteUserAppFilesAndCache
        // in place of deleteUserAppFiles.
        CoreContext.deleteUserAppFilesAndCache(packageName, dockerId);
    }

    /**
     * 结束Docker中指定app进程
     */
    public static void killDockerApp(String packageName) {
        // Docker id -1 is passed for the single-argument form.
        SystemService.getActivityManager().killDockerApp(packageName, -1);
    }

    public static void killDockerApp(String packageName, int dockerId) {
        SystemService.getActivityManager().killDockerApp(packageName, dockerId);
    }

    public static boolean startDockerApp(String packageName, int dockerId) {
        // launcherApp takes the docker id first.
        return SystemService.getActivityManager().launcherApp(dockerId, packageName);
    }

    public static boolean updateShortcut(String packagename, int userId, Bitmap bitmap, String shortcutTitle, String descriptionShortcut) {
        // Shortcut updates need Android O (API 26) or later; older versions only log and return
        // false, while createShortcut below has no such check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortCutHelp shortCutHelp = new ShortCutHelp(CoreContext.getInstance(), shortcutTitle, bitmap, packagename, userId);
            shortCutHelp.updateShortcuts(null, descriptionShortcut);
            return true;
        } else {
            LogX.logError("DockerApi", "updateShortcut error : Lower versions are not supported ");
            return false;
        }

    }

    public static void createShortcut(String packagename, int userId, Bitmap bitmap, String shortcutTitle, String descriptionShortcut) {
        ShortCutHelp shortCutHelp = new ShortCutHelp(CoreContext.getInstance(), shortcutTitle, bitmap, packagename, userId);
        shortCutHelp.createShortcut(null, descriptionShortcut);
    }

    public static String getAppNotificationAction() {
        return CoreContext.getInstance().getBadgeChangeAction();
    }

    public static void registerRedDotLisener(RedDotLisener redDotLisener) {
        CoreContext.getInstance().addRedDotListener(redDotLisener);
    }

    public static boolean setDockerTaskName(String packageName, int dockerId, String taskName) {
        return SystemService.getPackageProcess().setAppProcessName(dockerId, packageName, taskName);
    }

    public static String getDockerTaskName(String packageName, int dockerId) {
        return SystemService.getPackageProcess().getAppProcessName(dockerId, packageName);
    }


    public static File getExternalData(String packageName, int dockerId) {
        return CoreContext.getExternalAppDir(packageName, dockerId);
    }

    /**
     * 返回这个应用在指定docker中的data数据目录
     */
    public static File getDockerAppPath(String packageName, int dockerId) {
        return CoreContext.getUserAppDir(packageName, dockerId);
    }

    public static void copyAppData(String packageName, int userId, String copyOutPath) {
        Log.d(TAG, "copyAppData: " + packageName + " " + userId + " " + copyOutPath);
        // Example: out path /bak, user 2, package com.a give /bak/2/com.a/com.a.7z and
        // /bak/2/com.a/external/com.a.7z, the layout getCopyData reads back.
        File file = new File(copyOutPath, userId + File.separator + packageName);
        File dataFile = new File(file, packageName + ".7z");
        // zipFile skips either archive when its source directory is missing, and its result code
        // is ignored here.
        zipFile(getDockerAppPath(packageName, userId), dataFile.getPath());
        File sdFile = new File(file, "external/" + packageName + ".7z");
        zipFile(getExternalData(packageName, userId), sdFile.getPath());
        Log.d(TAG, "copyAppData: end  " + packageName + " " + userId + " " + copyOutPath);
    }

    public static ArrayList<Model> getCopyData(String copyOutPath) {
        ArrayList<Model> copyFileList = new ArrayList<>();
        // Accepts names that are an optional sign followed by digits, such as 0, 12 or -1; each
        // matching top-level entry is treated as a docker id.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                Log.e(TAG, "accept: " + name + " " + dir);
                return pattern.matcher(name).matches();
            }

        };

        File file = new File(copyOutPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles(filter);
            for (File f : files) {
                // The directory name is parsed as the docker id for every package found beneath
                // it.
                int userId = Integer.valueOf(f.getName());

                File[] dockerFiles = f.listFiles();
                for (File df : dockerFiles) {
                    // Only subdirectories become entries; a package directory yields a Model even
                    // when neither archive exists, with both files left null.
                    if (df.isDirectory()) {
                        String pkg = df.getName();
                        File dfData = new File(df, pkg + ".7z");
                        Model data = new Model(pkg, userId);
                        if (dfData.exists() && dfData.isFile()) {
                            data.setDataFile(dfData);
                        }
                        File dfSd = new File(df, "external/" + pkg + ".7z");
                        if (dfSd.exists() && dfSd.isFile()) {
                            data.setSdFile(dfSd);
                        }
                        copyFileList.add(data);
                    }
                }
            }
        }
        return copyFileList;
    }

    public static void restoreAppData(final int dockerId, String packageName, File dataDirPath, File externalDirPath) {
        Log.e(TAG, "restoreAppData: dockerId: " + dockerId + " pkg: " + packageName + " dataFile: " + dataDirPath + " sdFile: " + externalDirPath);
        // A null or missing archive skips that half of the restore, so a Model with only a data
        // file restores just the data directory.
        if (dataDirPath != null && dataDirPath.exists()) {
            Log.e(TAG, "restoreAppData: dataFile " + dataDirPath.getPath());
            Log.e(TAG, "restoreAppData: appPath  " + DockerApi.getDockerAppPath(packageName, dockerId).getParent());
            // Extraction targets the parent of the app's data directory, the directory above the
            // one copyAppData archived for this docker id.
            ZipProcess.extract(dataDirPath.getPath(), DockerApi.getDockerAppPath(packageName, dockerId).getParent());
        }
        if (externalDirPath != null && externalDirPath.exists()) {
            Log.e(TAG, "restoreAppData:  sdFile  " + externalDirPath.getPath());
            Log.e(TAG, "restoreAppData:  sdPath  " + DockerApi.getExternalData(packageName, dockerId).getParent());
            // External data is restored the same way, into the parent of the app's external
            // directory.
            ZipProcess.extract(externalDirPath.getPath(), DockerApi.getExternalData(packageName, dockerId).getParent());
        }

        Log.d(TAG, "restoreAppData: end  ");
    }

    public static void restoreAppData(Model model) {
        Log.d(TAG, "restoreAppData: start  " + model);
        restoreAppData(model.getUser(), model.getPackageName(), model.getDataFile(), model.getSdFile());
    }

    /**
     * Returns 0 without writing when the source is missing; otherwise creates the archive's parent
     * directories and returns ZipProcess's code from a compression at level 0.
     */
    private static int zipFile(File sourceFile, String outPath) {
        boolean isExist = sourceFile.exists();
        long startTime = System.currentTimeMillis();
        int r = 0;
        Log.e(TAG, "zipFile: sourceFile exists: " + isExist + " sourceFile: " + sourceFile.getPath() + " outPath: " + outPath);
        if (isExist) {
            File file = new File(outPath);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            Log.e(TAG, "zipFile: start: " + sourceFile.getPath());
            r = ZipProcess.compressWithLevel(sourceFile.getPath(), outPath, 0);
            Log.e(TAG, (System.currentTimeMillis() - startTime) + " zipFile: end: " + r + " " + new File(outPath).exists() + " " + outPath);
        }
        return r;
    }
}
