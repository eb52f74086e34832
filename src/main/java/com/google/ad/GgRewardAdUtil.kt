/*
 * Loads a Google Mobile Ads rewarded ad and shows it as soon as it loads, relaying load, display
 * and reward events to an optional OnAdListener. loadAndShow rejects an empty ad id, starts the
 * load, and on success passes the ad to show. show installs a full-screen callback and then
 * displays the ad. Two local flags in show make the listener's onAdClicked fire only after the
 * reward has been earned and the ad has been dismissed, from whichever of those events comes
 * second. load runs the same flow with no listener.
 */
package com.google.ad

import android.app.Activity
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

object GgRewardAdUtil {

    private val adType = AdType.RewardVideo

    /**
     * 加载激励新视频
     */
    fun load(activity: Activity, adId: String) {
        // A null listener means the ad is still loaded and shown, but no events are reported
        // anywhere except the log.
        loadAndShow(activity,adId,null)
    }

    fun loadAndShow(activity: Activity, adId: String, onAdListener: OnAdListener?) {
        // An empty id reports an error to the listener and returns without sending any load
        // request.
        if (adId.isEmpty()) {
            onAdListener?.onAdError(adType, "adId isEmpty")
            GoogleAdUtils.logError("$adType $adId adId isEmpty")
            return
        }
        val adRequest = AdRequest.Builder().build()
        GoogleAdUtils.logError("$adType $adId $adId onStartLoad ")
        // The listener receives onAdClosed before each load starts, so this call marks the
        // beginning of a load attempt.
        onAdListener?.onAdClosed(adType)
        RewardedAd.load(activity, adId, adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    GoogleAdUtils.logError("$adType $adId $adId onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                    onAdListener?.onAdError(adType, adError.message)
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    GoogleAdUtils.logError("$adType $adId onAdLoaded")
                    // onAdEvent hands the loaded ad object to the listener before it is displayed.
                    onAdListener?.onAdEvent(adType, rewardedAd)
                    // Every successful load is shown at once, and the loaded ad is not kept for
                    // later use.
                    show(activity, rewardedAd, onAdListener, adId)
                }
            })
    }

    private fun show(
        activity: Activity, rewardedAd: RewardedAd, onAdListener: OnAdListener?, adId: String
    ) {
        //奖励是否验证
        var isRewardVerify = false
        //全屏占位图是否消失
        var isDismiss = false

        // The callback is set before show so that show, impression, click and dismiss events reach
        // it.
        rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                GoogleAdUtils.logError("$adType $adId onAdShowedFullScreenContent")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                GoogleAdUtils.logError("$adType $adId onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                onAdListener?.onAdError(adType, adError.message)
            }

            // Dismissal is reported as onAdLoaded, and the flag it sets lets a later reward
            // callback complete the pair.
            override fun onAdDismissedFullScreenContent() {
                onAdListener?.onAdLoaded(adType)
                GoogleAdUtils.logError("$adType $adId onAdDismissedFullScreenContent")
                isDismiss = true
                // If the reward came first, for example during playback, dismissal is the second
                // event and reports onAdClicked here.
                if (isRewardVerify) {
                    onAdListener?.onAdClicked(adType)
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()
                GoogleAdUtils.logError("$adType $adId onAdImpression")
                onAdListener?.onAdReady(adType)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                GoogleAdUtils.logError("$adType $adId onAdClicked")
                onAdListener?.onAdShown(adType)
            }
        }
        // The reward arrives through the show lambda, and the flags are shared with the callback
        // above through closure capture.
        rewardedAd.show(activity) { rewardItem ->
            GoogleAdUtils.logError("$adType $adId rewardType = ${rewardItem.type},rewardAmount = ${rewardItem.amount}")
            isRewardVerify = true
            // If dismissal already happened, this is the second event and reports onAdClicked, so
            // the report comes from exactly one of the two paths.
            if (isDismiss) {
                onAdListener?.onAdClicked(adType)
            }
        }
    }
}
