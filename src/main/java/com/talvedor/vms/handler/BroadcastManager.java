/*
 * Runs the hosted app's broadcast receivers. registerReceivers registers a BroadcastReceiverProxy
 * for each manifest receiver, under both a per-component action and its declared filters, and
 * wrapReceivers swaps dynamically registered receivers for proxies. A manifest proxy takes the
 * async PendingResult, starts an 8.5-second timeout on a separate thread and lets performReceive
 * instantiate and run the real receiver class on the main thread; finishReceiver cancels that
 * timeout. registerReceivers has to run before any manifest delivery, since it creates
 * timeoutHandler.
 */
package com.talvedor.vms.handler;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.BroadcastReceiver.PendingResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;

import common.util.RegisterReceiverUtil;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.BroadcastReceiverHandler;
import com.talvedor.vms.android.app.ContextImplHandler;
import com.talvedor.vms.android.app.LoadedApkHandler;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.handler.pm.BroadcastFilters;
import com.talvedor.vms.helper.LogX;

import java.util.List;

public class BroadcastManager {
    private static final String TAG = "BroadcastManager";
    /**
     * Delay after which TimeoutHandler finishes a result that is still pending.
     */
    private static final int TIMEOUT_MILLIS = 8500;
    private TimeoutHandler timeoutHandler;
    private Handler mainHandler;
    CoreContext coreContext;
    AppProcess appProcess;


    public BroadcastManager(CoreContext callContext, AppProcess captureProcess) {
        this.coreContext = callContext;
        this.appProcess = captureProcess;
    }

    private void receiveOnMainThread(Application app, PendingResult result, Intent intent, ComponentName component) {
        performReceive(app, result, intent, component);
    }

    /**
     * The timeout message has what 0 and the result as obj, which matches removeMessages(0,
     * result) in finishReceiver, so finishing cancels exactly this timeout.
     */
    private boolean scheduleReceiver(Intent intent, ComponentName component, PendingResult result) {
        Message msg = new Message();
        msg.obj = result;
        timeoutHandler.sendMessageDelayed(msg, TIMEOUT_MILLIS);
        performReceive(appProcess.getApplication(), result, intent, component);
        return true;
    }

    /**
     * Synchronized; a receiver that is already a proxy is left as it is, so wrapping twice never
     * nests proxies. The same interface is returned.
     */
    public synchronized IInterface wrapReceivers(IInterface iInterface) {
        BroadcastReceiver receiver = LoadedApkHandler.getReceiver(iInterface);
        if (receiver != null && !(receiver instanceof BroadcastReceiverProxy)) {
            LoadedApkHandler.setReceiver(iInterface, new BroadcastReceiverProxy(receiver));
        }
        return iInterface;
    }


    public boolean finishReceiver(PendingResult result) {
        timeoutHandler.removeMessages(0, result);
        result.finish();
        return true;
    }


