/*
 * Offers one handler per ad format, each passing a fixed ad unit id from the companion object to
 * the matching ad utility with no listener attached. Banner and both native handlers share the
 * single adContainer; the native ones replace whatever it held, since populateAdView clears it
 * first.
 */
package com.google.ad

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

class GoogleAdTestActivity : FragmentActivity() {
    /**
     * Set in onCreate; a handler that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adContainer: ViewGroup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gg_activity_google_ad_test)
        adContainer = findViewById(R.id.adContainer)
    }

    /**
     * The unused View parameter gives each handler the public single-View signature that layout
     * android:onClick attributes require.
     */
    fun showBanner(view: View) {
        GgBannerAdUtil.loadAndShowBanner(
            this, bannerAdUnitId,
            adContainer, null
        )
    }

    fun showInterstitial(view: View) {
        GgInterstitialAdUtil.loadInterstitial(
            this, interstitialAdUnitId
        )
    }

    fun showInterstitialVideo(view: View) {
        GgInterstitialAdUtil.loadInterstitial(
            this, interstitialVideoAdUnitId
        )
    }

    fun showReward(view: View) {
        GgRewardAdUtil.loadAndShow(
            this, rewardAdUnitId, null
        )
    }

    fun showRewardInterstitial(view: View) {
        GgRewardInterstitialAdUtil.load(
            this, rewardInterstitialAdUnitId
        )
    }

    /**
     * Uses the listener variant with null, which does the same as GgSplashAdUtil.loadAndShow.
     */
    fun showSplash(view: View) {
        GgSplashAdUtil.loadAndShowWithListener(
            this, splashAdUnitId, null
        )
    }

    fun showUnifiedNative(view: View) {
        GgUnifiedNativeAdUtil.loadAndShow(
            this, unifiedNativeAdUnitId,
            adContainer
        )
    }

    /**
     * Same native utility and container as showUnifiedNative; only the ad unit id differs.
     */
    fun showUnifiedNativeVideo(view: View) {
        GgUnifiedNativeAdUtil.loadAndShow(
            this, unifiedNativeVideoAdUnitId,
            adContainer
        )
    }

    companion object {
        const val splashAdUnitId = "ca-app-pub-3940256099942544/9257395921"
        const val bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111"
        const val interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712"
        const val interstitialVideoAdUnitId = "ca-app-pub-3940256099942544/8691691433"
        const val rewardAdUnitId = "ca-app-pub-3940256099942544/5224354917"
        const val rewardInterstitialAdUnitId = "ca-app-pub-3940256099942544/5354046379"
        const val unifiedNativeAdUnitId = "ca-app-pub-3940256099942544/2247696110"
        const val unifiedNativeVideoAdUnitId = "ca-app-pub-3940256099942544/1044960115"
    }
}
