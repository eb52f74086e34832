/*
 * Handles content-service calls from a hosted app. Sync settings and sync requests go to the app
 * manager, keyed by the call token. Content notifications and observer registrations are kept by
 * the space when the URI's provider is enabled for the user, and forwarded to the system
 * otherwise. cancelSync, requestSync, setIsSyncable and sync reach the system only when the app
 * manager returns false; the remaining setters return without contacting it.
 */
package com.talvedor.vms.handler;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ISyncStatusObserver;
import android.content.SyncRequest;
import android.database.IContentObserver;
import android.net.Uri;
import android.os.Bundle;

import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.MethodDesc;

import java.util.ArrayList;
import java.util.Arrays;

public class ContentSeviceHandler extends DockerSystemApi {
    @MethodDesc({"addPeriodicSync"})
    public static Object addPeriodicSync(CallContext h) throws Throwable {
        // Arguments here are found by type rather than position, so their order in the remote
        // signature does not matter.
        Account r = (Account) h.findArg(Account.class);
        String authority = (String) h.findArg(String.class);
        Bundle extras = (Bundle) h.findArg(Bundle.class);
        long pollFrequency = (Long) h.findArg(long.class);
        getAppManager().addPeriodicSync(h.getToken(), r, authority, extras, pollFrequency);
        return null;
    }

    @MethodDesc({"addStatusChangeListener"})
    public static Object addStatusChangeListener(CallContext h) throws Throwable {
        // Arguments are positional here: the mask is at 0 and the observer at 1.
        int mask = (int) h.getArg(0);
        ISyncStatusObserver callback = (ISyncStatusObserver) h.getArg(1);
        getAppManager().addStatusChangeListener(h.getToken(), mask, callback);
        return null;
    }

    @MethodDesc({"cancelSync", "cancelSyncAsUser"})
    public static Object cancelSync(CallContext h) throws Throwable {
        Account r = (Account) h.getArg(0);
        String string = (String) h.getArg(1);
        // A true result from the app manager means the cancel was handled. False forwards the call
        // with its arguments unchanged.
        if (getAppManager().cancelSync(h.getToken(), r, string)) {
            return null;
        }
        return h.callOriginal();
    }

    @MethodDesc({"getCurrentSyncs", "getCurrentSyncsAsUser"})
    public static Object getCurrentSyncs(CallContext h) throws Throwable {
        // Reads like this one are answered only by the app manager, keyed by token; the system is
        // never asked.
        return getAppManager().getCurrentSyncs(h.getToken());
    }

    @MethodDesc({"getIsSyncable", "getIsSyncableAsUser"})
    public static Object getIsSyncable(CallContext h) throws Throwable {
        Account account = (Account) h.getArg(0);
        String providerName = (String) h.getArg(1);
        return getAppManager().getIsSyncable(h.getToken(), account, providerName);
    }

    @MethodDesc({"getMasterSyncAutomatically", "getMasterSyncAutomaticallyAsUser"})
    public static Object getMasterSyncAutomatically(CallContext h) throws Throwable {
        return getAppManager().getMasterSyncAutomatically(h.getToken());
    }

    @MethodDesc({"getPeriodicSyncs"})
    public static Object getPeriodicSyncs(CallContext h) throws Throwable {
        Account account = (Account) h.getArg(0);
        String string = (String) h.getArg(1);
        return getAppManager().getPeriodicSyncs(h.getToken(), account, string);
    }

    @MethodDesc({"getSyncAdapterPackagesForAuthorityAsUser"})
    public static Object getSyncAdapterPackagesForAuthorityAsUser(CallContext h) throws Throwable {
        String keyst = (String) h.getArg(0);
        return getAppManager().getSyncAdapterPackagesForAuthorityAsUser(h.getToken(), keyst);
    }

    @MethodDesc({"getSyncAutomatically", "getSyncAutomaticallyAsUser"})
    public static Object getSyncAutomatically(CallContext h) throws Throwable {
        Account r = (Account) h.getArg(0);
        String string = (String) h.getArg(1);
        return getAppManager().getSyncAutomatically(h.getToken(), r, string);
    }

    @MethodDesc({"isSyncActive"})
    public static Object isSyncActive(CallContext h) throws Throwable {
        Account account = (Account) h.getArg(0);
        String authority = (String) h.getArg(1);
        return getAppManager().isSyncActive(h.getToken(), account, authority);
    }

    @MethodDesc({"isSyncPending", "isSyncPendingAsUser"})
    public static Object isSyncPending(CallContext h) throws Throwable {
        Account account = (Account) h.getArg(0);
        String authority = (String) h.getArg(1);
        return getAppManager().isSyncPending(h.getToken(), account, authority);
    }

