/*
 * Reaches into ContentResolver through reflection to change its package-name field and to replace
 * the static sContentService with a proxy. setContentService writes the proxy returned by the
 * given BinderInvocationHandler.
 */
package com.talvedor.vms.android.content;

import android.content.ContentResolver;
import android.content.Context;
import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

public class ContentResolverHandler {

    public static Class<?> PROTO = RefClass.construct(ContentResolverHandler.class, ContentResolver.class);

    public static RefObject<IInterface> sContentService;


    public static RefObject<String> mPackageName;

    public static void logInit() {
        Log.e("init", "ContentProviderHolder: " + PROTO);
    }

    public static void setPackageName(Context context, String packageName) {
        // Skipped when the handle is absent; otherwise writes to the resolver returned by
        // context.getContentResolver().
        if (mPackageName != null) {
            mPackageName.set(context.getContentResolver(), packageName);
        }
    }

    public static void setContentService(BinderInvocationHandler binderProxyHook) {
        // Not guarded, so sContentService must be set; the value is written as a static field, not
        // on a particular resolver.
        sContentService.setStatic(binderProxyHook.getProxy());
    }

}
