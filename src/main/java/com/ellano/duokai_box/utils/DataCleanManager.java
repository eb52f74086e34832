package com.ellano.duokai_box.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Clears the app's own data: caches, databases, shared preferences and files, plus any extra
 * folders named by the caller (empty names are skipped).
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context, String... filePaths) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(new File(context.getApplicationInfo().dataDir, "databases"));
        deleteContents(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
        deleteContents(context.getFilesDir());
        for (String path : filePaths) {
            if (!TextUtils.isEmpty(path)) {
                deleteContents(new File(path));
            }
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
