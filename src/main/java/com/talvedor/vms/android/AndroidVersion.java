/*
 * Compares the running device's API level with a threshold: isSdkAtLeast answers true when the
 * device level is strictly above the threshold, or equal to it on a preview build, and each
 * fixed-level helper delegates to it, while isAfterApi29 only compares the integer passed in.
 */
package com.talvedor.vms.android;

import android.os.Build;

public class AndroidVersion {
    public static boolean isSdkAtLeast(int sdkInt) {
        int currentSdk = Build.VERSION.SDK_INT;
        if (currentSdk > sdkInt) {
            return true;
        }
        // Equal levels count only when PREVIEW_SDK_INT is above zero; e.g. device 33 asking 33 is
        // true only on a preview build, and any Throwable from reading the field gives false.
        try {
            return Build.VERSION.PREVIEW_SDK_INT > 0
                    && currentSdk == sdkInt;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean isAtLeastApi23() {
        return isSdkAtLeast(23);
    }

    public static boolean isAtLeastApi25() {
        return isSdkAtLeast(25);
    }

    public static boolean isAtLeastApi27() {
        return isSdkAtLeast(27);
    }

    public static boolean isAtLeastApi28() {
        return isSdkAtLeast(28);
    }

    public static boolean isAtLeastApi29() {
        return isSdkAtLeast(29);
    }

    public static boolean isAtLeastApi30() {
        return isSdkAtLeast(30);
    }

    /**
     * Same check as isAtLeastApi29.
     */
    public static boolean isAtLeastApi29Alt() {
        return isSdkAtLeast(29);
    }

    public static boolean isAtLeastApi30Alt() {
        return isSdkAtLeast(30);
    }

    public static boolean isAtLeastApi31() {
        return isSdkAtLeast(31);
    }

    public static boolean isAtLeastApi32() {
        return isSdkAtLeast(32);
    }

    public static boolean isAtLeastApi33() {
        return isSdkAtLeast(33);
    }

    /**
     * Looks only at the argument, not the device; e.g. 30 gives true and 29 gives false.
     */
    public static boolean isAfterApi29(int sdkInt) {
        return sdkInt > 29;
    }
}
