/*
 * Replays a pending launch. The activity closes itself and unpacks a wrapped request with
 * DockerIntent. It then either starts the target directly or, when a fill-in intent is present,
 * resolves the target's ActivityInfo and starts it through startActivity2. That second path also
 * passes the caller's binder, extras, token, type, user id and the app id from CoreContext.
 */
package com.talvedor.app.component;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.handler.DockerSystemApi;

public class PendingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closing first means the activity closes on every path below, including the early return.
        finish();
        Intent intent = getIntent();
        DockerIntent dkIntent = DockerIntent.ofIntent(intent);
        if (!dkIntent.hasIntent()) {
            return;
        }
        Intent targetIntent = dkIntent.intent;
        // Only whether fillInIntent is null decides the path; the fill-in intent itself is passed
        // to neither call.
        if (dkIntent.fillInIntent == null) {
            DockerSystemApi.startResolvedActivity(targetIntent, dkIntent.userId);
        }
        else {
            // Resolved for the same user id that the start request below uses.
            ActivityInfo resolveInfo = DockerSystemApi.resolveActivityInfo(targetIntent, dkIntent.userId);
            int result = DockerSystemApi.startActivity2(targetIntent, resolveInfo,
                    dkIntent.clientBinder, dkIntent.extras, dkIntent.token, dkIntent.type, dkIntent.userId, CoreContext.getInstance().getAppId());
            // on a failed start, report an empty result back to the caller
            if (0 != result && null != dkIntent.clientBinder && 0 < dkIntent.type) {
                ApplicationThreadHandler.dispatchActivityResult(
                        dkIntent.clientBinder, dkIntent.token, dkIntent.type,
                        null, 0);
            }
        }
    }
}
