/*
 * Wraps the class named com.android.internal.infra.AndroidFuture so that a future can be completed
 * through its complete method handle. The handle is looked up by name, not referenced directly.
 */
package com.talvedor.vms.android.content;

import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

public class AndroidFutureHandler {

    public static volatile Class<?> PROTO = RefClass.construct(AndroidFutureHandler.class, "com.android.internal.infra.AndroidFuture");
    public static volatile RefMethod complete;

    public static void logInit() {
        Log.e("init", "AndroidFutureHandler: " + PROTO);
    }

    public static void completeFuture(Object thiz, Object result) {
        // With no usable handle, whether unset or reporting itself invalid, the call does nothing
        // and the future is left as it was.
        if (complete != null && complete.isValid()) {
            complete.call(thiz, result);
        }
    }

}
