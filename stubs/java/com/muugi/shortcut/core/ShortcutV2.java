// Stand-in for com.muugi.shortcut.core.ShortcutV2 (muugi shortcut library, not served): ShortcutV2.get() is the
// single instance; setting(ctx) opens the settings screen where the home-screen shortcut permission is switched
// (MIUI's permission editor there, the app's details screen elsewhere).
package com.muugi.shortcut.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class ShortcutV2 {
    private static final ShortcutV2 INSTANCE = new ShortcutV2();

    public static ShortcutV2 get() {
        return INSTANCE;
    }

    public void setting(Context context) {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            Intent miui = new Intent("miui.intent.action.APP_PERM_EDITOR")
                    .putExtra("extra_pkgname", context.getPackageName());
            if (start(context, miui)) {
                return;
            }
        }
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
