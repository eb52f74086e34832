/*
 * A provider hook whose query and insert handlers run the real call and turn failures into null
 * for certain authorities. Query failures return null for the phenotype authority or any authority
 * beginning with "com.huawei.hms". Insert failures return null for "com.google.settings". All
 * other failures are rethrown unchanged.
 */
package com.talvedor.vms.base;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;

import com.talvedor.vms.android.AttributionSourceHandler;
import com.talvedor.vms.helper.LogX;

public class MeidaHandler  extends BaseProviderHook{


    public MeidaHandler( IInterface hookedInterface, String key) {
        super(hookedInterface, key);
        addHandlers(new ProviderQueryHandler() {
            @Override
            public Object query(Uri url, String[] projection, Bundle queryArgs, CallContext context) throws Throwable {
                try {
                    return context.invokeMethod();
                }catch (Throwable e){
                    String host = url.getAuthority();
                    // An exact match for phenotype, and a prefix match for Huawei, so
                    // "com.huawei.hms.x" also yields null.
                    if("com.google.android.gms.phenotype".equals(host)
                            || host.startsWith("com.huawei.hms")) {
                        return null;
                    }else {
                        throw e;
                    }
                }
            }
        });
        addHandlers(new  ProviderInsertHandler("insert") {
            @Override
            public Object insert(Uri url, ContentValues contentValues, CallContext context) throws Throwable {
                try {
                    // The package name is read only for logging. Because it runs inside the try, a
                    // failure here is handled like a failed insert.
                    String pkgName = AttributionSourceHandler.getPackageName(context.getArg(0));
                    LogX.logStart("ProviderInsertHandler : "+pkgName);
                    return context.invokeMethod();
                }catch (Throwable throwable){
                    // A null URL always leads to a rethrow.
                    if(url != null && "com.google.settings".equals(url.getAuthority())){
                        return null;
                    }else {
                        throw  throwable;
                    }
                }
            }
        });
    }
}
