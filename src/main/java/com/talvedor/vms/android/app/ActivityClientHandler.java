/*
 * Installs a replacement controller on android.app.ActivityClient through a static setter. It also
 * logs at startup whether that class was found.
 */
package com.talvedor.vms.android.app;

import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

public class ActivityClientHandler {
    public volatile static Class<?> PROTO = RefClass.construct(ActivityClientHandler.class,
            new String[]{"android.app.ActivityClient"});


    public volatile static RefMethod<IInterface> setActivityClientController;


    /**
     * Calls the static setter with no receiver object; ClientTransactionHandler passes a hooking
     * binder proxy here.
     */
    public static void setClientController(IInterface controller) {
        setActivityClientController.callStatic(controller);
    }

    public static void logInitStatus() {
        Log.e("init", "ActivityClientHandler: " +
                PROTO);
    }
}
