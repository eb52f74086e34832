/*
 * Binds the mApplication field and an (ApplicationInfo, int) constructor of RemoteViews.
 * setApplicationInfo overwrites the ApplicationInfo stored in an existing RemoteViews, ignoring a
 * null view; the constructor binding is not used here.
 */
package com.talvedor.vms.android;

import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.RemoteViews;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;
import com.talvedor.vms.base.RefObject;

public class RemoteViewsHandler {
    public static volatile RefObject<ApplicationInfo> mApplication;
    @ClassTypeDesc({ApplicationInfo.class, int.class})
    public static volatile RefConstructor<RemoteViews> ctor;

    public static void setApplicationInfo(RemoteViews thiz, ApplicationInfo ai) {
        if (thiz == null) {
            return;
        }
        // ai is stored as given, including null.
        mApplication.set(thiz, ai);
    }

    public static void logInit() {
        Log.e("init", "RemoteViewsHandler: " + PROTO);
    }

    public static volatile Class<?> PROTO;

    static {
        PROTO = RefClass.construct(RemoteViewsHandler.class, RemoteViews.class);
    }
}
