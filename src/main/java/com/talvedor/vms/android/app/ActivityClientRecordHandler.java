/*
 * Intercepts main-thread messages that launch an activity in the older form, where the message
 * payload is an ActivityThread$ActivityClientRecord. accept picks only those messages. handle
 * reads the record's token and intent and asks the AppProcess whether to take the launch; if it
 * does, fillRecord rewrites the record's intent, activity info and package info.
 * ClientTransactionHandler reuses fillRecord for the transaction-based launch path, so these
 * static handles serve both paths.
 */
package com.talvedor.vms.android.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.AppProcess;
import com.talvedor.vms.handler.EventProcess;

public class ActivityClientRecordHandler implements EventProcess<Message, Boolean> {
    public static Class<?> PROTO = RefClass.construct(ActivityClientRecordHandler.class,
            new String[]{"android.app.ActivityThread$ActivityClientRecord"});
    /**
     * The launch message code is read once at class load from ApplicationThreadHandler; accept
     * requires message.what to equal it as well as the payload class to match.
     */
    private static final int START_ACTIVITY = ApplicationThreadHandler.getLaunchActivityCode();
    public volatile static RefObject<IBinder> token;
    public volatile static RefObject<Activity> activity;
    public volatile static RefObject<Intent> intent;
    public volatile static RefObject<ActivityInfo> activityInfo;
    public volatile static RefObject packageInfo;


    @Override
    public boolean accept(Message message) {
        return (PROTO != null && message.obj != null && message.obj.getClass() == PROTO)
                && message.what == START_ACTIVITY;
    }

    /**
     * Does nothing unless record is exactly the record class, so a null or unrelated object coming
     * from the transaction path is ignored. dockerIntent must have a non-null resolveInfo, since
     * its activityInfo is read.
     */
    public static void fillRecord(Object record, Object packageInfo, DockerIntent dockerIntent) {
        if (record == null || record.getClass() != PROTO) {
            return;
        }
        intent.set(record, dockerIntent.intent);
        activityInfo.set(record, dockerIntent.resolveInfo.activityInfo);
        ActivityClientRecordHandler.packageInfo.set(record, packageInfo);
    }

    @Override
    public Boolean handle(Message message, Object... args) {
        AppProcess process = (AppProcess) args[0];
        IBinder localBinder = token.get(message.obj);
        Intent originalIntent = intent.get(message.obj);
        DockerIntent intent = DockerIntent.ofIntent(originalIntent);
        // An intent without a component is left alone, and the method returns true without
        // touching the record.
        if (!DockerIntent.hasComponent(intent)) {
            return true;
        }
        // The record's fields are replaced only when the process accepts the dispatch, with the
        // bound context's ContextImpl used as package info; a refusal returns false and leaves the
        // record unchanged.
        if (process.dispatchIntent(message, intent, localBinder)) {
            Object context = process.getBindContext().getContextImpl();
            fillRecord(message.obj, context, intent);
            return true;
        } else {
            return false;
        }
    }

    public static void logInitStatus() {
        Log.e("init", "ActivityClientRecordHandler: " + PROTO);
    }
}
