package com.talvedor.vms.android.notification;

import android.app.Notification;
import android.widget.RemoteViews;

import com.talvedor.vms.base.CallContext;

/**
 * A clone's notification laid out by the platform's own templates is laid out again from the
 * notification under the host's context, so the system shows it for the host package.
 */
class SystemRemoteViewsFixer {

    /**
     * Without the notification (or when rebuilding fails) the views are kept as they are.
     */
    RemoteViews fixSystemRemoteViews(CallContext cc, boolean big, RemoteViews rv, Notification notification) {
        if (notification == null) {
            return rv;
        }
        try {
            Notification.Builder builder = Notification.Builder.recoverBuilder(cc.getCoreContext(), notification);
            RemoteViews fresh;
            if (big) {
                fresh = builder.createBigContentView();
            } else if (rv == notification.headsUpContentView) {
                fresh = builder.createHeadsUpContentView();
            } else {
                fresh = builder.createContentView();
            }
            return fresh != null ? fresh : rv;
        } catch (Throwable e) {
            return rv;
        }
    }
}
