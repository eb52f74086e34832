// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves.
// No ad network is reachable here, so every load ends in a "no fill" failure delivered, as the SDK
// does, later on the main thread through the caller's listener or callback.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null);
    }

    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
