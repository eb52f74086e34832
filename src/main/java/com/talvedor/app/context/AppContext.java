package com.talvedor.app.context;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.talvedor.app.component.StubService;
import com.talvedor.app.config.AppConfig;
import com.talvedor.vms.base.AppBindContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What a process of the box knows about itself and about the clone it runs: the slot (userHandle),
 * the clone's package and process names, its uid in the box, its config and providers. The core
 * process keeps one per slot process (DockerRecord) and sends it to the slot as a parcel; the slot
 * copies it into its CoreContext.
 * <p>
 * A uid in the box is docker id * PER_USER_RANGE + app id, the app id being the package's id in
 * the box.
 */
public class AppContext extends ContextWrapper implements IAppContext, Parcelable {
    public static final int PER_USER_RANGE = 100000;

    /**
     * Slot index of the process ("$P<n>" of the stub components and the EnterProcess<n> provider).
     */
    public int userHandle = -1;
    /**
     * Process name of the clone in this slot.
     */
    public String shortName;
    public boolean ready;
    /**
     * The core process's service bundle (binders of the Mina* servers by name).
     */
    public Bundle extras;
    public IBinder token;
    /**
     * The clone's uid in the box: docker id * PER_USER_RANGE + app id.
     */
    public int appIdValue;
    /**
     * Package name of the clone.
     */
    public String processPackageName;
    /**
     * True when the clone runs in the plugin package's processes rather than the host's.
     */
    public boolean debuggable;
    public String alias;
    /**
     * True when the clone runs from the app installed on the device (fast install).
     */
    public boolean hooked;
    /**
     * The clone's task name.
     */
    public String displayName;
    public boolean active;
    /**
     * Services that finished executing in this process (ComponentManager.appDoneExecuting).
     */
    public final Set<String> doneExecuting = Collections.synchronizedSet(new HashSet<String>());
    protected AppConfig config;
    protected List<ProviderInfo> providers;
    /**
     * Authority of the slot's EnterProcess provider.
     */
    protected String appPackageName;
    protected String hostPackage;
    protected String processName;
    protected int uid;
    protected Application application;
    protected AppBindContext bindContext;

    public AppContext(Context base) {
        super(base);
        if (base != null) {
            processName = currentProcessName(base);
            hostPackage = base.getPackageName();
        }
    }

