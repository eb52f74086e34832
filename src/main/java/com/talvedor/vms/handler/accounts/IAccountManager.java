package com.talvedor.vms.handler.accounts;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.accounts.IAccountManagerResponse;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.talvedor.app.context.MinaAccountManager;
import java.util.Map;

/**
 * Binder contract of the account manager of the clones between a client and the core process.
 * The Proxy implements MinaAccountManager, which SystemService casts it to.
 */
public interface IAccountManager extends IInterface, MinaAccountManager {
    /**
     * Base class for the receiving implementation. A subclass supplies the interface methods, and
     * onTransact unpacks each request and calls them.
     */
    public static abstract class Stub extends Binder implements IAccountManager {
        private static final String DESCRIPTOR = "com.talvedor.vms.handler.accounts.IAccountManager";
        /**
         * These numbers, not the order of the declarations, identify each call on the wire. Add new
         * calls at the end with a fresh offset.
         */
        static final int TRANSACTION_getPassword = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getUserData = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getPackagesAndVisibilityForAccount = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getAccounts = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getAccountsAndVisibilityForPackage = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAuthenticatorTypes = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getAccountsByFeatures = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_addAccountExplicitly = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_addAccountExplicitlyWithVisibility = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getAccountVisibility = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_hasFeatures = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_removeAccount = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_removeAccountExplicitly = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_invalidateAuthToken = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_peekAuthToken = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setAuthToken = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setPassword = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setUserData = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_updateCredentials = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getAuthToken = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_addAccount = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_confirmCredentials = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_editProperties = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getPreviousName = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getAuthTokenLabel = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_accountAuthenticated = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_clearPassword = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getAccountByTypeAndFeatures = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setAccountVisibility = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_renameAccount = IBinder.FIRST_CALL_TRANSACTION + 29;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into an IAccountManager. A binder of this process gives the Stub itself, so
         * calls go straight to it with no parceling; any other binder is wrapped in a Proxy.
         */
        public static IAccountManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin != null && iin instanceof IAccountManager) ? (IAccountManager) iin : new Proxy(obj);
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
                case TRANSACTION_getPassword: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _result = this.getPassword(_token, _account);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserData: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _key = data.readString();
                    String _result = this.getUserData(_token, _account, _key);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPackagesAndVisibilityForAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    Map _result = this.getPackagesAndVisibilityForAccount(_token, _account);
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_getAccounts: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    String _opPackageName = data.readString();
                    Account[] _result = this.getAccounts(_uid, _opPackageName);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, 0);
                    return true;
                }
                case TRANSACTION_getAccountsAndVisibilityForPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    String _packageName = data.readString();
                    String _accountType = data.readString();
                    Map _result = this.getAccountsAndVisibilityForPackage(_token, _packageName, _accountType);
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_getAuthenticatorTypes: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    AuthenticatorDescription[] _result = this.getAuthenticatorTypes(_token);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, 0);
                    return true;
                }
                case TRANSACTION_getAccountsByFeatures: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    String _type = data.readString();
                    String[] _features = data.createStringArray();
                    this.getAccountsByFeatures(_token, _response, _type, _features);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addAccountExplicitly: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _password = data.readString();
                    Bundle _extras = null;
                    // Only a non-zero marker is followed by a Bundle.
                    if ((0 != data.readInt())) {
                        _extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    boolean _result = this.addAccountExplicitly(_token, _account, _password, _extras);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_addAccountExplicitlyWithVisibility: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _password = data.readString();
                    Bundle _extras = null;
                    // Only a non-zero marker is followed by a Bundle.
                    if ((0 != data.readInt())) {
                        _extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    Map _visibility = data.readHashMap(getClass().getClassLoader());
                    boolean _result = this.addAccountExplicitlyWithVisibility(_token, _account, _password, _extras, _visibility);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getAccountVisibility: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _packageName = data.readString();
                    int _result = this.getAccountVisibility(_token, _account, _packageName);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_hasFeatures: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String[] _features = data.createStringArray();
                    this.hasFeatures(_token, _response, _account, _features);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    boolean _expectActivityLaunch = (0 != data.readInt());
                    this.removeAccount(_token, _response, _account, _expectActivityLaunch);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAccountExplicitly: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    boolean _result = this.removeAccountExplicitly(_token, _account);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_invalidateAuthToken: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    String _accountType = data.readString();
                    String _authToken = data.readString();
                    this.invalidateAuthToken(_token, _accountType, _authToken);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_peekAuthToken: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _authTokenType = data.readString();
                    String _result = this.peekAuthToken(_token, _account, _authTokenType);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setAuthToken: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _authTokenType = data.readString();
                    String _authToken = data.readString();
                    this.setAuthToken(_token, _account, _authTokenType, _authToken);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPassword: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _password = data.readString();
                    this.setPassword(_token, _account, _password);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserData: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _key = data.readString();
                    String _value = data.readString();
                    this.setUserData(_token, _account, _key, _value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateCredentials: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _authTokenType = data.readString();
                    boolean _expectActivityLaunch = (0 != data.readInt());
                    Bundle _loginOptions = null;
                    // Only a non-zero marker is followed by a Bundle.
                    if ((0 != data.readInt())) {
                        _loginOptions = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.updateCredentials(_token, _response, _account, _authTokenType, _expectActivityLaunch, _loginOptions);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAuthToken: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _authTokenType = data.readString();
                    boolean _notifyAuthFailure = (0 != data.readInt());
                    boolean _expectActivityLaunch = (0 != data.readInt());
                    Bundle _loginOptions = null;
                    // Only a non-zero marker is followed by a Bundle.
                    if ((0 != data.readInt())) {
                        _loginOptions = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.getAuthToken(_token, _response, _account, _authTokenType, _notifyAuthFailure, _expectActivityLaunch, _loginOptions);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    String _accountType = data.readString();
                    String _authTokenType = data.readString();
                    String[] _requiredFeatures = data.createStringArray();
                    boolean _expectActivityLaunch = (0 != data.readInt());
                    Bundle _options = null;
                    // Only a non-zero marker is followed by a Bundle.
                    if ((0 != data.readInt())) {
                        _options = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.addAccount(_token, _response, _accountType, _authTokenType, _requiredFeatures, _expectActivityLaunch, _options);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_confirmCredentials: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    Bundle _options = null;
                    // Only a non-zero marker is followed by a Bundle.
                    if ((0 != data.readInt())) {
                        _options = Bundle.CREATOR.createFromParcel(data);
                    }
                    boolean _expectActivityLaunch = (0 != data.readInt());
                    this.confirmCredentials(_token, _response, _account, _options, _expectActivityLaunch);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_editProperties: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    String _accountType = data.readString();
                    boolean _expectActivityLaunch = (0 != data.readInt());
                    this.editProperties(_token, _response, _accountType, _expectActivityLaunch);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPreviousName: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _result = this.getPreviousName(_token, _account);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAuthTokenLabel: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    String _accountType = data.readString();
                    String _authTokenType = data.readString();
                    this.getAuthTokenLabel(_token, _response, _accountType, _authTokenType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_accountAuthenticated: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    boolean _result = this.accountAuthenticated(_token, _account);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_clearPassword: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    this.clearPassword(_token, _account);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAccountByTypeAndFeatures: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    String _accountType = data.readString();
                    String[] _features = data.createStringArray();
                    this.getAccountByTypeAndFeatures(_token, _response, _accountType, _features);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAccountVisibility: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _packageName = data.readString();
                    int _visibility = data.readInt();
                    boolean _result = this.setAccountVisibility(_token, _account, _packageName, _visibility);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_renameAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _token = data.readStrongBinder();
                    IAccountManagerResponse _response = IAccountManagerResponse.Stub.asInterface(data.readStrongBinder());
                    Account _account = null;
                    // Only a non-zero marker is followed by a Account.
                    if ((0 != data.readInt())) {
                        _account = Account.CREATOR.createFromParcel(data);
                    }
                    String _newName = data.readString();
                    this.renameAccount(_token, _response, _account, _newName);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAccountManager {
            public static IAccountManager defaultImpl;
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
            public String getPassword(IBinder token, Account account) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_getPassword, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPassword(token, account);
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
            public String getUserData(IBinder token, Account account, String key) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(key);
                    if (!remote.transact(TRANSACTION_getUserData, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getUserData(token, account, key);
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
            public Map getPackagesAndVisibilityForAccount(IBinder token, Account account) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_getPackagesAndVisibilityForAccount, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPackagesAndVisibilityForAccount(token, account);
                    }
                    _reply.readException();
                    _result = _reply.readHashMap(getClass().getClassLoader());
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
            public Account[] getAccounts(int uid, String opPackageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Account[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeString(opPackageName);
                    if (!remote.transact(TRANSACTION_getAccounts, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAccounts(uid, opPackageName);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArray(Account.CREATOR);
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
            public Map getAccountsAndVisibilityForPackage(IBinder token, String packageName, String accountType) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeString(packageName);
                    _data.writeString(accountType);
                    if (!remote.transact(TRANSACTION_getAccountsAndVisibilityForPackage, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAccountsAndVisibilityForPackage(token, packageName, accountType);
                    }
                    _reply.readException();
                    _result = _reply.readHashMap(getClass().getClassLoader());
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
            public AuthenticatorDescription[] getAuthenticatorTypes(IBinder token) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AuthenticatorDescription[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if (!remote.transact(TRANSACTION_getAuthenticatorTypes, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAuthenticatorTypes(token);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArray(AuthenticatorDescription.CREATOR);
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
            public void getAccountsByFeatures(IBinder token, IAccountManagerResponse response, String type, String[] features) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    _data.writeString(type);
                    _data.writeStringArray(features);
                    if (!remote.transact(TRANSACTION_getAccountsByFeatures, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAccountsByFeatures(token, response, type, features);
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
            public boolean addAccountExplicitly(IBinder token, Account account, String password, Bundle extras) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(password);
                    if ((extras != null)) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_addAccountExplicitly, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().addAccountExplicitly(token, account, password, extras);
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
            public boolean addAccountExplicitlyWithVisibility(IBinder token, Account account, String password, Bundle extras, Map visibility) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(password);
                    if ((extras != null)) {
                        _data.writeInt(1);
                        extras.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeMap(visibility);
                    if (!remote.transact(TRANSACTION_addAccountExplicitlyWithVisibility, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().addAccountExplicitlyWithVisibility(token, account, password, extras, visibility);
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
            public int getAccountVisibility(IBinder token, Account account, String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(packageName);
                    if (!remote.transact(TRANSACTION_getAccountVisibility, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAccountVisibility(token, account, packageName);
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
            public void hasFeatures(IBinder token, IAccountManagerResponse response, Account account, String[] features) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStringArray(features);
                    if (!remote.transact(TRANSACTION_hasFeatures, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().hasFeatures(token, response, account, features);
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
            public void removeAccount(IBinder token, IAccountManagerResponse response, Account account, boolean expectActivityLaunch) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((expectActivityLaunch) ? (1) : (0)));
                    if (!remote.transact(TRANSACTION_removeAccount, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeAccount(token, response, account, expectActivityLaunch);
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
            public boolean removeAccountExplicitly(IBinder token, Account account) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_removeAccountExplicitly, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().removeAccountExplicitly(token, account);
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
            public void invalidateAuthToken(IBinder token, String accountType, String authToken) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeString(accountType);
                    _data.writeString(authToken);
                    if (!remote.transact(TRANSACTION_invalidateAuthToken, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().invalidateAuthToken(token, accountType, authToken);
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
            public String peekAuthToken(IBinder token, Account account, String authTokenType) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(authTokenType);
                    if (!remote.transact(TRANSACTION_peekAuthToken, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().peekAuthToken(token, account, authTokenType);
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
            public void setAuthToken(IBinder token, Account account, String authTokenType, String authToken) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(authTokenType);
                    _data.writeString(authToken);
                    if (!remote.transact(TRANSACTION_setAuthToken, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setAuthToken(token, account, authTokenType, authToken);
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
            public void setPassword(IBinder token, Account account, String password) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(password);
                    if (!remote.transact(TRANSACTION_setPassword, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setPassword(token, account, password);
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
            public void setUserData(IBinder token, Account account, String key, String value) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(key);
                    _data.writeString(value);
                    if (!remote.transact(TRANSACTION_setUserData, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setUserData(token, account, key, value);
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
            public void updateCredentials(IBinder token, IAccountManagerResponse response, Account account, String authTokenType, boolean expectActivityLaunch, Bundle loginOptions) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(authTokenType);
                    _data.writeInt(((expectActivityLaunch) ? (1) : (0)));
                    if ((loginOptions != null)) {
                        _data.writeInt(1);
                        loginOptions.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_updateCredentials, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().updateCredentials(token, response, account, authTokenType, expectActivityLaunch, loginOptions);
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
            public void getAuthToken(IBinder token, IAccountManagerResponse response, Account account, String authTokenType, boolean notifyAuthFailure, boolean expectActivityLaunch, Bundle loginOptions) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(authTokenType);
                    _data.writeInt(((notifyAuthFailure) ? (1) : (0)));
                    _data.writeInt(((expectActivityLaunch) ? (1) : (0)));
                    if ((loginOptions != null)) {
                        _data.writeInt(1);
                        loginOptions.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_getAuthToken, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAuthToken(token, response, account, authTokenType, notifyAuthFailure, expectActivityLaunch, loginOptions);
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
            public void addAccount(IBinder token, IAccountManagerResponse response, String accountType, String authTokenType, String[] requiredFeatures, boolean expectActivityLaunch, Bundle options) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    _data.writeString(accountType);
                    _data.writeString(authTokenType);
                    _data.writeStringArray(requiredFeatures);
                    _data.writeInt(((expectActivityLaunch) ? (1) : (0)));
                    if ((options != null)) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_addAccount, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addAccount(token, response, accountType, authTokenType, requiredFeatures, expectActivityLaunch, options);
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
            public void confirmCredentials(IBinder token, IAccountManagerResponse response, Account account, Bundle options, boolean expectActivityLaunch) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((options != null)) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((expectActivityLaunch) ? (1) : (0)));
                    if (!remote.transact(TRANSACTION_confirmCredentials, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().confirmCredentials(token, response, account, options, expectActivityLaunch);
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
            public void editProperties(IBinder token, IAccountManagerResponse response, String accountType, boolean expectActivityLaunch) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    _data.writeString(accountType);
                    _data.writeInt(((expectActivityLaunch) ? (1) : (0)));
                    if (!remote.transact(TRANSACTION_editProperties, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().editProperties(token, response, accountType, expectActivityLaunch);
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
            public String getPreviousName(IBinder token, Account account) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_getPreviousName, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPreviousName(token, account);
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
            public void getAuthTokenLabel(IBinder token, IAccountManagerResponse response, String accountType, String authTokenType) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    _data.writeString(accountType);
                    _data.writeString(authTokenType);
                    if (!remote.transact(TRANSACTION_getAuthTokenLabel, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAuthTokenLabel(token, response, accountType, authTokenType);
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
            public boolean accountAuthenticated(IBinder token, Account account) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_accountAuthenticated, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().accountAuthenticated(token, account);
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
            public void clearPassword(IBinder token, Account account) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!remote.transact(TRANSACTION_clearPassword, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().clearPassword(token, account);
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
            public void getAccountByTypeAndFeatures(IBinder token, IAccountManagerResponse response, String accountType, String[] features) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    _data.writeString(accountType);
                    _data.writeStringArray(features);
                    if (!remote.transact(TRANSACTION_getAccountByTypeAndFeatures, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAccountByTypeAndFeatures(token, response, accountType, features);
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
            public boolean setAccountVisibility(IBinder token, Account account, String packageName, int visibility) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(packageName);
                    _data.writeInt(visibility);
                    if (!remote.transact(TRANSACTION_setAccountVisibility, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setAccountVisibility(token, account, packageName, visibility);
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
            public void renameAccount(IBinder token, IAccountManagerResponse response, Account account, String newName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(((response != null)) ? (response.asBinder()) : (null));
                    if ((account != null)) {
                        _data.writeInt(1);
                        account.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(newName);
                    if (!remote.transact(TRANSACTION_renameAccount, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().renameAccount(token, response, account, newName);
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
        }

        /**
         * Installs the process-wide fallback for unhandled calls. It can be set only once.
         */
        public static boolean setDefaultImpl(IAccountManager impl) {
            if (Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IAccountManager getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }
    }

    /**
     * No-op implementation: calls that return a value give null, 0 or false.
     */
    class Default implements IAccountManager {
        @Override
        public String getPassword(IBinder token, Account account) {
            return null;
        }

        @Override
        public String getUserData(IBinder token, Account account, String key) {
            return null;
        }

        @Override
        public Map getPackagesAndVisibilityForAccount(IBinder token, Account account) {
            return null;
        }

        @Override
        public Account[] getAccounts(int uid, String opPackageName) {
            return null;
        }

        @Override
        public Map getAccountsAndVisibilityForPackage(IBinder token, String packageName, String accountType) {
            return null;
        }

        @Override
        public AuthenticatorDescription[] getAuthenticatorTypes(IBinder token) {
            return null;
        }

        @Override
        public void getAccountsByFeatures(IBinder token, IAccountManagerResponse response, String type, String[] features) {
        }

        @Override
        public boolean addAccountExplicitly(IBinder token, Account account, String password, Bundle extras) {
            return false;
        }

        @Override
        public boolean addAccountExplicitlyWithVisibility(IBinder token, Account account, String password, Bundle extras, Map visibility) {
            return false;
        }

        @Override
        public int getAccountVisibility(IBinder token, Account account, String packageName) {
            return 0;
        }

        @Override
        public void hasFeatures(IBinder token, IAccountManagerResponse response, Account account, String[] features) {
        }

        @Override
        public void removeAccount(IBinder token, IAccountManagerResponse response, Account account, boolean expectActivityLaunch) {
        }

        @Override
        public boolean removeAccountExplicitly(IBinder token, Account account) {
            return false;
        }

        @Override
        public void invalidateAuthToken(IBinder token, String accountType, String authToken) {
        }

        @Override
        public String peekAuthToken(IBinder token, Account account, String authTokenType) {
            return null;
        }

        @Override
        public void setAuthToken(IBinder token, Account account, String authTokenType, String authToken) {
        }

        @Override
        public void setPassword(IBinder token, Account account, String password) {
        }

        @Override
        public void setUserData(IBinder token, Account account, String key, String value) {
        }

        @Override
        public void updateCredentials(IBinder token, IAccountManagerResponse response, Account account, String authTokenType, boolean expectActivityLaunch, Bundle loginOptions) {
        }

        @Override
        public void getAuthToken(IBinder token, IAccountManagerResponse response, Account account, String authTokenType, boolean notifyAuthFailure, boolean expectActivityLaunch, Bundle loginOptions) {
        }

        @Override
        public void addAccount(IBinder token, IAccountManagerResponse response, String accountType, String authTokenType, String[] requiredFeatures, boolean expectActivityLaunch, Bundle options) {
        }

        @Override
        public void confirmCredentials(IBinder token, IAccountManagerResponse response, Account account, Bundle options, boolean expectActivityLaunch) {
        }

        @Override
        public void editProperties(IBinder token, IAccountManagerResponse response, String accountType, boolean expectActivityLaunch) {
        }

        @Override
        public String getPreviousName(IBinder token, Account account) {
            return null;
        }

        @Override
        public void getAuthTokenLabel(IBinder token, IAccountManagerResponse response, String accountType, String authTokenType) {
        }

        @Override
        public boolean accountAuthenticated(IBinder token, Account account) {
            return false;
        }

        @Override
        public void clearPassword(IBinder token, Account account) {
        }

        @Override
        public void getAccountByTypeAndFeatures(IBinder token, IAccountManagerResponse response, String accountType, String[] features) {
        }

        @Override
        public boolean setAccountVisibility(IBinder token, Account account, String packageName, int visibility) {
            return false;
        }

        @Override
        public void renameAccount(IBinder token, IAccountManagerResponse response, Account account, String newName) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
