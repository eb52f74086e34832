package com.ellano.duokai_box.beans;

/**
 * Reply of App.Start.Config. The ad-network switches are read from its config.
 */
public class AppConfigInfo extends StatusInfo {
    private ConfigInfo data;

    public ConfigInfo getData() {
        return data;
    }

    public boolean isShowGgAd() {
        return data != null && data.isShowGgAd();
    }

    public boolean isShowTtAd() {
        return data != null && data.isShowTtAd();
    }

    public boolean isShowTradPlusAd() {
        return data != null && data.isShowTradPlusAd();
    }

    @Override
    public String toString() {
        return "AppConfigInfo{data=" + data + ", ret=" + getRet() + ", msg='" + getMsg() + "'}";
    }
}
