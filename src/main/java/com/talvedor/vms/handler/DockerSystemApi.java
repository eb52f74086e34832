/*
 * Static facade over the container's system services: each getter asks SystemService for the
 * activity, package, package-process, app or account manager, and most other methods forward their
 * arguments unchanged to the manager method of the same base name. Nothing is cached, so every
 * call fetches its manager anew from SystemService. A few methods compose others. Activity starts
 * resolve the intent and pin it to a class before the activity manager sees it. Service starts
 * resolve, launch the hosting component and wrap the intent before CoreContext starts it. Provider
 * and shared-uid lookups filter what the managers return.
 */
package com.talvedor.vms.handler;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.accounts.IAccountManagerResponse;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.IContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.talvedor.DockerApi;
import com.talvedor.app.context.AppContext;
import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.MinaAccountManager;
import com.talvedor.app.context.MinaActivityManager;
import com.talvedor.app.context.MinaAppManager;
import com.talvedor.app.context.MinaPackageManager;
import com.talvedor.app.context.MinaPackageProcess;
import com.talvedor.app.context.SystemService;
import com.talvedor.vms.android.app.ActivityManagerParam;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.handler.pm.BroadcastFilters;

import java.util.List;
import java.util.Map;

public class DockerSystemApi extends DockerApi {

	/**
	 * Returns whatever SystemService holds at call time; like the other getters it keeps no copy,
	 * so every forwarding method re-reads it on each call.
	 */
	public static MinaAppManager getAppManager() {
		return SystemService.getAppManager();
	}

	public static MinaActivityManager getActivityManager() {
		return SystemService.getActivityManager();
	}

	public static MinaPackageManager getPackageManager() {
		return SystemService.getPackageManager();
	}

	public static MinaPackageProcess getPackageProcess() {
		return SystemService.getPackageProcess();
	}

	// Resolves the activity and pins the intent to the resolved component.
	public static synchronized ActivityInfo resolveActivityInfo(Intent intent, int userId) {
		// Update-service intents are refused before any lookup, so callers see the same null as
		// for an unresolvable intent. Being synchronized, concurrent calls resolve and rewrite
		// intents one at a time.
		if (DockerIntent.isUpdateService(intent))
			return null;
		// Resolution uses the intent's own MIME type and flags 0, and goes through resolveIntent2
		// to the package manager.
		ResolveInfo resInfo = resolveIntent2(intent, intent.getType(), 0, userId);
		ActivityInfo ai = null;
		if (resInfo != null && resInfo.activityInfo != null) {
			ai = resInfo.activityInfo;
			// Rewrites the caller's intent in place to the resolved package and class, so later
			// delivery targets exactly this activity even if the intent was implicit. A
			// ResolveInfo without activityInfo leaves the intent untouched and yields null.
			intent.setClassName(ai.packageName, ai.name);
		}
		return ai;
	}

	/**
	 * Guards run in order. A negative userId, e.g. -1, returns
	 * START_NOT_CURRENT_USER_ACTIVITY_STATE without touching the intent, and an unresolved or
	 * refused intent returns START_INTENT_NOT_RESOLVED_STATE. Otherwise the now-pinned intent is
	 * started with no result target, bundle or string and request code 0, with userId and the
	 * CoreContext app id in the last two int slots of startActivity2.
	 */
	public static int startResolvedActivity(Intent intent, int userId) {
		if (userId < 0)
			return ActivityManagerParam.START_NOT_CURRENT_USER_ACTIVITY_STATE;
		ActivityInfo ai = resolveActivityInfo(intent, userId);
		if (ai == null)
			return ActivityManagerParam.START_INTENT_NOT_RESOLVED_STATE;
		return DockerSystemApi.startActivity2(intent, ai, null, null, null, 0,
				userId, CoreContext.get().getAppId());
	}

	public static ResolveInfo resolveServiceByIntent(Intent intent,
			int userId) {
		// Same update-service refusal as resolveActivityInfo, but here the intent is not rewritten
		// and the method is not synchronized.
		if (DockerIntent.isUpdateService(intent))
			return null;
		return DockerSystemApi.resolveService2(intent, intent.getType(), 0,
				userId);
	}

