// Stand-in for de.robv.android.xposed.XC_MethodHook (Xposed API, not served; a method-hooking runtime can't run on
// a JVM). Hooks are accepted by XposedHelpers/XposedBridge and never called here. afterHookedMethod runs after the
// method, beforeHookedMethod before.
package de.robv.android.xposed;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    public static class MethodHookParam {
        /** The hooked method or constructor. */
        public Member method;
        public Object[] args;
        private Object result;

        /** The method's result. */
        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }
    }
}
