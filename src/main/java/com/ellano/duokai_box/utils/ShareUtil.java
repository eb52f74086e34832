/*
 * Keeps a few flags, dates, ad strings, an index and a time difference in a separate preference
 * file, "user_info". Static getter/setter pairs share one lazily loaded SharedPreferences, and
 * every setter commits synchronously. Keys "is_first_opend_app" and "is_guide" also appear as
 * SharePreferencesUtils constants, but that class uses another file, so the two places hold
 * independent values.
 */
package com.ellano.duokai_box.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellano.duokai_box.MyApplication;

public class ShareUtil {

    private static SharedPreferences preferences;

    /**
     * Loaded on first use and cached in the static field. It needs MyApplication.getAppContext()
     * to be available by then.
     */
    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = MyApplication.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static boolean isFirstOpenApp() {
        // Defaults to true until something stores false, so a fresh install reads as a first open.
        // isGuide, isFirstCreateShort and isFirstMn follow the same rule.
        return getPreferences().getBoolean("is_first_opend_app", true);
    }

    public static void setFirstOpenApp(boolean first_staus) {
        getPreferences().edit().putBoolean("is_first_opend_app", first_staus).commit();
    }
    public static boolean isGuide() {
        return getPreferences().getBoolean("is_guide", true);
    }

    public static void setGuide(boolean status) {
        getPreferences().edit().putBoolean("is_guide", status).commit();
    }

    public static int getIndex() {
        // 1133 is returned whenever no index has been stored yet.
        return getPreferences().getInt("index", 1133);
    }

    public static void setIndex(int index) {
        getPreferences().edit().putInt("index", index).commit();
    }


    public static String getToolStartDate() {
        // The current-date fallback is returned but not saved. Until setToolStartDate runs, calls
        // on different days return different dates.
        return getPreferences().getString("tool_start_date", AppUtil.getCurrentDate());
    }

    public static void setToolStartDate(String date) {
        getPreferences().edit().putString("tool_start_date", date).commit();
    }

    public static String getToolSevenDate() {
        return getPreferences().getString("tool_seven_date", "");
    }

    public static void setToolSevenDate(String date) {
        getPreferences().edit().putString("tool_seven_date", date).commit();
    }



    public static String getAdBoot() {
        return getPreferences().getString("ad_boot", "");
    }

    public static void setAdBoot(String ad) {
        getPreferences().edit().putString("ad_boot", ad).commit();
    }

    public static String getAdBanner() {
        return getPreferences().getString("ad_banner", "");
    }

    public static void setAdBanner(String ad) {
        getPreferences().edit().putString("ad_banner", ad).commit();
    }

    public static long getTimeDifference() {
        // Returns 0 when nothing has been stored.
        return getPreferences().getLong("time_different", 0);
    }

    public static void setTimeDifference(long time) {
        getPreferences().edit().putLong("time_different", time).commit();
    }

    public static boolean isFirstCreateShort() {
        return getPreferences().getBoolean("firstCreateShort", true);
    }

    public static void setFirstCreateShort(boolean isBoot) {
        getPreferences().edit().putBoolean("firstCreateShort", isBoot).commit();
    }

    public static boolean isFirstMn() {
        return getPreferences().getBoolean("firstMn", true);
    }

    public static void setFirstMn(boolean isMn) {
        getPreferences().edit().putBoolean("firstMn", isMn).commit();
    }
}
