/*
 * Assigns the given component to the topActivity field of a running-task info object, replacing
 * its previous value.
 */
package com.talvedor.vms.handler;

import android.app.ActivityManager;
import android.content.ComponentName;

public final class RunningTaskTopActivitySetter {
    public static void setTopActivity(ActivityManager.RunningTaskInfo info, ComponentName topActivity) {
        info.topActivity = topActivity;
    }

}
