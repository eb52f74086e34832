/*
 * Assigns the given component to the origActivity field of a recent-task info object, replacing
 * whatever it held before.
 */
package com.talvedor.vms.handler;

import android.app.ActivityManager;
import android.content.ComponentName;

public final class RecentTaskOrigActivitySetter {
    public static void setOrigActivity(ActivityManager.RecentTaskInfo taskInfo, ComponentName origActivity) {
        taskInfo.origActivity = origActivity;
    }

}
