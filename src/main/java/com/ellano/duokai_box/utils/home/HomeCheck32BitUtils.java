/*
 * Holds a shared, mutable list of package names and two listener interfaces with one no-argument
 * callback each, while isHomeCheckEnabled returns false for every package name.
 */
package com.ellano.duokai_box.utils.home;

import java.util.ArrayList;
import java.util.List;

public class HomeCheck32BitUtils {

    private static final String TAG = "HomeCheck32BitUtils";

    public static List<String> ignoredPackages = new ArrayList<>();

    public static boolean isHomeCheckEnabled(String packageName) {
        return false;
    }


    public interface onCheckUpdateAppListener {
        void onResult();
    }

    public interface onCheckApkListener {
        void onResult();
    }
}
