package com.ellano.duokai_box.activity.voice;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

public class BaseHook {

    /**
     * Shared by every subclass; MethodHooks copy it when constructed, so a later change to it only
     * affects hooks created after that change.
     */
    static String TAG = "BaseHook";

    /**
     * Hooks every overload with this name. The same logging applies to all of them.
     */
    public static void logBoth(Class cls, String method) {
        XposedBridge.hookAllMethods(cls, method, new MethodHook(MethodHook.BOTH, TAG));
    }

    public static void logAfter(Class cls, String method) {
        XposedBridge.hookAllMethods(cls, method, new MethodHook(MethodHook.AFTER, TAG));
    }

    public static void logBefore(Class cls, String method) {
        XposedBridge.hookAllMethods(cls, method, new MethodHook(MethodHook.BEFORE, TAG));
    }

    /**
     * Each argument gets a leading space and null prints as "null". For example, (1, "a") gives "
     * 1 a", and no arguments give "".
     */
    public static String argsToString(Object... args) {
        StringBuffer sb = new StringBuffer();
        if (args != null && args.length > 0) {
            for (Object a : args) {
                sb.append(" " + a);
            }
        }
        return sb.toString();
    }

    /**
     * The args are the parameter types. The hook object must be the last element of params, after
     * them.
     */
    public void hookMethod(Class cls, String method, Object... args) {
        if (args == null) {
            args = new Object[]{};
        }
        // A null varargs array was turned into an empty one above, so params always has room for
        // the hook.
        Object[] params = new Object[args.length + 1];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i];
        }
        params[args.length] = new MethodHook(MethodHook.AFTER, TAG);
        XposedHelpers.findAndHookMethod(cls, method, params);
    }

}
