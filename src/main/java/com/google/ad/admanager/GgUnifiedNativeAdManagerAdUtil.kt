/*
 * Loads an Ad Manager native ad for a given unit id and shows it inside a container supplied by
 * the caller, passing SDK lifecycle callbacks on to an optional OnAdListener.
 * loadAndShowWithListener builds an AdLoader whose native-ad callback runs onNativeAdLoaded. That
 * calls populateAdView, which inflates the layout, binds the headline, icon and media views, and
 * swaps the new view into the container. The container is the only state the methods share: each
 * new ad replaces and destroys the previous one, and the close button empties it.
 */
package com.google.ad.admanager

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.ad.GoogleAdUtils
import com.google.ad.R
import com.google.ad.jk.OnAdListener
import com.google.ad.type.AdType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

object GgUnifiedNativeAdManagerAdUtil {
    /**
     * Passed as the type argument on every listener callback and log line from this object.
     */
    private val adType = AdType.AdManagerNativeUnified

    private fun onNativeAdLoaded(
        activity: Activity,
        adContainer: ViewGroup,
        onAdListener: OnAdListener?,
        nativeAd: NativeAd
    ) {
        GoogleAdUtils.logError("$adType forNativeAd $nativeAd")
        populateAdView(activity, nativeAd, adContainer)
        // The listener receives the ad object itself here, while the AdListener.onAdLoaded path
        // below calls onAdEvent with null instead.
        onAdListener?.onAdEvent(adType, nativeAd)
    }


    private fun populateAdView(activity: Activity, nativeAd: NativeAd, adContainer: ViewGroup) {
        // attachToRoot is false, so the inflated view is not added yet; it is added only after the
        // container's old children have been destroyed and removed below.
        val adContainerView = LayoutInflater.from(activity)
            .inflate(R.layout.gg_unified_native, adContainer, false) as NativeAdView
        val iconView: ImageView = adContainerView.findViewById(R.id.ad_app_icon)
        val headlineTextView: TextView = adContainerView.findViewById(R.id.ad_headline)
        val mediaView: MediaView = adContainerView.findViewById(R.id.ad_mediaView)
        val closeBtn: ImageView = adContainerView.findViewById(R.id.ad_close)
        headlineTextView.text = nativeAd.headline
        // icon is nullable, and a missing icon passes null, which leaves the ImageView without an
        // image.
        iconView.setImageDrawable(nativeAd.icon?.drawable)
        // The asset views are registered before setNativeAd so the SDK can fill them with this
        // ad's assets and take their clicks.
        adContainerView.headlineView = headlineTextView
        adContainerView.iconView = iconView
        adContainerView.mediaView = mediaView
        adContainerView.setNativeAd(nativeAd)
        // Clears and destroys any earlier ad so the container only ever shows one.
        adContainerView.tag = nativeAd
        for (i in 0 until adContainer.childCount) ((adContainer.getChildAt(i) as? NativeAdView)?.tag as? NativeAd)?.destroy()
        adContainer.removeAllViews()
        adContainer.addView(adContainerView)
        GoogleAdUtils.logError("$adType addView ${nativeAd.icon} ${nativeAd.headline} ${nativeAd.icon?.drawable}")
        // The closure captures this nativeAd, so the close button destroys the same ad it was
        // shown with.
        closeBtn.setOnClickListener {
            onCloseClicked(adContainer, nativeAd, it)
        }
    }

    /**
     * Empties the container first and then destroys the ad, so no view is left showing a released
     * ad.
     */
    private fun onCloseClicked(adContainer: ViewGroup, nativeAd: NativeAd, view: View) {
        adContainer.removeAllViews()
        nativeAd.destroy()
    }

    /**
     * Same as loadAndShowWithListener with no listener, so the outcome is only logged.
     */
    fun loadAndShow(activity: Activity, adId: String, adContainer: ViewGroup, ) {
        loadAndShowWithListener(activity, adId, adContainer, null)
    }
    fun loadAndShowWithListener(
        activity: Activity,
        adId: String,
        adContainer: ViewGroup,  onAdListener: OnAdListener?
    ) {
        // An empty unit id is reported through onAdError, and no request is made.
        if (adId.isEmpty()) {
            onAdListener?.onAdError(adType, "adId isEmpty")
            GoogleAdUtils.logError("$adType adId isEmpty")
            return
        }
        val adLoader: AdLoader =
            AdLoader.Builder(activity, adId).forNativeAd { nativeAd ->
                onNativeAdLoaded(activity, adContainer, onAdListener, nativeAd)
            }.withAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    GoogleAdUtils.logError("$adType onAdClosed")
                    onAdListener?.onAdLoaded(adType)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Only the message reaches the listener; the code and cause go to the log
                    // alone.
                    GoogleAdUtils.logError("$adType onAdFailedToLoad code = ${adError?.code},message = ${adError?.message},cause = ${adError?.cause}")
                    onAdListener?.onAdError(adType, adError?.message)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    GoogleAdUtils.logError("$adType onAdImpression")
                    onAdListener?.onAdReady(adType)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    GoogleAdUtils.logError("$adType onAdLoaded")
                    onAdListener?.onAdEvent(adType, null)
                }

                override fun onAdClicked() {
                    // Log the click event or other custom behavior.
                    super.onAdClicked()
                    GoogleAdUtils.logError("$adType onAdClicked")
                    onAdListener?.onAdShown(adType)
                }

                override fun onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened()
                    GoogleAdUtils.logError("$adType onAdOpened")
                }
            })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()

        GoogleAdUtils.logError("$adType onStartLoad")
        onAdListener?.onAdClosed(adType)
        // The request completes asynchronously, through the forNativeAd and AdListener callbacks
        // registered above.
        adLoader.loadAd(AdManagerAdRequest.Builder().build())
    }

}
