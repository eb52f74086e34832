/*
 * Intercepts main-thread messages whose payload is an
 * android.app.servertransaction.ClientTransaction, the transaction-based way of delivering
 * activity events. handle looks only at the first callback. A LaunchActivityItem is offered to the
 * AppProcess; if accepted, the item's intent and activity info are rewritten and the launching
 * record is filled through ActivityClientRecordHandler. A NewIntentItem has its intents rewritten,
 * and any other item passes through. Before a launch, if no activity client exists for the
 * transaction's token, the item's activity client controller is wrapped in a hooking binder proxy
 * and installed through ActivityClientHandler.
 */
package com.talvedor.vms.android.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.util.Log;

import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.AppProcess;
import com.talvedor.vms.handler.CommonActivityHook;
import com.talvedor.vms.handler.EventProcess;
import com.talvedor.vms.helper.LogX;

import java.util.List;

public class ClientTransactionHandler implements EventProcess<Message, Boolean> {
    public volatile static Class<?> PROTO = RefClass.construct(ClientTransactionHandler.class,
            new String[]{"android.app.servertransaction.ClientTransaction"});
    public volatile static RefObject<List<Object>> mActivityCallbacks;
    public volatile static RefObject<IBinder> mActivityToken;

    /**
     * Asks the current ActivityThread for the client registered under the transaction's token;
     * handle treats a null result as no client existing yet.
     */
    public static Object getActivityClient(Object record) {
        IBinder token = mActivityToken.get(record);
        return ClientHandler.getActivityClient.call(ApplicationThreadHandler.getActivityThread(), token);
    }

    public static List<Object> getActivityCallbacks(Object record) {
        return mActivityCallbacks.get(record);
    }

    public static IBinder getActivityToken(Object record) {
        return mActivityToken.get(record);
    }

    public static void logInitStatus() {
        ClientHandler.logInitStatus();
        LaunchActivityItem.logInitStatus();
        Log.e("init", "ActiviClientTransactionHandlertyManagerParam: " +
                PROTO
        );
    }

    @Override
    public boolean accept(Message message) {
        // Unlike ActivityClientRecordHandler, this ignores message.what; the exact class of
        // message.obj alone decides.
        return (PROTO != null && message.obj != null && message.obj.getClass() == PROTO);
    }

    @Override
    public Boolean handle(Message message, Object... args) {
        AppProcess process = (AppProcess) args[0];
        Object record = message.obj;
        List<Object> callbacks = getActivityCallbacks(record);
        // A null or empty callback list passes through with true.
        if (callbacks != null && !callbacks.isEmpty()) {
            Object startItem = callbacks.get(0);
            // Exact class comparison, so a subclass of either item type falls to the last branch
            // and passes through untouched.
            if (startItem.getClass() == LaunchActivityItemHandler.PROTO) {
                Object activityClient = getActivityClient(record);
                if (activityClient == null) {
                    // no client known for this token yet: proxy the item's activity client controller
                    hookActivityClient(startItem);
                }
            } else if (startItem.getClass() == NewIntentItemHandler.PROTO) {
                // A new-intent item is handled in place and ends processing; the launch steps
                // below run only for a LaunchActivityItem.
                NewIntentItemHandler.handleNewIntent(startItem);
                return true;
            } else {
                return true;
            }
            // Reads the intent with the nested LaunchActivityItem handle; both it and
            // LaunchActivityItemHandler point at the same platform class.
            Intent originalIntent = LaunchActivityItem.getIntent(startItem);
            DockerIntent intent = DockerIntent.ofIntent(originalIntent);

            IBinder localBinder = getActivityToken(message.obj);
            // An intent without a component is left to the framework unchanged.
            if (!DockerIntent.hasComponent(intent)) {
                return true;
            }
            // On acceptance the item's intent and info are replaced first. Then the launching
            // record for the same token gets the same intent and the ContextImpl as package info.
            // A refusal returns false and leaves both untouched.
            if (process.dispatchIntent(message, intent, localBinder)) {
                LaunchActivityItem.fixActivityInfo(startItem, intent);

                Object context = process.getBindContext().getContextImpl();
                LaunchActivityItem.sendToRecord(localBinder, context, intent);
            } else {
                return false;
            }
            return true;
        } else {
            return true;
        }

    }

    /**
     * Does nothing when the item has no controller, which includes the case where
     * LaunchActivityItemHandler's controller handle was not resolved.
     */
    private void hookActivityClient(Object activityItem) {
        IInterface activityClientController = LaunchActivityItemHandler.getActivityClientController(activityItem);
        if (activityClientController != null) {
            // The proxy wraps the original controller with CommonActivityHook added, and is
            // installed through ActivityClient's static setter.
            BinderInvocationHandler invocationHandler = new BinderInvocationHandler(activityClientController, "activityClientController");
            invocationHandler.addHook(CommonActivityHook.class);
            ActivityClientHandler.setClientController(invocationHandler.getProxy());
        }
    }

    /**
     * Handle on the framework's ClientTransactionHandler, used only to look up an activity client
     * by token.
     */
    public static class ClientHandler {
        public static Class<?> PROTO = RefClass.construct(ClientHandler.class,
                new String[]{"android.app.ClientTransactionHandler"});
        @ClassTypeDesc(IBinder.class)
        public volatile static RefMethod<Object> getActivityClient;

        public static void logInitStatus() {
            Log.e("init", "ClientHandler: " +
                    PROTO
            );
        }
    }

    public static class LaunchActivityItem {
        public volatile static RefObject<Intent> mIntent;
        public volatile static RefObject<ActivityInfo> mInfo;
        public volatile static Class<?> PROTO = RefClass.construct(LaunchActivityItem.class,
                new String[]{"android.app.servertransaction.LaunchActivityItem"});

        public static void sendToRecord(IBinder binder, Object context, DockerIntent dockerIntent) {
            // The looked-up record may be null or of another class; fillRecord then does nothing.
            Object record = ApplicationThreadHandler.getLaunchingActivityRecord(binder);
            ActivityClientRecordHandler.fillRecord(record, context, dockerIntent);
        }

        /**
         * intent.resolveInfo must be non-null: it is logged and then dereferenced to get the
         * activity info.
         */
        public static void fixActivityInfo(Object startItem, DockerIntent intent) {
            mIntent.set(startItem, intent.intent);
            LogX.logStart("fixActivityInfo-----" + intent.resolveInfo);
            ActivityInfo activityInfo = intent.resolveInfo.activityInfo;
            mInfo.set(startItem, activityInfo);
        }

        public static Intent getIntent(Object item) {
            return mIntent.get(item);
        }

        public static void logInitStatus() {
            Log.e("init", "LaunchActivityItem: " +
                    PROTO
            );
        }
    }
}
