package com.talvedor.vms.android;

import android.os.Build;
import android.util.Log;

import com.talvedor.vms.android.compat.CanvasHandler;
import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefInt;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.handler.CompatibilitysCallbacksProxy;
import com.talvedor.vms.helper.LogX;

public class VMRuntimeHandler {
    public static Class<?> PROTO = RefClass.construct(VMRuntimeHandler.class,"dalvik.system.VMRuntime");

    public static volatile RefMethod<Object> getRuntime;

    @ClassTypeDesc(int.class)
    public static volatile RefMethod<Void> setTargetSdkVersion;

    public static void logInit(){
        // Calling the nested logInit also initializes CompatibilityHandler, so its PROTO is
        // resolved at this point.
        CompatibilityHandler.logInit();
        Log.e("init","VMRuntimeHandler: "+PROTO);
    }

    public static class CompatibilityHandler{
        public static volatile Class<?> PROTO = RefClass.construct(CompatibilityHandler.class,"android.graphics.Compatibility");

        public static volatile RefInt sTargetSdkVersion;

        public static volatile RefMethod<Void> setTargetSdkVersion;

        public static void logInit(){
            Log.e("init","CompatibilityHandler: "+PROTO);
        }
    }


    /**
     * Example: with SDK_INT 29 and target 26, the Canvas field is set to 26. With SDK_INT 31 and
     * target 30, the callbacks proxy is installed. sdkInt is used only in the log line.
     */
    public static void setTargetSdk(int targetSdkVersion, int sdkInt) {
        setTargetSdkVersion.callWithInstance(getRuntime.call(),targetSdkVersion);
        // A null PROTO means the Compatibility class was not bound, so its setter is skipped.
        if (CompatibilityHandler.PROTO != null) {
            CompatibilityHandler.setTargetSdkVersion.call(targetSdkVersion);
        }
        int version = Build.VERSION.SDK_INT;
        if (version<30 && targetSdkVersion < 28 && CanvasHandler.sCompatiblityVersion != null) {
            CanvasHandler.sCompatiblityVersion.set(targetSdkVersion);
        }
        if (version>=30&&targetSdkVersion <= 30) {
            LogX.logStart("setTargetSdk: "+sdkInt);
            CompatibilitysCallbacksProxy.installCallbackProxy();
        }
    }

}
