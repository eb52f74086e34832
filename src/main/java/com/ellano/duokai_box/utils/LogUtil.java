package com.ellano.duokai_box.utils;

import android.util.Log;

/**
 * Log helper: info lines and error lines under a tag.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
