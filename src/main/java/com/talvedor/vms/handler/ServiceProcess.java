/*
 * Runs the Service components of a hosted app inside one host Service, keeping one ServiceRecord
 * per component in a concurrent map. Each start, stop, bind or unbind request arrives as an Intent
 * whose type encodes package, class and user id. parseDirectIntent decodes that type,
 * getOrCreateServiceRecord finds the record, and ensureServiceLoaded creates the app's Service
 * object once through AppProcess. Bindings are grouped per intent filter in ServiceBindRecord,
 * whose state chooses between onRebind and a fresh onBind, and client death is caught through a
 * RemoteCallbackList. A record with no active start and no live connections is destroyed, and when
 * the map becomes empty the host Service stops itself.
 */
package com.talvedor.vms.handler;

import android.app.ActivityManager;
import android.app.IServiceConnection;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.SystemClock;
import android.util.ArraySet;

import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.SystemService;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.helper.LogX;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service processor
 *
 */

public class ServiceProcess {

    /**
     * Chimera actions that are still allowed to start a service
     */
    public static final Set<String> allowedChimeraActions = new HashSet<>();


    static {
        // startService refuses any action that starts with the chimera prefix unless it is in this
        // set; actions without that prefix are not checked against it.
        allowedChimeraActions.add("com.google.android.chimera.container.IntentOperationService.WAKEFUL_INTENT");
    }

    /**
     * Context of the hosted app
     */
    final CoreContext coreContext;

    /**
     * Process Management
     */
    final AppProcess appProcess;

