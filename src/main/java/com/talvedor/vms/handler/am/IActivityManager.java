package com.talvedor.vms.handler.am;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.talvedor.app.context.AppContext;
import com.talvedor.app.context.MinaActivityManager;
import java.util.List;

/**
 * Binder contract of the activity manager (launching clones, their processes, tasks and services)
 * between a client and the core process. The Proxy implements MinaActivityManager, which SystemService casts it to.
 */
public interface IActivityManager extends IInterface, MinaActivityManager {
    /**
     * Base class for the receiving implementation. A subclass supplies the interface methods, and
     * onTransact unpacks each request and calls them.
     */
    public static abstract class Stub extends Binder implements IActivityManager {
        private static final String DESCRIPTOR = "com.talvedor.vms.handler.am.IActivityManager";
        /**
         * These numbers, not the order of the declarations, identify each call on the wire. Add new
         * calls at the end with a fresh offset.
         */
        static final int TRANSACTION_getServices = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getTaskInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_appDoneExecuting = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getActivityClassForToken = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getCallingComponentName = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getRunningAppProcesses = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_killApplicationProcess = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getProviderBinder = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getAppTask = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onActivityStarted = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isAppRunning = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onActivityFinish = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_startComponent = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getConfig = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_stopDocker = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setIntentSender = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getIntentSender = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_onActivityState = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_startActivities = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_killDockerApp = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_launcherApp = IBinder.FIRST_CALL_TRANSACTION + 21;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into an IActivityManager. A binder of this process gives the Stub itself, so
         * calls go straight to it with no parceling; any other binder is wrapped in a Proxy.
         */
        public static IActivityManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin != null && iin instanceof IActivityManager) ? (IActivityManager) iin : new Proxy(obj);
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
                case TRANSACTION_getServices: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _binder = data.readStrongBinder();
                    int _uid = data.readInt();
                    int _maxCount = data.readInt();
                    List<ActivityManager.RunningServiceInfo> _result = this.getServices(_binder, _uid, _maxCount);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getTaskInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _taskId = data.readInt();
                    Intent _result = this.getTaskInfo(_taskId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_appDoneExecuting: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _binder = data.readStrongBinder();
                    String _component = data.readString();
                    this.appDoneExecuting(_binder, _component);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getActivityClassForToken: {
                    data.enforceInterface(DESCRIPTOR);
                    int _binderType = data.readInt();
                    IBinder _binder = data.readStrongBinder();
                    ComponentName _result = this.getActivityClassForToken(_binderType, _binder);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCallingComponentName: {
                    data.enforceInterface(DESCRIPTOR);
                    int _binderType = data.readInt();
                    IBinder _binder = data.readStrongBinder();
                    ComponentName _result = this.getCallingComponentName(_binderType, _binder);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getRunningAppProcesses: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _binder = data.readStrongBinder();
                    List<ActivityManager.RunningAppProcessInfo> _processInfoList = data.createTypedArrayList(ActivityManager.RunningAppProcessInfo.CREATOR);
                    List<ActivityManager.RunningAppProcessInfo> _result = this.getRunningAppProcesses(_binder, _processInfoList);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_killApplicationProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    String _processName = data.readString();
                    int _uid = data.readInt();
                    this.killApplicationProcess(_processName, _uid);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProviderBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    int _callingUid = data.readInt();
                    ProviderInfo _providerInfo = null;
                    // Only a non-zero marker is followed by a ProviderInfo.
                    if ((0 != data.readInt())) {
                        _providerInfo = ProviderInfo.CREATOR.createFromParcel(data);
                    }
                    IBinder _result = this.getProviderBinder(_callingUid, _providerInfo);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getAppTask: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    IBinder _appThread = data.readStrongBinder();
                    List<IBinder> _result = this.getAppTask(_packageName, _appThread);
                    reply.writeNoException();
                    reply.writeBinderList(_result);
                    return true;
                }
                case TRANSACTION_onActivityStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _who = data.readStrongBinder();
                    IBinder _resultTo = data.readStrongBinder();
                    int _id = data.readInt();
                    IBinder _appThread = data.readStrongBinder();
                    this.onActivityStarted(_who, _resultTo, _id, _appThread);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAppRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    int _flags = data.readInt();
                    boolean _result = this.isAppRunning(_packageName, _flags);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_onActivityFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    int _binderType = data.readInt();
                    IBinder _who = data.readStrongBinder();
                    this.onActivityFinish(_binderType, _who);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startComponent: {
                    data.enforceInterface(DESCRIPTOR);
                    ResolveInfo _resolveInfo = null;
                    // Only a non-zero marker is followed by a ResolveInfo.
                    if ((0 != data.readInt())) {
                        _resolveInfo = ResolveInfo.CREATOR.createFromParcel(data);
                    }
                    int _startType = data.readInt();
                    int _userId = data.readInt();
                    AppContext _result = this.startComponent(_resolveInfo, _startType, _userId);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String _goodsCode = data.readString();
                    String _priPwd = data.readString();
                    String _pubPwd = data.readString();
                    int _flags = data.readInt();
                    this.getConfig(_goodsCode, _priPwd, _pubPwd, _flags);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopDocker: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopDocker();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIntentSender: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _key = data.readStrongBinder();
                    Intent _intent = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != data.readInt())) {
                        _intent = Intent.CREATOR.createFromParcel(data);
                    }
                    this.setIntentSender(_key, _intent);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getIntentSender: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _key = data.readStrongBinder();
                    Intent _result = this.getIntentSender(_key);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onActivityState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _binderType = data.readInt();
                    IBinder _binder = data.readStrongBinder();
                    String _info = data.readString();
                    this.onActivityState(_binderType, _binder, _info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent _intent = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != data.readInt())) {
                        _intent = Intent.CREATOR.createFromParcel(data);
                    }
                    ActivityInfo _activityInfo = null;
                    // Only a non-zero marker is followed by a ActivityInfo.
                    if ((0 != data.readInt())) {
                        _activityInfo = ActivityInfo.CREATOR.createFromParcel(data);
                    }
                    IBinder _resultTo = data.readStrongBinder();
                    Bundle _options = null;
                    // Only a non-zero marker is followed by a Bundle.
                    if ((0 != data.readInt())) {
                        _options = Bundle.CREATOR.createFromParcel(data);
                    }
                    String _resultWho = data.readString();
                    int _requestCode = data.readInt();
                    int _flags = data.readInt();
                    int _userId = data.readInt();
                    int _result = this.startActivity(_intent, _activityInfo, _resultTo, _options, _resultWho, _requestCode, _flags, _userId);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startActivities: {
                    data.enforceInterface(DESCRIPTOR);
                    Intent[] _intents = data.createTypedArray(Intent.CREATOR);
                    String[] _resolvedTypes = data.createStringArray();
                    IBinder _appThread = data.readStrongBinder();
                    Bundle _options = null;
                    // Only a non-zero marker is followed by a Bundle.
                    if ((0 != data.readInt())) {
                        _options = Bundle.CREATOR.createFromParcel(data);
                    }
                    IBinder _callingActivity = data.readStrongBinder();
                    int _result = this.startActivities(_intents, _resolvedTypes, _appThread, _options, _callingActivity);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_killDockerApp: {
                    data.enforceInterface(DESCRIPTOR);
                    String _destPkg = data.readString();
                    int _userId = data.readInt();
                    this.killDockerApp(_destPkg, _userId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_launcherApp: {
                    data.enforceInterface(DESCRIPTOR);
                    int _id = data.readInt();
                    String _packageName = data.readString();
                    boolean _result = this.launcherApp(_id, _packageName);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IActivityManager {
            public static IActivityManager defaultImpl;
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
            public List<ActivityManager.RunningServiceInfo> getServices(IBinder binder, int uid, int maxCount) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ActivityManager.RunningServiceInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(binder);
                    _data.writeInt(uid);
                    _data.writeInt(maxCount);
                    if (!remote.transact(TRANSACTION_getServices, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServices(binder, uid, maxCount);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ActivityManager.RunningServiceInfo.CREATOR);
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
            public Intent getTaskInfo(int taskId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Intent _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(taskId);
                    if (!remote.transact(TRANSACTION_getTaskInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTaskInfo(taskId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != _reply.readInt())) {
                        _result = Intent.CREATOR.createFromParcel(_reply);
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
            public void appDoneExecuting(IBinder binder, String component) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(binder);
                    _data.writeString(component);
                    if (!remote.transact(TRANSACTION_appDoneExecuting, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().appDoneExecuting(binder, component);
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
            public ComponentName getActivityClassForToken(int binderType, IBinder binder) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ComponentName _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderType);
                    _data.writeStrongBinder(binder);
                    if (!remote.transact(TRANSACTION_getActivityClassForToken, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getActivityClassForToken(binderType, binder);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ComponentName.
                    if ((0 != _reply.readInt())) {
                        _result = ComponentName.CREATOR.createFromParcel(_reply);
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
            public ComponentName getCallingComponentName(int binderType, IBinder binder) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ComponentName _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderType);
                    _data.writeStrongBinder(binder);
                    if (!remote.transact(TRANSACTION_getCallingComponentName, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCallingComponentName(binderType, binder);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a ComponentName.
                    if ((0 != _reply.readInt())) {
                        _result = ComponentName.CREATOR.createFromParcel(_reply);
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
            public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(IBinder binder, List<ActivityManager.RunningAppProcessInfo> processInfoList) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ActivityManager.RunningAppProcessInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(binder);
                    _data.writeTypedList(processInfoList);
                    if (!remote.transact(TRANSACTION_getRunningAppProcesses, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getRunningAppProcesses(binder, processInfoList);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ActivityManager.RunningAppProcessInfo.CREATOR);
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
            public void killApplicationProcess(String processName, int uid) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processName);
                    _data.writeInt(uid);
                    if (!remote.transact(TRANSACTION_killApplicationProcess, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().killApplicationProcess(processName, uid);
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
            public IBinder getProviderBinder(int callingUid, ProviderInfo providerInfo) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callingUid);
                    if ((providerInfo != null)) {
                        _data.writeInt(1);
                        providerInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_getProviderBinder, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProviderBinder(callingUid, providerInfo);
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
            public List<IBinder> getAppTask(String packageName, IBinder appThread) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<IBinder> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongBinder(appThread);
                    if (!remote.transact(TRANSACTION_getAppTask, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAppTask(packageName, appThread);
                    }
                    _reply.readException();
                    _result = _reply.createBinderArrayList();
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
            public void onActivityStarted(IBinder who, IBinder resultTo, int id, IBinder appThread) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(who);
                    _data.writeStrongBinder(resultTo);
                    _data.writeInt(id);
                    _data.writeStrongBinder(appThread);
                    if (!remote.transact(TRANSACTION_onActivityStarted, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onActivityStarted(who, resultTo, id, appThread);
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
            public boolean isAppRunning(String packageName, int flags) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(flags);
                    if (!remote.transact(TRANSACTION_isAppRunning, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isAppRunning(packageName, flags);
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
            public void onActivityFinish(int binderType, IBinder who) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderType);
                    _data.writeStrongBinder(who);
                    if (!remote.transact(TRANSACTION_onActivityFinish, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onActivityFinish(binderType, who);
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
            public AppContext startComponent(ResolveInfo resolveInfo, int startType, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AppContext _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((resolveInfo != null)) {
                        _data.writeInt(1);
                        resolveInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(startType);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_startComponent, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startComponent(resolveInfo, startType, userId);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a AppContext.
                    if ((0 != _reply.readInt())) {
                        _result = AppContext.CREATOR.createFromParcel(_reply);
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
            public void getConfig(String goodsCode, String priPwd, String pubPwd, int flags) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(goodsCode);
                    _data.writeString(priPwd);
                    _data.writeString(pubPwd);
                    _data.writeInt(flags);
                    if (!remote.transact(TRANSACTION_getConfig, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getConfig(goodsCode, priPwd, pubPwd, flags);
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
            public void stopDocker() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_stopDocker, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopDocker();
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
            public void setIntentSender(IBinder key, Intent intent) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(key);
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_setIntentSender, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setIntentSender(key, intent);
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
            public Intent getIntentSender(IBinder key) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Intent _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(key);
                    if (!remote.transact(TRANSACTION_getIntentSender, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getIntentSender(key);
                    }
                    _reply.readException();
                    _result = null;
                    // Only a non-zero marker is followed by a Intent.
                    if ((0 != _reply.readInt())) {
                        _result = Intent.CREATOR.createFromParcel(_reply);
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
            public void onActivityState(int binderType, IBinder binder, String info) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderType);
                    _data.writeStrongBinder(binder);
                    _data.writeString(info);
                    if (!remote.transact(TRANSACTION_onActivityState, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onActivityState(binderType, binder, info);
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
            public int startActivity(Intent intent, ActivityInfo activityInfo, IBinder resultTo, Bundle options, String resultWho, int requestCode, int flags, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((intent != null)) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((activityInfo != null)) {
                        _data.writeInt(1);
                        activityInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(resultTo);
                    if ((options != null)) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(resultWho);
                    _data.writeInt(requestCode);
                    _data.writeInt(flags);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_startActivity, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startActivity(intent, activityInfo, resultTo, options, resultWho, requestCode, flags, userId);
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
            public int startActivities(Intent[] intents, String[] resolvedTypes, IBinder appThread, Bundle options, IBinder callingActivity) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedArray(intents, 0);
                    _data.writeStringArray(resolvedTypes);
                    _data.writeStrongBinder(appThread);
                    if ((options != null)) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(callingActivity);
                    if (!remote.transact(TRANSACTION_startActivities, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startActivities(intents, resolvedTypes, appThread, options, callingActivity);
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
            public void killDockerApp(String destPkg, int userId) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(destPkg);
                    _data.writeInt(userId);
                    if (!remote.transact(TRANSACTION_killDockerApp, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().killDockerApp(destPkg, userId);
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
            public boolean launcherApp(int id, String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeString(packageName);
                    if (!remote.transact(TRANSACTION_launcherApp, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().launcherApp(id, packageName);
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
        }

        /**
         * Installs the process-wide fallback for unhandled calls. It can be set only once.
         */
        public static boolean setDefaultImpl(IActivityManager impl) {
            if (Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IActivityManager getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }
    }

    /**
     * No-op implementation: calls that return a value give null, 0 or false.
     */
    class Default implements IActivityManager {
        @Override
        public List<ActivityManager.RunningServiceInfo> getServices(IBinder binder, int uid, int maxCount) {
            return null;
        }

        @Override
        public Intent getTaskInfo(int taskId) {
            return null;
        }

        @Override
        public void appDoneExecuting(IBinder binder, String component) {
        }

        @Override
        public ComponentName getActivityClassForToken(int binderType, IBinder binder) {
            return null;
        }

        @Override
        public ComponentName getCallingComponentName(int binderType, IBinder binder) {
            return null;
        }

        @Override
        public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(IBinder binder, List<ActivityManager.RunningAppProcessInfo> processInfoList) {
            return null;
        }

        @Override
        public void killApplicationProcess(String processName, int uid) {
        }

        @Override
        public IBinder getProviderBinder(int callingUid, ProviderInfo providerInfo) {
            return null;
        }

        @Override
        public List<IBinder> getAppTask(String packageName, IBinder appThread) {
            return null;
        }

        @Override
        public void onActivityStarted(IBinder who, IBinder resultTo, int id, IBinder appThread) {
        }

        @Override
        public boolean isAppRunning(String packageName, int flags) {
            return false;
        }

        @Override
        public void onActivityFinish(int binderType, IBinder who) {
        }

        @Override
        public AppContext startComponent(ResolveInfo resolveInfo, int startType, int userId) {
            return null;
        }

        @Override
        public void getConfig(String goodsCode, String priPwd, String pubPwd, int flags) {
        }

        @Override
        public void stopDocker() {
        }

        @Override
        public void setIntentSender(IBinder key, Intent intent) {
        }

        @Override
        public Intent getIntentSender(IBinder key) {
            return null;
        }

        @Override
        public void onActivityState(int binderType, IBinder binder, String info) {
        }

        @Override
        public int startActivity(Intent intent, ActivityInfo activityInfo, IBinder resultTo, Bundle options, String resultWho, int requestCode, int flags, int userId) {
            return 0;
        }

        @Override
        public int startActivities(Intent[] intents, String[] resolvedTypes, IBinder appThread, Bundle options, IBinder callingActivity) {
            return 0;
        }

        @Override
        public void killDockerApp(String destPkg, int userId) {
        }

        @Override
        public boolean launcherApp(int id, String packageName) {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
