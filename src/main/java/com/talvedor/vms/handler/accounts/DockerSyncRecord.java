package com.talvedor.vms.handler.accounts;

import android.accounts.Account;
import android.content.PeriodicSync;
import android.content.SyncAdapterType;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The sync state of one (account, authority) for one docker user: which clone (uid) owns it,
 * whether it is syncable and synced automatically, the one-shot requests waiting and the periodic
 * syncs, and when it last ran. Saved with the other records in the sync file.
 */
public class DockerSyncRecord implements Parcelable {
    public int appId;
    public Account account;
    public String authority;
    /**
     * -1 unknown, 0 not syncable, above 0 syncable.
     */
    public int syncable = -1;
    public boolean syncAutomatically;
    public long lastSyncTime;
    /**
     * When the oldest waiting one-shot request was made.
     */
    public long requestTime;
    public final ArrayList<Bundle> pendingRequests = new ArrayList<>();
    public final ArrayList<PeriodicSync> periodicRequests = new ArrayList<>();
    /**
     * The delay last asked of a waiting request in getSyncExtras; not saved.
     */
    private long requestDelayMs;

    public DockerSyncRecord(int appId, Account account, String authority) {
        this.appId = appId;
        this.account = account;
        this.authority = authority;
    }

    protected DockerSyncRecord(Parcel in) {
        appId = in.readInt();
        account = in.readParcelable(Account.class.getClassLoader());
        authority = in.readString();
        syncable = in.readInt();
        syncAutomatically = in.readInt() != 0;
        lastSyncTime = in.readLong();
        requestTime = in.readLong();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            pendingRequests.add(in.readBundle(DockerSyncRecord.class.getClassLoader()));
        }
        in.readTypedList(periodicRequests, PeriodicSync.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeParcelable(account, flags);
        dest.writeString(authority);
        dest.writeInt(syncable);
        dest.writeInt(syncAutomatically ? 1 : 0);
        dest.writeLong(lastSyncTime);
        dest.writeLong(requestTime);
        dest.writeInt(pendingRequests.size());
        for (Bundle extras : pendingRequests) {
            dest.writeBundle(extras);
        }
        dest.writeTypedList(periodicRequests);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DockerSyncRecord> CREATOR = new Creator<DockerSyncRecord>() {
        @Override
        public DockerSyncRecord createFromParcel(Parcel in) {
            return new DockerSyncRecord(in);
        }

        @Override
        public DockerSyncRecord[] newArray(int size) {
            return new DockerSyncRecord[size];
        }
    };

    /**
     * Same keys with equal values. With smart, a null or empty bundle on either side matches
     * anything.
     */
    public static boolean extrasEquals(Bundle a, Bundle b, boolean smart) {
        if (a == b) {
            return true;
        }
        if (smart && (a == null || a.isEmpty() || b == null || b.isEmpty())) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (String key : a.keySet()) {
            if (!b.containsKey(key)) {
                return false;
            }
            Object va = a.get(key);
            Object vb = b.get(key);
            if (va == null ? vb != null : !va.equals(vb)) {
                return false;
            }
        }
        return true;
    }

    private static Bundle copy(Bundle extras) {
        return extras != null ? new Bundle(extras) : new Bundle();
    }

    public synchronized void addRequest(Bundle extras) {
        if (pendingRequests.isEmpty()) {
            requestTime = System.currentTimeMillis();
        }
        pendingRequests.add(copy(extras));
    }

    public synchronized void setSyncable(int syncable) {
        this.syncable = syncable;
    }

    /**
     * A periodic sync with the same extras gets the new period.
     */
    public synchronized void addPeriodicSync(Bundle extras, long pollSeconds) {
        removePeriodic(extras);
        periodicRequests.add(new PeriodicSync(account, authority, copy(extras), pollSeconds));
    }

    private boolean removePeriodic(Bundle extras) {
        boolean removed = false;
        for (int i = periodicRequests.size() - 1; i >= 0; i--) {
            if (extrasEquals(periodicRequests.get(i).extras, extras, false)) {
                periodicRequests.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Removes the periodic syncs with these extras (whatever their period), or the waiting
     * one-shot requests with these extras. True when something was removed.
     */
    public synchronized boolean removeRequest(boolean periodic, Bundle extras, long pollSeconds) {
        if (periodic) {
            return removePeriodic(extras);
        }
        boolean removed = false;
        for (int i = pendingRequests.size() - 1; i >= 0; i--) {
            if (extrasEquals(pendingRequests.get(i), extras, true)) {
                pendingRequests.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    public synchronized List<PeriodicSync> getPeriodicSyncs(Account account, String authority) {
        List<PeriodicSync> list = new ArrayList<>();
        for (PeriodicSync sync : periodicRequests) {
            list.add(new PeriodicSync(account, authority, copy(sync.extras), sync.period));
        }
        return list;
    }

    private boolean isPeriodicDue(PeriodicSync sync, long now) {
        return now - lastSyncTime >= sync.period * 1000L;
    }

    /**
     * A waiting request or a periodic sync whose period has passed since the last run.
     */
    public synchronized boolean isSyncPending(long now) {
        if (!pendingRequests.isEmpty()) {
            return true;
        }
        for (PeriodicSync sync : periodicRequests) {
            if (isPeriodicDue(sync, now)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The extras of the sync to run now: the oldest waiting request once delayMs has passed since
     * it was made (taken off the list), else a periodic sync that is due; null when nothing is
     * due or the record isn't syncable.
     */
    public synchronized Bundle getSyncExtras(SyncAdapterType type, long now, long delayMs) {
        requestDelayMs = delayMs;
        if (syncable == 0) {
            return null;
        }
        if (!pendingRequests.isEmpty() && now - requestTime >= delayMs) {
            Bundle extras = pendingRequests.remove(0);
            requestTime = now;
            return extras;
        }
        if (syncAutomatically || type == null || !type.isUserVisible()) {
            for (PeriodicSync sync : periodicRequests) {
                if (isPeriodicDue(sync, now)) {
                    return copy(sync.extras);
                }
            }
        }
        return null;
    }

    /**
     * The smaller of current and the time until this record's next sync is due.
     */
    public synchronized long getNextDelay(long now, long current) {
        long next = current;
        if (!pendingRequests.isEmpty()) {
            next = Math.min(next, Math.max(0, requestTime + requestDelayMs - now));
        }
        for (PeriodicSync sync : periodicRequests) {
            next = Math.min(next, Math.max(0, lastSyncTime + sync.period * 1000L - now));
        }
        return next;
    }

    /**
     * Key of a record: the account and the authority.
     */
    public static class SyncRecordKey implements Parcelable {
        public final Account account;
        public final String authority;

        public SyncRecordKey(Account account, String authority) {
            this.account = account;
            this.authority = authority;
        }

        protected SyncRecordKey(Parcel in) {
            account = in.readParcelable(Account.class.getClassLoader());
            authority = in.readString();
        }

        /**
         * "accountType/authority", the key of the sync adapters.
         */
        public String getAdapterKey() {
            return (account != null ? account.type : null) + "/" + authority;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SyncRecordKey)) {
                return false;
            }
            SyncRecordKey other = (SyncRecordKey) o;
            return (account == null ? other.account == null : account.equals(other.account))
                    && (authority == null ? other.authority == null : authority.equals(other.authority));
        }

        @Override
        public int hashCode() {
            return 31 * (account != null ? account.hashCode() : 0) + (authority != null ? authority.hashCode() : 0);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(account, flags);
            dest.writeString(authority);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SyncRecordKey> CREATOR = new Creator<SyncRecordKey>() {
            @Override
            public SyncRecordKey createFromParcel(Parcel in) {
                return new SyncRecordKey(in);
            }

            @Override
            public SyncRecordKey[] newArray(int size) {
                return new SyncRecordKey[size];
            }
        };
    }
}
