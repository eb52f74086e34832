package com.ellano.duokai_box.activity.voice;

import android.app.Application;

import com.talvedor.app.config.AppConfig;

public class HttpHook {
    private static final String TAG = "DeviceInfoHookHttpHook";

    /**
     * The body is empty, so calling init installs nothing.
     */
    public static void init(Application application, String packageName, int userId, AppConfig appConfig) {
    }

}
