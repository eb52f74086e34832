/*
 * Binds this holder to the hidden android.os.ServiceManager class through RefClass.construct. It
 * exposes handles for that class's getService method and its static map of cached binders, and
 * logInit only logs the bound class.
 */
package com.talvedor.vms.android;

import android.os.IBinder;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

import java.util.Map;

public class ServiceManagerHandler {

    public static volatile Class<?> PROTO = RefClass.construct(ServiceManagerHandler.class,"android.os.ServiceManager");

    public static volatile RefMethod<IBinder> getService;

    public static volatile RefObject<Map<String,IBinder>> sCache;

    public static void logInit(){
        Log.e("init","ServiceManagerHandler: "+PROTO);
    }
}
