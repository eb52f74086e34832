/*
 * Counts app opens per day in shared preferences and decides whether a reward ad is due. The day
 * and the counter share the store, and the counter resets whenever the stored day differs from
 * today. shouldShowRewardAd resets if needed and then compares the counter with the configured
 * threshold.
 */
package com.ellano.duokai_box.utils;

import android.util.Log;

import com.ellano.duokai_box.beans.ConfigInfo;

public class RewarAdUtil {
    public static String tag = "RewarAdUtil";
    public static void incrementOpenAppCount() {
        int openAppNumber = SharePreferencesUtils.getInstance().getInt("RewardAdOpenAppNumber", 0)+1;
        SharePreferencesUtils.getInstance().putInt("RewardAdOpenAppNumber", openAppNumber);
    }

    public static String getLastRewardDate() {
        return SharePreferencesUtils.getInstance().getString("RewardAdTime");
    }

    /**
     * A missing stored date never equals today, so the first call also stores the day and zeroes
     * the counter.
     */
    public static void resetDailyCountIfNeeded() {
        String today = TimeUtils.getToday();
        String startWelfareTime = getLastRewardDate();
        if (!today.equals(startWelfareTime)) {//另一天
            SharePreferencesUtils.getInstance().putString("RewardAdTime",today);
            SharePreferencesUtils.getInstance().putInt("RewardAdOpenAppNumber",0);
            Log.i(tag, "isShowRewardAd: " + today+" "+startWelfareTime);

        }
    }

    public static boolean shouldShowRewardAd() {
        resetDailyCountIfNeeded();
        ConfigInfo configInfo = ConfigDataUtils.getConfig();
        int openAppNumber = SharePreferencesUtils.getInstance().getInt("RewardAdOpenAppNumber", 0);
        Log.i(tag, "isShowRewardAd:     " + configInfo.getIncentive_ad_after_num()+" : "+openAppNumber);
        // With a threshold of 3, counts of 3 or more return true and 2 returns false. The count
        // grows only through incrementOpenAppCount.
        return  configInfo.getIncentive_ad_after_num()<=openAppNumber;
    }

}
