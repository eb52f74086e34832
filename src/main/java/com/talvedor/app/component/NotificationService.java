/*
 * Builds foreground notifications and channels for services. startKeepAlive turns a given service
 * into a foreground service with a silent keep-alive notification on the daemon channel. It relies
 * on createBuilder to pick the Notification.Builder constructor that fits the running API level.
 * createNotification creates a channel on API 26 and later and returns a blank notification for
 * it. The service class itself does no work when started and offers no binding.
 */
package com.talvedor.app.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.talvedor.app.R;
import com.talvedor.app.context.Constants;

public class NotificationService extends Service {
    /**
     * Fixed, non-zero id for startForeground. Repeated calls with the same id update one
     * notification rather than adding another.
     */
    private static final int keepAliveId = 588;

    public static void startKeepAlive(Service service) {
        Notification.Builder builder = createBuilder(service.getApplicationContext(), Constants.DAEMON_CHANNEL);
        builder.setSmallIcon(R.drawable.app_icon);
        builder.setContentTitle(service.getString(R.string.keepAlive_title));
        builder.setContentText(service.getString(R.string.keepAlive_message));
        builder.setSound(null);
        service.startForeground(keepAliveId, builder.getNotification());
        // Only on API 24 and lower is NotificationService itself started. The PendingIntent is
        // built with flags 0, which those versions accept without a mutability flag.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            PendingIntent pendingIntent = PendingIntent.getService(service, 0, new Intent(service, NotificationService.class), 0);
            builder.setContentIntent(pendingIntent);
            service.startService(new Intent(service, NotificationService.class));
        }
    }

    //创建一个NotificationChannel并返回一个最小的Notification
    public static Notification createNotification(Context context, String id, String name, int level) {
        Notification notification = null;
        // Below API 26 no channel is created, and the id, name and level arguments go unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(
                    new NotificationChannel(id, name, level)
            );
            notification = new NotificationCompat.Builder(context, id).build();
        } else
            notification = new Notification();
        return notification;
    }

    public static Notification.Builder createBuilder(Context context, String id) {
        Notification.Builder builder = null;
        // The channel id is used only on API 26 and later; the older constructor takes none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, id);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a bind request gets no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills this service, it is not recreated on its own.
        return START_NOT_STICKY;
    }
}
