// Stand-in for com.xposed.hook.XposedHook (the hooking runtime's entry point, not served; it can't run on a JVM):
// init is accepted and does nothing.
package com.xposed.hook;

import android.app.Application;

public class XposedHook {
    public static void init(Application application) {
    }
}
