// Stand-in for de.robv.android.xposed.XposedBridge (Xposed API, not served; no hooking runtime on a JVM): hooks
// are accepted and do nothing.
package de.robv.android.xposed;

public final class XposedBridge {
    public static void hookAllMethods(Class<?> hookClass, String methodName, XC_MethodHook callback) {
    }
}
