/*
 * Intercepts package-manager binder calls: each static method is bound by @MethodDesc to one or
 * more interface method names and gets a CallContext holding the call's arguments. Most methods
 * first ask the DockerSystemApi helpers (the methods ending in 2) or DockerApi for an answer from
 * the virtual package records, and fall back to cc.invokeMethod(), the real host call, only when
 * that gives null. Host results are then filtered: a single object is returned only when
 * cc.shouldBypassComponent, shouldBypassApp or shouldBypassPackageName accepts it, and null
 * otherwise. Lists are unwrapped with unwrapParceledList, pruned, appended after the virtual
 * entries and rewrapped with wrapListIfNeeded. Some handlers rewrite arguments with cc.setArg,
 * which must happen before invokeMethod for the host to see the change.
 */
package com.talvedor.vms.handler;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver2;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IInterface;
import android.os.Process;
import android.text.TextUtils;

import com.talvedor.DockerApi;
import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.MethodDesc;
import com.talvedor.vms.helper.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageManagerHook extends DockerSystemApi {

    /**
     * Answered only by activitySupportsIntent2 from the component, intent and resolved type; the
     * host is never consulted.
     */
    @MethodDesc("activitySupportsIntent")
    public static Object activitySupportsIntent3(CallContext cc) throws Throwable {
        return activitySupportsIntent2((ComponentName) cc.getArg(0), (Intent) cc.getArg(1), (String) cc.getArg(2));
    }

    @MethodDesc("checkPermission")
    public static Object checkPermission3(CallContext cc) throws Throwable {
        // A null permission name is denied without any lookup. Otherwise the permission is checked
        // against the caller's package from cc.getPackageName(), with cc.getVersionCode() as the
        // user id, and the host is not called.
        String permName = (String) cc.getArg(0);
        int userId = cc.getVersionCode();
        if (permName == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        return checkPermission2(permName, cc.getPackageName(), userId);
    }

    @MethodDesc("checkSignatures")
    public static Object checkSignatures3(CallContext cc) throws Throwable {
        // Only the overload taking two package names is handled here; any other parameter layout
        // goes to the host unchanged. TextUtils.equals also treats two nulls as equal, so two null
        // names count as a match.
        if (cc.hasParamTypeAt(0, String.class) && cc
                .hasParamTypeAt(1, String.class)) {
            String firstPkg = (String) cc.getArg(0);
            String secondPkg = (String) cc.getArg(1);
            if (TextUtils.equals(firstPkg, secondPkg)) {
                return PackageManager.SIGNATURE_MATCH;
            }
            return checkSignatures2(firstPkg, secondPkg);
        }
        return cc.invokeMethod();
    }

    @MethodDesc("checkUidSignatures")
    public static Object checkUidSignatures(CallContext cc) throws Throwable {
        int uid1 = (int) cc.getArg(0);
        int uid2 = (int) cc.getArg(1);
        if (uid1 == uid2) {
            return PackageManager.SIGNATURE_MATCH;
        }
        // If either uid is 9999, the result is a match without looking up any packages.
        if (uid1 == 9999 || uid2 == 9999) {
            return PackageManager.SIGNATURE_MATCH;
        }
        // cc.getPackageManager() may itself be routed through these hooks. Only the first package
        // of each uid is compared, and a null or empty package list on either side gives
        // SIGNATURE_UNKNOWN_PACKAGE.
        String[] names1 = cc.getPackageManager().getPackagesForUid(uid1);
        String[] names2 = cc.getPackageManager().getPackagesForUid(uid2);
        if (names1 == null || names1.length == 0) {
            return PackageManager.SIGNATURE_UNKNOWN_PACKAGE;
        }
        if (names2 == null || names2.length == 0) {
            return PackageManager.SIGNATURE_UNKNOWN_PACKAGE;
        }
        return checkSignatures2(names1[0], names2[0]);
    }

    @MethodDesc("deleteApplicationCacheFiles")
    public static Object deleteApplicationCacheFiles(CallContext cc) throws Throwable {
        String pkgName = (String) cc.getArg(0);
        IPackageDataObserver observer = (IPackageDataObserver) cc.getArg(1);
        // Only the plugin's own package is cleared here, and only when its ApplicationInfo is
        // known; any other package, or a missing record, goes to the host call.
        if (pkgName.equals(cc.getPluginName())) {
            ApplicationInfo applicationInfo = DockerApi.getApplicationInfo(pkgName, 0L, cc.getVersionCode());
            if (applicationInfo != null) {
                File userDataDir = new File(applicationInfo.dataDir, "cache");
                FileUtils.deleteRecursively(userDataDir);
                // Each directory is recreated empty right after deletion, so the app still has a
                // cache directory to write into.
                userDataDir.mkdirs();
                File deviceDataDir = new File(applicationInfo.deviceProtectedDataDir, "cache");
                FileUtils.deleteRecursively(deviceDataDir);
                deviceDataDir.mkdirs();
                // The observer is told the removal succeeded whatever deleteRecursively did, and 0
                // is returned without calling the host.
                if (observer != null) {
                    observer.onRemoveCompleted(pkgName, true);
                }
                return 0;
            }
        }
        return cc.invokeMethod();
    }

    @MethodDesc("deletePackage")
    public static Object deletePackage(CallContext cc) throws Throwable {
        String pkgName = (String) cc.getArg(0);
        // Failures from the observer are swallowed, so the caller always gets 0. A failed
        // uninstallPackage is reported to the observer with an internal error code.
        int returnCode = 0;
        String msg = "done.";
        try {
            uninstallApp(pkgName);
        } catch (Throwable e) {
            returnCode = -1; // PackageManager.DELETE_FAILED_INTERNAL_ERROR
            msg = String.valueOf(e);
        }
        try {
            // The observer is cast only after uninstallApp has run and inside the try, so an
            // argument of another type fails silently and the deletion still stands.
            IPackageDeleteObserver2 observer = (IPackageDeleteObserver2) cc.getArg(1);
            if (observer != null) {
                observer.onPackageDeleted(pkgName, returnCode, msg);
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    @MethodDesc("getActivityInfo")
    public static Object getActivityInfo3(CallContext cc) throws Throwable {
        ComponentName componentName = (ComponentName) cc.getArg(0);
        // Blocked packages skip the virtual lookup entirely. Otherwise a virtual ActivityInfo
        // wins. A host answer is returned only when shouldBypassComponent accepts it, so a
        // rejected host component looks to the caller as if it did not exist.
        if (cc.isBlockedPackage(componentName.getPackageName())) {
            return cc.invokeMethod();
        }
        int userId = cc.getVersionCode();
        ActivityInfo ai = getActivityInfo2(componentName, cc.getLongArg(1), userId);
        if (ai != null) {
            return ai;
        }
        ai = (ActivityInfo) cc.invokeMethod();
        return cc.shouldBypassComponent(ai) ? ai : null;
    }

    @MethodDesc("getApplicationEnabledSetting")
    public static Object getApplicationEnabledSetting(CallContext cc) throws Throwable {

        // The package name is the first String argument, wherever it sits. A virtually installed
        // app always reports ENABLED. A package the host may expose has argument 1 reset to 0
        // before the real call, and every other package reports DISABLED. With no String argument,
        // Boolean.FALSE is returned instead of a state.
        String pkgName = (String) cc.getArgOfType(String.class);
        if (pkgName != null) {
            if (DockerApi.isAppInstalled(pkgName)) {
                return PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            } else {
                if (cc.shouldBypassPackageName(pkgName)) {
                    cc.setArg(1, 0);
                    return cc.invokeMethod();
                } else {
                    return PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                }
            }
        }
        return Boolean.FALSE;
    }

    @MethodDesc("getApplicationInfo")
    public static Object getApplicationInfo2(CallContext cc) throws Throwable {
        String pkgName = (String) cc.getArg(0);
        long flag = cc.getLongArg(1);
        // Same order as the component lookups: blocked packages go to the host, then the virtual
        // record, then a host answer that shouldBypassApp must accept, else null.
        if (cc.isBlockedPackage(pkgName)) {
            return cc.invokeMethod();
        }
        ApplicationInfo applicationInfo = DockerApi.getApplicationInfo(pkgName, flag, cc.getVersionCode());
        if (applicationInfo != null) {
            return applicationInfo;
        }
        ApplicationInfo appInfo = (ApplicationInfo) cc.invokeMethod();
        if (cc.shouldBypassApp(appInfo)) {
            return appInfo;
        }
        return null;
    }

    @MethodDesc("getComponentEnabledSetting")
    public static int getComponentEnabledSetting3(CallContext cc) throws Throwable {
        return getComponentEnabledSetting2((ComponentName) cc.getArg(0), cc.getVersionCode());
    }

    @MethodDesc("getInstalledApplications")
    public static Object getInstalledApplications3(CallContext cc) throws Throwable {
        long flag = cc.getLongArg(0);
        int userId = cc.getVersionCode();
        List<ApplicationInfo> vsApplications = getInstalledApplications2(flag, userId);
        List<ApplicationInfo> apps = (List<ApplicationInfo>) cc.unwrapParceledList(cc.invokeMethod());
        // A host entry is dropped when the same package is also installed virtually, so each such
        // app appears once with its virtual record, or when shouldBypassApp rejects it. Example:
        // virtual [A] and host [A, B, C], with only C accepted, give [A (virtual), C].
        Iterator<ApplicationInfo> it2 = apps.iterator();
        while (it2.hasNext()) {
            ApplicationInfo ai = it2.next();
            if (DockerApi.isAppInstalled(ai.packageName) || !cc.shouldBypassApp(ai)) {
                it2.remove();
            }
        }
        vsApplications.addAll(apps);
        return cc.wrapListIfNeeded(vsApplications);
    }

    @MethodDesc("getInstalledPackages")
    public static Object getInstalledPackages3(CallContext cc) throws Throwable {
        long flag = cc.getLongArg(0);
        int userId = cc.getVersionCode();
        List<PackageInfo> vsPackages = getInstalledPackages2(flag, userId);
        List<PackageInfo> packages = (List<PackageInfo>) cc.unwrapParceledList(cc.invokeMethod());
        Iterator<PackageInfo> it2 = packages.iterator();
        while (it2.hasNext()) {
            PackageInfo info = it2.next();
            // Same merge as for applications, but the host filter tests the package name with
            // shouldBypassPackageName instead of the ApplicationInfo.
            if (DockerApi.isAppInstalled(info.packageName) || !cc.shouldBypassPackageName(info.packageName)) {
                it2.remove();
            }
        }
        vsPackages.addAll(packages);
        return cc.wrapListIfNeeded(vsPackages);
    }

    @MethodDesc("getNameForUid")
    public static Object getNameForUid3(CallContext cc) throws Throwable {
        int uid = (int) cc.getArg(0);
        // This process's own uid maps to the plugin's package name. 9999 is replaced by
        // cc.getAppId() before the virtual lookup, and the host is never called.
        if (uid == Process.myUid()) {
            return cc.getPluginName();
        }
        if (uid == 9999) {
            uid = cc.getAppId();
        }
        return getNameForUid2(uid);
    }

    @MethodDesc("getPackageInfo")
    public static Object getPackageInfo3(CallContext cc) throws Throwable {
        String pkgName = (String) cc.getArgOfType(String.class);
        if (pkgName != null) {
            // The position of the package name varies between overloads, so the flags are read
            // from the slot right after the first String. They are written back as long or int to
            // match that slot's declared type. Example: 0x400001 becomes 0x1 for the host.
            int index = cc.indexOfParamType(String.class);
            long flag = cc.getLongArg(index + 1);
            int userId = cc.getVersionCode();
            // strip MATCH_ANY_USER before the call reaches the host
            if (cc.hasParamTypeAt(index + 1, long.class)) {
                cc.setArg(index + 1, flag & ~0x400000L);
            } else {
                cc.setArg(index + 1, (int) (flag & ~0x400000L));
            }
            // MATCH_FACTORY_ONLY goes straight to the host
            if ((flag & 0x200000L) != 0) {
                return cc.invokeMethod();
            }
            PackageInfo targetPkg = getPackageInfo2(pkgName, flag, userId);
            if (targetPkg != null) {
                return targetPkg;
            }
            PackageInfo hostPkg = (PackageInfo) cc.invokeMethod();
            // A host PackageInfo passes only if its applicationInfo is accepted by
            // shouldBypassApp; a null host answer gives null.
            return (hostPkg != null && cc.shouldBypassApp(hostPkg.applicationInfo)) ? hostPkg : null;
        }
        return cc.invokeMethod();
    }

    @MethodDesc("getPackageInstaller")
    public static Object getPackageInstaller4(CallContext cc) throws Throwable {
        // The real installer is fetched first, so a failure of the host call propagates. The
        // returned proxy carries the handlers of PackageInstallerHook, labelled with the host
        // object's string form.
        IInterface packageInstaller = (IInterface) cc.invokeMethod();
        BinderInvocationHandler proxy = new BinderInvocationHandler(packageInstaller, "getPackageInstaller" + packageInstaller);
        proxy.addHookClass(PackageInstallerHook.class);
        return proxy.getProxy();
    }

    @MethodDesc({"getPackageUid", "getPackageUidEtc"})
    public static Object getPackageUid(CallContext cc) throws Throwable {
        String pkgName = (String) cc.getArg(0);
        // Blocked and virtually installed packages both report this process's uid. Packages the
        // host may expose get the real uid, and all others get -1 as if not installed.
        if (cc.isBlockedPackage(pkgName) || DockerApi.isAppInstalled(pkgName)) {
            return Process.myUid();
        }
        if (cc.shouldBypassPackageName(pkgName)) {
            return cc.invokeMethod();
        }
        return -1;
    }

    @MethodDesc("getPackagesForUid")
    public static Object getPackagesForUid3(CallContext cc) throws Throwable {
        int uid = (int) cc.getArg(0);
        // When cc.isUserRunning(uid) holds and ApplicationThreadHandler has no op package name,
        // the answer is just the caller's package. When it holds but a name is set, the uid is
        // swapped for cc.getAppId() both locally and in argument 0, so the host fallback uses the
        // same id.
        if (cc.isUserRunning(uid) && ApplicationThreadHandler.getOpPackageName() == null) {
            return new String[]{cc.getPackageName()};
        } else if (cc.isUserRunning(uid)) {
            uid = cc.getAppId();
            cc.setArg(0, uid);
        }
        Object vsNames = getPackagesForUid2(uid);
        // A null virtual answer falls back to the host call with the possibly rewritten uid.
        return vsNames == null ? cc.invokeMethod() : vsNames;
    }

    @MethodDesc("getPermissionFlags")
    public static Object getPermissionFlags(CallContext cc) throws Throwable {
        String permName = (String) cc.getArg(0);
        // A permission known to the virtual records reports no flags at all. For any other
        // permission, argument 2 becomes the plugin's user id before the host call.
        if (getPermissionInfo2(permName, 0) != null) {
            return 0;
        } else {
            cc.setArg(2, cc.getPluginUserId());
            return cc.invokeMethod();
        }
    }

    @MethodDesc("getPermissionGroupInfo")
    public static Object getPermissionGroupInfo3(CallContext cc) throws Throwable {
        String groupName = (String) cc.getArg(0);
        int flag = (int) cc.getArg(1);
        // The virtual group definition wins; the host is asked only when none exists.
        Object result = getPermissionGroupInfo2(groupName, flag);
        if (result != null) {
            return result;
        }
        return cc.invokeMethod();
    }

    @MethodDesc("getPermissionInfo")
    public static Object getPermissionInfo3(CallContext cc) throws Throwable {
        String perm = (String) cc.getArg(0);
        // The user id is always taken from the last argument, whatever the arity of the overload.
        int userId = (int) cc.getArg(cc.getArgCount() - 1);
        Object result = getPermissionInfo2(perm, userId);
        if (result != null) {
            return result;
        } else {
            return cc.invokeMethod();
        }
    }

    @MethodDesc("getPersistentApplications")
    public static Object getPersistentApplications(CallContext cc) throws Throwable {
        // Always an empty list, and the host is never called.
        List<ApplicationInfo> list = new ArrayList<>(0);
        return cc.wrapListIfNeeded(list);
    }

    @MethodDesc("getProviderInfo")
    public static Object getProviderInfo3(CallContext cc) throws Throwable {
        ComponentName componentName = (ComponentName) cc.getArg(0);
        long flag = cc.getLongArg(1);
        // Same lookup order as getActivityInfo: blocked packages go to the host, then the virtual
        // provider, then a host provider only if shouldBypassComponent accepts it.
        if (cc.isBlockedPackage(componentName.getPackageName())) {
            return cc.invokeMethod();
        }
        int userId = cc.getVersionCode();
        ProviderInfo pi = getProviderInfo2(componentName, flag, userId);
        if (pi != null) {
            return pi;
        }
        pi = (ProviderInfo) cc.invokeMethod();
        return cc.shouldBypassComponent(pi) ? pi : null;
    }

    @MethodDesc("getReceiverInfo")
    public static Object getReceiverInfo3(CallContext cc) throws Throwable {
        ComponentName componentName = (ComponentName) cc.getArg(0);
        // Same lookup order as getActivityInfo, for receivers.
        if (cc.isBlockedPackage(componentName.getPackageName())) {
            return cc.invokeMethod();
        }
        long flag = cc.getLongArg(1);
        int userId = cc.getVersionCode();
        ActivityInfo ri = getReceiverInfo2(componentName, flag, userId);
        if (ri != null) {
            return ri;
        }
        ri = (ActivityInfo) cc.invokeMethod();
        return cc.shouldBypassComponent(ri) ? ri : null;
    }

    @MethodDesc("getServiceInfo")
    public static ServiceInfo getServiceInfo3(CallContext cc) throws Throwable {
        ComponentName componentName = (ComponentName) cc.getArg(0);
        // Same lookup order as getActivityInfo, for services.
        if (cc.isBlockedPackage(componentName.getPackageName())) {
            return (ServiceInfo) cc.invokeMethod();
        }
        long flag = cc.getLongArg(1);
        int userId = cc.getVersionCode();
        ServiceInfo si = getServiceInfo2(componentName, flag, userId);
        if (si != null) {
            return si;
        }
        si = (ServiceInfo) cc.invokeMethod();
        return cc.shouldBypassComponent(si) ? si : null;
    }

    @MethodDesc("getUidForSharedUser")
    public static int getUidForSharedUser(CallContext cc) throws Throwable {
        // Resolved only from the virtual shared-user records; the host is not asked.
        return getSharedUserUid2((String) cc.getArg(0));
    }

    @MethodDesc({"queryContentProviders", "querySliceContentProviders"})
    public static Object queryContentProviders3(CallContext cc) throws Throwable {
        String processName = (String) cc.getArg(0);
        int uid = (int) cc.getArg(1);
        // The caller's flags are not read, and 0 is always used for the virtual query. A null host
        // result leaves only the virtual providers.
        int flags = 0;
        List<ProviderInfo> vsProviders = queryContentProviders2(processName, uid, flags);
        Object result = cc.invokeMethod();
        if (result != null) {
            List<ProviderInfo> hostProviders = (List<ProviderInfo>) cc.unwrapParceledList(result);
            Iterator<ProviderInfo> it2 = hostProviders.iterator();
            while (it2.hasNext()) {
                ProviderInfo info = it2.next();
                // Host providers survive only when shouldBypassApp accepts the provider's
                // ApplicationInfo.
                if (!cc.shouldBypassApp(info.applicationInfo)) {
                    it2.remove();
                }
            }
            vsProviders.addAll(hostProviders);
        }
        return cc.wrapListIfNeeded(vsProviders);
    }

    @MethodDesc("queryIntentActivities")
    public static Object queryIntentActivities3(CallContext cc) throws Throwable {
        int userId = cc.getVersionCode();
        List<ResolveInfo> vsResolveInfos = queryIntentActivities2((Intent) cc.getArg(0), (String) cc.getArg(1), cc.getLongArg(2), userId);
        Object result = cc.invokeMethod();
        // Null ResolveInfo entries and activities rejected by shouldBypassComponent are removed.
        // The survivors follow the virtual matches, so virtual activities come first in the list.
        if (result != null) {
            List<ResolveInfo> resolveInfos = (List<ResolveInfo>) cc.unwrapParceledList(result);
            if (resolveInfos != null) {
                Iterator<ResolveInfo> it2 = resolveInfos.iterator();
                while (it2.hasNext()) {
                    ResolveInfo info = it2.next();
                    if (info != null && cc.shouldBypassComponent(info.activityInfo)) {
                        continue;
                    }
                    it2.remove();
                }
                vsResolveInfos.addAll(resolveInfos);
            }

        }
        return cc.wrapListIfNeeded(vsResolveInfos);
    }

    @MethodDesc("queryIntentContentProviders")
    @TargetApi(19)
    public static Object queryIntentContentProviders3(CallContext cc) throws Throwable {
        int userId = cc.getVersionCode();
        List<ResolveInfo> vsProviders = queryIntentContentProviders2((Intent) cc.getArg(0), (String) cc.getArg(1), cc.getLongArg(2), userId);
        List<ResolveInfo> hostProviders = (List<ResolveInfo>) cc.unwrapParceledList(cc.invokeMethod());
        // The null check comes after unwrapping, so a null host result yields only the virtual
        // providers.
        if (hostProviders != null) {
            Iterator<ResolveInfo> it2 = hostProviders.iterator();
            while (it2.hasNext()) {
                ResolveInfo info = it2.next();
                if (info == null || !cc.shouldBypassComponent(info.providerInfo)) {
                    it2.remove();
                }
            }
            vsProviders.addAll(hostProviders);
        }
        return cc.wrapListIfNeeded(vsProviders);
    }

    @MethodDesc("queryIntentReceivers")
    public static Object queryIntentReceivers3(CallContext cc) throws Throwable {
        int userId = cc.getVersionCode();
        List<ResolveInfo> vsActivities = queryIntentReceivers2((Intent) cc.getArg(0), (String) cc.getArg(1), cc.getLongArg(2), userId);
        List<ResolveInfo> hostActivities = (List<ResolveInfo>) cc.unwrapParceledList(cc.invokeMethod());
        // Receivers are filtered by their activityInfo, the field ResolveInfo uses for broadcast
        // receivers.
        if (hostActivities != null) {
            Iterator<ResolveInfo> it2 = hostActivities.iterator();
            while (it2.hasNext()) {
                ResolveInfo info = it2.next();
                if (info == null || !cc.shouldBypassComponent(info.activityInfo)) {
                    it2.remove();
                }
            }
            vsActivities.addAll(hostActivities);
        }
        return cc.wrapListIfNeeded(vsActivities);
    }

    @MethodDesc("queryIntentServices")
    public static Object queryIntentServices3(CallContext cc) throws Throwable {
        int userId = cc.getVersionCode();
        List<ResolveInfo> vsServices = queryIntentServices2((Intent) cc.getArg(0), (String) cc.getArg(1), cc.getLongArg(2), userId);
        Object result = cc.invokeMethod();
        if (result != null) {
            List<ResolveInfo> hostServices = (List<ResolveInfo>) cc.unwrapParceledList(result);
            if (hostServices != null) {
                Iterator<ResolveInfo> it2 = hostServices.iterator();
                while (it2.hasNext()) {
                    ResolveInfo info = it2.next();
                    // Services are filtered by serviceInfo; null entries are removed too.
                    if (info == null || !cc.shouldBypassComponent(info.serviceInfo)) {
                        it2.remove();
                    }
                }
                vsServices.addAll(hostServices);
            }
        }
        return cc.wrapListIfNeeded(vsServices);
    }

    @MethodDesc("resolveContentProvider")
    public static Object resolveContentProvider3(CallContext cc) throws Throwable {
        String name = (String) cc.getArg(0);
        long flags = cc.getLongArg(1);
        int userId = cc.getVersionCode();
        ProviderInfo vsProvider = resolveContentProvider2(name, flags, userId);
        // A disabled virtual provider returns null without asking the host, so it shadows any host
        // provider with the same authority.
        if (vsProvider != null) {
            return !vsProvider.enabled ? null : vsProvider;
        }
        ProviderInfo hostProvider = (ProviderInfo) cc.invokeMethod();
        return cc.shouldBypassComponent(hostProvider) ? hostProvider : null;
    }

    @MethodDesc("resolveIntent")
    public static Object resolveIntent3(CallContext cc) throws Throwable {
        Intent intent = (Intent) cc.getArg(0);
        String resolvedType = (String) cc.getArg(1);
        long flags = cc.getLongArg(2);
        int userId = cc.getVersionCode();
        ResolveInfo resolveInfo = resolveIntent2(intent, resolvedType, flags, userId);
        if (resolveInfo != null) {
            return resolveInfo;
        }

        ResolveInfo realResolveInfo = (ResolveInfo) cc.invokeMethod();

        // The host match is kept only if its activity passes shouldBypassComponent; a null host
        // answer also gives null.
        return (realResolveInfo == null || !cc.shouldBypassComponent(realResolveInfo.activityInfo)) ? null : realResolveInfo;
    }

    @MethodDesc("resolveService")
    public static Object resolveService3(CallContext cc) throws Throwable {
        Intent intent = (Intent) cc.getArg(0);
        String resolvedType = (String) cc.getArg(1);
        long flags = cc.getLongArg(2);
        int userId = cc.getVersionCode();
        ResolveInfo resolveInfo = resolveService2(intent, resolvedType, flags, userId);
        if (resolveInfo != null) {
            return resolveInfo;
        }

        ResolveInfo realResolveInfo = (ResolveInfo) cc.invokeMethod();
        // Same as resolveIntent, but the test uses the service's serviceInfo.
        return (realResolveInfo == null || !cc.shouldBypassComponent(realResolveInfo.serviceInfo)) ? null : realResolveInfo;
    }

    @MethodDesc("setComponentEnabledSetting")
    public static Object setComponentEnabledSetting3(CallContext cc) throws Throwable {
        ComponentName component = (ComponentName) cc.getArg(0);
        int newState = (int) cc.getArg(1);
        int flags = (int) cc.getArg(2);
        int userId = cc.getVersionCode();
        // The new state is recorded only in the virtual records; the host never sees the change,
        // and 0 is returned.
        setComponentEnabledSetting2(component, newState, flags, userId);
        return 0;
    }

}
