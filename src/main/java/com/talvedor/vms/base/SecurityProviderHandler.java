package com.talvedor.vms.base;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;

/**
 * Hook of the providers guarded by permissions the host may lack (call log, SMS/MMS, calendar):
 * a query or insert the system refuses answers null, as for no data, instead of a SecurityException
 * in the clone.
 */
public class SecurityProviderHandler extends BaseProviderHook {

    public SecurityProviderHandler(IInterface iInterface, String name) {
        super(iInterface, name);
        addHandlers(new ProviderQueryHandler() {
            @Override
            public Object query(Uri uri, String[] projection, Bundle queryArgs, CallContext ctx) throws Throwable {
                try {
                    return ctx.invokeMethod();
                } catch (Throwable e) {
                    if (e.getCause() instanceof SecurityException) {
                        return null;
                    }
                    throw e;
                }
            }
        });
        addHandlers(new ProviderInsertHandler("insert") {
            @Override
            public Object insert(Uri uri, ContentValues contentValues, CallContext ctx) throws Throwable {
                try {
                    return ctx.invokeMethod();
                } catch (Throwable e) {
                    if (e.getCause() instanceof SecurityException) {
                        return null;
                    }
                    throw e;
                }
            }
        });
    }
}