    @MethodDesc({"notifyChange"})
    public static Object notifyChange(CallContext h) throws Throwable {
        ArrayList<Uri> uris = new ArrayList<>();
        // Argument 5 is set to 22 before any branch, so both locally handled and forwarded URIs
        // carry it.
        h.setArg(5, 22);
        // The first argument holds either a single Uri or an array, and both are flattened into
        // one list.
        if (h.isArgOfType(0, Uri[].class)) {
            uris.addAll(Arrays.asList((Uri[]) h.getArg(0)));
        } else {
            uris.add((Uri) h.getArg(0));
        }


        // The result is that of the last URI. Each URI of a disabled provider is forwarded to the
        // system on its own.
        Object result = null;
        // For example, with URIs [a, b] where only a's provider is enabled, a is handled locally,
        // b is forwarded as [b], and the system's answer for b is returned. An empty array leaves
        // the result null.
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            if (isProviderEnabled(uri, h.getUserId())) {
                IContentObserver contentObserver = (IContentObserver) h.getArg(1);
                boolean syncToNetwork = (boolean) h.getArg(2);
                boolean isSelf;
                // The fourth argument is either a flags int or a boolean
                if (h.isArgOfType(3, Integer.TYPE)) {
                    int flags = (int) h.getArg(3);
                    isSelf = (flags & ContentResolver.NOTIFY_SYNC_TO_NETWORK) != 0;
                } else {
                    isSelf = (boolean) h.getArg(3);
                }
                notifyChange2(uri, contentObserver, syncToNetwork, isSelf, h.getToken());
                result = 0;
            } else {
                if (h.isArgOfType(0, Uri[].class)) {
                    // Array calls are narrowed to the current URI before forwarding, so the system
                    // receives one call per URI from a disabled provider.
                    h.setArg(0, new Uri[]{uri});
                }
                result = h.callOriginal();
            }
        }

        return result;
    }

    @MethodDesc({"registerContentObserver"})
    public static Object registerContentObserver(CallContext h) throws Throwable {
        Uri uri = (Uri) h.getArg(0);
        // Enabled provider: the observer is registered locally, 0 is returned, and the system
        // never sees the call. Otherwise argument 4 is set to 22 and the call is forwarded.
        if (isProviderEnabled(uri, h.getUserId())) {
            boolean descendants = (boolean) h.getArg(1);
            IContentObserver observer = (IContentObserver) h.getArg(2);
            registerContentObserver2(uri, descendants, observer, h.getToken());
            return 0;
        } else {
            h.setArg(4, 22);
            return h.callOriginal();
        }
    }

    @MethodDesc({"removePeriodicSync"})
    public static Object removePeriodicSync(CallContext h) throws Throwable {
        Account r = (Account) h.findArg(Account.class);
        String authority = (String) h.findArg(String.class);
        Bundle extras = (Bundle) h.findArg(Bundle.class);
        getAppManager().removePeriodicSync(h.getToken(), r, authority, extras);
        return null;
    }

    @MethodDesc({"removeStatusChangeListener"})
    public static Object removeStatusChangeListener(CallContext h) throws Throwable {
        ISyncStatusObserver callback = (ISyncStatusObserver) h.getArg(0);
        getAppManager().removeStatusChangeListener(h.getToken(), callback);
        return null;
    }

    @MethodDesc({"requestSync"})
    public static Object requestSync(CallContext h) throws Throwable {
        Account r = (Account) h.getArg(0);
        String string = (String) h.getArg(1);
        Bundle bundle = (Bundle) h.getArg(2);
        if (getAppManager().requestSync(h.getToken(), r, string, bundle)) {
            return null;
        }
        return h.callOriginal();
    }

    @MethodDesc({"setIsSyncable"})
    public static Object setIsSyncable(CallContext h) throws Throwable {
        Account account = (Account) h.getArg(0);
        String string = (String) h.getArg(1);
        int syncable = (int) h.getArg(2);
        if (getAppManager().setIsSyncable(h.getToken(), account, string, syncable)) {
            return null;
        }
        return h.callOriginal();
    }

    @MethodDesc({"setMasterSyncAutomatically", "setMasterSyncAutomaticallyAsUser"})
    public static Object setMasterSyncAutomatically(CallContext h) throws Throwable {
        boolean flag = (boolean) h.getArg(0);
        getAppManager().setMasterSyncAutomatically(h.getToken(), flag);
        return null;
    }

    @MethodDesc({"setSyncAutomatically", "setSyncAutomaticallyAsUser"})
    public static Object setSyncAutomatically(CallContext h) throws Throwable {
        Account r = (Account) h.getArg(0);
        String string = (String) h.getArg(1);
        boolean flag = (boolean) h.getArg(2);
        getAppManager().setSyncAutomatically(h.getToken(), r, string, flag);
        return null;
    }

    @MethodDesc({"sync", "syncAsUser"})
    public static Object sync(CallContext h) throws Throwable {
        SyncRequest syncRequest = (SyncRequest) h.getArg(0);
        if (getAppManager().sync(h.getToken(), syncRequest)) {
            // getDefaultResult is returned when the app manager handled the request.
            return h.getDefaultResult();
        }
        return h.callOriginal();
    }

    @MethodDesc({"unregisterContentObserver"})
    public static Object unregisterContentObserver(CallContext h) throws Throwable {
        IContentObserver observer = (IContentObserver) h.getArg(0);
        // The observer is removed locally and the call is still forwarded, because
        // registerContentObserver may have registered it on either path.
        unregisterContentObserver2(observer);
        return h.callOriginal();
    }
}
