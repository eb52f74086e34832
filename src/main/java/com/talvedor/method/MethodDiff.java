package com.talvedor.method;

import android.util.Log;

import com.talvedor.vms.base.MethodHandler;
import com.talvedor.vms.base.RefClass;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeSet;

/**
 * Lists the interface methods of a hooked class, less those a handler covers (when handlers are
 * given), so a hook shows what it leaves to the target.
 */
public class MethodDiff {
    private static final String TAG = "MethodDiff";

    public static TreeSet<String> collectInterfaces(Class<?> cls, Map<String, MethodHandler> handlers, boolean onlyDeclared) {
        TreeSet<String> names = new TreeSet<>();
        for (Class<?> itf : RefClass.getInterfaces(cls)) {
            for (Method method : onlyDeclared ? itf.getDeclaredMethods() : itf.getMethods()) {
                if (handlers == null || !handlers.containsKey(method.getName())) {
                    names.add(method.getName());
                }
            }
        }
        Log.d(TAG, cls.getName() + " unhandled: " + names);
        return names;
    }
}
