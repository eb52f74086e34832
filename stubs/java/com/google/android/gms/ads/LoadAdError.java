// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served): the error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}
