/*
 * Copies the native libraries inside an APK into a directory for one ABI through
 * com.android.internal.content.NativeLibraryHelper, reached by reflection.
 * copyNativeBinaries(File, File, String) creates a helper Handle from the APK file, passes it to
 * the bound static copy method, and closes the handle afterwards. It returns the helper's int
 * result, or -1 when no handle is created or anything throws.
 */
package com.talvedor.vms.android;

import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

import java.io.Closeable;
import java.io.File;

public class NativeLibraryHandler {
    public static volatile Class<?> PROTO;

    public static class Handle {
        public static volatile Class<?> PROTO;
        @ClassTypeDesc(File.class)
        public static volatile RefMethod<Object> create;

        public static void logInit() {
            Log.e("init", "Handle: " + PROTO);
        }

        static {
            PROTO = RefClass.construct(Handle.class, new String[]{"com.android.internal.content.NativeLibraryHelper$Handle"});
        }
    }

    /**
     * Bound static copy method taking the handle, target directory and ABI and returning an int
     * code.
     */
    @ClassTypeDesc({Handle.class, File.class, String.class,})
    public static volatile RefMethod<Integer> copyNativeBinaries;

    public static int copyNativeBinaries(File apkPath, File sharedLibraryDir, String abi) {
        Object handle = null;
        try {
            handle = Handle.create.callStatic(apkPath);
            if (handle == null) {
                return -1;
            }
            return copyNativeBinaries.callStatic(handle, sharedLibraryDir, abi);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every exit, including the early -1 return where handle is
            // null; close failures are ignored so they cannot replace the returned value.
            if (handle instanceof Closeable) {
                try {
                    ((Closeable) handle).close();
                } catch (Throwable ignored) {
                }
            }
        }
        return -1;
    }

    /**
     * Calls Handle.logInit first so the nested class is initialized before the outer log line.
     */
    public static void logInit() {
        Handle.logInit();
        Log.e("init", "NativeLibraryHandler: " + PROTO);
    }

    static {
        PROTO = RefClass.construct(NativeLibraryHandler.class, new String[]{"com.android.internal.content.NativeLibraryHelper"});
    }
}