	/**
	 * Resolves the service, has the activity manager start the component that will host it with
	 * the given flags, then wraps the original intent with the resolved info, userId, the host's
	 * component name, binderName, token and serviceId. Both failure points return null, so a null
	 * result does not tell resolution failure from startup failure.
	 */
	public static Intent buildStartIntent(Intent intent, int flags, int userId,
			String binderName, IBinder token, int serviceId) {
		ResolveInfo resolveInfo = resolveServiceByIntent(intent, userId);
		if (resolveInfo != null) {
			AppContext appContext = getActivityManager()
					.startComponent(resolveInfo, userId, flags);
			if (appContext == null)
				return null;
			return DockerIntent.createTypedIntent(intent, resolveInfo, userId,
					appContext.getComponentName(), binderName, token, serviceId);
		} else {
			return null;
		}
	}

	/**
	 * Forwards all eight arguments in the same order; startResolvedActivity is the caller shown
	 * here that fills them.
	 */
	public static int startActivity2(Intent intent, ActivityInfo info, IBinder resultTo,
			Bundle bundle, String s, int requestCode, int unsafefreeze, int unsafefreezetime) {
		return DockerSystemApi.getActivityManager().startActivity(intent, info,
				resultTo, bundle, s, requestCode, unsafefreeze, unsafefreezetime);
	}

	/**
	 * Like the methods that follow, forwards its arguments positionally to the manager, with no
	 * checks or null handling of its own.
	 */
	public static int startActivities2(Intent[] intents, String[] types,
			IBinder resultTo, Bundle bundle, IBinder token) {
		return DockerSystemApi.getActivityManager().startActivities(intents,
				types, resultTo, bundle, token);
	}

	public static Intent getIntentSender2(IBinder token) {
		return DockerSystemApi.getActivityManager().getIntentSender(token);
	}

	public static void setIntentSender2(IBinder token, Intent intent) {
		DockerSystemApi.getActivityManager().setIntentSender(token, intent);
	}

	public static void appDoneExecuting2(IBinder token, String flag) {
		DockerSystemApi.getActivityManager().appDoneExecuting(token, flag);
	}

	public static void killApplicationProcess2(String processName, int uid) {
		DockerSystemApi.getActivityManager().killApplicationProcess(
				processName, uid);
	}

	/**
	 * Returns the manager's list as is; the passed list goes along as the second argument.
	 */
	public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses2(
			IBinder binder, List<ActivityManager.RunningAppProcessInfo> usrist) {
		return DockerSystemApi.getActivityManager().getRunningAppProcesses(binder,
				usrist);
	}

	public static void onActivityStarted2(IBinder token, IBinder callBinder,
			int unsafefreezetime, IBinder unsafefreeze) {
		DockerSystemApi.getActivityManager().onActivityStarted(token, callBinder,
				unsafefreezetime, unsafefreeze);
	}

	public static void onActivityFinish2(int unsafefreezetime, IBinder token) {
		DockerSystemApi.getActivityManager().onActivityFinish(unsafefreezetime,
				token);
	}

	public static void onActivityState2(int unsafefreezetime, IBinder unsafefreeze, String pkgName) {
		DockerSystemApi.getActivityManager().onActivityState(unsafefreezetime,
				unsafefreeze, pkgName);
	}

	/**
	 * Component state, permission checks and intent queries go to the package manager.
	 * Installed-package listings, uid mapping and app ids further down go to the package process
	 * instead.
	 */
	public static int getComponentEnabledSetting2(ComponentName name, int flag) {
		return DockerSystemApi.getPackageManager().getComponentEnabledSetting(
				name, flag);
	}

	public static void setComponentEnabledSetting2(ComponentName name,
			int newState, int flags, int userId) {
		DockerSystemApi.getPackageManager().setComponentEnabledSetting(name,
				newState, flags, userId);
	}

	public static int checkPermission2(String permission, String process, int uid) {
		return DockerSystemApi.getPackageManager().checkPermission(permission,
				process, uid);
	}

	public static String[] getDangerousPermissions(String processname) {
		return DockerSystemApi.getPackageManager().getDangrousPermissions(
				processname);
	}

	public static boolean activitySupportsIntent2(ComponentName component, Intent intent,
			String resolvedType) {
		return DockerSystemApi.getPackageManager().activitySupportsIntent(component,
				intent, resolvedType);
	}

	public static List<ResolveInfo> queryIntentActivities2(Intent intent, String sts,
			long unsafefreezetime, int unsafefreeze) {
		return DockerSystemApi.getPackageManager().queryIntentActivities(
				intent, sts, unsafefreezetime, unsafefreeze);
	}

