/*
 * Manages the connection to the core service and fetches the system context Bundle from it.
 * bindCoreService first makes sure the notification channels exist, then binds with
 * BIND_AUTO_CREATE. onServiceConnected wraps the binder as IProcess, publishes its context through
 * SystemService.setSystemContext and wakes a waiting fetcher. fetchSystemContext uses the live
 * proxy when there is one; otherwise it binds if needed and polls, trying the proxy and then a
 * content provider query, and waiting on this object between tries.
 */
package com.talvedor.app.context;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.talvedor.app.component.CoreService;

import java.util.concurrent.atomic.AtomicInteger;

public class ServiceConnect implements ServiceConnection {
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; fetchSystemContext copies it
     * into a local before each use, so a disconnect cannot null it between the check and the call.
     */
    IProcess process = null;
    /**
     * Set only after a bindService call returns without throwing and never cleared in this class,
     * so fetchSystemContext binds again only while no earlier bind has succeeded.
     */
    boolean bound = false;
    Intent serviceIntent;
    /**
     * Counts threads parked in the wait inside fetchSystemContext; each wait raises it before
     * waiting and lowers it in finally, including on interrupt.
     */
    volatile AtomicInteger pendingWaiters = new AtomicInteger(0);

    public void createChannel(Context context, String CHANNEL_ID) {
        // Channels exist only from API 26. The id doubles as the visible name, and an existing
        // channel is left untouched, so its settings are not overwritten.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager
                    .getNotificationChannel(CHANNEL_ID);
            if (notificationChannel == null) {
                notificationChannel =
                        new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                                NotificationManager.IMPORTANCE_HIGH);
                //通知不产生声音
                notificationChannel.setSound(null, null);
                //通知桌面图标角标
                notificationChannel.setShowBadge(false);
                // A failure to create the channel is printed and ignored, so binding still goes
                // ahead.
                try {
                    notificationManager.createNotificationChannel(notificationChannel);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }


    Bundle fetchSystemContext() {
        Bundle bundle = null;
        // Fast path: with a live proxy, exactly one remote call is made, and a RemoteException
        // yields null with no retry or polling.
        IProcess current = process;
        if (current != null) {
            try {
                return current.getSystemContext();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            if (!bound) {
                // Binding is asynchronous, so the proxy appears only after onServiceConnected
                // runs; hence the polling loop below.
                bindCoreService();
            }
            // num-- > 0 tests before decrementing, so the loop runs 10 times (num 10 down to 1):
            // at most ten 100 ms waits, about one second, before null is returned.
            int num = 10;
            while (num-- > 0) {
                current = process;
                if (current != null) {
                    try {
                        return current.getSystemContext();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Fallback while no proxy is connected: a non-null Bundle from the core provider
                // is returned as is and is not cached through SystemService.setSystemContext.
                bundle = CoreContext.getInstance().callProviderByAuthority(CoreContext.getInstance().getCoreProviderAuthority(), "get", "service", new Bundle(), 3);
                if (bundle != null) {
                    return bundle;
                } else {
                    synchronized (this) {
                        try {
                            // The counter is raised inside the lock before waiting, so
                            // onServiceConnected can see it and wake this thread early instead of
                            // leaving it for the full 100 ms.
                            pendingWaiters.incrementAndGet();
                            this.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Restores the interrupt flag and gives up, returning null.
                            Thread.currentThread().interrupt();
                            return bundle;
                        } finally {
                            pendingWaiters.decrementAndGet();
                        }
                    }
                }
            }
        }
        return bundle;
    }

    public void setServiceIntent(Intent mServiceIntent) {
        this.serviceIntent = mServiceIntent;
    }


    public void bindCoreService() {
        if (serviceIntent == null) {
            // With no intent set, binding defaults to CoreService in the core context's own
            // package.
            serviceIntent = new Intent();
            serviceIntent.setComponent(new ComponentName(
                    CoreContext.getInstance().getPackageName(), CoreService.class.getName()));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(CoreContext.getInstance(), Constants.DAEMON_CHANNEL);
            createChannel(CoreContext.getInstance(), Constants.DEFAULT_CHANNEL);
        }
        try {
            // Only a call that does not throw marks the connection bound, so a failed attempt is
            // retried on the next fetch.
            CoreContext.getInstance().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
            bound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // These steps share one try. If linking the death recipient or fetching the context
        // throws, no waiter is notified; each wakes at its 100 ms timeout and then finds process
        // already set.
        process = IProcess.Stub.asInterface(service);
        try {
            CachedServiceFetcher.linkDeathRecipient(service, service.getInterfaceDescriptor());
            SystemService.setSystemContext(process.getSystemContext());
            if(pendingWaiters.get()>0) {
                synchronized (this) {
                    // notify wakes a single waiter; any others return when their own timeout ends.
                    this.notify();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the proxy is dropped; bound stays true and SystemService keeps its cached context.
        process = null;
    }
}
