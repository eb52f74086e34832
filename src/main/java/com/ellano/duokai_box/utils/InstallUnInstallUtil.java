package com.ellano.duokai_box.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer through the app's file provider.
 */
public class InstallUnInstallUtil {
    /**
     * Same authority as Const.FILE_PROVIDER_AUTHORITY.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.ellano.duokai.fileprovider";

    public static void install(Context context, String apkPath) {
        installApk(context, apkPath);
    }

    public static void installApk(Context context, String apkPath) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
