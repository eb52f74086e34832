/*
 * Loads a Google Mobile Ads rewarded interstitial ad and shows it right after it loads, relaying
 * events to an optional OnAdListener. loadAndShow builds a request and starts the load. On success
 * it passes the ad to show, which sets the full-screen callback and then displays the ad. Unlike
 * the rewarded flow, this one does not check the ad id for emptiness and does not wait for
 * dismissal, because the reward is reported directly. load runs the same path with no listener.
 */
package com.google.ad

import android.app.Activity
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

object GgRewardInterstitialAdUtil {

    private val adType = AdType.RewardInterstitialVideo

    /**
     * 加载插屏新视频
     */
    fun load(activity: Activity,adId:String) {
        // Without a listener the ad is still loaded and shown, but events only reach the log.
        loadAndShow(activity,adId, null)
    }

    fun loadAndShow(activity: Activity,adId:String, onAdListener: OnAdListener?) {
        val adRequest = AdRequest.Builder().build()
        GoogleAdUtils.logError("$adType onStartLoad")
        // onAdClosed is sent before every load begins, before any success or failure is known.
        onAdListener?.onAdClosed(adType)
        RewardedInterstitialAd.load(activity, adId, adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    GoogleAdUtils.logError("$adType onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                    // A load failure ends the flow here, passing the SDK's error message to the
                    // listener.
                    onAdListener?.onAdError(adType, adError.message)
                }

                override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                    GoogleAdUtils.logError("$adType onAdLoaded")
                    // onAdEvent passes the loaded ad object to the listener, and then the ad is
                    // shown immediately without being cached.
                    onAdListener?.onAdEvent(adType, rewardedInterstitialAd)
                    show(activity, rewardedInterstitialAd, onAdListener)
                }
            })
    }

    private fun show(
        activity: Activity,
        rewardedInterstitialAd: RewardedInterstitialAd,
        onAdListener: OnAdListener?
    ) {
        // The callback must be assigned before show, so the events raised during display are
        // delivered to it.
        rewardedInterstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                GoogleAdUtils.logError("$adType onAdShowedFullScreenContent")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                GoogleAdUtils.logError("$adType onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                onAdListener?.onAdError(adType, adError.message)
            }

            // Dismissal is reported to the listener as onAdLoaded, with no dependence on whether a
            // reward was earned.
            override fun onAdDismissedFullScreenContent() {
                GoogleAdUtils.logError("$adType onAdDismissedFullScreenContent")
                onAdListener?.onAdLoaded(adType)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                GoogleAdUtils.logError("$adType onAdImpression")
                // An impression is reported as onAdReady, and a click below is reported as
                // onAdShown.
                onAdListener?.onAdReady(adType)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                GoogleAdUtils.logError("$adType onAdClicked")
                onAdListener?.onAdShown(adType)
            }
        }
        // The earned reward is logged and reported through onAdRewarded with its amount.
        rewardedInterstitialAd.show(activity) {
            GoogleAdUtils.logError("$adType rewardType = ${it.type},rewardAmount = ${it.amount}")
            // The amount is an Int from the SDK and is widened to Long for the listener.
            onAdListener?.onAdRewarded(adType, it.amount.toLong())
        }
    }
}
