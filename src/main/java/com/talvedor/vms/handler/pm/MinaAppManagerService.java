package com.talvedor.vms.handler.pm;

import android.accounts.Account;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ISyncStatusObserver;
import android.content.PeriodicSync;
import android.content.SyncInfo;
import android.content.SyncRequest;
import android.database.IContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.talvedor.app.config.AppConfig;
import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.MinaAppManager;
import com.talvedor.vms.base.NameInfo;
import com.talvedor.vms.handler.AppService.DockerJobInfo;
import com.talvedor.vms.handler.AppService.JobProcess;
import com.talvedor.vms.handler.accounts.DockerContentService;
import com.talvedor.vms.handler.am.ProcessManager;
import com.talvedor.vms.handler.am.ServiceToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The app manager of the box: the per-(docker id, package) AppConfig (the shared default under
 * docker id 0 and "CONFIG_DEFALT"), the per-user settings the clones' Settings provider reads,
 * the clones' jobs (JobProcess), sync and content observers (DockerContentService) and
 * notification switches. Registered in the service bundle under its Mina* name. The token a
 * clone passes (IBinder from) is its process's ServiceToken.
 */
public class MinaAppManagerService extends IAppManager.Stub implements MinaAppManager, NameInfo {
    static final int CONFIG_VERSION = 1;
    private final MinaPackageInstallManager installManager;
    private final ProcessManager processManager;
    private final CoreContext context;
    private final HashMap<String, AppConfig> configs = new HashMap<>();
    private final HashMap<Integer, Properties> settings = new HashMap<>();
    private final Set<String> disabledNotifications = new HashSet<>();
    private final HashMap<String, Set<String>> notifications = new HashMap<>();

    public MinaAppManagerService(MinaPackageInstallManager installManager, ProcessManager processManager, CoreContext context) {
        this.installManager = installManager;
        this.processManager = processManager;
        this.context = context;
        JobProcess.init(context);
        DockerContentService.init(context, processManager, installManager);
        context.addBinderToExtras(this);
    }

    @Override
    public String getName() {
        return MinaAppManager.class.getSimpleName();
    }

    private static File configFile(int userId, String packageName) {
        return new File(CoreContext.getUserConfigDir(userId), packageName + ".cfg");
    }

    /**
     * Never null: an app without a stored config gets an empty one.
     */
    @Override
    public AppConfig getAppConfig(int userId, String packageName) {
        String key = userId + "/" + packageName;
        synchronized (configs) {
            AppConfig config = configs.get(key);
            if (config == null) {
                config = context.loadConfig(configFile(userId, packageName), CONFIG_VERSION, AppConfig.class);
                if (config == null) {
                    config = new AppConfig();
                }
                configs.put(key, config);
            }
            // A copy, so that merging into it leaves the stored one as it is.
            AppConfig copy = new AppConfig();
            copy.merge(config);
            return copy;
        }
    }

    @Override
    public void updateAppConfig(int userId, String packageName, AppConfig appConfig) {
        synchronized (configs) {
            configs.put(userId + "/" + packageName, appConfig);
            context.saveConfig(configFile(userId, packageName), CONFIG_VERSION, appConfig);
        }
    }

    private Properties settingsOf(int userId) {
        Properties properties = settings.get(userId);
        if (properties == null) {
            properties = new Properties();
            File file = CoreContext.getSettingFile(userId);
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            settings.put(userId, properties);
        }
        return properties;
    }

