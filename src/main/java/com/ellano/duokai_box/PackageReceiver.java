/*
 * Broadcast receiver that takes no action: its constructor and onReceive are both empty.
 */
package com.ellano.duokai_box;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {
    public PackageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
