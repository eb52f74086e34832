/*
 * Attaches a Service object created by this code by calling the hidden Service.attach with the
 * current ActivityThread and the default activity manager.
 */
package com.talvedor.vms.android.app;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.StringTypeDesc;

public class ServiceHandler {
    public volatile static Class<?> PROTO = RefClass.construct(ServiceHandler.class, Service.class);
    /**
     * Parameter types are given as class names, so types such as ActivityThread need not be
     * visible at compile time; this order must match the arguments in attachService.
     */
    @StringTypeDesc({"android.content.Context",
            "android.app.ActivityThread",
            "java.lang.String",
            "android.os.IBinder",
            "android.app.Application",
            "java.lang.Object"
    })
    public volatile static RefMethod<Void> attach;

    public static void logInitStatus() {
        Log.e("init", "ServiceHandler: " +
                PROTO
        );
    }

    /**
     * Arguments follow the annotation's order: context, activity thread, class name, token,
     * application, then the activity manager service in the Object slot.
     */
    public static void attachService(Service service, Context origContext,
                                     String className, IBinder token, Application application) {
        attach.call(service, origContext, ApplicationThreadHandler.getActivityThread(), className, token, application,
                ActivityManagerNative.getDefaultService());
    }
}
