package com.talvedor.app.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Per-clone settings kept by the app manager service for one (docker id, package) pair, and the
 * shared default stored under docker id 0 and "CONFIG_DEFALT". A clone process gets the per-app
 * config merged with the default.
 */
public class AppConfig implements Parcelable {
    /**
     * Language tag of the locale the clone runs in, e.g. "zh-HK"; null keeps the host's.
     */
    public String locale;
    /**
     * Whether the clone reports a faked location.
     */
    public boolean enable;
    /**
     * Whether the clone's wifi MAC address files are redirected to the per-user MAC file.
     */
    public boolean wifiAddressHook;
    /**
     * Build field values (name to value) written over android.os.Build in the clone process.
     */
    public Bundle configBundle;

    public AppConfig() {
    }

    public AppConfig(Parcel in) {
        this.locale = in.readString();
        this.enable = in.readInt() != 0;
        this.wifiAddressHook = in.readInt() != 0;
        this.configBundle = in.readBundle(AppConfig.class.getClassLoader());
    }

    /**
     * Fills what this config leaves unset from the other one: the locale when none is set, the two
     * switches when either side turns them on, and Build values this config doesn't name.
     */
    public void merge(AppConfig other) {
        if (other == null) {
            return;
        }
        if (locale == null) {
            locale = other.locale;
        }
        enable |= other.enable;
        wifiAddressHook |= other.wifiAddressHook;
        if (other.configBundle != null) {
            Bundle merged = new Bundle(other.configBundle);
            if (configBundle != null) {
                merged.putAll(configBundle);
            }
            configBundle = merged;
        }
    }

    public Locale getLocale() {
        return locale == null ? null : Locale.forLanguageTag(locale);
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isWifiAddressHook() {
        return wifiAddressHook;
    }

    /**
     * Never null, so callers can hand it on without a check.
     */
    public Bundle getConfigBundle() {
        return configBundle == null ? new Bundle() : configBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locale);
        dest.writeInt(enable ? 1 : 0);
        dest.writeInt(wifiAddressHook ? 1 : 0);
        dest.writeBundle(configBundle);
    }

    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel source) {
            return new AppConfig(source);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
}
