/*
 * Handles on the intent and activity client controller fields of
 * android.app.servertransaction.LaunchActivityItem. The controller handle is null-checked in both
 * the getter and the setter. When that field was not resolved, reads give null and writes do
 * nothing, and ClientTransactionHandler relies on that null to skip hooking.
 */
package com.talvedor.vms.android.app;

import android.content.Intent;
import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

public class LaunchActivityItemHandler {
    public volatile static Class<?> PROTO = RefClass.construct(
            LaunchActivityItemHandler.class,
            new String[]{"android.app.servertransaction.LaunchActivityItem"}
    );

    public volatile static RefObject<Intent> mIntent;
    public volatile static RefObject<IInterface> mActivityClientController;

    public static IInterface getActivityClientController(Object startActivityItem) {
        if (mActivityClientController == null) {
            return null;
        }
        return mActivityClientController.get(startActivityItem);
    }

    /**
     * Unlike the controller accessors, this does not check whether its handle is null.
     */
    public static Intent getIntent(Object startActivityItem) {
        return mIntent.get(startActivityItem);
    }

    public static void setClientController(Object startActivityItem, IInterface iInterface) {
        if (mActivityClientController != null) {
            mActivityClientController.set(startActivityItem, iInterface);
        }

    }

    public static void logInitStatus() {
        Log.e("init", "LaunchActivityItemHandler: " +
                PROTO
        );
    }
}
