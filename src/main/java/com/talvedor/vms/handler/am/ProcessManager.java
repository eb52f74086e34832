/*
 * Tracks the records of sandboxed processes and hands them out: two handler threads keep pools of
 * pre-created idle records, and startProcessInternal either reuses an existing record, takes one
 * from a pool, or builds and starts a new one. Records are indexed under one lock, in processMap
 * by process name and getAppId and in pidRecords by getUserId. recordsByTime lists records touched
 * on exit or on a failed start, so allocatePid can evict the oldest when no key below maxProcesses
 * is free. Construction wires the package, component, app and account managers, registers this as
 * a START listener and calls start, which begins the pool refill; getCoreConfig blocks until
 * markReady has been called.
 */
package com.talvedor.vms.handler.am;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import common.util.RegisterReceiverUtil;

import com.talvedor.app.component.PluginHelper;
import com.talvedor.app.config.AppConfig;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.EventProcess;
import com.talvedor.vms.base.EventSupportExt;
import com.talvedor.vms.base.EventType;
import com.talvedor.vms.handler.accounts.MinaAccountManagerService;
import com.talvedor.vms.handler.pm.MinaAppManagerService;
import com.talvedor.vms.handler.pm.MinaPackageInstallManager;
import com.talvedor.vms.handler.pm.MinaPackageManagerService;
import com.talvedor.vms.handler.pm.parser.PackageConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class ProcessManager implements EventProcess<Void>, DockerRecord.ProcessState {
    private static final String TAG = ProcessManager.class.getSimpleName();
    /**
     * Set by getInstance only after the constructor returns, so peekInstance returns null until
     * the first construction has finished.
     */
    static ProcessManager instance;
    /**
     * Upper bound of the key range that allocatePid scans; countRunningProcesses subtracts the
     * live count from it.
     */
    public static int maxProcesses = 100;
    EventSupportExt<DockerRecord> processListeners = new EventSupportExt<>();
    private final Object lock = new Object();
    /**
     * Keyed by getUserId, not by the pid field; allocatePid treats its keys as the numbers it can
     * hand out.
     */
    private final HashMap<Integer, DockerRecord> pidRecords = new HashMap<>();
    /**
     * Records touched on exit or on a failed start, keyed by the millisecond time of touchRecord;
     * firstKey is the oldest entry and the one allocatePid may evict.
     */
    private final TreeMap<Long, DockerRecord> recordsByTime = new TreeMap<>();
    private final ProcessMap<DockerRecord> processMap = new ProcessMap<>();
    /**
     * Idle pre-created records; preCreateProcess tops each pool up to four entries and
     * startProcessFromCache takes from the front.
     */
    private final List<DockerRecord> cachedRecords = new ArrayList<>();
    /**
     * Pool used when the package is stopped; onDied removes core-process records from here.
     */
    private final List<DockerRecord> cachedPluginRecords = new ArrayList<>();
    /**
     * Next candidate for allocatePid; it is not advanced past the returned value, so the next call
     * starts at the same number and moves on once that key is taken.
     */
    private AtomicInteger nextPid = new AtomicInteger(0);
    /**
     * Count of one, so the first markReady releases every getCoreConfig waiter and later calls
     * change nothing.
     */
    private CountDownLatch readyLatch = new CountDownLatch(1);
    Handler workHandler;
    HandlerThread workThread;
    Handler pluginHandler;
    HandlerThread pluginThread;
    EventSupportExt<Void> startListeners = new EventSupportExt<>();
    private CoreContext context;
    private final ComponentManager componentManager;
    private final MinaPackageManagerService packageManager;
    private final MinaAppManagerService appManager;
    private final MinaAccountManagerService accountManager;
    private final MinaPackageInstallManager packageInstallManager;

    /**
     * Both handler threads must be running before start. start dispatches START to this
     * instance, and that posts pre-creation work to workHandler.
     */
    private ProcessManager(CoreContext context) {
        this.context = context;
        workThread = new HandlerThread("prework");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        pluginThread = new HandlerThread("Pluginprework");
        pluginThread.start();
        pluginHandler = new Handler(pluginThread.getLooper());

        // packageInstallManager is built first because every later manager takes it, and
        // componentManager also needs packageManager, so this order is required.
        packageInstallManager = new MinaPackageInstallManager(this, context);
        packageManager = new MinaPackageManagerService(packageInstallManager, context);
        componentManager = new ComponentManager(this, context, packageManager, packageInstallManager);
        appManager = new MinaAppManagerService(packageInstallManager, this, context);
        accountManager = new MinaAccountManagerService(this, context);
        // Registering before start means the START dispatch reaches OnEvent, which posts the first
        // pool refill.
        addStartListener(this);
        registerDownloadReceiver(context);
        start();

        Log.e(TAG, "ProcessManager  created");
    }

    /**
     * Lazily builds the single instance; the context argument is ignored on every call after the
     * first.
     */
    public static ProcessManager getInstance(CoreContext context) {
        if (instance == null) {
            instance = new ProcessManager(context);
        }
        return instance;
    }

    /**
     * Forwards system download-complete broadcasts into the sandbox. The intent's package and
     * component are cleared so it is not bound to one target, then it is wrapped by
     * DockerIntent.buildDockerIntent with -1 and re-sent through the core context.
     */
    private void registerDownloadReceiver (CoreContext context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    intent.setPackage(null);
                    intent.setComponent(null);
                    Intent tmp = DockerIntent.buildDockerIntent(intent, -1);
                    // ProcessManager.this is needed because the onReceive parameter named context
                    // hides the field.
                    ProcessManager.this.context.sendBroadcast(tmp);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A failed registration is only printed, so construction goes on without the receiver.
        try {
            RegisterReceiverUtil.registerReceiver(context,receiver,filter);
        }catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Undoes touchRecord: clears the exited mark and drops the record from recordsByTime so
     * allocatePid can no longer evict it. It must run before getLastTime changes, or the old entry
     * stays behind.
     */
    private void releaseRecord( DockerRecord record) {
        synchronized (lock) {
            record.resetExited();
            recordsByTime.remove(record.getLastTime());
        }
    }

   /**
    * Removes the record under the keys its current fields give; startProcessFromCache calls this
    * before updateFrom so the old keys are still readable.
    */
   private void removeProcess(DockerRecord record) {
        synchronized (lock) {
            processMap.remove(record.getPluginProcessName(), record.getAppId());
            pidRecords.remove(record.getUserId());
        }
       Log.e(TAG, "removeProcess  process " +record.getPluginProcessName()+ "  " +record.getPluginName()+ "  " + record.getUserId() +"　　" + record.pid+
                "  callpid: "+ Binder.getCallingPid() );
    }

    /**
     * Indexes the record in both maps; a record already under the same keys is replaced.
     */
    private void addProcess(DockerRecord record) {
        synchronized (lock) {
            processMap.put(record.getPluginProcessName(), record.getAppId(), record);
            pidRecords.put(record.getUserId(), record);
        }
        Log.e(TAG, "addProcess  process " +record.getPluginProcessName()+ "  " +record.getPluginName()+ "  " + record.getUserId() +"　　" + record.pid+
                "  callpid: "+ Binder.getCallingPid() );
    }

    /**
     * Marks the record exited and files it under the current time in recordsByTime, making it the
     * newest eviction candidate for allocatePid.
     */
    private void touchRecord(DockerRecord record) {
        synchronized (lock) {
            record.markExited();
            record.setLastTime(System.currentTimeMillis());
            recordsByTime.put(record.getLastTime(), record);
        }
    }

    /**
     * Returns true as soon as startProcess yields non-null. On failure the record is touched, so
     * it stays in both maps but becomes an eviction candidate. Example: a non-core record breaks
     * out after its first failed try.
     */
    private boolean startRecord(DockerRecord record) {
        // a core process that fails to start gets its app launched once, then one more try
        for (int attempt = 0; attempt < 2; attempt++) {
            if (record.startProcess() != null) {
                return true;
            }
            if (!record.isCoreProcess() || attempt != 0) {
                break;
            }
            record.launchApp(context);
        }

        touchRecord(record);

        return false;
    }

    /**
     * countRunningProcesses returns free slots. With maxProcesses 100 and 96 live records it
     * returns 4, and every record is killed before the new start.
     */
    private void ensureCapacity() {
        if (countRunningProcesses() < 5) {
            killAllProcesses();
        }
    }

    public static ProcessManager peekInstance() {
        return instance;
    }

    /**
     * True for the first live record whose getAppId equals dockerId; exited records are skipped.
     */
    public boolean isAppRunning(int dockerId) {
        synchronized (lock) {
            for (DockerRecord record : pidRecords.values()) {
                if (record.isExited()) {
                    continue;
                }
                if (record.getAppId() == dockerId) {
                    try {
                        return !record.isExited();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Matches on getVersionCode, not getAppId, together with hasPackage; the first match decides
     * the result.
     */
    public boolean isProcessRunning(String packageName, int dockerId) {
        synchronized (lock) {
            for (DockerRecord record : pidRecords.values()) {
                if (record.isExited()) {
                    continue;
                }
                if (record.getVersionCode() == dockerId && record.hasPackage(packageName)) {
                    try {
                        return !record.isExited();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * A dockerId of -1 matches every getVersionCode; pluginName must equal getPluginName exactly.
     */
    public void killProcesses(String pluginName, int dockerId) {
        synchronized (lock) {
            for (DockerRecord record : pidRecords.values()) {
                if (dockerId != -1) {
                    if (record.getVersionCode() != dockerId)
                        continue;
                }
                if (!pluginName.equals(record.getPluginName())) {
                    continue;
                }
                record.kill();
            }
        }
    }

    /**
     * Looks up by process name and the processMap id (getAppId), so dockerId must be that id. Core
     * processes are killed by pid through PluginHelper, others through record.kill.
     */
    public void killProcess(String process, int dockerId) {
        synchronized (lock) {
            DockerRecord record = processMap.get(process, dockerId);
            if (record != null) {
                if (record.isCoreProcess()) {
                    PluginHelper.killProcess(record.pid);
                } else {
                    record.kill();
                }
            }
        }
    }

    /**
     * The work runs on the chosen handler thread: the plugin thread and pool when needPlugin is
     * true, otherwise the normal ones.
     */
    void preCreateProcess(final Boolean needPlugin) {
        Handler handler = needPlugin ? pluginHandler : workHandler;
        final List<DockerRecord> records = needPlugin ? cachedPluginRecords : cachedRecords;
        handler.post(new Runnable() {
            @Override
            public void run() {
                DockerRecord localRecord = null;
                synchronized (lock) {
                    // A pool with up to three entries gets one more, so each pool is topped up to
                    // four. requestStart then posts another round on the normal thread, which
                    // repeats until the normal pool holds four.
                    if (records.size() <= 3) {
                        int pid = allocatePid();
                        localRecord = new DockerRecord(context, ProcessManager.this, pid, needPlugin);
                        addProcess(localRecord);

                        records.add(localRecord);
                        requestStart();
                    }
                }
                // Starting happens after the lock is released. The record is already indexed and
                // pooled, so a failed start leaves it there, touched as an eviction candidate.
                if (localRecord != null) {
                    startRecord(localRecord);
                }

            }
        });

    }

    /**
     * This instance is a START listener (added in the constructor), so each call posts a pool
     * refill.
     */
    public void start() {
        startListeners.dispatchEvent(null, EventType.START);
        Log.e(TAG, "ProcessManager  started");
    }

    DockerRecord startProcess(ComponentInfo info, int dockerId, int accountId) {
        return startProcessInternal(info, dockerId, accountId, -1);
    }

    /**
     * A recordPid of -1 means a fresh key from allocatePid; restartProcess passes an existing key
     * to keep it.
     */
    DockerRecord startProcessInternal(ComponentInfo info, int dockerId, int accountId, int recordPid) {
        // Runs first, so a nearly full table is cleared before the package is looked up.
        ensureCapacity();

        PackageConfig packageConfig = packageInstallManager.getPackage(info.packageName);
        if (packageConfig == null) {
            Log.e(TAG, "startProcess get package failed " + info.packageName);
            return null;
        }
        Log.e(TAG, "startProcess started: " + info.processName + "　dockerId：" + dockerId);
        packageConfig.setUserAllowed(dockerId, true);
        // The returned id, not dockerId, is the processMap key used below.
        int accountUid = packageConfig.getOrCreateUserConfig(dockerId);

        // A request for the host package's core_service process terminates the current process
        // instead of starting it.
        if (info.packageName.equals(context.getPackageName()) && info.processName.contains("core_service")) {
            Log.e(TAG, "startProcess erro start systemservice", new RuntimeException().fillInStackTrace());
            System.exit(1);
        }

        // Reuse path: a live record is returned as it is, without configureProcess. An exited one
        // is released, restarted and configured, then released again.
        DockerRecord record = processMap.get(info.processName, accountUid);
        if (record != null) {
            if (record.isExited()) {
                // Releasing before the start keeps recordsByTime from holding the record under its
                // old time if startRecord touches it again on failure.
                releaseRecord(record);
                if (!startRecord(record)) {
                    return null;
                }
                record.configureProcess();
                releaseRecord(record);
            }
            return record;
        }

        // allocatePid does not reserve the number; it is used only if no pooled record is taken.
        int pid = (recordPid == -1) ? allocatePid() : recordPid;
        AppConfig defCfg = appManager.getAppConfig(dockerId, info.packageName);
        // The default config is read with docker 0 and the key CONFIG_DEFALT, then merged into the
        // per-docker config.
        AppConfig config = appManager.getAppConfig(0, "CONFIG_DEFALT");
        defCfg.merge(config);

        List<ProviderInfo> providers = packageManager.queryContentProviders(info.processName, accountUid, 128L);
        Log.e(TAG, "startProcess startProcessFromCache start: " + info.processName + "　dockerId：" + dockerId + "　" +
                record);
        // A pooled record is preferred; it is re-keyed to this process before it is returned.
        record = startProcessFromCache(info, dockerId, accountId, packageConfig, defCfg, providers);

        Log.e(TAG, "startProcess startProcessFromCache: " + info.processName + "　dockerId：" + dockerId + "　"
        + record);

        // New records are indexed before starting, so a failed start returns null but leaves the
        // record touched in both maps.
        if (record == null) {
            record = new DockerRecord(context, this, info, dockerId, pid, accountId, packageConfig, defCfg, providers);
            addProcess(record);
            if (!startRecord(record)) {
                return null;
            }
        }

        record.configureProcess();
        return record;
    }

    /**
     * Stopped packages draw from the plugin pool and others from the normal pool; the front entry
     * is the oldest.
     */
    DockerRecord startProcessFromCache(ComponentInfo info, int dockerId, int accountId, PackageConfig packageConfig, AppConfig config, List<ProviderInfo> providers) {
        List<DockerRecord> cache;
        if (packageConfig.isStopped()) {
            cache = cachedPluginRecords;
        } else {
            cache = cachedRecords;
        }

        DockerRecord record = null;
        synchronized (lock) {
            if (cache.size() > 0) {
                record = cache.remove(0);
            }
        }
        if (record != null) {

            record.startProcess();
            // Order matters: the old keys are removed before updateFrom changes the fields they
            // come from, then the record is indexed under the new keys.
            this.removeProcess(record);
            record.updateFrom(info, dockerId, accountId, packageConfig, config, providers);

            Log.e(TAG, "startProcessFromCache process  " + record.getUserId()
            + " pkg:　" +
                    record.getPluginName()
                    + "  app  " + record.getPluginProcessName() );
            this.addProcess(record);
            // Always refills the normal pool, even when the record came from the plugin pool.
            requestStart();
            return record;
        }
        return null;
    }

    public void markReady() {
        readyLatch.countDown();
    }

    /**
     * Kills every indexed record, whether or not it is exited.
     */
    public void killAllProcesses() {
        synchronized (lock) {
            for (DockerRecord record : pidRecords.values()) {
                record.kill();
            }
        }
    }

    /**
     * Matches on getVersionCode; the return value is always 0.
     */
    public int killProcessesOfDocker(int dockerId) {
        synchronized (lock) {
            for (DockerRecord record : pidRecords.values()) {
                if (record.getVersionCode() == dockerId) {
                    record.kill();
                }
            }
        }
        return 0;
    }

    /**
     * Blocks until markReady; an interrupt ends the wait and the bundle is returned anyway.
     */
    public Bundle getCoreConfig() {
        if (readyLatch.getCount() > 0) {
            try {
                readyLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return context.getProcessBundle();
    }

    @Override
    public void onDied(final DockerRecord record) {
        touchRecord(record);
        if (record.isCoreProcess()) {
            synchronized (lock) {
                cachedPluginRecords.remove(record);
            }
        } else {
            synchronized (lock) {
                cachedRecords.remove(record);
            }
        }
        processListeners.dispatchEvent(record, EventType.DEATH);
    }

    @Override
    public void OnEvent(Void arg, EventType eventType) {
        requestStart();
    }

    public void requestStart() {
        preCreateProcess(false);
    }

    public void addProcessListener(EventProcess<DockerRecord> listener) {
        processListeners.addListener(listener);
    }

    public void addStartListener(EventProcess<Void> listener) {
        startListeners.addListener(listener);
    }

    /**
     * Compares the pid field, not the getUserId map key, and skips exited records with a linear
     * scan.
     */
    public DockerRecord findRecordByPid(int pid) {
        synchronized (lock) {
            for (DockerRecord record : pidRecords.values()) {
                if (record.isExited())
                    continue;
                if (record.pid == pid)
                    return record;
            }
        }
        return null;
    }

    public MinaAccountManagerService getAccountManager() {
        return accountManager;
    }

    public MinaAppManagerService getAppManager() {
        return appManager;
    }

    /**
     * Returns a key absent from pidRecords, searching from nextPid up to maxProcesses-1, then from
     * 0 up to the starting value after resetting nextPid. Example: with nextPid 98, keys 98 and 99
     * taken and 0 free, it returns 0. If every key is taken, it evicts the oldest recordsByTime
     * entry when that record is exited and returns its getUserId; otherwise it returns -1.
     */
    public int allocatePid() {
        synchronized (lock) {
            int pid = this.nextPid.get();
            int orgin = pid;
            while (pid < maxProcesses) {
                if (pidRecords.get(pid) == null) {
                    return pid;
                }
                pid = this.nextPid.incrementAndGet();
            }
            nextPid.set(0);
            pid = 0;
            while (pid < orgin) {
                if (pidRecords.get(pid) == null) {
                    return pid;
                }
                pid = this.nextPid.incrementAndGet();
            }

            // The eviction clears all three structures so the reused key is free; the oldest entry
            // is rechecked up to ten times, and if it is live the result is -1.
            int retry = 10;
            while (retry-- > 0) {
                Long records = recordsByTime.isEmpty() ? null : recordsByTime.firstKey();
                if (records != null) {
                    DockerRecord removeRecord = recordsByTime.get(records);
                    if (removeRecord != null && removeRecord.isExited()) {
                        int res;
                        synchronized (lock) {
                            processMap.remove(removeRecord.getPluginProcessName(), removeRecord.getAppId());
                            pidRecords.remove(removeRecord.getUserId());
                            recordsByTime.remove(removeRecord.getLastTime());
                            res = removeRecord.getUserId();
                        }
                        return res;
                    }
                }
            }
            return -1;
        }

    }

    /**
     * Returns free slots, not the running count: with maxProcesses 100 and 30 live records it
     * returns 70.
     */
    public int countRunningProcesses() {
        int count = 0;
        synchronized (lock) {
            for (DockerRecord record : pidRecords.values()) {
                if (record.isExited() == false) {
                    count++;
                }
            }
        }
        return maxProcesses - count;
    }

    /**
     * packageName is parsed into the target key; pkgName and processName describe what to start
     * under that key.
     */
    public void restartProcess(String packageName, String pkgName, String processName, int dockerId) {
        int targetPid = context.parseDockerId(packageName);

        Log.e(TAG, "restartprocess vpid: " + targetPid + "   " + Binder.getCallingPid()
         +" packageName:　" + pkgName + "　processName:" +  processName);
        if ( targetPid == -1) return;
        synchronized (lock) {
            // If the record under that key belongs to another process (its name neither contains
            // the host package name nor ends with processName), nothing is restarted. A missing
            // record does not stop the restart.
            for (DockerRecord activityRecord : pidRecords.values()) {
                if (activityRecord.getUserId() != targetPid)
                    continue;
                if ( !activityRecord.getPluginProcessName().contains(context.getPackageName()) &&
                        !activityRecord.getPluginProcessName().endsWith(processName)
                        ) {
                    Log.e(TAG, "restartprocess   unwish " + targetPid + "  " + activityRecord.getAppName()
                     + "　　" + activityRecord.getPluginProcessName() );
                    return;
                }
                break;
            }
        }
        if ( targetPid == -1 ) {
            return;
        }

        ComponentInfo info = new ComponentInfo();
        info.packageName = pkgName;
        info.processName = processName;
        // The target key is reused as recordPid, and dockerId serves as both dockerId and
        // accountId.
        DockerRecord record = startProcessInternal(info, dockerId, dockerId, targetPid);
        if (record != null) {
            Log.e(TAG, "restartprocess start pid "+ record.getUserId() );
        }
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public MinaPackageInstallManager getPackageInstallManager() {
        return packageInstallManager;
    }

    /**
     * Returns the map's live values view, so later adds and removes show through it.
     */
    public Collection<DockerRecord> getRecords() {
        return pidRecords.values();
    }

    /**
     * who must be a ServiceToken. Entries with no live record for their pid, or whose record's
     * getVersionCode differs from the token's getDockerId, are removed. The rest are rewritten in
     * place with the plugin process name, a cleared importance reason, the package list and
     * getAppId as uid. The same list is returned.
     */
    public List<ActivityManager.RunningAppProcessInfo> filterRunningAppProcesses(IBinder who, List<ActivityManager.RunningAppProcessInfo> infos) {
        Log.e(TAG, "getRunningAppProcesses token : " + who);
        ServiceToken token = (ServiceToken) who;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            DockerRecord record = findRecordByPid(info.pid);
            if (record == null) {
                iterator.remove();
                continue;
            }
            if (record.getVersionCode() != token.getDockerId()) {
                iterator.remove();
                continue;
            }
            // Copied first so the array is built from a snapshot of loadedPackages.
            List<String> loadedPackages = new ArrayList<>(record.loadedPackages);
            String loadedPlugin = record.getPluginProcessName();
            if (loadedPlugin != null) {
                info.importanceReasonCode = 0;
                info.importanceReasonPid = 0;
                info.importanceReasonComponent = null;
                info.processName = loadedPlugin;
            }
            info.pkgList = loadedPackages.toArray(new String[0]);
            info.uid = record.getAppId();
        }
        return infos;
    }


    /**
     * Collects the services of every live record whose getAppId matches the token's.
     */
    public List<ActivityManager.RunningServiceInfo> getRunningServices(ServiceToken token) {
        List<ActivityManager.RunningServiceInfo> runningServices = new ArrayList<>();
        synchronized (lock) {
            for (DockerRecord record : pidRecords.values()) {
                if (record.isExited())
                    continue;
                if (record.getAppId() == token.getAppId()) {
                    runningServices.addAll(record.getRunningServices());
                }
            }
        }
        return runningServices;
    }

    /**
     * Falls back to 1000 for this process's own pid and 9999 for any other unknown pid.
     */
    public int getAppIdForPid(int pid) {
        DockerRecord record = findRecordByPid(pid);
        if (record != null) {
            return record.getAppId();
        }
        if (pid == android.os.Process.myPid())
            return 1000;
        return 9999;
    }
}
