/*
 * Assigns the given component to the baseActivity field of a running-task info object, replacing
 * its previous value.
 */
package com.talvedor.vms.handler;

import android.app.ActivityManager;
import android.content.ComponentName;

public final class RunningTaskBaseActivitySetter {
    public static void setBaseActivity(ActivityManager.RunningTaskInfo info, ComponentName baseActivity) {
        info.baseActivity = baseActivity;
    }

}
