/*
 * Declares a Binder interface through which a client in one process calls into a service that
 * holds per-user app configuration, string settings, job scheduling, account sync controls,
 * content observers and per-package notification state. A caller gets an IAppManager from
 * Stub.asInterface: in the same process that is the Stub implementation itself, otherwise a Proxy
 * that writes each call's arguments into a Parcel, sends it under a fixed transaction code and
 * reads the reply. On the serving side Stub.onTransact reads the arguments back in the same order,
 * calls the matching abstract method and writes the result. Proxy and Stub must therefore agree on
 * the descriptor, on every code and on the field order. A process-wide fallback implementation can
 * be registered once, and Default supplies a no-op one.
 */
package com.talvedor.vms.handler.pm;

import android.accounts.Account;
import android.app.job.JobInfo;
import android.content.ISyncStatusObserver;
import android.content.PeriodicSync;
import android.content.SyncRequest;
import android.database.IContentObserver;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.talvedor.app.config.AppConfig;
import com.talvedor.vms.handler.AppService.DockerJobInfo;

import java.util.List;

/**
 * Every method declares RemoteException because a Proxy call crosses process boundaries. Three
 * kinds of class implement this contract: a server-side subclass of Stub, the client-side Proxy,
 * and Default. Changing a signature here means changing the matching case in Stub.onTransact and
 * the matching Proxy method together, or the two sides will read each other's fields out of step.
 */
public interface IAppManager extends IInterface {
    /**
     * On the wire the userId goes first and then the package name; the reply is an int presence
     * flag followed by the AppConfig fields only when the flag is 1, so a null result comes back
     * as null.
     */
    public AppConfig getAppConfig( int userId ,String packageName) throws RemoteException;
    /**
     * A null appConfig is legal and arrives at the implementation as null, because the Proxy
     * writes a 0 flag and the Stub then skips AppConfig.CREATOR.
     */
    public void updateAppConfig(int userId ,String packageName,AppConfig appConfig) throws RemoteException;
    /**
     * Only the int job id is sent; the reply uses the same 1/0 presence flag as getAppConfig, so a
     * job that the implementation does not find can come back as null.
     */
    DockerJobInfo findDockerJob( int jobId) throws RemoteException;
    /**
     * The token is sent as a binder reference rather than copied data, and the JobInfo may be
     * null. The int result is passed through untouched, so its meaning is decided entirely by the
     * implementation.
     */
    public int schedule(IBinder token, JobInfo job ) throws RemoteException;
    /**
     * The three settings calls key a value by userId, an int type and a name string. The Stub does
     * not check the type or the name; it hands them on as they were read.
     */
    public void removeSettingKey(int userId, int type, String name) throws RemoteException;
    public void setSettingValue(int userId, int type, String name, String value) throws RemoteException;
    /**
     * Returns whatever string the implementation gives, and a null string survives the round trip
     * as null.
     */
    public String getSettingsValue(int userId, int type,String name) throws RemoteException;
    /**
     * Unlike the other job calls, this one identifies the caller by userId instead of a binder
     * token.
     */
    void cancel(int userId, int jobId  ) throws RemoteException;
    void cancelAll(IBinder token ) throws RemoteException;
    /**
     * The list travels as a typed list of JobInfo; a null list is written as a length of -1 and
     * read back as null on the client side.
     */
    List<JobInfo> getAllPendingJobs(IBinder token ) throws RemoteException;
    JobInfo getPendingJob(IBinder token , int jobId  ) throws RemoteException;
    /**
     * The job and the work bundle each carry their own presence flag, so either one may be null on
     * its own without shifting the other's fields.
     */
    int enqueue(IBinder token , JobInfo job, Bundle workItem ) throws RemoteException;
    /**
     * The token is followed by an account with a presence flag, then the authority string, then
     * extras with a presence flag. Example: a null account with non-null extras is written as
     * token, 0, authority, 1 and then the bundle bytes.
     */
    public boolean requestSync(IBinder token ,Account account, String authority,
                               Bundle extras) throws RemoteException;
    public boolean sync(IBinder token , SyncRequest request) throws RemoteException;
    public boolean cancelSync(IBinder token ,Account account, String authority) throws RemoteException;
    public boolean cancelRequest(IBinder token ,SyncRequest request) throws RemoteException;
    public boolean getSyncAutomatically(IBinder token ,Account account, String providerName) throws RemoteException;
    public void setSyncAutomatically(IBinder token ,Account account, String providerName, boolean sync) throws RemoteException;
    /**
     * The reply is read with PeriodicSync.CREATOR, so each element must be a PeriodicSync for the
     * client to unmarshal it.
     */
    public List<PeriodicSync> getPeriodicSyncs(IBinder token,Account account, String providerName) throws RemoteException;
    public void addPeriodicSync(IBinder token,Account account, String providerName, Bundle extras,
                                long pollFrequency) throws RemoteException;
    public void removePeriodicSync(IBinder token,Account account, String providerName, Bundle extras) throws RemoteException;
    /**
     * The int result is passed through unchanged, so values such as -1 or 2 reach the caller
     * exactly as the implementation returned them.
     */
    public int getIsSyncable(IBinder token,Account account, String providerName) throws RemoteException;
    /**
     * The syncable argument travels as a raw int, while the result is turned into a boolean; any
     * nonzero reply int reads as true.
     */
    public boolean setIsSyncable(IBinder token,Account account, String providerName, int syncable) throws RemoteException;
    public boolean isSyncActive(IBinder token,Account account, String authority) throws RemoteException;
    public boolean isSyncPending(IBinder token,Account account, String authority) throws RemoteException;
    /**
     * This raw List is written with Parcel.writeList, so its elements must be values that
     * Parcel.writeValue can write, and the client rebuilds them with the Proxy's class loader.
     */
    public List getCurrentSyncs(IBinder token)  throws RemoteException;
    /**
     * The mask int is forwarded without being checked; the callback is sent as its binder, so the
     * implementation receives a proxy to the caller's observer when the two run in different
     * processes.
     */
    public void addStatusChangeListener(IBinder token,final int mask, ISyncStatusObserver callback) throws RemoteException;
    public void removeStatusChangeListener(IBinder token ,ISyncStatusObserver callback) throws RemoteException;
    public void setMasterSyncAutomatically(IBinder token ,boolean flag) throws RemoteException;
    public boolean getMasterSyncAutomatically(IBinder token) throws RemoteException;
    public String[] getSyncAdapterPackagesForAuthorityAsUser(IBinder token ,String authority) throws RemoteException;
    /**
     * Only the observer's binder is sent, so it must be the same observer object that was
     * registered for the implementation to match it.
     */
    public void unregisterContentObserver(IContentObserver contentObserver)
            throws RemoteException;
    /**
     * The order on the wire is the uri with a presence flag, then the descendants flag as an int,
     * then the observer binder, and the token last.
     */
    public void registerContentObserver(Uri uri, boolean notifyForDescendants,
                                        IContentObserver contentObserver, IBinder token)
            throws RemoteException;
    /**
     * The order is the uri with a presence flag, the observer binder, the two booleans as ints,
     * and then the token; this differs from registerContentObserver, where the boolean comes
     * before the observer.
     */
    public void notifyChange(Uri uri, IContentObserver contentObserver,boolean observerWantsSelfNotifications, boolean syncToNetwork,IBinder token)
            throws RemoteException;
    /**
     * The notification calls key their state only by a package name string, plus a tag string for
     * single notifications; no user id is passed.
     */
    boolean areNotificationsEnabledForPackage(String pkg)
            throws RemoteException;
    void setNotificationsEnabledForPackage(String pkg, boolean enabled)
            throws RemoteException;
    void addNotification(String pkg,String tag)
            throws RemoteException;
    void removeNotification(String pkg,String tag)
            throws RemoteException;
    void cancelAllNotification(String pkg)
            throws RemoteException;
    /**
     * The serving side of the interface: a Binder that decodes incoming Parcels and dispatches
     * them to the abstract IAppManager methods that a concrete subclass implements. It also holds
     * the static factory asInterface and the process-wide fallback registry used by Proxy.
     */
    public static abstract class Stub extends Binder implements IAppManager {
        /**
         * This string is written as the interface token on every outgoing call and checked on
         * every incoming one, so both processes must use the same value or enforceInterface
         * rejects the call.
         */
        private static final String DESCRIPTOR = "com.talvedor.vms.handler.pm.IAppManager";
        /**
         * Transaction codes are offsets from IBinder.FIRST_CALL_TRANSACTION, which is 1, so
         * getAppConfig is code 1 and enqueue, at offset 11, is code 12. Renumbering or inserting a
         * code shifts every later call for any peer built with the old numbering.
         */
        static final int TRANSACTION_getAppConfig = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_updateAppConfig = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_findDockerJob = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_schedule = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeSettingKey = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setSettingValue = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getSettingsValue = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_cancelAll = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getAllPendingJobs = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getPendingJob = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_enqueue = IBinder.FIRST_CALL_TRANSACTION + 11;