    /**
     * Off the main thread it reposts itself to the main looper and returns. On the main thread it
     * loads the receiver class by component name, creates a fresh instance for every broadcast,
     * hands it the PendingResult and calls onReceive with a restricted context.
     */
    public void performReceive(final Application app, final PendingResult pendingResult, final Intent intent,
                               final ComponentName componentName) {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> receiveOnMainThread(app, pendingResult, intent, componentName));
            return;
        }
        try {
            Context context = app.getBaseContext();
            Context restrictedContext = ContextImplHandler.getRestrictedContext(context);
            ClassLoader classLoader = app.getClassLoader();
            String className = componentName.getClassName();

            BroadcastReceiver receiver = (BroadcastReceiver) classLoader
                    .loadClass(className)
                    .newInstance();
            BroadcastReceiverHandler
                    .setPendingResult(receiver, pendingResult);
            intent.setExtrasClassLoader(context.getClassLoader());
            if (intent.getComponent() == null) {
                intent.setComponent(componentName);
            }
            receiver.onReceive(restrictedContext, intent);
            // goAsync clears the receiver's pending result, so a non-null value here means the
            // receiver did not go async and the result is finished now. Otherwise the receiver or
            // the timeout finishes it. An exception is only printed and leaves the result to the
            // timeout.
            PendingResult pendingResult1 = BroadcastReceiverHandler.getPendingResult(receiver);
            if (pendingResult1 != null) {
                finishReceiver(pendingResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a new HandlerThread for timeouts and delivers on the core context's work looper. For
     * each receiver, one proxy listens on an action built from the host package, the app package
     * and the receiver class name, and another proxy is registered per declared filter.
     */
    public void registerReceivers(Application application, List<BroadcastFilters> broadcastFilters) {
        HandlerThread anrHandler = new HandlerThread("BroadcastAnrThread");
        anrHandler.start();
        mainHandler = new Handler(coreContext.getWorkLooper());
        timeoutHandler = new TimeoutHandler(anrHandler.getLooper());
        for (BroadcastFilters filters : broadcastFilters) {
            String action = DockerIntent.buildAction(new String[]{coreContext.getHostPackageName(),
                    filters.activityInfo.packageName, filters.activityInfo.name});
            IntentFilter intentFilter = new IntentFilter(action);
            RegisterReceiverUtil.registerReceiver(application, new BroadcastReceiverProxy(filters.activityInfo), intentFilter, null, mainHandler);
            for (IntentFilter filter : filters.intentFilters) {
                RegisterReceiverUtil.registerReceiver(application, new BroadcastReceiverProxy(filters.activityInfo), filter, null, mainHandler);
            }
        }
    }


    /**
     * Finishes a result whose timeout expired; finishing a result twice throws, so errors here are
     * caught and printed.
     */
    private final class TimeoutHandler extends Handler {

        TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            PendingResult result = (PendingResult) msg.obj;
            if (result != null) {
                LogX.logWarn(TAG, "Broadcast timeout, finish it.");
                try {
                    result.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works in two modes: it wraps a live receiver for dynamic registrations, or carries only a
     * component for manifest receivers, in which case wrappedReceiver is null.
     */
    public class BroadcastReceiverProxy extends BroadcastReceiver {

        BroadcastReceiver wrappedReceiver;

        private ComponentName component;

        public BroadcastReceiverProxy(BroadcastReceiver wrappedReceiver) {
            this.wrappedReceiver = wrappedReceiver;
        }

        /**
         * Skips delivery for registered-only or initial sticky broadcasts; otherwise it takes the
         * async result and hands it to scheduleReceiver.
         */
        void deferReceive(Intent intent) {
            if (!((intent.getFlags() & Intent.FLAG_RECEIVER_REGISTERED_ONLY) != 0
                    || isInitialStickyBroadcast())) {
                PendingResult result = goAsync();
                if (result != null && !scheduleReceiver(intent, component, result)) {
                    result.finish();
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (appProcess.getApplication() != null) {
                intent.setExtrasClassLoader(appProcess.getApplication().getClassLoader());
            }
            DockerIntent ensureIntent = DockerIntent.ofIntent(intent);
            if (ensureIntent.hasIntent()) {
                int userId = ensureIntent.userId;
                if (userId != coreContext.getVersionCode()) {
                    return;
                }
                intent = ensureIntent.intent;
                if (appProcess.getApplication() != null) {
                    intent.setExtrasClassLoader(appProcess.getApplication().getClassLoader());
                }
            } else {
                DockerIntent.stripActionPrefix(intent);
            }
            if (wrappedReceiver != null) {
                // The wrapped receiver gets the async result and can keep it with goAsync;
                // otherwise it is finished as soon as onReceive returns.
                PendingResult result = goAsync();
                if (result != null) {
                    BroadcastReceiverHandler.setPendingResult(wrappedReceiver, result);
                }
                wrappedReceiver.onReceive(context, intent);
                // Finishes here only when the wrapped receiver left the result in place, meaning
                // it did not call goAsync itself.
                if (result != null && BroadcastReceiverHandler.getPendingResult(wrappedReceiver) != null) {
                    result.finish();
                }
            } else {
                deferReceive(intent);
            }

        }

        /**
         * Manifest mode: only the target component is kept, and performReceive creates the
         * receiver for each broadcast.
         */
        public BroadcastReceiverProxy(ActivityInfo activityInfo) {
            component = DockerIntent.toComponentName(activityInfo);
        }

    }


}
