package com.ellano.duokai_box.activity.voice;

import android.app.Application;

import com.talvedor.app.config.AppConfig;

public class KillHook extends BaseHook {

    /**
     * Rewrites the shared BaseHook.TAG, so hooks built later log as "MethodHook_KillHook".
     */
    public static void setTag(Application app, String packageName, int userId, AppConfig config) {
        TAG = "KillHook";
    }

}
