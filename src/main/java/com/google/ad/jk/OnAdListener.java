/*
 * Callback contract for ad lifecycle events; every method gets the AdType that raised the event,
 * and three also carry extra data.
 */
package com.google.ad.jk;

import com.google.ad.type.AdType;

public interface OnAdListener {
    void onAdEvent(AdType adType, Object arg);

    void onAdLoaded(AdType adType);

    void onAdShown(AdType adType);

    void onAdClicked(AdType adType);

    void onAdClosed(AdType adType);

    void onAdRewarded(AdType adType, long amount);

    void onAdError(AdType adType, String error);

    void onAdReady(AdType adType);
}
