package com.talvedor.app.component;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvedor.ShortCutHelp;

/**
 * Target of a clone's desktop shortcut (ShortCutHelp.getDockerShortcutIntent): reads the clone's package,
 * docker id and intents from the shortcut intent and starts the clone inside the box. A subclass that checks
 * something first calls delayStartApp() before onCreate and startApp() when it is done.
 */
public class ShortcutProxy extends AppCompatActivity {
    private ShortCutHelp shortcut;
    private boolean delayStart;
    private boolean stopFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shortcut = new ShortCutHelp(getIntent());
        if (!delayStart) {
            startApp();
        }
    }

    protected void delayStartApp() {
        delayStart = true;
    }

    protected void setStopFinish(boolean stopFinish) {
        this.stopFinish = stopFinish;
    }

    public String getAppPackageName() {
        return shortcut.getPackageName();
    }

    public int getAppId() {
        return shortcut.getUserId();
    }

    protected void startApp() {
        shortcut.launcherApp(this);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stopFinish) {
            finish();
        }
    }
}
