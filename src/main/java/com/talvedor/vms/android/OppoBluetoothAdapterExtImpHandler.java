/*
 * Binds the no-argument static getInstance of android.bluetooth.BluetoothAdapterExtImpl. logInit
 * calls it once when both the class and the method resolved, discards the result, then logs
 * whether the method binding is missing.
 */
package com.talvedor.vms.android;

import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;

public class OppoBluetoothAdapterExtImpHandler {
    public static Class<?> PROTO;
    /**
     * An empty descriptor selects the overload with no parameters.
     */
    @ClassTypeDesc({})
    public static RefMethod getInstance;

    public static void logInit() {
        // Invoke getInstance once while initializing.
        if(PROTO!=null && getInstance!=null){
            getInstance.callStatic();
        }
        Log.e("init", "OppoBluetoothAdapterExtImpHandler: " + PROTO +
                "   getInstance " + (getInstance == null));
    }

    static {
        PROTO = RefClass.construct(OppoBluetoothAdapterExtImpHandler.class, new String[]{"android.bluetooth.BluetoothAdapterExtImpl"});
    }
}
