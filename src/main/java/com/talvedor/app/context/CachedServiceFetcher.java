package com.talvedor.app.context;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one engine service for SystemService: the binder the core process put in its service
 * bundle under the simple name of the Mina* interface, wrapped once by createService2 and kept
 * until the core process dies.
 */
public abstract class CachedServiceFetcher<T> implements SystemService.ServiceFetcher {
    /**
     * The core process's service bundle (CoreContext.getProcessBundle there), shared by all
     * fetchers.
     */
    private static volatile Bundle serviceBundle;
    private static final List<CachedServiceFetcher<?>> fetchers = new ArrayList<>();

    private final String name;
    private volatile Object mService;

    public CachedServiceFetcher(Class<?> service) {
        this.name = service.getSimpleName();
        synchronized (fetchers) {
            fetchers.add(this);
        }
    }

    public abstract T createService2();

    public static void setServiceBundle(Bundle bundle) {
        serviceBundle = bundle;
        clearAll();
    }

    /**
     * When the core process dies, every cached service and the bundle are dropped, so the next
     * call fetches them again from the new core process.
     */
    public static void linkDeathRecipient(IBinder binder, String descriptor) {
        if (binder == null) {
            return;
        }
        try {
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    serviceBundle = null;
                    clearAll();
                }
            }, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void clearAll() {
        synchronized (fetchers) {
            for (CachedServiceFetcher<?> fetcher : fetchers) {
                fetcher.mService = null;
            }
        }
    }

    /**
     * The binder of this service, asking the core process for its bundle when none is known yet.
     * Null when the core process doesn't answer.
     */
    public IBinder getBinder() {
        Bundle bundle = serviceBundle;
        if (bundle == null) {
            SystemService.setSystemContext(SystemService.getSystemContext());
            bundle = serviceBundle;
        }
        return bundle != null ? bundle.getBinder(name) : null;
    }

    @Override
    public Object createService() {
        Object service = mService;
        if (service == null) {
            synchronized (this) {
                service = mService;
                if (service == null) {
                    service = createService2();
                    mService = service;
                }
            }
        }
        return service;
    }

    @Override
    public void attachService(Object service) {
        mService = service;
    }
}
