/*
 * Reaches the process's cached activity manager through android.app.ActivityManagerNative and can
 * replace that cached object with another one.
 */
package com.talvedor.vms.android.app;

import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.android.SingletonHandler;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

public class ActivityManagerNative {
    public static Class<?> PROTO = RefClass.construct(
            ActivityManagerNative.class,
            new String[]{"android.app.ActivityManagerNative"}
    );

    public volatile static RefObject<Object> gDefault;

    public volatile static RefMethod<IInterface> getDefault;

    /**
     * Calls the static getDefault on every use instead of keeping the result.
     */
    public static IInterface getDefaultService() {
        return getDefault.callStatic();
    }


    public static void logInitStatus() {
        Log.e("init", "ActivityManagerNative: " +
                PROTO
        );
    }

    /**
     * Checks three places for the cached service, in order. First it uses ActivityManager's
     * IActivityManagerSingleton field when that handle exists. Next it uses gDefault when that
     * field holds the interface itself. Last it uses gDefault when it holds a Singleton wrapper,
     * whose mInstance is then overwritten. If none apply, nothing is replaced.
     */
    public static void replaceDefaultService(Object newService) {
        if (ActivityManagerParam.IActivityManagerSingleton != null) {
            Object manager
                    = ActivityManagerParam.IActivityManagerSingleton.getStatic();
            SingletonHandler.mInstance.set(manager, newService);
        } else if (gDefault.getType() == ActivityManagerHandler.PROTO) {
            gDefault.setStatic(newService);
        } else if (gDefault.getType() == SingletonHandler.PROTO) {
            Object mSingleton = ActivityManagerNative.gDefault.getStatic();
            SingletonHandler.mInstance.set(mSingleton, newService);
        }
    }
}
