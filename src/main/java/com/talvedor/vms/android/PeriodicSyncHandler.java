/*
 * Copies and compares sync settings. copyPeriodicSync rebuilds a PeriodicSync through its public
 * constructor, then sets flexTime through the reflective RefLong binding, since that constructor
 * call does not pass it. bundlesEqual compares two Bundles shallowly, key by key.
 */
package com.talvedor.vms.android;

import android.content.PeriodicSync;
import android.os.Bundle;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefLong;

import java.util.Objects;

public class PeriodicSyncHandler {
    public static volatile Class<?> PROTO;
    public static volatile RefLong flexTime;

    /**
     * A null self or an unbound flexTime throws before anything is returned.
     */
    public static PeriodicSync copyPeriodicSync(PeriodicSync self) {
        PeriodicSync newPeriodicSync = new PeriodicSync(self.account, self.authority, self.extras, self.period);
        long _flextime = flexTime.get(self);
        flexTime.set(newPeriodicSync, _flextime);
        return newPeriodicSync;
    }

    public static void logInit() {
        Log.e("init", "NetworkSecurityConfigProviderHandler: " + PROTO);
    }

    /**
     * Checking sizes first lets a one-directional key scan prove equality; both arguments must be
     * non-null.
     */
    public static boolean bundlesEqual(Bundle b1, Bundle b2) {
        if (b1.size() != b2.size()) {
            return false;
        }
        if (b1.isEmpty()) {
            return true;
        }
        for (String key : b1.keySet()) {
            // Needed because get returns null both for a missing key and a key mapped to null;
            // {a:null} against {b:null} fails here.
            if (!b2.containsKey(key)) {
                return false;
            }
            // Objects.equals compares arrays by identity, so two equal-content arrays in different
            // Bundles make the result false.
            if (!Objects.equals(b1.get(key), b2.get(key))) {
                return false;
            }
        }
        return true;
    }

    static {
        PROTO = RefClass.construct(PeriodicSyncHandler.class, PeriodicSync.class);
    }
}
