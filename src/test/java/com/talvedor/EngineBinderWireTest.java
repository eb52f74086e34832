package com.talvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.talvedor.app.context.MinaPackageProcess;
import com.talvedor.app.context.SystemService;
import com.talvedor.vms.handler.pm.IPackageProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A client in another process (a clone's slot) reaches the package process through the Proxy,
 * which marshals every call into a Parcel for the Stub: the answers must come back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineBinderWireTest {

    /**
     * The server's binder as another process sees it: no local interface, calls go through transact.
     */
    private static IBinder remote(final IBinder server) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.setDataPosition(0);
                boolean handled = server.transact(code, data, reply, flags);
                reply.setDataPosition(0);
                return handled;
            }
        };
    }

    @Test
    public void thePackageProcessAnswersThroughTheProxy() throws Throwable {
        EngineTestAccess.engine();
        String pkg = "com.example.wire";
        DockerApi.installDockerApp(pkg, 0, EngineTestAccess.buildApk(pkg, 1).getPath(), false, true);
        IBinder server = ((IInterface) SystemService.getPackageProcess()).asBinder();

        MinaPackageProcess proxy = IPackageProcess.Stub.asInterface(remote(server));

        assertTrue(proxy != server);
        ApplicationInfo info = proxy.getApplicationInfo(pkg, 0, 0);
        assertNotNull(info);
        assertEquals(pkg, info.packageName);
        assertNull(proxy.getApplicationInfo("com.example.none", 0, 0));
        List<DockerAppInfo> apps = proxy.getInstallDockerApps();
        boolean listed = false;
        for (DockerAppInfo app : apps) {
            listed |= pkg.equals(app.packageName);
        }
        assertTrue(listed);
        assertTrue(proxy.setAppProcessName(0, pkg, "Wire"));
        assertEquals("Wire", proxy.getAppProcessName(0, pkg));
    }
}
