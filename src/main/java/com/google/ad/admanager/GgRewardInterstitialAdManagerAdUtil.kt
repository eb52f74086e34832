/*
 * Loads a rewarded interstitial ad through Ad Manager and shows it as soon as it arrives, relaying
 * load and display events to an optional OnAdListener. loadAd builds an empty request, signals the
 * listener, and hands a load callback to the SDK. On success that callback passes the ad to
 * showRewardedAd, which attaches a full-screen callback and then shows it. No ad is kept between
 * calls, so each loadAd makes a fresh request.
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
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

object GgRewardInterstitialAdManagerAdUtil {

    /**
     * Every log line and listener event from this object is tagged with this one ad type.
     */
    private val adType = AdType.AdManagerRewardInterstitialVideo

    /**
     * @param adId 广告ID
     * @param onAdListener 需要接收广告事件，请使用此回调
     */
    @JvmOverloads
    fun loadAd(activity: Activity, adId: String, onAdListener: OnAdListener? = null) {
        val adRequest = AdManagerAdRequest.Builder().build()
        GoogleAdUtils.logError("$adType onStartLoad")
        // The listener gets onAdClosed at the start of each load, before the SDK is asked for an
        // ad.
        onAdListener?.onAdClosed(adType)
        RewardedInterstitialAd.load(
            activity,
            adId,
            adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error.
                    GoogleAdUtils.logError("$adType onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                    // A load failure ends the flow here: only the message reaches the listener,
                    // and no retry is made.
                    onAdListener?.onAdError(adType, adError.message)
                }

                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    GoogleAdUtils.logError("$adType onAdLoaded")
                    // The loaded ad reaches the listener before showRewardedAd runs, so the
                    // listener sees it before any show events.
                    onAdListener?.onAdEvent(adType, ad)
                    showRewardedAd(activity, ad, onAdListener)
                }
            })
    }

    /**
     * 显示广告
     */
    private fun showRewardedAd(
        activity: Activity,
        ad: RewardedInterstitialAd,
        onAdListener: OnAdListener?
    ) {
        // The callback is set before show so no display event is missed. Events reach the listener
        // under these names: click as onAdShown, dismissal as onAdLoaded, show failure as
        // onAdError, impression as onAdReady.
        ad.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked()
                    GoogleAdUtils.logError("$adType onAdClicked")
                    onAdListener?.onAdShown(adType)
                }

                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    GoogleAdUtils.logError("$adType onAdDismissedFullScreenContent")
                    onAdListener?.onAdLoaded(adType)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.
                    GoogleAdUtils.logError("$adType onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                    onAdListener?.onAdError(adType, adError.message)
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    super.onAdImpression()
                    GoogleAdUtils.logError("$adType onAdImpression")
                    onAdListener?.onAdReady(adType)
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    GoogleAdUtils.logError("$adType onAdShowedFullScreenContent")
                }
            }
        // The reward lambda only logs the reward, so the listener gets no reward event from this
        // object.
        ad.show(activity) {
            logReward(it)
        }
    }

    private fun logReward(it: RewardItem) {
        GoogleAdUtils.logError("$adType rewardType = ${it.type},rewardAmount = ${it.amount}")
    }


}
