/*
 * Answers account-manager calls routed here by the method names in each @MethodDesc. Each handler
 * reads positional arguments from the CallContext and casts them to that call's types. It then
 * hands them, with the caller's token, to a DockerSystemApi helper or to its account manager.
 * Calls carrying an IAccountManagerResponse pass that object on and return 0 themselves, while
 * getters return the helper's value directly. A few calls run on the real service through
 * invokeMethod, and several are answered with 0 and no further work.
 */
package com.talvedor.vms.handler;

import android.accounts.Account;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;

import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.MethodDesc;

import java.util.Map;

public class AccountHook extends DockerSystemApi {

    /**
     * Runs on the real service, and its return value is handed back unchanged.
     */
    @MethodDesc("renameSharedAccountAsUser")
    public static Object renameSharedAccountAsUser(CallContext c) throws Throwable {
        return c.invokeMethod();
    }

    @MethodDesc("setAccountVisibility")
    public static Object setAccountVisibility(CallContext c) throws Throwable {
        // The Account, String and Integer at positions 0 to 2 are forwarded in that order, and the
        // helper's result is returned as is.
        return DockerSystemApi.setAccountVisibility2(c.getToken(), (Account) c.getArg(0), (String) c.getArg(1), (Integer) c.getArg(2));
    }

    /**
     * Records the token under the account and token type from positions 0 to 2 through
     * setAuthToken2. Nothing the helper returns is passed on; the hook answers 0.
     */
    @MethodDesc("setAuthToken")
    public static Object setAuthToken(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        String authTokenType = (String)c.getArg(1);
        String authToken = (String)c.getArg(2);
        DockerSystemApi.setAuthToken2(c.getToken(), account, authTokenType, authToken);
        return 0;
    }

    /**
     * Same shape as setAuthToken: the account and password from positions 0 and 1 go to
     * setPassword2, and the call answers 0.
     */
    @MethodDesc("setPassword")
    public static Object setPassword(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        String password = (String)c.getArg(1);
        DockerSystemApi.setPassword2(c.getToken(), account, password);
        return 0;
    }

    /**
     * The account, key and value are read from positions 0 to 2 and stored through setUserData2,
     * and the hook answers 0.
     */
    @MethodDesc("setUserData")
    public static Object setUserData(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        String key = (String) c.getArg(1);
        String value = (String)c.getArg(2);
        DockerSystemApi.setUserData2(c.getToken(), account, key, value);
        return 0;
    }

    /**
     * Answered here with 0, without reading any argument, and reaching neither a helper nor the
     * real service.
     */
    @MethodDesc("startAddAccountSession")
    public static Object startAddAccountSession(CallContext callContext) throws Throwable {
        return 0;
    }

    @MethodDesc("startUpdateCredentialsSession")
    public static Object startUpdateCredentialsSession(CallContext callContext) throws Throwable {
        return 0;
    }

    @MethodDesc("unregisterAccountListener")
    public static Object unregisterAccountListener(CallContext callContext) throws Throwable {
        return 0;
    }

    /**
     * The real service runs the call, but its return value is dropped and 0 is returned instead.
     */
    @MethodDesc("updateAppPermission")
    public static Object updateAppPermission(CallContext c) throws Throwable {
        c.invokeMethod();
        return 0;
    }

    @MethodDesc("updateCredentials")
    public static Object updateCredentials(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        Account account = (Account) c.getArg(1);
        String authTokenType = (String) c.getArg(2);
        // Unboxing the Boolean at position 3 throws NullPointerException if that argument is null,
        // before any helper is reached.
        boolean expectActivityLaunch = (Boolean) c.getArg(3);
        Bundle loginOptions = (Bundle) c.getArg(4);
        // The response object is forwarded with the rest, and this hook's own result is 0 whatever
        // the helper does.
        DockerSystemApi.updateCredentials2(c.getToken(), response, account, authTokenType, expectActivityLaunch, loginOptions);
        return 0;
    }

    @MethodDesc("accountAuthenticated")
    public static Object accountAuthenticated(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        // Returns whatever accountAuthenticated2 gives for the account at position 0.
        return DockerSystemApi.accountAuthenticated2(c.getToken(), account);
    }

