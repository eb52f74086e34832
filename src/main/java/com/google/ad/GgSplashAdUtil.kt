/*
 * Loads an app-open ad, shows it as soon as it arrives, and dismisses it after five seconds.
 * loadAndShowWithListener either reuses the stored ad or calls loadAd, whose success callback
 * records the ad and its load time and passes it to showAd. showAd's callback sets showing, runs
 * the per-second countdown and arms a five-second dismiss timer; dismissal clears the stored ad
 * and the flag. The fields are singleton state, so only one splash ad is tracked at a time.
 */
package com.google.ad

import android.app.Activity
import android.os.CountDownTimer
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Google开屏Ad
 */
object GgSplashAdUtil {
    /**
     * Cleared on dismissal but kept when a show fails, which is the case where
     * loadAndShowWithListener can reuse it instead of loading again.
     */
    private var appOpenAd: AppOpenAd? = null
    private var loadTimeMillis = 0L
    /**
     * True while the ad is on screen, from onAdShowedFullScreenContent until dismissal; it blocks
     * reuse of the stored ad during that time.
     */
    private var showing = false
    private val adType = AdType.Splash

    /**
     * Reports remaining whole seconds through onAdRewarded, rounded up: for 5 seconds, a tick at
     * 4999 ms left gives 4 + 1 = 5 and one at 999 ms gives 1; onFinish reports nothing, so 0 is
     * never sent.
     */
    private fun runCountDown(seconds: Int, adListener: OnAdListener?) {
        object : CountDownTimer(seconds * 1000L, 1000L) {
            var remainingSeconds = 0L
            override fun onFinish() {
                remainingSeconds = 0L
            }

            override fun onTick(millisUntilFinished: Long) {
                remainingSeconds = millisUntilFinished / 1000 + 1
                adListener?.onAdRewarded(adType, remainingSeconds)
            }
        }.start()
    }

    /**
     * An empty adId is reported through onAdError and nothing loads; otherwise onAdClosed is
     * signalled, then a portrait load starts and its success path shows the ad at once.
     */
    private fun loadAd(
        activity: Activity,
        adId: String,
        onAdListener: OnAdListener?
    ) {
        if (adId.isEmpty()) {
            onAdListener?.onAdError(adType, "adId $adId isEmpty")
            GoogleAdUtils.logError("$adType adId $adId isEmpty")
            return
        }
        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {

            override fun onAdLoaded(ad: AppOpenAd) {
                GoogleAdUtils.logError("$adType $adId onAdLoaded")
                showing = false
                appOpenAd = ad
                loadTimeMillis = System.currentTimeMillis()
                onAdListener?.onAdEvent(adType, ad)
                showAd(activity, ad, onAdListener)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                GoogleAdUtils.logError(
                    "$adType $adId " +
                        "onAdFailedToLoad code = ${loadAdError.code}," +
                        "message = ${loadAdError.message}," +
                        "cause = ${loadAdError.cause}"
                )
                onAdListener?.onAdError(adType, loadAdError.message)
            }
        }
        GoogleAdUtils.logError("$adType onStartLoad")
        onAdListener?.onAdClosed(adType)
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            activity, adId, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
        )
    }

    private fun showAd(activity: Activity, appOpenAd: AppOpenAd, adListener: OnAdListener?) {
        appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            private var dismissTimer: CountDownTimer? = null

            override fun onAdClicked() {
                GoogleAdUtils.logError("$adType onAdClicked")
                super.onAdClicked()
                adListener?.onAdShown(adType)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                GoogleAdUtils.logError("$adType onAdImpression")
            }

            override fun onAdDismissedFullScreenContent() {
                GoogleAdUtils.logError("$adType onAdDismissedFullScreenContent")
                // Stops the forced dismissal when the user closes the ad first; when reached from
                // that timer's own onFinish there is nothing left to stop.
                dismissTimer?.cancel()
                this@GgSplashAdUtil.appOpenAd = null
                showing = false
                adListener?.onAdLoaded(adType)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                GoogleAdUtils.logError(
                    "$adType onAdFailedToLoad " +
                        "code = ${adError.code}," +
                        "message = ${adError.message}," +
                        "cause = ${adError.cause}"
                )
                adListener?.onAdError(adType, adError.message)
            }

            override fun onAdShowedFullScreenContent() {
                GoogleAdUtils.logError("$adType onAdShowedFullScreenContent")
                adListener?.onAdReady(adType)
                showing = true
                runCountDown(5, adListener) //开屏最长5秒
                val contentCallback = this
                // After 5000 ms this calls the callback's own dismissal method, so cleanup and the
                // onAdLoaded notice match a user dismissal.
                dismissTimer = object : CountDownTimer(5000, 1000) {
                    var remainingSeconds = 0L
                    override fun onFinish() {
                        remainingSeconds = 0L
                        contentCallback.onAdDismissedFullScreenContent()
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        remainingSeconds = millisUntilFinished / 1000 + 1
                    }
                }.start()
            }
        }
        appOpenAd.show(activity)
    }

    /**
     * With 4 hours the limit is 14,400,000 ms: a load 3 hours ago (10,800,000 ms) passes, while
     * one 5 hours ago (18,000,000 ms) fails.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference = System.currentTimeMillis() - loadTimeMillis
        val numMillisecondsPerHour: Long = 60 * 60 * 1000
        GoogleAdUtils.logError("wasLoadTimeLessThanNHoursAgo: dateDifference $dateDifference")
        return dateDifference < numMillisecondsPerHour * numHours
    }

    fun loadAndShow(activity: Activity, adId: String) {
        loadAndShowWithListener(activity, adId, null)
    }

    fun loadAndShowWithListener(activity: Activity, adId: String, onAdListener: OnAdListener?) {
        // appOpenAd is checked before the age, so the initial loadTimeMillis of 0 is never
        // compared.
        if (!showing && appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4L)) {
            showAd(activity, appOpenAd!!, onAdListener)
        } else {
            loadAd(activity, adId, onAdListener)
        }
    }

}
