/*
 * Rewrites resource-based `Icon` objects so that they point at the host instead of their own
 * package. The static accessors read and write `Icon` instances, and `PROTO` holds what
 * `RefClass.construct` returns for `Icon`. When `mType` reads `RESOURCE`, `fixResourceIcon`
 * overwrites `mObj1`, `mInt1` and `mString1` with the host's resources, `R.drawable.app_icon` and
 * the host package name.
 */
package com.talvedor.vms.android.graphics;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Log;

import com.talvedor.app.R;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

@TargetApi(Build.VERSION_CODES.M)
public class IconHandler {
    /**
     * Type codes compared with the value read through `mType`; only `RESOURCE` leads to a rewrite,
     * and `BITMAP` is not read here.
     */
    public static final int BITMAP = 1;
    public static final int RESOURCE = 2;
    public static volatile Class<?> PROTO = RefClass.construct(IconHandler.class, Icon.class);
    public static volatile RefObject<Integer> mType;
    public static volatile RefObject<Object> mObj1;
    public static volatile RefObject<String> mString1;
    public static volatile RefObject<Integer> mInt1;

    public static void logStatus() {
        Log.e("init", "IconHandler: " + PROTO);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void fixResourceIcon(Icon icon,Context hostContext,boolean installInHost) {
        // Null icons are left untouched, such as a notification with no large icon.
        if (icon == null) {
            return;
        }
        // Point resource icons at the host's resources and app icon
        if(mType.get(icon) == RESOURCE){
             mObj1.set(icon,hostContext.getResources());
             mInt1.set(icon,R.drawable.app_icon);
             mString1.set(icon,hostContext.getPackageName());
        }
    }

}
