package com.ellano.duokai_box.activity.voice;

import android.util.Log;

import de.robv.android.xposed.XC_MethodHook;

public class MethodHook extends XC_MethodHook {

    /**
     * Bit flags: BOTH equals BEFORE | AFTER, so it passes both checks below.
     */
    public static final int BEFORE = 1;
    public static final int AFTER = 2;
    public static final int BOTH = 3;


    int flags;
    /**
     * Static: every constructor overwrites it, so all instances log under the most recently built
     * tag.
     */
    private static String tag = "MethodHook";

    public MethodHook(int flags, String tag) {
        this.flags = flags;
        this.tag = "MethodHook_" + tag;
    }

    @Override
    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
        if ((flags & AFTER) == AFTER) {
            // The RuntimeException is never thrown; it is passed to the log only to print the call
            // stack.
            Log.e(tag, "afterHookedMethod: " + param.method + " args : " + BaseHook.argsToString(param.args) + " return " + param.getResult(), new RuntimeException());
        }
    }

    @Override
    protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
        if ((flags & BEFORE) == 1) {
            Log.e(tag, "beforeHookedMethod: " + param.method + " args : " + BaseHook.argsToString(param.args), new RuntimeException());
        }
    }
}
