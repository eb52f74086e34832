/*
 * Wraps the TradPlus ad SDK in static helpers: one starts the SDK, and three each create a fresh
 * ad object, attach a listener to it and start a load. Banner and splash ads go into a ViewGroup
 * the caller supplies once they load, and that container is emptied when they close. The reward ad
 * is shown over the activity as soon as it loads, and its close, reward and failure events are
 * passed on through a TradPlusAdListener. Nothing is kept between calls, because each anonymous
 * listener captures its own ad object and container.
 */
package com.fenvevex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

public class TradPlusAdUtil {
    private static final String TAG = "TradPlusAdUtil";

    /**
     * 初始化TradPlus
     *
     * @param context  上下文
     * @param AppId    TradPlus AppId
     */
    public static void initSdk(Context context, String AppId) {
        // The init listener is registered before initSdk is called. Only onInitSuccess is handled,
        // and it just logs.
        TradPlusSdk.setTradPlusInitListener(new TradPlusSdk.TradPlusInitListener() {
            @Override
            public void onInitSuccess() {
                Log.d(TAG, "onInitSuccess() called");
            }
        });
        TradPlusSdk.initSdk(context, AppId);
    }

    /**
     * 显示一个banner广告
     *
     * @param context          上下文
     * @param codeId           广告位id
     * @param container        容器
     */
    public static void showBanner(Context context, String codeId, final ViewGroup container) {
        Log.i(TAG, "showBanner: ");
        // A new banner is built on every call. It is final so that the listener can add this same
        // view once it loads.
        final TPBanner tpBanner = new TPBanner(context);
        tpBanner.setAdListener(new BannerAdListener() {
            @Override
            public void onAdClicked(TPAdInfo info) {
                Log.d(TAG, "showBanner onAdClicked() ");
            }

            @Override
            public void onAdClosed(TPAdInfo info) {
                // This clears the whole container, so any other child views held there are removed
                // along with the banner.
                container.removeAllViews();

                Log.d(TAG, "showBanner onAdClosed() ");
            }

            @Override
            public void onAdImpression(TPAdInfo info) {
                Log.d(TAG, "showBanner onAdImpression() ");
            }

            @Override
            public void onAdLoadFailed(TPAdError info) {
                // A load failure is only logged: the container stays as it was and the caller is
                // told nothing.
                Log.d(TAG, "showBanner onAdLoadFailed() [" + info.getErrorCode() + " " + info.getErrorMsg() + "]");
            }

            @Override
            public void onAdLoaded(TPAdInfo info) {
                // The banner is attached only after a successful load. Calling showBanner again
                // adds a second banner beside any that is already there.
                container.addView(tpBanner);
                Log.d(TAG, "showBanner onAdLoaded()  ");
            }
        });
        // The view is added only from onAdLoaded, not here.
        tpBanner.loadAd(codeId);
    }

    /**
     * 显示一个激励视频广告
     *
     * @param activity          上下文
     * @param codeId           广告位id
     * @param listener        回调
     */

    public static void showRewardAd(final Activity activity, final String codeId, final TradPlusAdListener listener) {
        Log.i(TAG, "showRewardAd: ");

        // The placement id is bound when the ad is built, so loadAd below takes no argument.
        final TPReward rewardAd = new TPReward(activity, codeId);
        rewardAd.setAdListener(new RewardAdListener() {
            @Override
            public void onAdClicked(TPAdInfo info) {
                Log.d(TAG, "showRewardAd onAdClicked() ");
            }

            @Override
            public void onAdImpression(TPAdInfo info) {
                Log.d(TAG, "showRewardAd onAdImpression()  ");
            }



            /**
             * 广告加载成功，就绪后立即展示
             */
            @Override
            public void onAdLoaded(TPAdInfo info) {
                // Showing is guarded by isReady. If it returns false, nothing is shown and no
                // caller method is invoked from here.
                if (rewardAd.isReady()) {
                    rewardAd.showAd(activity, null);
                }
                Log.d(TAG, "showRewardAd onAdLoaded() ");
            }

            /**
             * 广告被关闭
             */
            @Override
            public void onAdClosed(TPAdInfo info) {
                // Close is forwarded whether or not a reward was granted, so callers must track
                // onAdReward to know if the user earned it.
                listener.onAdClosed();

                Log.d(TAG, "showRewardAd onAdClosed()  ");

            }

            /**
             * 加载广告失败
             *
             * @param tpAdError 错误详情
             */
            @Override
            public void onAdFailed(TPAdError tpAdError) {
                // The error code and message are joined with one space, e.g. code 5 with message
                // "timeout" becomes "5 timeout".
                listener.onAdFailed(tpAdError.getErrorCode() + " " + tpAdError.getErrorMsg());

                Log.d(TAG, "showRewardAd onAdFailed() = [" + tpAdError.getErrorCode() + " " + tpAdError.getErrorMsg() + "]");
            }

            /**
             * 获得奖励
             */
            @Override
            public void onAdReward(TPAdInfo info) {
                listener.onAdReward();
                Log.d(TAG, "showRewardAd onAdReward()  ");
            }

            @Override
            public void onAdVideoEnd(TPAdInfo info) {
                Log.d(TAG, "showRewardAd onAdVideoEnd() ");
            }

            @Override
            public void onAdVideoError(TPAdInfo info, TPAdError error) {
                // Playback errors use the same onAdFailed and the same code-space-message format
                // as load failures, so the caller cannot tell the two apart.
                listener.onAdFailed(error.getErrorCode() + " " + error.getErrorMsg());
                Log.d(TAG, "showRewardAd onAdVideoError() = [ " + error.getErrorCode() + "  " + error.getErrorMsg() + "]");
            }

            @Override
            public void onAdVideoStart(TPAdInfo info) {

                Log.d(TAG, "showRewardAd onAdVideoStart() ");
            }
        });
        // This only starts the load. Display happens inside onAdLoaded once the ad is ready.
        rewardAd.loadAd();

    }

    /**
     * 显示一个 开屏广告
     *
     * @param context          上下文
     * @param codeId           广告位id
     * @param container        容器
     */
    public static void showSplash(Context context, String codeId, final ViewGroup container) {
        Log.i(TAG, "showSplash: ");
        final TPSplash splashAd = new TPSplash(context, codeId);
        splashAd.setAdListener(new SplashAdListener() {
            @Override
            public void onAdClicked(TPAdInfo info) {
                Log.d(TAG, "showSplash onAdClicked()  ");
            }

            @Override
            public void onAdImpression(TPAdInfo info) {
                Log.d(TAG, "showSplash onAdImpression()  ");

            }

            @Override
            public void onAdLoadFailed(TPAdError tpError) {
                // Only logged: the container is left untouched and the caller gets no notice, so
                // it cannot learn of the failure from this helper.
                Log.d(TAG, "showSplash onAdLoadFailed() called with: error = [" + tpError.getErrorCode() + " " + tpError.getErrorMsg() + "]");

            }

            @Override
            public void onAdLoaded(TPAdInfo info, TPBaseAd ad) {
                // Once ready, the splash is shown directly into the caller's container.
                if (splashAd.isReady()) {
                    splashAd.showAd(container);
                }
                Log.d(TAG, "showSplash onAdLoaded() ");
            }

            @Override
            public void onAdClosed(TPAdInfo info) {
                // Empties the entire container on close, including any views the caller had put
                // there.
                container.removeAllViews();
                Log.d(TAG, "showSplash onAdClosed() ");
            }
        });
        // The load starts with a null argument. The splash appears only from onAdLoaded.
        splashAd.loadAd(null);
    }

}
