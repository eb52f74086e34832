/*
 * Acts as a content-provider RPC channel between this app and a plugin package. Static methods on
 * the calling side put arguments in a Bundle and send them with
 * CoreContext.callProviderByAuthority to the plugin authority. On the receiving side, call() picks
 * a private handler by matching the method string against ACTIONS. The handlers install an APK
 * passed as a file descriptor, kill processes, uninstall or delete packages, zip per-user app
 * data, and back up or restore app data through DockerApi. Files are exposed as FileProvider URIs
 * granted to the plugin package. Both sides refer to actions by array index, so the order of
 * ACTIONS fixes which handler each static method reaches.
 */
package com.talvedor.app.component;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.talvedor.DockerApi;
import com.talvedor.DockerFileModel;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.NativeLibraryHandler;
import com.talvedor.vms.helper.FileUtils;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PluginHelper extends ContentProvider {
    private static String TAG = "PluginHelper";
    /**
     * Method names accepted by call(). Callers pick them by index, for example ACTIONS[4] is
     * "start" and ACTIONS[10] is "copyAppData", so reordering or inserting entries reroutes every
     * caller.
     */
    private static final String[] ACTIONS = { "killProcess", "copy", "uninstall", "clean", "start", "startProcess", "getAppData", "getPathUris", "deletePackage", "paste", "copyAppData" };
    public static final String USER_ZIP = "USER_ZIP";

    /**
     * Returns a URI under this app's "<package>.fileprovider" authority and grants the plugin
     * package read and write access to it. A null or missing file returns null instead, so a
     * DockerFileModel built from this may carry null URIs.
     */
    private static Uri getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri FileProviderU = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Log.e(TAG, "FileProviderU: " + FileProviderU);
            Log.e(TAG, "CoreContext.getInstance().getPluginPackageName(): " + CoreContext.getInstance().getPluginPackageName());
            context.grantUriPermission(CoreContext.getInstance().getPluginPackageName(), FileProviderU, Intent.FLAG_GRANT_READ_URI_PERMISSION |Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return FileProviderU;
        } else {
            return null;
        }
    }

    /**
     * Treats each child of userParentPath whose name parses as an integer as a user directory. For
     * each one it zips "<userId>/<packgetName>" into a sibling "<packgetName>.zip" and appends a
     * UriModel for that zip to list. A missing parent or an unlistable directory adds nothing. A
     * failed zip is logged and skipped, so one bad user does not stop the others.
     */
    private void collectAppZips(ArrayList<UriModel> list, String packgetName, String userParentPath){
        File userParent = new File(userParentPath);
        Log.d(TAG, "getAppData: userParentPath exists " + userParent.exists() + " " + userParent.getPath());
        if (userParent.exists()) {
            File[] userFiles = userParent.listFiles();
            Log.d(TAG, "getAppData: userFiles " + userFiles);
            if (userFiles != null) {
                Log.d(TAG, "getAppData: userFiles .length " + userFiles.length);
            }
            if (userFiles == null) {
                return;
            }
            for (File userPath : userFiles) {
                Log.d(TAG, "getAppData: userPath existes " + userPath.exists() + " isDirectory " + userPath.isDirectory() + "  "+ userPath.getPath());
                String name = userPath.getName();
                try {
                    // The parsed value is discarded; this only filters names. An entry such as
                    // "cache" throws here and is skipped.
                    Integer.valueOf(name);
                } catch (Throwable t) {
                    t.printStackTrace();
                    continue;
                }
                if (userPath.exists() && userPath.isDirectory()) {
                    File packagePath = new File(userPath, packgetName);
                    Log.d(TAG, "getAppData: packagePath existes " + packagePath.exists() + " isDirectory " + packagePath.isDirectory() + "  " + packagePath.getPath());
                    if (packagePath.exists() && packagePath.isDirectory()) {
                        try {
                            // The archive sits next to the package directory, for example
                            // ".../0/com.example" zips to ".../0/com.example.zip".
                            String zipPath = packagePath.getPath() + ".zip";
                            ZipUtils.zip(packagePath.getPath(), zipPath);
                            UriModel uriModel = toUriModel(new File(zipPath));
                            if (uriModel != null) {
                                list.add(uriModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }



    /**
     * The "start" action is answered by call() with an empty Bundle, so any non-null reply means
     * the plugin's provider process was reached.
     */
    public static boolean startPlugin() {
        Bundle reuslt = CoreContext.getInstance().callProviderByAuthority(getAuthority(), ACTIONS[4], null, new Bundle(), 1);
        return reuslt != null;
    }

    /**
     * Uninstalls packageName for every id in the array. It returns null whether or not anything
     * ran, so the caller gets no status.
     */
    private Bundle clean(Bundle bundle) {
        int[] userIds = bundle.getIntArray(Constants.EXTRA_USER_ID);
        String packageName = bundle.getString(Constants.EXTRA_PACKAGE_NAME);
        if (packageName != null && userIds != null) {
            for (int userId : userIds) {
                CoreContext.uninstallPackage(packageName, userId);
            }
        }
        return null;
    }

    /**
     * Copies in 1 KB chunks and flushes after each write. Both streams are closed when the read
     * loop ends; an IOException is logged and not rethrown.
     */
    public static void copyStream(InputStream is, FileOutputStream os) {
        byte[] buffer = new byte[1024];
        int length = 0;
        try {
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                os.flush();
            }
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receiving side of "copyAppData". It has DockerApi copy the package's data for userId into
     * this app's external cache, then builds URIs for the archive paths that copy is expected to
     * produce. The same bundle is returned with the model added under EXTRA_FILE_MODEL.
     */
    private Bundle doBackupAppData(Bundle bundle) {
        File res = getContext().getExternalCacheDir();
        String dir = res.getAbsolutePath();
        int userId = bundle.getInt(Constants.EXTRA_USER_ID);
        String packageName = bundle.getString(Constants.EXTRA_PACKAGE_NAME);

        DockerApi.copyAppData(packageName, userId, dir);
        DockerFileModel fileModel = buildDockerFileModel(userId, packageName, dir, getContext());
        bundle.putParcelable(Constants.EXTRA_FILE_MODEL, fileModel);
        return bundle;
    }

    /**
     * Calling side of a backup: the plugin produces the archives, then restoreAppData runs locally
     * on the returned model, copying any content URIs into this context's cache before restoring.
     */
    public static void backupAppData(int userId, String packageName, Context context) {
        Bundle param = new Bundle();
        param.putInt(Constants.EXTRA_USER_ID, userId);
        param.putString(Constants.EXTRA_PACKAGE_NAME, packageName);
        Bundle value = CoreContext.getInstance().callProviderByAuthority(getAuthority(), ACTIONS[10], null, param, 1);
        if (value != null) {
            restoreAppData(value, context);
        }
    }

    /**
     * Returns null in every case, so deletePackage cannot tell whether the delete happened.
     */
    private Bundle handleDeletePackage(Bundle bundle) {
        String packageName = bundle.getString(Constants.EXTRA_PACKAGE_NAME);
        if (packageName == null) {
            return null;
        }
        CoreContext.deletePackage(packageName);
        return null;
    }

    public static void deletePackage(String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.EXTRA_PACKAGE_NAME, packageName);
        CoreContext.getInstance().callProviderByAuthority(getAuthority(), ACTIONS[8], null, bundle, 1);
    }

    /**
     * Receiving side of "getAppData". It zips the package's per-user directories under two roots,
     * the external app directory and CoreContext's data user directory, and returns every archive
     * URI under "list" in the request bundle.
     */
    private Bundle queryAppData(Bundle bundle) {
        Log.i(TAG, " getAppData: " + bundle);
        ArrayList<UriModel> list = new ArrayList<>();
        String packgetName = bundle.getString("package");
        File userParent = getContext().getExternalCacheDir();
        // Removing "/cache" turns the external cache path ".../Android/data/<pkg>/cache" into the
        // app's external root ".../Android/data/<pkg>". String.replace removes every occurrence of
        // "/cache", not just the last one.
        String userParentPath = userParent.getPath().replace("/cache", "");
        collectAppZips(list, packgetName, userParentPath);
        collectAppZips(list, packgetName, CoreContext.getDataUserDir().getPath());

        bundle.putParcelableArrayList("list", list);
        return bundle;
    }

    public static Bundle getAppData(String packageName) {
        Log.i(TAG, " getAppData: " + packageName);
        Bundle b = new Bundle();
        // The key "package" must match what queryAppData reads.
        b.putString("package", packageName);
        String authority = getAuthority();
        Log.i(TAG, " getAppData: authority " + authority);
        return CoreContext.getInstance().callProviderByAuthority(authority, ACTIONS[6], null, b, 1);
    }

    private static String getAuthority() {
        return CoreContext.getInstance().getPluginAuthority();
    }

    /**
     * Expects archives at "<dir>/<userId>/<pkg>/<pkg>.7z" for data and
     * "<dir>/<userId>/<pkg>/external/<pkg>.7z" for external storage. For example, user 0 and
     * package "a.b" give "dir/0/a.b/a.b.7z" and "dir/0/a.b/external/a.b.7z".
     */
    private static DockerFileModel buildDockerFileModel(int userId, String packageName, String dir, Context context) {
        File uDir = new File(dir, userId + "");
        File apk = new File(uDir, packageName+ File.separator + packageName + ".7z");
        File sd = new File(uDir, packageName + File.separator + "external" + File.separator + packageName + ".7z");
        Uri apkUri = getFileUri(context, apk);
        Uri sdUri = getFileUri(context, sd);
        DockerFileModel fileModel = new DockerFileModel(userId, packageName, apkUri, sdUri);
        Log.e(TAG, "getDockerFileModel: " + fileModel);
        return fileModel;
    }

    /**
     * Puts one UriModel per direct child under "list" only when file is a listable directory. A
     * missing path, a plain file or an unreadable directory leaves result untouched.
     */
    private void collectFileUris(Bundle result, File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            ArrayList<UriModel> list = new ArrayList<>();
            for (File f : files) {
                Log.i(TAG, "getFileUris: f " + f);
                list.add(toUriModel(f));
            }
            result.putParcelableArrayList("list", list);
        }
    }

    /**
     * Returns null for an empty path, otherwise the request bundle itself, with "list" added when
     * the path is a directory.
     */
    private Bundle handlePathUris(Bundle bundle) {
        String path = bundle.getString("path");
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        collectFileUris(bundle, new File(path));
        return bundle;
    }

    public static Bundle getPathUris(String path) {
        Bundle b = new Bundle();
        b.putString("path", path);
        return CoreContext.getInstance().callProviderByAuthority(getAuthority(), ACTIONS[7], null, b, 1);
    }

    /**
     * Pairs a FileProvider URI, granted to the plugin package, with the file's path as the plugin
     * would see it. Every "/<this package>/" segment is replaced by "/<plugin package>/". For
     * example, ".../data/<host>/0/x.zip" becomes ".../data/<plugin>/0/x.zip". Returns null for a
     * missing file.
     */
    private UriModel toUriModel(File file) {
        String outAppPkgName = getContext().getPackageName();
        String inPkgName = CoreContext.getInstance().getPluginPackageName();
        if (!file.exists()) {
            return null;
        }
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        String path = file.getPath();
        path = path.replace("/" + outAppPkgName + "/", "/" + inPkgName + "/");
        UriModel model = new UriModel(uri, path, file.isDirectory());
        getContext().grantUriPermission(inPkgName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return model;
    }

    /**
     * Receiving side of "copy". It copies the APK from EXTRA_FILE_DESCRIPTOR to the package's APK
     * file, extracts native libraries for the configured ABI into the package lib directory, then
     * loads the file as dex. The result is true only if every step finishes without an exception.
     * The descriptor is closed in all cases once both arguments are present.
     */
    public static Bundle installPlugin(Bundle bundle) {
        ParcelFileDescriptor pfd = bundle.getParcelable(Constants.EXTRA_FILE_DESCRIPTOR);
        String packgetName = bundle.getString(Constants.EXTRA_PACKAGE_NAME);
        boolean result = false;
        if (pfd != null && packgetName != null) {
            File targetFile = CoreContext.getPackageApkFile(packgetName);
            try {
                FileInputStream inputStream = new FileInputStream(pfd.getFileDescriptor());
                FileUtils.copyFile(inputStream, targetFile);
                try {
                    inputStream.close();
                } catch (Exception e) {

                }
                File dir = CoreContext.getPackageLibDir(packgetName);
                // Libraries are extracted from the copied APK, so this must follow the copy above.
                NativeLibraryHandler.copyNativeBinaries(targetFile, dir, CoreContext.getInstance().getNativeAbi());
                // From O onward a DexClassLoader is built over the APK; earlier versions use
                // DexFile.loadDex. Either way the loader is not kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DexClassLoader dexClassLoader = new DexClassLoader(targetFile.getPath(),null,null,PluginHelper.class.getClass().getClassLoader());
                }else {
                    DexFile.loadDex(targetFile.getPath(), null, 0);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean(Constants.EXTRA_RESULT, result);
        return bundle1;
    }

    /**
     * Calling side of "copy". It opens path read-only and passes the descriptor in the call
     * bundle. The local descriptor is closed once the call returns or throws. Returns false on an
     * IOException or when the plugin gives no reply.
     */
    public static boolean copyFileToPlugin(String path, String packageName) {
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            Bundle pamars = new Bundle();
            pamars.putParcelable(Constants.EXTRA_FILE_DESCRIPTOR, pfd);
            pamars.putString(Constants.EXTRA_PACKAGE_NAME, packageName);
            Bundle bundle;
            try {
                bundle = CoreContext.getInstance().callProviderByAuthority(getAuthority(), ACTIONS[1], null, pamars, 1);
            } finally {
                pfd.close();
            }
            if (bundle != null) {
                return bundle.getBoolean(Constants.EXTRA_RESULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private Bundle killProcesses(Bundle bundle) {
        // "target" may hold one Integer pid or an int[] of pids; any other type is ignored and
        // nothing is killed.
        Object target = bundle.get("target");
        if (target instanceof Integer) {
            Process.killProcess((Integer) target);
        } else if (target instanceof int[]) {
            int[] pids = (int[]) target;
            for (int pid : pids) {
                Process.killProcess(pid);
            }
        }
        return null;
    }

    public static void killProcess(int pid) {
        Bundle params = new Bundle();
        params.putInt("target", pid);
        CoreContext.getInstance().callProviderByAuthority(getAuthority(), ACTIONS[0], null, params, 1);
    }

    /**
     * Sets the class loader first so the Bundle can unmarshal the DockerFileModel parcelable. Each
     * URI is then turned into a local file: data goes to the cache root and external data under
     * "external/". DockerApi then restores from those files. Always returns null.
     */
    private static Bundle restoreAppData(Bundle bundle, Context  context) {
        bundle.setClassLoader(DockerFileModel.class.getClassLoader());
        DockerFileModel fileModel = bundle.getParcelable(Constants.EXTRA_FILE_MODEL);
        Log.e(TAG, "paste: " + fileModel);
        File dataFile = resolveFile(context, fileModel.getDataFile() , "");
        File sdFile = resolveFile(context, fileModel.getSdFile() , "external/");
        DockerApi.restoreAppData(fileModel.getUser(), fileModel.getPackageName(), dataFile, sdFile);

        return null;
    }

    /**
     * Calling side of "paste". It builds URIs for the archives under dir, grants them to the
     * plugin and asks the plugin to restore from them; any failure is only logged.
     */
    public static void pasteAppData(int userId, String packageName, String dir, Context context) {
        try {
            DockerFileModel fileModel = buildDockerFileModel(userId, packageName, dir, context);
            Bundle bundle = new Bundle();
            bundle.putParcelable(Constants.EXTRA_FILE_MODEL, fileModel);
            CoreContext.getInstance().callProviderByAuthority(getAuthority(), ACTIONS[9], null, bundle, 1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The user id defaults to 0 when absent, because Bundle.getInt returns 0 for a missing key. A
     * missing package returns null, which uninstallApp reports as false.
     */
    private Bundle handleUninstall(Bundle bundle) {
        int userId = bundle.getInt(Constants.EXTRA_USER_ID);
        String packageName = bundle.getString(Constants.EXTRA_PACKAGE_NAME);
        if (packageName == null) {
            return null;
        }
        CoreContext.uninstallPackage(packageName, userId);
        Bundle b = new Bundle();
        b.putBoolean(Constants.EXTRA_RESULT, true);
        return b;
    }

    public static boolean uninstallApp(String pkgName, int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.EXTRA_USER_ID, userId);
        bundle.putString(Constants.EXTRA_PACKAGE_NAME, pkgName);
        bundle = CoreContext.getInstance().callProviderByAuthority(getAuthority(), ACTIONS[2], null, bundle, 1);
        if (bundle != null) {
            return bundle.getBoolean(Constants.EXTRA_RESULT);
        }
        return false;
    }

    /**
     * Dispatches on the method name; an unknown name returns null. "start" needs no handler, since
     * a non-null empty reply is the answer.
     */
    @Override
    public Bundle call( String method, String arg, Bundle extras) {
        if (ACTIONS[0].equals(method)) {
            return killProcesses(extras);
        } else if (ACTIONS[1].equals(method)) {
            return installPlugin(extras);
        } else if (ACTIONS[2].equals(method)) {
            return handleUninstall(extras);
        } else if (ACTIONS[3].equals(method)) {
            return clean(extras);
        } else if (ACTIONS[4].equals(method)) {
            return new Bundle();
        } else if (ACTIONS[5].equals(method)) {
            // "startProcess" forwards a "start" call to the authority named in EXTRA_AUTHORITY,
            // passing the extras along, so that provider's process gets started.
            String pklName = extras.getString(Constants.EXTRA_AUTHORITY);
            return CoreContext.getInstance().callProviderByAuthority(pklName, ACTIONS[4], null, extras, 5);
        } else if (ACTIONS[6].equals(method)) {
            return queryAppData(extras);
        } else if (ACTIONS[7].equals(method)) {
            return handlePathUris(extras);
        } else if (ACTIONS[8].equals(method)) {
            return handleDeletePackage(extras);
        } else if (ACTIONS[9].equals(method)) {
            return  restoreAppData(extras, getContext());
        } else if (ACTIONS[10].equals(method)) {
            return  doBackupAppData(extras);
        }
        return null;
    }

    /**
     * Makes a local File from a URI. A "file" URI maps straight to its path. A "content" URI is
     * streamed through the ContentResolver into "<external cache>/<prefix><DISPLAY_NAME>",
     * creating parent directories as needed. Returns null for null arguments, any other scheme, an
     * empty cursor or a failed copy.
     */
    public static File resolveFile(Context context, Uri uri, String prefix) {
        File f = null;
        if (uri != null && context != null) {
            // File scheme
            if (uri.getScheme().equals("file")) {
                f = new File(uri.getPath());
            }
            // Content scheme: copy the content into the external cache dir
            else if (uri.getScheme().equals("content")) {
                ContentResolver cr = context.getContentResolver();
                Cursor metaCursor = cr.query(uri, null, null, null, null);
                try {
                    if (metaCursor.moveToFirst()) {
                        String filename = metaCursor.getString(metaCursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                        try {
                            InputStream in = cr.openInputStream(uri);
                            try {
                                File dir = context.getExternalCacheDir();
                                // With prefix "external/" and the name "a.7z" the target is
                                // "<cache>/external/a.7z", which keeps the external-storage copy
                                // apart from the data copy "<cache>/a.7z".
                                File target = new File(dir.getAbsolutePath(), prefix + filename);
                                File p = target.getParentFile();
                                if (!p.exists()) {
                                    p.mkdirs();
                                }

                                FileOutputStream out = new FileOutputStream(target);
                                try {
                                    byte[] buffer = new byte[1024];
                                    int length;
                                    while ((length = in.read(buffer)) != -1) {
                                        out.write(buffer, 0, length);
                                    }
                                } finally {
                                    out.close();
                                }
                                f = target;
                            } finally {
                                in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    metaCursor.close();
                }
            }
        }
        return f;
    }

    /**
     * The table-style provider methods do nothing; all work in this class goes through call().
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
