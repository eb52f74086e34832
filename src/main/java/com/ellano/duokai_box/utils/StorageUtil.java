/*
 * Turns counts, byte sizes and transfer rates into short display strings, and reads total and free
 * space of the system, external and data partitions into SDCardInfo objects. The formatters
 * compare the input against fixed thresholds to pick a unit, then divide in float. The storage
 * readers multiply StatFs block counts by the block size. String.format runs without an explicit
 * locale, so the decimal separator follows the device locale.
 */
package com.ellano.duokai_box.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ellano.duokai_box.beans.SDCardInfo;

import java.io.File;

public class StorageUtil {
    /**
     * Counts of 100,000,000 or more are shown in 亿 (10^8) with one decimal. Counts of 10,000 or
     * more are shown in 万 (10^4), and smaller counts as the plain integer plus a trailing space.
     * For example, 123456 gives 12.3456 and prints "12.3 万", while 2,500,000 gives 250, which is
     * above 100, so it prints "250 万".
     */
    public static String formatCount(int count) {
        String size = "";
        if (count >= 1000 * 100000) {
            float result = count / (float) (1000 * 100000);
            size = String.format("%.1f 亿", result);
        } else if (count >= 1000 * 10) {
            float result = count / (float) (1000 * 10);
            String suffix = "万";
            if (result > 100) {
                suffix = "万";
                size = String.format("%.0f " + suffix, result);
            } else {
                size = String.format("%.1f " + suffix, result);

            }
        } else {
            size = String.format("%d ", count);

        }
        return size;
    }

    public static String formatSpeed(long bytes) {
        float result = bytes;
        String suffix = "b/s";

        String size = "";
        // Uses the same binary ladder as formatSize with rate suffixes. From 1 GiB it shows one
        // decimal. In the MiB and KiB ranges the decimal is dropped once the value exceeds 100,
        // and below 1024 the raw integer is printed. For example, 1536 prints "1.5 kb/s".
        if (bytes >= 1024 * 1024 * 1024) {
            result = result / (1024 * 1024 * 1024);
            suffix = "g/s";
            size = String.format("%.1f g/s", result);
        } else if (result >= 1024 * 1024) {
            result = result / (1024 * 1024);
            if (result > 100) {
                suffix = "mb/s";
                size = String.format("%.0f " + suffix, result);
            } else {
                suffix = "mb/s";
                size = String.format("%.1f " + suffix, result);
            }

        } else if (result >= 1024) {
            result = result / (1024);
            if (result > 100) {
                suffix = "kb/s";
                size = String.format("%.0f " + suffix, result);
            } else {
                suffix = "kb/s";
                size = String.format("%.1f " + suffix, result);
            }
        } else {

            size = String.format("%d " + suffix, bytes);

        }
        return size;
    }

    public static String formatSize(long bytes) {
        float result = bytes;
        String suffix = "B";
        String size = "";
        // 1024*1024*1024 is 1,073,741,824, which still fits in int, so the comparison does not
        // overflow. Worked cases: 1536 prints "1.5 KB", 150 MiB prints "150 MB", and 500 prints
        // "500 B".
        if (bytes >= 1024 * 1024 * 1024) {
            result = result / (1024 * 1024 * 1024);
            suffix = "GB";
            size = String.format("%.1f GB", result);
        } else if (result >= 1024 * 1024) {
            result = result / (1024 * 1024);
            if (result > 100) {
                suffix = "MB";
                size = String.format("%.0f " + suffix, result);
            } else {
                suffix = "MB";
                size = String.format("%.1f " + suffix, result);
            }

        } else if (result >= 1024) {
            result = result / (1024);
            if (result > 100) {
                suffix = "KB";
                size = String.format("%.0f " + suffix, result);
            } else {
                suffix = "KB";
                size = String.format("%.1f " + suffix, result);
            }
        } else {

            size = String.format("%d " + suffix, bytes);

        }
        return size;
    }

    public static String formatSizeShort(long bytes) {
        float result = bytes;
        String suffix = "B";
        String size = "";
        // Same thresholds as formatSize, but with a one-letter unit and no space, so 1536 prints
        // "1.5K".
        if (bytes >= 1024 * 1024 * 1024) {
            result = result / (1024 * 1024 * 1024);
            suffix = "G";
            size = String.format("%.1f" + suffix, result);
        } else if (result >= 1024 * 1024) {
            result = result / (1024 * 1024);
            if (result > 100) {
                suffix = "M";
                size = String.format("%.0f" + suffix, result);
            } else {
                suffix = "M";
                size = String.format("%.1f" + suffix, result);
            }

        } else if (result >= 1024) {
            result = result / (1024);
            if (result > 100) {
                suffix = "K";
                size = String.format("%.0f" + suffix, result);
            } else {
                suffix = "K";
                size = String.format("%.1f" + suffix, result);
            }
        } else {

            size = String.format("%d" + suffix, bytes);

        }

        return size;
    }


    /*
     ************************** 存储空间 ****************************
     */

    public static SDCardInfo getRootStorage() {
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The int results are assigned to long variables, so totalBlocks * blockSize is a long
        // multiplication and partitions larger than 2 GB do not overflow.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long FreeBlocks = stat.getBlockSize();
        SDCardInfo info = new SDCardInfo();
        info.total = totalBlocks * blockSize;
        // Free space counts available blocks, which are the ones usable by apps, not all free
        // blocks.
        info.free = availableBlocks * blockSize;
        return info;

    }

    public static SDCardInfo getExternalStorage() {
        // Returns null unless the primary external storage is both removable and mounted.
        // Built-in, non-removable storage therefore yields null, as does a path that StatFs
        // rejects with IllegalArgumentException.
        if (Environment.isExternalStorageRemovable() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File path = Environment.getExternalStorageDirectory();
            try {
                StatFs stat = new StatFs(path.getPath());
                long totalBlocks = stat.getBlockCount();
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                long FreeBlocks = stat.getFreeBlocks();
                SDCardInfo info = new SDCardInfo();
                info.total = totalBlocks * blockSize;
                info.free = availableBlocks * blockSize;
                return info;
            } catch (IllegalArgumentException e) {
                return null;
            }


        }
        return null;

    }

    public static SDCardInfo getDataStorage(Context context) {
        // The data directory is the partition that holds app data, so this reports the space apps
        // can actually fill.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        SDCardInfo info = new SDCardInfo();
        info.total = totalBlocks * blockSize;
        info.free = availableBlocks * blockSize;
        return info;

    }

}
