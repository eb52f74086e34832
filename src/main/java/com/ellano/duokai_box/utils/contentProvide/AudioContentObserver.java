/*
 * Turns each content change it is told about into a log line and an empty message sent to the
 * handler it was built with, so the handler's owner reacts on that handler's thread.
 */
package com.ellano.duokai_box.utils.contentProvide;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

/**
 * @decrpiction 音频改变的监听
 */
public class AudioContentObserver extends ContentObserver {
    private String TAG = "AudioContentObserver";
    private Handler handler;

    public AudioContentObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Log.e(TAG, " " + selfChange + " " + uri);
        handler.obtainMessage().sendToTarget();
    }
}
