// Stand-in for com.muugi.shortcut.setting.ShortcutPermission (muugi shortcut library, not served): whether this
// app may put shortcuts on the home screen. check(ctx) answers 0 granted, -1 denied, 1 ask each time, 2 unknown.
// MIUI keeps its own switch (app op 10017); elsewhere the launcher's support for pinned shortcuts decides.
package com.muugi.shortcut.setting;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import androidx.core.content.pm.ShortcutManagerCompat;

import java.lang.reflect.Method;

public class ShortcutPermission {
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = -1;
    public static final int PERMISSION_ASK = 1;
    public static final int PERMISSION_UNKNOWN = 2;

    private static final int OP_MIUI_INSTALL_SHORTCUT = 10017;
    private static final int MODE_MIUI_ASK = 5;

    public static int check(Context context) {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
                int mode = (int) check.invoke(ops, OP_MIUI_INSTALL_SHORTCUT, context.getApplicationInfo().uid, context.getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    return PERMISSION_GRANTED;
                } else if (mode == AppOpsManager.MODE_IGNORED) {
                    return PERMISSION_DENIED;
                } else if (mode == MODE_MIUI_ASK) {
                    return PERMISSION_ASK;
                }
                return PERMISSION_UNKNOWN;
            } catch (Exception e) {
                return PERMISSION_UNKNOWN;
            }
        }
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context) ? PERMISSION_GRANTED : PERMISSION_DENIED;
    }
}
