package com.talvedor.app.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvedor.app.context.Constants;
import com.talvedor.vms.handler.DockerSystemApi;

import java.net.URISyntaxException;

/**
 * Target of the desktop shortcuts a clone creates: the shortcut carries the clone's own intent in
 * URI form (Constants.URI_KEY), which is started inside the box.
 */
public class ShortcutProxy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String uri = intent.getStringExtra(Constants.URI_KEY);
        if (uri != null) {
            try {
                Intent target = Intent.parseUri(uri, 0);
                int userId = intent.getIntExtra(Constants.USER_ID_KEY, target.getIntExtra(Constants.USER_ID_KEY, 0));
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DockerSystemApi.startResolvedActivity(target, userId);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
