/*
 * Turns download status broadcasts into callbacks. onReceive reads the intent action and the
 * serialized "info" extra, then calls the one hook whose action string matches; other actions are
 * ignored. Every hook here is empty, so subclasses override only the ones they need.
 */
package com.ellano.duokai_box.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellano.duokai_box.download.entity.InfoWrapper;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The extra is cast to InfoWrapper without a check, so senders must put an InfoWrapper
        // under the key "info"; a missing extra reaches the hook as null.
        InfoWrapper info = (InfoWrapper) intent.getSerializableExtra("info");

        if (action.equals("action.download.COMPLETED")) {
            onCompleted(info);
        } else if (action.equals("action.download.FAILURE")) {
            onFailure(info);
        } else if (action.equals("action.download.PAUSED")) {
            onPaused(info);
        } else if (action.equals("action.download.RUNNING")) {
            onRunning(info);
        } else if (action.equals("action.download.CANCELLED")) {
            onCancelled(info);
        }else if (action.equals("action.download.RELEASE")) {
            onRelease(info);
        }
    }

    public void onCompleted(InfoWrapper info) {
    }

    public void onFailure(InfoWrapper info) {
    }

    public void onPaused(InfoWrapper info) {
    }

    public void onRunning(InfoWrapper info) {
    }

    public void onCancelled(InfoWrapper info) {
    }
    public void onRelease(InfoWrapper info) {
    }

}
