// Stand-in for the TradPlus ads SDK (com.tradplus.ads), which no registry serves. No ad network is reachable
// here: every load ends in a "no fill" failure delivered later on the main thread through the caller's listener.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;

public class TPReward {
    private RewardAdListener listener;

    public TPReward(Activity activity, String adUnitId) {
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed(TPAdError.noFill());
            }
        });
    }

    /** Nothing ever loads, so nothing is ever ready. */
    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity, String sceneId) {
    }
}
