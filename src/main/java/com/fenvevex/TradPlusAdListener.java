/*
 * Callback contract the reward-ad helper uses to report close, reward and failure back to its
 * caller.
 */
package com.fenvevex;

public interface TradPlusAdListener {
    /**
     * 广告被关闭
     */
    void onAdClosed();
    void onAdReward();
    void onAdFailed(String error);
}
