/*
 * Tracks one launched guest process for the host: its ContentProviderClient, pid, application
 * thread interface and the package names configured into it. Most requests reach the process by
 * calling its provider with Bundles keyed by Constants. startProcess lazily builds a single
 * FutureTask that acquires the client, sends the start call and links to the returned binder's
 * death, and concurrent callers wait on that same task. configureProcess, sendIntent,
 * getProviderBinder and getRunningServices need that client and fall back to false, nothing, null
 * or an empty list without it. markExited tears the shared state down under the instance lock, so
 * a later startProcess begins afresh, and binderDied reports the loss to the ProcessState
 * callback.
 */
package com.talvedor.vms.handler.am;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.talvedor.app.component.CoreService;
import com.talvedor.app.component.PluginHelper;
import com.talvedor.app.config.AppConfig;
import com.talvedor.app.context.AppContext;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.handler.pm.parser.PackageConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The ServiceConnection callbacks are empty and serve only as the handle kill passes to
 * unbindService. Equality depends only on shortName.
 */
final class DockerRecord extends AppContext implements ServiceConnection, IBinder.DeathRecipient {
    private static final String TAG = "DockerRecord";

    public IInterface appThread;
    //记录配置过的包信息
    final Set<String> loadedPackages = Collections.synchronizedSet(new HashSet<String>());
    public CoreContext core;
    public ApplicationInfo appInfo;
    public int pid;
    public int userId;
    ProcessState processState;
    /**
     * Null means no start is pending or done. markExited clears it so the next startProcess builds
     * a new task.
     */
    private volatile FutureTask<IBinder> startTask;
    private long lastTime = 0;
    /**
     * Set by markExited and cleared at the start of each task run; kill does nothing while it is
     * set.
     */
    private volatile AtomicBoolean exited = new AtomicBoolean(false);
    /**
     * Lets only the first configureProcess call after a start reach the process; markExited clears
     * it.
     */
    private AtomicBoolean configuring = new AtomicBoolean(false);
    /**
     * Null until the start task acquires it, and null again after markExited releases it.
     */
    public ContentProviderClient providerClient;


    /**
     * vpid becomes userHandle and is appended to the plugin name, so plugin "x" with vpid 3 gives
     * shortName "x3". userHandle and debuggable are assigned before getProcessName runs because
     * that name is derived from both.
     */
    public DockerRecord(CoreContext core, ProcessState processState, int vpid, boolean debuggable) {
        super(core);
        this.core = core;
        this.appInfo = core.getApplicationInfo();
        this.userHandle = vpid;
        this.shortName = core.getPluginName() + vpid;
        this.ready = true;
        this.extras = core.getProcessBundle();
        this.processState = processState;
        this.debuggable = debuggable;
        setAppPackageName(getProcessName(this.core));
        setHostPackage(core.getHostOrPluginPackage(this.debuggable));
    }

    /**
     * Recomputes the app and host package names, because updateFrom may have changed debuggable
     * first. It also replaces token with a fresh ServiceToken for this record.
     */
    public void setup(AppConfig config, List<ProviderInfo> providers) {
        setConfig(config);
        setProviders(providers);
        if (processPackageName != null) {
            loadedPackages.add(processPackageName);
        }
        setAppPackageName(getProcessName(this.core));
        setHostPackage(core.getHostOrPluginPackage(this.debuggable));
        this.token = new ServiceToken(this);
    }

