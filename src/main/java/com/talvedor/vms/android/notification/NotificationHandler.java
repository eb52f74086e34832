/*
 * Rewrites a notification posted through a `CallContext` so the host can show it.
 * `processNotification` is the entry point: it fills in a missing channel, then runs
 * `fixNotification` on the notification and its public version. `fixNotification` rewrites icons
 * through `IconHandler`, attaches a copied `ApplicationInfo` to the views and extras, and on
 * Android O and later re-creates the `RemoteViews` through a system or app fixer. `initInstance`
 * must run before `getInstance`.
 */
package com.talvedor.vms.android.notification;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.RHandler;
import com.talvedor.vms.android.RemoteViewsHandler;
import com.talvedor.vms.android.graphics.IconHandler;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.helper.LogX;

import java.util.List;

public class NotificationHandler {
    public static final String EXTRA_BUILDER_APPLICATION_INFO = "android.appInfo";
    final static String SYSTEM_UI = "com.android.systemui";
    final static String TAG = "NotificationHandler";

    //系统的布局
    private final List<Integer> systemLayouts = RHandler.listConstantValues();
    /**
     * Layout ids found in `systemLayouts` send a view to this fixer; any other layout goes to
     * `mAppRemoteViewsFixer`.
     */
    private final SystemRemoteViewsFixer mSystemRemoteViewsFixer = new SystemRemoteViewsFixer();
    private final AppRemoteViewsFixer mAppRemoteViewsFixer;
    private static NotificationHandler notificationHandler;

    /**
     * A null `rv` returns null, so an absent view stays null when assigned back. The system fixer
     * always gets false plus the notification, and only the app fixer receives `addFlags` and
     * `skipFlag`.
     */
    private RemoteViews fixRemoteViews(CallContext cc, Notification notification, RemoteViews rv, boolean addFlags, boolean skipFlag) {
        if (rv != null) {
            if (isSystemLayout(rv)) {
                return mSystemRemoteViewsFixer.fixSystemRemoteViews(cc, false, rv, notification);
            } else {
                return mAppRemoteViewsFixer.fixAppRemoteViews(cc, rv, addFlags, skipFlag);
            }
        }
        return null;
    }


    /**
     * The app fixer is bound to the host context given here; instances are normally made through
     * `initInstance`.
     */
    NotificationHandler(Context hostContext) {
        mAppRemoteViewsFixer = new AppRemoteViewsFixer(hostContext);
    }

    /**
     * Throws `IllegalStateException` until `initInstance` has stored an instance.
     */
    public static NotificationHandler getInstance() {
        if (notificationHandler == null) {
            throw new IllegalStateException(NotificationHandler.class.getSimpleName() + " has no init");
        }
        return notificationHandler;
    }

    /**
     * Returns false only for a null notification, otherwise true; exceptions are not caught here
     * and reach `processNotification`.
     */
    private boolean fixNotification(CallContext cc, Notification notification) {
        if (notification == null) {
            return false;
        }
        ApplicationInfo pluginApp = cc.getApplicationInfo();
        boolean installInHost = cc.isInstalledInHost();
        int sdk_int = Build.VERSION.SDK_INT;
        IconHandler.fixResourceIcon(notification.getSmallIcon(), cc.getCoreContext(), installInHost);
        IconHandler.fixResourceIcon(notification.getLargeIcon(), cc.getCoreContext(), installInHost);
        //注意这个icon是使用在statusbar上的
        notification.icon = pluginApp.icon;

        //更新插件的applicationInfo
        ApplicationInfo appInfo = new ApplicationInfo(cc.getPluginApplication().getApplicationInfo());
        // The copy constructor leaves the plugin's own `ApplicationInfo` unchanged, so lowering
        // `targetSdkVersion` to `LOLLIPOP_MR1` affects only this copy, which is shared by all four
        // views and the extras.
        appInfo.targetSdkVersion = Build.VERSION_CODES.LOLLIPOP_MR1;
        RemoteViewsHandler.setApplicationInfo(notification.tickerView, appInfo);
        RemoteViewsHandler.setApplicationInfo(notification.contentView, appInfo);
        RemoteViewsHandler.setApplicationInfo(notification.bigContentView, appInfo);
        RemoteViewsHandler.setApplicationInfo(notification.headsUpContentView, appInfo);

        // `extras` is read by field name through `RefObject.bind`; when it is null, no application
        // info is added.
        Bundle extras = (Bundle) RefObject.bind(notification, "extras").getValue();
        if (extras != null) {
            extras.putParcelable(NotificationHandler.EXTRA_BUILDER_APPLICATION_INFO, appInfo);
        }

        // Views are re-created only on O or later and only when the plugin is not installed in the
        // host. `tickerView` and `bigContentView` get a null notification, and `bigContentView` is
        // the only one passed `addFlags` true.
        if (sdk_int >= Build.VERSION_CODES.O && !installInHost) {
            notification.tickerView = fixRemoteViews(cc, null, notification.tickerView, false, false);
            notification.contentView = fixRemoteViews(cc, notification, notification.contentView, false, true);
            notification.bigContentView = fixRemoteViews(cc, null, notification.bigContentView, true, true);
            notification.headsUpContentView = fixRemoteViews(cc, notification, notification.headsUpContentView, false, false);
        }
        return true;
    }

    /**
     * Only the first call uses `hostContext`; later calls return the stored instance.
     */
    public static NotificationHandler initInstance(Context hostContext) {
        if (notificationHandler == null) {
            synchronized (NotificationHandler.class) {
                notificationHandler = new NotificationHandler(hostContext);
            }
        }
        return notificationHandler;
    }

    /**
     * Returns true if either version was handled. For example, a non-null notification with a null
     * `publicVersion` gives true and false, so the result is true. A null notification or any
     * throw gives false.
     */
    public boolean processNotification(final Notification notification,  CallContext cc) {
        if (notification == null) {
            return false;
        }
        // The channel is set only when the device is O or later, `CoreContext` reports a target
        // SDK of 26 or more, and the channel id is null or empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && CoreContext.getInstance().getTargetSdk() >= 26 && TextUtils.isEmpty(notification.getChannelId())) {
            NotificationRef.mChannelId.set(notification, Constants.DEFAULT_CHANNEL);
        }
        try {
            boolean fixedMain = fixNotification(cc,  notification);
            boolean fixedPublic = fixNotification(cc,  notification.publicVersion);
            if (!fixedMain && !fixedPublic) {
                return false;
            }
        } catch (Throwable th) {
            LogX.logDebug(TAG, "error deal Notification!");
            return false;
        }
        return true;
    }

    boolean isSystemLayout(final RemoteViews rv) {
        return rv != null && systemLayouts.contains(Integer.valueOf(rv.getLayoutId()));
    }

    /**
     * Accessor for writing a channel id straight into a `Notification`, used when the notification
     * has no channel.
     */
    public static class NotificationRef {
        public static Class<?> PROTO = RefClass.construct(NotificationRef.class, Notification.class);
        public static RefObject<String>  mChannelId;
    }
}
