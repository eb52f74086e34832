// Stand-in for the TradPlus ads SDK (com.tradplus.ads), which no registry serves. No ad network is reachable
// here: every load ends in a "no fill" failure delivered later on the main thread through the caller's listener.
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;

public class TPSplash {
    private SplashAdListener listener;

    public TPSplash(Context context, String adUnitId) {
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(ViewGroup adContainer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(TPAdError.noFill());
            }
        });
    }

    /** Nothing ever loads, so nothing is ever ready. */
    public boolean isReady() {
        return false;
    }

    public void showAd(ViewGroup adContainer) {
    }
}
