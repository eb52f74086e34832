package com.talvedor.vms.handler.pm.installer;

import android.content.pm.IPackageInstallerCallback;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the clones' package installer sessions (PackageInstallerHook routes the
 * platform PackageInstaller calls of a clone here).
 */
public interface IPackageInstaller extends IInterface {
    int createSession(PackageInstaller.SessionParams params, String installerPackageName, IBinder token) throws RemoteException;
    void updateSessionAppIcon(int sessionId, Bitmap appIcon) throws RemoteException;
    void updateSessionAppLabel(int sessionId, String appLabel) throws RemoteException;
    void abandonSession(int sessionId) throws RemoteException;
    IBinder openSession(int sessionId) throws RemoteException;
    PackageInstaller.SessionInfo getSessionInfo(int sessionId) throws RemoteException;
    List<PackageInstaller.SessionInfo> getAllSessions(int userId) throws RemoteException;
    List<PackageInstaller.SessionInfo> getMySessions(String installerPackageName, int userId) throws RemoteException;
    void registerCallback(IPackageInstallerCallback callback, int userId) throws RemoteException;
    void unregisterCallback(IPackageInstallerCallback callback) throws RemoteException;
    void setPermissionsResult(int sessionId, boolean accepted) throws RemoteException;

    /**
     * Base class for the receiving implementation. A subclass supplies the interface methods, and
     * onTransact unpacks each request and calls them.
     */
    public static abstract class Stub extends Binder implements IPackageInstaller {
        private static final String DESCRIPTOR = "com.talvedor.vms.handler.pm.installer.IPackageInstaller";
        /**
         * These numbers, not the order of the declarations, identify each call on the wire. Add new
         * calls at the end with a fresh offset.
         */
        static final int TRANSACTION_createSession = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_updateSessionAppIcon = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateSessionAppLabel = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_abandonSession = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_openSession = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getSessionInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getAllSessions = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getMySessions = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setPermissionsResult = IBinder.FIRST_CALL_TRANSACTION + 10;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into an IPackageInstaller. A binder of this process gives the Stub itself, so
         * calls go straight to it with no parceling; any other binder is wrapped in a Proxy.
         */
        public static IPackageInstaller asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin != null && iin instanceof IPackageInstaller) ? (IPackageInstaller) iin : new Proxy(obj);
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
                case TRANSACTION_createSession: {
                    data.enforceInterface(DESCRIPTOR);
                    PackageInstaller.SessionParams _params = null;
                    // Only a non-zero marker is followed by a PackageInstaller.SessionParams.
                    if ((0 != data.readInt())) {
                        _params = PackageInstaller.SessionParams.CREATOR.createFromParcel(data);
                    }
                    String _installerPackageName = data.readString();
                    IBinder _token = data.readStrongBinder();
                    int _result = this.createSession(_params, _installerPackageName, _token);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_updateSessionAppIcon: {
                    data.enforceInterface(DESCRIPTOR);
                    int _sessionId = data.readInt();
                    Bitmap _appIcon = null;
                    // Only a non-zero marker is followed by a Bitmap.
                    if ((0 != data.readInt())) {
                        _appIcon = Bitmap.CREATOR.createFromParcel(data);
                    }
                    this.updateSessionAppIcon(_sessionId, _appIcon);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateSessionAppLabel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _sessionId = data.readInt();
                    String _appLabel = data.readString();
                    this.updateSessionAppLabel(_sessionId, _appLabel);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_abandonSession: {
                    data.enforceInterface(DESCRIPTOR);
                    int _sessionId = data.readInt();
                    this.abandonSession(_sessionId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openSession: {
                    data.enforceInterface(DESCRIPTOR);
                    int _sessionId = data.readInt();
                    IBinder _result = this.openSession(_sessionId);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getSessionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _sessionId = data.readInt();
                    PackageInstaller.SessionInfo _result = this.getSessionInfo(_sessionId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAllSessions: {
                    data.enforceInterface(DESCRIPTOR);
                    int _userId = data.readInt();
                    List<PackageInstaller.SessionInfo> _result = this.getAllSessions(_userId);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getMySessions: {
                    data.enforceInterface(DESCRIPTOR);
                    String _installerPackageName = data.readString();
                    int _userId = data.readInt();
                    List<PackageInstaller.SessionInfo> _result = this.getMySessions(_installerPackageName, _userId);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IPackageInstallerCallback _callback = IPackageInstallerCallback.Stub.asInterface(data.readStrongBinder());
                    int _userId = data.readInt();
                    this.registerCallback(_callback, _userId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IPackageInstallerCallback _callback = IPackageInstallerCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPermissionsResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _sessionId = data.readInt();
                    boolean _accepted = (0 != data.readInt());
                    this.setPermissionsResult(_sessionId, _accepted);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPackageInstaller {
            public static IPackageInstaller defaultImpl;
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
            public int createSession(PackageInstaller.SessionParams params, String installerPackageName, IBinder token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((params != null)) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(installerPackageName);
                    _data.writeStrongBinder(token);
                    if (!remote.transact(TRANSACTION_createSession, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().createSession(params, installerPackageName, token);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateSessionAppIcon(int sessionId, Bitmap appIcon) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sessionId);
                    if ((appIcon != null)) {
                        _data.writeInt(1);
                        appIcon.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_updateSessionAppIcon, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateSessionAppIcon(sessionId, appIcon);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateSessionAppLabel(int sessionId, String appLabel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sessionId);
                    _data.writeString(appLabel);
                    if (!remote.transact(TRANSACTION_updateSessionAppLabel, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateSessionAppLabel(sessionId, appLabel);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void abandonSession(int sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sessionId);
                    if (!remote.transact(TRANSACTION_abandonSession, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().abandonSession(sessionId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder openSession(int sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sessionId);
                    if (!remote.transact(TRANSACTION_openSession, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().openSession(sessionId);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public PackageInstaller.SessionInfo getSessionInfo(int sessionId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PackageInstaller.SessionInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sessionId);
                    if (!remote.transact(TRANSACTION_getSessionInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSessionInfo(sessionId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a PackageInstaller.SessionInfo.
                    if ((0 != _reply.readInt())) {
                        _result = PackageInstaller.SessionInfo.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<PackageInstaller.SessionInfo> getAllSessions(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<PackageInstaller.SessionInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getAllSessions, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAllSessions(userId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(PackageInstaller.SessionInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<PackageInstaller.SessionInfo> getMySessions(String installerPackageName, int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<PackageInstaller.SessionInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(installerPackageName);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_getMySessions, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getMySessions(installerPackageName, userId);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(PackageInstaller.SessionInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(IPackageInstallerCallback callback, int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_registerCallback, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCallback(callback, userId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IPackageInstallerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    if (!remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unregisterCallback(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPermissionsResult(int sessionId, boolean accepted) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sessionId);
                    _data.writeInt(((accepted) ? (1) : (0)));
                    if (!remote.transact(TRANSACTION_setPermissionsResult, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setPermissionsResult(sessionId, accepted);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Installs the process-wide fallback for unhandled calls. It can be set only once.
         */
        public static boolean setDefaultImpl(IPackageInstaller impl) {
            if (Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPackageInstaller getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }
    }

    /**
     * No-op implementation: calls that return a value give null, 0 or false.
     */
    class Default implements IPackageInstaller {
        @Override
        public int createSession(PackageInstaller.SessionParams params, String installerPackageName, IBinder token) throws RemoteException {
            return 0;
        }

        @Override
        public void updateSessionAppIcon(int sessionId, Bitmap appIcon) throws RemoteException {
        }

        @Override
        public void updateSessionAppLabel(int sessionId, String appLabel) throws RemoteException {
        }

        @Override
        public void abandonSession(int sessionId) throws RemoteException {
        }

        @Override
        public IBinder openSession(int sessionId) throws RemoteException {
            return null;
        }

        @Override
        public PackageInstaller.SessionInfo getSessionInfo(int sessionId) throws RemoteException {
            return null;
        }

        @Override
        public List<PackageInstaller.SessionInfo> getAllSessions(int userId) throws RemoteException {
            return null;
        }

        @Override
        public List<PackageInstaller.SessionInfo> getMySessions(String installerPackageName, int userId) throws RemoteException {
            return null;
        }

        @Override
        public void registerCallback(IPackageInstallerCallback callback, int userId) throws RemoteException {
        }

        @Override
        public void unregisterCallback(IPackageInstallerCallback callback) throws RemoteException {
        }

        @Override
        public void setPermissionsResult(int sessionId, boolean accepted) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
