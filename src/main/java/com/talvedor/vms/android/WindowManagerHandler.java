package com.talvedor.vms.android;

import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.base.StringTypeDesc;

public class WindowManagerHandler {

    public static volatile Class<?> PROTO = RefClass.construct(WindowManagerHandler.class,"android.view.WindowManagerGlobal");

    /**
     * type = "class" makes these strings candidate holder class names rather than field names, one
     * in the impl policy package and one outside it.
     */
    @StringTypeDesc(type = "class", value = {"com.android.internal.policy.impl.PhoneWindow$WindowManagerHolder",
                                            "com.android.internal.policy.PhoneWindow$WindowManagerHolder"})
    public static volatile RefObject<IInterface> sWindowManager;

    public static volatile RefObject<IInterface> sWindowManagerService;

    public static void logInit(){
        Log.e("init","WindowManagerHandler: "+PROTO);
    }

    /**
     * Each field is written separately with a proxy from getProxy, and any handle that did not
     * resolve is skipped.
     */
    public static void replaceWindowManagers(BinderInvocationHandler binderInstance){
        if (sWindowManagerService != null){
            sWindowManagerService.setStatic(binderInstance.getProxy());
        }
        if (sWindowManager != null){
            sWindowManager.setStatic(binderInstance.getProxy());
        }
    }
}
