/*
 * Keeps a process-wide count of downloads and mirrors it onto registered TextView badges. Each
 * count change is sent as a local broadcast, and every registered view has its own receiver that
 * shows the number when it is positive and hides the view at zero. The broadcast manager comes
 * from the first registered view's context. Before any view registers, changes only update the
 * field, and register then applies the current count directly.
 */
package com.ellano.duokai_box.download.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 下载数量监听
 */
public class DownloadCountSupport {

    private static volatile DownloadCountSupport instance;

    /**
     * One receiver per registered TextView; unregister finds it by view equality.
     */
    private List<DownloadCountReceiver> receivers = new LinkedList<>();
    private LocalBroadcastManager broadcastManager = null;
    private int count = 0;
    /**
     * This string only has to match between broadcastCount and the receivers' filter.
     */
    public static final String ACTION_DOWNLOADING_COUNT = ".action.DOWNLOADING_COUNT";

    public static DownloadCountSupport getInstance() {
        if (instance == null) {
            synchronized (DownloadCountSupport.class) {
                if (instance == null) {
                    instance = new DownloadCountSupport();
                }
            }
        }
        return instance;
    }

    static void updateView(TextView textView, int cnt) {
        applyCount(textView, cnt);
    }

    /**
     * A positive count is shown as text (3 becomes "3"). Zero or a negative value hides the view
     * with GONE, which also frees its layout space.
     */
    private static void applyCount(TextView textView, int cnt) {
        if (textView != null) {
            try {
                if (cnt > 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(cnt + "");
                } else {
                    textView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void broadcastCount() {
        // Null until the first register, so nothing is broadcast before then.
        if (broadcastManager != null) {
            Intent intent = new Intent(ACTION_DOWNLOADING_COUNT);
            intent.putExtra("count", count);
            broadcastManager.sendBroadcast(intent);
        }
    }

    public void increment() {
        count++;
        broadcastCount();
    }

    public void register(TextView textView) {
        if (broadcastManager == null) {
            // Only the first view's context is used; LocalBroadcastManager.getInstance works on
            // the application context anyway.
            broadcastManager = LocalBroadcastManager.getInstance(textView.getContext());
        }
        DownloadCountReceiver count = new DownloadCountReceiver(textView);
        IntentFilter filter = new IntentFilter(ACTION_DOWNLOADING_COUNT);
        broadcastManager.registerReceiver(count, filter);
        receivers.add(count);
        // Applied at once so a new badge does not wait for the next count change.
        applyCount(textView, this.count);
    }

    public void reset() {
        setCount(0);
    }

    public void decrement() {
        // Keeps the count at zero or above: a decrement at 0 changes nothing and sends nothing.
        if (count <= 0) {
            return;
        }
        count--;
        broadcastCount();
    }

    public void unregister(TextView textView) {
        // Removes only the first receiver for the view. The break also stops iterating right after
        // the list is modified.
        for (DownloadCountReceiver receiver : receivers) {
            if (receiver.getView().equals(textView)) {
                broadcastManager.unregisterReceiver(receiver);
                receivers.remove(receiver);
                break;
            }
        }
    }

    /**
     * No check is made: a negative value is stored and broadcast, and the badges then hide.
     */
    public void setCount(int count) {
        this.count = count;
        broadcastCount();
    }

    private static class DownloadCountReceiver extends BroadcastReceiver {

        private TextView view;

        public DownloadCountReceiver(TextView view) {
            this.view = view;
        }

        public TextView getView() {
            return view;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(ACTION_DOWNLOADING_COUNT)) {
                // A missing extra reads as 0, which hides the view.
                int count = intent.getIntExtra("count", 0);
                updateView(view, count);
            }
        }
    }
}