    /**
     * Goes to the addAccount method of DockerSystemApi's account manager rather than a helper
     * ending in 2. The arguments are the response, account type, token type, required features,
     * launch flag and options, at positions 0 to 5.
     */
    @MethodDesc("addAccount")
    public static Object addAccount(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        String accountType = (String)c.getArg(1);
        String authTokenType = (String)c.getArg(2);
        String[] requiredFeatures = (String[])c.getArg(3);
        boolean expectActivityLaunch = (Boolean)c.getArg(4);
        Bundle optionalArgs = (Bundle)c.getArg(5);
        DockerSystemApi.getAccountManager().addAccount(c.getToken(), response, accountType, authTokenType, requiredFeatures, expectActivityLaunch, optionalArgs);
        return 0;
    }

    /**
     * Reads the same six positions as addAccount and makes the same account-manager call, so any
     * argument after position 5 takes no part.
     */
    @MethodDesc("addAccountAsUser")
    public static Object addAccountAsUser(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        String accountType = (String)c.getArg(1);
        String authTokenType = (String)c.getArg(2);
        String[] requiredFeatures = (String[])c.getArg(3);
        boolean expectActivityLaunch = (Boolean)c.getArg(4);
        Bundle optionalArgs = (Bundle)c.getArg(5);
        DockerSystemApi.getAccountManager().addAccount(c.getToken(), response, accountType, authTokenType, requiredFeatures, expectActivityLaunch, optionalArgs);
        return 0;
    }

    /**
     * The account, password and user-data Bundle come from positions 0 to 2, and the helper's
     * result is returned unchanged.
     */
    @MethodDesc("addAccountExplicitly")
    public static Object addAccountExplicitly(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        String password = (String)c.getArg(1);
        Bundle userdata = (Bundle)c.getArg(2);
        return DockerSystemApi.addAccountExplicitly2(c.getToken(), account, password, userdata);
    }

    @MethodDesc("addAccountExplicitlyWithVisibility")
    public static Object addAccountExplicitlyWithVisibility(CallContext c) throws Throwable {
        // The Map at position 3 is passed as a raw type, so its key and value types are not
        // checked here.
        return DockerSystemApi.addAccountExplicitlyWithVisibility2(c.getToken(), (Account) c.getArg(0), (String) c.getArg(1), (Bundle) c.getArg(2), (Map) c.getArg(3));
    }

    @MethodDesc("clearPassword")
    public static Object clearPassword(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        DockerSystemApi.clearPassword2(c.getToken(), account);
        return 0;
    }

    /**
     * The options Bundle sits at position 2, before the launch flag at 3; in updateCredentials the
     * flag comes before the Bundle.
     */
    @MethodDesc("confirmCredentialsAsUser")
    public static Object confirmCredentialsAsUser(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        Account account = (Account) c.getArg(1);
        Bundle options = (Bundle)c.getArg(2);
        boolean expectActivityLaunch = (Boolean)c.getArg(3);
        DockerSystemApi.confirmCredentials2(c.getToken(), response, account, options, expectActivityLaunch);
        return 0;
    }

    /**
     * Like updateAppPermission, this runs on the real service and its result is replaced by 0.
     */
    @MethodDesc("copyAccountToUser")
    public static Object copyAccountToUser(CallContext c) throws Throwable {
        c.invokeMethod();
        return 0;
    }

    @MethodDesc("editProperties")
    public static Object editProperties(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        String accountType = (String)c.getArg(1);
        boolean expectActivityLaunch = (Boolean)c.getArg(2);
        DockerSystemApi.editProperties2(c.getToken(), response, accountType, expectActivityLaunch);
        return 0;
    }

    /**
     * Answered with 0 without reading any argument.
     */
    @MethodDesc("finishSessionAsUser")
    public static Object finishSessionAsUser(CallContext c) throws Throwable {
        return 0;
    }