    private void saveSettings(int userId, Properties properties) {
        try (FileOutputStream out = new FileOutputStream(CoreContext.getSettingFile(userId))) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSettingsValue(int userId, int type, String name) {
        synchronized (settings) {
            return settingsOf(userId).getProperty(type + "/" + name);
        }
    }

    @Override
    public void setSettingValue(int userId, int type, String name, String value) {
        synchronized (settings) {
            Properties properties = settingsOf(userId);
            properties.setProperty(type + "/" + name, value);
            saveSettings(userId, properties);
        }
    }

    @Override
    public void removeSettingKey(int userId, int type, String name) {
        synchronized (settings) {
            Properties properties = settingsOf(userId);
            properties.remove(type + "/" + name);
            saveSettings(userId, properties);
        }
    }

    private static DockerContentService content() {
        return DockerContentService.getInstance();
    }

    @Override
    public boolean requestSync(IBinder from, Account account, String authority, Bundle extras) {
        return content().requestSync((ServiceToken) from, account, authority, extras);
    }

    @Override
    public boolean sync(IBinder from, SyncRequest request) {
        return content().scheduleRequest((ServiceToken) from, request);
    }

    @Override
    public boolean cancelSync(IBinder from, Account account, String authority) {
        return content().clearPendingSyncs((ServiceToken) from, account, authority);
    }

    @Override
    public boolean cancelRequest(IBinder from, SyncRequest request) {
        return content().cancelSyncRequest((ServiceToken) from, request);
    }

    @Override
    public boolean getSyncAutomatically(IBinder from, Account account, String providerName) {
        return content().getSyncFlag((ServiceToken) from, account, providerName);
    }

    @Override
    public void setSyncAutomatically(IBinder from, Account account, String providerName, boolean sync) {
        content().setSyncFlag((ServiceToken) from, account, providerName, sync);
    }

    @Override
    public List<PeriodicSync> getPeriodicSyncs(IBinder from, Account account, String providerName) {
        return content().getPeriodicSyncs((ServiceToken) from, account, providerName);
    }

    @Override
    public void addPeriodicSync(IBinder from, Account account, String providerName, Bundle extras, long pollFrequency) {
        content().setPeriodicSync((ServiceToken) from, account, providerName, extras, pollFrequency);
    }

    /**
     * Removed as a cancelled periodic request for the same account, authority and extras.
     */
    @Override
    public void removePeriodicSync(IBinder from, Account account, String providerName, Bundle extras) {
        SyncRequest request = new SyncRequest.Builder()
                .syncPeriodic(3600, 60)
                .setSyncAdapter(account, providerName)
                .setExtras(extras != null ? extras : new Bundle())
                .build();
        content().cancelSyncRequest((ServiceToken) from, request);
    }

    @Override
    public int getIsSyncable(IBinder from, Account account, String providerName) {
        return content().getSyncState((ServiceToken) from, account, providerName);
    }

    @Override
    public boolean setIsSyncable(IBinder from, Account account, String providerName, int syncable) {
        return content().setSyncPriority((ServiceToken) from, account, providerName, syncable);
    }

    @Override
    public boolean isSyncActive(IBinder from, Account account, String authority) {
        return content().hasActiveSync((ServiceToken) from, account, authority);
    }

    @Override
    public boolean isSyncPending(IBinder from, Account account, String authority) {
        return content().isSyncDue((ServiceToken) from, account, authority);
    }

    @Override
    public List<SyncInfo> getCurrentSyncs(IBinder from) {
        return content().getSyncsInProgress((ServiceToken) from);
    }

    @Override
    public void addStatusChangeListener(IBinder from, int mask, ISyncStatusObserver callback) {
        content().addStatusObserver((ServiceToken) from, mask, callback);
    }

    @Override
    public void removeStatusChangeListener(IBinder from, ISyncStatusObserver callback) {
        content().removeStatusObserver((ServiceToken) from, callback);
    }

    @Override
    public void setMasterSyncAutomatically(IBinder from, boolean flag) {
        content().setAutoSync((ServiceToken) from, flag);
    }

    @Override
    public boolean getMasterSyncAutomatically(IBinder from) {
        return content().isSyncEnabled((ServiceToken) from);
    }

    @Override
    public String[] getSyncAdapterPackagesForAuthorityAsUser(IBinder from, String authority) {
        return content().getSyncPackages(authority);
    }

    @Override
    public void unregisterContentObserver(IContentObserver observer) {
        content().unregisterObserver(observer);
    }

    @Override
    public void registerContentObserver(Uri uri, boolean notifyForDescendants, IContentObserver observer, IBinder from) {
        content().registerObserver(uri, notifyForDescendants, observer, (ServiceToken) from);
    }

    @Override
    public void notifyChange(Uri uri, IContentObserver observer, boolean observerWantsSelfNotifications, boolean syncToNetwork, IBinder from) {
        content().notifyChange(uri, observer, observerWantsSelfNotifications, syncToNetwork, (ServiceToken) from);
    }

    @Override
    public boolean areNotificationsEnabledForPackage(String packageName) {
        synchronized (disabledNotifications) {
            return !disabledNotifications.contains(packageName);
        }
    }

    @Override
    public void setNotificationsEnabledForPackage(String packageName, boolean enabled) {
        synchronized (disabledNotifications) {
            if (enabled) {
                disabledNotifications.remove(packageName);
            } else {
                disabledNotifications.add(packageName);
            }
        }
    }

    @Override
    public void addNotification(String packageName, String notifyKey) {
        synchronized (notifications) {
            Set<String> keys = notifications.get(packageName);
            if (keys == null) {
                keys = new HashSet<>();
                notifications.put(packageName, keys);
            }
            keys.add(notifyKey);
        }
    }

    @Override
    public void removeNotification(String packageName, String notifyKey) {
        synchronized (notifications) {
            Set<String> keys = notifications.get(packageName);
            if (keys != null) {
                keys.remove(notifyKey);
            }
        }
    }

    @Override
    public void cancelAllNotification(String packageName) {
        synchronized (notifications) {
            notifications.remove(packageName);
        }
    }

    @Override
    public DockerJobInfo findDockerJob(int jobId) {
        return JobProcess.getInstance().getJobByStoreId(jobId);
    }

    /**
     * JobServiceHook passes the app id first, then the job id.
     */
    @Override
    public void cancel(int appId, int jobId) {
        JobProcess.getInstance().removeJob(appId, jobId);
    }

    @Override
    public void cancelAll(IBinder from) {
        JobProcess.getInstance().cancelAll((ServiceToken) from);
    }

    @Override
    public List<JobInfo> getAllPendingJobs(IBinder from) {
        return JobProcess.getInstance().getPendingJobs((ServiceToken) from);
    }

    @Override
    public JobInfo getPendingJob(IBinder from, int jobId) {
        return JobProcess.getInstance().getPendingJob((ServiceToken) from, jobId);
    }

    /**
     * The work item comes in the bundle under "JobWorkItem".
     */
    @Override
    public int enqueue(IBinder from, JobInfo job, Bundle bundle) {
        JobWorkItem work = bundle != null ? (JobWorkItem) bundle.getParcelable("JobWorkItem") : null;
        return JobProcess.getInstance().enqueue((ServiceToken) from, job, work);
    }

    @Override
    public int schedule(IBinder from, JobInfo job) {
        return JobProcess.getInstance().schedule((ServiceToken) from, job);
    }
}
