// Stand-in for the TradPlus ads SDK (com.tradplus.ads), which no registry serves. No ad network is reachable
// here: every load ends in a "no fill" failure delivered later on the main thread through the caller's listener.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;

public class TPBanner extends FrameLayout {
    private BannerAdListener listener;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(TPAdError.noFill());
            }
        });
    }
}
