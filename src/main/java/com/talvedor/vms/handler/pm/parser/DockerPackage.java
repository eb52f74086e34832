/*
 * Holds a parcelable snapshot of an Android package that the platform's PackageParser has parsed,
 * and builds per-user copies of its ApplicationInfo, PackageInfo and component infos in the shape
 * PackageManager callers expect. fromPackage wraps each parsed component and points it back to
 * this object as owner. The Parcel constructor and writeToParcel must keep exactly the same field
 * order so that a written instance reads back. Intent infos point to their component and
 * components point to their owning package, so resolving a filter reaches a ResolveInfo through
 * the owner. initApplicationInfo fixes paths, uid and libraries, and parseXmlConfig later reads
 * sync adapter and authenticator metadata from the services.
 */
package com.talvedor.vms.handler.pm.parser;

import android.accounts.AuthenticatorDescription;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.SyncAdapterType;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.talvedor.DockerApi;
import com.talvedor.app.component.PluginHelper;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.AndroidVersion;
import com.talvedor.vms.android.NativeLibraryHandler;
import com.talvedor.vms.android.RHandler;
import com.talvedor.vms.android.content.ApplicationInfoHandler;
import com.talvedor.vms.android.content.PackageParserHandler;
import com.talvedor.vms.helper.FileUtils;
import com.talvedor.vms.helper.LogX;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every component list is final and created empty, because the Parcel constructor fills these
 * lists in place through readList rather than replacing them.
 */
public class DockerPackage extends PackageConfig implements Parcelable {
    private final static String TAG = "DockerPackage";

    /**
     * Reported in PackageInfo.requestedPermissions only when the list is non-null and non-empty.
     */
    public ArrayList<String> requestedPermissions;
    /**
     * Filled by fromPackage only when PackageParserHandler exposes the field for this platform;
     * otherwise it stays null, and a null list is still written and read back through the Parcel.
     */
    public ArrayList<String> protectedBroadcasts;

    /**
     * A template: getApplicationInfo copies it on every call before it rewrites data dirs and uid,
     * so those calls leave this object unchanged.
     */
    public ApplicationInfo applicationInfo;
    /**
     * Attached to a returned ApplicationInfo only when the caller passes GET_META_DATA.
     */
    public Bundle metaData; // app's Bundle
    public final ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Receivers share the Activity wrapper, as in the parser, so getPackageInfo turns them into
     * ActivityInfo through getActivityInfo.
     */
    public final ArrayList<Activity> receivers = new ArrayList<>();
    public final ArrayList<DockerProvider> providers = new ArrayList<>();
    public final ArrayList<Service> services = new ArrayList<>();
    public final ArrayList<Instrumentation> instrumentations = new ArrayList<>();
    public final ArrayList<Permission> permissions = new ArrayList<>();
    public final ArrayList<PermissionGroup> permissionGroups = new ArrayList<>();

    public String versionName;
    public String sharedUserId;
    public ArrayList<String> sharedLibraryFiles; //共享库
    public int versionCode;
    public int sharedUserLabel;
    /**
     * Both this list and reqFeatures reach PackageInfo only under GET_CONFIGURATIONS, and only
     * when they are non-empty.
     */
    public ArrayList<ConfigurationInfo> configPreferences = null;
    public ArrayList<FeatureInfo> reqFeatures = null;
    /**
     * Used by compareSignatures and written with a length prefix; getPackageInfo does not read it
     * and asks the host package manager for signatures instead.
     */
    public Signature signatures[]; //数字签名
    /**
     * Copied into every ResolveInfo that the intent info subclasses build.
     */
    public int preferredOrder; //The order of this package as specified in the <apk>

    /**
     * Keyed "accountType/authority" and filled by parseSyncAdapters. Neither map is written to the
     * Parcel, so an instance read back from one has empty maps until parseXmlConfig runs again.
     */
    final HashMap<String, SyncAdapterInfo> syncAdapters = new HashMap<>();
    /**
     * Keyed by account type and filled by parseAuthenticators; a later entry with the same type
     * replaces an earlier one.
     */
    final HashMap<String, DockerPackage.AuthenticatorInfo> authenticators = new HashMap<>();

    /**
     * Used by fromPackage, which sets every field itself.
     */
    public DockerPackage() {
    }

    /**
     * A userId of -1 always passes. Any other user passes when isUserInstalled reports it, or when
     * the flags include GET_UNINSTALLED_PACKAGES. For example, user 10 without an install passes
     * only with that flag.
     */
    private boolean matchesFlags(int userId, long flag) {
        return userId == -1
                || isUserInstalled(userId)
                || ((flag & PackageManager.GET_UNINSTALLED_PACKAGES) != 0);
    }

    /**
     * Derives the app's data dir by replacing every occurrence of the host package name in the
     * host's own data dir path with the app's package name. A stopped package then has the host
     * name in both paths replaced by the plugin package name. The last argument is the parent
     * folder of the APK path.
     */
    private void setupDataDir(ApplicationInfo info, int user) {
        // The same path that initApplicationInfo stores as sourceDir, so its parent is the folder
        // that holds the APK.
        String pathDir = getProcessName();
        info.dataDir = CoreContext.getInstance().getDataDir().getPath().replace(CoreContext.getInstance().getPackageName(), info.packageName);
        String userDeDataDir = CoreContext.getUserDeAppDir(info.packageName, user).getPath();
        if (this.isStopped()) {
            info.dataDir = info.dataDir.replace(CoreContext.getInstance().getPackageName(), CoreContext.getInstance().getPluginPackageName());
            userDeDataDir = userDeDataDir.replace(CoreContext.getInstance().getPackageName(), CoreContext.getInstance().getPluginPackageName());
        }
        ApplicationInfoHandler.setDataDirs(info, userDeDataDir, info.dataDir, new File(pathDir).getParent());
    }

    /**
     * Skips a null list; setOwner also defaults each missing processName to the package name.
     */
    private void setComponentOwners(List<? extends Component<?>> components) {
        if (components != null) {
            for (Component<?> temp : components) {
                temp.setOwner(this);
            }
        }
    }

    /**
     * Copies or backs up the app data of every user of the given package
     * when its stopped state differs from this package's.
     *
     * @param dockerPackage
     */
    public void copyPlugins(DockerPackage dockerPackage) {
        if (dockerPackage == null) {
            return;
        }
        // Nothing moves when both packages are in the same stopped state.
        if (dockerPackage.isStopped() == this.isStopped()) {
            return;
        }
        final int[] userIds = dockerPackage.getUserIds();
        if (userIds == null) {
            return;
        }
        // The external cache dir serves as the staging location that the copy step writes to and
        // the paste step reads from.
        String apkuri = CoreContext.getInstance().getExternalCacheDir().getAbsolutePath();
        for (int userId : userIds) {
            // Reads the stopped field of this package. When stopped, each user's data is copied
            // out through DockerApi and then pasted through PluginHelper; otherwise PluginHelper
            // backs it up.
            if (stopped) {
                DockerApi.copyAppData(getPackageName(), userId, apkuri);
                PluginHelper.pasteAppData(userId, getPackageName(), apkuri, CoreContext.getInstance());
            } else {
                PluginHelper.backupAppData(userId, getPackageName(), CoreContext.getInstance());
            }
        }
    }