    /**
     * Handler used to post connection callbacks
     */
    final Handler handler;
    /**
     * Service records of this process, keyed by component
     */
    private final ConcurrentHashMap<ComponentName, ServiceRecord> serviceRecords = new ConcurrentHashMap<>();
    /**
     * Service Connection Callback List
     */
    private RemoteCallbackList<IServiceConnection> connectionCallbackList = new RemoteCallbackList<IServiceConnection>() {
        // Runs when a bound client dies; the cookie is the ServiceBindRecord that bindConnection
        // passed to register. The cleanup is posted so that it runs on the handler's thread.
        @Override
        public void onCallbackDied(IServiceConnection connection, Object cookie) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogX.logStart("getServices mConnectionCallbackList: " + android.os.Process.myTid());
                    ServiceBindRecord serviceRecord = (ServiceBindRecord) cookie;
                    // destroyIfUnused is tried only when this binding really held the dead
                    // connection, so a repeated or stale death report changes nothing.
                    if (serviceRecord.removeConnection(connection)) {
                        serviceRecord.destroyIfUnused();
                    }
                }
            });
        }
    };
    /**
     * Current Service
     */
    Service service;

    public ServiceProcess(CoreContext coreContext, AppProcess appProcess, Handler handler) {
        this.coreContext = coreContext;
        this.appProcess = appProcess;
        this.handler = handler;
    }

    /**
     * stopIfUnused calls stopSelf on this object when the last record goes away, and
     * startForegroundNotification does nothing while it is null.
     */
    public void setService(Service service) {
        this.service = service;
    }

    /**
     * Returns null when the type cannot be parsed, the package manager knows no such service, it
     * cannot be created, or the intent wraps no client intent. Otherwise the wrapped binder
     * becomes the client connection recorded by bindConnection.
     */
    public IBinder bindService(Intent intent) {
        DirectIntent directIntent = parseDirectIntent(intent);
        if (directIntent == null) {
            return null;
        }

        // The record is created before the lookups below; a failed lookup or load discards it
        // again while it is still empty.
        ServiceRecord serviceRecord = getOrCreateServiceRecord(directIntent.component, true);

        ServiceInfo serviceInfo = SystemService.getPackageManager().getServiceInfo(directIntent.component, 0L, directIntent.userId);
        if (serviceInfo == null) {
            discardIfUnloaded(serviceRecord);
            return null;
        }

        // Creates the app's Service only on the first bind or start; later calls reuse
        // boundService.
        if (!serviceRecord.ensureServiceLoaded(serviceInfo, directIntent.userId)) {
            discardIfUnloaded(serviceRecord);
            return null;
        }
        // Set before DockerIntent.ofIntent reads the extras, so that parcelled classes from the
        // hosted app can be loaded.
        intent.setExtrasClassLoader(appProcess.getBindContext().getClassLoader());
        DockerIntent dockerIntent = DockerIntent.ofIntent(intent);
        // A request that wraps nothing fails here, but the record and the already created service
        // stay in the map.
        if (!dockerIntent.hasIntent()) {
            return null;
        }
        return serviceRecord.bindConnection(IServiceConnection.Stub.asInterface(dockerIntent.binder), dockerIntent.intent);
    }


    /**
     * Returns a Service start mode: 2 (START_NOT_STICKY) for every refused or failed request,
     * otherwise the result of onStartCommand, where 1 is turned into 3. Components in
     * nearbyServices and chimera-prefixed actions outside allowedChimeraActions are refused before
     * any record is created.
     */
    public int startService(Intent intent, final int flags) {
        DirectIntent directIntent = parseDirectIntent(intent);
        if (directIntent == null) return 2;
        ComponentName component = directIntent.component;
        if (component != null && DockerIntent.nearbyServices.contains(component)) {
            return 2;
        }

        DockerIntent dockerIntent = DockerIntent.ofIntent(intent);
        if (!dockerIntent.hasIntent()) {
            return 2;
        }

        String action = dockerIntent.intent.getAction();
        if (action != null && action.startsWith("com.google.android.chimera") && !allowedChimeraActions.contains(action)) {
            return 2;
        }

        // As in bindService, discardIfUnloaded removes this record again if it fails to load.
        ServiceRecord serviceRecord = getOrCreateServiceRecord(directIntent.component, true);

        ServiceInfo serviceInfo = SystemService.getPackageManager().getServiceInfo(directIntent.component, 0L, directIntent.userId);
        if (serviceInfo == null) {
            discardIfUnloaded(serviceRecord);
            return 2;
        }
        if (!serviceRecord.ensureServiceLoaded(serviceInfo, directIntent.userId)) {
            discardIfUnloaded(serviceRecord);
            return 2;
        }
        intent.setExtrasClassLoader(appProcess.getBindContext().getClassLoader());
        // onStartCommand receives serviceRecord.startId + 1, which startCommand stores as the new
        // startId.
        int startMode = serviceRecord.startCommand(dockerIntent.intent, flags, serviceRecord.startId);
        // START_STICKY_COMPATIBILITY is reported as START_REDELIVER_INTENT
        return startMode == 1 ? 3 : startMode;
    }

    /**
     * Stops with force and startId -1, which clears started whatever the current start id is. The
     * service is destroyed only if no binding still holds a connection, and no record is ever
     * created here. The result is 2 in every case.
     */
    public int stopService(Intent intent) {
        DirectIntent directIntent = parseDirectIntent(intent);
        if (directIntent == null) return 2;
        ServiceRecord serviceRecord = getOrCreateServiceRecord(directIntent.component, false);
        if (serviceRecord == null) return 2;
        serviceRecord.stopIfUnused(-1, true);
        return 2;
    }

    public void unbindService(Intent intent) {
        DirectIntent directIntent = parseDirectIntent(intent);
        if (directIntent == null) return;
        // Looked up without creating, so unbinding a component that was never bound leaves the map
        // unchanged.
        ServiceRecord serviceRecord = getOrCreateServiceRecord(directIntent.component, false);
        intent.setExtrasClassLoader(appProcess.getBindContext().getClassLoader());
        DockerIntent dockerIntent = DockerIntent.ofIntent(intent);
        if (!dockerIntent.hasIntent()) {
            return;
        }
        if (serviceRecord != null) {
            serviceRecord.unbindConnection(IServiceConnection.Stub.asInterface(dockerIntent.binder), dockerIntent.intent);
        }
    }

    /**
     * Parse the creation instruction of the current service
     *
     * @param intent
     * @return
     */
    public DirectIntent parseDirectIntent(Intent intent) {
        String type = intent.getType();
        if (type == null) return null;
        // The type has the form package/class/userId. For example, "com.a/com.a.Svc/10" gives
        // component com.a/com.a.Svc and user 10. Fewer than three parts yields null, and any parts
        // after the third are ignored.
        String[] comp_args = type.split("/");
        if (comp_args == null || comp_args.length < 3) {
            return null;
        }
        ComponentName component = new ComponentName(comp_args[0], comp_args[1]);
        int userId = 0;
        try {
            // A non-numeric user id is printed, and the whole request is then treated as
            // unparseable.
            userId = Integer.valueOf(comp_args[2]);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return new DirectIntent(component, userId);
    }

    /**
     * Builds a fresh RunningServiceInfo from each record's fields. clientCount is copied as
     * stored; getRunningInfo sets it, and this method does not recount it.
     */
    public ArrayList<ActivityManager.RunningServiceInfo> getRunningServices() {
        ArrayList<ActivityManager.RunningServiceInfo> result = new ArrayList<>(serviceRecords.size());
        for (ServiceRecord serviceRecord : serviceRecords.values()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.pid = serviceRecord.pid;
            info.uid = serviceRecord.uid;
            info.activeSince = serviceRecord.activeSince;
            info.lastActivityTime = serviceRecord.lastActivityTime;
            info.clientCount = serviceRecord.clientCount;
            info.service = serviceRecord.service;
            info.started = serviceRecord.started;
            info.process = serviceRecord.process;
            result.add(info);
        }
        return result;
    }

    /**
     * With create false this is a plain lookup that may return null. With create true, putIfAbsent
     * settles a race between two callers: the losing caller's new record is dropped, and both
     * callers get the record stored in the map.
     */
    public ServiceRecord getOrCreateServiceRecord(ComponentName component, boolean create) {
        ServiceRecord serviceRecord = serviceRecords.get(component);
        if (serviceRecord == null && create) {
            serviceRecord = new ServiceRecord(component);
            ServiceRecord exists = serviceRecords.putIfAbsent(component, serviceRecord);
            if (exists != null) {
                serviceRecord = exists;
            }
        }
        return serviceRecord;
    }

    /**
     * Removes the record only if it never got a Service object and its component still maps to
     * this same record. The record's lock is also taken by ensureServiceLoaded, so no load can
     * happen between the check and the removal.
     */
    private void discardIfUnloaded(ServiceRecord serviceRecord) {
        synchronized (serviceRecord) {
            if (serviceRecord.boundService == null) {
                serviceRecords.remove(serviceRecord.service, serviceRecord);
            }
        }
    }


    /**
     * Puts the host Service in the foreground when any hosted service asks through its
     * TokenAction; the call is ignored until setService has run.
     */
    void startForegroundNotification(int id, Notification notify) {
        if (service == null) return;
        service.startForeground(id, notify);
    }

    /**
     * The direct intent used to start the service: the component and user id parsed from the intent type.
     */
    static class DirectIntent {
        public ComponentName component;
        public int userId;

        public DirectIntent(ComponentName component, int userId) {
            this.component = component;
            this.userId = userId;
        }

    }

    /**
     * Record the running state of the service in the current process
     */
    public class ServiceRecord extends ActivityManager.RunningServiceInfo {
        /**
         * Holds one entry per distinct intent filter (compared with Intent.filterEquals) that has
         * been bound. Each entry keeps its client connections and the binder returned by onBind.
         */
        public final List<ServiceBindRecord> bindings = new ArrayList<>();
        /**
         * Handed to createService as the service token; it routes foreground and stop requests
         * back to this record.
         */
        private Binder token = new TokenAction(this);
        /**
         * Null before ensureServiceLoaded succeeds and again after the service is destroyed.
         */
        public Service boundService;
        /**
         * Id of the latest start; a forced stopIfUnused clears started only when given this id or
         * -1.
         */
        public int startId;

        /**
         * Fills the inherited RunningServiceInfo fields, so the record itself can be reported as
         * running-service info.
         */
        public ServiceRecord(ComponentName component) {
            this.uid = coreContext.getAppId();
            this.process = coreContext.getPluginProcessName();
            this.pid = android.os.Process.myPid();
            this.service = component;
            this.lastActivityTime = SystemClock.uptimeMillis();
            this.activeSince = SystemClock.elapsedRealtime();
        }

        /**
         * Whether the current service can be stopped
         *
         * @return
         */
        public synchronized boolean isReadyToStop() {
            // True only for a loaded service that is not started and whose bindings hold no
            // connections.
            return boundService != null && !this.started && allBindingsUnbound();
        }

        /**
         * Total binding number
         *
         * @return
         */
        public int getBindingCount() {
            return bindings.size();
        }

        public ClassLoader getClassLoader2() {
            return service.getClass().getClassLoader();
        }

        /**
         * Sets clientCount to the number of binding records, not the number of connections, before
         * returning this record.
         */
        public ActivityManager.RunningServiceInfo getRunningInfo() {
            clientCount = getBindingCount();
            return this;
        }

        public IBinder getToken() {
            return token;
        }

        /**
         * All bindings are unbounded
         *
         * @return
         */
        boolean allBindingsUnbound() {
            // An empty list counts as all unbound, so a service that was only started passes this
            // check once started is cleared.
            for (ServiceBindRecord binding : bindings) {
                if (!binding.hasNoConnections()) {
                    return false;
                }
            }
            return true;
        }

        public synchronized boolean ensureServiceLoaded(ServiceInfo serviceInfo, int userId) {
            if (boundService == null) {
                boundService = AppProcess.current().createService(getToken(), serviceInfo, userId);
            }
            return boundService != null;
        }

        /**
         * Requires ensureServiceLoaded to have succeeded, because boundService is used directly.
         * For a matching binding, onRebind runs if the last unbind left STATE_REBIND, and onBind
         * runs again if it left STATE_UNBOUND, after which the state is reset. In every matching
         * case the binder stored when the binding was created is returned. Otherwise onBind runs
         * once, and its result is kept for later binds of an equal intent.
         */
        public synchronized IBinder bindConnection(IServiceConnection binder, Intent intent) {
            intent.setExtrasClassLoader(boundService.getClassLoader());
            this.lastActivityTime = SystemClock.uptimeMillis();
            for (ServiceBindRecord record : bindings) {
                if (record.intent.filterEquals(intent)) {
                    //Call only onRebind
                    if (record.shouldRebind()) {
                        boundService.onRebind(intent);
                    }
                    //onUnbind returned false, so onBind is called again
                    if (record.shouldDestroy()) {
                        boundService.onBind(intent);
                        record.resetState();
                    }
                    record.addConnection(binder);
                    // The record is the cookie that onCallbackDied receives if this client dies.
                    connectionCallbackList.register(binder, record);
                    return record.binder;
                }
            }
            //First binding service
            ServiceBindRecord record = new ServiceBindRecord(this, intent, boundService.onBind(intent));
            connectionCallbackList.register(binder, record);
            record.addConnection(binder);
            bindings.add(record);
            return record.binder;

        }

        /**
         * Used after a client dies; removes the record from the map before calling onDestroy.
         * Unlike stopIfUnused, it never stops the host Service.
         */
        public synchronized void destroyService() {
            serviceRecords.remove(this.service);
            boundService.onDestroy();
            boundService = null;
        }

        /**
         * Marks the service started and gives onStartCommand the next start id. With startId 0 the
         * service receives 1 and startId becomes 1; a second start passes 2.
         */
        public synchronized int startCommand(Intent intent, int flags, int lastStartId) {
            intent.setExtrasClassLoader(boundService.getClassLoader());
            this.lastActivityTime = SystemClock.uptimeMillis();
            this.started = true;
            this.startId = lastStartId + 1;
            return boundService.onStartCommand(intent, flags, this.startId);
        }

        /**
         * Only the first binding with a matching intent is examined; if it does not hold the
         * connection, nothing happens. When removing the connection empties a binding that is not
         * already in STATE_UNBOUND, onUnbind runs, and its result picks onRebind or a fresh onBind
         * for the next bind.
         */
        public synchronized void unbindConnection(IServiceConnection connection, Intent intent) {
            //The service has been stopped before unbind
            if (boundService == null) {
                return;
            }
            intent.setExtrasClassLoader(boundService.getClassLoader());
            for (ServiceBindRecord record : bindings) {
                synchronized (record) {
                    if (record.intent.filterEquals(intent)) {
                        if (record.removeConnection(connection)) {
                            connectionCallbackList.unregister(connection);
                            if (record.needsUnbind()) {
                                record.setRebindAllowed(boundService.onUnbind(intent));
                            }
                            // Not forced, so the service is destroyed here only if it has no
                            // active start.
                            stopIfUnused(-1, false);
                        }
                        return;
                    }
                }
            }
        }

        /**
         * Calls onUnbind while holding the record's lock; unbindMatching reaches onUnbind through
         * this method.
         */
        public synchronized boolean callOnUnbind(Intent intent) {
            return boundService.onUnbind(intent);
        }

        /**
         * With force, the call is a stop request: startId -1 clears started, a matching id also
         * clears it, and any other id returns without effect. For example, after two starts
         * startId is 2, so stopServiceToken(1) is ignored and stopServiceToken(2) clears started.
         * In both modes the service is destroyed only when it is not started and no binding holds
         * a connection.
         */
        public synchronized void stopIfUnused(int startId, boolean force) {
            if (force) {
                if (startId == -1 || startId == this.startId) {
                    this.started = false;
                } else {
                    return;
                }
            }
            if (boundService != null && !this.started && allBindingsUnbound()) {
                boundService.onDestroy();
                boundService = null;
                serviceRecords.remove(this.service);
                // The host Service stops once it runs no hosted service; this relies on setService
                // having been called.
                if (serviceRecords.isEmpty()) {
                    ServiceProcess.this.service.stopSelf();
                }
            }
        }
    }

    /**
     * Binder identity given to the hosted Service; its calls act on the ServiceRecord it was built
     * for.
     */
    public class TokenAction extends Binder {
        ServiceRecord serviceRecord;

        public TokenAction(ServiceRecord serviceRecord) {
            this.serviceRecord = serviceRecord;
        }

        public void setServiceForeground(int id, Notification notify) {
            startForegroundNotification(id, notify);
        }


        /**
         * A stop request that carries a start id; stopIfUnused ignores any id other than the
         * latest.
         */
        public void stopServiceToken(int startId) {
            serviceRecord.stopIfUnused(startId, true);
        }
    }

    /**
     * Record service binding information
     */
    public static class ServiceBindRecord {

        /**
         * Stores client connections as their asBinder() objects, so add and remove compare binder
         * identity rather than the interface wrapper.
         */
        public final Set<IBinder> connections = new ArraySet<>();
        ServiceRecord owner;
        public Intent intent;
        public IBinder binder;
        private final int STATE_NONE = 0;
        private final int STATE_REBIND = 1;
        private final int STATE_UNBOUND = 2;
        /**
         * STATE_NONE while bound or never unbound. After the last connection leaves, onUnbind's
         * result moves it to STATE_REBIND (true) or STATE_UNBOUND (false).
         */
        public int state = STATE_NONE;

        public ServiceBindRecord(ServiceRecord owner, Intent intent, IBinder binder) {
            this.owner = owner;
            this.intent = intent;
            this.binder = binder;
        }

        public synchronized void addConnection(IServiceConnection conn) {
            connections.add(conn.asBinder());
        }

        /**
         * Destroys the owner only when no binding holds a connection and no start is active.
         */
        public void destroyIfUnused() {
            if (owner.isReadyToStop()) {
                owner.destroyService();
            }
        }

        public synchronized boolean hasNoConnections() {
            return connections.isEmpty();
        }

        public synchronized boolean shouldDestroy() {
            return hasNoConnections() && state == STATE_UNBOUND;
        }

        public synchronized boolean shouldRebind() {
            return hasNoConnections() && state == STATE_REBIND;
        }

        /**
         * True when the binding has no connections and is not already in STATE_UNBOUND, meaning
         * onUnbind is still due.
         */
        public synchronized boolean needsUnbind() {
            return connections.isEmpty() && state != STATE_UNBOUND;
        }

        public synchronized boolean removeConnection(IServiceConnection serviceConnection) {
            return connections.remove(serviceConnection.asBinder());
        }

        public synchronized void resetState() {
            state = STATE_NONE;
        }

        public synchronized void setRebindAllowed(boolean allow) {
            //If onUnbind returned true, onRebind is called on the next bind; otherwise onBind is called again.
            state = allow ? STATE_REBIND : STATE_UNBOUND;
        }

        /**
         * Acts only on a binding whose intent matches by filterEquals, and returns whether a
         * connection was removed. Removing the last connection calls onUnbind through the owner,
         * unless the state is already STATE_UNBOUND.
         */
        public synchronized boolean unbindMatching(IServiceConnection connection, Intent service) {
            if (!intent.filterEquals(service)) return false;
            if (connections.remove(connection)) {
                if (connections.isEmpty() && state != STATE_UNBOUND) {
                    // the only client unbound from Intent and needs to call onUnbind
                    state = owner.callOnUnbind(service) ? STATE_REBIND : STATE_UNBOUND;
                }
                return true;
            }
            return false;
        }

    }

}
