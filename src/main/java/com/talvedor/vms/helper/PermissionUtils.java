package com.talvedor.vms.helper;

import android.content.pm.PackageManager;

/**
 * Permission request results.
 */
public class PermissionUtils {

    /**
     * True when every permission of the request was granted (and there was at least one).
     */
    public static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
