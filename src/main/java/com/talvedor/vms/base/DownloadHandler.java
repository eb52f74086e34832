package com.talvedor.vms.base;

import android.content.ContentValues;
import android.net.Uri;
import android.os.IInterface;

/**
 * Hook of the downloads provider: a download a clone enqueues notifies the host's package, the
 * one the system knows.
 */
public class DownloadHandler extends BaseProviderHook {

    public DownloadHandler(IInterface iInterface, String name) {
        super(iInterface, name);
        addHandlers(new ProviderInsertHandler("insert") {
            @Override
            public Object insert(Uri uri, ContentValues contentValues, CallContext ctx) throws Throwable {
                if (contentValues != null && contentValues.containsKey(NOTIFICATION_PACKAGE)) {
                    contentValues.put(NOTIFICATION_PACKAGE, ctx.getPackageName());
                }
                return ctx.invokeMethod();
            }
        });
    }
}
