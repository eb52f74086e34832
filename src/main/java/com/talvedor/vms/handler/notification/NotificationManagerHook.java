/*
 * Intercepts notification-manager calls from a hosted app and keeps each app's notifications apart
 * by rewriting tags to "<packageKey>@<userId>@<tag>" before posting or cancelling.
 * getAppActiveNotifications reverses this: it filters the real result by that prefix and restores
 * tag, package and key. Enable state and cancel-all are answered from inherited per-package-key
 * helpers instead of the real service. Posting is recorded with addNotification2 and cancelling
 * with removeNotification2, so local bookkeeping follows the tags the real service sees.
 */
package com.talvedor.vms.handler.notification;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

import com.talvedor.vms.android.notification.NotificationHandler;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.MethodDesc;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.DockerSystemApi;

import java.util.Iterator;
import java.util.List;

public class NotificationManagerHook extends DockerSystemApi {

    @MethodDesc("getAppActiveNotifications")
    public static Object getAppActiveNotifications(CallContext context) throws Throwable {
        // The real call runs first; removing through the iterator below edits this unwrapped list,
        // which is then wrapped back for the caller.
        List<StatusBarNotification> notifications = (List<StatusBarNotification>) context.unwrapParceledList(context.invokeMethod());
        Iterator<StatusBarNotification> iterator = notifications.iterator();
        // Keep only this package's notifications and restore their original tag, package and key
        while (iterator.hasNext()) {
            StatusBarNotification item = iterator.next();
            // A null tag, or one without this package key as prefix, belongs to another hosted app
            // or to the host, so it is dropped.
            if (item.getTag() == null || !item.getTag().startsWith(context.getPackageKey())) {
                iterator.remove();
            } else {
                try {
                    // The fourth '@'-separated field becomes the visible tag; if any step throws,
                    // the trace is printed and the item is kept with whatever fields were already
                    // set.
                    String[] vmid = item.getTag().split("@");
                    RefObject.of(item, "tag").set(vmid[3]);
                    RefObject.of(item, "pkg").set(context.getPluginName());
                    // The key is read through the item's "key" method only after tag and pkg are
                    // replaced, and then stored back, so it reflects the restored values.
                    String key = (String) RefMethod.of(item.getClass(), "key").call(item);
                    RefObject.of(item, "key").set(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return context.wrapListIfNeeded(notifications);
    }

    @MethodDesc({"areNotificationsEnabled", "areNotificationsEnabledForPackage"})
    public static Object areNotificationsEnabled(CallContext context) throws Throwable {
        // Both method names are answered from stored state for this package key; the real service
        // is never called.
        return areNotificationsEnabledForPackage2(context.getPackageKey());
    }

    /**
     * {@link android.app.INotificationManager#cancelNotificationWithTag}
     */
    @MethodDesc("cancelNotificationWithTag")
    public static Object cancelNotificationWithTag(CallContext context) throws Throwable {
        String pkg = (String) context.getArg(0);
        if (pkg != null) {
            // The first int parameter is taken as the user id and the argument just before it as
            // the tag; for example, an int at index 2 puts the tag at index 1.
            int userIdIndex = context.indexOfParamType(int.class);
            int notificationTagIndex = userIdIndex - 1;
            int userId = (int) context.getArg(userIdIndex);
            // The tag is made unique per package key and user: "<packageKey>@<userId>@<tag>"
            String notificationTag = context.getPackageKey() + "@" + userId + "@" + context.getArg(notificationTagIndex);
            context.setArg(notificationTagIndex, notificationTag);
            removeNotification2(context.getPackageKey(), notificationTag);
            // When the tag sits at index 1, that slot must keep the rewritten tag, so the package
            // name is written to arg 1 only when the tag lies further right.
            if (notificationTagIndex > 1) {
                context.setArg(1, context.getPackageName());
            }
        }
        return context.invokeMethod();
    }

    @MethodDesc("cancelAllNotifications")
    public static Object cancelAllNotifications(CallContext context) throws Throwable {
        // Cancelling all is done in local state only, and 0 is returned without calling the real
        // method.
        cancelAllNotification2(context.getPackageKey());
        return 0;
    }

    @MethodDesc("enqueueNotificationWithTag")
    /**
     * {@link android.app.INotificationManager#enqueueNotificationWithTag}
     */
    public static Object enqueueNotificationWithTag(CallContext context) throws Throwable {
        String pkg = (String) context.getArg(0);
        if (pkg != null) {
            int userIdIndex = context.indexOfParamType(int.class);
            int notificationTagIndex = userIdIndex - 1;
            int userId = (int) context.getArg(userIdIndex);
            // A null tag is joined as text, so package key "k", user 0 and no tag give "k@0@null".
            String notificationTag = context.getPackageKey() + "@" + userId + "@" + context.getArg(notificationTagIndex);
            context.setArg(notificationTagIndex, notificationTag);
            // Unlike the cancel path, arg 1 is always replaced here, whatever index the tag has.
            context.setArg(1, context.getPackageName());
            Notification notification = (Notification) context.getArgOfType(Notification.class);
            // NotificationHandler中进行信息处理
            if (!NotificationHandler.getInstance().processNotification(notification, context)) {
                return 0;
            }
            // Recorded only after processing succeeds, so local state lists only notifications
            // actually passed to the real service.
            addNotification2(context.getPackageKey(), notificationTag);
        }
        return context.invokeMethod();
    }

    @MethodDesc("setNotificationsEnabledForPackage")
    public static Object setNotificationsEnabledForPackage3(CallContext context) throws Throwable {
        // The first boolean argument is taken as the new state and stored under this package key;
        // the real service is not called.
        boolean enabled = (boolean) context.getArgOfType(boolean.class);
        setNotificationsEnabledForPackage2(context.getPackageKey(), enabled);
        return 0;
    }

}
