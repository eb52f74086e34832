/*
 * Checks whether invoking `isProjected` on a `LayerDrawable` instance throws, using a method
 * accessor resolved through `RefClass`.
 */
package com.talvedor.vms.android.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

public class LayerDrawableHandler {
    public static volatile Class<?> PROTO = RefClass.construct(LayerDrawableHandler.class, LayerDrawable.class);
    public static volatile RefMethod<Boolean> isProjected;

    public static void logStatus() {
        Log.e("init", "LayerDrawableHandler: " + PROTO);
    }


    /**
     * Returns false only when the drawable is a `PROTO` instance, `isProjected` is set and the
     * call throws. A null drawable or a non-`LayerDrawable` yields true, and the value
     * `isProjected` returns is discarded.
     */
    public static boolean isProjectedSafe(Drawable drawable) {
        if (PROTO.isInstance(drawable) && isProjected != null) {
            try {
                isProjected.call(drawable);
            } catch (Throwable e) {

                return false;
            }
        }
        return true;
    }

}
