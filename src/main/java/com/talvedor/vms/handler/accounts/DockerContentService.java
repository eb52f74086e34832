/*
 * Keeps per-user sync requests and content-change observers for apps, and drives sync adapters to
 * run those requests. A request first passes isSyncAllowed, then lands as a DockerSyncRecord in
 * the Sync store, keyed by the token's docker id and an account/authority pair. The store is
 * written out by persistSyncState, and runPendingSyncs then binds adapter services through
 * ActiveSyncContext. A WorkHandler on its own HandlerThread serializes the start, cancel and rerun
 * messages that those contexts post, and each completed pass schedules the next. Status observers
 * are notified per user by flag mask, while content observers live in an ObserverNode tree locked
 * on its root. init must run first, because the context, store and connectivity manager are set
 * only there.
 */
package com.talvedor.vms.handler.accounts;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncStatusObserver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.PeriodicSync;
import android.content.ServiceConnection;
import android.content.SyncInfo;
import android.content.SyncRequest;
import android.content.SyncResult;
import android.content.pm.ServiceInfo;
import android.database.IContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;

import common.util.RegisterReceiverUtil;

import com.talvedor.DockerApi;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.SyncInfoHandler;
import com.talvedor.vms.android.SyncRequestHandler;
import com.talvedor.vms.handler.accounts.DockerSyncRecord.SyncRecordKey;
import com.talvedor.vms.handler.accounts.ObserverNode.ObserverCall;
import com.talvedor.vms.handler.accounts.ObserverNode.ObserverEntry;
import com.talvedor.vms.handler.am.ProcessManager;
import com.talvedor.vms.handler.am.ServiceToken;
import com.talvedor.vms.handler.pm.MinaPackageInstallManager;
import com.talvedor.vms.handler.pm.parser.DockerPackage;
import com.talvedor.vms.handler.pm.parser.DockerPackage.SyncAdapterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton sync service; it registers itself with the package manager in init so that per-user
 * package removal can purge that package's sync records.
 */
public final class DockerContentService implements MinaPackageInstallManager.PackageActionListen {
    /**
     * Message codes handled by WorkHandler. Start and cancel messages carry the ActiveSyncContext
     * in msg.obj; the run message carries no object.
     */
    static final int MSG_RUN_SYNCS = 1;
    static final int MSG_START_SYNC = 2;
    static final int MSG_CANCEL_SYNC = 3;
    /**
     * 300000 ms is five minutes. It is the starting delay before the next scheduled pass and is
     * also handed to getSyncExtras when a record decides whether it is due.
     */
    static final int SYNC_DELAY_MS = 300000;
    /**
     * Lower bound for periodic intervals set through setPeriodicSync. Poll values below 60 seconds
     * are raised to 60 there.
     */
    private static final long MIN_POLL_SECONDS = 60L;
    /**
     * Created eagerly, so the sync thread and handler exist as soon as the class loads, before
     * init supplies a context.
     */
    private static final DockerContentService instance = new DockerContentService();
    private final WorkHandler workHandler;

    ProcessManager processManager;
    MinaPackageInstallManager packageInstallManager;
    private CoreContext context;
    private final int mode = 1;
    private Sync syncStore;
    private HandlerThread syncThread;
    private ConnectivityManager connectivityManager;
    /**
     * Root of the content-observer tree. Every add, remove and collect synchronizes on this
     * object.
     */
    private final ObserverNode observerRoot = new ObserverNode("");
    /**
     * On any connectivity broadcast, a pass is started only when an active network is reported as
     * connected. Errors are logged so the receiver never throws.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                android.net.NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (null != activeNetwork &&
                        activeNetwork.isConnected()) {
                    runPendingSyncs(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Copy-on-write, so iterators used by findMatchingContexts, hasActiveSync and
     * getSyncsInProgress see a stable snapshot while clearSync removes contexts from the worker
     * thread.
     */
    private final CopyOnWriteArrayList<ActiveSyncContext> activeSyncs = new CopyOnWriteArrayList();
    /**
     * Maps each docker id to that user's status observers and their interest masks. The inner
     * HashMaps are guarded by locking this outer map.
     */
    private final ConcurrentHashMap<Integer, Map<ISyncStatusObserver, Integer>> observersByUser = new ConcurrentHashMap();


    /**
     * The thread must be started before getLooper is called, because HandlerThread returns a
     * looper only once the thread is alive and has prepared it.
     */
    public DockerContentService() {
        this.syncThread = new HandlerThread("SyncManager");
        this.syncThread.start();
        this.workHandler = new WorkHandler(this.syncThread.getLooper());
    }

    /**
     * Writes the entire Sync store, not just the changed record. Each mutating call invokes it
     * after changing a record or flag.
     */
    private void persistSyncState() {
        this.context.saveConfig(CoreContext.getSyncFile(), 1, this.syncStore);
    }

