package com.ellano.duokai_box.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Click throttles and the day string used for daily counters.
 */
public class TimeUtils {
    /**
     * Taps closer together than this are dropped.
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True for the first tap after MIN_CLICK_INTERVAL ms; a repeated tap within the interval
     * gives false.
     */
    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isClickAllowed() {
        return canClick();
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
