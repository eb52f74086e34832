/*
 * Assigns the given component to the baseActivity field of a recent-task info object, replacing
 * its previous value.
 */
package com.talvedor.vms.handler;

import android.app.ActivityManager;
import android.content.ComponentName;

public final class RecentTaskBaseActivitySetter {
    public static void setBaseActivity(ActivityManager.RecentTaskInfo info, ComponentName baseActivity) {
        info.baseActivity = baseActivity;
    }

}
