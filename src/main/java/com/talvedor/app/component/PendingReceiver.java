/*
 * Receives a broadcast carrying a wrapped intent and, when one is present, re-sends its target as
 * a new broadcast rebuilt by buildDockerIntent for the carried user id.
 */
package com.talvedor.app.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvedor.vms.base.DockerIntent;

public class PendingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DockerIntent dockerIntent = DockerIntent.ofIntent(intent);
        if (!dockerIntent.hasIntent()) {
            return;
        }
        context.sendBroadcast(DockerIntent.buildDockerIntent(dockerIntent.intent, dockerIntent.userId));
    }
}
