/*
 * Loads one native ad with AdLoader and renders it into a caller-supplied container, replacing
 * whatever that container held. loadAndShowWithListener builds the loader; its forNativeAd
 * callback goes through onNativeAdLoaded to populateAdView, which inflates the gg_unified_native
 * layout, binds headline, icon and media views, and wires the close button. Each inserted view
 * carries its NativeAd in its tag, which is how the next population finds the old ad to destroy.
 * Listener events come from both the ad callback and the AdListener.
 */
package com.google.ad

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Google原生Ad
 */
object GgUnifiedNativeAdUtil {
    private val adType = AdType.NativeUnified

    private fun onNativeAdLoaded(
        activity: Activity,
        adContainer: ViewGroup,
        listener: OnAdListener?,
        forNativeAd: NativeAd
    ) {
        GoogleAdUtils.logError("$adType forNativeAd ${forNativeAd}")
        populateAdView(activity, forNativeAd, adContainer)
        listener?.onAdEvent(adType, forNativeAd)
    }

    /**
     * Asset views are assigned to the NativeAdView before setNativeAd so the SDK can register
     * them; a missing icon leaves the ImageView with a null drawable.
     */
    private fun populateAdView(activity: Activity, ad: NativeAd, adContainer: ViewGroup) {
        // Inflated without attaching, so it is added to the container only after the old children
        // are cleared.
        val adView = LayoutInflater.from(activity)
            .inflate(R.layout.gg_unified_native, adContainer, false) as NativeAdView
        val icon = adView.findViewById<ImageView>(R.id.ad_app_icon)
        val title = adView.findViewById<TextView>(R.id.ad_headline)
        val mediaView = adView.findViewById<MediaView>(R.id.ad_mediaView)
        val close = adView.findViewById<ImageView>(R.id.ad_close)

        title.text = ad.headline
        icon.setImageDrawable(ad.icon?.drawable)
        adView.headlineView = title
        adView.iconView = icon
        adView.mediaView = mediaView
        adView.setNativeAd(ad)
        adView.tag = ad
        // Destroys the ads held by the views about to be removed; it must run before
        // removeAllViews because afterwards those children and their tags are gone. The new adView
        // is not in the container yet, so its ad is spared.
        for (i in 0 until adContainer.childCount) (adContainer.getChildAt(i)?.tag as? NativeAd)?.destroy()
        adContainer.removeAllViews()
        adContainer.addView(adView)
        GoogleAdUtils.logError("$adType addView ${ad.icon} ${ad.headline} ${ad.icon?.drawable}")
        close.setOnClickListener { view ->
            this@GgUnifiedNativeAdUtil.onCloseClicked(
                adContainer,
                ad,
                view
            )
        }
    }

    /**
     * Removes the whole container content, not only this ad view, then releases the ad; the view
     * argument is unused.
     */
    private fun onCloseClicked(adContainer: ViewGroup, ad: NativeAd, view: View) {
        adContainer.removeAllViews()
        ad.destroy()
    }

    fun loadAndShow(activity: Activity, adId: String, adContainer: ViewGroup) {
        loadAndShowWithListener(activity, adId, adContainer, null)
    }

    /**
     * An empty adId is reported and returns before any loader is built; otherwise onAdClosed is
     * signalled before the request goes out.
     */
    fun loadAndShowWithListener(
        activity: Activity,
        adId: String,
        adContainer: ViewGroup,
        onAdListener: OnAdListener?
    ) {
        GoogleAdUtils.logError("$adType adId $adId loadAndShow")
        if (adId.isEmpty()) {
            onAdListener?.onAdError(adType, "adId isEmpty")
            GoogleAdUtils.logError("$adType adId isEmpty")
            return
        }
        val adLoader = AdLoader.Builder(activity, adId)
            .forNativeAd {
                // Runs for each native ad the loader delivers, and each one replaces the
                // container's current content.
                onNativeAdLoaded(activity, adContainer, onAdListener, it)
            }.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    GoogleAdUtils.logError("$adType onAdClicked")
                    onAdListener?.onAdShown(adType)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    GoogleAdUtils.logError("$adType onAdClosed")
                    onAdListener?.onAdLoaded(adType)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    GoogleAdUtils.logError(
                        "$adType onAdFailedToLoad " +
                            "code = ${adError.code}," +
                            "message = ${adError.message}," +
                            "cause = ${adError.cause}"
                    )
                    onAdListener?.onAdError(adType, adError.message)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    GoogleAdUtils.logError("$adType onAdImpression")
                    onAdListener?.onAdReady(adType)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    GoogleAdUtils.logError("$adType onAdLoaded")
                    // Sends onAdEvent with a null ad, while onNativeAdLoaded sends it with the ad
                    // itself, so listeners must accept both forms.
                    onAdListener?.onAdEvent(adType, null)
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    GoogleAdUtils.logError("$adType onAdOpened")
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    // Methods in the NativeAdOptions.Builder class can be
                    // used here to specify individual options settings.
                    .build()
            )
            .build()
        GoogleAdUtils.logError("$adType onStartLoad")
        onAdListener?.onAdClosed(adType)
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
