/*
 * Reads the service singleton field and two start result codes from android.app.ActivityManager,
 * falling back to fixed values when a field is missing.
 */
package com.talvedor.vms.android.app;

import android.app.ActivityManager;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefInt;
import com.talvedor.vms.base.RefObject;

public class ActivityManagerParam {
    public volatile static Class<?> PROTO = RefClass.construct(ActivityManagerParam.class,
            ActivityManager.class);
    public volatile static RefObject<Object> IActivityManagerSingleton;
    public volatile static RefInt START_NOT_CURRENT_USER_ACTIVITY;
    public volatile static RefInt START_INTENT_NOT_RESOLVED;

    /**
     * A plain constant success code, not read from the platform.
     */
    public static final int USER_OP_SUCCESS = 0;

    /**
     * Computed once at class load. When the reflective handle is null, the fixed fallback -1 is
     * used instead of the platform value.
     */
    public static final int START_INTENT_NOT_RESOLVED_STATE = START_INTENT_NOT_RESOLVED == null ? -1
            : START_INTENT_NOT_RESOLVED.getStatic();

    /**
     * Same pattern as above, with -8 as the fallback when the handle is null.
     */
    public static final int START_NOT_CURRENT_USER_ACTIVITY_STATE
            = START_NOT_CURRENT_USER_ACTIVITY == null ? -8 : START_NOT_CURRENT_USER_ACTIVITY.getStatic();


    public static void logInitStatus() {
        Log.e("init", "ActivityManagerParam: " +
                PROTO
        );
    }
}