	public static List<ResolveInfo> queryIntentContentProviders2(Intent intent,
			String resolvedType, long flags, int userId) {
		return DockerSystemApi.getPackageManager().queryIntentContentProviders(intent,
				resolvedType, flags, userId);
	}

	public static List<ResolveInfo> queryIntentReceivers2(Intent intent,
			String resolvedType, long flags, int userId) {
		return DockerSystemApi.getPackageManager().queryIntentReceivers(intent,
				resolvedType, flags, userId);
	}

	public static List<ResolveInfo> queryIntentServices2(Intent intent,
			String resolvedType, long flags, int userId) {
		return DockerSystemApi.getPackageManager().queryIntentServices(intent,
				resolvedType, flags, userId);
	}

	/**
	 * This lookup sits behind resolveServiceByIntent, and so behind buildStartIntent and
	 * startService2; what it returns decides which service those start.
	 */
	public static ResolveInfo resolveService2(Intent intent, String resolvedType,
			long unsafetime, int unsafe) {
		return DockerSystemApi.getPackageManager().resolveService(intent,
				resolvedType, unsafetime, unsafe);
	}

	public static ResolveInfo resolveIntent2(Intent intent, String resolvedType,
			long flags, int userId) {
		return DockerSystemApi.getPackageManager().resolveIntent(intent,
				resolvedType, flags, userId);
	}

	/**
	 * Unlike the component queries above, receiver lookup by process name and action is served by
	 * the package process and returns BroadcastFilters rather than ResolveInfo.
	 */
	public static List<BroadcastFilters> getReceiverInfos2(String processName, String action,
			int userId) {
		return DockerSystemApi.getPackageProcess().getReceiverInfos(
				processName, action, userId);
	}

	public static List<ApplicationInfo> getInstalledApplications2(long unsafetime, int unsafe) {
		return DockerSystemApi.getPackageProcess().getInstalledApplications(
				unsafetime, unsafe);
	}

	public static List<PackageInfo> getInstalledPackages2(long unsafetime, int unsafe) {
		return DockerSystemApi.getPackageProcess().getInstalledPackages(
				unsafetime, unsafe);
	}

	public static String[] getPackagesForUid2(int uid) {
		return DockerSystemApi.getPackageProcess().getPackagesForUid(uid);
	}

	public static String getNameForUid2(int uid) {
		return DockerSystemApi.getPackageProcess().getNameForUid(uid);
	}

	public static ProviderInfo resolveContentProvider2(String name, long unsafetime,
			int unsafe) {
		return DockerSystemApi.getPackageManager().resolveContentProvider(name,
				unsafetime, unsafe);
	}

	/**
	 * Looks the provider up by the URI's authority with flags 0 under userId. It returns false
	 * when nothing matches or the match has enabled set to false, and true only for an enabled
	 * match. The uri must be non-null or getAuthority throws.
	 */
	public static boolean isProviderEnabled(Uri uri, int userId) {
		ProviderInfo info = resolveContentProvider2(uri.getAuthority(), 0, userId);
		if (info == null || !info.enabled)
			return false;
		return true;
	}

	public static ComponentName getCallingComponentName2(int token, IBinder srcName) {
		return DockerSystemApi.getActivityManager().getCallingComponentName(
				token, srcName);
	}

	public static ComponentName getActivityClassForToken2(int unsafetime, IBinder unsafe) {
		return DockerSystemApi.getActivityManager().getActivityClassForToken(
				unsafetime, unsafe);
	}

	public static Intent getTaskInfo2(int token) {
		return DockerSystemApi.getActivityManager().getTaskInfo(token);
	}

	public static void getConfig2(String buntName, String key, String worker, int userId) {
		DockerSystemApi.getActivityManager().getConfig(buntName, key, worker,
				userId);
	}

	/**
	 * Builds the start intent with flags -1, binder name "bind", no token and service id 0, then
	 * asks CoreContext to start it. Returns the started component, or null when resolution or host
	 * startup failed; in that case CoreContext is never called.
	 */
	public static ComponentName startService2(Intent intent, int userId) {
		Intent startIntent = buildStartIntent(intent, -1,
				userId, "bind", null, 0);
		if (startIntent != null)
			return CoreContext.get().startService(startIntent);
		return null;
	}

