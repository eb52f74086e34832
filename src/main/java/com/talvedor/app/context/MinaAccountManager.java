/*
 * Declares the account operations reached through SystemService.getAccountManager. That getter
 * looks up the fetcher registered under this interface's simple name and casts its IAccountManager
 * proxy to this type, so that proxy has to satisfy every method here. Calls come in two forms:
 * ones that return a value directly, and ones that take an IAccountManagerResponse and return
 * void, whose results can only arrive through that response object.
 */
package com.talvedor.app.context;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Map;

public interface MinaAccountManager {
    String getPassword(IBinder token, Account account);

    String getUserData(IBinder token, Account account, String key);

    /**
     * Returns a raw Map, so the compiler checks neither keys nor values and callers must cast
     * entries themselves.
     */
    Map getPackagesAndVisibilityForAccount(IBinder token, Account account);

    /**
     * Unlike the other queries here, it takes a uid and a package name instead of an IBinder
     * token.
     */
    Account[] getAccounts(int uid, String opPackageName);

    /**
     * Also a raw Map, scoped by package name and account type rather than by a single account.
     */
    Map getAccountsAndVisibilityForPackage(IBinder token, String packageName, String accountType);

    AuthenticatorDescription[] getAuthenticatorTypes(IBinder token);

    /**
     * Returns void, so the matching accounts can only come back through response.
     */
    void getAccountsByFeatures(IBinder token, IAccountManagerResponse response, String type, String[] features);

    boolean addAccountExplicitly(IBinder token, Account account, String password, Bundle extras);

    /**
     * Same as addAccountExplicitly plus a raw visibility Map, whose key and value types only the
     * implementation fixes.
     */
    boolean addAccountExplicitlyWithVisibility(IBinder token, Account account, String password, Bundle extras, Map visibility);

    /**
     * Reads the visibility of one account for one package as an int; setAccountVisibility below
     * writes the same triple and reports success as a boolean.
     */
    int getAccountVisibility(IBinder token, Account account, String packageName);

    void hasFeatures(IBinder token, IAccountManagerResponse response, Account account, String[] features);

    /**
     * The asynchronous removal, answered through response; removeAccountExplicitly below returns
     * its outcome directly as a boolean.
     */
    void removeAccount(IBinder token, IAccountManagerResponse response, Account account, boolean expectActivityLaunch);

    boolean removeAccountExplicitly(IBinder token, Account account);

    void invalidateAuthToken(IBinder token, String accountType, String authToken);

    String peekAuthToken(IBinder token, Account account, String authTokenType);

    void setAuthToken(IBinder token, Account account, String authTokenType, String authToken);

    void setPassword(IBinder token, Account account, String password);

    void setUserData(IBinder token, Account account, String key, String value);

    void updateCredentials(IBinder token, IAccountManagerResponse response, Account account, String authTokenType, boolean expectActivityLaunch, Bundle loginOptions);

    /**
     * All of the account, token type, flags and loginOptions go in one call, and the token itself
     * can only be delivered through response.
     */
    void getAuthToken(IBinder token, IAccountManagerResponse response, Account account, String authTokenType, boolean notifyAuthFailure, boolean expectActivityLaunch, Bundle loginOptions);

    void addAccount(IBinder token, IAccountManagerResponse response, String accountType, String authTokenType, String[] requiredFeatures, boolean expectActivityLaunch, Bundle options);

    void confirmCredentials(IBinder token, IAccountManagerResponse response, Account account, Bundle options, boolean expectActivityLaunch);

    void editProperties(IBinder token, IAccountManagerResponse response, String accountType, boolean expectActivityLaunch);

    String getPreviousName(IBinder token, Account account);

    void getAuthTokenLabel(IBinder token, IAccountManagerResponse response, String accountType, String authTokenType);

    boolean accountAuthenticated(IBinder token, Account account);

    void clearPassword(IBinder token, Account account);

    void getAccountByTypeAndFeatures(IBinder token, IAccountManagerResponse response, String accountType, String[] features);

    boolean setAccountVisibility(IBinder token, Account account, String packageName, int visibility);

    void renameAccount(IBinder token, IAccountManagerResponse response, Account account, String newName);

}