    /**
     * Scans every user's records and starts bindings for due requests, then re-arms a single timed
     * rerun. It returns without rescheduling when there is no network or no user map exists yet.
     */
    private void runPendingSyncs(boolean needRun) {
        // do not sync without network
        if (!isNetworkConnected()) {
            return;
        }
        if (this.syncStore.hasNoRecords()) {
            return;
        }

        long now = System.currentTimeMillis();
        long firstActiveSyncTime = SYNC_DELAY_MS;
        // Any queued rerun is dropped first, so that the send at the end leaves exactly one
        // pending MSG_RUN_SYNCS.
        this.workHandler.removeMessages(MSG_RUN_SYNCS);

        for (Map<SyncRecordKey, DockerSyncRecord> userSyncRecords : this.syncStore.getAllRecords().values()) {
            // Locks the per-user map with the same monitor used by getOrCreateRecord, getRecord
            // and clearPendingSyncs.
            synchronized (userSyncRecords) {
                for (Entry<SyncRecordKey, DockerSyncRecord> entry : userSyncRecords.entrySet()) {
                    SyncRecordKey key = entry.getKey();
                    DockerSyncRecord syncStatus = entry.getValue();
                    synchronized (syncStatus) {
                        SyncAdapterInfo syncAdapter = MinaPackageInstallManager.getSyncAdapterInfo(key.getAdapterKey());
                        // A record is skipped, and contributes nothing to the next delay, when its
                        // adapter key has no registered adapter or its app is not running.
                        if (null == syncAdapter) {
                        } else if (!this.processManager.isAppRunning(syncStatus.appId)) {
                        } else {
                            // A non-null bundle means the record has a request due now.
                            // Separately, getNextDelay lets each record adjust the rerun delay,
                            // which starts at five minutes.
                            Bundle syncExtra = syncStatus.getSyncExtras(syncAdapter.syncAdapterType, now, SYNC_DELAY_MS);
                            firstActiveSyncTime = syncStatus.getNextDelay(now, firstActiveSyncTime);
                            if (null != syncExtra) {
                                // Passing null extras matches any extras, so a new binding starts
                                // only when no context is already active for the same app, account
                                // and authority.
                                if (findMatchingContexts(syncStatus.appId, key.account, key.authority, null).isEmpty()) {
                                    // The last-sync time is stamped before binding, so it is set
                                    // even when bindAdapter fails.
                                    syncStatus.lastSyncTime = now;
                                    ActiveSyncContext syncContext = new ActiveSyncContext(syncStatus.appId, syncAdapter, key.account, syncExtra);
                                    // Only contexts whose bindService call succeeded are tracked;
                                    // a failed context is simply dropped.
                                    if (syncContext.bindAdapter()) {
                                        this.activeSyncs.add(syncContext);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        this.workHandler.sendMessageDelayed(this.workHandler.obtainMessage(MSG_RUN_SYNCS), firstActiveSyncTime);
    }


    /**
     * Only the first call takes effect, because later calls find context already set. If
     * loadConfig yields null, the service starts from an empty store.
     */
    public static void init(CoreContext context, ProcessManager processManager, MinaPackageInstallManager packageInstallManager) {
        DockerContentService service = instance;
        if (service.context == null) {
            service.context = context;
            RegisterReceiverUtil.registerReceiver(context, service.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            service.syncStore = (Sync) context.loadConfig(CoreContext.getSyncFile(), 1, Sync.class);
            if (service.syncStore == null) {
                service.syncStore = new Sync();
            }

            service.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            service.processManager = processManager;
            service.packageInstallManager = packageInstallManager;
            packageInstallManager.addPackageActionListens(service);
        }

    }

    /**
     * Returns a new list, never null, of active contexts for the given app, account and authority.
     * When extras are non-null, only contexts whose extras compare equal by extrasEquals with
     * false are kept. The inner do-while skips non-matching contexts until the snapshot iterator
     * runs out.
     */
    private List<ActiveSyncContext> findMatchingContexts(int appId, Account syncTargetAccount, String syncTargetAuthority, Bundle syncExtraArgs) {
        List<ActiveSyncContext> result = new ArrayList();
        Iterator iterator = this.activeSyncs.iterator();

        while (true) {
            while (true) {
                ActiveSyncContext syncContext;
                do {
                    if (!iterator.hasNext()) {
                        return result;
                    }

                    syncContext = (ActiveSyncContext) iterator.next();
                } while (!syncContext.identify(appId, syncTargetAccount, syncTargetAuthority));

                if (null != syncExtraArgs && !DockerSyncRecord.extrasEquals(syncContext.extras, syncExtraArgs, false)) {
                } else {
                    result.add(syncContext);
                }
            }
        }
    }

    public static DockerContentService getInstance() {
        return instance;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as not
     * connected.
     */
    private boolean isNetworkConnected() {
        android.net.NetworkInfo activeNetwork = this.connectivityManager.getActiveNetworkInfo();
        return null != activeNetwork && activeNetwork.isConnected();
    }

    /**
     * Builds the adapter key as account type, slash, authority; for example, type "acct" and
     * authority "notes" give "acct/notes". Sync is allowed only if an adapter is registered under
     * that key and its package is installed for the caller's docker id. A null account is refused
     * at once.
     */
    private boolean isSyncAllowed(ServiceToken token, Account account, String authority) {
        if (null == account) {
            return false;
        }

        String key = account.type + "/" + authority;
        ServiceInfo syncAdapter = MinaPackageInstallManager.getSyncAdapterInfo(key);
        if (null == syncAdapter) {
            return false;
        } else {
            return DockerApi.isAppInstalled(syncAdapter.packageName, token.getDockerId());
        }
    }

    /**
     * Calls each of the user's observers whose mask shares a bit with flags; for example, mask 4
     * with flags 1 is skipped. An observer whose call throws RemoteException is removed through
     * the HashMap iterator. The lock is held for the whole dispatch.
     */
    private void notifyStatusObservers(int userId, int flags) {
        synchronized (this.observersByUser) {
        Map<ISyncStatusObserver, Integer> observers = this.observersByUser.get(userId);
        if (null != observers) {
            Iterator iterators = observers.entrySet().iterator();

            while (iterators.hasNext()) {
                Entry<ISyncStatusObserver, Integer> entry = (Entry) iterators.next();
                if ((entry.getValue() & flags) != 0) {
                    try {
                        entry.getKey().onStatusChanged(flags);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        iterators.remove();
                    }
                }
            }

        }
        }
    }

    /**
     * Asks the record to drop a request matching these extras, passing true and a zero poll
     * interval. Only if something was removed does it run a pass and persist. Nothing happens when
     * the user has no record for the pair.
     */
    public void refreshSync(ServiceToken token, Account account, String authority, Bundle extras) {
        SyncRecordKey key = new SyncRecordKey(account, authority);
        DockerSyncRecord status = this.syncStore.getRecord(token.getDockerId(), key);
        if (null != status) {
            if (status.removeRequest(true, extras, 0L)) {
                runPendingSyncs(false);
                persistSyncState();
            }
        }

    }

    /**
     * A null observer is ignored. The same lock as addStatusObserver protects the per-user map.
     */
    public void removeStatusObserver(ServiceToken token, ISyncStatusObserver observer) {
        if (null != observer) {
            synchronized (this.observersByUser) {
                Map<ISyncStatusObserver, Integer> observers = this.observersByUser.get(token.getDockerId());
                if (null != observers) {
                    observers.remove(observer);
                }

            }
        }
    }

    /**
     * Creates the record on first use, under the token's app id, and appends a one-shot request. A
     * pass runs before the store is persisted.
     */
    public boolean requestSync(ServiceToken token, Account account, String authority, Bundle extras) {
        if (this.isSyncAllowed(token, account, authority)) {
            SyncRecordKey key = new SyncRecordKey(account, authority);
            DockerSyncRecord status = this.syncStore.getOrCreateRecord(token.getDockerId(), token.getAppId(), key);
            status.addRequest(extras);
            this.runPendingSyncs(true);
            this.persistSyncState();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The priority is clamped to the range -1 to 1; for example, 5 becomes 1, -3 becomes -1, and 0
     * stays 0. The stored value is what getSyncState later returns. Flag 1 is broadcast to status
     * observers.
     */
    public boolean setSyncPriority(ServiceToken token, Account account, String authority, int priority) {
        if (!this.isSyncAllowed(token, account, authority)) {
            return false;
        } else {
            if (priority > 1) {
                priority = 1;
            } else if (priority < -1) {
                priority = -1;
            }

            SyncRecordKey key = new SyncRecordKey(account, authority);
            DockerSyncRecord status = this.syncStore.getOrCreateRecord(token.getDockerId(), token.getAppId(), key);
            status.setSyncable(priority);
            this.persistSyncState();
            this.runPendingSyncs(true);
            this.notifyStatusObservers(token.getDockerId(), 1);
            return true;
        }
    }

    /**
     * Stores the auto-sync flag per docker id without any adapter check. A pass is triggered only
     * when the flag is being turned on.
     */
    public void setAutoSync(ServiceToken token, boolean autoSync) {
        this.syncStore.setAutoSync(token.getDockerId(), autoSync);
        if (autoSync) {
            this.runPendingSyncs(false);
        }

        this.persistSyncState();
        this.notifyStatusObservers(token.getDockerId(), 1);
    }

    /**
     * Sets the record's syncAutomatically field. The call is silently ignored when isSyncAllowed
     * fails.
     */
    public void setSyncFlag(ServiceToken token, Account account, String authority, boolean flag) {
        if (this.isSyncAllowed(token, account, authority)) {
            SyncRecordKey key = new SyncRecordKey(account, authority);
            DockerSyncRecord status = this.syncStore.getOrCreateRecord(token.getDockerId(), token.getAppId(), key);
            status.syncAutomatically = flag;
            this.persistSyncState();
            this.runPendingSyncs(false);
            this.notifyStatusObservers(token.getDockerId(), 1);
        }

    }

    /**
     * Reads account, authority, extras, the periodic flag and the run time from the SyncRequest
     * through SyncRequestHandler accessors. A periodic request stores the run time as its poll
     * interval as given, without the 60-second floor that setPeriodicSync applies.
     */
    public boolean scheduleRequest(ServiceToken token, SyncRequest req) {
        Account account = SyncRequestHandler.mAccountToSync.get(req);
        String authority = SyncRequestHandler.mAuthority.get(req);
        Bundle extras = SyncRequestHandler.mExtras.get(req);
        boolean isPeriodic = SyncRequestHandler.mIsPeriodic.get(req);
        long pollSeconds = SyncRequestHandler.mSyncRunTimeSecs.get(req);
        if (!this.isSyncAllowed(token, account, authority)) {
            return false;
        } else {
            SyncRecordKey key = new SyncRecordKey(account, authority);
            DockerSyncRecord status = this.syncStore.getOrCreateRecord(token.getDockerId(), token.getAppId(), key);
            if (isPeriodic) {
                status.addPeriodicSync(extras, pollSeconds);
            } else {
                status.addRequest(extras);
            }

            this.persistSyncState();
            this.runPendingSyncs(true);
            return true;
        }
    }

    /**
     * A null observer throws IllegalArgumentException; otherwise the observer is removed from the
     * tree under the root lock.
     */
    public void unregisterObserver(IContentObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("observer " + observer);
        } else {
            synchronized (this.observerRoot) {
                this.observerRoot.removeObserver(observer);
            }
        }
    }

    public void setPeriodicSync(ServiceToken token, Account account, String authority, Bundle extras, long pollSeconds) {
        if (this.isSyncAllowed(token, account, authority)) {
            SyncRecordKey key = new SyncRecordKey(account, authority);
            DockerSyncRecord status = this.syncStore.getOrCreateRecord(token.getDockerId(), token.getAppId(), key);
            // Example: a 15-second poll is stored as 60, while 120 is kept as is.
            status.addPeriodicSync(extras, pollSeconds < 60L ? MIN_POLL_SECONDS : pollSeconds);
            this.persistSyncState();
            this.runPendingSyncs(true);
        }

    }

    /**
     * The per-user map is created lazily. Registering the same observer again replaces its mask
     * rather than adding a second entry.
     */
    public void addStatusObserver(ServiceToken token, int mask, ISyncStatusObserver observer) {
        if (null != observer) {
            synchronized (this.observersByUser) {
                Map<ISyncStatusObserver, Integer> observers = this.observersByUser.get(token.getDockerId());
                if (null == observers) {
                    observers = new HashMap();
                    this.observersByUser.put(token.getDockerId(), observers);
                }

                observers.put(observer, mask);
            }
        }
    }

    /**
     * Cancellation is asynchronous: each matching context only gets MSG_CANCEL_SYNC queued.
     * Because findMatchingContexts always returns a list, isCancel is set whenever the caller is
     * allowed, so an existing record is persisted and a pass rerun even if no request was removed.
     * The method returns true once the caller passes isSyncAllowed.
     */
    public boolean cancelSyncRequest(ServiceToken token, SyncRequest req) {
        Account account = SyncRequestHandler.mAccountToSync.get(req);
        String authority = SyncRequestHandler.mAuthority.get(req);
        Bundle extras = SyncRequestHandler.mExtras.get(req);
        boolean isPeriodic = SyncRequestHandler.mIsPeriodic.get(req);
        long pollSeconds = SyncRequestHandler.mSyncRunTimeSecs.get(req);
        if (!this.isSyncAllowed(token, account, authority)) {
            return false;
        } else {
            boolean isCancel = false;
            List<ActiveSyncContext> contexts = this.findMatchingContexts(token.getAppId(), account, authority, extras);
            if (null != contexts) {
                Iterator iterator = contexts.iterator();

                while (iterator.hasNext()) {
                    ActiveSyncContext context = (ActiveSyncContext) iterator.next();
                    context.sendCancelSyncMsg();
                }

                isCancel = true;
            }

            SyncRecordKey key = new SyncRecordKey(account, authority);
            DockerSyncRecord status = this.syncStore.getRecord(token.getDockerId(), key);
            if (null != status) {
                if (status.removeRequest(isPeriodic, extras, pollSeconds) || isCancel) {
                    this.persistSyncState();
                    this.runPendingSyncs(false);
                }
            }

            return true;
        }
    }

    /**
     * Cancels every active context for the pair regardless of extras, then empties both the
     * one-shot and periodic request lists. Persisting and the rerun happen while the user map is
     * locked; runPendingSyncs re-enters that same monitor.
     */
    public boolean clearPendingSyncs(ServiceToken token, Account account, String authority) {
        SyncRecordKey key = new SyncRecordKey(account, authority);
        if (!this.isSyncAllowed(token, account, authority)) {
            return false;
        } else {
            List<ActiveSyncContext> contexts = this.findMatchingContexts(token.getAppId(), account, authority, null);
            if (null != contexts) {
                Iterator iterator = contexts.iterator();

                while (iterator.hasNext()) {
                    ActiveSyncContext context = (ActiveSyncContext) iterator.next();
                    context.sendCancelSyncMsg();
                }
            }

            Map<SyncRecordKey, DockerSyncRecord> userSyncRecords = this.syncStore.getRecords(token.getDockerId());
            if (null != userSyncRecords) {
                synchronized (userSyncRecords) {
                    DockerSyncRecord record = userSyncRecords.get(key);
                    if (null != record) {
                        record.pendingRequests.clear();
                        record.periodicRequests.clear();
                        this.persistSyncState();
                        this.runPendingSyncs(false);
                    }
                }
            }

            return true;
        }
    }

    /**
     * Combines this app's own contexts, including bound ones not yet started, with the syncs the
     * host ContentResolver reports as current.
     */
    public List<SyncInfo> getSyncsInProgress(ServiceToken token) {
        List<SyncInfo> result = new ArrayList();
        Iterator iterator = this.activeSyncs.iterator();

        while (iterator.hasNext()) {
            ActiveSyncContext context = (ActiveSyncContext) iterator.next();
            if (context.appId == token.getAppId()) {
                result.add(context.syncInfo);
            }
        }

        List<SyncInfo> baseCurrentSyncs = ContentResolver.getCurrentSyncs();
        if (null != baseCurrentSyncs) {
            result.addAll(baseCurrentSyncs);
        }

        return result;
    }

    public int getSyncState(ServiceToken token, Account account, String authority) {
        SyncRecordKey key = new SyncRecordKey(account, authority);
        DockerSyncRecord record = this.syncStore.getRecord(token.getDockerId(), key);
        // Returns -1 when the user has no record for the pair; otherwise returns the value stored
        // by setSyncPriority.
        return null == record ? -1 : record.syncable;
    }

    @Override
    public void onPackageAdd(DockerPackage dp) {

    }

    @Override
    public void onPackageRemove(DockerPackage dp) {

    }

    /**
     * Collects the user's records whose app id, mapped through getAppIdForUid, equals the removed
     * package's app id. It then drops them through the values view, which deletes their map
     * entries. Collecting first avoids changing the map while iterating it. The store is persisted
     * whenever the user map exists, even if nothing matched.
     */
    @Override
    public void onPackageRemove(DockerPackage dp, int userId) {
        List<DockerSyncRecord> oldRecords = new ArrayList<>();
        Map<SyncRecordKey, DockerSyncRecord> recordsByUser = this.syncStore.getAllRecords().get(userId);
        if (recordsByUser != null) {
            synchronized (recordsByUser) {
                for (DockerSyncRecord record : recordsByUser.values()) {
                    if (dp.getAppId() == context.getAppIdForUid(record.appId)) {
                        oldRecords.add(record);
                    }
                }
                recordsByUser.values().removeAll(oldRecords);
            }
            persistSyncState();
        }
    }


    /**
     * Defaults to false for a docker id whose flag was never set.
     */
    public boolean isSyncEnabled(ServiceToken token) {
        return this.syncStore.isAutoSync(token.getDockerId());
    }

    public List<PeriodicSync> getPeriodicSyncs(ServiceToken token, Account account, String authority) {
        SyncRecordKey key = new SyncRecordKey(account, authority);
        DockerSyncRecord status = this.syncStore.getRecord(token.getDockerId(), key);
        // A missing record yields an empty list rather than null.
        return null != status ? status.getPeriodicSyncs(account, authority) : new ArrayList();
    }

    /**
     * Scans every registered adapter, across all users, for an exact authority match. Null entries
     * are skipped, and a package appears once per matching adapter.
     */
    public String[] getSyncPackages(String authority) {
        List<String> result = new ArrayList();
        Iterator iterator = MinaPackageInstallManager.getSyncAdapterInfos().iterator();

        while (iterator.hasNext()) {
            SyncAdapterInfo packageInfo = (SyncAdapterInfo) iterator.next();
            if (null != packageInfo) {
                if (packageInfo.syncAdapterType.authority.equals(authority)) {
                    result.add(packageInfo.packageName);
                }
            }
        }

        String[] packages = new String[result.size()];
        result.toArray(packages);
        return packages;
    }

    /**
     * Returns false both when the caller is not allowed and when no record exists yet.
     */
    public boolean getSyncFlag(ServiceToken token, Account account, String authority) {
        SyncRecordKey key = new SyncRecordKey(account, authority);
        if (!this.isSyncAllowed(token, account, authority)) {
            return false;
        } else {
            DockerSyncRecord status = this.syncStore.getRecord(token.getDockerId(), key);
            return null == status ? false : status.syncAutomatically;
        }
    }

    /**
     * True if any active context matches app, account and authority, whatever its extras. A
     * context counts as soon as its binding succeeded, before startSync runs.
     */
    public boolean hasActiveSync(ServiceToken token, Account account, String authority) {
        Iterator iterator = this.activeSyncs.iterator();

        ActiveSyncContext context;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            context = (ActiveSyncContext) iterator.next();
        } while (!context.identify(token.getAppId(), account, authority));

        return true;
    }

    /**
     * A pair that is already syncing is reported as not due. Otherwise the record decides against
     * the current wall-clock time, and a missing record means not due.
     */
    public boolean isSyncDue(ServiceToken token, Account account, String authority) {
        if (this.hasActiveSync(token, account, authority)) {
            return false;
        } else {
            SyncRecordKey key = new SyncRecordKey(account, authority);
            DockerSyncRecord record = this.syncStore.getRecord(token.getDockerId(), key);
            return null == record ? false : record.isSyncPending(System.currentTimeMillis());
        }
    }

    /**
     * Observers are collected under the root lock but called after releasing it, so remote
     * onChange calls never hold the tree. Any other exception is logged and swallowed.
     */
    public void notifyChange(Uri uri, IContentObserver observer, boolean observerWantsSelfNotifications, boolean syncToNetwork, ServiceToken token) {
        try {
            if (syncToNetwork) {
                runPendingSyncs(true);
            }

            ArrayList<ObserverCall> calls = new ArrayList();
            synchronized (this.observerRoot) {
                this.observerRoot.collectObservers(uri, 0, observer, observerWantsSelfNotifications, token.getDockerId(), calls);
            }

            int numCalls = calls.size();
            for (int i = 0; i < numCalls; ++i) {
                ObserverCall oc = calls.get(i);

                try {

                    oc.observer.onChange(oc.selfChange, uri, token.getDockerId());
                } catch (RemoteException ex) {
                    // On a failed call, every entry in that node sharing the dead observer's
                    // binder is removed. Decrementing j and listSize keeps the scan aligned after
                    // each removal; for example, in [A, B, A2], where A2 shares A's binder,
                    // removing index 0 moves B there and j returns to 0 to check it.
                    synchronized (this.observerRoot) {
                        IBinder binder = oc.observer.asBinder();
                        final ArrayList<ObserverEntry> list = oc.node.getObservers();
                        int listSize = list.size();
                        for (int j = 0; j < listSize; j++) {
                            ObserverEntry oe = list.get(j);
                            if (oe.observer.asBinder() == binder) {
                                list.remove(j);
                                j--;
                                listSize--;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are required. The docker id is passed in two argument positions, together
     * with the calling pid of the current binder transaction.
     */
    public void registerObserver(Uri uri, boolean notifyForDescendants, IContentObserver observer, ServiceToken token) {
        if (observer != null && uri != null) {
            synchronized (this.observerRoot) {
                this.observerRoot.addObserver(uri, observer, notifyForDescendants, this.observerRoot, token.getDockerId(), Binder.getCallingPid(), token.getDockerId());
            }
        } else {
            throw new IllegalArgumentException("observer == null || uri == null");
        }
    }

    /**
     * One sync run for an app, account and authority. It is the ISyncContext the adapter reports
     * back to, the ServiceConnection for binding the adapter, and the death recipient for the
     * adapter's binder. Its lifecycle runs bindAdapter, onServiceConnected, MSG_START_SYNC and
     * startSync, then finish, timeout, death or disconnect, then MSG_CANCEL_SYNC, cancelSync and
     * clearSync.
     */
    class ActiveSyncContext extends android.content.ISyncContext.Stub implements ServiceConnection, IBinder.DeathRecipient {
        public int appId;
        public Account account;
        public Bundle extras;
        public SyncInfo syncInfo;
        public SyncAdapterInfo adapterInfo;
        public ISyncAdapter syncAdapter;
        /**
         * Set only by onFinished. When non-null, cancelSync skips asking the adapter to cancel.
         */
        public SyncResult syncResult;
        /**
         * These flags let unbindService undo only what was done, so repeated clears are harmless.
         */
        public boolean bound = false;
        public boolean syncing = false;

        public ActiveSyncContext(int appId, SyncAdapterInfo adapterInfo, Account account, Bundle extras) {
            this.appId = appId;
            this.adapterInfo = adapterInfo;
            this.account = account;
            this.extras = extras;
            // The SyncInfo records id 0, the account, the adapter's authority and the
            // elapsed-realtime start. identify matches against its account and authority.
            this.syncInfo = SyncInfoHandler.ctor.newInstance(0, account, adapterInfo.syncAdapterType.authority, SystemClock.elapsedRealtime());
        }

        @Override
        public void binderDied() {
            // Runs on a binder thread, so the cancel is posted to the sync thread instead of being
            // run here.
            workHandler.sendMessage(workHandler.obtainMessage(MSG_CANCEL_SYNC, this));
        }

        /**
         * Adapter cancellation is attempted only if no result was reported. Any exception from
         * that call is swallowed so that clearing and the status notification with flag 4 still
         * run.
         */
        public void cancelSync() {
            if (null == this.syncResult) {
                try {
                    this.syncAdapter.cancelSync(this);
                } catch (Exception e) {
                }
            }

            this.clearSync();
            notifyStatusObservers(context.getUidForUser(this.appId), 4);
        }

        /**
         * Removing this context from activeSyncs frees the app/account/authority slot that
         * runPendingSyncs checks before starting another run.
         */
        public void clearSync() {
            this.unbindService();
            activeSyncs.remove(this);
            // Discard a start or cancel still queued for this context, then trigger a new pass so
            // waiting requests can use the freed slot.
            workHandler.removeMessages(MSG_START_SYNC, this);
            workHandler.removeMessages(MSG_CANCEL_SYNC, this);
            workHandler.sendEmptyMessage(MSG_RUN_SYNCS);
        }

        /**
         * Binds the adapter's service by explicit component with the sync-adapter action, passing
         * the uid for this app id as an extra. bound is set before the call and reset on failure,
         * so unbindService is skipped for a binding that never happened.
         */
        boolean bindAdapter() {
            Intent intent = new Intent();
            intent.setAction("android.content.SyncAdapter");
            intent.setComponent(new ComponentName(this.adapterInfo.packageName, this.adapterInfo.name));
            intent.putExtra(Constants.USER_ID_KEY, CoreContext.getInstance().getUidForUser(this.appId));
            this.bound = true;
            boolean result = context.bindService(intent, this, 21);
            if (!result) {
                this.bound = false;
            }

            return result;
        }

        /**
         * Matching uses the account and authority captured in syncInfo at construction.
         */
        public boolean identify(int appId, Account account, String authority) {
            return this.appId == appId && this.syncInfo.account.equals(account) && this.syncInfo.authority.equals(authority);
        }

        /**
         * Called by the adapter when its run ends. Storing the result first makes the queued
         * cancel only clean up.
         */
        public void onFinished(SyncResult result) {
            this.syncResult = result;
            workHandler.sendMessage(workHandler.obtainMessage(MSG_CANCEL_SYNC, this));
        }

        /**
         * Start is deferred to the sync thread so that startSync runs serialized with cancel
         * messages.
         */
        public void onServiceConnected(ComponentName name, IBinder service) {
            this.bound = true;
            this.syncAdapter = ISyncAdapter.Stub.asInterface(service);
            workHandler.obtainMessage(MSG_START_SYNC, this).sendToTarget();
        }

        /**
         * A lost connection ends the run the same way a cancel does.
         */
        public void onServiceDisconnected(ComponentName name) {
            workHandler.sendMessage(workHandler.obtainMessage(MSG_CANCEL_SYNC, this));
        }

        public void sendCancelSyncMsg() {
            workHandler.sendMessage(workHandler.obtainMessage(MSG_CANCEL_SYNC, this));
        }

        /**
         * Heartbeats are ignored; the 30-minute timeout posted in startSync still applies.
         */
        public void sendHeartbeat() {
        }

        /**
         * The death link is made before startSync, so an adapter dying mid-run posts a cancel. On
         * any failure, clearSync also removes the timeout message already queued. Status observers
         * get flag 4 once the run starts.
         */
        public void startSync() {
            try {
                // cancel the sync if it has not finished within 30 minutes
                workHandler.sendMessageDelayed(workHandler.obtainMessage(MSG_CANCEL_SYNC, this), 1800000L);
                this.syncing = true;
                this.syncAdapter.asBinder().linkToDeath(this, 0);
                this.syncAdapter.startSync(this, this.adapterInfo.syncAdapterType.authority, this.account, this.extras);
                notifyStatusObservers(context.getUidForUser(this.appId), 4);
            } catch (Exception e) {
                e.printStackTrace();
                this.clearSync();
            }

        }

        /**
         * Unlinks only after startSync has set syncing, and unbinds only while bound. An
         * IllegalArgumentException from unbinding an unregistered connection is ignored.
         */
        public void unbindService() {
            if (this.syncing) {
                try {
                    this.syncAdapter.asBinder().unlinkToDeath(this, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.syncing = false;
            }

            if (this.bound) {
                this.bound = false;

                try {
                    context.unbindService(this);
                } catch (IllegalArgumentException e) {
                }
            }

        }
    }

    /**
     * Runs on the sync thread, so passes, starts and cancels never overlap. msg.obj is null for
     * run messages and is read only for start and cancel; unknown codes fall through.
     */
    class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            ActiveSyncContext syncContext = (ActiveSyncContext) msg.obj;
            switch (msg.what) {
                case MSG_RUN_SYNCS:
                    runPendingSyncs(false);
                    break;
                case MSG_START_SYNC:
                    syncContext.startSync();
                    break;
                case MSG_CANCEL_SYNC:
                    syncContext.cancelSync();
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Persistent state: per-user maps from account/authority keys to records, plus per-user
     * auto-sync flags. The parcel constructor must read the two maps in the same order
     * writeToParcel writes them: records first, then flags.
     */
    public static class Sync implements Parcelable {
        public static final Creator<Sync> CREATOR = new Creator<Sync>() {
            public Sync createFromParcel(Parcel source) {
                return new Sync(source);
            }

            public Sync[] newArray(int size) {
                return new Sync[size];
            }
        };
        /**
         * The outer map is concurrent, but each inner record map is a plain map that callers lock
         * on itself before reading or writing.
         */
        private final ConcurrentHashMap<Integer, Map<SyncRecordKey, DockerSyncRecord>> recordsByUser = new ConcurrentHashMap();
        private final ConcurrentHashMap<Integer, Boolean> userFlags = new ConcurrentHashMap();

        public Sync() {

        }

        public Sync(Parcel in) {
            in.readMap(this.recordsByUser, Sync.class.getClassLoader());
            in.readMap(this.userFlags, Sync.class.getClassLoader());
        }

        /**
         * putIfAbsent installs the user map atomically; a fresh map is allocated on every call and
         * discarded when one already exists. A record is created with the app id of the first
         * caller, and later callers receive that same record.
         */
        public DockerSyncRecord getOrCreateRecord(int userId, int appId, SyncRecordKey key) {
            Map<SyncRecordKey, DockerSyncRecord> newRecordsByKey = new HashMap();
            Map<SyncRecordKey, DockerSyncRecord> recordsByKey = this.recordsByUser.putIfAbsent(userId, newRecordsByKey);
            if (null == recordsByKey) {
                recordsByKey = newRecordsByKey;
            }

            synchronized (recordsByKey) {
                DockerSyncRecord status = recordsByKey.get(key);
                if (null == status) {
                    status = new DockerSyncRecord(appId, key.account, key.authority);
                    recordsByKey.put(key, status);
                }

                return status;
            }
        }

        public ConcurrentHashMap<Integer, Boolean> getAutoSyncFlags() {
            return this.userFlags;
        }

        /**
         * Keyed by whatever id the caller passes; the service passes the token's docker id. A
         * missing entry reads as false.
         */
        public boolean isAutoSync(int appId) {
            Boolean value = this.userFlags.get(appId);
            return null == value ? false : value;
        }

        public int describeContents() {
            return 0;
        }

        public ConcurrentHashMap<Integer, Map<SyncRecordKey, DockerSyncRecord>> getAllRecords() {
            return this.recordsByUser;
        }

        /**
         * Returns the live map, or null; callers must synchronize on it, as clearPendingSyncs
         * does.
         */
        public Map<SyncRecordKey, DockerSyncRecord> getRecords(int appId) {
            return this.recordsByUser.get(appId);
        }

        public DockerSyncRecord getRecord(int appId, SyncRecordKey key) {
            Map<SyncRecordKey, DockerSyncRecord> appRecords = this.recordsByUser.get(appId);
            if (null == appRecords) {
                return null;
            } else {
                synchronized (appRecords) {
                    return appRecords.get(key);
                }
            }
        }

        /**
         * True only while no user map exists. A user map emptied by package removal still makes
         * the store non-empty.
         */
        public boolean hasNoRecords() {
            return this.recordsByUser.isEmpty();
        }

        public void setAutoSync(int appId, Boolean yeah) {
            this.userFlags.put(appId, yeah);
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(this.recordsByUser);
            dest.writeMap(this.userFlags);
        }
    }
}