    /**
     * The account type and feature array at positions 1 and 2 are forwarded with the response, and
     * the hook answers 0.
     */
    @MethodDesc("getAccountByTypeAndFeatures")
    public static Object getAccountByTypeAndFeatures(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        String accountType = (String)c.getArg(1);
        String[] features = (String[])c.getArg(2);
        DockerSystemApi.getAccountByTypeAndFeatures2(c.getToken(), response, accountType, features);
        return 0;
    }

    @MethodDesc("getAccountVisibility")
    public static Object getAccountVisibility(CallContext c) throws Throwable {
        // The type is read from position 1 before the account from 0, but both go to the helper in
        // the order account, type.
        String accountType = (String)c.getArg(1);
        Account account = (Account) c.getArg(0);
        return DockerSystemApi.getAccountVisibility2(c.getToken(), account, accountType);
    }

    @MethodDesc("getAccounts")
    public static Object getAccounts(CallContext c) throws Throwable {
        // Unlike most handlers here, accounts are looked up by the calling uid rather than the
        // token. A null type at position 0 is passed through as is.
        String accountType = (String)c.getArg(0);
        return DockerSystemApi.getAccounts2(c.getCallingUid(), accountType);
    }

    @MethodDesc("getAccountsAndVisibilityForPackage")
    public static Object getAccountsAndVisibilityForPackage(CallContext c) throws Throwable {
        String packageName = (String)c.getArg(0);
        String accountType = (String)c.getArg(1);
        return DockerSystemApi.getAccountsAndVisibilityForPackage2(c.getToken(), packageName, accountType);
    }

    /**
     * Makes the same lookup as getAccounts, keyed by the calling uid and the type at position 0.
     */
    @MethodDesc("getAccountsAsUser")
    public static Object getAccountsAsUser(CallContext c) throws Throwable {
        String accountType = (String)c.getArg(0);
        return DockerSystemApi.getAccounts2(c.getCallingUid(), accountType);
    }

    @MethodDesc("getAccountsByFeatures")
    public static Object getAccountsByFeatures(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        String accountType = (String)c.getArg(1);
        String[] features = (String[])c.getArg(2);
        DockerSystemApi.getAccountsByFeatures2(c.getToken(), response, accountType, features);
        return 0;
    }

    /**
     * The account type sits at position 0, and the lookup is the same calling-uid query as
     * getAccounts.
     */
    @MethodDesc("getAccountsByTypeForPackage")
    public static Object getAccountsByTypeForPackage(CallContext c) throws Throwable {
        String accountType = (String)c.getArg(0);
        String packageName = (String)c.getArg(1);
        return DockerSystemApi.getAccounts2(c.getCallingUid(), accountType);
    }

    @MethodDesc("getAccountsForPackage")
    public static Object getAccountsForPackage(CallContext c) throws Throwable {
        String packageName = (String)c.getArg(0);
        // Always passes null as the account type to getAccounts2 for the calling uid.
        return DockerSystemApi.getAccounts2(c.getCallingUid(), null);
    }

    /**
     * Takes six positional arguments. The Booleans at positions 3 and 4 are unboxed, so a null in
     * either throws NullPointerException.
     */
    @MethodDesc("getAuthToken")
    public static Object getAuthToken(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        Account account = (Account) c.getArg(1);
        String authTokenType = (String) c.getArg(2);
        boolean notifyOnAuthFailure = (Boolean) c.getArg(3);
        boolean expectActivityLaunch = (Boolean) c.getArg(4);
        Bundle loginOptions = (Bundle) c.getArg(5);
        DockerSystemApi.getAuthToken2(c.getToken(), response, account, authTokenType, notifyOnAuthFailure, expectActivityLaunch, loginOptions);
        return 0;
    }

    @MethodDesc("getAuthTokenLabel")
    public static Object getAuthTokenLabel(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        String accountType = (String)c.getArg(1);
        String authTokenType = (String)c.getArg(2);
        // The account type and token type at positions 1 and 2 go with the response to
        // getAuthTokenLabel2, and the call answers 0.
        DockerSystemApi.getAuthTokenLabel2(c.getToken(), response, accountType, authTokenType);
        return 0;
    }

