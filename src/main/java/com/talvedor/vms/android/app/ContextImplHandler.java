/*
 * Reflective access to android.app.ContextImpl: reading its package info, changing its package
 * names, attaching an outer context and getting the receiver-restricted context. The Context
 * arguments are used directly as receivers of ContextImpl handles, so they must be ContextImpl
 * instances, not wrappers around one.
 */
package com.talvedor.vms.android.app;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

public class ContextImplHandler {

    public static volatile Class<?> PROTO = RefClass.construct(
            ContextImplHandler.class, new String[]{"android.app.ContextImpl"});

    public static RefMethod<Void> setResources;
    @ClassTypeDesc(Context.class)
    public static RefMethod<Void> setOuterContext;
    public static volatile RefObject<String> mBasePackageName;
    public static volatile RefObject<String> mOpPackageName;
    public static volatile RefObject<PackageManager> mPackageManager;
    public static volatile RefObject<Object> mPackageInfo;

    public static volatile RefObject<Object> mDisplayAdjustments;


    public static volatile RefMethod<Context> getReceiverRestrictedContext;

    /**
     * Invokes the hidden getter on context itself, with no arguments.
     */
    public static Context getRestrictedContext(Context context) {
        return getReceiverRestrictedContext.call(context);
    }

    public static Object getPackageInfo(Context context) {
        return mPackageInfo.get(context);
    }


    public static void logInitStatus() {
        Log.e("init", "ContextImplHandler: " +
                PROTO
        );
    }

    /**
     * The base package name is always written; the op package name is written only when its handle
     * is non-null.
     */
    public static void setBasePackageName(Context context, String packageName) {
        mBasePackageName.set(context, packageName);
        if (mOpPackageName != null) {
            mOpPackageName.set(context, packageName);
        }
    }

    /**
     * Makes service the outer context of context, through the (Context) overload declared on
     * setOuterContext.
     */
    public static void attachOuterContext(Context context, Service service) {
        setOuterContext.call(context, service);
    }
}
