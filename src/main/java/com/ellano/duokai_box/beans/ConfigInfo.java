package com.ellano.duokai_box.beans;

/**
 * The app's server config (App.Start.Config), stored by ConfigDataUtils.
 */
public class ConfigInfo {
    private int multi_open_num;
    private int ad_open_rate;
    private int incentive_ad_after_num;
    private String service_email;
    private int ad_open;
    private int show_gg_ad;
    private int show_tt_ad;
    private int show_trad_plus_ad;

    public int getMulti_open_num() {
        return multi_open_num;
    }

    public int getAd_open_rate() {
        return ad_open_rate;
    }

    public int getIncentive_ad_after_num() {
        return incentive_ad_after_num;
    }

    public String getService_email() {
        return service_email;
    }

    public boolean isAdOpen() {
        return ad_open == 1;
    }

    public boolean isShowGgAd() {
        return show_gg_ad == 1;
    }

    public boolean isShowTtAd() {
        return show_tt_ad == 1;
    }

    public boolean isShowTradPlusAd() {
        return show_trad_plus_ad == 1;
    }

    @Override
    public String toString() {
        return "ConfigInfo{" +
                "multi_open_num=" + multi_open_num +
                ", ad_open_rate=" + ad_open_rate +
                ", incentive_ad_after_num=" + incentive_ad_after_num +
                ", service_email='" + service_email + '\'' +
                ", ad_open=" + ad_open +
                ", show_gg_ad=" + show_gg_ad +
                ", show_tt_ad=" + show_tt_ad +
                ", show_trad_plus_ad=" + show_trad_plus_ad +
                '}';
    }
}