    /**
     * Reads no call arguments; only the caller token reaches the helper.
     */
    @MethodDesc("getAuthenticatorTypes")
    public static Object getAuthenticatorTypes(CallContext c) throws Throwable {
        return DockerSystemApi.getAuthenticatorTypes2(c.getToken());
    }

    @MethodDesc("getPackagesAndVisibilityForAccount")
    public static Object getPackagesAndVisibilityForAccount(CallContext c) throws Throwable {
        return DockerSystemApi.getPackagesAndVisibilityForAccount2(c.getToken(), (Account) c.getArg(0));
    }

    @MethodDesc("getPassword")
    public static Object getPassword(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        // Returns getPassword2's value for the account at position 0 directly to the caller.
        return DockerSystemApi.getPassword2(c.getToken(), account);
    }

    @MethodDesc("getPreviousName")
    public static Object getPreviousName(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        return DockerSystemApi.getPreviousName2(c.getToken(), account);
    }

    @MethodDesc("getUserData")
    public static Object getUserData(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        String key = (String) c.getArg(1);
        return DockerSystemApi.getUserData2(c.getToken(), account, key);
    }

    /**
     * Forwards the response, account and features from positions 0 to 2, and answers 0.
     */
    @MethodDesc("hasFeatures")
    public static Object hasFeatures(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        Account account = (Account) c.getArg(1);
        String[] features = (String[])c.getArg(2);
        DockerSystemApi.hasFeatures2(c.getToken(), response, account, features);
        return 0;
    }

    /**
     * Position 0 holds the account type and position 1 the token string passed to
     * invalidateAuthToken2; the hook answers 0.
     */
    @MethodDesc("invalidateAuthToken")
    public static Object invalidateAuthToken(CallContext c) throws Throwable {
        String accountType = (String) c.getArg(0);
        String authToken = (String) c.getArg(1);
        DockerSystemApi.invalidateAuthToken2(c.getToken(), accountType, authToken);
        return 0;
    }

    /**
     * Answered with 0 here, without any helper.
     */
    @MethodDesc("isCredentialsUpdateSuggested")
    public static Object isCredentialsUpdateSuggested(CallContext callContext) throws Throwable {
        return 0;
    }

    @MethodDesc("peekAuthToken")
    public static Object peekAuthToken(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        String authTokenType = (String)c.getArg(1);
        return DockerSystemApi.peekAuthToken2(c.getToken(), account, authTokenType);
    }

    /**
     * Answered with 0 here, like unregisterAccountListener.
     */
    @MethodDesc("registerAccountListener")
    public static Object registerAccountListener(CallContext c) throws Throwable {
        return 0;
    }

    @MethodDesc("removeAccount")
    public static Object removeAccount(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        Account account = (Account) c.getArg(1);
        boolean expectActivityLaunch = (Boolean)c.getArg(2);
        DockerSystemApi.removeAccount2(c.getToken(), response, account, expectActivityLaunch);
        return 0;
    }

    /**
     * Handled identically to removeAccount: the same three positions go to the same helper.
     */
    @MethodDesc("removeAccountAsUser")
    public static Object removeAccountAsUser(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        Account account = (Account) c.getArg(1);
        boolean expectActivityLaunch = (Boolean)c.getArg(2);
        DockerSystemApi.removeAccount2(c.getToken(), response, account, expectActivityLaunch);
        return 0;
    }

    /**
     * Returns removeAccountExplicitly2's result for the account at position 0.
     */
    @MethodDesc("removeAccountExplicitly")
    public static Object removeAccountExplicitly(CallContext c) throws Throwable {
        Account account = (Account) c.getArg(0);
        return DockerSystemApi.removeAccountExplicitly2(c.getToken(), account);
    }

    /**
     * The response, account and new name at positions 0 to 2 go to renameAccount2, and 0 is
     * returned.
     */
    @MethodDesc("renameAccount")
    public static Object renameAccount(CallContext c) throws Throwable {
        IAccountManagerResponse response = (IAccountManagerResponse)c.getArg(0);
        Account account = (Account) c.getArg(1);
        String newName = (String) c.getArg(2);
        DockerSystemApi.renameAccount2(c.getToken(), response, account, newName);
        return 0;
    }

}
