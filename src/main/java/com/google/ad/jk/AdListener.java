/*
 * No-op implementation of every OnAdListener callback, so a caller can subclass it and override
 * only the ad events it needs instead of all eight.
 */
package com.google.ad.jk;

import com.google.ad.type.AdType;

public class AdListener implements OnAdListener {
    @Override
    public void onAdEvent(AdType adType, Object arg) {
    }

    @Override
    public void onAdLoaded(AdType adType) {

    }

    @Override
    public void onAdShown(AdType adType) {

    }

    @Override
    public void onAdClicked(AdType adType) {

    }

    @Override
    public void onAdClosed(AdType adType) {

    }

    @Override
    public void onAdRewarded(AdType adType, long amount) {

    }

    /**
     * Errors are dropped here too; override this to see the failure text.
     */
    @Override
    public void onAdError(AdType adType, String error) {

    }

    @Override
    public void onAdReady(AdType adType) {

    }
}
