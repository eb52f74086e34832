/*
 * Assigns the given component to the topActivity field of a recent-task info object, replacing its
 * previous value.
 */
package com.talvedor.vms.handler;

import android.app.ActivityManager;
import android.content.ComponentName;

public final class RecentTaskTopActivitySetter {
    public static void setTopActivity(ActivityManager.RecentTaskInfo info, ComponentName topActivity) {
        info.topActivity = topActivity;
    }

}
