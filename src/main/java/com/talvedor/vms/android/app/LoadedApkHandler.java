/*
 * Reflective access to android.app.LoadedApk and its nested receiver dispatcher classes. It
 * creates and sets the Application and fetches the class loader. It also reaches the
 * BroadcastReceiver behind a registered receiver by following InnerReceiver's weak reference to
 * its ReceiverDispatcher. getReceiver and setReceiver apply InnerReceiver's mDispatcher handle to
 * their loadedApk argument, so that argument must be an InnerReceiver instance.
 */
package com.talvedor.vms.android.app;

import android.app.Application;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefBoolean;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

import java.lang.ref.WeakReference;

public class LoadedApkHandler {

    public static volatile Class PROTO = RefClass.construct(LoadedApkHandler.class,
            new String[]{"android.app.LoadedApk"});
    public static volatile RefMethod<ClassLoader> getClassLoader;
    public static RefObject<Application> mApplication;

    public volatile static RefObject<Object> mDisplayAdjustments;

    @ClassTypeDesc({boolean.class, Instrumentation.class})
    public volatile static RefMethod<Application> makeApplication;


    public volatile static RefBoolean mSecurityViolation;


    /**
     * True only when the InnerReceiver class was resolved.
     */
    public static boolean hasInnerReceiver() {
        return InnerReceiver.PROTO != null;
    }

    public static BroadcastReceiver getReceiver(Object loadedApk) {
        // Returns null when no dispatcher reference is stored. If the dispatcher has been
        // collected, value.get() is null and that null is passed to the receiver handle.
        WeakReference value = InnerReceiver.mDispatcher.get(loadedApk);
        if (value != null) {
            return ReceiverDispatcher.mReceiver.get(value.get());
        } else {
            return null;
        }
    }

    public static ClassLoader loadClassLoader(Object loadedApk) {
        return getClassLoader.call(loadedApk);
    }

    public static class InnerReceiver {
        public volatile static Class PROTO = RefClass.construct(InnerReceiver.class,
                new String[]{"android.app.LoadedApk$ReceiverDispatcher$InnerReceiver"});

        public volatile static RefObject<WeakReference> mDispatcher;

        public static void logInitStatus() {
            Log.e("init", "InnerReceiver: " +
                    PROTO
            );
        }
    }

    public static class ReceiverDispatcher {
        public volatile static Class PROTO = RefClass.construct(ReceiverDispatcher.class,
                new String[]{"android.app.LoadedApk$ReceiverDispatcher"});

        public volatile static RefObject<BroadcastReceiver> mReceiver;

        public static void logInitStatus() {
            Log.e("init", "LoadedApkHandler: " +
                    PROTO
            );
        }
    }

    /**
     * Logs whether each of the three classes was resolved, nested ones first.
     */
    public static void initLoadedApk() {
        ReceiverDispatcher.logInitStatus();
        InnerReceiver.logInitStatus();
        Log.e("init", "LoadedApkHandler: " +
                PROTO
        );
    }

    public static Application createApplication(Object loadedApk) {
        // Passes false and a null Instrumentation, matching the (boolean, Instrumentation)
        // signature declared on makeApplication.
        return makeApplication.call(loadedApk, false, null);
    }

    public static void setApplication(Object loadedApk, Application application) {
        mApplication.set(loadedApk, application);
    }

    /**
     * Returns false when no dispatcher reference is stored, and true after writing the receiver
     * into the dispatcher. The write is attempted even if the weak reference has been cleared.
     */
    public static boolean setReceiver(Object loadedApk, BroadcastReceiver receiver) {
        WeakReference innerReceiver = LoadedApkHandler.InnerReceiver.mDispatcher.get(loadedApk);
        if (innerReceiver != null) {
            LoadedApkHandler.ReceiverDispatcher.mReceiver.set(innerReceiver.get(), receiver);
            return true;
        } else {
            return false;
        }
    }
}
