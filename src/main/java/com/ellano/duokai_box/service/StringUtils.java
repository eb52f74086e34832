/*
 * Turns a byte count into a short size string using 1024-based steps from B up to TB. formatSize
 * picks the unit, and formatWithUnit scales the value and rounds it to at most two decimals.
 */
package com.ellano.duokai_box.service;

import java.text.DecimalFormat;

/**
 * 工具类
 */
public class StringUtils {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;
    private static final long TB = GB * 1024;

    /**
     * 格式化单位
     */
    public static String formatSize(long size) {
        long[] sizes = {TB, GB, MB, KB, 1};

        String[] units = {"TB", "GB", "MB", "KB", "B"};

        if (size < 1) {
            return "0 " + units[units.length - 1];
        }

        // Takes the largest unit not above size: 1536 first meets KB, giving "1.5 KB"; sizes below
        // 1 already returned "0 B" above.
        for (int i = 0; i < sizes.length; i++) {
            if (size >= sizes[i]) {
                return formatWithUnit(size, sizes[i], units[i]);
            }
        }
        return null;
    }

    private static String formatWithUnit(long size, long base, String unit) {
        double value = size;

        if (base > 1) {
            value /= base;
        }

        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(value) + " " + unit;
    }

}
