/*
 * Declares the services returned by SystemService.getAppManager, cast from its IAppManager proxy.
 * Per-app config and settings, content sync, content observers, notifications and jobs all share
 * this one interface. Every sync method and most job methods take an IBinder from as their first
 * argument. The settings methods key on flags plus an appId, and the notification methods on a
 * package name.
 */
package com.talvedor.app.context;

import android.accounts.Account;
import android.app.job.JobInfo;
import android.content.ISyncStatusObserver;
import android.content.PeriodicSync;
import android.content.SyncInfo;
import android.content.SyncRequest;
import android.database.IContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.talvedor.app.config.AppConfig;
import com.talvedor.vms.handler.AppService.DockerJobInfo;

import java.util.List;

public interface MinaAppManager {

    /**
     * updateAppConfig and getAppConfig both address a config by flags and package name.
     */
    void updateAppConfig(int flags, String appPackage, AppConfig config);

    /**
     * getSettingsValue, setSettingValue and removeSettingKey share the same flags, appId and key
     * addressing.
     */
    String getSettingsValue(int flags, int appId, String key);

    void setSettingValue(int flags, int appId, String key, String value);

    void removeSettingKey(int flags, int appId, String key);

    AppConfig getAppConfig(int flags, String appPackage);

    void removeStatusChangeListener(IBinder who, ISyncStatusObserver callback);

    List<SyncInfo> getCurrentSyncs(IBinder from);

    boolean isSyncActive(IBinder from, Account account, String authority);

    boolean isSyncPending(IBinder from, Account account, String authority);

    void addPeriodicSync(IBinder from, Account account, String authority, Bundle extras, long pollFrequency);

    boolean sync(IBinder from, SyncRequest syncRequest);

    List<PeriodicSync> getPeriodicSyncs(IBinder from, Account account, String providerName);

    String[] getSyncAdapterPackagesForAuthorityAsUser(IBinder from, String authority);

    void setSyncAutomatically(IBinder from, Account account, String providerName, boolean sync);

    boolean cancelSync(IBinder from, Account account, String authority);

    int getIsSyncable(IBinder from, Account account, String providerName);

    boolean cancelRequest(IBinder from, SyncRequest request);

    void removePeriodicSync(IBinder from, Account account, String authority, Bundle extras);

    boolean requestSync(IBinder from, Account account, String authority, Bundle extras);

    void cancelAll(IBinder from);

    boolean setIsSyncable(IBinder from, Account account, String providerName, int syncable);

    boolean getMasterSyncAutomatically(IBinder from);

    boolean getSyncAutomatically(IBinder from, Account account, String providerName);

    /**
     * Here the caller's IBinder comes last, unlike the sync methods above.
     */
    void notifyChange(Uri uri, IContentObserver observer, boolean observerWantsSelfNotifications, boolean syncToNetwork, IBinder from);

    void registerContentObserver(Uri uri, boolean notifyForDescendants, IContentObserver observer, IBinder from);

    void addStatusChangeListener(IBinder from, int mask, ISyncStatusObserver callback);

    void setMasterSyncAutomatically(IBinder from, boolean flag);

    void setNotificationsEnabledForPackage(String packageName, boolean enabled);

    /**
     * Takes only the observer, so the registration is identified by the observer object, not by a
     * Uri.
     */
    void unregisterContentObserver(IContentObserver observer);


    /**
     * addNotification and removeNotification pair on the same package name and notifyKey;
     * cancelAllNotification takes only the package name.
     */
    void addNotification(String packageName, String notifyKey);

    void removeNotification(String packageName, String notifyKey);

    void cancelAllNotification(String packageName);

    boolean areNotificationsEnabledForPackage(String destPkg);

    /**
     * Looks up by task id alone; cancel below takes the task id together with an appId.
     */
    DockerJobInfo findDockerJob(int mTaskId);

    void cancel(int taskId,int appId);

    List<JobInfo> getAllPendingJobs(IBinder from);

    JobInfo getPendingJob(IBinder from, int jobId);


    /**
     * enqueue takes an extra Bundle beyond what schedule takes; both return an int.
     */
    int enqueue(IBinder from,JobInfo job, Bundle bundle);

    int schedule(IBinder from,JobInfo job);

}
