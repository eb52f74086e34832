/*
 * Keeps one application Context in a static field and uses it to look up string resources and show
 * short toasts from any thread. init must run before any static helper, because appContext is
 * assigned only there. showToast reposts itself to the main looper when called off the main
 * thread, and only its main-thread branch drops null or empty text.
 */
package com.ellano.duokai_box;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AppManager {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile AppManager instance;
    private static Context appContext;

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    protected void init(Context context) {
        appContext = context;
    }

    public static String getString(int id) {
        return appContext.getString(id);
    }

    private static void showToastOnMainThread(String text) {
        showToast(text);
    }

    public static void showToastResId(int resId) {
        Toast.makeText(appContext, appContext.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        if (!MyApplication.isMainThread()) {
            new Handler(Looper.getMainLooper()).post(() -> showToastOnMainThread(text));
        } else {
            if (text == null || text.isEmpty()) {
                return;
            }
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        }
    }
}
