package com.ellano.duokai_box.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The app's image loader is Glide: init keeps the context it is started with, clearMemory frees
 * Glide's memory cache.
 */
public class ImageLoaderUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        Glide.get(context);
    }

    public static void clearMemory() {
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
