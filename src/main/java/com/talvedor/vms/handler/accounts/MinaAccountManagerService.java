/*
 * Keeps Android accounts for each docker id and serves the account-manager binder calls against
 * them. The accounts live in a DAccountConfig that is only assigned when OnEvent calls loadConfig,
 * so that event must come before any lookup; every change is written back whole through
 * saveConfig. Synchronous calls take the caller's docker id from the ServiceToken binder, find the
 * matching DAccount and change it in place. Asynchronous calls build a Session, which binds to the
 * authenticator service for the account type, runs one authenticator call once connected, and
 * passes or rewrites the returned bundle to the caller's response. Tokens from custom-token
 * authenticators are cached in tokenRecords with an expiry, while other tokens are stored in the
 * DAccount.
 */
package com.talvedor.vms.handler.accounts;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.IAccountManagerResponse;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.MinaAccountManager;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.EventProcess;
import com.talvedor.vms.base.EventType;
import com.talvedor.vms.base.NameInfo;
import com.talvedor.vms.handler.am.ProcessManager;
import com.talvedor.vms.handler.am.ServiceToken;
import com.talvedor.vms.handler.pm.MinaPackageInstallManager;
import com.talvedor.vms.handler.pm.parser.DockerPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the IAccountManager stub, the service's NameInfo and an EventProcess listener at once.
 * Apart from the Session objects, all state is the shared config, the token cache and the session
 * map declared below.
 */
public class MinaAccountManagerService extends IAccountManager.Stub implements NameInfo, com.talvedor.app.context.MinaAccountManager, EventProcess<Void> {
    public static final String LAST_AUTHENTICATED_KEY = "lastAuthenticatedTime";
    /**
     * 43,200,000 ms is 12 × 60 × 60 × 1000, so the checkin broadcast goes out at most about once
     * every 12 hours.
     */
    private static final long CHECKIN_INTERVAL_MS = 43200000;
    public static final String NOTIFY_ON_AUTH_FAILURE_KEY = "notifyOnAuthFailure";
    public static final String PACKAGE_NAME_KEY = "androidPackageName";
    public static final String EXPIRY_KEY = "android.accounts.expiry";
    final static String TAG = "MinaAccountManagerService";
    /**
     * Null until loadConfig runs from OnEvent. getAuthToken's result handler and
     * renameAccountInternal also lock on it.
     */
    DAccountConfig config;
    /**
     * Holds cached tokens for custom-token authenticators only; records are added solely in
     * getAuthToken's result handler, always with a non-null token. Copy-on-write lets the loops
     * here iterate a snapshot while other threads add or remove records.
     */
    final CopyOnWriteArrayList<AuthTokenRecord> tokenRecords
            = new CopyOnWriteArrayList<AuthTokenRecord>();
    /**
     * Open sessions keyed by their toString(); a Session puts itself here in its constructor and
     * close() removes it, which is what makes close() run its cleanup only once.
     */
    private final LinkedHashMap<String, Session> sessions = new LinkedHashMap<String, Session>();
    /**
     * Starts at 0, so the first notifyAccountsChanged in a process always finds the interval
     * passed and sends a checkin.
     */
    private long lastCheckinMillis = 0;
    private CoreContext context;

    @Override
    public String getName() {
        // Class.getSimpleName gives the interface's bare name, "MinaAccountManager", which serves
        // as this service's registered name.
        return MinaAccountManager.class.getSimpleName();
    }

    /**
     * Only registers the binder and the start listener; config stays null here and is loaded later
     * by OnEvent.
     */
    public MinaAccountManagerService(ProcessManager pm, CoreContext context) {
        this.context = context;
        this.context.addBinderToExtras(this);
        pm.addStartListener(this);
    }

    final void saveConfig() {
        // Writes the whole config, not just the changed account, so every mutator below calls this
        // after changing a DAccount it wants kept. The 1 is the same value loadConfig passes when
        // reading.
        context.saveConfig(CoreContext.getAccountsFile(), 1, config);
    }

    private void loadConfig() {
        // When loadConfig returns null (for example a first run with no stored file), an empty
        // DAccountConfig is used so later lookups have a config to work on.
        config = context.loadConfig(CoreContext.getAccountsFile(), 1, DAccountConfig.class);
        if (config == null) {
            config = new DAccountConfig();
        }
    }

    final void notifyAccountsChanged(int userId) {
        // Each account change sends both change actions to the given docker id, then lets
        // sendCheckinIfDue decide whether a checkin also goes out.
        sendBroadcastAsUser("android.accounts.LOGIN_ACCOUNTS_CHANGED", userId);
        sendBroadcastAsUser("android.accounts.action.VISIBLE_ACCOUNTS_CHANGED", userId);
        sendCheckinIfDue(userId);
    }

    /**
     * Does nothing when the account is not found for the caller's docker id. Otherwise it sets the
     * password (null when called from clearPassword) and drops every cached custom token for that
     * account in that docker id, then saves and broadcasts. The binder must be a ServiceToken, or
     * the casts throw ClassCastException.
     */
    private void updatePassword(IBinder binder, final Account account, final String password) {
        DAccount dAccount = findAccountForBinder(binder, account);
        if (dAccount != null) {
            dAccount.setPassword(password);
            final ArrayList<AuthTokenRecord> tokensToRemove = new ArrayList<MinaAccountManagerService.AuthTokenRecord>();
            for (AuthTokenRecord record : tokenRecords) {
                if (record.matchesAccount(((ServiceToken) binder).getDockerId(), account)) {
                    tokensToRemove.add(record);
                }
            }
            // Matches are collected first and removed in one call, instead of being removed while
            // the loop is still iterating the list.
            tokenRecords.removeAll(tokensToRemove);
            saveConfig();
            notifyAccountsChanged(((ServiceToken) binder).getDockerId());
        }
    }

