/*
 * Waits for a delay taken from the start intent, then launches the package named in that intent
 * and stops itself.
 */
package com.ellano.duokai_box.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class killSelfService extends Service {

    private String targetPackage;
    /**
     * Static, so the delay from the last start command is shared by every instance; it defaults to
     * 1 ms.
     */
    private static long delayMillis = 1L;
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            // A null intent, as when the system restarts the service, ends the service at once
            // without asking to be restarted again.
            return START_NOT_STICKY;
        }
        delayMillis = intent.getLongExtra("Delayed", 1L);
        targetPackage = intent.getStringExtra("PackageName");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(targetPackage);
                startActivity(launchIntent);
                stopSelf();
            }
        }, delayMillis);
        return super.onStartCommand(intent, flags, startId);
    }
}
