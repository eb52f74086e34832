/*
 * Rebuilds lists of com.android.internal.content.ReferrerIntent so each entry keeps its referrer
 * but carries the intent produced by DockerIntent.ofIntent.
 */
package com.talvedor.vms.android.app;

import android.content.Intent;
import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;
import com.talvedor.vms.base.RefObject;

import java.util.ArrayList;
import java.util.List;

public class ReferrerIntentHandler {
    public static volatile Class<?> PROTO = RefClass.construct(ReferrerIntentHandler.class,
            new String[]{"com.android.internal.content.ReferrerIntent"});
    public volatile static RefObject<String> mReferrer;

    @ClassTypeDesc({Intent.class, String.class})
    public volatile static RefConstructor<Intent> ctor;


    /**
     * Returns the input list itself when the class is missing; otherwise it returns a new list in
     * the same order. Entries whose DockerIntent has no intent are copied as they are. The others
     * become new ReferrerIntent objects built from that intent and the original entry's referrer.
     * Every entry must be an Intent, or the cast fails.
     */
    public static List wrapReferrerIntents(List intents) {
        if (PROTO == null) {
            return intents;
        }
        List referrerIntents = new ArrayList();
        for (Object intent : intents) {
            DockerIntent dockerIntent = DockerIntent.ofIntent(((Intent) intent));
            if (dockerIntent.intent != null) {
                String referrer = mReferrer.get(intent);
                referrerIntents.add(ctor.newInstance(dockerIntent.intent, referrer));
            } else {
                referrerIntents.add(intent);
            }
        }

        return referrerIntents;
    }

    public static void logInitStatus() {
        Log.e("init", "ReferrerIntentHandler: " +
                PROTO
        );
    }
}