	public static int getAppId2(String processName) {
		return DockerSystemApi.getPackageProcess().getAppId(processName);
	}

	public static IBinder getPackageInstallerBinder() {
		return DockerSystemApi.getPackageManager().getPackageInstaller();
	}

	public static String getAppProcessName2(int unsafetime, String unsafe) {
		return DockerSystemApi.getPackageProcess().getAppProcessName(
				unsafetime, unsafe);
	}

	public static PackageInfo getPackageInfo2(String targetPackage, long unsafetime, int uid) {
		return DockerSystemApi.getPackageProcess().getPackageInfo(targetPackage,
				unsafetime, uid);
	}

	/**
	 * Returns true in two cases only: the intent names a component whose package the call context
	 * blocks, or it names a non-blocked component and carries data with scheme "market". Implicit
	 * intents give false whatever their data. For example, a component in a blocked package gives
	 * true, and a non-blocked one with a market-scheme URI gives true. One with an https URI or no
	 * data gives false.
	 */
	public static boolean isIntentAllowed(CallContext sw, Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null)
			return false;
		if (sw.isBlockedPackage(component.getPackageName())) {
			return true;
		} else if (intent.getData() != null) {
			String scheme = intent.getData().getScheme();
			return "market".equals(scheme);
		}
		return false;
	}

	/**
	 * Uninstalls through the inherited DockerApi helper rather than the package process, and takes
	 * no userId, unlike uninstallPackageAsUser2.
	 */
	public static boolean uninstallApp(String pkgName) {
		return DockerApi.uninstallDockerApp(pkgName);
	}

	/**
	 * The uid of the installed clone that declares the shared user id; -1 when none does.
	 */
	public static int getSharedUserUid2(String sharedUserId) {
		// Scans all installed packages, passing flags 0 and -1 as the second argument. The first
		// package in list order whose sharedUserId equals the argument and that has
		// applicationInfo wins, so duplicates resolve by list order. A null argument or null list
		// skips the scan.
		List<PackageInfo> packages = DockerSystemApi.getPackageProcess().getInstalledPackages(0L, -1);
		if (packages != null && sharedUserId != null) {
			for (PackageInfo info : packages) {
				if (sharedUserId.equals(info.sharedUserId) && info.applicationInfo != null) {
					return info.applicationInfo.uid;
				}
			}
		}
		return -1;
	}

	public static boolean uninstallPackageAsUser2(String packageName, int userId) {
		return DockerSystemApi.getPackageProcess().uninstallPackageAsUser(
				packageName, userId);
	}

	public static ProviderInfo getProviderInfo2(ComponentName component,
			long flags, int userId) {
		return DockerSystemApi.getPackageManager().getProviderInfo(component,
				flags, userId);
	}

	public static List<ProviderInfo> queryContentProviders2(String processName,
			int uid, int flags) {
		return DockerSystemApi.getPackageManager().queryContentProviders(
				processName, uid, flags);
	}

	public static ServiceInfo getServiceInfo2(ComponentName component,
			long flags, int userId) {
		return DockerSystemApi.getPackageManager().getServiceInfo(component,
				flags, userId);
	}

	public static ActivityInfo getActivityInfo2(ComponentName component,
			long flags, int userId) {
		return DockerSystemApi.getPackageManager().getActivityInfo(component,
				flags, userId);
	}

	public static ActivityInfo getReceiverInfo2(ComponentName component,
			long flags, int userId) {
		return DockerSystemApi.getPackageManager().getReceiverInfo(component,
				flags, userId);
	}

	/**
	 * Provider binders come from the activity manager, which takes the ProviderInfo produced by
	 * the package-manager lookups above.
	 */
	public static IBinder getProviderBinder2(int userId,
			ProviderInfo providerInfo) {
		return DockerSystemApi.getActivityManager().getProviderBinder(userId,
				providerInfo);
	}

	public static boolean userExists2(int userId) {
		return DockerSystemApi.getPackageProcess().userExists(userId);
	}

	public static int checkSignatures2(String pkg1, String pkg2) {
		return DockerSystemApi.getPackageProcess().checkSignatures(pkg1,
				pkg2);
	}

	/**
	 * Notification enablement and tracking by package name and tag go to the app manager, as do
	 * content observer registration and change notification below.
	 */
	public static boolean areNotificationsEnabledForPackage2(String packageName) {
		return DockerSystemApi.getAppManager().areNotificationsEnabledForPackage(packageName);
	}

	public static void cancelAllNotification2(String packageName) {
		DockerSystemApi.getAppManager().cancelAllNotification(packageName);
	}

	public static void addNotification2(String packageName, String tag) {
		DockerSystemApi.getAppManager().addNotification(packageName, tag);
	}

	public static void removeNotification2(String packageName, String tag) {
		DockerSystemApi.getAppManager().removeNotification(packageName, tag);
	}

	public static void setNotificationsEnabledForPackage2(String packageName,
			boolean enabled) {
		DockerSystemApi.getAppManager().setNotificationsEnabledForPackage(packageName, enabled);
	}

	public static PermissionInfo getPermissionInfo2(String perm, int userId) {
		return DockerSystemApi.getPackageManager().getPermissionInfo(perm, userId);
	}

	public static PermissionGroupInfo getPermissionGroupInfo2(String name, long flags) {
		return DockerSystemApi.getPackageManager().getPermissionGroupInfo(name, flags);
	}

	/**
	 * Forwards its five arguments to notifyChange in declared order; only position links them to
	 * the manager's parameters.
	 */
	public static void notifyChange2(Uri observer, IContentObserver userHandle,
			boolean notifySelf, boolean token, IBinder name) {
		DockerSystemApi.getAppManager().notifyChange(observer, userHandle, notifySelf,
				token, name);
	}

	public static void registerContentObserver2(Uri observerName, boolean token,
			IContentObserver binder, IBinder callerToken) {
		DockerSystemApi.getAppManager().registerContentObserver(observerName,
				token, binder, callerToken);
	}

	public static void unregisterContentObserver2(IContentObserver observer) {
		DockerSystemApi.getAppManager().unregisterContentObserver(observer);
	}

	/**
	 * All account operations below go through this getter, which like the others re-reads
	 * SystemService each time.
	 */
	public static MinaAccountManager getAccountManager() {
		return SystemService.getAccountManager();
	}

	public static AuthenticatorDescription[] getAuthenticatorTypes2(IBinder binder) {
		return DockerSystemApi.getAccountManager().getAuthenticatorTypes(binder);
	}

	/**
	 * Nothing is returned here; the response object is passed on to the account manager untouched.
	 */
	public static void hasFeatures2(IBinder binder,
			IAccountManagerResponse response, Account account,
			String[] name) {
		DockerSystemApi.getAccountManager().hasFeatures(binder, response, account,
				name);
	}

	public static void getAccountsByFeatures2(IBinder binder,
			IAccountManagerResponse response, String name, String[] arr) {
		DockerSystemApi.getAccountManager().getAccountsByFeatures(binder, response,
				name, arr);
	}

	/**
	 * Returns the manager's Map as a raw type, so callers must cast its keys and values
	 * themselves.
	 */
	public static Map getAccountsAndVisibilityForPackage2(IBinder binder,
			String packageName, String accountType) {
		return DockerSystemApi.getAccountManager().getAccountsAndVisibilityForPackage(binder, packageName, accountType);
	}

	public static Account[] getAccounts2(int userId, String accountType) {
		return DockerSystemApi.getAccountManager().getAccounts(userId, accountType);
	}

	public static String getPassword2(IBinder binder, Account account) {
		return DockerSystemApi.getAccountManager().getPassword(binder, account);
	}

	public static boolean removeAccountExplicitly2(IBinder binder, Account account) {
		return DockerSystemApi.getAccountManager().removeAccountExplicitly(binder, account);
	}

	public static void removeAccount2(IBinder binder,
			IAccountManagerResponse response, Account account,
			boolean expectActivityLaunch) {
		DockerSystemApi.getAccountManager().removeAccount(binder, response, account,
				expectActivityLaunch);
	}

	public static void invalidateAuthToken2(IBinder binder, String accountType,
			String authToken) {
		DockerSystemApi.getAccountManager().invalidateAuthToken(binder, accountType, authToken);
	}

	public static String peekAuthToken2(IBinder binder, Account account,
			String type) {
		return DockerSystemApi.getAccountManager().peekAuthToken(binder, account,
				type);
	}

	public static void setAuthToken2(IBinder unsafetime, Account unsafe,
			String unsafefreeze, String unsafefreezetime) {
		DockerSystemApi.getAccountManager().setAuthToken(unsafetime, unsafe,
				unsafefreeze, unsafefreezetime);
	}

	public static void setPassword2(IBinder binder, Account account,
			String password) {
		DockerSystemApi.getAccountManager().setPassword(binder, account, password);
	}

	public static void clearPassword2(IBinder binder, Account account) {
		DockerSystemApi.getAccountManager().clearPassword(binder, account);
	}

	public static void setUserData2(IBinder binder, Account account,
			String key, String value) {
		DockerSystemApi.getAccountManager().setUserData(binder, account, key,
				value);
	}

	public static void updateCredentials2(IBinder binder,
			IAccountManagerResponse response, Account account, String authTokenType,
			boolean expectActivityLaunch, Bundle options) {
		DockerSystemApi.getAccountManager().updateCredentials(binder, response,
				account, authTokenType, expectActivityLaunch, options);
	}

	public static String getUserData2(IBinder binder, Account account,
			String key) {
		return DockerSystemApi.getAccountManager().getUserData(binder, account,
				key);
	}

	public static Map getPackagesAndVisibilityForAccount2(IBinder binder,
			Account account) {
		return DockerSystemApi.getAccountManager()
				.getPackagesAndVisibilityForAccount(binder, account);
	}

	public static int getAccountVisibility2(IBinder binder, Account account,
			String packageName) {
		return DockerSystemApi.getAccountManager().getAccountVisibility(binder,
				account, packageName);
	}

	public static boolean setAccountVisibility2(IBinder binder, Account account,
			String packageName, int visibility) {
		return DockerSystemApi.getAccountManager().setAccountVisibility(binder,
				account, packageName, visibility);
	}

	public static String getPreviousName2(IBinder binder, Account account) {
		return DockerSystemApi.getAccountManager().getPreviousName(binder, account);
	}

	/**
	 * The boolean result is the account manager's own; no check on account or password is made
	 * here.
	 */
	public static boolean addAccountExplicitly2(IBinder binder, Account account,
			String password, Bundle extras) {
		return DockerSystemApi.getAccountManager().addAccountExplicitly(binder,
				account, password, extras);
	}

	public static boolean addAccountExplicitlyWithVisibility2(IBinder binder,
			Account account, String password, Bundle extras, Map visibility) {
		return DockerSystemApi.getAccountManager().addAccountExplicitlyWithVisibility(
				binder, account, password, extras, visibility);
	}

	public static boolean accountAuthenticated2(IBinder binder, Account account) {
		return DockerSystemApi.getAccountManager().accountAuthenticated(binder,
				account);
	}

	public static void renameAccount2(IBinder binder,
			IAccountManagerResponse response, Account account,
			String newName) {
		DockerSystemApi.getAccountManager().renameAccount(binder, response,
				account, newName);
	}

	public static void getAuthTokenLabel2(IBinder binder,
			IAccountManagerResponse response, String accountType, String authTokenType) {
		DockerSystemApi.getAccountManager().getAuthTokenLabel(binder, response,
				accountType, authTokenType);
	}

	/**
	 * All seven arguments, including both boolean flags and the options bundle, go to the account
	 * manager unchanged.
	 */
	public static void getAuthToken2(IBinder binder,
			IAccountManagerResponse response, Account account, String authTokenType,
			boolean notifyOnAuthFailure, boolean expectActivityLaunch, Bundle options) {
		DockerSystemApi.getAccountManager().getAuthToken(binder, response,
				account, authTokenType, notifyOnAuthFailure, expectActivityLaunch, options);
	}

	public static void editProperties2(IBinder binder,
			IAccountManagerResponse response, String accountType, boolean expectActivityLaunch) {
		DockerSystemApi.getAccountManager().editProperties(binder, response, accountType,
				expectActivityLaunch);
	}

	public static void confirmCredentials2(IBinder binder,
			IAccountManagerResponse response, Account account, Bundle bundle,
			boolean expectActivityLaunch) {
		DockerSystemApi.getAccountManager().confirmCredentials(binder, response,
				account, bundle, expectActivityLaunch);
	}

	public static void getAccountByTypeAndFeatures2(IBinder binder,
			IAccountManagerResponse response, String accountType, String[] features) {
		// Account type and feature array go with the binder and response to the manager.
		DockerSystemApi.getAccountManager().getAccountByTypeAndFeatures(binder, response, accountType, features);
	}
}
