package com.ellano.duokai_box.activity.voice;

import android.app.Application;
import android.util.Log;

import com.talvedor.app.config.AppConfig;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

public class DeviceInfoHook {

    private static final String TAG = "DeviceInfoHook";

    public static void init(Application application, String packageName, int userId, AppConfig appConfig) {
    }

    /**
     * One instance is shared by every hookAfter call. It only logs, at warning level, and never
     * changes the call.
     */
    static XC_MethodHook afterLogHook = new XC_MethodHook() {
        @Override
        protected void afterHookedMethod(MethodHookParam param) throws Throwable {
            super.afterHookedMethod(param);
            Log.w(TAG, "afterHookedMethod: " + param.method + " args : " + argsToString(param.args) + " return " + param.getResult());
        }
    };

    /**
     * Same layout as BaseHook.hookMethod: parameter types first, then the hook as the last
     * element. A null args array becomes empty.
     */
    public static void hookAfter(Class cls, String method, Object... args) {

        if (args == null) {
            args = new Object[]{};
        }
        Object[] params = new Object[args.length + 1];
        for (int i = 0; i < args.length; i++) {
            params[i] = args[i];
        }
        params[args.length] = afterLogHook;

        XposedHelpers.findAndHookMethod(cls, method, params);

    }

    /**
     * Same output as BaseHook.argsToString. For example, (true, null) gives " true null".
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

}
