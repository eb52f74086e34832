/*
 * Holds reflective bindings for android.app.OplusActivityTaskManager: two methods and a singleton
 * field, none of which are called here. logInit prints the resolved class and one boolean per
 * method binding, true when that binding is missing.
 */
package com.talvedor.vms.android;

import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

public class OplusActivityTaskManagerHandler {
    public static Class<?> PROTO;
    //获取OplusActivityTaskManager单例
    public static RefMethod getInstance;

    //获取系统服务
    public static RefMethod<IInterface> getService;

    /**
     * Static singleton field typed as IInterface.
     */
    public static RefObject<IInterface> IOplusActivityTaskManagerSingleton;

    public static void logInit() {
        Log.e("init", "OplusActivityTaskManagerHandler: " + PROTO +
                "   getInstance " + (getInstance == null) +
                " getInstance   " + (getService == null));
    }

    static {
        PROTO = RefClass.construct(OplusActivityTaskManagerHandler.class, new String[]{"android.app.OplusActivityTaskManager"});
    }
}
