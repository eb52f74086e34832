/*
 * Binder interface with one remote call, getSystemContext, which returns a Bundle. Stub serves
 * transaction 1 by calling getSystemContext and writing a no-exception marker, a presence int and,
 * when non-null, the Bundle. Proxy writes the interface token, transacts with code 1 and reads the
 * reply in that same order. asInterface returns the local object when the binder lives in the same
 * process, so calls skip parceling.
 */
package com.talvedor.app.context;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProcess extends IInterface {
    Bundle getSystemContext() throws RemoteException;

    abstract class Stub extends Binder implements IProcess {
        /**
         * onTransact and Proxy use the literal 1, which must stay equal to this code.
         */
        static final int TRANSACTION_getSystemContext = 1;
        /**
         * The descriptor literal repeated in the constructor, asInterface, onTransact and Proxy
         * must match this value on both sides, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.talvedor.app.context.IProcess";

        public Stub() {
            this.attachInterface(this, "com.talvedor.app.context.IProcess");
        }

        public static IProcess asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.talvedor.app.context.IProcess");
                return (IProcess) (localInterface != null && localInterface instanceof IProcess ? (IProcess) localInterface : new IProcess.Stub.Proxy(binder));
            }
        }

        public static IProcess getDefaultImpl() {
            return IProcess.Stub.Proxy.defaultImpl;
        }

        /**
         * Can be set only once and ignores null. Proxy falls back to it when transact returns
         * false.
         */
        public static boolean setDefaultImpl(IProcess impl) {
            if (IProcess.Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                IProcess.Stub.Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // This code asks for the interface descriptor, which is answered with the
                // descriptor string; any other code goes to Binder's default handling.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("com.talvedor.app.context.IProcess");
                    return true;
                }
            } else {
                data.enforceInterface("com.talvedor.app.context.IProcess");
                Bundle systemContext = this.getSystemContext();
                reply.writeNoException();
                if (systemContext != null) {
                    // The 1/0 flag tells Proxy whether a Bundle follows, so a null result survives
                    // the round trip.
                    reply.writeInt(1);
                    systemContext.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }

                return true;
            }
        }

        private static class Proxy implements IProcess {
            public static IProcess defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.talvedor.app.context.IProcess";
            }

            public Bundle getSystemContext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle result;
                try {
                    data.writeInterfaceToken("com.talvedor.app.context.IProcess");
                    // transact returns false when the remote does not handle the code; a
                    // registered default implementation then answers instead.
                    if (!this.remote.transact(1, data, reply, 0) && IProcess.Stub.getDefaultImpl() != null) {
                        result = IProcess.Stub.getDefaultImpl().getSystemContext();
                        return result;
                    }

                    // Rethrows any exception written by the remote side before the result is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = (Bundle) Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }

    /**
     * No-op implementation that returns no binder and a null context.
     */
    class Default implements IProcess {
        public Default() {
        }

        public IBinder asBinder() {
            return null;
        }

        public Bundle getSystemContext() throws RemoteException {
            return null;
        }
    }
}
