package com.talvedor.vms;

import static org.junit.Assert.assertEquals;

import android.content.AttributionSource;
import android.content.ContentValues;
import android.content.IContentProvider;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Process;

import com.talvedor.EngineTestAccess;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.base.BaseInvocationHandler;
import com.talvedor.vms.base.ProviderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/**
 * The provider a clone gets is wrapped by ProviderManager after its authority.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderHookTest {

    @Test
    public void downloadEnqueuedByACloneNotifiesTheHostPackage() throws Throwable {
        CoreContext core = EngineTestAccess.cloneProcess("com.example.clone");
        ContentValues[] received = new ContentValues[1];
        Binder binder = new Binder();
        IContentProvider real = (IContentProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IContentProvider.class}, (p, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        return binder;
                    }
                    if (method.getName().equals("insert")) {
                        received[0] = (ContentValues) args[2];
                        return Uri.parse("content://downloads/my_downloads/1");
                    }
                    return null;
                });
        IInterface wrapped = ProviderManager.wrapProvider("downloads", real);
        ((BaseInvocationHandler<?, ?>) Proxy.getInvocationHandler(wrapped)).inject(core);
        ContentValues values = new ContentValues();
        values.put("notificationpackage", "com.example.clone");
        values.put("title", "file.apk");

        Uri row = ((IContentProvider) wrapped).insert(new AttributionSource(Process.myUid(), core.getPackageName(), null),
                Uri.parse("content://downloads/my_downloads"), values, new Bundle());

        assertEquals("content://downloads/my_downloads/1", String.valueOf(row));
        assertEquals(core.getPackageName(), received[0].getAsString("notificationpackage"));
        assertEquals("file.apk", received[0].getAsString("title"));
    }
}
