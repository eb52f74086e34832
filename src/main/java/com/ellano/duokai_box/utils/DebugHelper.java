/*
 * Logging aids for inspecting code and files at runtime. They print each declared method of a
 * class looked up by name, list the class names inside a dex file, and walk a directory tree
 * logging file paths. Errors are printed or logged, not thrown. listDexEntries returns whatever it
 * collected, which is an empty list if the dex file could not be opened.
 */
package com.ellano.duokai_box.utils;

import android.util.Log;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DebugHelper {

    public static void logClassMethods(String name) {
        try {
            Class<?> classType = Class.forName(name);

            Log.e("debug", "classInfo-----start " + "---" + name);
            // getDeclaredMethods covers methods of every access level declared on this class, but
            // not inherited ones. Each is logged as return type, name and generic parameter types.
            Method[] methods = classType.getDeclaredMethods(); //调用getDeclaredFields是调用属性
            for (Method method : methods) {
                StringBuffer paramType = new StringBuffer();
                Type[] types = method.getGenericParameterTypes();
                for (int i = 0, len = types.length; i < len; i++) {
                    paramType.append(types[i].toString() + "   ");
                }
                Log.e("debug", "classInfo----- " + method.getReturnType().toString() + "   " + method.getName() + "  " + paramType.toString());
            }
            Log.e("debug", "classInfo-----end ");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static List<String> listDexEntries(String filePath) {
        List<String> list = new ArrayList<>();
        try {
            DexFile dexfile = new DexFile(filePath);
            Enumeration<String> entries = dexfile.entries();
            while (entries.hasMoreElements()) {
                list.add(entries.nextElement());
            }
            dexfile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void logFiles(String filePath) {
        File folder = new File(filePath);
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                // Recurses into subdirectories, so files at every depth are logged. A directory
                // that is empty or unreadable ends that branch silently.
                if (file.isDirectory()) logFiles(file.getAbsolutePath());
                else {
                    Log.e("debug", "LoadedApk-----" + " " + file.getAbsolutePath());
                }
            }

        } else {
            Log.e("debug", "attachBaseContext: " + "文件不存在!");
        }
    }
}
