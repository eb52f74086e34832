package com.talvedor.app.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.talvedor.RedDotLisener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the badge counts the clones set (the broadcast CoreContext.getBadgeChangeAction, sent from
 * a clone's process) to the listeners the host registers through DockerApi.registerRedDotLisener.
 * The broadcast carries the clone's package (Constants.PACKAGE_KEY), its docker id
 * (Constants.USER_ID_KEY) and the count (EXTRA_BADGE_COUNT).
 */
public class BadgeListenerManager {
    public static final String EXTRA_BADGE_COUNT = Constants.DOCKER_NAME + "_badge_count";

    private final CoreContext context;
    private final CopyOnWriteArrayList<RedDotLisener> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getStringExtra(Constants.PACKAGE_KEY);
            int userId = intent.getIntExtra(Constants.USER_ID_KEY, 0);
            int count = intent.getIntExtra(EXTRA_BADGE_COUNT, 0);
            for (RedDotLisener listener : listeners) {
                listener.notify(packageName, count, userId);
            }
        }
    };

    public BadgeListenerManager(CoreContext context) {
        this.context = context;
    }

    /**
     * The receiver is registered with the first listener, in the process that listens.
     */
    public synchronized void addListener(RedDotLisener listener) {
        listeners.addIfAbsent(listener);
        if (!registered) {
            IntentFilter filter = new IntentFilter(context.getBadgeChangeAction());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            registered = true;
        }
    }
}