    //compareSignatures of app and installed by rigisted
    public int compareSignatures(Signature[] signatures) {
        int n1 = this.signatures.length;
        int n2 = signatures.length;
        if (n1 != n2) {
            return PackageManager.SIGNATURE_NO_MATCH;
        }
        if (this.signatures.length == 1) {
            boolean m = this.signatures[0].equals(signatures[0]);
            return m ? PackageManager.SIGNATURE_MATCH : PackageManager.SIGNATURE_NO_MATCH;
        }
        List<Signature> sigs1 = new ArrayList<Signature>();
        for (Signature sig : this.signatures) {
            sigs1.add(sig);
        }
        List<Signature> sigs2 = new ArrayList<Signature>();
        for (Signature sig : signatures) {
            sigs2.add(sig);
        }
        boolean match = sigs1.equals(sigs2);
        return match ? PackageManager.SIGNATURE_MATCH : PackageManager.SIGNATURE_NO_MATCH;
    }

    /**
     * Without GET_META_DATA the stored info object itself is returned, so any change by the caller
     * shows up in this package. With the flag, a copy carries the component's metaData.
     */
    public static InstrumentationInfo getInstrumentationInfo(Instrumentation instrumentationInfo, long flags) {
        if (instrumentationInfo == null)
            return null;
        if ((flags & PackageManager.GET_META_DATA) == 0) {
            return instrumentationInfo.info;
        }
        InstrumentationInfo ii = new InstrumentationInfo(instrumentationInfo.info);
        ii.metaData = instrumentationInfo.metaData;
        return ii;
    }

    /**
     * Follows the same rule as getInstrumentationInfo: the shared object without GET_META_DATA, or
     * a copy with the component's metaData.
     */
    public static PermissionInfo getPermissionInfo(Permission permissionInfo, long flags) {
        if (permissionInfo == null)
            return null;
        if ((flags & PackageManager.GET_META_DATA) == 0) {
            return permissionInfo.info;
        }
        PermissionInfo pi = new PermissionInfo(permissionInfo.info);
        pi.metaData = permissionInfo.metaData;
        return pi;
    }

    /**
     * Reads the signatures from mSigningDetails (the parser of SDK 35 has no mSignatures).
     */
    private static Signature[] getSignatures(PackageParser.Package dockerPackage) {
        return dockerPackage.mSigningDetails.signatures;
    }

    /**
     * Scalar fields and lists such as usesLibraries, configPreferences and reqFeatures are
     * assigned by reference, so they stay shared with the parsed package. Only the component lists
     * and the permission lists get new containers.
     */
    public static DockerPackage fromPackage(PackageParser.Package dockerPackage) {
        DockerPackage pkg = new DockerPackage();
        pkg.applicationInfo = dockerPackage.applicationInfo;
        pkg.signatures = getSignatures(dockerPackage);
        pkg.metaData = dockerPackage.mAppMetaData;
        pkg.packageName = dockerPackage.packageName;
        pkg.preferredOrder = dockerPackage.mPreferredOrder;
        pkg.versionName = dockerPackage.mVersionName;
        pkg.sharedUserId = dockerPackage.mSharedUserId;
        pkg.sharedUserLabel = dockerPackage.mSharedUserLabel;
        pkg.sharedLibraryFiles = dockerPackage.usesLibraries;
        pkg.versionCode = dockerPackage.mVersionCode;
        pkg.configPreferences = dockerPackage.configPreferences;
        pkg.reqFeatures = dockerPackage.reqFeatures;
        // Each wrapper constructor also builds its intent infos. Owners are set after each list is
        // filled so that setOwner can default any missing process names.
        for (PackageParser.Activity temp : dockerPackage.activities)
            pkg.activities.add(new Activity(temp));
        pkg.setComponentOwners(pkg.activities);
        for (PackageParser.Service temp : dockerPackage.services)
            pkg.services.add(new Service(temp));
        pkg.setComponentOwners(pkg.services);
        for (PackageParser.Activity temp : dockerPackage.receivers)
            pkg.receivers.add(new DockerPackage.Activity(temp));
        pkg.setComponentOwners(pkg.receivers);
        for (PackageParser.Provider temp : dockerPackage.providers)
            pkg.providers.add(new DockerProvider(temp));
        pkg.setComponentOwners(pkg.providers);
        for (PackageParser.Instrumentation temp : dockerPackage.instrumentation)
            pkg.instrumentations.add(new DockerPackage.Instrumentation(temp));
        pkg.setComponentOwners(pkg.instrumentations);
        for (PackageParser.Permission temp : dockerPackage.permissions)
            pkg.permissions.add(new DockerPackage.Permission(temp));
        pkg.setComponentOwners(pkg.permissions);
        for (PackageParser.PermissionGroup temp : dockerPackage.permissionGroups)
            pkg.permissionGroups.add(new DockerPackage.PermissionGroup(temp));
        pkg.setComponentOwners(pkg.permissionGroups);
        // The parser's requestedPermissions must be non-null here, because its size is read before
        // the copy.
        pkg.requestedPermissions = new ArrayList<String>(dockerPackage.requestedPermissions.size());
        pkg.requestedPermissions.addAll(dockerPackage.requestedPermissions);

        // The field handle is null when this platform's Package has no such field. The value read
        // through it may also be null; in both cases protectedBroadcasts stays null.
        if (PackageParserHandler.Package.protectedBroadcasts != null) {
            List protectedBroadcasts = (List) PackageParserHandler.Package.protectedBroadcasts.get(dockerPackage);
            if (protectedBroadcasts != null) {
                pkg.protectedBroadcasts = new ArrayList<>(protectedBroadcasts.size());
                pkg.protectedBroadcasts.addAll(protectedBroadcasts);
            }
        }
        return pkg;
    }

