/*
 * Recognises launcher badge-count broadcasts by their action; each constant pairs an action with
 * the int extra that carries the count.
 */
package com.talvedor.vms.handler;

import android.content.Intent;

import com.talvedor.vms.base.CallContext;

public enum Badge {

    STANDARD("android.intent.action.BADGE_COUNT_UPDATE", "badge_count"),
    AWD("org.adw.launcher.counter.SEND", "COUNT"),
    HTC("com.htc.launcher.action.UPDATE_SHORTCUT", "count"),
    LAUNCHER("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM", "notificationNum"),
    OPPO("com.oppo.unsettledevent", "number");

    private String actionKey;
    private String countKey;

    Badge(String actionKey, String countKey) {
        this.actionKey = actionKey;
        this.countKey = countKey;
    }


    /**
     * Compares actions ignoring case in declaration order, and the first match wins; a null intent
     * or action gives null.
     */
    public static Badge getBadgeHandler(Intent intent) {
        if (intent == null) {
            return null;
        }
        String action = intent.getAction();
        if (action == null) {
            return null;
        }
        for (Badge handler : values()) {
            if (handler.actionKey.equalsIgnoreCase(intent.getAction())) {
                return handler;
            }
        }
        return null;
    }


    /**
     * Uses the same match and forwards the count (0 when the extra is missing) to
     * context.sendBadgeBroadcast, returning true only on a match.
     */
    public static boolean handlerBadge(CallContext context, Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (action == null) {
            return false;
        }
        for (Badge handler : values()) {
            if (handler.actionKey.equalsIgnoreCase(intent.getAction())) {
                int count = intent.getIntExtra(handler.countKey, 0);
                context.sendBadgeBroadcast(count);
                return true;
            }
        }
        return false;
    }

    public int getBadgeCount(Intent intent) {
        return intent.getIntExtra(countKey, 0);
    }

}
