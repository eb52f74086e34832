/*
 * Loads an Ad Manager rewarded ad and shows it at once, reporting through OnAdListener. Loading
 * start goes to onAdClosed, a click to onAdShown, impression to onAdReady, dismissal to
 * onAdLoaded, failures to onAdError, and the earned reward to onAdClicked. show keeps two local
 * flags shared by the full-screen callback and the reward callback. The reward signal is sent only
 * after both the reward and the dismissal have arrived, in whichever order the SDK delivers them.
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
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

object GgRewardAdManagerAdUtil {
    private val adType = AdType.AdManagerRewardVideo

    private fun show(activity: Activity,mRewardedAd: RewardedAd, onAdListener: OnAdListener?) {
        // Both lambdas below capture these flags; each event sets its own flag and reads the
        // other's, so whichever event arrives second sends onAdClicked exactly once. Example:
        // reward then dismiss means the dismiss handler finds isRewardVerify true and fires;
        // dismiss then reward means the reward handler finds isDismiss true and fires.
        var isRewardVerify = false
        var isDismiss = false
        mRewardedAd.fullScreenContentCallback = object: FullScreenContentCallback() {

            override fun onAdClicked() {
                // Called when a click is recorded for an ad.
                super.onAdClicked()
                GoogleAdUtils.logError("$adType onAdClicked")
                onAdListener?.onAdShown(adType)
            }

            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                onAdListener?.onAdLoaded(adType)
                GoogleAdUtils.logError("$adType onAdDismissedFullScreenContent")
                isDismiss = true
                // If the ad is closed before a reward is earned, isRewardVerify stays false, so no
                // onAdClicked is sent.
                if (isRewardVerify){
                    onAdListener?.onAdClicked(adType)
                }
            }

            // A show failure uses the same log label and the same onAdError route as a load
            // failure.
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
        // The trailing lambda is the reward listener; it logs the reward's type and amount and
        // marks the reward as earned.
        mRewardedAd.show(activity
        ) { reward ->//视频播放完
            GoogleAdUtils.logError("$adType rewardType = ${reward.type},rewardAmount = ${reward.amount}")
            isRewardVerify = true
            if (isDismiss){
                onAdListener?.onAdClicked(adType)
            }
        }
    }

    fun load(activity: Activity,adId: String) {
        loadAndShow(activity,adId,null)
    }

    fun loadAndShow(activity: Activity,adId: String,onAdListener: OnAdListener?) {
        // An empty adId is rejected before any request; the listener gets onAdError only, and
        // onAdClosed is not sent.
        if (adId.isEmpty()){
            onAdListener?.onAdError(adType,"adId isEmpty")
            GoogleAdUtils.logError("$adType adId isEmpty")
            return
        }
        val adRequest = AdManagerAdRequest.Builder().build()
        GoogleAdUtils.logError("$adType onStartLoad")
        // This is sent before the load result, so a listener sees it even when loading then fails.
        onAdListener?.onAdClosed(adType)
        RewardedAd.load(activity,adId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                GoogleAdUtils.logError("$adType onAdFailedToLoad " +
                        "code = ${adError.code}," +
                        "message = ${adError.message}," +
                        "cause = ${adError.cause}")
                onAdListener?.onAdError(adType,adError.message)
            }

            override fun onAdLoaded(mRewardedAd: RewardedAd) {
                GoogleAdUtils.logError("$adType onAdLoaded")

                // The listener receives the loaded ad before show attaches its callbacks and
                // displays it.
                onAdListener?.onAdEvent(adType,mRewardedAd)
                show(activity,mRewardedAd,onAdListener)
            }
        })
    }

}