    /**
     * Packs the intent and binder with the fixed value 4 and autokill as 1 or 0, then sends it
     * under SERVICE_KEY. Without a client the intent is dropped silently.
     */
    public void sendIntent(IBinder iBinder, Intent intent, boolean autokill) {
        if (providerClient != null) {
            Bundle bundle = DockerIntent.toServiceBundle(4, null, intent, iBinder, 0, autokill ? 1 : 0);
            core.callProvider(providerClient, Constants.SERVICE_KEY, null, bundle);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * The first caller flips configuring and sends this record under CONFIG_APP_KEY, and succeeds
     * only if the provider replies with a non-null bundle. configuring stays set either way, so
     * later calls return true without sending until markExited resets it.
     */
    public Boolean configureProcess() {
        if (configuring.compareAndSet(false, true)) {
            Log.e(TAG, "config process pid: " + pid + "　　vpid:　" + userHandle + "　　processname:" + getPluginProcessName() + "　pkg:" + getPluginName() + " client: " + (providerClient != null));
            if (providerClient != null) {
                Bundle args = new Bundle();
                args.putParcelable(Constants.CONFIG_APP_KEY, this);
                Bundle result = core.callProvider(providerClient, Constants.CONFIG_APP_KEY, null, args);
                return result != null;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public boolean hasPackage(String pkg) {
        return this.loadedPackages.contains(pkg);
    }

    public void resetExited() {
        this.exited.set(false);
    }

    public ContentProviderClient getProviderClient() {
        return providerClient;
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * Sends the ProviderInfo under PROVIDER_KEY and reads the binder back under the same key.
     * Returns null when there is no client, no reply, or no binder under that key.
     */
    public IBinder getProviderBinder(ProviderInfo provider) {
        if (providerClient != null) {
            Bundle extra = new Bundle();
            extra.putParcelable(Constants.PROVIDER_KEY, provider);
            Bundle binderBundle = core.callProvider(providerClient, Constants.PROVIDER_KEY, null, extra);
            if (binderBundle != null) {
                return binderBundle.getBinder(Constants.PROVIDER_KEY);
            }
        }
        return null;
    }

    /**
     * Queries SERVICE_KEY with no extras. The empty list is kept when there is no client or the
     * reply lacks the key.
     */
    public List<ActivityManager.RunningServiceInfo> getRunningServices() {
        List<ActivityManager.RunningServiceInfo> results = new ArrayList<>();
        if (providerClient != null) {
            Bundle bundle = core.callProvider(providerClient, Constants.SERVICE_KEY, null, null);
            if (bundle != null && bundle.containsKey(Constants.SERVICE_KEY)) {
                results = bundle.getParcelableArrayList(Constants.SERVICE_KEY);
            }
        }
        return results;
    }

    /**
     * The name depends on userHandle and debuggable, so both must be set before this is called.
     */
    public String getProcessName(CoreContext core) {
        return core.getEnterProcessName(this.userHandle, this.debuggable);
    }


    public boolean isExited() {
        return this.exited.get();
    }

    /**
     * Shares the lock with task creation in startProcess, so a concurrent start sees either the
     * old task or null, never a half-reset record.
     */
    public void markExited() {
        synchronized (DockerRecord.this) {
            this.exited.set(true);
            configuring.set(false);
            this.startTask = null;
            if (providerClient != null) {
                providerClient.release();
            }
            providerClient = null;
        }

    }

    /**
     * Unbind failures are only printed, so the kill still runs. Debuggable records go through
     * PluginHelper and others through the platform kill by pid.
     */
    public void kill() {
        if (!isExited()) {
            try {
                CoreContext.getInstance().unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (debuggable) {
                PluginHelper.killProcess(pid);
            } else {
                try {
                    android.os.Process.killProcess(pid);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false when the plugin package has no launch intent or startActivity throws.
     */
    public boolean launchApp(CoreContext core) {
        Intent intent = core.getPackageManager().getLaunchIntentForPackage(core.getPluginPackageName());
        if (intent != null) {
            try {
                core.startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.d(TAG, " err: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only the thread that created the task runs it, on that thread. Any other caller blocks in
     * get and receives the same binder or null.
     */
    public IBinder startProcess() {
        boolean isNew = false;
        synchronized (DockerRecord.this) {
            Log.e(TAG, "startProcess process " + getPluginProcessName() + "  " + getProcessName(core));
            // create the start task only once
            if (startTask == null) {
                Log.e(TAG, "startProcess process create task " + startTask);
                // start a new FutureTask for new app process
                startTask = new FutureTask<>(new Callable<IBinder>() {
                    @Override
                    public IBinder call() throws Exception {
                        Log.e(TAG, "startProcess create task " + getPluginProcessName() + "  " + getPluginName() + "  " + getUserId() + "　vpid:" + userHandle);
                        resetExited();
                        // Each run reacquires the client, so a restart after markExited talks to a
                        // fresh provider connection.
                        providerClient = core.acquireProviderClient(getAppPackageName(), 1);
                        Log.e(TAG, "startProcess create task getContentProviderClient " + providerClient);
                        if (providerClient != null) {
                            Bundle args = new Bundle();
                            // The start request carries an Intent naming CoreService.
                            args.putParcelable(Constants.INTENT_KEY, new Intent(core, CoreService.class));
                            Bundle binderBundle = core.callProvider(providerClient, Constants.START_KEY, null, args);
                            Log.e(TAG, "startProcess create task invokeProvider " + binderBundle);
                            // A null reply means the start failed. State is torn down and every
                            // waiter receives null.
                            if (binderBundle == null) {
                                Log.e(TAG, "startProcess create start task  failed  " + binderBundle);
                                markExited();
                                kill();
                                return null;
                            } else {
                                // The pid arrives under EXTRA_KEY and the application thread
                                // binder under APP_KEY.
                                pid = binderBundle.getInt(Constants.EXTRA_KEY);
                                IBinder binder = binderBundle.getBinder(Constants.APP_KEY);
                                appThread = ApplicationThreadHandler.getApplicationThreadInterface(binder);
                                Log.e(TAG, "startProcess process " + getPluginProcessName() + "  " + getPluginName() + "  " + getUserId() + "　pid:　" + pid + "　vpid:" + userHandle);
                                // Registers this record so binderDied fires when the process dies.
                                // If the binder is already dead, linkToDeath throws; that surfaces
                                // from get as an ExecutionException and leads to markExited.
                                binder.linkToDeath(DockerRecord.this, 0);
                                return binder;
                            }
                        } else {
                            Log.e(TAG, "startProcess get EnterProcess failed" + getPluginProcessName() + "  " + getPluginName() + "  " + getUserId() + "　vpid:" + userHandle);
                            markExited();
                            return null;
                        }
                    }
                });
                isNew = true;
            }
        }

        Log.e(TAG, "startProcess process startProcess " + startTask);
        if (isNew) {
            startTask.run();
        }

        IBinder binder = null;
        // wait for the process start result
        try {
            // On the failure paths the task calls markExited, which sets startTask to null, so
            // this re-read of the volatile field skips get and null is returned.
            if (startTask != null) {
                binder = startTask.get();
            }
            Log.e(TAG, "startProcess process startProcess ok " + startTask);
        } catch (ExecutionException e) {
            e.printStackTrace();
            markExited();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return binder;
    }


    @Override
    public void binderDied() {
        // Reports only while a task and a client still exist, so a death after markExited goes
        // unreported.
        if (this.startTask != null && providerClient != null) {
            if (this.processState != null) {
                this.processState.onDied(this);
            }
        }
    }


    /**
     * Uses an exact class check, so subclasses never compare equal. A null shortName matches only
     * another null.
     */
    @Override
    public boolean equals(Object other) {
        // are they the same instance?
        if (this == other) return true;
        // is 'other' the wrong type?  If so, we can't be equal.
        if (other == null || other.getClass() != DockerRecord.class) {
            return false;
        } else {
            DockerRecord that = (DockerRecord) other;
            return this.shortName != null ? this.shortName.equals(that.shortName) : that.shortName == null;
        }
    }


    /**
     * Re-derives identity from the component and package config without touching userHandle.
     * callingPid is stored in userId, and setup then refreshes the derived names and token.
     */
    public void updateFrom(ComponentInfo componentInfo, int callingUid, int callingPid, PackageConfig info, AppConfig config, List<ProviderInfo> providers) {
        appInfo = componentInfo.applicationInfo;
        appIdValue = info.getOrCreateUserConfig(callingUid);
        userId = callingPid;
        processPackageName = appInfo.packageName;
        shortName = componentInfo.processName;
        debuggable = info.isStopped();
        displayName = info.getUserName(callingUid);
        active = info.isInstalled();
        alias = appInfo.publicSourceDir;
        hooked = info.isInstalled();
        setup(config, providers);
    }


    /**
     * userHandle comes from pkgCallingUid, while the user config and display name are looked up
     * with callingUid.
     */
    public DockerRecord(CoreContext core, ProcessState processState, ComponentInfo info,
                        int callingUid, int pkgCallingUid, int callingPid,
                        PackageConfig pkgInfo, AppConfig appConfig,
                        List<ProviderInfo> providerInfos) {
        super(core);
        this.core = core;
        this.appInfo = info.applicationInfo;
        this.appIdValue = pkgInfo.getOrCreateUserConfig(callingUid);
        this.userHandle = pkgCallingUid;
        this.userId = callingPid;
        this.shortName = info.processName;
        this.processPackageName = appInfo.packageName;
        this.debuggable = pkgInfo.isStopped();
        this.alias = appInfo.publicSourceDir;
        this.ready = true;
        this.hooked = pkgInfo.isInstalled();
        this.displayName = pkgInfo.getUserName(callingUid);
        this.active = pkgInfo.isInstalled();
        this.extras = core.getProcessBundle();
        this.processState = processState;
        setup(appConfig, providerInfos);
    }


    /**
     * Notified from binderDied with the record whose process died.
     */
    interface ProcessState {
        void onDied(DockerRecord record);
    }
}
