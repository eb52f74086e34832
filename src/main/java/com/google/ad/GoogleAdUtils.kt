/*
 * Starts the Mobile Ads SDK and holds helpers shared by the ad loaders. initialize returns success
 * at once when the companion's initialized flag reads true. Otherwise it starts the SDK with the
 * application context, and initAd turns the returned adapter status map into one success or
 * failure callback. The flag is private and only setInitialized writes it, so callers set it
 * themselves.
 */
package com.google.ad

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.google.ad.jk.OnInitListener
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus

private const val TAG = "GoogleAdUtils"

class GoogleAdUtils {

    companion object {
        private var initialized = false

        /**
         * 初始化google广告
         * @param context
         * @param onInitListener
         */
        @JvmStatic
        fun initialize(context: Context, onInitListener: OnInitListener?) {
            if (isInitialized()){
                onInitListener?.onInit(true)
                return
            }
            MobileAds.initialize(context.applicationContext) { initAd(onInitListener,it) }
        }

        /**
         * Every adapter entry is logged, but only the entry keyed by the MobileAds class name
         * reaches the listener: READY gives onInit(true) and any other state gives onInit(false).
         * If the map has no such key, the listener is not called.
         */
        private fun initAd(onInitListener: OnInitListener?, initializationStatus: InitializationStatus) {
            val statusMap = initializationStatus.adapterStatusMap
            statusMap.forEach {
                logError("initAd: key = ${it.key} ,description = ${it.value.description},initializationState = ${it.value.initializationState},latency = ${it.value.latency}")
                if (it.key == "com.google.android.gms.ads.MobileAds"){
                    if (it.value.initializationState === AdapterStatus.State.READY){
                        onInitListener?.onInit(true)
                    }else{
                        onInitListener?.onInit(false)
                    }

                }
            }
        }

        fun isInitialized() = initialized

        fun setInitialized(initialized: Boolean) {
            this.initialized = initialized
        }

        /**
         * 打印错误日志
         * @param text
         */
        @JvmStatic
        fun logError(text: String){
            Log.e(TAG,text)
        }

        /**
         * Destroys and removes the banners of type T that earlier loads left in the container.
         */
        inline fun <reified T : BaseAdView> removeBanners(adContainer: ViewGroup) {
            // Children are walked from the last index down, so removing one never shifts the
            // indices still to be visited. Children that are not T are skipped, and each matching
            // banner is destroyed before it is removed.
            for (i in adContainer.childCount - 1 downTo 0) {
                val oldAdView = adContainer.getChildAt(i) as? T ?: continue
                oldAdView.destroy()
                adContainer.removeView(oldAdView)
            }
        }

    }
}
