package com.talvedor.vms.handler.pm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.talvedor.DockerAppInfo;
import com.talvedor.app.context.MinaPackageProcess;
import com.talvedor.vms.handler.pm.BroadcastFilters;
import java.util.List;

/**
 * Binder contract of the package process (install, uninstall, list and query the clones) between
 * a client and the core process. The Proxy implements MinaPackageProcess, which SystemService casts it to.
 */
public interface IPackageProcess extends IInterface, MinaPackageProcess {
    /**
     * Base class for the receiving implementation. A subclass supplies the interface methods, and
     * onTransact unpacks each request and calls them.
     */
    public static abstract class Stub extends Binder implements IPackageProcess {
        private static final String DESCRIPTOR = "com.talvedor.vms.handler.pm.IPackageProcess";
        /**
         * These numbers, not the order of the declarations, identify each call on the wire. Add new
         * calls at the end with a fresh offset.
         */
        static final int TRANSACTION_getAppId = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getInstallDockerApps = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setAppProcessName = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getAppProcessName = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getPackagesForUid = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_installPackage = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_uninstallPackage = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_uninstallPackageAsUser = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getApplicationInfo = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_userExists = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isRunOnPlugin = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getInstalledApplications = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getInstalledPackages = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getReceiverInfos = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_checkSignatures = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getPackageInfo = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getNameForUid = IBinder.FIRST_CALL_TRANSACTION + 16;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into an IPackageProcess. A binder of this process gives the Stub itself, so
         * calls go straight to it with no parceling; any other binder is wrapped in a Proxy.
         */
        public static IPackageProcess asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin != null && iin instanceof IPackageProcess) ? (IPackageProcess) iin : new Proxy(obj);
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
                case TRANSACTION_getAppId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    int _result = this.getAppId(_packageName);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getInstallDockerApps: {
                    data.enforceInterface(DESCRIPTOR);
                    List<DockerAppInfo> _result = this.getInstallDockerApps();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setAppProcessName: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    String _packageName = data.readString();
                    String _processName = data.readString();
                    boolean _result = this.setAppProcessName(_uid, _packageName, _processName);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getAppProcessName: {
                    data.enforceInterface(DESCRIPTOR);
                    int _appId = data.readInt();
                    String _processName = data.readString();
                    String _result = this.getAppProcessName(_appId, _processName);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPackagesForUid: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    String[] _result = this.getPackagesForUid(_uid);
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_installPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    int _dockerId = data.readInt();
                    String _apkPath = data.readString();
                    boolean _fastInstall = (0 != data.readInt());
                    boolean _forAll = (0 != data.readInt());
                    int _result = this.installPackage(_packageName, _dockerId, _apkPath, _fastInstall, _forAll);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_uninstallPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    boolean _result = this.uninstallPackage(_packageName);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_uninstallPackageAsUser: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    int _userId = data.readInt();
                    boolean _result = this.uninstallPackageAsUser(_packageName, _userId);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getApplicationInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    ApplicationInfo _result = this.getApplicationInfo(_packageName, _flags, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_userExists: {
                    data.enforceInterface(DESCRIPTOR);
                    int _appId = data.readInt();
                    boolean _result = this.userExists(_appId);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isRunOnPlugin: {
                    data.enforceInterface(DESCRIPTOR);
                    String _appPackage = data.readString();
                    boolean _result = this.isRunOnPlugin(_appPackage);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getInstalledApplications: {
                    data.enforceInterface(DESCRIPTOR);
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    List<ApplicationInfo> _result = this.getInstalledApplications(_flags, _userId);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getInstalledPackages: {
                    data.enforceInterface(DESCRIPTOR);
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    List<PackageInfo> _result = this.getInstalledPackages(_flags, _userId);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getReceiverInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    String _appAction = data.readString();
                    String _packageName = data.readString();
                    int _flags = data.readInt();
                    List<BroadcastFilters> _result = this.getReceiverInfos(_appAction, _packageName, _flags);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_checkSignatures: {
                    data.enforceInterface(DESCRIPTOR);
                    String _pkgName = data.readString();
                    String _otherPkgName = data.readString();
                    int _result = this.checkSignatures(_pkgName, _otherPkgName);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPackageInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    long _flags = data.readLong();
                    int _userId = data.readInt();
                    PackageInfo _result = this.getPackageInfo(_packageName, _flags, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNameForUid: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    String _result = this.getNameForUid(_uid);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPackageProcess {
            public static IPackageProcess defaultImpl;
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
            public int getAppId(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    if (!remote.transact(TRANSACTION_getAppId, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAppId(packageName);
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
            public List<DockerAppInfo> getInstallDockerApps() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<DockerAppInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_getInstallDockerApps, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getInstallDockerApps();
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(DockerAppInfo.CREATOR);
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
            public boolean setAppProcessName(int uid, String packageName, String processName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeString(packageName);
                    _data.writeString(processName);
                    if (!remote.transact(TRANSACTION_setAppProcessName, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setAppProcessName(uid, packageName, processName);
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
            public String getAppProcessName(int appId, String processName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeString(processName);
                    if (!remote.transact(TRANSACTION_getAppProcessName, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAppProcessName(appId, processName);
                    }
                    _reply.readException();
                    _result = _reply.readString();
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
            public String[] getPackagesForUid(int uid) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    if (!remote.transact(TRANSACTION_getPackagesForUid, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPackagesForUid(uid);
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
            public int installPackage(String packageName, int dockerId, String apkPath, boolean fastInstall, boolean forAll) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(dockerId);
                    _data.writeString(apkPath);
                    _data.writeInt(((fastInstall) ? (1) : (0)));
                    _data.writeInt(((forAll) ? (1) : (0)));
                    if (!remote.transact(TRANSACTION_installPackage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().installPackage(packageName, dockerId, apkPath, fastInstall, forAll);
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
            public boolean uninstallPackage(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    if (!remote.transact(TRANSACTION_uninstallPackage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().uninstallPackage(packageName);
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
            public boolean uninstallPackageAsUser(String packageName, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_uninstallPackageAsUser, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().uninstallPackageAsUser(packageName, userId);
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
            public ApplicationInfo getApplicationInfo(String packageName, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ApplicationInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getApplicationInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getApplicationInfo(packageName, flags, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ApplicationInfo.
                    if ((0 != _reply.readInt())) {
                        _result = ApplicationInfo.CREATOR.createFromParcel(_reply);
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
            public boolean userExists(int appId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(appId);
                    if (!remote.transact(TRANSACTION_userExists, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().userExists(appId);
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
            public boolean isRunOnPlugin(String appPackage) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appPackage);
                    if (!remote.transact(TRANSACTION_isRunOnPlugin, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isRunOnPlugin(appPackage);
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
            public List<ApplicationInfo> getInstalledApplications(long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ApplicationInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getInstalledApplications, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getInstalledApplications(flags, userId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ApplicationInfo.CREATOR);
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
            public List<PackageInfo> getInstalledPackages(long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<PackageInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getInstalledPackages, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getInstalledPackages(flags, userId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(PackageInfo.CREATOR);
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
            public List<BroadcastFilters> getReceiverInfos(String appAction, String packageName, int flags) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<BroadcastFilters> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appAction);
                    _data.writeString(packageName);
                    _data.writeInt(flags);
                    if (!remote.transact(TRANSACTION_getReceiverInfos, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getReceiverInfos(appAction, packageName, flags);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(BroadcastFilters.CREATOR);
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
            public int checkSignatures(String pkgName, String otherPkgName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeString(otherPkgName);
                    if (!remote.transact(TRANSACTION_checkSignatures, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkSignatures(pkgName, otherPkgName);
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
            public PackageInfo getPackageInfo(String packageName, long flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PackageInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeLong(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getPackageInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPackageInfo(packageName, flags, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a PackageInfo.
                    if ((0 != _reply.readInt())) {
                        _result = PackageInfo.CREATOR.createFromParcel(_reply);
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
            public String getNameForUid(int uid) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    if (!remote.transact(TRANSACTION_getNameForUid, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getNameForUid(uid);
                    }
                    _reply.readException();
                    _result = _reply.readString();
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
        public static boolean setDefaultImpl(IPackageProcess impl) {
            if (Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPackageProcess getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }
    }

    /**
     * No-op implementation: calls that return a value give null, 0 or false.
     */
    class Default implements IPackageProcess {
        @Override
        public int getAppId(String packageName) {
            return 0;
        }

        @Override
        public List<DockerAppInfo> getInstallDockerApps() {
            return null;
        }

        @Override
        public boolean setAppProcessName(int uid, String packageName, String processName) {
            return false;
        }

        @Override
        public String getAppProcessName(int appId, String processName) {
            return null;
        }

        @Override
        public String[] getPackagesForUid(int uid) {
            return null;
        }

        @Override
        public int installPackage(String packageName, int dockerId, String apkPath, boolean fastInstall, boolean forAll) {
            return 0;
        }

        @Override
        public boolean uninstallPackage(String packageName) {
            return false;
        }

        @Override
        public boolean uninstallPackageAsUser(String packageName, int userId) {
            return false;
        }

        @Override
        public ApplicationInfo getApplicationInfo(String packageName, long flags, int userId) {
            return null;
        }

        @Override
        public boolean userExists(int appId) {
            return false;
        }

        @Override
        public boolean isRunOnPlugin(String appPackage) {
            return false;
        }

        @Override
        public List<ApplicationInfo> getInstalledApplications(long flags, int userId) {
            return null;
        }

        @Override
        public List<PackageInfo> getInstalledPackages(long flags, int userId) {
            return null;
        }

        @Override
        public List<BroadcastFilters> getReceiverInfos(String appAction, String packageName, int flags) {
            return null;
        }

        @Override
        public int checkSignatures(String pkgName, String otherPkgName) {
            return 0;
        }

        @Override
        public PackageInfo getPackageInfo(String packageName, long flags, int userId) {
            return null;
        }

        @Override
        public String getNameForUid(int uid) {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
