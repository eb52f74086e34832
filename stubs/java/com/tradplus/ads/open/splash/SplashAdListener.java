// Stand-in for the TradPlus ads SDK (com.tradplus.ads), which no registry serves. No ad network is reachable
// here: every load ends in a "no fill" failure delivered later on the main thread through the caller's listener.
package com.tradplus.ads.open.splash;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public abstract class SplashAdListener {
    public void onAdClicked(TPAdInfo info) {
    }

    public void onAdClosed(TPAdInfo info) {
    }

    public void onAdImpression(TPAdInfo info) {
    }

    public void onAdLoadFailed(TPAdError error) {
    }

    public void onAdLoaded(TPAdInfo info, TPBaseAd ad) {
    }
}
