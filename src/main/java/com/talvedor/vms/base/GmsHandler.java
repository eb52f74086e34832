/*
 * Hooks a content provider so that each "query" result that is a Cursor is scanned before it goes
 * back to the caller, while other results pass through unchanged. The scan looks for rows whose
 * first column is "android_id". When such a row's second column is empty or "0", it starts the
 * Google Play services check-in operation through the core context. Row read errors are printed
 * and the scan resumes. The cursor is rewound to before its first row before it is returned, so
 * the caller still sees every row.
 */
package com.talvedor.vms.base;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IInterface;
import android.text.TextUtils;

import com.talvedor.vms.helper.LogX;

public class GmsHandler extends BaseProviderHook {

    private static final String TAG = "GmsHandler";

    public GmsHandler(IInterface hookedInterface, String key) {
        super(hookedInterface, key);
        MethodHandler queryHandler = new MethodHandler("query") {
            @Override
            public Object postRun(CallContext env, Object ret) throws Throwable {
                LogX.logStart("gms handler");
                if (!(ret instanceof Cursor)) {
                    return ret;
                }
                LogX.logStart("gms handler");
                Cursor cursor = (Cursor) ret;

                // after a failure the scan goes on from the next row
                int lastFailed = -2;
                // lastFailed starts at -2, a position a cursor never reports because before-first
                // is -1, so the first failure at any row is always retried. A second failure at
                // the same position leaves the loop.
                while (true) {
                    try {
                        while (cursor.moveToNext()) {
                            String key = cursor.getString(0);
                            if ("android_id".equals(key)) {
                                String android_id = cursor.getString(1);
                                LogX.logStart("gms handler android_id: " + android_id);
                                if (TextUtils.isEmpty(android_id) || "0".equals(android_id)) {
                                    //start gms server
                                    Intent gmsService = new Intent("com.google.android.gms.checkin.CHECKIN_START_ACTION");
                                    gmsService.setComponent(new ComponentName(
                                            "com.google.android.gms",
                                            "com.google.android.gms.chimera.GmsIntentOperationService"));
                                    env.getCoreContext().startService(gmsService);
                                    // Moves on to the next row, so a service start is sent for
                                    // every matching android_id row, not just the first.
                                    continue;
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // The scan resumes only when the failing position differs from the
                        // previous failure. A repeat at the same position falls through to the
                        // rewind and return, which stops an endless retry on one row.
                        if (cursor.getPosition() != lastFailed) {
                            lastFailed = cursor.getPosition();
                            continue;
                        }
                    }

                    // Once every row has been scanned, the cursor is put back before its first row
                    // before it is returned.
                    cursor.moveToPosition(-1);
                    return cursor;
                }
            }
        };

        addHandlers(queryHandler);
    }


    private static boolean isSecure(String uri) {
        return uri.endsWith("secure");
    }

    /**
     * Stores the value under its own name and also under generic "name"/"value" keys. For example,
     * ("android_id", "x") yields three entries: android_id=x, name=android_id, value=x.
     */
    private Bundle buildBundle(String name, String value) {
        Bundle result = new Bundle();
        result.putString(name, value);
        result.putString("name", name);
        result.putString("value", value);
        return result;
    }

}
