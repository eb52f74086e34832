package com.talvedor.vms.android;

import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

/**
 * Reflection mirror of android.util.Singleton, exposing its get method and mInstance field.
 */
public class SingletonHandler {

    public static volatile Class<?> PROTO = RefClass.construct(SingletonHandler.class,"android.util.Singleton");

    public static volatile RefMethod<Object> get;

    public static volatile RefObject<Object> mInstance;

    public static void logInit(){
        Log.e("init","Singleton: "+PROTO);
    }

}
