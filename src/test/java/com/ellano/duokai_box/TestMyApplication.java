package com.ellano.duokai_box;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * The host's part: Robolectric creates this in place of the manifest's MyApplication (its "Test" rule).
 * A phone always has a HOME app, which the engine's bootstrap looks up; Robolectric's package manager has
 * none, so one is installed before MyApplication starts, which then runs unchanged.
 */
public class TestMyApplication extends MyApplication {
    @Override
    protected void attachBaseContext(Context base) {
        ComponentName home = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        ShadowPackageManager packageManager = shadowOf(base.getPackageManager());
        packageManager.addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(home, filter);
        super.attachBaseContext(base);
    }
}
