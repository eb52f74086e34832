package com.talvedor.vms.handler.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.talvedor.app.context.MinaPackageManager;
import java.util.List;

/**
 * Binder contract of the package manager (component resolution and lookups for the clones) between
 * a client and the core process. The Proxy implements MinaPackageManager, which SystemService casts it to.
 */
public interface IPackageManager extends IInterface, MinaPackageManager {
    /**
     * Base class for the receiving implementation. A subclass supplies the interface methods, and
     * onTransact unpacks each request and calls them.
     */
    public static abstract class Stub extends Binder implements IPackageManager {
        private static final String DESCRIPTOR = "com.talvedor.vms.handler.pm.IPackageManager";
        /**
         * These numbers, not the order of the declarations, identify each call on the wire. Add new
         * calls at the end with a fresh offset.
         */
        static final int TRANSACTION_checkPermission = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPermissionInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getActivityInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getReceiverInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_resolveService = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getServiceInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_queryIntentServices = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_resolveIntent = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_queryIntentActivities = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_queryIntentReceivers = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getComponentEnabledSetting = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setComponentEnabledSetting = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getProviderInfo = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_activitySupportsIntent = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_resolveContentProvider = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getPackageInstaller = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getPermissionGroupInfo = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getDangrousPermissions = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_queryContentProviders = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_queryIntentContentProviders = IBinder.FIRST_CALL_TRANSACTION + 19;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into an IPackageManager. A binder of this process gives the Stub itself, so
         * calls go straight to it with no parceling; any other binder is wrapped in a Proxy.
         */
        public static IPackageManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin != null && iin instanceof IPackageManager) ? (IPackageManager) iin : new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads the arguments in exactly the order the matching Proxy method wrote them.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_checkPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    String _permName = data.readString();
                    String _pkgName = data.readString();
                    int _userId = data.readInt();
                    int _result = this.checkPermission(_permName, _pkgName, _userId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPermissionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _permISSION_BIND_CONFIGURATION = data.readString();
                    int _permissionInfoFlagMetaData = data.readInt();
                    PermissionInfo _result = this.getPermissionInfo(_permISSION_BIND_CONFIGURATION, _permissionInfoFlagMetaData);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getActivityInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentName _component = null;
                    // Only a non-zero marker is followed by a ComponentName.
                    if ((0 != data.readInt())) {
                        _component = ComponentName.CREATOR.createFromParcel(data);
                    }
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    ActivityInfo _result = this.getActivityInfo(_component, _flags, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getReceiverInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentName _component = null;
                    // Only a non-zero marker is followed by a ComponentName.
                    if ((0 != data.readInt())) {
                        _component = ComponentName.CREATOR.createFromParcel(data);
                    }
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    ActivityInfo _result = this.getReceiverInfo(_component, _flags, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_resolveService: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent _intent = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != data.readInt())) {
                        _intent = Intent.CREATOR.createFromParcel(data);
                    }
                    String _resolvedType = data.readString();
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    ResolveInfo _result = this.resolveService(_intent, _resolvedType, _flags, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getServiceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentName _component = null;
                    // Only a non-zero marker is followed by a ComponentName.
                    if ((0 != data.readInt())) {
                        _component = ComponentName.CREATOR.createFromParcel(data);
                    }
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    ServiceInfo _result = this.getServiceInfo(_component, _flags, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryIntentServices: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent _intent = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != data.readInt())) {
                        _intent = Intent.CREATOR.createFromParcel(data);
                    }
                    String _resolvedType = data.readString();
                    long _resolveFlags = data.readLong();
                    int _userId = data.readInt();
                    List<ResolveInfo> _result = this.queryIntentServices(_intent, _resolvedType, _resolveFlags, _userId);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_resolveIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent _intent = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != data.readInt())) {
                        _intent = Intent.CREATOR.createFromParcel(data);
                    }
                    String _resolvedType = data.readString();
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    ResolveInfo _result = this.resolveIntent(_intent, _resolvedType, _flags, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryIntentActivities: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent _intent = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != data.readInt())) {
                        _intent = Intent.CREATOR.createFromParcel(data);
                    }
                    String _resolvedType = data.readString();
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    List<ResolveInfo> _result = this.queryIntentActivities(_intent, _resolvedType, _flags, _userId);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_queryIntentReceivers: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent _intent = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != data.readInt())) {
                        _intent = Intent.CREATOR.createFromParcel(data);
                    }
                    String _resolvedType = data.readString();
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    List<ResolveInfo> _result = this.queryIntentReceivers(_intent, _resolvedType, _flags, _userId);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getComponentEnabledSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentName _component = null;
                    // Only a non-zero marker is followed by a ComponentName.
                    if ((0 != data.readInt())) {
                        _component = ComponentName.CREATOR.createFromParcel(data);
                    }
                    int _id = data.readInt();
                    int _result = this.getComponentEnabledSetting(_component, _id);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setComponentEnabledSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentName _team = null;
                    // Only a non-zero marker is followed by a ComponentName.
                    if ((0 != data.readInt())) {
                        _team = ComponentName.CREATOR.createFromParcel(data);
                    }
                    int _x = data.readInt();
                    long _i = data.readLong();
                    int _userId = data.readInt();
                    this.setComponentEnabledSetting(_team, _x, _i, _userId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProviderInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentName _component = null;
                    // Only a non-zero marker is followed by a ComponentName.
                    if ((0 != data.readInt())) {
                        _component = ComponentName.CREATOR.createFromParcel(data);
                    }
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    ProviderInfo _result = this.getProviderInfo(_component, _flags, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_activitySupportsIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentName _component = null;
                    // Only a non-zero marker is followed by a ComponentName.
                    if ((0 != data.readInt())) {
                        _component = ComponentName.CREATOR.createFromParcel(data);
                    }
                    Intent _intent = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != data.readInt())) {
                        _intent = Intent.CREATOR.createFromParcel(data);
                    }
                    String _host = data.readString();
                    boolean _result = this.activitySupportsIntent(_component, _intent, _host);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_resolveContentProvider: {
                    data.enforceInterface(DESCRIPTOR);
                    String _auth = data.readString();
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    ProviderInfo _result = this.resolveContentProvider(_auth, _flags, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPackageInstaller: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getPackageInstaller();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getPermissionGroupInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _name = data.readString();
                    long _groupInfoFlags = data.readLong();
                    PermissionGroupInfo _result = this.getPermissionGroupInfo(_name, _groupInfoFlags);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getDangrousPermissions: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    String[] _result = this.getDangrousPermissions(_packageName);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_queryContentProviders: {
                    data.enforceInterface(DESCRIPTOR);
                    String _processName = data.readString();
                    int _uid = data.readInt();
                    long _flags = data.readLong();
                    List<ProviderInfo> _result = this.queryContentProviders(_processName, _uid, _flags);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_queryIntentContentProviders: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent _intent = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != data.readInt())) {
                        _intent = Intent.CREATOR.createFromParcel(data);
                    }
                    String _resolvedType = data.readString();
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    List<ResolveInfo> _result = this.queryIntentContentProviders(_intent, _resolvedType, _flags, _userId);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPackageManager {
            public static IPackageManager defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int checkPermission(String permName, String pkgName, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(permName);
                    _data.writeString(pkgName);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_checkPermission, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkPermission(permName, pkgName, userId);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public PermissionInfo getPermissionInfo(String permISSION_BIND_CONFIGURATION, int permissionInfoFlagMetaData) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PermissionInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(permISSION_BIND_CONFIGURATION);
                    _data.writeInt(permissionInfoFlagMetaData);
                    if (!remote.transact(TRANSACTION_getPermissionInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPermissionInfo(permISSION_BIND_CONFIGURATION, permissionInfoFlagMetaData);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a PermissionInfo.
                    if ((0 != _reply.readInt())) {
                        _result = PermissionInfo.CREATOR.createFromParcel(_reply);
                    }
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ActivityInfo getActivityInfo(ComponentName component, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ActivityInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((component != null)) {
                        _data.writeInt(1);
                        component.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getActivityInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getActivityInfo(component, flags, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ActivityInfo.
                    if ((0 != _reply.readInt())) {
                        _result = ActivityInfo.CREATOR.createFromParcel(_reply);
                    }
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ActivityInfo getReceiverInfo(ComponentName component, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ActivityInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((component != null)) {
                        _data.writeInt(1);
                        component.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getReceiverInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getReceiverInfo(component, flags, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ActivityInfo.
                    if ((0 != _reply.readInt())) {
                        _result = ActivityInfo.CREATOR.createFromParcel(_reply);
                    }
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ResolveInfo resolveService(Intent intent, String resolvedType, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ResolveInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(resolvedType);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_resolveService, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().resolveService(intent, resolvedType, flags, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ResolveInfo.
                    if ((0 != _reply.readInt())) {
                        _result = ResolveInfo.CREATOR.createFromParcel(_reply);
                    }
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ServiceInfo getServiceInfo(ComponentName component, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ServiceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((component != null)) {
                        _data.writeInt(1);
                        component.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getServiceInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceInfo(component, flags, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ServiceInfo.
                    if ((0 != _reply.readInt())) {
                        _result = ServiceInfo.CREATOR.createFromParcel(_reply);
                    }
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, long resolveFlags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ResolveInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(resolvedType);
                    _data.writeLong(resolveFlags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_queryIntentServices, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryIntentServices(intent, resolvedType, resolveFlags, userId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ResolveInfo.CREATOR);
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ResolveInfo resolveIntent(Intent intent, String resolvedType, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ResolveInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(resolvedType);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_resolveIntent, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().resolveIntent(intent, resolvedType, flags, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ResolveInfo.
                    if ((0 != _reply.readInt())) {
                        _result = ResolveInfo.CREATOR.createFromParcel(_reply);
                    }
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ResolveInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(resolvedType);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_queryIntentActivities, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryIntentActivities(intent, resolvedType, flags, userId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ResolveInfo.CREATOR);
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ResolveInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(resolvedType);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_queryIntentReceivers, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryIntentReceivers(intent, resolvedType, flags, userId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ResolveInfo.CREATOR);
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getComponentEnabledSetting(ComponentName component, int id) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((component != null)) {
                        _data.writeInt(1);
                        component.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(id);
                    if (!remote.transact(TRANSACTION_getComponentEnabledSetting, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getComponentEnabledSetting(component, id);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setComponentEnabledSetting(ComponentName team, int x, long i, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((team != null)) {
                        _data.writeInt(1);
                        team.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(x);
                    _data.writeLong(i);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_setComponentEnabledSetting, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setComponentEnabledSetting(team, x, i, userId);
                        return;
                    }
                    _reply.readException();
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ProviderInfo getProviderInfo(ComponentName component, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ProviderInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((component != null)) {
                        _data.writeInt(1);
                        component.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getProviderInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProviderInfo(component, flags, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ProviderInfo.
                    if ((0 != _reply.readInt())) {
                        _result = ProviderInfo.CREATOR.createFromParcel(_reply);
                    }
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean activitySupportsIntent(ComponentName component, Intent intent, String host) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((component != null)) {
                        _data.writeInt(1);
                        component.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(host);
                    if (!remote.transact(TRANSACTION_activitySupportsIntent, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().activitySupportsIntent(component, intent, host);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ProviderInfo resolveContentProvider(String auth, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ProviderInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(auth);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_resolveContentProvider, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().resolveContentProvider(auth, flags, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ProviderInfo.
                    if ((0 != _reply.readInt())) {
                        _result = ProviderInfo.CREATOR.createFromParcel(_reply);
                    }
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getPackageInstaller() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_getPackageInstaller, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPackageInstaller();
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public PermissionGroupInfo getPermissionGroupInfo(String name, long groupInfoFlags) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PermissionGroupInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeLong(groupInfoFlags);
                    if (!remote.transact(TRANSACTION_getPermissionGroupInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPermissionGroupInfo(name, groupInfoFlags);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a PermissionGroupInfo.
                    if ((0 != _reply.readInt())) {
                        _result = PermissionGroupInfo.CREATOR.createFromParcel(_reply);
                    }
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String[] getDangrousPermissions(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    if (!remote.transact(TRANSACTION_getDangrousPermissions, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDangrousPermissions(packageName);
                    }
                    _reply.readException();
                    _result = _reply.createStringArray();
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<ProviderInfo> queryContentProviders(String processName, int uid, long flags) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ProviderInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processName);
                    _data.writeInt(uid);
                    _data.writeLong(flags);
                    if (!remote.transact(TRANSACTION_queryContentProviders, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryContentProviders(processName, uid, flags);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ProviderInfo.CREATOR);
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<ResolveInfo> queryIntentContentProviders(Intent intent, String resolvedType, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ResolveInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(resolvedType);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_queryIntentContentProviders, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryIntentContentProviders(intent, resolvedType, flags, userId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ResolveInfo.CREATOR);
                } catch (RemoteException e) {
                    // The Mina interface declares no RemoteException, so a dead peer surfaces unchecked.
                    throw new RuntimeException(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Installs the process-wide fallback for unhandled calls. It can be set only once.
         */
        public static boolean setDefaultImpl(IPackageManager impl) {
            if (Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPackageManager getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }
    }

    /**
     * No-op implementation: calls that return a value give null, 0 or false.
     */
    class Default implements IPackageManager {
        @Override
        public int checkPermission(String permName, String pkgName, int userId) {
            return 0;
        }

        @Override
        public PermissionInfo getPermissionInfo(String permISSION_BIND_CONFIGURATION, int permissionInfoFlagMetaData) {
            return null;
        }

        @Override
        public ActivityInfo getActivityInfo(ComponentName component, long flags, int userId) {
            return null;
        }

        @Override
        public ActivityInfo getReceiverInfo(ComponentName component, long flags, int userId) {
            return null;
        }

        @Override
        public ResolveInfo resolveService(Intent intent, String resolvedType, long flags, int userId) {
            return null;
        }

        @Override
        public ServiceInfo getServiceInfo(ComponentName component, long flags, int userId) {
            return null;
        }

        @Override
        public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, long resolveFlags, int userId) {
            return null;
        }

        @Override
        public ResolveInfo resolveIntent(Intent intent, String resolvedType, long flags, int userId) {
            return null;
        }

        @Override
        public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, long flags, int userId) {
            return null;
        }

        @Override
        public List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, long flags, int userId) {
            return null;
        }

        @Override
        public int getComponentEnabledSetting(ComponentName component, int id) {
            return 0;
        }

        @Override
        public void setComponentEnabledSetting(ComponentName team, int x, long i, int userId) {
        }

        @Override
        public ProviderInfo getProviderInfo(ComponentName component, long flags, int userId) {
            return null;
        }

        @Override
        public boolean activitySupportsIntent(ComponentName component, Intent intent, String host) {
            return false;
        }

        @Override
        public ProviderInfo resolveContentProvider(String auth, long flags, int userId) {
            return null;
        }

        @Override
        public IBinder getPackageInstaller() {
            return null;
        }

        @Override
        public PermissionGroupInfo getPermissionGroupInfo(String name, long groupInfoFlags) {
            return null;
        }

        @Override
        public String[] getDangrousPermissions(String packageName) {
            return null;
        }

        @Override
        public List<ProviderInfo> queryContentProviders(String processName, int uid, long flags) {
            return null;
        }

        @Override
        public List<ResolveInfo> queryIntentContentProviders(Intent intent, String resolvedType, long flags, int userId) {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
