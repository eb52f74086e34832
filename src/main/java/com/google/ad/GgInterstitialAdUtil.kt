/*
 * Loads an AdMob interstitial and shows it as soon as it arrives, reporting progress to an
 * optional OnAdListener and logging each step. loadAndShowInterstitial starts an asynchronous
 * load. On success, the ad object is handed to the listener through onAdEvent and then passed to
 * showInterstitial, which installs a full-screen callback before calling show on the same
 * activity. Nothing is cached: each call sends a new request and uses the ad once, inside the load
 * callback. loadInterstitial is the listener-free form.
 */
package com.google.ad

import android.app.Activity
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * AdMob插頁
 * */
object GgInterstitialAdUtil {
    private val adType = AdType.Interstitial


    /**
     * The callback is assigned before show is called so that it is in place when the full-screen
     * events fire. Dismissal, show failure and impression are forwarded to the listener, while the
     * shown event is only logged.
     */
    private fun showInterstitial(
        activity: Activity,
        interstitialAd: InterstitialAd,
        onAdListener: OnAdListener?
    ) {
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onAdListener?.onAdLoaded(adType)
                GoogleAdUtils.logError("$adType onAdDismissedFullScreenContent")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                GoogleAdUtils.logError("$adType onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                onAdListener?.onAdError(adType, adError.message)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                GoogleAdUtils.logError("$adType onAdImpression")
                onAdListener?.onAdReady(adType)
            }

            override fun onAdShowedFullScreenContent() {
                GoogleAdUtils.logError("$adType onAdShowedFullScreenContent")
            }
        }
        interstitialAd.show(activity)
    }

    /**
     * 插頁廣告-載入與顯示
     * */
    fun loadInterstitial(
        activity: Activity,
        adId: String
    ) = loadAndShowInterstitial(activity, adId, null)
    /**
     * 插頁廣告-載入與顯示
     * */
    fun loadAndShowInterstitial(
        activity: Activity,
        adId: String,
        onAdListener: OnAdListener?
    ) {
        val adRequest = AdRequest.Builder().build()

        GoogleAdUtils.logError("$adType onStartLoad")
        onAdListener?.onAdClosed(adType)

        // The load is asynchronous, so this method returns before either callback runs. The
        // activity is captured here for the later show.
        InterstitialAd.load(activity,
            adId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                // After a load failure showInterstitial is never reached, so no full-screen
                // callback is installed and nothing is shown.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    GoogleAdUtils.logError("$adType onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                    onAdListener?.onAdError(adType, adError.message)
                }

                // The listener receives the loaded InterstitialAd before show runs, so it holds
                // the same instance that is about to be displayed.
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    GoogleAdUtils.logError("$adType onAdLoaded")
                    onAdListener?.onAdEvent(adType, interstitialAd)
                    showInterstitial(activity, interstitialAd, onAdListener)
                }
            })
    }
}
