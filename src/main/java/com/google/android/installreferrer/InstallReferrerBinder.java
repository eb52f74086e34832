package com.google.android.installreferrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerBinder implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  // Obtains a parcel that already carries the service's interface token.
  protected final Parcel createDataParcel() {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(this.descriptor);
    return obtain;
  }

  // Sends the data parcel as transaction 1 and returns the reply; the data parcel is always recycled.
  protected final Parcel transactCall(Parcel data) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    try {
      // readException rethrows a failure reported by the service before the reply is returned.
      this.binder.transact(1, data, obtain, 0);
      obtain.readException();
      // On success the caller owns the returned reply and must recycle it.
      return obtain;
    } catch (RuntimeException e) {
      obtain.recycle();
      throw e;
    } finally {
      data.recycle();
    }
  }

  protected InstallReferrerBinder(IBinder binder) {
    this.binder = binder;
    // The token written by createDataParcel uses this descriptor, so it must match the service's
    // interface.
    this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }
}
