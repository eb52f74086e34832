/*
 * Loads an Ad Manager interstitial and shows it as soon as it arrives, reporting progress through
 * OnAdListener. loadAndShow sends onAdClosed before the request. On success it hands the loaded ad
 * to onAdEvent and then to show, which attaches the full-screen callback before displaying. The
 * listener receives a fixed mapping: the start of loading goes to onAdClosed, dismissal to
 * onAdLoaded, impression to onAdReady, and both load and show failures to onAdError with the SDK
 * message.
 */
package com.google.ad.admanager

import android.app.Activity
import com.google.ad.GoogleAdUtils
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object GgInterstitialAdManagerAdUtil {
    private val adType = AdType.AdManagerInterstitial

    private fun show(activity: Activity,mInterstitialAd: InterstitialAd, onAdListener: OnAdListener?) {
        // The callback is assigned before show is called, so the showed, impression and dismiss
        // events reach this object.
        mInterstitialAd.fullScreenContentCallback = object: FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                onAdListener?.onAdLoaded(adType)
                GoogleAdUtils.logError("$adType onAdDismissedFullScreenContent")

            }

            // A show failure is logged under the onAdFailedToLoad label and sent through
            // onAdError, the same route a load failure takes.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                GoogleAdUtils.logError("$adType onAdFailedToLoad " +
                        "code = ${adError.code}," +
                        "message = ${adError.message}," +
                        "cause = ${adError.cause}")
                onAdListener?.onAdError(adType,adError.message)
            }

            override fun onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                super.onAdImpression()
                GoogleAdUtils.logError("$adType onAdImpression")
                onAdListener?.onAdReady(adType)
            }

            override fun onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                GoogleAdUtils.logError("$adType onAdShowedFullScreenContent")

            }
        }
        mInterstitialAd.show(activity)
    }


    /**
     * Runs the same load-and-show flow with no listener, so the outcome only reaches the log.
     */
    fun load(activity: Activity,adId: String) {
        loadAndShow(activity,adId,null)
    }

    fun loadAndShow(activity: Activity,adId: String,onAdListener: OnAdListener?) {

        val adRequest = AdManagerAdRequest.Builder().build()
        GoogleAdUtils.logError("$adType onStartLoad")
        // This is sent on every call before the request goes out, even for a load that later
        // fails.
        onAdListener?.onAdClosed(adType)
        InterstitialAd.load(activity,adId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                GoogleAdUtils.logError("$adType onAdFailedToLoad " +
                        "code = ${adError.code}," +
                        "message = ${adError.message}," +
                        "cause = ${adError.cause}")
                onAdListener?.onAdError(adType,adError.message)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                GoogleAdUtils.logError("$adType onAdLoaded")

                // The listener gets the ad object first, then the ad is shown immediately in the
                // activity passed to loadAndShow.
                onAdListener?.onAdEvent(adType,interstitialAd)
                show(activity,interstitialAd,onAdListener)
            }
        })
    }

}
