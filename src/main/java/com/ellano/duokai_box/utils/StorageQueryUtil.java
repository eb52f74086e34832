package com.ellano.duokai_box.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * The phone storage line shown on the backup screen: "free / total" of the external storage.
 */
public class StorageQueryUtil {

    public static String getStorageSize(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
        long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return Formatter.formatFileSize(context, free) + " / " + Formatter.formatFileSize(context, total);
    }
}
