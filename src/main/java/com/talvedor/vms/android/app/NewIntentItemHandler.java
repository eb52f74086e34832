/*
 * Handles the transaction form of a new intent, an android.app.servertransaction.NewIntentItem, by
 * passing its mIntents handle and the item to the same helper that NewIntentDataHandler uses.
 */
package com.talvedor.vms.android.app;

import android.util.Log;

import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

import java.util.List;

public class NewIntentItemHandler {
    public static volatile Class<?> PROTO = RefClass.construct(NewIntentItemHandler.class,
            new String[]{"android.app.servertransaction.NewIntentItem"});

    public volatile static RefObject<List> mIntents;

    /**
     * Called from ClientTransactionHandler when a transaction's first callback is a NewIntentItem.
     */
    public static void handleNewIntent(Object newIntentItem) {
        ApplicationThreadHandler.updateReferrerIntents(mIntents, newIntentItem);
    }

    public static void logInitStatus() {
        Log.e("init", "NewIntentItemHandler: " +
                PROTO
        );
    }
}
