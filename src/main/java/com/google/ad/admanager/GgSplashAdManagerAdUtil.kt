/*
 * Loads a portrait app-open ad through Ad Manager and shows it at once as a splash, relaying
 * events to an optional OnAdListener. The object keeps state shared across calls: the last loaded
 * ad, its load time, and a flag that is set while it is on screen. Once the ad is shown, two
 * five-second timers start. One reports the remaining seconds to the listener on each tick, and
 * the other runs the dismiss handler when time runs out. A later load replaces the stored ad, so
 * the forced dismiss first checks that its ad is still the current one.
 */
package com.google.ad.admanager

import android.app.Activity
import android.os.CountDownTimer
import com.google.ad.GoogleAdUtils
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

object GgSplashAdManagerAdUtil {

    private val adType = AdType.AdManagerSplash

    /**
     * This is cleared on dismissal. The forced-dismiss timer compares it by identity to tell
     * whether the ad it started for is still current.
     */
    private var appOpenAd: AppOpenAd? = null
    private var loadTimeMillis: Long = 0
    /**
     * This is true only from onAdShowedFullScreenContent until dismissal, and each new load resets
     * it to false.
     */
    private var isShowing: Boolean = false

    /**
     * Each tick sends the whole seconds left, rounded up, through onAdRewarded. For example, 4990
     * ms left gives 4 + 1 = 5, and 990 ms gives 0 + 1 = 1. onFinish sends nothing to the listener.
     */
    private fun countDown(seconds: Int, adListener: OnAdListener?) {
        object : CountDownTimer(seconds * 1000L, 1000) {
            var timeSecond: Long = 0

            override fun onTick(millisUntilFinished: Long) {
                timeSecond = millisUntilFinished / 1000 + 1
                adListener?.onAdRewarded(adType, timeSecond)
            }

            override fun onFinish() {
                timeSecond = 0
            }
        }.start()
    }

    /**
     * @param adId 广告ID
     * @param onAdListener 需要接收广告事件，请使用此回调
     */
    @JvmOverloads
    fun load(activity: Activity, adId: String, onAdListener: OnAdListener? = null) {
        loadAppOpenAd(activity, adId, onAdListener)
    }

    private fun loadAppOpenAd(activity: Activity, adId: String, onAdListener: OnAdListener?) {
        // An empty adId fails at once with an error event, and no request is made.
        if (adId.isEmpty()) {
            onAdListener?.onAdError(adType, "adId isEmpty")
            GoogleAdUtils.logError("$adType adId isEmpty")
            return
        }
        val loadCallback =
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    GoogleAdUtils.logError("$adType onAdLoaded")
                    isShowing = false
                    appOpenAd = ad
                    loadTimeMillis = System.currentTimeMillis()
                    onAdListener?.onAdEvent(adType, ad)
                    showAppOpenAd(activity, ad, onAdListener)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    GoogleAdUtils.logError("$adType onAdFailedToLoad code = ${loadAdError.code},message = ${loadAdError.message},cause = ${loadAdError.cause}")
                    onAdListener?.onAdError(adType, loadAdError.message)
                }
            }
        GoogleAdUtils.logError("$adType onStartLoad")
        // The listener hears onAdClosed when the request starts, before any load result.
        onAdListener?.onAdClosed(adType)
        val request = AdManagerAdRequest.Builder().build()
        AppOpenAd.load(
            activity, adId, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
        )
    }

    /**
     * This compares the age of the last load with numHours hours; for example, 2 hours is
     * 7,200,000 ms. loadTimeMillis starts at 0, so before any load the age equals the whole
     * current clock time and the result is false for any practical numHours.
     */
    private fun wasLoadedWithin(numHours: Long): Boolean {
        val dateDifference: Long = System.currentTimeMillis() - loadTimeMillis
        GoogleAdUtils.logError("wasLoadTimeLessThanNHoursAgo: dateDifference $dateDifference")
        val numMilliSecondsPerHour: Long = 3600000
        return (dateDifference < numMilliSecondsPerHour * numHours)
    }

    private fun showAppOpenAd(
        activity: Activity, appOpenAd: AppOpenAd, adListener: OnAdListener?
    ) {
        appOpenAd.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    GoogleAdUtils.logError("$adType onAdClicked")
                    super.onAdClicked()
                    adListener?.onAdShown(adType)
                }

                override fun onAdDismissedFullScreenContent() {
                    // Drop the reference to the shown ad.
                    GoogleAdUtils.logError("$adType onAdDismissedFullScreenContent")
                    // The object name is needed here because the parameter appOpenAd shadows the
                    // field.
                    this@GgSplashAdManagerAdUtil.appOpenAd = null
                    isShowing = false
                    adListener?.onAdLoaded(adType)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    GoogleAdUtils.logError("$adType onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                    adListener?.onAdError(adType, adError.message)
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    super.onAdImpression()
                    GoogleAdUtils.logError("$adType onAdImpression")
                }

                override fun onAdShowedFullScreenContent() {
                    GoogleAdUtils.logError("$adType onAdShowedFullScreenContent")
                    adListener?.onAdReady(adType)
                    isShowing = true
                    // countDown only reports the remaining seconds. The timer below is a separate
                    // five-second timer that may force the dismiss.
                    countDown(5, adListener)
                    object : CountDownTimer(5000, 1000) {
                        var timeSecond: Long = 0

                        override fun onTick(millisUntilFinished: Long) {
                            timeSecond = millisUntilFinished / 1000 + 1
                        }

                        override fun onFinish() {
                            timeSecond = 0
                            // After 5 seconds the timer runs the dismiss handler itself. This
                            // clears the stored ad and sends onAdLoaded without waiting for the
                            // user to close the ad, if this ad is still the one on screen.
                            if (isShowing && this@GgSplashAdManagerAdUtil.appOpenAd === appOpenAd) {
                                onAdDismissedFullScreenContent()
                            }
                        }
                    }.start()
                }
            }
        appOpenAd.show(activity)
    }


}