    /**
     * An installed package with a host ApplicationInfo starts from a copy of the host's info in
     * place of the parsed one. After that, the process name, uid, class name, source paths and
     * native library dir are normalised. Shared libraries are resolved in a fixed order: the
     * package's own list first, then the host's list, then CoreContext's list.
     */
    public void initApplicationInfo(CoreContext vc, ApplicationInfo hostApplicationInfo) {
        if (isInstalled()) {
            if (hostApplicationInfo != null)
                applicationInfo = new ApplicationInfo(hostApplicationInfo);
        }
        // Without its own process name, the app runs in a process named after its package.
        if (TextUtils.isEmpty(applicationInfo.processName))
            applicationInfo.processName = applicationInfo.packageName;
        applicationInfo.enabled = true;
        applicationInfo.uid = getUid();
        // A class name beginning with '.' is expanded against the package name.
        applicationInfo.name = resolveName(this.packageName, applicationInfo.name);
        applicationInfo.publicSourceDir = getProcessName();
        applicationInfo.sourceDir = getProcessName();
        // Defaults to the per-package lib folder; for a stopped package the host package name in
        // that path is swapped for the plugin package name. The host check below may override this
        // value.
        applicationInfo.nativeLibraryDir = CoreContext.getAppLibDir(packageName).getPath();
        if (isStopped()) {
            applicationInfo.nativeLibraryDir = applicationInfo.nativeLibraryDir.replace(vc.getPackageName(), vc.getPluginPackageName());
        }
        // Sets the primary ABI to CoreContext.getCurrentProcess(), the same value that
        // installPackageResource passes as the ABI when copying native binaries.
        ApplicationInfoHandler.setPrimaryCpuAbi(this.applicationInfo, CoreContext.getCurrentProcess());
        List<String> exSharedLibraries = new LinkedList<String>();
        if (isInstalled()) {
            if (hostApplicationInfo != null) {
                String abi = ApplicationInfoHandler.getPrimaryCpuAbi(hostApplicationInfo);
                // The host's native dir is used when the host's primary ABI equals the current
                // one, ignoring case, or when the package is stopped.
                if (CoreContext.getCurrentProcess().equalsIgnoreCase(abi) //use host abi
                        || this.isStopped())
                    applicationInfo.nativeLibraryDir = hostApplicationInfo.nativeLibraryDir;
            }
        }
        //Shared lib files
        if (hostApplicationInfo != null && hostApplicationInfo.sharedLibraryFiles != null) {
            // The host's list is used only when the package declared no libraries of its own. For
            // example, a package with a null list and host files ["a.jar"] ends up with ["a.jar"].
            if (sharedLibraryFiles == null) {
                sharedLibraryFiles = new ArrayList<String>();
                sharedLibraryFiles.addAll(Arrays.asList(hostApplicationInfo.sharedLibraryFiles));
            }
        }
        // CoreContext's shared libraries reach applicationInfo only when sharedLibraryFiles is
        // still null after the host step.
        if (CoreContext.getInstance().getSharedLibraryFiles() != null) {
            Collections.addAll(exSharedLibraries, CoreContext.getInstance().getSharedLibraryFiles());
        }
        if (sharedLibraryFiles == null) {
            applicationInfo.sharedLibraryFiles = exSharedLibraries.toArray(new String[0]);
        } else {
            applicationInfo.sharedLibraryFiles = sharedLibraryFiles.toArray(new String[0]);
        }
    }

    /**
     * A null name returns null, and any other name must be non-empty because its first character
     * is read. For package "com.a", ".Main" becomes "com.a.Main" and "x.Main" is returned
     * unchanged.
     */
    public static String resolveName(String packageName, String name) {
        if (name != null) {
            if (name.charAt(0) == '.')
                return packageName + name;
            return name;
        }
        return null;
    }

    /**
     * Does nothing for null. Fills the process name, then expands the class name.
     */
    public static void fillComponentInfo(ComponentInfo ai) {
        if (ai != null) {
            if (TextUtils.isEmpty(ai.processName))
                ai.processName = ai.packageName;
            ai.name = resolveName(ai.packageName, ai.name);
            // Still null only when packageName was null as well; the application's process name is
            // the fallback in that case.
            if (ai.processName == null)
                ai.processName = ai.applicationInfo.processName;
        }
    }

