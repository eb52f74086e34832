/*
 * Loads an AdMob anchored adaptive banner into a container supplied by the caller and passes the
 * ad view's lifecycle events to an optional OnAdListener. loadBanner is the listener-free shortcut
 * into loadAndShowBanner. loadAndShowBanner rejects an empty unit id, clears earlier banners from
 * the container, sizes a new AdView from the container width, starts the load and attaches the
 * view. Every event is also logged through GoogleAdUtils.logError, tagged with the banner ad type
 * and unit id.
 */
package com.google.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.ad.util.GgScreenUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * AdMob聯播
 * */
object GgBannerAdUtil {
    private val adType = AdType.Banner


    /**
     * The container width is read in pixels, converted to dp and handed to the SDK, which chooses
     * a banner height suited to the current orientation for that width.
     */
    private fun createAdaptiveSize(context: Context, adContainer: ViewGroup): AdSize {

        var adWidthPixels = adContainer.width.toFloat()
        // Container not laid out yet: fall back to the screen width
        if (adWidthPixels == 0f) adWidthPixels = GgScreenUtil.getScreenWidth(context)
        val adWidth = GgScreenUtil.px2dp(context,adWidthPixels)
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }


    fun loadBanner(
        activity: Activity,
        adId: String,
        adContainer: ViewGroup
    ) = loadAndShowBanner(activity, adId, adContainer,null)

    /**
     * 聯播廣告
     * */
    fun loadAndShowBanner(
        activity: Activity,
        adId: String,
        adContainer: ViewGroup,
        onAdListener: OnAdListener?
    ) {
        // An empty unit id stops here, before any view is created or removed, so the container
        // keeps whatever it was showing and the listener receives only an error.
        if (adId.isEmpty()) {
            onAdListener?.onAdError(adType, "$adId adId isEmpty")
            GoogleAdUtils.logError("$adType $adId adId isEmpty")
            return
        }

        val adRequest = AdRequest.Builder().build()

        // Banners left in the same container by earlier calls are destroyed and removed first.
        GoogleAdUtils.removeBanners<AdView>(adContainer)
        val adView = AdView(activity)
        // The size is computed before the new view is added, so it measures the container's own
        // laid-out width and not the banner's.
        adView.adSize = createAdaptiveSize(activity, adContainer)
        adView.adUnitId = adId
        adView.loadAd(adRequest)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the banner stretches across
        // the container and sets its own height.
        adContainer.addView(adView, -1, -2)

        GoogleAdUtils.logError("$adType onStartLoad")
        onAdListener?.onAdClosed(adType)

        // Each SDK event is forwarded to onAdListener, which may be null, and is logged with the
        // unit id.
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                onAdListener?.onAdShown(adType)
                GoogleAdUtils.logError("$adType $adId onAdClicked")
            }

            override fun onAdClosed() {
                super.onAdClosed()
                onAdListener?.onAdLoaded(adType)
                GoogleAdUtils.logError("$adType $adId onAdClosed")
            }

            // Only the error message reaches the listener; the code and cause go only to the log.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                GoogleAdUtils.logError("$adType $adId onAdFailedToLoad code = ${adError.code},message = ${adError.message},cause = ${adError.cause}")
                onAdListener?.onAdError(adType, adError.message)

            }

            override fun onAdImpression() {
                super.onAdImpression()
                onAdListener?.onAdReady(adType)
                GoogleAdUtils.logError("$adType $adId onAdImpression")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                onAdListener?.onAdEvent(adType,null)
                GoogleAdUtils.logError("$adType $adId wonAdLoaded")
            }

            override fun onAdOpened() {
                super.onAdOpened()
                GoogleAdUtils.logError("$adType $adId onAdOpened")

            }
        }
    }
}
