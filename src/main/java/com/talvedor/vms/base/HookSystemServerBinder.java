/*
 * An IBinder that forwards every call to a wrapped binder, except queryLocalInterface. That method
 * returns the supplied interface object whatever descriptor is asked for. Code that resolves the
 * local interface through this binder therefore gets the given object instead of going through
 * transact. Transactions, death links, dumps and shell commands still reach the real binder.
 */
package com.talvedor.vms.base;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import com.talvedor.app.context.CoreContext;

import java.io.FileDescriptor;

/**
 * wrap original Binder and BaseInterface
 */
public class HookSystemServerBinder implements IBinder {

    /**
     * The real binder, which receives every IBinder call except queryLocalInterface.
     */
    private IBinder binder;
    /**
     * The object handed back for any local-interface lookup.
     */
    private IInterface baseInterface;

    public HookSystemServerBinder(IBinder binder, IInterface baseInterface) {
        this.binder = binder;
        this.baseInterface = baseInterface;
    }

    /**
     * Returns the CoreContext from getInstance, not anything held by this wrapper.
     */
    public Context getContext() {
        return CoreContext.getInstance();
    }

    @Override
    public void dump(FileDescriptor fileDescriptor, String[] strings) throws RemoteException {
        binder.dump(fileDescriptor, strings);
    }

    @Override
    public void dumpAsync(FileDescriptor fileDescriptor, String[] strings) throws RemoteException {
        binder.dumpAsync(fileDescriptor, strings);
    }


    @Override
    public String getInterfaceDescriptor() throws RemoteException {
        return binder.getInterfaceDescriptor();
    }

    @Override
    public boolean isBinderAlive() {
        return binder.isBinderAlive();
    }


    @Override
    public void linkToDeath(DeathRecipient deathRecipient, int i) throws RemoteException {
        binder.linkToDeath(deathRecipient, i);
    }

    @Override
    public boolean pingBinder() {
        return binder.pingBinder();
    }

    /**
     * Ignores the descriptor, so the same interface comes back for any lookup string.
     */
    @Override
    public IInterface queryLocalInterface(String s) {
        return baseInterface;
    }

    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return binder.transact(code, data, reply, flags);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient deathRecipient, int i) {
        return binder.unlinkToDeath(deathRecipient, i);
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
                             ShellCallback shellCallback, ResultReceiver resultReceiver) throws RemoteException {
        binder.shellCommand(in, out, err, args, shellCallback, resultReceiver);
    }
}