    /**
     * A RemoteException here means the caller's process is gone, so it is printed and ignored;
     * nothing is retried.
     */
    private void sendResult2(IAccountManagerResponse bResponse, Bundle bundle) {
        try {
            bResponse.onResult(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void sendCheckinIfDue(int userId) {
        final long now = System.currentTimeMillis();
        // Taking the absolute value also counts a clock set backwards as elapsed time. Example:
        // last = 0, now = 50,000,000 gives 50,000,000 > 43,200,000, so the checkin is sent and
        // last becomes 50,000,000; an hour later the gap is 3,600,000 and nothing is sent.
        final long sinceLast = Math.abs(now - lastCheckinMillis);
        if (sinceLast > CHECKIN_INTERVAL_MS) {
            lastCheckinMillis = now;
            saveConfig();
            sendBroadcastAsUser("android.server.checkin.CHECKIN_NOW", userId);
        }
    }

    private DAccount findAccount(int userId, Account account) {
        // Accounts are told apart by name and type within one user id, so two docker ids may hold
        // the same name and type separately.
        return findAccountByName(userId, account.name, account.type);
    }

    final DAccount findAccountByName(int userId, String accountName, String accountType) {
        return config.getAccount(userId, accountName, accountType);
    }

    private DAccount findAccountForBinder(IBinder binder, Account account) {
        // Same lookup as findAccount, but the user id comes from the caller's ServiceToken rather
        // than being passed in.
        return findAccountByName(((ServiceToken) binder).getDockerId(), account.name, account.type);
    }

    private List<DAccount> getAccountsForType(int userId, String accountType) {
        // The list comes straight from config; getAccounts and the feature session turn it into
        // Account arrays.
        return config.getAccounts(userId, accountType);
    }

    /**
     * Builds a lookup key with no token and expiry 0, which still matches a stored record because
     * equality ignores those two fields. It returns the token of the first live match. Expired
     * records are only pruned when no match is found, because a hit returns before the removeAll.
     */
    private String getCachedAuthToken(int userId, Account account, String authTokenType, String packageName) {
        final AuthTokenRecord key = new AuthTokenRecord(userId, account, authTokenType, packageName);
        final long now = System.currentTimeMillis();

        final Iterator<AuthTokenRecord> iterator = tokenRecords.iterator();
        final ArrayList<AuthTokenRecord> expiredRecords = new ArrayList<AuthTokenRecord>();
        while (iterator.hasNext()) {
            AuthTokenRecord record = iterator.next();
            // A record with expiry 0 never expires; with expiry 1000 and now 2000 it is expired
            // and gets queued for removal instead of being matched.
            final boolean isExpired = record.isExpired(now);
            if (isExpired) {
                expiredRecords.add(record);
            } else if (record.isSameRecord(key)) {
                return record.getAuthToken3();
            }
        }
        tokenRecords.removeAll(expiredRecords);
        return null;
    }

    /**
     * Returns false for a null account or one whose name and type already exist in this user id,
     * so duplicates are refused and the stored account is left as it was.
     */
    private boolean insertAccount(int userId, Account account, String password, Bundle extras) {
        if (account == null) {
            return false;
        }
        if (findAccount(userId, account) != null) {
            return false;
        }
        // The new DAccount starts with only the password and any string extras; tokens and
        // visibility are added later by other calls.
        DAccount dAccount = new DAccount(account, userId);
        dAccount.setPassword(password);
        if (extras != null) {
            // only string extras are kept as user data
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    dAccount.putUserData(key, (String) value);
                }
            }
        }
        // Saving and broadcasting come after the account is in config, so receivers of the change
        // broadcast see the new account.
        setAccount(userId, dAccount);
        saveConfig();
        notifyAccountsChanged(dAccount.userId);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private boolean applyVisibility(int userId, Account account, Map<String, Integer> visibility) {
        if (account == null) {
            return false;
        }
        DAccount dAccount = findAccount(userId, account);
        if (dAccount == null) {
            return false;
        }
        dAccount.putIntExtras(visibility);
        notifyAccountsChanged(userId);
        return true;
    }

    @Override
    public boolean accountAuthenticated(IBinder binder, final Account account) {
        checkNotNullArgs(account);
        DAccount dAccount = findAccountForBinder(binder, account);
        if (dAccount != null) {
            dAccount.setLastSyncTime(System.currentTimeMillis());
            saveConfig();
            return true;
        }
        return false;
    }

    @Override
    public void addAccount(final IBinder binder, final IAccountManagerResponse response, final String accountType, final String authTokenType,
                           final String[] requiredFeatures, final boolean expectLaunch,
                           final Bundle options) {
        // Throws IllegalArgumentException when response or accountType is null, before any
        // authenticator lookup.
        checkNotNullArgs(response, accountType);
        final DockerPackage.AuthenticatorInfo info = MinaPackageInstallManager.getAuthenticatorInfo(accountType);

        // With no authenticator registered for the type, the caller gets a result bundle with
        // booleanResult false instead of an error, and no session is created.
        if (info == null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("authtoken", authTokenType);
                bundle.putString("accountType", accountType);
                bundle.putBoolean("booleanResult", false);
                response.onResult(bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        // Flags: expectLaunch as given, strip the auth token from the reply, no account name, no
        // last-authenticated stamp, and requireAuthToken true so a reply naming an account counts
        // as an authentication. bindAuthenticator starts the bind, and run() executes only after
        // onServiceConnected.
        new Session(response, binder, info, expectLaunch, true, null, false, true) {
            protected String describeAt(long now) {
                return super.describeAt(now) +
                        ", addAccount, accountType " + accountType +
                        ", requiredFeatures "
                        + (requiredFeatures != null ? TextUtils.join(",", requiredFeatures) : null);

            }

            public void run() throws RemoteException {
                authenticator.addAccount(this, info.description.type, authTokenType,
                        requiredFeatures, options);
            }

        }.bindAuthenticator();
    }

    @Override
    public boolean addAccountExplicitly(IBinder binder, Account account, String password, Bundle extras) {
        checkNotNullArgs(account);
        return insertAccount(((ServiceToken) binder).getDockerId(), account, password, extras);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean addAccountExplicitlyWithVisibility(IBinder binder, Account account, String password, Bundle extras, Map visibility) {
        boolean result = false;
        int userId = ((ServiceToken) binder).getDockerId();
        final Account carryForward = account;
        if (carryForward == null) {
            throw new IllegalArgumentException("account is null");
        }
        result = insertAccount(userId, account, password, extras);
        applyVisibility(userId, carryForward, visibility);
        return result;
    }

    @Override
    public void clearPassword(IBinder binder, Account account) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        updatePassword(binder, account, null);
    }

    @Override
    public void confirmCredentials(IBinder binder, final IAccountManagerResponse response, final Account account, final Bundle options, boolean expectLaunch) {
        checkNotNullArgs(response, account);
        // isAccountValidate has already sent error 7 to the response when it returns null, so the
        // method just returns.
        final DockerPackage.AuthenticatorInfo info = isAccountValidate(account.type, response);
        if (info == null) {
            return;
        }
        new Session(response, binder, info, expectLaunch, true, account.name, true, true) {
            public void run() throws RemoteException {
                authenticator.confirmCredentials(this, account, options);
            }
        }.bindAuthenticator();
    }


    @Override
    public void editProperties(IBinder binder, final IAccountManagerResponse response, final String accountType, boolean expectLaunch) {
        checkNotNullArgs(accountType, response);
        final DockerPackage.AuthenticatorInfo info = isAccountValidate(accountType, response);
        if (info == null) {
            return;
        }
        // Uses the six-argument Session constructor, so neither the last-authenticated stamp nor
        // requireAuthToken applies to property edits.
        new Session(response, binder, info, expectLaunch, true, null) {
            protected String describeAt(long time) {
                return super.describeAt(time) + ", editProperties, accountType " + accountType;
            }

            public void run() throws RemoteException {
                authenticator.editProperties(this, info.description.type);
            }

        }.bindAuthenticator();
    }

    @Override
    public void getAccountByTypeAndFeatures(IBinder binder, IAccountManagerResponse response, final String accountType, String[] features) {
        checkNotNullArgs(response, accountType);

        DockerPackage.AuthenticatorInfo info = MinaPackageInstallManager.getAuthenticatorInfo(accountType);
        if (info == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArray("accounts", new Account[0]);
            sendResult2(response, bundle);
            return;
        }

        // Without features no authenticator is bound. The bundle names an account only when
        // exactly one of the type exists; with 0 or 2 or more accounts the caller gets an empty
        // bundle.
        if (features == null || features.length == 0) {
            ServiceToken token = ((ServiceToken) binder);
            Bundle bundle = new Bundle();
            List<DAccount> accountList = getAccountsForType(token.getDockerId(), accountType);
            if (accountList.size() == 1) {
                bundle.putString("authAccount", accountList.get(0).name);
                bundle.putString("accountType", accountList.get(0).type);
            }
            sendResult2(response, bundle);
            return;
        }
        // With features, each account of the type is checked one at a time by the authenticator;
        // see GetAccountsByTypeAndFeatureSession.
        new GetAccountsByTypeAndFeatureSession(response, binder, info, features).bindAuthenticator();
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public int getAccountVisibility(IBinder binder, Account account, String packageName) {
        int visibility = 0;
        DAccount dAccount = findAccountByName(((ServiceToken) binder).getDockerId(), account.name, account.type);
        if (packageName == null || dAccount == null || dAccount.getIntExtras() == null) {
            return visibility;
        } else {
            Integer integer = dAccount.getIntExtra(packageName);
            if (integer != null) {
                visibility = integer;
            }
            return visibility;
        }
    }

    @Override
    public Account[] getAccounts(int accountId, String type) {
        final List<DAccount> accountList = getAccountsForType(accountId, type);
        Account[] accounts = new Account[accountList.size()];
        for (int i = 0; i < accountList.size(); i++) {
            accounts[i] = accountList.get(i).toAccount();
        }
        return accounts;
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public Map<Account, Integer> getAccountsAndVisibilityForPackage(IBinder binder, String packageName, String accountType) {
        final Map<Account, Integer> result = new HashMap<Account, Integer>();
        final List<DAccount> accountList = getAccountsForType(((ServiceToken) binder).getDockerId(), accountType);
        for (DAccount account : accountList) {
            Integer integer = account.getIntExtra(packageName);
            if (integer != null) {
                result.put(account.toAccount(), integer);
            }
        }
        return result;
    }

    @Override
    public void getAccountsByFeatures(IBinder binder, IAccountManagerResponse response, final String accountType, String[] features) {
        checkNotNullArgs(response, accountType);
        final DockerPackage.AuthenticatorInfo info = MinaPackageInstallManager.getAuthenticatorInfo(accountType);
        if (info == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArray("accounts", new Account[0]);
            sendResult2(response, bundle);
            return;
        }
        if (features == null || features.length == 0) {
            ServiceToken token = ((ServiceToken) binder);
            Bundle bundle = new Bundle();
            bundle.putParcelableArray("accounts", getAccounts(token.getDockerId(), accountType));
            sendResult2(response, bundle);
            return;
        }
        new GetAccountsByTypeAndFeatureSession(response, binder, info, features).bindAuthenticator();
    }

    @Override
    public final void getAuthToken(IBinder binder, IAccountManagerResponse response, final Account account, final String authTokenType, final boolean notifyOnAuthFailure, final boolean expectLaunch,
                                   final Bundle loginOptions) {
        ServiceToken token = ((ServiceToken) binder);
        final int userId = token.getDockerId();
        checkNotNullArgs(response);
        final DockerPackage.AuthenticatorInfo info = isAccountValidate(account.type, response, account, authTokenType);
        if (info == null) {
            return;
        }
        // The package name read from the options becomes part of the cache key for custom tokens.
        String packageName = loginOptions.getString(PACKAGE_NAME_KEY);
        final boolean customTokens = info.description.customTokens;

        // let authenticator know the identity of the caller
        loginOptions.putInt("callerUid", token.getAppId());
        // Binder.getCallingPid gives the pid of the process in the current binder transaction.
        loginOptions.putInt("callerPid", Binder.getCallingPid());
        if (notifyOnAuthFailure) {
            loginOptions.putBoolean(NOTIFY_ON_AUTH_FAILURE_KEY, true);
        }
        String authToken = null;
        // Custom-token authenticators are answered from the tokenRecords cache; others from the
        // token stored on the caller's DAccount under authTokenType.
        if (customTokens) {
            authToken = getCachedAuthToken(userId, account, authTokenType, packageName);
        } else {
            final DAccount dAccount = findAccountForBinder(binder, account);
            if (dAccount != null) {
                authToken = dAccount.getToken(authTokenType);
            }
        }
        // A cached or stored token answers the caller directly, without binding to the
        // authenticator.
        if (authToken != null) {
            sendResult2(response, setAuthTokenBundle(authToken, account));
            return;
        }

        // stripAuthToken is false so the new token reaches the caller. The six-argument
        // constructor leaves the last-authenticated stamp off.
        new Session(response, binder, info, expectLaunch, false, account.name) {
            protected String describeAt(long time) {
                return super.describeAt(time) + ", getAuthToken, " + account + ", authTokenType "
                        + authTokenType + ", loginOptions " + loginOptions + ", notifyOnAuthFailure "
                        + notifyOnAuthFailure;
            }

            public void run() throws RemoteException {
                authenticator.getAuthToken(this, account, authTokenType, loginOptions);
            }

            // Only a reply carrying authtoken is checked and recorded here; every reply, with or
            // without a token, is then forwarded by super.onResult.
            public void onResult(Bundle result) throws RemoteException {
                if (result != null) {
                    String authToken = result.getString("authtoken");
                    if (authToken != null) {
                        String name = result.getString("authAccount");
                        String type = result.getString("accountType");
                        // A token reply must name the account; otherwise the caller gets error 5
                        // and the session closes, since onError detaches the response.
                        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
                            onError(5,
                                    "the type and name should not be empty");
                            return;
                        }
                        if (!customTokens) {
                            // Under the config lock, a bare account record is created when the
                            // returned name and type are not yet stored, so a later lookup for
                            // that account finds it.
                            synchronized (config) {
                                final Account resultAccount = new Account(name, type);
                                if (findAccountByName(userId, name, type) == null) {
                                    DAccount newDAccount = new DAccount(resultAccount, userId);
                                    setAccount(userId, newDAccount);
                                    saveConfig();
                                }
                            }
                        }
                        // A missing expiry reads as 0, which fails the comparison below, so such
                        // tokens are not cached.
                        long expirationSeconds = result.getLong(EXPIRY_KEY, 0L);
                        if (customTokens && expirationSeconds > System.currentTimeMillis()) {
                            final AuthTokenRecord newToken = new AuthTokenRecord(userId, account, authTokenType,
                                    packageName, authToken, expirationSeconds);
                            // remove then add replaces any record equal in docker id, account,
                            // token type and package, since equality ignores token and expiry; a
                            // second token for the same key overwrites the first.
                            synchronized (tokenRecords) {
                                tokenRecords.remove(newToken);
                                tokenRecords.add(newToken);
                            }
                        }
                    }
                }
                // The base handler forwards the bundle, or an error for an error code, and closes
                // the session unless an intent is pending with expectLaunch.
                super.onResult(result);
            }
        }.bindAuthenticator();
    }

    @Override
    public void getAuthTokenLabel(IBinder binder, IAccountManagerResponse response, final String accountType, final String authTokenType) {
        checkNotNullArgs(accountType, authTokenType);
        DockerPackage.AuthenticatorInfo info = isAccountValidate(accountType, response);
        if (info == null) {
            return;
        }
        new Session(response, binder, info, false /* expectLaunch */, false /* stripAuthToken */, null) {
            public void run() throws RemoteException {
                authenticator.getAuthTokenLabel(this, authTokenType);
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                if (result != null) {
                    String label = result.getString("authTokenLabelKey");
                    Bundle bundle = new Bundle();
                    bundle.putString("authTokenLabelKey", label);
                    super.onResult(bundle);
                } else {
                    super.onResult(null);
                }
            }
        }.bindAuthenticator();
    }

    @Override
    public synchronized AuthenticatorDescription[] getAuthenticatorTypes(IBinder binder) {
        ServiceToken token = (ServiceToken) binder;
        return MinaPackageInstallManager.getAuthenticatorTypes(token.getDockerId());
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public Map<String, Integer> getPackagesAndVisibilityForAccount(IBinder binder, Account account) {
        final DAccount dAccount = findAccountForBinder((ServiceToken) binder, account);
        if (dAccount != null) {
            return dAccount.getIntExtras();
        }
        return null;
    }

    @Override
    public String getPassword(IBinder binder, Account account) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        final DAccount dAccount = findAccountForBinder(binder, account);
        return dAccount != null ? dAccount.getPassword() : null;
    }

    @Override
    public final String getPreviousName(IBinder binder, Account account) {
        checkNotNullArgs(account);
        final DAccount dAccount = findAccountForBinder(binder, account);
        return dAccount != null ? dAccount.getPreviousName() : null;
    }

    @Override
    public String getUserData(IBinder binder, Account account, String key) {
        checkNotNullArgs(account, key);
        final DAccount dAccount = findAccountForBinder(binder, account);
        if (dAccount != null) {
            return dAccount.getUserData(key);
        }
        return null;
    }

    @Override
    public void hasFeatures(IBinder binder, IAccountManagerResponse response,
                            Account account, String[] features) {
        // All three arguments must be non-null; the features array is sent to the authenticator as
        // given.
        checkNotNullArgs(response, account, features);
        final DockerPackage.AuthenticatorInfo info = isAccountValidate(account.type, response);
        if (info == null) {
            return;
        }
        new Session(response, binder, info, false /* expectLaunch */,
                true /* stripAuthToken */, account.name) {
            public void run() throws RemoteException {
                try {
                    authenticator.hasFeatures(this, account, features);
                } catch (RemoteException e) {
                    onError(1, "remote exception");
                }
            }

            // Reduces the reply to booleanResult alone, missing meaning false. detachResponse
            // closes the session first, so only one reply reaches the caller.
            public void onResult(Bundle result) throws RemoteException {
                IAccountManagerResponse response = detachResponse();
                if (response == null) {
                    return;
                }
                try {
                    if (result == null) {
                        response.onError(5, "null bundle");
                        return;
                    }
                    Bundle newResult = new Bundle();
                    newResult.putBoolean("booleanResult",
                            result.getBoolean("booleanResult", false));
                    response.onResult(newResult);
                } catch (RemoteException e) {
                    // if the caller is dead then there is no one to care about remote exceptions
                    Log.v(TAG, "failure while notifying response", e);
                }
            }
        }.bindAuthenticator();
    }

    @Override
    public void invalidateAuthToken(IBinder binder, final String accountType, final String authToken) {
        final int userId = ((ServiceToken) binder).getDockerId();
        checkNotNullArgs(accountType, authToken);
        List<DAccount> accountList = getAccountsForType(userId, accountType);
        if (accountList != null) {
            for (DAccount account : accountList) {
                account.removeToken(authToken);
            }
            // Saves whenever the account list is non-null, even if no account held the token.
            saveConfig();
        }
        /**
         * remove auth tokens from cache too.
         */
        final Iterator<AuthTokenRecord> it = tokenRecords.iterator();
        ArrayList<AuthTokenRecord> authTokenRemoveList = new ArrayList<AuthTokenRecord>();
        while (it.hasNext()) {
            AuthTokenRecord record = it.next();
            // Cached records are matched by docker id, account type and token, so the cache and
            // the stored tokens are cleared with the same rule.
            if (record.matchesToken(userId, accountType, authToken)) {
                authTokenRemoveList.add(record);
            }
        }
        tokenRecords.removeAll(authTokenRemoveList);
    }


    /**
     * A null among the extra arguments skips the lookup. Either that or an unknown account type
     * sends error 7 to the response and returns null. Example: a call with account and a null
     * authTokenType reports error 7 and never looks up the authenticator.
     */
    public DockerPackage.AuthenticatorInfo isAccountValidate(String param, IAccountManagerResponse response, Object... other) {
        boolean hasInvalidate = false;
        if (other != null) {
            for (Object object : other) {
                if (object == null) {
                    hasInvalidate = true;
                    break;
                }
            }
        }
        if (!hasInvalidate) {
            DockerPackage.AuthenticatorInfo info = MinaPackageInstallManager.getAuthenticatorInfo(param);
            if (info != null) {
                return info;
            }
        }
        try {
            response.onError(7, "param invalidate");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String peekAuthToken(IBinder binder, final Account account, final String authTokenType) {
        String authToken = null;
        checkNotNullArgs(account, authTokenType);
        DAccount dAccount = findAccountForBinder(binder, account);
        if (dAccount != null) {
            authToken = dAccount.getToken(authTokenType);
        }
        return authToken;
    }

    @Override
    public void removeAccount(IBinder binder, final IAccountManagerResponse response, final Account account, boolean expectLaunch) {
        checkNotNullArgs(response, account);
        final DockerPackage.AuthenticatorInfo info = isAccountValidate(account.type, response);
        if (info == null) {
            return;
        }
        new Session(response, binder, info, expectLaunch, true, account.name) {
            public void run() throws RemoteException {
                authenticator.getAccountRemovalAllowed(this, account);
            }

            protected String describeAt(long time) {
                return super.describeAt(time) + ", removeAccount, account " + account;
            }

            // A reply with booleanResult and no intent is handled here: the account is removed
            // when allowed and the caller gets only booleanResult. The response is detached before
            // super.onResult, so the base handler finds no response and sends nothing more. A
            // reply with an intent skips this branch and goes to the base handler whole.
            public void onResult(Bundle result) throws RemoteException {
                if ((result != null) && result.containsKey("booleanResult")
                        && !result.containsKey("intent")) {
                    final boolean removalAllowed = result.getBoolean("booleanResult");
                    if (removalAllowed) {
                        // dockerId is the Session field, the docker id of the caller that started
                        // the removal.
                        final boolean removed = removeAccountRecord(dockerId, account);
                        if (removed) {
                            saveConfig();
                            notifyAccountsChanged(dockerId);
                        }
                    }
                    IAccountManagerResponse response = detachResponse();
                    if (response != null) {
                        Bundle newResult = new Bundle();
                        newResult.putBoolean("booleanResult",
                                removalAllowed);
                        try {
                            response.onResult(newResult);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }
                }
                super.onResult(result);
            }
        }.bindAuthenticator();
    }

    @Override
    public boolean removeAccountExplicitly(IBinder binder, Account account) {
        int userId = ((ServiceToken) binder).getDockerId();
        if (account == null || !removeAccountRecord(userId, account)) {
            return false;
        }
        saveConfig();
        notifyAccountsChanged(userId);
        return true;
    }

    final boolean removeAccountRecord(int userId, Account account) {
        // The boolean from config decides whether callers save and broadcast.
        return config.removeAccount(userId, account);
    }

    @Override
    public void renameAccount(IBinder binder, IAccountManagerResponse response, Account accountToRename, String newName) {
        checkNotNullArgs(accountToRename);
        Account resultAccount = renameAccountInternal(binder, accountToRename, newName);
        final Bundle result = new Bundle();
        result.putString("authAccount", resultAccount.name);
        result.putString("accountType", resultAccount.type);
        try {
            response.onResult(result);
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Runs under the config lock, the same lock getAuthToken's result handler uses, so a rename
     * and an account creation there do not interleave.
     */
    private Account renameAccountInternal(IBinder binder, Account accountToRename, String newName) {
        int dockerId = ((ServiceToken) binder).getDockerId();
        final Account resultAccount;
        synchronized (config) {
            final DAccount renamingAccount;
            renamingAccount = findAccountForBinder(binder, accountToRename);
            if (renamingAccount != null) {
                // The record is removed under its old name before setName, then added again, so
                // config holds the account under the new name only.
                removeAccountRecord(dockerId, renamingAccount.toAccount());
                renamingAccount.setName(newName);
                setAccount(dockerId, renamingAccount);
                saveConfig();
                resultAccount = renamingAccount.toAccount();

                // update auth tokens, which always have an account reference
                // that has to be updated when the account is renamed
                for (AuthTokenRecord record : tokenRecords) {
                    // Cached custom tokens follow the rename, matched on docker id and the old
                    // account, so a later getAuthToken for the new name still finds them.
                    record.updateAccount(dockerId, accountToRename, resultAccount);
                }
                notifyAccountsChanged(dockerId);
            } else {
                resultAccount = accountToRename;
            }
        }
        return resultAccount;
    }

    /**
     * utility methods
     */
    void checkNotNullArgs(Object... args) {
        // Throws on the first null argument. The message does not say which argument was null.
        for (Object e : args) {
            if (e == null) {
                throw new IllegalArgumentException("Param is null");
            }
        }
    }

    public void sendBroadcastAsUser(String intent, int userId) {
        // The action is passed through DockerIntent.applyActionPrefix and tagged with the user id,
        // then sent through the CoreContext rather than the system broadcast call.
        Intent i = DockerIntent.applyActionPrefix(new Intent(intent));
        i.putExtra(Constants.USER_ID_KEY, userId);
        context.sendBroadcast(i);
    }

    public void setAccount(int userId, DAccount newAccount) {
        // Adds the account to config without saving; callers call saveConfig themselves.
        config.addAccount(userId, newAccount);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean setAccountVisibility(IBinder binder, Account account, String packageName, int newVisibility) {
        final DAccount accounts = findAccountByName(((ServiceToken) binder).getDockerId(), account.name, account.type);
        if (packageName == null || accounts == null || accounts.getIntExtras() == null) {
            return false;
        } else {
            accounts.putIntExtra(packageName, newVisibility);
            notifyAccountsChanged(((ServiceToken) binder).getDockerId());
            return true;
        }
    }

    @Override
    public void setAuthToken(IBinder binder, Account account, final String authTokenType, final String authToken) {
        checkNotNullArgs(account, authTokenType);
        final DAccount accounts = findAccountForBinder(binder, account);
        if (accounts != null) {
            accounts.putToken(authTokenType, authToken);
            saveConfig();
        }
    }

    /**
     * Builds the reply shape getAuthToken uses for cached or stored tokens: the token plus the
     * account's name and type.
     */
    public Bundle setAuthTokenBundle(String authToken, Account account) {
        final Bundle result = new Bundle();
        result.putString("authtoken", authToken);
        result.putString("authAccount", account.name);
        result.putString("accountType", account.type);
        return result;
    }

    @Override
    public void setPassword(IBinder binder, Account account, String password) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        updatePassword(binder, account, password);
    }

    @Override
    public void setUserData(IBinder binder, final Account account, final String key, final String value) {
        checkNotNullArgs(key, account);
        final DAccount dAccount = findAccountForBinder(binder, account);
        if (dAccount != null) {
            dAccount.putUserData(key, value);
            saveConfig();
        }
    }

    @Override
    public void updateCredentials(IBinder binder, final IAccountManagerResponse response, final Account account,
                                  final String authTokenType, final boolean expectLaunch,
                                  final Bundle options) {
        // Validate arguments
        checkNotNullArgs(response, account, authTokenType);
        final DockerPackage.AuthenticatorInfo info = isAccountValidate(account.type, response);
        if (info == null) {
            return;
        }
        new Session(response, binder, info, expectLaunch, false /* stripAuthToken */, account.name) {
            protected String describeAt(long time) {
                if (options != null) {
                    options.keySet();
                }
                return super.describeAt(time) + ", updateCredentials, " + account
                        + ", authTokenType " + authTokenType + ", loginOptions " + options;
            }

            public void run() throws RemoteException {
                authenticator.updateCredentials(this, account, authTokenType, options);
            }

        }.bindAuthenticator();
    }

    /**
     * for event process
     */
    @Override
    public void OnEvent(Void key, com.talvedor.vms.base.EventType eventType) {
        // Runs on every event delivered to this listener, whatever its type, and is the only place
        // config is assigned.
        loadConfig();
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private class GetAccountsByTypeAndFeatureSession extends Session {
        /**
         * Filled by run() from the stored accounts of the session's type when the authenticator
         * connects. Volatile fields are used because the binder callbacks that advance this state
         * may come in on different threads.
         */
        private volatile Account[] accounts = null;
        private volatile ArrayList<Account> matchingAccounts = null;
        /**
         * Index of the account whose hasFeatures reply is awaited; each onResult moves it forward
         * by one.
         */
        private volatile int index = 0;
        private final String[] features;

        public GetAccountsByTypeAndFeatureSession(IAccountManagerResponse bResponse, IBinder binder, DockerPackage.AuthenticatorInfo info, String[] features) {
            // No account name, and the auth token is stripped from anything forwarded.
            super(bResponse, binder, info, false, true, null);
            this.features = features;
        }

        /**
         * Checks accounts one at a time: each hasFeatures reply calls onResult, which advances
         * index and calls back here. Example: with 3 accounts the checks run for 0, 1 and 2, and
         * index 3 ≥ 3 sends the result. With no accounts the first call sends an empty array at
         * once.
         */
        public void checkAccount() {
            if (index >= accounts.length) {
                sendResult();
                return;
            }
            if (authenticator == null) {
                // The authenticator is no longer connected, so just abort.
                Log.v(TAG, "checkAccount: aborting session since we are no "
                        + "longer connected to the authenticator, " + describe());
                return;
            }

            try {
                // This session is the response object, so the authenticator's reply arrives in
                // onResult below.
                authenticator.hasFeatures(this, accounts[index], features);
            } catch (RemoteException e) {
                onError(1, "remote exception");
            }
        }

        protected String describeAt(long time) {
            return super.describeAt(time) + ", getAccountsByTypeAndFeatures, "
                    + (features != null ? TextUtils.join(",", features) : null);
        }

        @Override
        public void onResult(Bundle result) {
            resultCount = resultCount + 1;
            // A null reply ends the whole query with error 5; the matches gathered so far are
            // discarded.
            if (result == null) {
                onError(5, "null bundle");
                return;
            }

            if (result.getBoolean("booleanResult", false)) {
                matchingAccounts.add(accounts[index]);
            }
            index = index + 1;
            checkAccount();
        }

        public void run() throws RemoteException {
            // The account list is read once at connect time, so accounts added later during the
            // checks are not included.
            accounts = getAccounts(dockerId, authenticatorInfo.description.type);
            matchingAccounts = new ArrayList<Account>(accounts.length);
            index = 0;
            checkAccount();
        }

        /**
         * detachResponse closes the session and unbinds before the reply, so the caller gets at
         * most one accounts array.
         */
        public void sendResult() {
            IAccountManagerResponse bResponse = detachResponse();
            if (bResponse != null) {
                try {
                    Account[] result = new Account[matchingAccounts.size()];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = matchingAccounts.get(i);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArray("accounts", result);
                    bResponse.onResult(bundle);
                } catch (RemoteException e) {
                    // if the caller is dead then there is no one to care about remote
                    // exceptions
                    Log.v(TAG, "failure while notifying response", e);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    static final class AuthTokenRecord {
        /**
         * Together with account, authTokenType and packageName this forms the record's identity;
         * authToken and expiryMillis are carried values only.
         */
        public int dockerId;
        public Account account;
        private String authTokenType;
        private String packageName;
        public String authToken;
        public long expiryMillis;

        /**
         * Used for cache entries, built only from a successful getAuthToken reply.
         */
        AuthTokenRecord(int dockerId, Account account, String authTokenType, String packageName, String authToken, long expiryMillis) {
            this.dockerId = dockerId;
            this.account = account;
            this.authTokenType = authTokenType;
            this.packageName = packageName;
            this.authToken = authToken;
            this.expiryMillis = expiryMillis;
        }

        /**
         * Used as a lookup key; the token stays null and the expiry 0.
         */
        AuthTokenRecord(int dockerId, Account account, String authTokenType, String packageName) {
            this.dockerId = dockerId;
            this.account = account;
            this.authTokenType = authTokenType;
            this.packageName = packageName;
        }

        public synchronized String getAuthToken3() {
            return authToken;
        }

        /**
         * Expiry 0 means no expiry; otherwise the record is expired once now passes the expiry.
         */
        public synchronized boolean isExpired(long now) {
            return expiryMillis > 0 && expiryMillis < now;
        }

        public synchronized boolean matchesAccount(int dockerId, Account requestedAccount) {
            // Compares the docker id and the full Account, so a renamed account no longer matches
            // until updateAccount moves the record.
            return this.dockerId == dockerId && this.account.equals(requestedAccount);
        }

        public synchronized boolean matchesToken(int dockerId, String accountType, String token) {
            // Calls equals on the stored token, which is non-null for every record in
            // tokenRecords.
            return this.dockerId == dockerId && account.type.equals(accountType) && authToken.equals(token);
        }

        /**
         * Requires the exact class and compares docker id, account, token type and package,
         * ignoring token and expiry, which lets a token-less key find a cached record.
         */
        public synchronized boolean isSameRecord(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null) {
                Class clazz = obj.getClass();
                if (AuthTokenRecord.class == clazz) {
                    AuthTokenRecord pat = (AuthTokenRecord) obj;
                    return (dockerId == pat.dockerId)
                            && account.equals(pat.account)
                            && authTokenType.equals(pat.authTokenType)
                            && packageName.equals(pat.packageName);
                }
            }
            return false;
        }

        /**
         * Returns whether the record was moved to the new account; renameAccountInternal ignores
         * the result.
         */
        public synchronized boolean updateAccount(int dockerId, Account fromAccount, Account toAccount) {
            if (matchesAccount(dockerId, fromAccount)) {
                this.account = toAccount;
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equality compares, so equal records get equal
            // hashes.
            int result = dockerId * 31 + account.hashCode();
            result = 31 * result + authTokenType.hashCode();
            result = 31 * result + packageName.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Delegates to isSameRecord, which gives CopyOnWriteArrayList.remove at getAuthToken
            // the meaning of replacing a record for the same key.
            return isSameRecord(obj);
        }
    }


    /**
     * One authenticator request, from bind to reply. It registers itself in sessions and links to
     * the death of the caller's response binder. As the ServiceConnection it calls run() when the
     * authenticator connects, and as the authenticator's response it receives onResult, onError
     * and onRequestContinued until the response is detached.
     */
    abstract class Session extends IAccountAuthenticatorResponse.Stub
            implements IBinder.DeathRecipient, ServiceConnection {
        /**
         * Counts results received; only describeAt reports it, together with the continued and
         * error counts.
         */
        public int resultCount;
        final DockerPackage.AuthenticatorInfo authenticatorInfo;
        /**
         * Taken from the caller's ServiceToken at construction, so binding, lookups and saves in
         * callbacks use the caller's docker id, not the id of the authenticator's thread.
         */
        final int dockerId;
        /**
         * Null until onServiceConnected and set back to null on unbind or disconnect; the feature
         * session checks it to tell whether the authenticator is still connected.
         */
        IAccountAuthenticator authenticator;
        /**
         * Cleared when the session closes or the caller dies, so detachResponse hands it out only
         * once.
         */
        private IAccountManagerResponse response;
        private final boolean stripAuthToken;
        private int errorCount;
        private int continuedCount;
        private long startTimeMillis;
        private boolean expectLaunch;
        /**
         * When true, the base onResult adds lastAuthenticatedTime to every non-null reply.
         */
        private boolean updateLastAuthenticated;
        private String accountName;
        /**
         * When true, a reply with booleanResult true or with an account name and type counts as an
         * authentication and stamps the account's lastSyncTime.
         */
        private boolean requireAuthToken;

        Session(IAccountManagerResponse bResponse, IBinder binder, DockerPackage.AuthenticatorInfo authenticatorInfo, boolean expectLaunch, boolean stripAuthToken, String accountName) {
            // Leaves both the last-authenticated stamp and requireAuthToken off.
            this(bResponse, binder, authenticatorInfo, expectLaunch, stripAuthToken, accountName, false, false);
        }

        Session(IAccountManagerResponse bResponse, IBinder binder, DockerPackage.AuthenticatorInfo authenticatorInfo, boolean expectLaunch, boolean stripAuthToken, String accountName,
                boolean updateLastAuthenticated, boolean requireAuthToken) {
            // A null authenticator info throws before the session registers or links anything.
            if (authenticatorInfo == null) {
                throw new IllegalArgumentException("accountType is null");
            }
            this.stripAuthToken = stripAuthToken;
            this.response = bResponse;
            this.dockerId = ((ServiceToken) binder).getDockerId();
            this.authenticatorInfo = authenticatorInfo;
            this.expectLaunch = expectLaunch;
            this.startTimeMillis = SystemClock.elapsedRealtime();
            this.accountName = accountName;
            this.updateLastAuthenticated = updateLastAuthenticated;
            this.requireAuthToken = requireAuthToken;

            synchronized (sessions) {
                // Registered before the death link, so binderDied on a dead caller can find the
                // entry and remove it again.
                sessions.put(toString(), this);
            }
            if (bResponse != null) {
                try {
                    // If the caller is already dead, linkToDeath throws and the session closes
                    // right away.
                    bResponse.asBinder().linkToDeath(this, 0 /* flags */);
                } catch (RemoteException e) {
                    response = null;
                    binderDied();
                }
            }
        }

        /**
         * Removal from sessions makes close idempotent: only the first call unlinks the death link
         * and unbinds, and later calls return at once.
         */
        private void close() {
            synchronized (sessions) {
                if (sessions.remove(toString()) == null) {
                    // the session was already closed, so bail out now
                    return;
                }
            }
            if (this.response != null) {
                // stop listening for response deaths
                this.response.asBinder().unlinkToDeath(this, 0 /* flags */);
                // clear this so that we don't accidentally send any further results
                this.response = null;
            }
            unbindAuthenticator();
        }

        /**
         * Unbinds only while an authenticator is connected, and clears the field first so a second
         * call does nothing.
         */
        private void unbindAuthenticator() {
            if (authenticator != null) {
                authenticator = null;
                context.unbindService(this);
            }
        }

        /**
         * Called when the caller's response binder dies; the response is dropped before close, so
         * no unlink is attempted on it.
         */
        public void binderDied() {
            response = null;
            close();
        }

        /**
         * Bind to authenticator
         */
        void bindAuthenticator() {
            // The intent targets the service component held in the authenticator info, carries the
            // docker id as the user id extra, and binds with BIND_AUTO_CREATE. On a false return
            // the session closes with error 1; on success control continues in onServiceConnected.
            Intent intent = new Intent();
            intent.setAction("android.accounts.AccountAuthenticator");
            // the authenticator info carries the authenticator's service component
            ServiceInfo serviceInfo = authenticatorInfo;
            intent.setClassName(serviceInfo.packageName, serviceInfo.name);
            intent.putExtra(Constants.USER_ID_KEY, dockerId);
            if (!context.bindService((intent), this, Context.BIND_AUTO_CREATE)) {
                onError(1, "bind failure");
            }
        }

        IAccountManagerResponse detachResponse() {
            // Returns the response once and closes the session; later calls see null, which keeps
            // replies from being sent twice.
            IAccountManagerResponse bResponse = response;
            if (response == null) {
                return null;
            }
            close();
            return bResponse;
        }

        /**
         * Issues the one authenticator call for this session; onServiceConnected calls it after
         * setting authenticator.
         */
        public abstract void run() throws RemoteException;

        protected String describe() {
            return describeAt(SystemClock.elapsedRealtime());
        }

        protected String describeAt(long nowMillis) {
            // Elapsed milliseconds are divided by 1000.0, so starting at 1000 and asking at 3500
            // prints lifetime 2.5.
            double lifetimeMillis = (nowMillis - startTimeMillis) / 1000.0;
            return "Session: expectLaunch " + expectLaunch
                    + ", connected " + (authenticator != null)
                    + ", stats (" + resultCount + "/" + continuedCount + "/" + errorCount + ")"
                    + ", lifetime " + lifetimeMillis;
        }

        /**
         * Counts the error, then detaches and reports it, so any error ends the session and later
         * results find no response.
         */
        public void onError(int errorCode, String errorMessage) {
            errorCount = errorCount + 1;
            IAccountManagerResponse bResponse = detachResponse();
            if (bResponse != null) {
                try {
                    bResponse.onError(errorCode, errorMessage);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only counted; the session stays open and no reply is sent.
         */
        public void onRequestContinued() {
            continuedCount = continuedCount + 1;
        }

        public void onResult(Bundle result) throws RemoteException {
            // Runs for every subclass that calls super. It may first stamp the account's auth time
            // and add lastAuthenticatedTime, then either keeps the response open for a launch
            // intent or detaches it and sends a result or error.
            resultCount = resultCount + 1;
            if (result != null) {
                boolean booleanResult = result.getBoolean("booleanResult", false);
                boolean accountAuthenticatorResult = result.containsKey("authAccount")
                        &&
                        result.containsKey("accountType");
                // Example: confirmCredentials (requireAuthToken and updateLastAuthenticated both
                // true) gets booleanResult true, so lastSyncTime becomes now, is saved, and is put
                // in the reply as lastAuthenticatedTime; if the account is not found the reply
                // carries -1.
                boolean shouldUpdateAuthTime = requireAuthToken && (booleanResult || accountAuthenticatorResult);
                if (shouldUpdateAuthTime || updateLastAuthenticated) {
                    // Looks the account up by the session's account name and the authenticator's
                    // type in the caller's docker id.
                    DAccount account = findAccountByName(dockerId, accountName, authenticatorInfo.description.type);
                    if (shouldUpdateAuthTime && account != null) {
                        account.lastSyncTime = System.currentTimeMillis();
                        saveConfig();
                    }
                    if (updateLastAuthenticated) {
                        result.putLong(LAST_AUTHENTICATED_KEY,
                                account != null ? account.lastSyncTime : -1);
                    }
                }
            }
            if (result != null && !TextUtils.isEmpty(result.getString("authtoken"))) {
            }
            Intent intent = result != null ? (Intent) result.getParcelable("intent") : null;
            // With expectLaunch and a reply carrying intent, the response is kept and the session
            // stays open for the follow-up result after the launched activity; in every other case
            // the session closes here.
            final IAccountManagerResponse response =
                    expectLaunch && result != null
                            && result.containsKey("intent") ? this.response
                            : detachResponse();

            if (response != null) {
                try {
                    // A null bundle from the authenticator reaches the caller as error 5.
                    if (result == null) {
                        response.onError(5,
                                "null bundle returned");
                    } else {
                        // Stripping happens after the auth-time step and before sending, so
                        // callers of addAccount, confirmCredentials and the other stripping
                        // sessions never receive the token.
                        if (stripAuthToken) {
                            result.remove("authtoken");
                        }
                        // A positive errorCode turns the reply into an error unless an intent is
                        // present, in which case the bundle is passed on whole.
                        if (result.getInt("errorCode", -1) > 0 && intent == null) {
                            // All AccountManager error codes are greater than 0
                            response.onError(result.getInt("errorCode"),
                                    result.getString("errorMessage"));
                        } else {
                            response.onResult(result);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The authenticator is set before run(), which uses it; a RemoteException from run()
            // closes the session with error 1.
            authenticator = IAccountAuthenticator.Stub.asInterface(service);
            try {
                run();
            } catch (RemoteException e) {
                onError(1, "remote exception");
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // Clearing authenticator first makes the close started by detachResponse skip
            // unbinding, and the caller gets error 1.
            authenticator = null;
            IAccountManagerResponse response = detachResponse();
            if (response != null) {
                try {
                    response.onError(1, "disconnected");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
