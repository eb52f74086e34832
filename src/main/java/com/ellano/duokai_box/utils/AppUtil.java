package com.ellano.duokai_box.utils;

import com.ellano.duokai_box.BuildConfig;

public class AppUtil {

    /**
     * The app's version code as built; VolleyHelper encrypts requests from version 64 on.
     */
    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
