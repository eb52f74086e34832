package com.talvedor.vms.base;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import java.io.File;

/**
 * From Android 14 a dex file may be loaded only when it is read-only. Once a clone's application
 * is created, the code files it wrote into its code cache are made read-only so that its own
 * class loaders can load them.
 */
public class DexFileCompat {
    private static final String TAG = "DexFileCompat";

    public static void onApplicationCreated(Application application, String processName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || application == null) {
            return;
        }
        int count = setReadOnly(application.getCodeCacheDir());
        Log.d(TAG, processName + ": " + count + " code files made read-only");
    }

    private static int setReadOnly(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                count += setReadOnly(file);
            } else if (isCodeFile(file.getName()) && file.canWrite() && file.setReadOnly()) {
                count++;
            }
        }
        return count;
    }

    private static boolean isCodeFile(String name) {
        return name.endsWith(".dex") || name.endsWith(".jar") || name.endsWith(".apk");
    }
}
