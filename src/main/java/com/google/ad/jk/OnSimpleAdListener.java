/*
 * Forwards each ad callback unchanged to one delegate listener that can be swapped at any time
 * through setListener. While no delegate is set, or after null is set, every event is silently
 * dropped.
 */
package com.google.ad.jk;

import com.google.ad.type.AdType;

public class OnSimpleAdListener implements OnAdListener {

    /**
     * Delegate that receives forwarded events; null means nothing is forwarded.
     */
    private OnAdListener listener;

    @Override
    public void onAdEvent(AdType adType, Object arg) {
        // Reading the field once into a local means the null check and the call use the same
        // reference, so a setListener(null) landing between them cannot cause a
        // NullPointerException.
        OnAdListener listener = this.listener;
        if (listener != null) {
            listener.onAdEvent(adType, arg);
        }
    }

    @Override
    public void onAdLoaded(AdType adType) {
        OnAdListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded(adType);
        }
    }

    @Override
    public void onAdShown(AdType adType) {
        OnAdListener listener = this.listener;
        if (listener != null) {
            listener.onAdShown(adType);
        }
    }

    @Override
    public void onAdClicked(AdType adType) {
        OnAdListener listener = this.listener;
        if (listener != null) {
            listener.onAdClicked(adType);
        }
    }

    @Override
    public void onAdClosed(AdType adType) {
        OnAdListener listener = this.listener;
        if (listener != null) {
            listener.onAdClosed(adType);
        }
    }

    @Override
    public void onAdRewarded(AdType adType, long amount) {
        OnAdListener listener = this.listener;
        if (listener != null) {
            listener.onAdRewarded(adType, amount);
        }
    }

    @Override
    public void onAdError(AdType adType, String error) {
        OnAdListener listener = this.listener;
        if (listener != null) {
            listener.onAdError(adType, error);
        }
    }

    @Override
    public void onAdReady(AdType adType) {
        OnAdListener listener = this.listener;
        if (listener != null) {
            listener.onAdReady(adType);
        }
    }

    /**
     * The new delegate applies from the next callback on; passing null turns all forwarding off.
     */
    public void setListener(OnAdListener listener) {
        this.listener = listener;
    }
}
