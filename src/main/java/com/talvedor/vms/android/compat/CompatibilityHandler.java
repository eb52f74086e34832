/*
 * Holds a reflection handle for the class named android.compat.Compatibility, given to
 * RefClass.construct as a string. logInit logs the resulting PROTO under the tag init.
 */
package com.talvedor.vms.android.compat;

import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

public class CompatibilityHandler {

    public static volatile Class<?> PROTO = RefClass.construct(CompatibilityHandler.class, "android.compat.Compatibility");

    public static volatile RefObject sCallbacks;

    public static void logInit() {
        Log.e("init", "CompatibilityHandler: " + PROTO);
    }

}
