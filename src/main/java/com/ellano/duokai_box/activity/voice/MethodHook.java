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
    protected void f(XC_MethodHook.MethodHookParam param) throws Throwable {
        if ((flags & AFTER) == AFTER) {
            // The RuntimeException is never thrown; it is passed to the log only to print the call
            // stack.
            Log.e(tag, "afterHookedMethod: " + param.c + " args : " + BaseHook.argsToString(param.args) + " return " + param.d(), new RuntimeException());
        }
    }

    @Override
    protected void h(XC_MethodHook.MethodHookParam param) throws Throwable {
        if ((flags & BEFORE) == 1) {
            Log.e(tag, "beforeHookedMethod: " + param.c + " args : " + BaseHook.argsToString(param.args), new RuntimeException());
        }
    }
}
