/*
 * Holds reflective handles on methods of the hidden IActivityManager interface and thin wrappers
 * that call them. Each wrapper fetches the default service from ActivityManagerNative at call time
 * rather than keeping it. The annotations give the parameter types each method is looked up with;
 * finishActivity lists three alternative signatures.
 */
package com.talvedor.vms.android.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.ClassTypeDescArray;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

import java.lang.reflect.Method;

public class ActivityManagerHandler {

    public volatile static Class<?> PROTO = RefClass.construct(
            ActivityManagerHandler.class,
            new String[]{"android.app.IActivityManager"}
    );


    @ClassTypeDescArray({
            @ClassTypeDesc({IBinder.class, int.class, Intent.class}),
            @ClassTypeDesc({IBinder.class, int.class, Intent.class, boolean.class}),
            @ClassTypeDesc({IBinder.class, int.class, Intent.class, int.class})
    })
    public volatile static RefMethod<Boolean> finishActivity;


    @ClassTypeDesc({IBinder.class, boolean.class})
    public volatile static RefMethod<Integer> getTaskForActivity;


    @ClassTypeDesc({IBinder.class, String.class, int.class, int.class})
    public volatile static RefMethod<Void> overridePendingTransition;

    @ClassTypeDesc({IBinder.class, int.class})
    public volatile static RefMethod<Void> setRequestedOrientation;


    public volatile static RefMethod<Integer> startActivity;

    /**
     * Returns the reflective Method behind the startActivity handle, for callers that need the raw
     * Method.
     */
    public static Method getStartActivityMethod() {
        return startActivity.getMethod();
    }


    public static void logInitStatus() {
        Log.e("init", "ActivityManagerHandler: " +
                PROTO
        );
    }

    /**
     * Always sends four arguments with a trailing 0, which matches the listed signature whose
     * fourth parameter is an int.
     */
    public static boolean callFinishActivity(IBinder binder, int resultCode, Intent intent) {
        return finishActivity.call(ActivityManagerNative.getDefaultService(), binder, resultCode, intent, 0);
    }

    public static int getTaskIdForActivity(Object record) {
        // Sends false as the second argument, matching the (IBinder, boolean) signature; record
        // goes in the IBinder slot.
        return getTaskForActivity.call(ActivityManagerNative.getDefaultService(), record, Boolean.FALSE);
    }

    public static void applyOrientation(ActivityInfo activityInfo, Object record) {
        // The call is skipped when the activity leaves its orientation unspecified. Any failure is
        // printed and swallowed, so callers never see an exception from this method.
        if (activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            try {
                setRequestedOrientation.call(ActivityManagerNative.getDefaultService(), record,
                        activityInfo.screenOrientation);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * args must be the complete argument list for startActivity. The returned result code is
     * dropped, and any exception is printed rather than thrown.
     */
    public static void invokeStartActivity(Object[] args) {
        try {
            startActivity.call(ActivityManagerNative.getDefaultService(), args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
