/*
 * Enumerates ad formats, each carrying a display label returned by getName.
 */
package com.google.ad.type;

/**
 * 广告类型
 */
public enum AdType {
    Splash("开屏"),
    Banner("Banner"),
    Interstitial("插屏"),
    InterstitialVideo("插屏视频"),
    RewardVideo("激励"),
    RewardInterstitialVideo("激励插屏"),
    FullScreen("全屏"),
    NativeExpress("信息流模板"),
    NativeUnified("信息流自渲染"),
    ExpressDrawFeed("模板Draw"),
    DrawFeed("自渲染Draw"),

    /**
     * The AdManager variants reuse the plain labels, so getName cannot tell Splash from
     * AdManagerSplash; compare the constants themselves.
     */
    AdManagerSplash("开屏"),
    AdManagerBanner("Banner"),
    AdManagerInterstitial("插屏"),
    AdManagerInterstitialVideo("插屏视频"),
    AdManagerRewardVideo("激励"),
    AdManagerRewardInterstitialVideo("激励插屏"),
    AdManagerFullScreen("全屏"),
    AdManagerNativeExpress("信息流模板"),
    AdManagerNativeUnified("信息流自渲染"),
    AdManagerExpressDrawFeed("模板Draw"),
    AdManagerDrawFeed("自渲染Draw");

    /**
     * Display label, separate from the constant's own name().
     */
    private final String name;

    AdType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
