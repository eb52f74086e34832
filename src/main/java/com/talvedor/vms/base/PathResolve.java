package com.talvedor.vms.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.system.ErrnoException;
import android.system.Os;
import android.util.ArraySet;
import android.util.Log;

import com.talvedor.app.R;
import com.talvedor.app.config.AppConfig;
import com.talvedor.app.context.CoreContext;

import java.io.File;
import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds a map from paths the plugin sees to per-user sandbox paths, and hands it to native code
 * through environment variables.
 */
public final class PathResolve {

    private static final String TAG = "PathResolve";
    private static final String PATH_PAIR_ENV = "DOCKER_PATH_PAIR";
    private static final String LIB_PREFIX_ENV = "DOCKER_LIB_PREFIX";
    private static final String APP_LIBPATH_ENV = "DOCKER_APP_LIBPATH";
    private static final String KEEP_PATH_ENV = "DOCKER_KEEP_PATH";

    /**
     * Keys and values are stored without a trailing slash. Absolute pairs are also stored a second
     * time without the leading slash.
     */
    private final ConcurrentHashMap<String, String> pathMap = new ConcurrentHashMap<>();
    /**
     * This set is static, so every instance adds to and exports the same set. Adding a path twice
     * keeps one entry.
     */
    private static final ArraySet<String> keepPaths = new ArraySet<>();

    CoreContext coreContext;
    Context context;

    private void addAppPaths() {
        String pkg = coreContext.getPluginName();
        int userId = coreContext.getVersionCode();
        int duserId = coreContext.getPluginUserId();
        String userAppDir = CoreContext.getUserAppDir(pkg, userId).getPath();
        String userDataAppsAppDir = CoreContext.getUserDeAppDir(pkg, userId).getPath();
        String libDir = CoreContext.getAppLibDir(pkg).getAbsolutePath();
        AppConfig appConfig = coreContext.getAppConfig();
        if (appConfig != null) {
            if (appConfig.isWifiAddressHook()) {
                File fileMac = CoreContext.getWifiMacFile(userId);
                if (fileMac != null && fileMac.exists()) {
                    String _serMac = fileMac.getPath();
                    String format = coreContext.getResources().getString(R.string.wifi_addr);
                    String[] array = coreContext.getResources().getStringArray(R.array.wifitype);
                    for (String t : array) {
                        // Redirect each wifi address path to the per-user MAC file
                        addPathPair(String.format(format, t), _serMac);
                    }
                }
            }
        }
        // The host's own dataDir gets the same target as /data/data/<pkg>, so both spellings
        // resolve to one directory.
        ApplicationInfo app_info = context.getApplicationInfo();
        addPathPair("/data/data/" + pkg, userAppDir);
        addPathPair(app_info.dataDir, userAppDir);
        addPathPair("/data/user_de/" + duserId + "/" + pkg, userDataAppsAppDir);
        // "/sdcard/" and "/storage/emulated/0/" lose their trailing slash in addPathPair and share
        // one target.
        addPathPair("/sdcard/", CoreContext.getExternalUserDir(userId).getAbsolutePath());
        addPathPair("/storage/emulated/0/", CoreContext.getExternalUserDir(userId).getAbsolutePath());
    }

    private void addExternalPaths() {
        String pkg = coreContext.getPluginName();
        String libDir = CoreContext.getAppLibDir(pkg).getAbsolutePath();

        int userId = coreContext.getVersionCode();

        File ext = coreContext.getExternalCacheDir();
        String sdcardpath = null;
        if (ext != null && ext.exists()) {
            // Cuts "data/<host package>/cache" out of the path to leave the "Android/" root.
            // Example: "/storage/emulated/0/Android/data/h/cache" becomes
            // "/storage/emulated/0/Android/".
            sdcardpath = ext.getPath().replace("data/" + coreContext.getPackageName() + "/cache", "");
        }

        String[] array = coreContext.getResources().getStringArray(R.array.androidData);
        File obbDir = coreContext.getObbDir();

        //Always create these dirs
        for (String tmparg : array) {
            createDir(sdcardpath + tmparg);
        }
        addPathPair(CoreContext.getUserLibDir(userId, pkg).getPath(), libDir);
        addSystemConfigPaths();
    }

    private void addSystemConfigPaths() {
        String separatorChar = File.separator;
        String UTSystemConfigGlobal = ".UTSystemConfig" + separatorChar + "Global";
        String sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath() + separatorChar;
        String path = coreContext.getExternalFilesDir(coreContext.getVersionCode() + "").getPath();
        String system_config_path = sdcardpath + UTSystemConfigGlobal;
        String system_config_path_target = path + UTSystemConfigGlobal;
        addPathPair(system_config_path, system_config_path_target);
        addPathPair(sdcardpath + ".DataStorage", path + ".DataStorage");
    }

