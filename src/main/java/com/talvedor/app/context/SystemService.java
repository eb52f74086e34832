/*
 * Central lookup for the core-service proxies and for the system context Bundle. A static block
 * registers one fetcher per Mina interface, keyed by the interface's simple name, and each fetcher
 * wraps its binder in the matching Stub proxy. The typed getters look up a fetcher by class and
 * cast what it returns. The context comes from the shared ServiceConnect, which pushes it back
 * through setSystemContext once connected. There it is cached and handed on to
 * CachedServiceFetcher.
 */
package com.talvedor.app.context;

import android.content.Intent;
import android.os.Bundle;

import com.talvedor.vms.handler.accounts.IAccountManager;
import com.talvedor.vms.handler.am.IActivityManager;
import com.talvedor.vms.handler.pm.IAppManager;
import com.talvedor.vms.handler.pm.IPackageManager;
import com.talvedor.vms.handler.pm.IPackageProcess;

import java.util.HashMap;

public class SystemService {
    /**
     * Keyed by Class.getSimpleName rather than by the Class, so two types with the same simple
     * name would share one slot, the later replacing the earlier.
     */
    static HashMap<String, ServiceFetcher> fetchers = new HashMap();
    /**
     * Last non-null context given to setSystemContext; it stays null until the first one arrives.
     */
    protected static Bundle systemContext = null;
    /**
     * One connection shared by every static method here.
     */
    static ServiceConnect serviceConnect = new ServiceConnect();


    /**
     * CachedServiceFetcher must implement this, since registerService takes it as a
     * ServiceFetcher; getService only ever calls createService.
     */
    interface ServiceFetcher {
        public Object createService();

        public void attachService(Object mService);
    }

    static {
        // Each fetcher is built with its Mina interface class and overrides createService2 to wrap
        // getBinder() with the matching Stub.asInterface.
        registerService(MinaPackageProcess.class, new CachedServiceFetcher<IPackageProcess>(MinaPackageProcess.class) {
            @Override
            public IPackageProcess createService2() {
                return IPackageProcess.Stub.asInterface(getBinder());
            }
        });

        registerService(MinaPackageManager.class, new CachedServiceFetcher<IPackageManager>(MinaPackageManager.class) {
            @Override
            public IPackageManager createService2() {
                return IPackageManager.Stub.asInterface(getBinder());
            }
        });

        registerService(MinaAccountManager.class, new CachedServiceFetcher<IAccountManager>(MinaAccountManager.class) {
            @Override
            public IAccountManager createService2() {
                return IAccountManager.Stub.asInterface(getBinder());
            }
        });

        registerService(MinaActivityManager.class, new CachedServiceFetcher<IActivityManager>(MinaActivityManager.class) {
            @Override
            public IActivityManager createService2() {
                return IActivityManager.Stub.asInterface(getBinder());
            }
        });


        registerService(MinaAppManager.class, new CachedServiceFetcher<IAppManager>(MinaAppManager.class) {
            @Override
            public IAppManager createService2() {
                return IAppManager.Stub.asInterface(getBinder());
            }
        });

    }

    public static MinaAccountManager getAccountManager() {
        return (MinaAccountManager) getService(MinaAccountManager.class);
    }

    public static MinaActivityManager getActivityManager() {
        return (MinaActivityManager) getService(MinaActivityManager.class);
    }


    public static MinaAppManager getAppManager() {
        return (MinaAppManager) getService(MinaAppManager.class);
    }


    /**
     * May block for about a second while it binds and polls, and returns null if no context
     * arrives.
     */
    public static Bundle getSystemContext() {
        return serviceConnect.fetchSystemContext();
    }



    public static MinaPackageManager getPackageManager() {
        return (MinaPackageManager) getService(MinaPackageManager.class);
    }

    public static MinaPackageProcess getPackageProcess() {
        return (MinaPackageProcess) getService(MinaPackageProcess.class);
    }

    /**
     * Returns the cached Bundle without binding or waiting, so it is null until setSystemContext
     * has received a non-null one.
     */
    public static Bundle getCachedContext() {
        return systemContext;
    }

    /**
     * Returns null for a class with no registered fetcher: getService(String.class) looks up the
     * key "String" and finds nothing. Otherwise it returns whatever createService gives, with no
     * caching at this level.
     */
    public static Object getService(Class service) {
        ServiceFetcher fetcher = fetchers.get(service.getSimpleName());

        if (fetcher != null) {
            return fetcher.createService();
        }
        return null;
    }

    private static <T> void registerService(Class<T> t,
                                            ServiceFetcher fetcher) {
        // put replaces any fetcher already stored under the same simple name.
        fetchers.put(t.getSimpleName(), fetcher);
    }

    public static void setServiceIntent(Intent intent) {
        serviceConnect.setServiceIntent(intent);
    }

    public static void setSystemContext(Bundle context) {
        // A null context is ignored, so the previous one stays cached.
        if (context == null)
            return;
        // Sets the class loader the Bundle uses when it unparcels its contents, so this app's
        // classes can be read from it.
        context.setClassLoader(SystemService.class.getClassLoader());
        systemContext = context;
        // Passed on after caching, so getCachedContext and CachedServiceFetcher work from the same
        // Bundle.
        CachedServiceFetcher.setServiceBundle(systemContext);
    }

    public static void bindCoreService() {
        // Binds even if an earlier bind succeeded; only fetchSystemContext checks the bound flag.
        serviceConnect.bindCoreService();
    }

    public static void startCoreService(Intent intent) {
        // The intent is replaced first so that the bind uses it instead of the CoreService
        // default.
        serviceConnect.setServiceIntent(intent);
        serviceConnect.bindCoreService();
    }

}
