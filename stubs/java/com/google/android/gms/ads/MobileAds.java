// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, not served). There is no ad network
// behind it: initialization reports the SDK's own adapter ("com.google.android.gms.ads.MobileAds") as NOT_READY,
// later on the main thread, as the SDK reports its status.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus status = new AdapterStatus() {
            @Override
            public State getInitializationState() {
                return State.NOT_READY;
            }

            @Override
            public String getDescription() {
                return "No ad network in this build.";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        Map<String, AdapterStatus> map = Collections.singletonMap(MobileAds.class.getName(), status);
        InitializationStatus initializationStatus = () -> map;
        NoFill.post(() -> listener.onInitializationComplete(initializationStatus));
    }
}
