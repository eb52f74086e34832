/*
 * Adjusts a hosted app's contexts and windows. fixContext makes the underlying ContextImpl report
 * the host package name, clears its mPackageManager field, and then applies the configured locale.
 * applyWindowAttributes reads the activity's window theme and applies the wallpaper background and
 * fullscreen flag by hand. setLocale reads the locale from CoreContext's AppConfig and returns
 * early when the config or its locale is null.
 */
package com.talvedor.vms.handler;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.WindowManager;

import com.talvedor.app.config.AppConfig;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.RHandler;
import com.talvedor.vms.android.app.ContextImplHandler;
import com.talvedor.vms.android.content.ContentResolverHandler;
import com.talvedor.vms.helper.LogX;
import com.talvedor.vms.java.util.NoImagePreloadHolderHandler;

import java.util.Locale;

public class ContextHandler {

    private static final String TAG = "ContextHandler";

    public static void applyWindowAttributes(Activity activity) {
        try {
            // Only windowShowWallpaper and windowFullscreen are acted on, each defaulting to
            // false. Any error is printed and the window is left as it was.
            TypedArray a = activity.obtainStyledAttributes(RHandler.styleable.Window.getAttrs());
            if (a != null) {
                boolean windowShowWallpaper = a.getBoolean(RHandler.styleable.Window_windowShowWallpaper.getAttr(), false);
                if (windowShowWallpaper) {
                    activity.getWindow().setBackgroundDrawable(WallpaperManager.getInstance(activity).getDrawable());
                }
                boolean windowFullscreen = a.getBoolean(RHandler.styleable.Window_windowFullscreen.getAttr(), false);
                if (windowFullscreen) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                a.recycle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void fixContext(Context arg) {

        LogX.logStart(" fixContext " + arg + "　" + (arg instanceof ContextWrapper));
        Context base = arg;
        // A wrapper is unwrapped one level only. A wrapper around another wrapper yields a base
        // that is not PROTO, so only the locale is applied.
        if (arg instanceof ContextWrapper) {
            base = ((ContextWrapper) arg).getBaseContext();
        }
        try {
            // The fields are changed only when the base's class is exactly PROTO; subclasses are
            // skipped.
            if (ContextImplHandler.PROTO == base.getClass()) {
                ContextImplHandler.mPackageManager.setPackageManager(base, null);
                String ghostPackageName = CoreContext.getInstance().getPackageName();
                ContextImplHandler.setBasePackageName(base, ghostPackageName);
                ContentResolverHandler.setPackageName(base, ghostPackageName);
            }
        } catch (Exception e) {
            LogX.logStart(" fixContext " + base);
            e.printStackTrace();
        }
        // The locale is applied to the original argument even when its base was not changed.
        setLocale(arg);
    }

    private static void logConfiguration(Context arg) {
        // Logs the resource locale next to Locale.getDefault for comparison.
        Configuration config = arg.getResources().getConfiguration();
        String lang = config.locale.getLanguage();
        String country = config.locale.getCountry();
        String deLang = Locale.getDefault().getLanguage();
        String deCountry = Locale.getDefault().getCountry();
        Log.e(TAG, arg + " onCreate: res " + config.locale + " " + lang + "  " + country + " Locale.getDefault " + Locale.getDefault() + "   " + deLang + " " + deCountry);
    }

    public static void setLocale(Context context) {
        Log.i(TAG, "setLocale: start context " + context);
        AppConfig appConfig = CoreContext.getInstance().getAppConfig();
        Log.i(TAG, "setLocale: appConfig " + appConfig);
        if (appConfig == null) return;
        Locale configlocale = appConfig.getLocale();
        if (configlocale == null) return;
        // The locale is stored in NoImagePreloadHolderHandler.defaultLocale as well. Resources
        // built from a configuration context with the new locale are then installed into the given
        // context through setResources.
        NoImagePreloadHolderHandler.defaultLocale.setObject(configlocale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(configlocale);
        Resources res = context.createConfigurationContext(config).getResources();
        ContextImplHandler.setResources.call(context, res);
        Log.i(TAG, "setLocale: end context " + context);
    }
}
