/*
 * Builds and inspects content-provider objects through reflection: a ContentProviderClient
 * constructor, its provider field, and the info and provider fields of a content-provider holder
 * class. newContentProviderClient turns a raw binder into a provider interface with
 * asProviderInterface, then picks the constructor form by its parameter count. The holder
 * accessors take the holder as a plain Object and read or write its fields with no null checks of
 * their own.
 */
package com.talvedor.vms.android.content;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.base.StringTypeDesc;
import com.talvedor.vms.base.StringTypeDescArray;

public class ContentProviderHandler {

    public static volatile Class PROTO = RefClass.construct(ContentProviderHandler.class, ContentProviderClient.class);

    /**
     * Two candidate constructor signatures are listed, one with a trailing boolean and one
     * without; newContentProviderClient tells them apart by parameter count.
     */
    @StringTypeDescArray({
            @StringTypeDesc({"android.content.ContentResolver", "android.content.IContentProvider", "boolean"}),
            @StringTypeDesc({"android.content.ContentResolver", "android.content.IContentProvider"})
    })
    public static volatile RefConstructor<ContentProviderClient> ctor;
    public static volatile RefObject<IInterface> mContentProvider;

    public static class ContentProviderHolder {

        /**
         * Two class names are given, the nested IActivityManager$ContentProviderHolder and the
         * top-level ContentProviderHolder, so PROTO can come from either.
         */
        public static volatile Class<?> PROTO = RefClass.construct(ContentProviderHolder.class,
                "android.app.IActivityManager$ContentProviderHolder",
                "android.app.ContentProviderHolder");

        public static volatile RefObject<ProviderInfo> info;
        public static volatile RefObject<IInterface> provider;

        public static void logInit() {
            Log.e("init", "ContentProviderHolder: " + PROTO);
        }
    }

    /**
     * Only checks that the info handle is set; it does not check the provider handle or validity.
     */
    public static boolean hasProviderInfo() {
        return ContentProviderHolder.info != null;
    }

    public static IInterface getContentProvider(ContentProviderClient contentProviderClient) {
        return mContentProvider.get(contentProviderClient);
    }


    /**
     * Each holder accessor requires the matching handle to be set and elm to be an instance of the
     * holder class.
     */
    public static void setProviderInfo(Object elm, ProviderInfo info) {
        ContentProviderHolder.info.set(elm, info);
    }

    public static void setProvider(Object elm, IInterface provider) {
        ContentProviderHolder.provider.set(elm, provider);
    }

    public static IInterface getProvider(Object elm) {
        return ContentProviderHolder.provider.get(elm);
    }

    public static ProviderInfo getProviderInfo(Object elm) {
        return ContentProviderHolder.info.get(elm);
    }

    public static IInterface asProviderInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // The binder is passed to the asInterface of android.content.ContentProviderNative; the
        // null check above returns early before this lookup.
        IInterface remote = (IInterface) RefClass.asInterface("android.content.ContentProviderNative").invoke(binder);
        return remote;
    }

    public static ContentProviderClient newContentProviderClient(ContentResolver contentResolver, IBinder binder) {
        IInterface remote = asProviderInterface(binder);
        // A null conversion result yields a null client instead of calling the constructor.
        if (remote != null) {
            // the three-argument constructor additionally takes a boolean flag
            if (ctor.getParameterCount() == 3) {
                // For the three-argument form the flag is always passed as true.
                return ctor.newInstanceWithArgs(contentResolver, remote, true);
            } else {
                return ctor.newInstanceWithArgs(contentResolver, remote);
            }
        }
        return null;
    }

    public static void logInit() {
        ContentProviderHolder.logInit();
        Log.e("init", "ApplicationInfoHandler: " + PROTO);
    }

}
