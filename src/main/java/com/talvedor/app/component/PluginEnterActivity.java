/*
 * Activity that closes as soon as it is created, showing nothing and doing no other work.
 */
package com.talvedor.app.component;

import android.app.Activity;
import android.os.Bundle;

public class PluginEnterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
