/*
 * Changes the locale held by the android.app.ResourcesManager singleton. setLocale fetches the
 * instance through the bound static getInstance, takes its Configuration, edits the locale in
 * place, and logs a second getConfiguration result.
 */
package com.talvedor.vms.android;

import android.content.res.Configuration;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.helper.LogX;

import java.util.Locale;

public class ResourcesManagerHandler {
    public static volatile Class<?> PROTO;
    public static volatile RefMethod getInstance;
    public static volatile RefMethod<Configuration> getConfiguration;

    /**
     * No update call follows, so the change reaches others only if getConfiguration returns a
     * shared object; unbound bindings or a null configuration throw.
     */
    public static void setLocale(Locale locale) {
        Object instance = getInstance.callStatic();
        Configuration configuration = getConfiguration.call(instance);
        configuration.setLocale(locale);
        // Fetching again shows what the manager returns after the edit, not just the local
        // reference.
        LogX.logStart("change Locale : " + getConfiguration.call(instance));
    }

    public static void logInit() {
        Log.e("init", "ResourcesManagerHandler: " + PROTO);
    }

    static {
        PROTO = RefClass.construct(ResourcesManagerHandler.class, new String[]{"android.app.ResourcesManager"});
    }
}