    protected AppContext(Parcel in) {
        super(null);
        userHandle = in.readInt();
        shortName = in.readString();
        ready = in.readInt() != 0;
        extras = in.readBundle(AppContext.class.getClassLoader());
        token = in.readStrongBinder();
        appIdValue = in.readInt();
        processPackageName = in.readString();
        debuggable = in.readInt() != 0;
        alias = in.readString();
        hooked = in.readInt() != 0;
        displayName = in.readString();
        active = in.readInt() != 0;
        if (in.readInt() != 0) {
            config = AppConfig.CREATOR.createFromParcel(in);
        }
        providers = in.createTypedArrayList(ProviderInfo.CREATOR);
        appPackageName = in.readString();
        hostPackage = in.readString();
        processName = in.readString();
        uid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userHandle);
        dest.writeString(shortName);
        dest.writeInt(ready ? 1 : 0);
        dest.writeBundle(extras);
        dest.writeStrongBinder(token);
        dest.writeInt(appIdValue);
        dest.writeString(processPackageName);
        dest.writeInt(debuggable ? 1 : 0);
        dest.writeString(alias);
        dest.writeInt(hooked ? 1 : 0);
        dest.writeString(displayName);
        dest.writeInt(active ? 1 : 0);
        if (config != null) {
            dest.writeInt(1);
            config.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeTypedList(providers);
        dest.writeString(appPackageName);
        dest.writeString(hostPackage);
        dest.writeString(processName);
        dest.writeInt(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppContext> CREATOR = new Creator<AppContext>() {
        @Override
        public AppContext createFromParcel(Parcel source) {
            return new AppContext(source);
        }

        @Override
        public AppContext[] newArray(int size) {
            return new AppContext[size];
        }
    };

    protected static String currentProcessName(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        return base.getPackageName();
    }

    /**
     * The context of this process.
     */
    public static AppContext get() {
        return CoreContext.getInstance();
    }

    /**
     * Takes over what the core process decided for the clone of this slot.
     */
    public void copyFrom(AppContext other) {
        userHandle = other.userHandle;
        shortName = other.shortName;
        ready = other.ready;
        extras = other.extras;
        token = other.token;
        appIdValue = other.appIdValue;
        processPackageName = other.processPackageName;
        debuggable = other.debuggable;
        alias = other.alias;
        hooked = other.hooked;
        displayName = other.displayName;
        active = other.active;
        config = other.config;
        providers = other.providers;
        appPackageName = other.appPackageName;
        if (other.hostPackage != null) {
            hostPackage = other.hostPackage;
        }
    }

    /**
     * The slot index in a slot process name such as "com.ellano.duokai_box:p3" (3), or in an
     * EnterProcess authority such as "com.ellano.duokai_box.EnterProcess3" (3); -1 for any other
     * name.
     */
    public int parseDockerId(String name) {
        if (name == null) {
            return -1;
        }
        String prefix;
        int colon = name.lastIndexOf(":p");
        if (colon >= 0) {
            prefix = name.substring(colon + 2);
        } else {
            int enter = name.lastIndexOf(Constants.ENTER_PROCESS_SUFFIX);
            if (enter < 0) {
                return -1;
            }
            prefix = name.substring(enter + Constants.ENTER_PROCESS_SUFFIX.length());
        }
        try {
            return Integer.parseInt(prefix);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public IBinder getToken() {
        return token;
    }

    @Override
    public int getAppId() {
        return appIdValue;
    }

    /**
     * The slot index.
     */
    @Override
    public int getUserId() {
        return userHandle;
    }

    public int getProcessIndex() {
        return userHandle;
    }

    /**
     * The docker id (user of the box) the clone runs as.
     */
    @Override
    public int getVersionCode() {
        return getUidForUser(appIdValue);
    }

    /**
     * The device user this process runs as.
     */
    @Override
    public int getPluginUserId() {
        return android.os.Process.myUid() / PER_USER_RANGE;
    }

    @Override
    public String getPluginName() {
        return processPackageName;
    }

    @Override
    public String getPluginProcessName() {
        return shortName;
    }

    @Override
    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    @Override
    public String getContextName() {
        return processName;
    }

    @Override
    public String getHostPackageName() {
        return hostPackage != null ? hostPackage : getPackageName();
    }

    public void setHostPackage(String hostPackage) {
        this.hostPackage = hostPackage;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @Override
    public AppConfig getAppConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public List<ProviderInfo> getProviders() {
        return providers;
    }

    public void setProviders(List<ProviderInfo> providers) {
        this.providers = providers != null ? new ArrayList<>(providers) : null;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * True when the clone runs in the plugin package's processes.
     */
    public boolean isCore() {
        return debuggable;
    }

    @Override
    public boolean isCoreProcess() {
        return debuggable;
    }

    /**
     * Whether this is a clone's slot process that the engine has configured with its clone (the
     * hooks answer for the clone only then).
     */
    @Override
    public boolean isDebuggable() {
        return getPluginName() != null && isPluginProcess();
    }

    @Override
    public String getAppName() {
        return displayName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int getProcessUid() {
        return uid;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public Application getPluginApplication() {
        return application;
    }

    public void setContext(AppBindContext bindContext) {
        this.bindContext = bindContext;
    }

    @Override
    public ClassLoader getPluginClassLoader() {
        return application != null ? application.getClassLoader() : getClassLoader();
    }

    @Override
    public int getUidFor(int userId, int appId) {
        return userId * PER_USER_RANGE + appId;
    }

    /**
     * The docker id of a uid in the box.
     */
    @Override
    public int getUidForUser(int uid) {
        return uid / PER_USER_RANGE;
    }

    @Override
    public int getAppIdForUid(int uid) {
        return uid % PER_USER_RANGE;
    }

    @Override
    public int getPackageUid(String packageName) {
        int appId = SystemService.getPackageProcess().getAppId(packageName);
        return appId < 0 ? -1 : getUidFor(getVersionCode(), appId);
    }

    /**
     * A clone slot process: its name ends in ":p<slot>".
     */
    @Override
    public boolean isPluginProcess() {
        return parseDockerId(processName) != -1;
    }

    @Override
    public boolean isHostProcess() {
        return getPackageName().equals(processName);
    }

    @Override
    public boolean isTrustedBinder(IBinder binder) {
        return Binder.getCallingUid() == android.os.Process.myUid();
    }

    @Override
    public boolean isStartedByHost() {
        return ready;
    }

    @Override
    public boolean isInitialized() {
        return ready;
    }

    @Override
    public boolean isUserRunning(int userId) {
        return SystemService.getPackageProcess().userExists(userId);
    }

    @Override
    public int checkPermissionForPackage(String pkg, String perm) {
        return getPackageManager().checkPermission(perm, getPackageName());
    }

    @Override
    public boolean isPackageName(String packageName) {
        return getPackageName().equals(packageName);
    }

    @Override
    public boolean isInstalledInHost() {
        return hooked;
    }

    /**
     * The service stub of this slot, which hosts the clone's services: "StubService$P<slot>".
     */
    public ComponentName getComponentName() {
        return new ComponentName(getHostPackageName(), StubService.class.getName() + "$P" + userHandle);
    }

    /**
     * An authority of the box's own providers (the host's or the plugin's).
     */
    public boolean isInternalAuthority(String authority) {
        return CoreContext.getInstance().isOwnPackagePrefix(authority);
    }

    public String getNativeAbi() {
        return CoreContext.getCurrentProcess();
    }

    public String getPluginAuthority() {
        return CoreContext.getInstance().getPluginHelperAuthority();
    }

    /**
     * Root of the users' data directories.
     */
    public static File getDataUserDir() {
        return CoreContext.getUserRootDir();
    }

    public static File getPackageApkFile(String packageName) {
        return CoreContext.getBaseApkFile(packageName);
    }

    public static File getPackageLibDir(String packageName) {
        return CoreContext.getAppLibDir(packageName);
    }

    /**
     * Removes the package's files shared by all users.
     */
    public static void deletePackage(String packageName) {
        CoreContext.deleteAppFiles(packageName);
    }

    /**
     * Removes the package's data of one user.
     */
    public static void uninstallPackage(String packageName, int userId) {
        CoreContext.deleteUserAppFilesAndCache(packageName, userId);
    }
}
