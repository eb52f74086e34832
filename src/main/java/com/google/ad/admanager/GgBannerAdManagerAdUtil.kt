package com.google.ad.admanager

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.ad.GoogleAdUtils
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.ad.util.GgScreenUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

object GgBannerAdManagerAdUtil {
    private val adType = AdType.AdManagerBanner

    /**
     * Builds an anchored adaptive size for the current orientation from the container width,
     * converted from pixels to dp.
     */
    private fun createAdSize(context: Context, adContainer: ViewGroup): AdSize {
        var adWidthPixels = adContainer.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0f) {
            adWidthPixels = GgScreenUtil.getScreenWidth(context)
        }
        val adWidth = GgScreenUtil.px2dp(context, adWidthPixels)

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    /**
     * Loads and attaches the banner with no listener, so events are only logged.
     */
    fun load(activity: Activity, adId: String, adContainer: ViewGroup) {
        loadAndShow(activity, adId, adContainer, null)
    }

    fun loadAndShow(activity: Activity, adId: String, adContainer: ViewGroup, onAdListener: OnAdListener?) {
        // An empty ad unit id fails fast through onAdError before any view is created or added.
        if (adId.isEmpty()){
            onAdListener?.onAdError(adType,"adId isEmpty")
            GoogleAdUtils.logError("$adType adId isEmpty")
            return
        }
        val adRequest = AdManagerAdRequest.Builder().build()
        // A new view is created on every call; banners left in the same container by earlier
        // calls are destroyed and removed first.
        GoogleAdUtils.removeBanners<AdManagerAdView>(adContainer)
        val adView = AdManagerAdView(activity)
        // The size is taken from the container before the view is added to it. An unmeasured
        // container falls back to the screen width.
        adView.adSize = createAdSize(activity,adContainer)
        adView.adUnitId = adId
        adView.loadAd(adRequest)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        adContainer.addView(adView ,-1, -2)
        GoogleAdUtils.logError("$adType onStartLoad")
        onAdListener?.onAdClosed(adType)
        // Every event below is also logged with the ad type as prefix.
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked()
                onAdListener?.onAdShown(adType)
                GoogleAdUtils.logError("$adType onAdClicked")
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed()
                onAdListener?.onAdLoaded(adType)
                GoogleAdUtils.logError("$adType onAdClosed")
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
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
                onAdListener?.onAdReady(adType)
                GoogleAdUtils.logError("$adType onAdImpression")
            }

            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded()
                onAdListener?.onAdEvent(adType,null)
                GoogleAdUtils.logError("$adType onAdLoaded")
            }

            override fun onAdOpened() {
                super.onAdOpened()
                GoogleAdUtils.logError("$adType onAdOpened")
            }
        }
    }

}