    /**
     * For a new file, the APK is copied to the package's base APK location unless it already sits
     * there, and native libraries are extracted for the current ABI. A failed copy deletes the
     * partial target. Any exception, including that failure, is rethrown wrapped in
     * IllegalArgumentException. For an existing file, the file is returned as it is and libraries
     * are copied only when appinfo and primaryCpuAbi are both non-null. The Boolean flag must be
     * non-null, since it is unboxed.
     */
    public File installPackageResource(CoreContext vc, File file, Boolean alreadExistedFile, ApplicationInfo appinfo, String primaryCpuAbi) {
        if (!alreadExistedFile) {
            File pkg = CoreContext.getBaseApkFile(packageName);
            try {
                boolean have = false;
                // The source and target are compared by absolute path, so installing from the base
                // APK location itself skips the copy.
                if (file.getAbsolutePath().equals(pkg.getAbsolutePath())) {
                    have = true;
                }
                if (!have && !FileUtils.copyFile(new FileInputStream(file), pkg)) {
                    pkg.delete();
                    throw new IllegalStateException("installPackageResouce copy file filed");
                }
                //Copy lib
                NativeLibraryHandler.copyNativeBinaries(file,
                        CoreContext.getAppLibDir(packageName), CoreContext.getCurrentProcess());
                return pkg;
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        } else {
            File pkg = file;
            if (appinfo != null) {
                LogX.logStart("doInstallPackage installPackageResouce: " + primaryCpuAbi);
                if (primaryCpuAbi != null) {
                    NativeLibraryHandler.copyNativeBinaries(file,
                            CoreContext.getAppLibDir(packageName), primaryCpuAbi);
                }
            }
            return pkg;
        }
    }

    /**
     * Passes false to setUserEnabled for the user, then deletes that user's app files and cache;
     * it always returns true.
     */
    public boolean installForUser(int user) {
        setUserEnabled(user, false);
        CoreContext.deleteUserAppFilesAndCache(packageName, user);
        return true;
    }

    /**
     * Only the component's own enabled flag is read; callingSetting and userId have no effect.
     */
    public static boolean isComponentEnabled(ComponentInfo ci, int callingSetting, int userId) {
        return ci.enabled;
    }

    /**
     * Returns null for a null component, or for a user that matchesFlags rejects. Each call builds
     * a fresh ApplicationInfo through getApplicationInfo, so the data dirs follow userId. metaData
     * is attached only with GET_META_DATA and only when the component has some.
     */
    public ActivityInfo getActivityInfo(Activity a, long flags, int userId) {
        if (a == null)
            return null;
        if (!matchesFlags(userId, flags)) {
            return null;
        }
        final ActivityInfo ai = new ActivityInfo(a.info);  //不能直接使用info，调用处需要使用不同的值。
        if ((flags & PackageManager.GET_META_DATA) != 0) {
            if (a.metaData != null) //如果存在
                ai.metaData = a.metaData;
        }
        ai.enabled = isComponentEnabled(a.info, 0, userId);
        ai.applicationInfo = getApplicationInfo(flags, userId);
        return ai;
    }

    //userId 当前系统运行的用户，返回的applicationInfo中dataDir根据userId不同而不同。
    public ApplicationInfo getApplicationInfo(long flags, int userId) {
        // Order matters here: filter by user, map -1 to the first user, copy the template, add
        // metadata, rewrite data dirs, and last replace the uid.
        if (!matchesFlags(userId, flags)) {
            return null;
        }
        userId = userId == -1 ? getFirstUserId() : userId;
        final ApplicationInfo ai = new ApplicationInfo(this.applicationInfo);
        if ((flags & PackageManager.GET_META_DATA) != 0) {
            ai.metaData = this.metaData;
        }
        setupDataDir(ai, userId);
        // Overwrites the uid that initApplicationInfo set with the uid of the process running this
        // code.
        ai.uid = android.os.Process.myUid();
        return ai;
    }

    /**
     * Always fills names, versions, times and a fresh ApplicationInfo. Each PackageManager flag
     * bit then adds its own section. The userId and flags have already passed matchesFlags by this
     * point, so the component helpers below fill every slot for a non-null component.
     */
    public PackageInfo getPackageInfo(long flags, int userId) {
        if (!matchesFlags(userId, flags)) {
            return null;
        }
        final PackageInfo pi = new PackageInfo();
        pi.packageName = this.packageName;
        pi.versionCode = this.versionCode;
        pi.sharedUserLabel = this.sharedUserLabel;
        pi.versionName = this.versionName;
        pi.sharedUserId = this.sharedUserId;
        pi.applicationInfo = getApplicationInfo(flags, userId);
        pi.firstInstallTime = this.getInstallTime();
        pi.lastUpdateTime = this.getLastUpdateTime();
        // Filled regardless of flags. GET_PERMISSIONS later rebuilds the same array from the same
        // list.
        if (this.requestedPermissions != null && !this.requestedPermissions.isEmpty()) {
            String[] pers = new String[this.requestedPermissions.size()];
            this.requestedPermissions.toArray(pers);
            pi.requestedPermissions = pers;
        }
        if ((flags & PackageManager.GET_GIDS) != 0) {
            pi.gids = CoreContext.getInstance().getGids();
        }
        if ((flags & PackageManager.GET_CONFIGURATIONS) != 0) {
            int numberOfCpfs = configPreferences != null ? configPreferences.size() : 0;
            if (numberOfCpfs > 0) {
                pi.configPreferences = new ConfigurationInfo[numberOfCpfs];
                configPreferences.toArray(pi.configPreferences);
            }
            int numberOfCFeat = reqFeatures != null ? reqFeatures.size() : 0;
            if (numberOfCFeat > 0) {
                pi.reqFeatures = new FeatureInfo[numberOfCFeat];
                reqFeatures.toArray(pi.reqFeatures);
            }
        }
        // Each entry carries its own ApplicationInfo copy, because getActivityInfo calls
        // getApplicationInfo once per component.
        if ((flags & PackageManager.GET_ACTIVITIES) != 0) {
            final int N = activities.size();
            if (N > 0) {
                int num = 0;
                final ActivityInfo res[] = new ActivityInfo[N];
                for (int i = 0; i < N; i++) {
                    res[num++] = getActivityInfo(activities.get(i), flags, userId);
                }
                pi.activities = res;
            }
        }
        if ((flags & PackageManager.GET_RECEIVERS) != 0) {
            final int N = receivers.size();
            if (N > 0) {
                int num = 0;
                final ActivityInfo res[] = new ActivityInfo[N];
                for (int i = 0; i < N; i++) {
                    res[num++] = getActivityInfo(receivers.get(i), flags, userId);
                }
                pi.receivers = res;
            }
        }
        if ((flags & PackageManager.GET_SERVICES) != 0) {
            final int N = services.size();
            if (N > 0) {
                int num = 0;
                final ServiceInfo res[] = new ServiceInfo[N];
                for (int i = 0; i < N; i++) {
                    res[num++] = getServiceInfo(services.get(i), flags, userId);
                }
                pi.services = res;
            }
        }
        if ((flags & PackageManager.GET_PROVIDERS) != 0) {
            final int N = providers.size();
            if (N > 0) {
                int num = 0;
                final ProviderInfo res[] = new ProviderInfo[N];
                for (int i = 0; i < N; i++) {
                    res[num++] = getProviderInfo(providers.get(i), flags, userId);
                }
                pi.providers = res;
            }
        }
        // Instrumentation and permission entries follow the GET_META_DATA rule of their static
        // helpers. Without that flag they are the stored objects, not copies.
        if ((flags & PackageManager.GET_INSTRUMENTATION) != 0) {
            int N = instrumentations.size();
            if (N > 0) {
                pi.instrumentation = new InstrumentationInfo[N];
                for (int i = 0; i < N; i++) {
                    pi.instrumentation[i] = getInstrumentationInfo(instrumentations.get(i), flags);
                }
            }
        }
        if ((flags & PackageManager.GET_PERMISSIONS) != 0) {
            int N = permissions.size();
            if (N > 0) {
                pi.permissions = new PermissionInfo[N];
                for (int i = 0; i < N; i++) {
                    pi.permissions[i] = getPermissionInfo(permissions.get(i), flags);
                }
            }
            N = requestedPermissions == null ? 0 : requestedPermissions.size();
            if (N > 0) {
                pi.requestedPermissions = new String[N];
                for (int i = 0; i < N; i++) {
                    final String perm = requestedPermissions.get(i);
                    pi.requestedPermissions[i] = perm;
                }
            }
        }
        // Signatures come from the host's PackageManager for the same package name, not from
        // this.signatures, with the flags narrowed to int. Signing info is added only when
        // AndroidVersion.isAtLeastApi27() is true. NameNotFoundException is printed and leaves
        // both fields unset.
        if ((flags & PackageManager.GET_SIGNATURES) != 0
                || (flags & PackageManager.GET_SIGNING_CERTIFICATES) != 0) {
            try {
                PackageInfo installPI = CoreContext.getInstance().getPackageManager().getPackageInfo(packageName, (int) flags);
                pi.signatures = installPI.signatures;
                if (AndroidVersion.isAtLeastApi27()) {
                    SigningInfoSetter.setSigningInfo(pi, installPI.signingInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pi;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. readList appends into the final
     * component lists, and owners are restored list by list because Component's Parcel constructor
     * leaves owner null.
     */
    public DockerPackage(Parcel data) {
        super(6, data);
        this.requestedPermissions = data.createStringArrayList();
        this.protectedBroadcasts = data.createStringArrayList();
        this.applicationInfo = data.readParcelable(ApplicationInfo.class.getClassLoader());
        this.metaData = data.readBundle(Bundle.class.getClassLoader());
        this.packageName = data.readString();
        this.preferredOrder = data.readInt();
        this.versionName = data.readString();
        this.sharedUserId = data.readString();
        this.sharedLibraryFiles = data.createStringArrayList();
        this.versionCode = data.readInt();
        this.sharedUserLabel = data.readInt();
        this.configPreferences = data.createTypedArrayList(ConfigurationInfo.CREATOR);
        this.reqFeatures = data.createTypedArrayList(FeatureInfo.CREATOR);
        data.readList(this.activities, DockerPackage.class.getClassLoader());
        this.setComponentOwners(this.activities);
        data.readList(this.receivers, DockerPackage.class.getClassLoader());
        this.setComponentOwners(this.receivers);
        data.readList(this.instrumentations, DockerPackage.class.getClassLoader());
        this.setComponentOwners(this.instrumentations);
        data.readList(this.permissionGroups, DockerPackage.class.getClassLoader());
        this.setComponentOwners(this.permissionGroups);
        data.readList(this.providers, DockerPackage.class.getClassLoader());
        this.setComponentOwners(this.providers);
        data.readList(this.permissions, DockerPackage.class.getClassLoader());
        this.setComponentOwners(this.permissions);
        data.readList(this.services, DockerPackage.class.getClassLoader());
        this.setComponentOwners(this.services);
        // The parcelled applicationInfo must be non-null, because its flags are changed here;
        // FLAG_HAS_CODE is set on every instance read back.
        this.applicationInfo.flags |= ApplicationInfo.FLAG_HAS_CODE;
        // Signatures are stored as a count followed by a typed array, and the array must be sized
        // before readTypedArray fills it.
        this.signatures = new Signature[data.readInt()];
        data.readTypedArray(this.signatures, Signature.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its part first, matching super(6, data) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.requestedPermissions);
        dest.writeStringList(this.protectedBroadcasts);
        dest.writeParcelable(this.applicationInfo, flags);
        dest.writeBundle(this.metaData);
        dest.writeString(this.packageName);
        dest.writeInt(this.preferredOrder);
        dest.writeString(this.versionName);
        dest.writeString(this.sharedUserId);
        dest.writeStringList(this.sharedLibraryFiles);
        dest.writeInt(this.versionCode);
        dest.writeInt(this.sharedUserLabel);
        dest.writeTypedList(this.configPreferences);
        dest.writeTypedList(this.reqFeatures);
        // The component list order here is activities, receivers, instrumentations, permission
        // groups, providers, permissions, services; the Parcel constructor reads them back in the
        // same order.
        dest.writeList(this.activities);
        dest.writeList(this.receivers);
        dest.writeList(this.instrumentations);
        dest.writeList(this.permissionGroups);
        dest.writeList(this.providers);
        dest.writeList(this.permissions);
        dest.writeList(this.services);
        // signatures must be non-null when writing, because its length is written first.
        dest.writeInt(this.signatures.length);
        dest.writeTypedArray(this.signatures, flags);
    }

    public static final Creator<DockerPackage> CREATOR = new Creator<DockerPackage>() {
        @Override
        public DockerPackage createFromParcel(Parcel source) {
            return new DockerPackage(source);
        }

        @Override
        public DockerPackage[] newArray(int size) {
            return new DockerPackage[size];
        }
    };

    /**
     * Returns a read-only view, not a copy, so later parse calls show through it.
     */
    public Map<String, SyncAdapterInfo> getSyncAdapters() {
        return Collections.unmodifiableMap(this.syncAdapters);
    }

    public Map<String, DockerPackage.AuthenticatorInfo> getAuthenticators() {
        return Collections.unmodifiableMap(this.authenticators);
    }

    /**
     * The metadata entry holds an XML resource id. A missing key or a 0 value gives null, and a
     * failed lookup is printed and gives null. The caller owns the returned parser and must close
     * it.
     */
    public XmlResourceParser getXmlMetadata(Resources resources, Bundle meta, String name) {
        if (meta != null) {
            int resourceId = meta.getInt(name);
            if (resourceId != 0) {
                XmlResourceParser parser;
                try {
                    parser = resources.getXml(resourceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return parser;
            }
        }
        return null;
    }

    /**
     * Reads the "android.content.SyncAdapter" XML of each service, using only the first start tag,
     * which must be sync-adapter. Results are keyed by account type and authority. Each service
     * has its own try/catch, so one bad entry does not stop the rest, and the parser is closed in
     * every case.
     */
    public void parseSyncAdapters(Resources resources) {
        final int N = this.services.size();
        for (int i = 0; i < N; i++) {
            try {
                Service service = this.services.get(i);
                XmlResourceParser parser = getXmlMetadata(resources, service.metaData, "android.content.SyncAdapter");
                if (parser != null) {
                    try {
                        AttributeSet allAttributes = Xml.asAttributeSet(parser);
                        int type;
                        // skip to the first start tag or the end of the document
                        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT && type != XmlPullParser.START_TAG) { }
                        if ("sync-adapter".equals(parser.getName())) {
                            SyncAdapterType sync = RHandler.parseSyncAdapterType(resources, allAttributes);
                            if (sync != null) {
                                // For account type "a" and authority "b" the key is "a/b". A later
                                // service with the same pair replaces the earlier entry.
                                String key = sync.accountType + "/" + sync.authority;
                                syncAdapters.put(key, new SyncAdapterInfo(sync, service.info, this));
                            }
                        }
                    } finally {
                        parser.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the "android.accounts.AccountAuthenticator" XML of each service, passing the service's
     * package name to the description parser. Errors are caught per service and the parser is
     * always closed.
     */
    private void parseAuthenticators(Resources resources) {
        final int N = this.services.size();
        for (int i = 0; i < N; i++) {
            try {
                Service service = this.services.get(i);
                XmlResourceParser parser = getXmlMetadata(resources, service.metaData, "android.accounts.AccountAuthenticator");
                if (parser != null) {
                    try {
                        AttributeSet allAttributes = Xml.asAttributeSet(parser);
                        int eventType;
                        // Unlike sync adapters, the whole document is scanned, and every
                        // "account-authenticator" start tag is used, keyed by account type. Later
                        // entries with the same type overwrite earlier ones.
                        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG && "account-authenticator".equals(parser.getName())) {
                                AuthenticatorDescription desc = RHandler.parseAuthenticatorDescription(resources, service.info.packageName, allAttributes);
                                if (desc != null) {
                                    authenticators.put(desc.type, new DockerPackage.AuthenticatorInfo(desc, service.info, this));
                                    LogX.logStart("AccountManager dockerPackage: append " + service.info);
                                }
                            }
                        }
                    } finally {
                        parser.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs applicationInfo.sourceDir, which initApplicationInfo sets, to load the package's
     * resources. Returns early when there are no services or no resources. Authenticators are
     * parsed before sync adapters. Neither map is cleared here, so a repeat call only overwrites
     * matching keys.
     */
    public void parseXmlConfig(CoreContext context) {
        if (this.services == null || this.services.isEmpty())
            return;
        Resources res = context.getPluginResources(this.applicationInfo.sourceDir);
        if (res == null) {
            return;
        }
        parseAuthenticators(res);
        parseSyncAdapters(res);
    }

    /**
     * Compares against getUid(), not against the process uid that getApplicationInfo puts in its
     * copies.
     */
    public boolean hasUid(int uid) {
        return getUid() == uid;
    }

    /**
     * Wraps a parsed instrumentation entry together with its InstrumentationInfo.
     */
    public static class Instrumentation extends DockerPackage.Component<DockerPackage.IntentInfo> implements Parcelable {
        public InstrumentationInfo info;

        public Instrumentation(PackageParser.Instrumentation instrumentation) {
            super(instrumentation);
            this.info = instrumentation.info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.info, flags);
        }

        /**
         * Reads the superclass fields first, then the info object with the boot class loader,
         * which loads framework types. The target package name is interned, so equal names share
         * one String instance.
         */
        private Instrumentation(Parcel in) {
            super(in);
            this.info = in.readParcelable(Object.class.getClassLoader());
            if (this.info.targetPackage != null)
                this.info.targetPackage = this.info.targetPackage.intern();
        }

        public static final Parcelable.Creator<Instrumentation> CREATOR = new Parcelable.Creator<Instrumentation>() {
            @Override
            public Instrumentation createFromParcel(Parcel source) {
                return new Instrumentation(source);
            }

            @Override
            public Instrumentation[] newArray(int size) {
                return new Instrumentation[size];
            }
        };
    }

    /**
     * Wraps a parsed permission together with its PermissionInfo; the Parcel layout is the base
     * fields followed by the info.
     */
    public static class Permission extends DockerPackage.Component<DockerPackage.IntentInfo> implements Parcelable {
        public PermissionInfo info;

        public Permission(PackageParser.Permission permission) {
            super(permission);
            this.info = permission.info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.info, flags);
        }

        private Permission(Parcel in) {
            super(in);
            this.info = in.readParcelable(Object.class.getClassLoader());
        }

        public static final Parcelable.Creator<Permission> CREATOR = new Parcelable.Creator<Permission>() {
            @Override
            public Permission createFromParcel(Parcel source) {
                return new Permission(source);
            }

            @Override
            public Permission[] newArray(int size) {
                return new Permission[size];
            }
        };
    }

    /**
     * Wraps a parsed permission group together with its PermissionGroupInfo, using the same Parcel
     * layout as Permission.
     */
    public static class PermissionGroup extends DockerPackage.Component<DockerPackage.IntentInfo> implements Parcelable {
        public PermissionGroupInfo info;

        public PermissionGroup(PackageParser.PermissionGroup permissionGroup) {
            super(permissionGroup);
            this.info = permissionGroup.info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.info, flags);
        }

        private PermissionGroup(Parcel in) {
            super(in);
            this.info = in.readParcelable(Object.class.getClassLoader());
        }

        public static final Parcelable.Creator<PermissionGroup> CREATOR = new Parcelable.Creator<PermissionGroup>() {
            @Override
            public PermissionGroup createFromParcel(Parcel source) {
                return new PermissionGroup(source);
            }

            @Override
            public PermissionGroup[] newArray(int size) {
                return new PermissionGroup[size];
            }
        };
    }

    /**
     * Wraps a parsed activity or receiver. getComponentInfo is overridden so that setOwner and
     * matchesProcess can reach its ActivityInfo.
     */
    public static class Activity extends DockerPackage.Component<DockerPackage.ActivityIntentInfo> implements Parcelable {
        public ActivityInfo info;

        public Activity(PackageParser.Activity activity) {
            super(activity);
            this.info = activity.info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public ComponentInfo getComponentInfo() {
            return this.info;
        }

        /**
         * Requires the owner to be set, because the per-user copy is built by the owning package.
         */
        public ActivityInfo getActivityInfo(long flags, int userId) {
            return this.owner.getActivityInfo(this, flags, userId);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.info, flags);
        }

        /**
         * Intent infos read from a Parcel have no activity, so each one is linked back here. The
         * permission name is interned.
         */
        public Activity(Parcel in) {
            super(in);
            this.info = in.readParcelable(Object.class.getClassLoader());
            for (ActivityIntentInfo aii : this.intents) {
                aii.activity = this;
            }
            if (this.info.permission != null)
                this.info.permission = this.info.permission.intern();
        }

        public static final Parcelable.Creator<Activity> CREATOR = new Parcelable.Creator<Activity>() {
            @Override
            public Activity createFromParcel(Parcel source) {
                return new Activity(source);
            }

            @Override
            public Activity[] newArray(int size) {
                return new Activity[size];
            }
        };
    }

    /**
     * Wraps a parsed service. getComponentInfo exposes its ServiceInfo, and the sync adapter and
     * authenticator parsers read its metaData.
     */
    public static class Service extends DockerPackage.Component<DockerPackage.ServiceIntentInfo> implements Parcelable {
        public ServiceInfo info;

        public Service(PackageParser.Service service) {
            super(service);
            info = service.info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public ComponentInfo getComponentInfo() {
            return info;
        }

        /**
         * Requires the owner to be set; the owner builds the per-user copy.
         */
        public ServiceInfo getServiceInfo(long flags, int userId) {
            return this.owner.getServiceInfo(this, flags, userId);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.info, flags);
        }

        /**
         * Re-links each ServiceIntentInfo to this service after reading, because their Parcel
         * constructor leaves the service null.
         */
        public Service(Parcel in) {
            super(in);
            this.info = in.readParcelable(ServiceInfo.class.getClassLoader());
            for (ServiceIntentInfo aii : this.intents) {
                aii.service = this;
            }
            if (this.info.permission != null)
                this.info.permission = this.info.permission.intern();
        }

        public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
            @Override
            public Service createFromParcel(Parcel source) {
                return new Service(source);
            }

            @Override
            public Service[] newArray(int size) {
                return new Service[size];
            }
        };
    }

    /**
     * Wraps a parsed provider. A missing process name falls back to the package name both here and
     * after reading from a Parcel.
     */
    public static class DockerProvider extends DockerPackage.Component<DockerPackage.ProviderIntentInfo> implements Parcelable {
        public ProviderInfo info;

        public DockerProvider(PackageParser.Provider provider) {
            super(provider);
            this.info = provider.info;
            if (this.info.processName == null)
                this.info.processName = this.info.packageName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public ComponentInfo getComponentInfo() {
            return info;
        }

        public ProviderInfo getProviderInfo(long flags, int userId) {
            return this.owner.getProviderInfo(this, flags, userId);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.info, flags);
        }

        /**
         * Re-links intent infos to this provider and interns the permission names and authority,
         * so equal values share one instance.
         */
        public DockerProvider(Parcel in) {
            super(in);
            this.info = in.readParcelable(ProviderInfo.class.getClassLoader());
            if (this.info.processName == null)
                this.info.processName = this.info.packageName;
            for (ProviderIntentInfo aii : this.intents) {
                aii.provider = this;
            }
            if (this.info.readPermission != null)
                this.info.readPermission = this.info.readPermission.intern();
            if (this.info.writePermission != null)
                this.info.writePermission = this.info.writePermission.intern();
            if (this.info.authority != null)
                this.info.authority = this.info.authority.intern();
        }

        public static final Parcelable.Creator<DockerProvider> CREATOR = new Parcelable.Creator<DockerProvider>() {
            @Override
            public DockerProvider createFromParcel(Parcel source) {
                return new DockerProvider(source);
            }

            @Override
            public DockerProvider[] newArray(int size) {
                return new DockerProvider[size];
            }
        };
    }

    /**
     * Returns null for a null provider or a user that matchesFlags rejects. URI permission
     * patterns are dropped unless GET_URI_PERMISSION_PATTERNS is set. metaData is attached only
     * with GET_META_DATA and when present.
     */
    public ProviderInfo getProviderInfo(DockerProvider provider, long flags, int userId) {
        if (provider == null) {
            return null;
        }
        if (!matchesFlags(userId, flags)) {
            return null;
        }
        final ProviderInfo pi = new ProviderInfo(provider.info);
        if ((flags & PackageManager.GET_META_DATA) != 0) {
            if (provider.metaData != null) //如果存在
                pi.metaData = provider.metaData;
        }
        if ((flags & PackageManager.GET_URI_PERMISSION_PATTERNS) == 0) {
            pi.uriPermissionPatterns = null;
        }
        pi.enabled = isComponentEnabled(provider.info, 0, userId);
        pi.applicationInfo = getApplicationInfo(flags, userId);
        return pi;
    }

    /**
     * Follows the same rules as getActivityInfo: a copy of the info, optional metaData, the
     * enabled flag and a per-user ApplicationInfo.
     */
    public ServiceInfo getServiceInfo(Service serv, long flags, int userId) {
        if (serv == null) {
            return null;
        }
        if (!matchesFlags(userId, flags)) {
            return null;
        }
        final ServiceInfo si = new ServiceInfo(serv.info);
        if ((flags & PackageManager.GET_META_DATA) != 0) {
            if (serv.metaData != null) //如果存在
                si.metaData = serv.metaData;
        }
        si.enabled = isComponentEnabled(serv.info, 0, userId);
        si.applicationInfo = getApplicationInfo(flags, userId);
        return si;
    }

    /**
     * Links an intent filter to its activity. The (IntentInfo, Activity) constructor is the one
     * Component's constructor looks up by reflection.
     */
    public static class ActivityIntentInfo extends DockerPackage.IntentInfo {
        public Activity activity;

        public ActivityIntentInfo(PackageParser.IntentInfo intentInfo, Activity a) {
            super(intentInfo);
            this.activity = a;
        }

        public ActivityIntentInfo(PackageParser.IntentInfo intentInfo) {
            super(intentInfo);
        }

        @Override
        public Object getTarget() {
            return this.activity;
        }

        @Override
        public String getTargetPackage() {
            return this.activity.getOwner().packageName;
        }

        @Override
        @TargetApi(19)
        public boolean isUnique(List<ResolveInfo> resolvedActivityList) {
            ComponentInfo ci = this.activity.info;
            for (int i = resolvedActivityList.size() - 1; i >= 0; --i) {
                ComponentInfo ri = resolvedActivityList.get(i).activityInfo;
                if (Objects.equals(ri.name, ci.name)
                        && Objects.equals(ri.packageName, ci.packageName)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ResolveInfo toResolveInfo(long flags, int match, int userId) {
            ResolveInfo ri = super.toResolveInfo(flags, match, userId);
            ri.preferredOrder = this.activity.getOwner().preferredOrder;
            ActivityInfo ai = this.activity.getOwner().getActivityInfo(this.activity, flags, userId);
            if (ai == null) {
                return null;
            }
            ri.activityInfo = ai;
            return ri;
        }

        public ActivityIntentInfo(Parcel in) {
            super(in);
        }
    }

    /**
     * Links an intent filter to its service; the (IntentInfo, Service) constructor is the one the
     * reflective lookup in Component uses.
     */
    public static class ServiceIntentInfo extends DockerPackage.IntentInfo {
        public Service service;

        public ServiceIntentInfo(PackageParser.IntentInfo intentInfo, Service s) {
            super(intentInfo);
            this.service = s;
        }

        public ServiceIntentInfo(PackageParser.IntentInfo intentInfo) {
            super(intentInfo);
        }

        @Override
        public Object getTarget() {
            return this.service;
        }

        @Override
        public String getTargetPackage() {
            return this.service.getOwner().packageName;
        }

        @Override
        @TargetApi(19)
        public boolean isUnique(List<ResolveInfo> resolvedServiceList) {
            ComponentInfo ci = this.service.info;
            for (int i = resolvedServiceList.size() - 1; i >= 0; --i) {
                ComponentInfo ri = resolvedServiceList.get(i).serviceInfo;
                if (Objects.equals(ri.name, ci.name)
                        && Objects.equals(ri.packageName, ci.packageName)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ResolveInfo toResolveInfo(long flags, int match, int userId) {
            ResolveInfo ri = super.toResolveInfo(flags, match, userId);
            ri.preferredOrder = this.service.getOwner().preferredOrder;
            ServiceInfo si = this.service.getOwner().getServiceInfo(this.service, flags, userId);
            if (si == null) {
                return null;
            }
            ri.serviceInfo = si;
            return ri;
        }

        public ServiceIntentInfo(Parcel in) {
            super(in);
        }
    }

    /**
     * Links an intent filter to its provider; the (IntentInfo, DockerProvider) constructor is the
     * one the reflective lookup in Component uses.
     */
    public static class ProviderIntentInfo extends DockerPackage.IntentInfo {
        public DockerProvider provider;

        public ProviderIntentInfo(PackageParser.IntentInfo intentInfo, DockerProvider p) {
            super(intentInfo);
            this.provider = p;
        }

        public ProviderIntentInfo(PackageParser.IntentInfo intentInfo) {
            super(intentInfo);
        }

        @Override
        public Object getTarget() {
            return this.provider;
        }

        @Override
        public String getTargetPackage() {
            return this.provider.getOwner().packageName;
        }

        @Override
        @TargetApi(19)
        public boolean isUnique(List<ResolveInfo> resolvedProviderList) {
            ComponentInfo ci = this.provider.info;
            for (int i = resolvedProviderList.size() - 1; i >= 0; --i) {
                ComponentInfo ri = resolvedProviderList.get(i).providerInfo;
                if (Objects.equals(ri.name, ci.name)
                        && Objects.equals(ri.packageName, ci.packageName)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        @TargetApi(19)
        public ResolveInfo toResolveInfo(long flags, int match, int userId) {
            ResolveInfo ri = super.toResolveInfo(flags, match, userId);
            ri.preferredOrder = this.provider.getOwner().preferredOrder;
            ProviderInfo pi = this.provider.getOwner().getProviderInfo(this.provider, flags, userId);
            if (pi == null) {
                return null;
            }
            ri.providerInfo = pi;
            return ri;
        }

        public ProviderIntentInfo(Parcel in) {
            super(in);
        }
    }

    /**
     * The base intent info: it has no target, an empty target package and never counts as unique.
     * The subclasses override all three.
     */
    public static class IntentInfo implements Parcelable {
        public IntentFilter filter;
        public String nonLocalizedLabel;
        public int icon;
        public int logo;
        public int labelRes;
        public int banner;
        public boolean isDefault;

        public IntentInfo(PackageParser.IntentInfo intentInfo) {
            // The parsed intent info is itself an IntentFilter, so it is kept as the filter
            // without copying.
            this.filter = intentInfo;
            this.isDefault = intentInfo.hasDefault;
            this.labelRes = intentInfo.labelRes;
            if (intentInfo.nonLocalizedLabel != null) {
                this.nonLocalizedLabel = intentInfo.nonLocalizedLabel.toString();
            }
            this.icon = intentInfo.icon;
            this.logo = intentInfo.logo;
            this.banner = intentInfo.banner;
        }

        public Object getTarget() {
            return null;
        }

        public String getTargetPackage() {
            return "";
        }

        public boolean isUnique(List<ResolveInfo> resolvedList) {
            return false;
        }

        /**
         * The filter is attached only with GET_RESOLVED_FILTER, but its priority is always read,
         * so filter must be non-null. logo and banner are kept and parcelled but not copied into
         * the ResolveInfo.
         */
        public ResolveInfo toResolveInfo(long flags, int match, int userId) {
            final ResolveInfo ri = new ResolveInfo();
            if ((flags & PackageManager.GET_RESOLVED_FILTER) != 0)
                ri.filter = this.filter;
            ri.priority = filter.getPriority();
            ri.match = match;
            ri.isDefault = this.isDefault;
            ri.labelRes = this.labelRes;
            ri.nonLocalizedLabel = this.nonLocalizedLabel;
            ri.icon = this.icon;
            return ri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.filter, flags);
            // isDefault travels as a single byte, 1 or 0, and is read back as true for any
            // non-zero value.
            dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
            dest.writeInt(this.labelRes);
            dest.writeString(this.nonLocalizedLabel);
            dest.writeInt(this.icon);
            dest.writeInt(this.logo);
            dest.writeInt(this.banner);
        }

        /**
         * Reads fields in the same order that writeToParcel writes them.
         */
        public IntentInfo(Parcel in) {
            this.filter = in.readParcelable(DockerPackage.class.getClassLoader());
            this.isDefault = in.readByte() != 0;
            this.labelRes = in.readInt();
            this.nonLocalizedLabel = in.readString();
            this.icon = in.readInt();
            this.logo = in.readInt();
            this.banner = in.readInt();
        }

        public static final Parcelable.Creator<IntentInfo> CREATOR
                = new Parcelable.Creator<IntentInfo>() {
            @Override
            public IntentInfo createFromParcel(Parcel source) {
                return new IntentInfo(source);
            }

            @Override
            public IntentInfo[] newArray(int size) {
                return new IntentInfo[size];
            }
        };
    }

    /**
     * Base for the wrapped components, generic in its intent info type. It holds the owner link,
     * class name, metaData and intents shared by every subclass.
     */
    public static class Component<II extends DockerPackage.IntentInfo> implements Parcelable {
        public DockerPackage owner;
        public String className;
        public Bundle metaData;
        public ArrayList<II> intents;
        /**
         * Built lazily by getComponentName and kept for later calls.
         */
        private ComponentName componentName;

        /**
         * Must be called from a subclass that fixes the type argument, because that argument is
         * read from the subclass's generic superclass. For Activity it is ActivityIntentInfo,
         * whose (PackageParser.IntentInfo, Activity) constructor builds each entry. Reflection
         * errors are printed and leave the list with whatever entries were added before the
         * failure.
         */
        public Component(PackageParser.Component component) {
            this.className = component.className;
            this.metaData = component.metaData;
            if (component.intents != null) {
                this.intents = new ArrayList<>(component.intents.size());
                // builds each intent info through the (IntentInfo, component) constructor of the type argument
                Class<II> cls = ((Class) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
                try {
                    Constructor c = cls.getConstructor(PackageParser.IntentInfo.class, this.getClass());
                    for (Object i : component.intents) {
                        this.intents.add((II) c.newInstance(i, this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Format: a count, where -1 means null and 0 means an empty list. Otherwise a class name
         * follows, then that many entries, each built through the class's (Parcel) constructor.
         * Any failure throws AssertionError.
         */
        private static <T extends DockerPackage.IntentInfo> ArrayList<T> readIntentList(Parcel in) {
            final int N = in.readInt();
            if (N == -1) {
                return null;
            }
            if (N == 0) {
                return new ArrayList<>(0);
            }
            String componentName = in.readString();
            Class<?> ii = null;
            java.lang.reflect.Constructor c = null;
            try {
                ii = Class.forName(componentName);
                c = ii.getConstructor(Parcel.class);
                ArrayList<T> list = new ArrayList<>(N);
                for (int i = 0; i < N; i++) {
                    list.add((T) c.newInstance(in));
                }
                return list;
            } catch (Exception e) {
                throw new AssertionError("Unable to construct intent list for: " + componentName + "\u3000" + c + "\u3000\u3000" + ii);
            }
        }

        /**
         * Writes the format that readIntentList expects. Only the first element's class name is
         * written, so every element must be of that same class.
         */
        private void writeIntentList(ArrayList<? extends DockerPackage.IntentInfo> list,
                                     Parcel out, int flags) {
            if (list == null) {
                out.writeInt(-1);
                return;
            }
            final int N = list.size();
            out.writeInt(N);
            if (N > 0) {
                out.writeString(list.get(0).getClass().getName());
                for (int i = 0; i < N; i++) {
                    list.get(i).writeToParcel(out, flags);
                }
            }
        }

        /**
         * Defaults a missing process name to the package name before storing the owner; the base
         * class returns no ComponentInfo, so that step is skipped for it.
         */
        public void setOwner(DockerPackage owner) {
            ComponentInfo ci = getComponentInfo();
            if (ci != null && ci.processName == null) {
                ci.processName = ci.packageName;
            }
            this.owner = owner;
        }

        public ComponentInfo getComponentInfo() {
            return null;
        }

        /**
         * Needs the owner set. A null className gives null, and nothing is cached, so the next
         * call tries again.
         */
        public ComponentName getComponentName() {
            if (this.componentName != null) {
                return componentName;
            }
            if (this.className != null) {
                this.componentName = new ComponentName(owner.packageName, this.className);
            }
            return this.componentName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public DockerPackage getOwner() {
            return this.owner;
        }

        /**
         * Returns false for a null name and otherwise compares case-insensitively. It needs a
         * subclass that returns a ComponentInfo with a non-null processName.
         */
        public boolean matchesProcess(String processName) {
            if (processName == null)
                return false;
            ComponentInfo ci = getComponentInfo();
            if (ci.processName.equalsIgnoreCase(processName)) {
                return true;
            }
            return false;
        }

        /**
         * Writes the class name, then metaData, then the intent list, matching the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.className);
            dest.writeBundle(this.metaData);
            writeIntentList(intents, dest, flags);
        }

        /**
         * The owner stays null here. DockerPackage's Parcel constructor sets it through
         * setComponentOwners after reading each list.
         */
        public Component(Parcel in) {
            this.className = in.readString();
            this.metaData = in.readBundle();
            this.intents = readIntentList(in);
            this.owner = null;
        }

        public static final Parcelable.Creator<Component> CREATOR = new Parcelable.Creator<Component>() {
            @Override
            public Component createFromParcel(Parcel source) {
                return new Component(source);
            }

            @Override
            public Component[] newArray(int size) {
                return new Component[size];
            }
        };
    }

    /**
     * A copy of the service's ServiceInfo that also carries the parsed sync adapter type and the
     * owning package.
     */
    public static class SyncAdapterInfo extends ServiceInfo {
        public SyncAdapterType syncAdapterType;
        public DockerPackage owner;

        public SyncAdapterInfo(android.content.SyncAdapterType syncAdapterType,
                               ServiceInfo ci,
                               DockerPackage p) {
            super(ci);
            this.syncAdapterType = syncAdapterType;
            this.owner = p;
        }
    }

    /**
     * A copy of the service's ServiceInfo that also carries the authenticator description and the
     * owning package.
     */
    public static class AuthenticatorInfo extends ServiceInfo {
        public final AuthenticatorDescription description;
        public DockerPackage owner;

        public AuthenticatorInfo(AuthenticatorDescription desc,
                                 ServiceInfo ci,
                                 DockerPackage p) {
            super(ci);
            this.description = desc;
            this.owner = p;
        }
    }
}