        /**
         * The sync calls continue the numbering at offset 12. The order of the offsets does not
         * have to match the declaration order in the interface; for example getCurrentSyncs is 24
         * while isSyncPending is 25.
         */
        static final int TRANSACTION_requestSync = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_sync = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_cancelSync = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_cancelRequest = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getSyncAutomatically = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setSyncAutomatically = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getPeriodicSyncs = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_addPeriodicSync = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_removePeriodicSync = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getIsSyncable = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setIsSyncable = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_isSyncActive = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getCurrentSyncs = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_isSyncPending = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_addStatusChangeListener = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_removeStatusChangeListener = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setMasterSyncAutomatically = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getMasterSyncAutomatically = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getSyncAdapterPackagesForAuthorityAsUser = IBinder.FIRST_CALL_TRANSACTION + 30;
        /**
         * The content observer calls take offsets 31 to 33.
         */
        static final int TRANSACTION_unregisterContentObserver = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_registerContentObserver = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_notifyChange = IBinder.FIRST_CALL_TRANSACTION + 33;
        /**
         * The notification calls take the last offsets, 34 to 38, so a new method added after them
         * would take offset 39.
         */
        static final int TRANSACTION_areNotificationsEnabledForPackage = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setNotificationsEnabledForPackage = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_addNotification = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_removeNotification = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_cancelAllNotification= IBinder.FIRST_CALL_TRANSACTION + 38;

