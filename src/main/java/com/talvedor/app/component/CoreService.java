/*
 * Runs the engine's core process as a sticky Android service: onCreate builds the ProcessManager
 * singleton and starts the keep-alive, and each bind returns an IProcess binder whose
 * getSystemContext reads that manager's core config.
 */
package com.talvedor.app.component;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.IProcess;
import com.talvedor.vms.handler.am.ProcessManager;

public class CoreService extends Service {
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return new IProcess.Stub() {
            @Override
            public Bundle getSystemContext() throws RemoteException {
                // peekInstance depends on onCreate having already called getInstance; Android runs
                // onCreate before any onBind.
                return ProcessManager.peekInstance().getCoreConfig();
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The engine's servers live in this process; onBind hands out their bundle.
        ProcessManager.getInstance(CoreContext.getInstance());
        NotificationService.startKeepAlive(this);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after its process is killed.
        return START_STICKY;
    }
}
