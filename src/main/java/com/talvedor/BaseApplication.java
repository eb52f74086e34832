/*
 * Abstract host Application that boots the core runtime as soon as a base context exists and
 * finishes setup in onCreate. attachBaseContext asks the subclass for its ApplicationConfig
 * through getSystemSetting, creates the CoreContext singleton and bootstraps it with that config.
 * onCreate then relies on the singleton through CoreContext.getInstance() to initialise the
 * application and to name the WebView data directory after the current process. On Android P and
 * later it also sets ActivityThread's mHiddenApiWarningShown flag by reflection.
 */
package com.talvedor;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageParser;
import android.os.Build;
import android.webkit.WebView;

import com.talvedor.app.context.CoreContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseApplication extends Application implements
        ApplicationLisener {

    private void closeAndroidPDialog() {
        try {
            // The constructor is only looked up and made accessible, and the result is discarded;
            // a failure here is printed and the second block still runs.
            Class clazz = PackageParser.Package.class;
            Constructor declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            // The flag is set on the live ActivityThread instance returned by
            // currentActivityThread, not on the class.
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            ApplicationConfig info = getSystemSetting();
            CoreContext core = CoreContext.create(this);
            core.bootstrap(info);
        } catch (Throwable e) {
            // Any bootstrap failure is rethrown wrapped, so the process stops during attach
            // instead of reaching onCreate without a CoreContext.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }
        CoreContext.getInstance().initApplication(this);
        webviewSetPath();
    }

    public void webviewSetPath() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Each process gets its own suffix, its process name, so processes of this app do not
            // share one WebView data directory on P and later.
            String WEBVIEW_DIRECTORY_SUFFIX = CoreContext.getInstance().getProcessName();
            try {
                // This must run before any WebView is created in the process; a call made later
                // throws, and the exception is only printed.
                WebView.setDataDirectorySuffix(WEBVIEW_DIRECTORY_SUFFIX);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
