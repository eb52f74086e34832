/*
 * Intercepts main-thread messages whose payload is an ActivityThread$NewIntentData and passes its
 * intents field to ApplicationThreadHandler.updateReferrerIntents.
 */
package com.talvedor.vms.android.app;

import android.os.Message;
import android.util.Log;

import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.EventProcess;

import java.util.List;

public class NewIntentDataHandler implements EventProcess<Message, Boolean> {
    public static volatile Class<?> PROTO = RefClass.construct(NewIntentDataHandler.class,
            new String[]{"android.app.ActivityThread$NewIntentData"});
    public static volatile RefObject<List> intents;

    public static void logInitStatus() {
        Log.e("init", "NewIntentDataHandler: " +
                PROTO
        );
    }

    @Override
    public boolean accept(Message message) {
        // Selects by the exact class of message.obj only; message.what is ignored.
        return (PROTO != null && (message.obj != null) && message.obj.getClass() == PROTO);

    }

    @Override
    public Boolean handle(Message message, Object... args) {
        // Passes the field handle together with the data object, not the list itself; always
        // returns true.
        ApplicationThreadHandler.updateReferrerIntents(intents, message.obj);
        return true;
    }
}
