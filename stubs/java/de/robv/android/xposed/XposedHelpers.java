// Stand-in for de.robv.android.xposed.XposedHelpers (Xposed API, not served; no hooking runtime on a JVM):
// findAndHookMethod hooks a method, findAndHookConstructor a constructor (parameter types, then the XC_MethodHook
// last); both are accepted and do nothing.
package de.robv.android.xposed;

public final class XposedHelpers {
    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
    }

    public static void findAndHookConstructor(Class<?> clazz, Object... parameterTypesAndCallback) {
    }
}