    private void createDirs() {
        int userId = coreContext.getVersionCode();
        String pkg = coreContext.getPluginName();
        File sdcard = CoreContext.getExternalUserDir(userId);
        sdcard.mkdirs();
        File android = new File(sdcard, "/Android");
        new File(android, "obb" + "/" + pkg).mkdirs();
        new File(android, "obj" + "/" + pkg).mkdirs();
        new File(android, "media" + "/" + pkg).mkdirs();
        File data = new File(android, "data" + "/" + pkg);
        Log.i(TAG, "createDir: " + data);
        new File(data, "cache").mkdirs();
        new File(data, "files").mkdirs();
    }

    /**
     * The format needs a %s for the package name. Example: ".../Android/data/%s" maps
     * ".../Android/data/<plugin>" to ".../Android/data/<host>/<versionCode>/<plugin>".
     */
    private void createDir(String format) {
        // Path as seen by the plugin
        String targetpath = String.format(format, coreContext.getPluginName());
        // Per-user directory created under the host package
        String createpath = String.format(format, coreContext.getPackageName()) + "/" + coreContext.getVersionCode() + "/" + coreContext.getPluginName();
        File externalfile = new File(createpath);
        if (!externalfile.exists()) {
            boolean mdir = externalfile.mkdirs();
            Log.e("debug", " file.mkdirs = " + mdir + " " + createpath);
        }

        // The pair is registered even when mkdirs fails.
        addPathPair(targetpath, createpath);
    }

    /**
     * Entries are joined with ':' and ',', so a path that contains either character cannot be
     * split apart again.
     */
    private void setEnvironment() {
        // Path pairs are exported as "origin:target," entries, keep paths as "path:" entries
        StringBuffer sb = new StringBuffer();
        StringBuffer sbKeep = new StringBuffer();
        // keySet() through AbstractMap returns a plain Set
        for (String k : ((AbstractMap<String, String>) pathMap).keySet()) {
            sb.append(k + ":" + pathMap.get(k) + ",");
        }
        for (String s : keepPaths) {
            sbKeep.append(s + ":");
        }
        try {
            Os.setenv(PATH_PAIR_ENV, sb.toString(), true);
            Os.setenv(KEEP_PATH_ENV, sbKeep.toString(), true);
            Os.setenv(APP_LIBPATH_ENV, context.getApplicationInfo().nativeLibraryDir, true);
            // APP_LIBPATH uses the host's native library dir. LIB_PREFIX uses the plugin's dir
            // plus "/libvms".
            Os.setenv(LIB_PREFIX_ENV, coreContext.getApplicationInfo().nativeLibraryDir + "/libvms", true);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
    }

    public void addKeepPaths() {
        addKeepPath(CoreContext.getExternalDir().getAbsolutePath());
        addKeepPath("/sdcard/docker/");
        addKeepPath("/storage/emulated/0/docker/");
        addKeepPath("/storage/emulated/0/tencent/");
        addKeepPath("/sdcard/tencent");
        addKeepPath("/storage/emulated/0/DCIM/");
        addKeepPath("/storage/emulated/0/相机/");
        addKeepPath("/storage/emulated/0/截屏/");
        addKeepPath("/storage/emulated/0/Pictures/");
        addKeepPath("/storage/emulated/0/Screenshots/");
        addKeepPath("/storage/emulated/0/Music/");
        addKeepPath("/storage/emulated/0/Images/");

    }

    public void addKeepPath(String path) {
        keepPaths.add(path);
    }

    /**
     * Only one trailing slash is removed. A later pair with the same origin replaces the earlier
     * one. Example: ("/sdcard/", "/x/u0/") stores "/sdcard"->"/x/u0" and "sdcard"->"x/u0".
     */
    public void addPathPair(String origin, String target) {
        if (origin.endsWith("/")) {
            origin = origin.substring(0, origin.length() - 1);
        }
        if (target.endsWith("/")) {
            target = target.substring(0, target.length() - 1);
        }
        pathMap.put(origin, target);

        if (origin.startsWith("/")) {
            if (target.startsWith("/")) {
                pathMap.put(origin.substring(1), target.substring(1));
            }
        }
    }

    /**
     * setEnvironment must run last because it takes a snapshot of both collections. Pairs added
     * later are not exported until it runs again.
     */
    public void setup() {
        // Create sandbox dirs
        createDirs();
        // Add bypass paths
        addKeepPaths();
        // Add sandbox paths
        addAppPaths();

        // Set path pairs to native
        setEnvironment();
    }
    public PathResolve(CoreContext coreContext, Context context) {
        this.coreContext = coreContext;
        this.context = context;
    }

    /**
     * Only parents of the path are looked up, never the full path, from the longest parent down;
     * the first match wins. Example: with "/sdcard"->"/x/u0", "/sdcard/a/b" tries "/sdcard/a",
     * then "/sdcard", and returns "/x/u0/a/b". A path without '/' comes back unchanged.
     */
    public String resolvePath(String path) {
        if (path == null) {
            return path;
        }
        String parent = path;
        String target = null;

        int split = parent.lastIndexOf("/");
        while (split >= 0) {
            parent = parent.substring(0, split);
            target = pathMap.get(parent);
            if (target != null) {
                break;
            }
            split = parent.lastIndexOf("/");
        }
        if (target != null) {
            return target + path.substring(parent.length());
        }
        return path;
    }
}
