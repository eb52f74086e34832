/*
 * Routes banner, reward, splash and native ad requests to either the Google ad helpers or the
 * TradPlus helpers, using flags from the app configuration and ids from AdConfig. showBanner
 * fetches the configuration through NetHelper and decides in its callback. showRewardAd reads the
 * stored ConfigInfo from ConfigDataUtils, while showSplashAd and showInfoFlowAd receive their
 * configuration from the caller. The Google flag is always checked before the TradPlus flag. A
 * true isShowTtAd suppresses both networks in showSplashAd and showInfoFlowAd, but in showBanner
 * it matters only when the Google flag is false.
 */
package com.ellano.duokai_box.ad

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.google.ad.GgBannerAdUtil
import com.google.ad.GgRewardAdUtil
import com.google.ad.GgSplashAdUtil
import com.google.ad.GgUnifiedNativeAdUtil
import com.google.ad.GoogleAdUtils
import com.google.ad.jk.OnAdListener
import com.google.ad.jk.OnInitListener
import com.google.ad.type.AdType
import com.fenvevex.TradPlusAdListener
import com.fenvevex.TradPlusAdUtil
import com.ellano.duokai_box.beans.AppConfigInfo
import com.ellano.duokai_box.beans.ConfigInfo
import com.ellano.duokai_box.network.IResponse
import com.ellano.duokai_box.network.NetHelper
import com.ellano.duokai_box.utils.ConfigDataUtils
import com.ellano.duokai_box.utils.SharePreferencesUtils

object ThirdAdUtil {
    private val adTimeKey = "adTime"
    /**
     * Thirty minutes in milliseconds, 30 × 60 × 1000 = 1,800,000; this object only exposes it
     * through getAdInterval.
     */
    private val adInterval = 30 * 60 * 1000

    fun initAds(context: Context) {
        GoogleAdUtils.initialize(context, object : OnInitListener {
            // isReady is ignored, so the same message is logged whether or not initialization
            // reported readiness.
            override fun onInit(isReady: Boolean) {
                logEvent("init success")
            }
        })
    }

    fun showBanner(
        activity: FragmentActivity, adContainer: ViewGroup,
        adContainerBottom: ViewGroup
    ) {
        // Ads are chosen only after the config request answers, so nothing is shown if onData
        // never arrives.
        NetHelper.getAppConfig(object : IResponse<AppConfigInfo>(activity) {
            override fun onData(data: AppConfigInfo) {
                Log.i("App.Start.Config", "onData: $data")
                // Outcomes: a true Google flag fills both containers with Google banners.
                // Otherwise a true Tt flag leaves both containers untouched. Otherwise a true
                // TradPlus flag fills both containers with TradPlus banners. Otherwise adContainer
                // alone is set to GONE.
                if (!data.isShowGgAd) {
                    if (!data.isShowTtAd) {
                        if (data.isShowTradPlusAd) {
                            TradPlusAdUtil.showBanner(activity, AdConfig.tradPlusBannerId, adContainer)
                            TradPlusAdUtil.showBanner(
                                activity,
                                AdConfig.tradPlusBannerId,
                                adContainerBottom
                            )
                        } else {
                            adContainer.visibility = View.GONE
                        }
                    }
                } else {
                    GgBannerAdUtil.loadBanner(activity, AdConfig.getInterstitialId(), adContainer)
                    GgBannerAdUtil.loadBanner(
                        activity,
                        AdConfig.getInterstitialId(),
                        adContainerBottom
                    )
                }
            }
        })
    }

    /**
     * Every message, success ones included, goes through GoogleAdUtils.logError, as with the init
     * message above.
     */
    fun logEvent(message: String) {
        GoogleAdUtils.logError(message)
    }

    fun getAdInterval(): Int {
        return adInterval
    }

    fun getAdTimeKey(): String {
        return adTimeKey
    }

    fun stop() {
    }

    fun showRewardAd(activity: FragmentActivity, listener: OnAdListener) {
        // Unlike showBanner, this reads the locally stored config synchronously, so the choice
        // reflects whatever ConfigDataUtils currently holds.
        val configInfo: ConfigInfo = ConfigDataUtils.getConfig()
        if (configInfo.isShowGgAd) {
            GgRewardAdUtil.loadAndShow(activity, AdConfig.getBannerId(), listener)
        } else if (configInfo.isShowTradPlusAd) {
            TradPlusAdUtil.showRewardAd(
                activity,
                AdConfig.tradPlusRewardId,
                object : TradPlusAdListener {
                    override fun onAdClosed() {
                    }

                    // A TradPlus reward reaches the caller as onAdClicked, while closing the ad
                    // without a reward reports nothing.
                    override fun onAdReward() {
                        listener.onAdClicked(null)
                    }

                    override fun onAdFailed(error: String?) {
                        listener.onAdError(null, error)
                    }
                })
        } else {
            // With neither network enabled, the listener gets onAdClicked at once, the same signal
            // a TradPlus reward sends.
            listener.onAdClicked(null)
        }
    }

    /**
     * Nothing is shown when isShowTtAd is true or when neither the Google nor the TradPlus flag is
     * set. The Google path passes a null listener and does not use adContainer.
     */
    fun showSplashAd(data: AppConfigInfo, activity: FragmentActivity, adContainer: ViewGroup) {
        if (!data.isShowTtAd) {
            if (data.isShowGgAd) {
                GgSplashAdUtil.loadAndShowWithListener(activity, AdConfig.getRewardId(), null)
            } else if (data.isShowTradPlusAd) {
                TradPlusAdUtil.showSplash(activity, AdConfig.tradPlusNativeId, adContainer)
            }
        }
    }

    fun showInfoFlowAd(data: ConfigInfo, activity: FragmentActivity, viewGroup: ViewGroup) {
        Log.i("TAG", "showXinXiLiu: $data")
        SharePreferencesUtils.getInstance().getLong(adTimeKey, 0)
        val now = System.currentTimeMillis()
        // Returning here before the write means adTimeKey is updated only when isAdOpen is true,
        // even if no network flag then leads to an ad.
        if (!data.isAdOpen()) {
            return
        }
        SharePreferencesUtils.getInstance().putLong(adTimeKey, now)
        if (!data.isShowTtAd) {
            if (data.isShowGgAd) {
                GgUnifiedNativeAdUtil.loadAndShowWithListener(
                    activity,
                    AdConfig.getNativeId(),
                    viewGroup, object : OnAdListener {
                        override fun onAdLoaded(adType: AdType?) {
                        }

                        override fun onAdReady(adType: AdType?) {
                        }

                        override fun onAdShown(adType: AdType?) {
                        }

                        override fun onAdClicked(adType: AdType?) {
                        }

                        override fun onAdClosed(adType: AdType?) {
                        }

                        override fun onAdError(adType: AdType?, msg: String?) {
                        }

                        override fun onAdRewarded(adType: AdType?, reward: Long) {
                        }

                        override fun onAdEvent(adType: AdType?, message: Any?) {
                        }

                    }
                )
            }
        }
    }
}