        /**
         * attachInterface records this object under DESCRIPTOR, which lets queryLocalInterface in
         * asInterface return it directly to callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw binder into an IAppManager. A null binder gives null rather than a Proxy
         * around nothing.
         */
        public static IAppManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // In the server's own process this finds the Stub registered by the constructor,
                // so calls skip marshalling; across processes it returns null and the binder is
                // wrapped in a Proxy.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof test guards against a local interface registered under the same
                // descriptor that does not implement IAppManager; in that case a Proxy is used
                // instead of a failing cast.
                return (iin != null && iin instanceof IAppManager) ? (IAppManager)iin : new Proxy(obj);
            }
        }

        /**
         * The Stub is itself the Binder, so it returns itself; a Proxy returns the remote binder
         * instead.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one incoming call. Every case first checks the interface token, then reads the
         * arguments in exactly the order the matching Proxy method wrote them, calls the
         * implementation, writes the no-exception header and then any result. It returns true for
         * each handled code.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the standard Binder query for the interface name; answering
            // with DESCRIPTOR lets a remote caller find out what this binder implements without
            // knowing any of the other codes.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // The cases below cover every offset from 0 to 38, though not in numeric order; any
            // other code falls through to the Binder default after the switch.
            switch (code) {
                // Reads userId and then the package name, mirroring Proxy.getAppConfig, and
                // replies with a presence flag followed by the config.
                case TRANSACTION_getAppConfig:{
                    // enforceInterface reads the token that the Proxy wrote first and throws
                    // SecurityException if it is not DESCRIPTOR, so a Parcel meant for another
                    // interface is never read as this call.
                    data.enforceInterface(DESCRIPTOR);
                    int _userId = data.readInt();
                    String _packge = data.readString();
                    AppConfig _result = this.getAppConfig(_userId,_packge);
                    // The Proxy's readException expects this header before any result fields, so
                    // it must be written before the presence flag; if it were written after, the
                    // client would read the flag as the header.
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // method result, which some Parcelable types use to release resources
                        // after writing.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads userId, the package name, and then a presence flag that decides whether
                // AppConfig.CREATOR reads a config or the call gets null. No result is written
                // after the header.
                case TRANSACTION_updateAppConfig:{
                    data.enforceInterface(DESCRIPTOR);
                    int _userId = data.readInt();
                    String _packge = data.readString();
                    AppConfig _appConfig = null;
                    // A flag of 0 means the Proxy wrote nothing more for this argument, so CREATOR
                    // must not be called; reading it anyway would consume bytes meant for later
                    // fields.
                    if ((0 != data.readInt())) {
                        _appConfig = AppConfig.CREATOR.createFromParcel(data);
                    }
                    this.updateAppConfig(_userId,_packge,_appConfig);
                    reply.writeNoException();
                    return true;
                }
                // Replies in the same flag-then-object form as getAppConfig, using DockerJobInfo's
                // own writeToParcel.
                case TRANSACTION_findDockerJob:{
                    data.enforceInterface(DESCRIPTOR);
                    int _jobId = data.readInt();
                    DockerJobInfo _result = this.findDockerJob(_jobId);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The token is read before the job flag because the Proxy writes it first; the int
                // result goes back raw after the header.
                case TRANSACTION_schedule: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder gives back the binder reference the client wrote, not a
                    // copy, so the implementation can compare tokens or hold on to them.
                    IBinder _token = data.readStrongBinder();
                    android.app.job.JobInfo _job = null;
                    if ((0 != data.readInt())) {
                        _job = JobInfo.CREATOR.createFromParcel(data);
                    }
                    int _result = this.schedule(_token,_job);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The three settings cases read userId, type and name in that order;
                // setSettingValue reads the value string after the name.
                case TRANSACTION_removeSettingKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int userId = data.readInt();
                    int type = data.readInt();
                    String name = data.readString();
                    this.removeSettingKey(userId,type,name);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSettingValue: {
                    data.enforceInterface(DESCRIPTOR);
                    int userId = data.readInt();
                    int type = data.readInt();
                    String name = data.readString();
                    String value = data.readString();
                    this.setSettingValue(userId,type,name,value);
                    reply.writeNoException();
                    return true;
                }
                // The result string is written even when it is null, and Parcel.readString on the
                // client then yields null.
                case TRANSACTION_getSettingsValue: {
                    data.enforceInterface(DESCRIPTOR);
                    int _userId = data.readInt();
                    int _type = data.readInt();
                    String name = data.readString();
                    String _result = this.getSettingsValue(_userId,_type,name);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Reads two plain ints; there is no token for this call.
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    int userId = data.readInt();
                    int jobId = data.readInt();
                    this.cancel(userId,jobId);
                    reply.writeNoException();
                    return true;

                }
                // Carries only the token and returns nothing but the no-exception header.
                case TRANSACTION_cancelAll: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    this.cancelAll(_token);
                    reply.writeNoException();
                    return true;

                }
                // Replies with a typed list; a null list from the implementation is written as
                // length -1.
                case TRANSACTION_getAllPendingJobs: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    List<JobInfo> _result = this.getAllPendingJobs(_token);
                    reply.writeNoException();
                    // writeTypedList pairs with createTypedArrayList(JobInfo.CREATOR) in the
                    // Proxy; using writeList here would add per-element type tags the client does
                    // not expect.
                    reply.writeTypedList(_result);
                    return true;
                }
                // Reads the token and then the job id, and replies with the same flag-then-object
                // form used for the other single-object results.
                case TRANSACTION_getPendingJob:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    int jobId = data.readInt();
                    JobInfo _result = this.getPendingJob(_token,jobId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                // Reads the token, then the job's flag and bytes, then the work bundle's flag and
                // bytes.
                case TRANSACTION_enqueue: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    JobInfo _job = null;
                    if ((0 != data.readInt())) {
                        _job = JobInfo.CREATOR.createFromParcel(data);
                    }
                    Bundle _work = null;
                    // This second flag is read only after the job's bytes have been consumed;
                    // reading the two flags together would misalign the Parcel whenever the job is
                    // present.
                    if ((0 != data.readInt())) {
                        _work = Bundle.CREATOR.createFromParcel(data);
                    }
                    int _result = this.enqueue(_token,_job,_work);

                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                // The Proxy reads this list with readArrayList, which matches writeList's
                // per-element type tags.
                case TRANSACTION_getCurrentSyncs:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    List _result = this.getCurrentSyncs(_token);
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                // The callback binder is read after the mask, matching the Proxy's order of token,
                // mask, callback.
                case TRANSACTION_addStatusChangeListener:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    int _mask = data.readInt();
                    // ISyncStatusObserver.Stub.asInterface turns the incoming binder into a
                    // callable observer; for a null binder it gives null.
                    ISyncStatusObserver _callback = ISyncStatusObserver.Stub.asInterface(data.readStrongBinder());
                    this.addStatusChangeListener(_token,_mask,_callback);
                    reply.writeNoException();
                    return true;
                }
                // The result boolean is sent as 1 or 0 because this exchange encodes booleans as
                // ints.
                case TRANSACTION_areNotificationsEnabledForPackage:{
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    boolean _result = areNotificationsEnabledForPackage(pkg);
                    reply.writeNoException();
                    reply.writeInt(_result?1:0);
                    return true;
                }
                // Any nonzero int is read as enabled, so a 1 written by the Proxy and any other
                // nonzero value mean the same here.
                case TRANSACTION_setNotificationsEnabledForPackage:{
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    boolean enabled = data.readInt()!=0;
                    setNotificationsEnabledForPackage(pkg,enabled);
                    reply.writeNoException();
                    return true;
                }

                // Carries the token and the observer's binder; matching it to a registered
                // observer is up to the implementation.
                case TRANSACTION_removeStatusChangeListener:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    ISyncStatusObserver _callback = ISyncStatusObserver.Stub.asInterface(data.readStrongBinder());
                    this.removeStatusChangeListener(_token,_callback);
                    reply.writeNoException();
                    return true;
                }
                // The flag crosses as an int; zero means false and anything else true.
                case TRANSACTION_setMasterSyncAutomatically:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    boolean _flag = (0 != data.readInt());
                    this.setMasterSyncAutomatically(_token,_flag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMasterSyncAutomatically:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    boolean _result = this.getMasterSyncAutomatically(_token );
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // The account and the extras each have their own presence flag, with the authority
                // string between them, so a null account still leaves the authority in the right
                // position.
                case TRANSACTION_requestSync:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _authority = data.readString();
                    android.os.Bundle _extras = null;
                    if ((0 != data.readInt())) {
                        _extras = android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    boolean _result = this.requestSync(_token,_account,_authority,_extras);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // The SyncRequest is rebuilt from its own CREATOR when its flag is nonzero;
                // otherwise the implementation receives null.
                case TRANSACTION_sync:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.content.SyncRequest _request = null;
                    if ((0 != data.readInt())) {
                        _request = android.content.SyncRequest.CREATOR.createFromParcel(data);
                    }
                    boolean _result = this.sync(_token,_request);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Same account-then-authority layout as requestSync, but with no extras field.
                case TRANSACTION_cancelSync:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _authority = data.readString();
                    boolean _result = this.cancelSync(_token,_account,_authority);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Mirrors the sync case: token, then a flagged SyncRequest, with a boolean result
                // sent as an int.
                case TRANSACTION_cancelRequest:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.content.SyncRequest _request = null;
                    if ((0 != data.readInt())) {
                        _request = android.content.SyncRequest.CREATOR.createFromParcel(data);
                    }
                    boolean _result = this.cancelRequest(_token,_request);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // The provider name is read after the flagged account; the reply is a boolean
                // encoded as an int.
                case TRANSACTION_getSyncAutomatically:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _providerName = data.readString();
                    boolean _result = this.getSyncAutomatically(_token,_account,_providerName);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // The sync boolean is the last field, after the provider name, and is decoded as
                // nonzero equals true.
                case TRANSACTION_setSyncAutomatically:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _providerName = data.readString();
                    boolean _sync = (0 != data.readInt());
                    this.setSyncAutomatically(_token,_account,_providerName,_sync);
                    reply.writeNoException();
                    return true;
                }
                // The result goes back with writeTypedList, which the Proxy unmarshals with
                // PeriodicSync.CREATOR.
                case TRANSACTION_getPeriodicSyncs:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _providerName = data.readString();
                    List _result = this.getPeriodicSyncs(_token,_account,_providerName);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Reads the token, the flagged account, the provider name, the flagged extras, and
                // then the poll frequency as a long.
                case TRANSACTION_addPeriodicSync:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();

                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _providerName = data.readString();
                    android.os.Bundle _extras = null;
                    if ((0 != data.readInt())) {
                        _extras = android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    // The frequency is read as a 64-bit long, matching Proxy's writeLong; reading
                    // it as an int would take only half of its bytes and misalign anything that
                    // follows.
                    long _pollFrequency = data.readLong();
                    this.addPeriodicSync(_token,_account,_providerName,_extras,_pollFrequency);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as addPeriodicSync without the trailing poll frequency.
                case TRANSACTION_removePeriodicSync:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _providerName = data.readString();
                    android.os.Bundle _extras = null;
                    if ((0 != data.readInt())) {
                        _extras = android.os.Bundle.CREATOR.createFromParcel(data);
                    }
                    this.removePeriodicSync(_token,_account,_providerName,_extras);
                    reply.writeNoException();
                    return true;
                }
                // The int result is written as it comes back from the implementation, without
                // being mapped to a boolean.
                case TRANSACTION_getIsSyncable:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _providerName = data.readString();
                    int _result = this.getIsSyncable(_token,_account,_providerName);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The syncable int is read raw after the provider name, while the result is
                // collapsed to 1 or 0.
                case TRANSACTION_setIsSyncable:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _providerName = data.readString();
                    int _syncable = data.readInt();
                    boolean _result = this.setIsSyncable(_token,_account,_providerName,_syncable);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // The isSyncActive and isSyncPending cases share the token, flagged account,
                // authority layout and reply with a boolean as an int.
                case TRANSACTION_isSyncActive:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _authority = data.readString();
                    boolean _result = this.isSyncActive(_token,_account,_authority);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSyncPending:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    android.accounts.Account _account = null;
                    if ((0 != data.readInt())) {
                        _account = android.accounts.Account.CREATOR.createFromParcel(data);
                    }
                    String _authority = data.readString();
                    boolean _result = this.isSyncPending(_token,_account,_authority);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // writeStringArray writes a length followed by the strings, or -1 for a null
                // array, which createStringArray in the Proxy turns back into null.
                case TRANSACTION_getSyncAdapterPackagesForAuthorityAsUser:{
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    String _authority = data.readString();
                    String[] _result = this.getSyncAdapterPackagesForAuthorityAsUser(_token,_authority);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                // The only argument is the observer binder, converted back into an
                // IContentObserver.
                case TRANSACTION_unregisterContentObserver:{
                    data.enforceInterface(DESCRIPTOR);
                    IContentObserver _contentObserver = IContentObserver.Stub.asInterface(data.readStrongBinder());
                    this.unregisterContentObserver(_contentObserver);
                    reply.writeNoException();
                    return true;
                }
                // Reads the flagged uri, the descendants flag, the observer binder and then the
                // token, in the order Proxy.registerContentObserver writes them.
                case TRANSACTION_registerContentObserver:{
                    data.enforceInterface(DESCRIPTOR);
                    android.net.Uri _uri = null;
                    if ((0 != data.readInt())) {
                        _uri = android.net.Uri.CREATOR.createFromParcel(data);
                    }
                    boolean _notifyForDescendants = (0 != data.readInt());
                    IContentObserver _contentObserver = IContentObserver.Stub.asInterface(data.readStrongBinder());
                    // The token comes last on the wire even though it is also the last parameter,
                    // so reading it earlier would misread the observer binder as the token.
                    IBinder who = data.readStrongBinder();
                    this.registerContentObserver(_uri,_notifyForDescendants,_contentObserver,who);
                    reply.writeNoException();
                    return true;
                }
                // Here the observer binder comes before both booleans, unlike
                // registerContentObserver, so the two cases cannot share a reader.
                case TRANSACTION_notifyChange:{
                    data.enforceInterface(DESCRIPTOR);
                    android.net.Uri _uri = null;
                    if ((0 != data.readInt())) {
                        _uri = android.net.Uri.CREATOR.createFromParcel(data);
                    }
                    IContentObserver _contentObserver = IContentObserver.Stub.asInterface(data.readStrongBinder());
                    boolean _observerWantsSelfNotifications = (0 != data.readInt());
                    boolean _syncToNetwork = (0 != data.readInt());
                    IBinder who = data.readStrongBinder();
                    this.notifyChange(_uri,_contentObserver,_observerWantsSelfNotifications,_syncToNetwork,who);
                    reply.writeNoException();
                    return true;
                }

                // The two notification cases read the package name and then the tag, and return
                // only the header.
                case TRANSACTION_addNotification:{
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    String _tag = data.readString();
                    this.addNotification(pkg,_tag);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_removeNotification:{
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    String _tag = data.readString();
                    this.removeNotification(pkg,_tag);
                    reply.writeNoException();
                    return true;
                }
                // Only the package name is sent.
                case TRANSACTION_cancelAllNotification:{
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    this.cancelAllNotification(pkg);
                    reply.writeNoException();
                    return true;
                }


            }

            // Codes not handled above go to the Binder default, which handles the standard system
            // codes and otherwise returns false; the Proxy treats that false as the signal to try
            // the registered fallback.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client side: every method writes the descriptor token and its arguments into a
         * pooled Parcel, makes a blocking transact call with flag 0 on the remote binder, rethrows
         * any exception sent back, and reads the result. Both Parcels are recycled in a finally
         * block, including when the fallback path returns early.
         */
        private static class Proxy implements IAppManager {
            /**
             * The binder of the serving process; every call goes through it.
             */
            private IBinder remote;
            /**
             * The process-wide fallback set through Stub.setDefaultImpl; it is static, so one
             * value is shared by all Proxy instances.
             */
            public static IAppManager defaultImpl;
            Proxy(IBinder remote) {
                this.remote= remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Returns the local constant without a round trip, unlike an INTERFACE_TRANSACTION
             * query sent to the remote binder.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends the userId and package name and rebuilds the config from the reply only when
             * the presence flag is nonzero.
             */
            public AppConfig getAppConfig(int userId,String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AppConfig _result;
                try {
                    // The token must be the first thing written, because Stub.onTransact calls
                    // enforceInterface before reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);

                    // transact returns false when the remote side did not handle the code, for
                    // example a peer that was built without this method; only then, and only if a
                    // fallback is registered, is the call handed to the fallback.
                    if (!remote.transact(TRANSACTION_getAppConfig, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAppConfig(userId,packageName);
                    }
                    // readException consumes the header written by writeNoException, or rethrows
                    // the exception reported by the remote side, so it has to come before any
                    // result read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = AppConfig.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Recycling returns both Parcels to the pool; doing it in finally also covers
                    // a thrown RemoteException and the early fallback return.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Writes userId, the package name, and a 1 followed by the config, or a 0 for null;
             * the reply holds only the header.
             */
            public void updateAppConfig(int userId,String packageName,AppConfig appConfig) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(userId);
                    _data.writeString(packageName);
                    // A 1 flag followed by the fields, or a lone 0, is what the Stub's flag check
                    // expects; writing the object without the flag would make the Stub read the
                    // config's first int as the flag.
                    if ((appConfig != null)) {
                        _data.writeInt(1);
                        appConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_updateAppConfig, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateAppConfig(userId,packageName,appConfig);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }



            /**
             * Sends the job id and decodes a flagged DockerJobInfo using its own CREATOR.
             */
            public DockerJobInfo findDockerJob(int jobId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DockerJobInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(jobId);

                    if (!remote.transact(TRANSACTION_findDockerJob, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().findDockerJob(jobId);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = DockerJobInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the token as a binder, then the flagged job, and reads a raw int back.
             */
            public int schedule(IBinder token, JobInfo job ) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((job != null)) {
                        _data.writeInt(1);
                        job.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_schedule, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().schedule(token,job);
                    }
                    _reply.readException();
                     _result = _reply.readInt();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The three settings methods send userId, type and name, and setSettingValue adds the
             * value string after the name.
             */
            public void removeSettingKey(int userId, int type, String name) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeInt(type);
                    data.writeString(name);
                    if (!remote.transact(TRANSACTION_removeSettingKey, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeSettingKey(userId,type,name);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            public void setSettingValue(int userId, int type, String name, String value) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeInt(type);
                    data.writeString(name);
                    data.writeString(value);
                    if (!remote.transact(TRANSACTION_setSettingValue, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSettingValue(userId,type,name,value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The result is read with readString, so a null written by the Stub comes back as
             * null.
             */
            public String getSettingsValue(int userId, int type,String name) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeInt(type);
                    data.writeString(name);

                    if (!remote.transact(TRANSACTION_getSettingsValue, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSettingsValue(userId,type,name);
                    }
                    reply.readException();

                    _result = reply.readString();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends userId and jobId as two ints and expects only the header in return.
             */
            @Override
            public void cancel(int userId, int jobId  ) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeInt(jobId);
                    if (!remote.transact(TRANSACTION_cancel, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancel(userId,jobId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Sends only the token.
             */
            @Override
            public void cancelAll(IBinder token ) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if (!remote.transact(TRANSACTION_cancelAll, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancelAll(token);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * createTypedArrayList rebuilds each element with JobInfo.CREATOR, and gives null when
             * the Stub wrote a null list.
             */
            @Override
            public List<JobInfo> getAllPendingJobs(IBinder token ) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<JobInfo>_result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);

                    if (!remote.transact(TRANSACTION_getAllPendingJobs, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAllPendingJobs(token);
                    }
                    reply.readException();
                    _result = reply.createTypedArrayList(JobInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends the token and job id and decodes a flagged JobInfo; a 0 flag yields null.
             */
            @Override
            public JobInfo getPendingJob(IBinder token , int jobId  ) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                JobInfo _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    data.writeInt(jobId);

                    if (!remote.transact(TRANSACTION_getPendingJob, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPendingJob(token,jobId);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = JobInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes the job and the work bundle each behind its own flag, so for example a
             * non-null job with a null bundle is sent as token, 1, the job's bytes, 0.
             */
            @Override
            public int enqueue(IBinder token , JobInfo job, Bundle workItem ) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((job != null)) {
                        data.writeInt(1);
                        job.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if ((workItem != null)) {
                        data.writeInt(1);
                        workItem.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_enqueue, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().enqueue(token,job,workItem);
                    }
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * The field order here, token, flagged account, authority, flagged extras, must match
             * the TRANSACTION_requestSync case exactly.
             */
            @Override
            public boolean requestSync(IBinder token ,Account account, String authority,
                                       Bundle extras) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(authority);
                    if ((extras != null)) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_requestSync, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().requestSync(token,account,authority,extras);
                    }
                    reply.readException();
                    // A reply int of 0 becomes false and any other value true.
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends the token and a flagged SyncRequest and decodes a boolean reply.
             */
            @Override
            public boolean sync(IBinder token , SyncRequest request) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((request != null)) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_sync, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().sync(token,request);
                    }
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            /**
             * Sends the token, the flagged account and the authority, with no extras field.
             */
            @Override
            public boolean cancelSync(IBinder token ,Account account, String authority) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(authority);
                    if (!remote.transact(TRANSACTION_cancelSync, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().cancelSync(token,account,authority);
                    }
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            /**
             * Same layout as sync: the token and then a flagged SyncRequest.
             */
            @Override
            public boolean cancelRequest(IBinder token ,SyncRequest request) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((request != null)) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_cancelRequest, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().cancelRequest(token,request);
                    }
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends the token, the flagged account and the provider name, and reads back a
             * boolean.
             */
            @Override
            public boolean getSyncAutomatically(IBinder token ,Account account, String providerName) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(providerName);
                    if (!remote.transact(TRANSACTION_getSyncAutomatically, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSyncAutomatically(token,account,providerName);
                    }
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            /**
             * The boolean is written last as 1 or 0, after the provider name.
             */
            @Override
            public void setSyncAutomatically(IBinder token ,Account account, String providerName, boolean sync) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(providerName);
                    data.writeInt(((sync) ? (1) : (0)));
                    if (!remote.transact(TRANSACTION_setSyncAutomatically, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSyncAutomatically(token,account,providerName,sync);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * The reply is decoded with PeriodicSync.CREATOR, so a null list from the Stub comes
             * back as null.
             */
            @Override
            public List<PeriodicSync> getPeriodicSyncs(IBinder token,Account account, String providerName) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<PeriodicSync> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(providerName);
                    if (!remote.transact(TRANSACTION_getPeriodicSyncs, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPeriodicSyncs(token,account,providerName);
                    }
                    reply.readException();
                    _result = reply.createTypedArrayList(PeriodicSync.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            /**
             * The poll frequency goes last as a long, after the flagged extras.
             */
            @Override
            public void addPeriodicSync(IBinder token,Account account, String providerName, Bundle extras,
                                        long pollFrequency) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(providerName);
                    if ((extras != null)) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeLong(pollFrequency);
                    if (!remote.transact(TRANSACTION_addPeriodicSync, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addPeriodicSync(token,account,providerName,extras,pollFrequency);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Same as addPeriodicSync without the frequency, so the Stub case for removal must not
             * read a trailing long.
             */
            @Override
            public void removePeriodicSync(IBinder token,Account account, String providerName, Bundle extras) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(providerName);
                    if ((extras != null)) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_removePeriodicSync, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removePeriodicSync(token,account,providerName,extras);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the reply int without converting it, so for example -1 from the
             * implementation reaches the caller as -1.
             */
            @Override
            public int getIsSyncable(IBinder token,Account account, String providerName) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(providerName);
                    if (!remote.transact(TRANSACTION_getIsSyncable, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getIsSyncable(token,account,providerName);
                    }
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            /**
             * The syncable value is sent as a raw int, and the reply is read as a boolean; a reply
             * int of 2 would read as true.
             */
            @Override
            public boolean setIsSyncable(IBinder token,Account account, String providerName, int syncable) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(providerName);
                    data.writeInt(syncable);
                    if (!remote.transact(TRANSACTION_setIsSyncable, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setIsSyncable(token,account,providerName,syncable);
                    }
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            /**
             * The isSyncActive and isSyncPending methods share one layout and differ only in
             * transaction code.
             */
            @Override
            public boolean isSyncActive(IBinder token,Account account, String authority) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(authority);
                    if (!remote.transact(TRANSACTION_isSyncActive, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSyncActive(token,account,authority);
                    }
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            @Override
            public boolean isSyncPending(IBinder token,Account account, String authority) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if ((account != null)) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(authority);
                    if (!remote.transact(TRANSACTION_isSyncPending, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSyncPending(token,account,authority);
                    }
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the token; the list elements are rebuilt from their type tags.
             */
            @Override
            public List getCurrentSyncs(IBinder token) throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);

                    if (!remote.transact(TRANSACTION_getCurrentSyncs, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCurrentSyncs(token);
                    }
                    _reply.readException();

                    // The Proxy's own class loader is used to resolve any Parcelable element
                    // classes named in the reply, so those classes must be visible to it.
                    _result = _reply.readArrayList(getClass().getClassLoader());

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the token, the raw mask and the callback's binder, in that order.
             */
            public void addStatusChangeListener(IBinder token,final int mask, ISyncStatusObserver callback) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    data.writeInt(mask);
                    // Only the binder of the callback crosses the boundary; a null callback is
                    // sent as a null binder, which the Stub turns back into null.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    if (!remote.transact(TRANSACTION_addStatusChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addStatusChangeListener(token,mask,callback);
                        return ;
                    }
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return;
            }
            /**
             * Sends the token and the callback binder, matching the Stub's read order.
             */
            @Override
            public void removeStatusChangeListener(IBinder token ,ISyncStatusObserver callback) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    if (!remote.transact(TRANSACTION_removeStatusChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeStatusChangeListener(token,callback);
                        return ;
                    }
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return;
            }
            /**
             * The flag is sent as 1 or 0 after the token.
             */
            public void setMasterSyncAutomatically(IBinder token, boolean flag) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    data.writeInt(((flag) ? (1) : (0)));
                    if (!remote.transact(TRANSACTION_setMasterSyncAutomatically, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setMasterSyncAutomatically(token,flag);
                        return ;
                    }
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return;
            }



            /**
             * Sends the token and reads back a boolean encoded as an int.
             */
            @Override
            public boolean getMasterSyncAutomatically(IBinder token) throws RemoteException{
                boolean _result;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    if (!remote.transact(TRANSACTION_getMasterSyncAutomatically, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getMasterSyncAutomatically(token);
                    }
                    reply.readException();

                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;


            }
            /**
             * createStringArray reads the length and strings written by writeStringArray,
             * returning null for a length of -1.
             */
            @Override
            public String[] getSyncAdapterPackagesForAuthorityAsUser(IBinder token ,String authority) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String[] _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    data.writeString(authority);
                    if (!remote.transact(TRANSACTION_getSyncAdapterPackagesForAuthorityAsUser, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSyncAdapterPackagesForAuthorityAsUser(token,authority);
                    }
                    reply.readException();
                    _result = reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the observer's binder; a null observer goes as a null binder.
             */
            @Override
            public void unregisterContentObserver(IContentObserver contentObserver)
                    throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((contentObserver != null)) ? (contentObserver.asBinder()) : (null)));
                    if (!remote.transact(TRANSACTION_unregisterContentObserver, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unregisterContentObserver(contentObserver);
                        return ;
                    }
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return;
            }
            /**
             * Writes the flagged uri, the descendants flag, the observer binder and then who, in
             * the order the TRANSACTION_registerContentObserver case reads them.
             */
            @Override
            public void registerContentObserver(Uri uri, boolean notifyForDescendants,
                                                IContentObserver contentObserver, IBinder who)
                    throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((uri != null)) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(((notifyForDescendants) ? (1) : (0)));
                    data.writeStrongBinder((((contentObserver != null)) ? (contentObserver.asBinder()) : (null)));

                    // who is written as a binder reference, and the server gets back the same
                    // reference the caller holds.
                    data.writeStrongBinder(who);

                    if (!remote.transact(TRANSACTION_registerContentObserver, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerContentObserver(uri,notifyForDescendants,contentObserver,who);
                        return ;
                    }
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return;

            }
            /**
             * Writes the flagged uri, the observer binder, the two booleans as ints and then who;
             * the booleans come after the observer here, unlike in registerContentObserver.
             */
            @Override
            public void notifyChange(Uri uri, IContentObserver contentObserver,boolean observerWantsSelfNotifications, boolean syncToNetwork,IBinder who) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((uri != null)) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((((contentObserver != null)) ? (contentObserver.asBinder()) : (null)));
                    data.writeInt(((observerWantsSelfNotifications) ? (1) : (0)));
                    data.writeInt(((syncToNetwork) ? (1) : (0)));
                    data.writeStrongBinder(who);
                    if (!remote.transact(TRANSACTION_notifyChange, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyChange(uri,contentObserver,observerWantsSelfNotifications,syncToNetwork,who);
                        return ;
                    }
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return;
            }

            /**
             * Sends the package name and decodes the reply int as a boolean.
             */
            public boolean areNotificationsEnabledForPackage(String pkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);

                    if (!remote.transact(TRANSACTION_areNotificationsEnabledForPackage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().areNotificationsEnabledForPackage(pkg);
                    }
                        _reply.readException();
                        _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * The enabled flag is written as 1 or 0 after the package name.
             */
            public void setNotificationsEnabledForPackage(String pkg, boolean enabled)
                    throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeInt(enabled?1:0);
                    if (!remote.transact(TRANSACTION_setNotificationsEnabledForPackage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setNotificationsEnabledForPackage(pkg, enabled);
                        return ;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
            /**
             * The addNotification and removeNotification methods send the package name and then
             * the tag, and expect only the header back.
             */
            public void addNotification(String pkg, String tag)
                    throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeString(tag);
                    if (!remote.transact(TRANSACTION_addNotification, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addNotification(pkg,tag);
                        return ;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void removeNotification(String pkg, String tag)
                    throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeString(tag);
                    if (!remote.transact(TRANSACTION_removeNotification, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeNotification(pkg,tag);
                        return ;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
            /**
             * Sends only the package name.
             */
            public void cancelAllNotification(String pkg)
                    throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    if (!remote.transact(TRANSACTION_cancelAllNotification, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancelAllNotification(pkg);
                        return ;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * Registers the fallback used by every Proxy when the remote side does not handle a code.
         * A second registration throws IllegalStateException once a fallback is set, and passing
         * null returns false without changing anything, so the first non-null value stays for the
         * life of the process.
         */
        public static boolean setDefaultImpl(IAppManager impl) {
            if (Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the registered fallback, or null if none was set; each Proxy method checks it
         * only after transact returns false.
         */
        public static IAppManager getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }
    }

    /**
     * A no-op implementation suitable for setDefaultImpl: object-returning methods give null,
     * boolean ones false, int ones 0, and void ones do nothing. Callers falling back to it
     * therefore see empty or negative answers rather than exceptions.
     */
    class Default implements IAppManager {
        @Override
        public AppConfig getAppConfig(int userId, String packageName) throws RemoteException {
            // A null config from here reaches the caller directly, because the fallback is called
            // locally and no presence flag is involved.
            return null;
        }

        @Override
        public void updateAppConfig(int userId, String packageName, AppConfig appConfig) throws RemoteException {
        }

        @Override
        public DockerJobInfo findDockerJob(int jobId) throws RemoteException {
            return null;
        }

        @Override
        public int schedule(IBinder token, JobInfo job) throws RemoteException {
            // Returns 0 for every job, so a caller cannot tell a fallback result from an
            // implementation that returns 0.
            return 0;
        }

        @Override
        public void removeSettingKey(int userId, int type, String name) throws RemoteException {
        }

        @Override
        public void setSettingValue(int userId, int type, String name, String value) throws RemoteException {
        }

        @Override
        public String getSettingsValue(int userId, int type, String name) throws RemoteException {
            return null;
        }

        @Override
        public void cancel(int userId, int jobId) throws RemoteException {
        }

        @Override
        public void cancelAll(IBinder token) throws RemoteException {
        }

        @Override
        public List<JobInfo> getAllPendingJobs(IBinder token) throws RemoteException {
            // Returns null rather than an empty list, so callers on the fallback path must handle
            // a null list.
            return null;
        }

        @Override
        public JobInfo getPendingJob(IBinder token, int jobId) throws RemoteException {
            return null;
        }

        @Override
        public int enqueue(IBinder token, JobInfo job, Bundle workItem) throws RemoteException {
            // Returns 0, the same neutral value used by schedule.
            return 0;
        }

        @Override
        public boolean requestSync(IBinder token, Account account, String authority, Bundle extras) throws RemoteException {
            return false;
        }

        @Override
        public boolean sync(IBinder token, SyncRequest request) throws RemoteException {
            return false;
        }

        @Override
        public boolean cancelSync(IBinder token, Account account, String authority) throws RemoteException {
            return false;
        }

        @Override
        public boolean cancelRequest(IBinder token, SyncRequest request) throws RemoteException {
            return false;
        }

        @Override
        public boolean getSyncAutomatically(IBinder token, Account account, String providerName) throws RemoteException {
            return false;
        }

        @Override
        public void setSyncAutomatically(IBinder token, Account account, String providerName, boolean sync) throws RemoteException {
        }

        @Override
        public List<PeriodicSync> getPeriodicSyncs(IBinder token, Account account, String providerName) throws RemoteException {
            return null;
        }

        @Override
        public void addPeriodicSync(IBinder token, Account account, String providerName, Bundle extras,
                                    long pollFrequency) throws RemoteException {
        }

        @Override
        public void removePeriodicSync(IBinder token, Account account, String providerName, Bundle extras) throws RemoteException {
        }

        @Override
        public int getIsSyncable(IBinder token, Account account, String providerName) throws RemoteException {
            // Returns 0 for every account and provider.
            return 0;
        }

        @Override
        public boolean setIsSyncable(IBinder token, Account account, String providerName, int syncable) throws RemoteException {
            return false;
        }

        @Override
        public boolean isSyncActive(IBinder token, Account account, String authority) throws RemoteException {
            return false;
        }

        @Override
        public boolean isSyncPending(IBinder token, Account account, String authority) throws RemoteException {
            return false;
        }

        @Override
        public List getCurrentSyncs(IBinder token) throws RemoteException {
            // Returns null, the same as the other list-returning fallbacks here.
            return null;
        }

        @Override
        public void addStatusChangeListener(IBinder token, int mask, ISyncStatusObserver callback) throws RemoteException {
        }

        @Override
        public void removeStatusChangeListener(IBinder token, ISyncStatusObserver callback) throws RemoteException {
        }

        @Override
        public void setMasterSyncAutomatically(IBinder token, boolean flag) throws RemoteException {
        }

        @Override
        public boolean getMasterSyncAutomatically(IBinder token) throws RemoteException {
            return false;
        }

        @Override
        public String[] getSyncAdapterPackagesForAuthorityAsUser(IBinder token, String authority) throws RemoteException {
            // Returns null rather than an empty array.
            return null;
        }

        @Override
        public void unregisterContentObserver(IContentObserver contentObserver) throws RemoteException {
        }

        @Override
        public void registerContentObserver(Uri uri, boolean notifyForDescendants,
                                            IContentObserver contentObserver, IBinder token) throws RemoteException {
        }

        @Override
        public void notifyChange(Uri uri, IContentObserver contentObserver, boolean observerWantsSelfNotifications,
                                 boolean syncToNetwork, IBinder token) throws RemoteException {
        }

        @Override
        public boolean areNotificationsEnabledForPackage(String pkg) throws RemoteException {
            return false;
        }

        @Override
        public void setNotificationsEnabledForPackage(String pkg, boolean enabled) throws RemoteException {
        }

        @Override
        public void addNotification(String pkg, String tag) throws RemoteException {
        }

        @Override
        public void removeNotification(String pkg, String tag) throws RemoteException {
        }

        @Override
        public void cancelAllNotification(String pkg) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Default has no binder behind it, so it returns null here; passing it where a binder
            // is needed, such as writeStrongBinder, would send a null reference.
            return null;
        }
    }
}
