package com.ellano.duokai_box;

public class PackageConstants {
    /**
     * The Google services packages that apps signed in through Google need inside the box.
     */
    public static final String[] GOOGLE_APKS = {
            "com.google.android.gms",
            "com.google.android.gsf",
            "com.android.vending"
    };
}
