/*
 * Supplies the ad unit and slot identifiers for the ad code, choosing between fixed test
 * identifiers and configured release identifiers. Each of the four AdMob getters calls isTest.
 * isTest lazily reads the application id from the manifest meta-data into appId and compares it
 * with testAppId. The TradPlus ids and slot ids are plain constants and do not depend on test
 * mode. Because appId is cached, the manifest is read only until a non-empty id has been stored.
 */
package com.ellano.duokai_box.ad

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log

import com.ellano.duokai_box.MyApplication

private const val tag = "AdConfig"

object AdConfig {
    private const val testAppId = "ca-app-pub-3940256099942544~3347511713"
    /**
     * Holds the cached manifest application id. It stays null or empty until isTest finds both a
     * context and meta-data, so every call retries the lookup until then. It is public and
     * mutable, so setting it from outside changes what isTest reports.
     */
    var appId: String? = null

    private const val defaultUnitId = "YOUR_ADMOB_UNIT_ID_DEFAULT"
    private const val bannerUnitId = "YOUR_ADMOB_BANNER_UNIT_ID"
    private const val rewardUnitId = "YOUR_ADMOB_REWARD_UNIT_ID"
    private const val interstitialUnitId = "YOUR_ADMOB_UNIT_ID_DEFAULT"
    private const val nativeUnitId = "YOUR_ADMOB_NATIVE_UNIT_ID"

    const val tradPlusInterstitialId = "YOUR_TRADPLUS_INTERSTITIAL_ID"
    const val tradPlusBannerId = "YOUR_TRADPLUS_BANNER_ID"
    const val tradPlusNativeId = "YOUR_TRADPLUS_NATIVE_ID"
    const val tradPlusRewardId = "YOUR_TRADPLUS_REWARD_ID"

    const val adSlotIdI = "YOUR_AD_SLOT_ID_1"
    const val adSlotIdJ = "YOUR_AD_SLOT_ID_2"
    const val adSlotIdK = "YOUR_AD_SLOT_ID_3"
    const val adSlotIdL = "YOUR_AD_SLOT_ID_4"

    /**
     * The type parameter is never read; each getter returns the same id whatever type is passed.
     */
    fun getInterstitialId(type: Int = 0,): String {
        return if (isTest()) {
            "ca-app-pub-3940256099942544/6300978111"
        } else {
            return interstitialUnitId
        }
    }

    fun getBannerId(type: Int = 0,): String {
        return if (isTest()) {
            "ca-app-pub-3940256099942544/5224354917"
        } else {
            return bannerUnitId
        }
    }

    fun getRewardId(type: Int = 0,): String {
        return if (isTest()) {
            "ca-app-pub-3940256099942544/9257395921"
        } else {
            return rewardUnitId
        }
    }

    fun getNativeId(type: Int = 0,): String {
        return if (isTest()) {
            "ca-app-pub-3940256099942544/1044960115"
        } else {
            nativeUnitId
        }
    }

    /**
     * Reads the AdMob application id from the manifest meta-data once and
     * reports whether it is Google's sample app id.
     */
    fun isTest():Boolean{
        // The lookup is skipped once appId holds a non-empty value, so a value read or set earlier
        // wins.
        if (appId.isNullOrEmpty()){
            if (MyApplication.getAppContext() != null) {
                val appInfo: ApplicationInfo? =
                    MyApplication.getAppContext()!!.getPackageManager().getApplicationInfo(
                        MyApplication.getAppContext()!!.getPackageName(),
                        PackageManager.GET_META_DATA
                    )
                if (appInfo != null) {
                    appId = appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID")
                }
            }
        }
        // Test mode holds only on an exact string match. A missing meta-data key leaves appId
        // null, which makes this false and selects the release ids.
        val aboutP = appId == testAppId
        Log.i(tag, "isTest: $aboutP $appId  $testAppId ")
        return aboutP
    }
}
