package com.talvedor.vms.handler.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.MinaPackageManager;
import com.talvedor.vms.base.NameInfo;
import com.talvedor.vms.handler.pm.installer.PackageInstallerService;
import com.talvedor.vms.handler.pm.parser.DockerPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The package manager of the clones: resolves intents to the activities, services, receivers and
 * providers of the packages installed in the box, per docker user, through IntentResolver over the
 * DockerPackages the install manager holds. Registered in the service bundle under its Mina* name.
 */
public class MinaPackageManagerService extends IPackageManager.Stub implements MinaPackageManager, NameInfo,
        MinaPackageInstallManager.PackageActionListen {
    private final MinaPackageInstallManager installManager;
    private final CoreContext context;
    private final IntentResolver<DockerPackage.ActivityIntentInfo, ResolveInfo, DockerPackage.Activity> activities = new IntentResolver<>();
    private final IntentResolver<DockerPackage.ActivityIntentInfo, ResolveInfo, DockerPackage.Activity> receivers = new IntentResolver<>();
    private final IntentResolver<DockerPackage.ServiceIntentInfo, ResolveInfo, DockerPackage.Service> services = new IntentResolver<>();
    private final IntentResolver<DockerPackage.ProviderIntentInfo, ResolveInfo, DockerPackage.DockerProvider> providers = new IntentResolver<>();
    private final HashMap<String, DockerPackage.DockerProvider> providersByAuthority = new HashMap<>();
    /**
     * Settings made through setComponentEnabledSetting, by user then component.
     */
    private final ConcurrentHashMap<Integer, ConcurrentHashMap<ComponentName, Integer>> componentSettings = new ConcurrentHashMap<>();
    private final PackageInstallerService packageInstaller;

    public MinaPackageManagerService(MinaPackageInstallManager installManager, CoreContext context) {
        this.installManager = installManager;
        this.context = context;
        this.packageInstaller = new PackageInstallerService();
        installManager.addPackageActionListens(this);
        context.addBinderToExtras(this);
    }

    @Override
    public String getName() {
        return MinaPackageManager.class.getSimpleName();
    }

    @Override
    public synchronized void onPackageAdd(DockerPackage pkg) {
        activities.addComponents(pkg.activities);
        receivers.addComponents(pkg.receivers);
        services.addComponents(pkg.services);
        providers.addComponents(pkg.providers);
        for (DockerPackage.DockerProvider provider : pkg.providers) {
            if (provider.info.authority != null) {
                for (String authority : provider.info.authority.split(";")) {
                    providersByAuthority.put(authority, provider);
                }
            }
        }
    }

    @Override
    public synchronized void onPackageRemove(DockerPackage pkg) {
        activities.removeComponents(pkg.activities);
        receivers.removeComponents(pkg.receivers);
        services.removeComponents(pkg.services);
        providers.removeComponents(pkg.providers);
        providersByAuthority.values().removeAll(pkg.providers);
    }

    @Override
    public void onPackageRemove(DockerPackage pkg, int userId) {
        // Per-user answers come from the package's user records; nothing is indexed per user.
    }

    private DockerPackage packageOf(ComponentName component) {
        return component == null ? null : installManager.getPackage(component.getPackageName());
    }

    private static <K extends DockerPackage.Component<?>> K find(List<K> components, ComponentName component) {
        if (components != null) {
            for (K k : components) {
                if (component.getClassName().equals(k.className)) {
                    return k;
                }
            }
        }
        return null;
    }

    /**
     * An explicit intent gives its component, an intent with a package is matched against that
     * package's components, and any other intent against all packages.
     */
    private <F extends DockerPackage.IntentInfo, K extends DockerPackage.Component<F>> List<ResolveInfo> query(
            IntentResolver<F, ResolveInfo, K> resolver, ArrayList<K> packageComponents, Intent intent, String resolvedType, long flags, int userId) {
        synchronized (this) {
            if (intent.getPackage() != null) {
                return resolver.queryIntentFromComponents(intent, resolvedType, flags, packageComponents, userId);
            }
            return resolver.queryIntent(intent, resolvedType, flags, userId);
        }
    }

    private ArrayList<DockerPackage.Activity> activitiesOf(String packageName) {
        DockerPackage pkg = installManager.getPackage(packageName);
        return pkg != null ? pkg.activities : null;
    }

    @Override
    public int checkPermission(String permName, String pkgName, int userId) {
        DockerPackage pkg = installManager.getPackage(pkgName);
        if (pkg == null || pkg.requestedPermissions == null || !pkg.requestedPermissions.contains(permName)) {
            return PackageManager.PERMISSION_DENIED;
        }
        // A clone holds what it asks for as far as the host holds it.
        return context.getPackageManager().checkPermission(permName, context.getPackageName());
    }

    @Override
    public PermissionInfo getPermissionInfo(String name, int flags) {
        for (DockerPackage pkg : installManager.packages.values()) {
            for (DockerPackage.Permission permission : pkg.permissions) {
                if (name.equals(permission.info.name)) {
                    return DockerPackage.getPermissionInfo(permission, flags);
                }
            }
        }
        try {
            return context.getPackageManager().getPermissionInfo(name, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName component, long flags, int userId) {
        DockerPackage pkg = packageOf(component);
        return pkg != null ? pkg.getActivityInfo(find(pkg.activities, component), flags, userId) : null;
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, long flags, int userId) {
        DockerPackage pkg = packageOf(component);
        return pkg != null ? pkg.getActivityInfo(find(pkg.receivers, component), flags, userId) : null;
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName component, long flags, int userId) {
        DockerPackage pkg = packageOf(component);
        return pkg != null ? pkg.getServiceInfo(find(pkg.services, component), flags, userId) : null;
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName component, long flags, int userId) {
        DockerPackage pkg = packageOf(component);
        return pkg != null ? pkg.getProviderInfo(find(pkg.providers, component), flags, userId) : null;
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, long flags, int userId) {
        ComponentName component = intent.getComponent();
        if (component == null && intent.getSelector() != null) {
            intent = intent.getSelector();
            component = intent.getComponent();
        }
        if (component != null) {
            List<ResolveInfo> list = new ArrayList<>(1);
            ActivityInfo info = getActivityInfo(component, flags, userId);
            if (info != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = info;
                list.add(ri);
            }
            return list;
        }
        return query(activities, activitiesOf(intent.getPackage()), intent, resolvedType, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, long flags, int userId) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            List<ResolveInfo> list = new ArrayList<>(1);
            ActivityInfo info = getReceiverInfo(component, flags, userId);
            if (info != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.activityInfo = info;
                list.add(ri);
            }
            return list;
        }
        return query(receivers, installManager.getReceiversForPackage(intent.getPackage()), intent, resolvedType, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, long flags, int userId) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            List<ResolveInfo> list = new ArrayList<>(1);
            ServiceInfo info = getServiceInfo(component, flags, userId);
            if (info != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.serviceInfo = info;
                list.add(ri);
            }
            return list;
        }
        return query(services, installManager.getServicesForPackage(intent.getPackage()), intent, resolvedType, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, String resolvedType, long flags, int userId) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            List<ResolveInfo> list = new ArrayList<>(1);
            ProviderInfo info = getProviderInfo(component, flags, userId);
            if (info != null) {
                ResolveInfo ri = new ResolveInfo();
                ri.providerInfo = info;
                list.add(ri);
            }
            return list;
        }
        return query(providers, installManager.getProvidersForPackage(intent.getPackage()), intent, resolvedType, flags, userId);
    }

    @Override
    public ResolveInfo resolveIntent(Intent intent, String resolvedType, long flags, int userId) {
        List<ResolveInfo> list = queryIntentActivities(intent, resolvedType, flags, userId);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    @Override
    public ResolveInfo resolveService(Intent intent, String resolvedType, long flags, int userId) {
        List<ResolveInfo> list = queryIntentServices(intent, resolvedType, flags, userId);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    @Override
    public int getComponentEnabledSetting(ComponentName component, int userId) {
        ConcurrentHashMap<ComponentName, Integer> settings = componentSettings.get(userId);
        Integer state = settings != null ? settings.get(component) : null;
        return state != null ? state : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    @Override
    public void setComponentEnabledSetting(ComponentName component, int newState, long flags, int userId) {
        ConcurrentHashMap<ComponentName, Integer> settings = componentSettings.get(userId);
        if (settings == null) {
            settings = new ConcurrentHashMap<>();
            ConcurrentHashMap<ComponentName, Integer> old = componentSettings.putIfAbsent(userId, settings);
            if (old != null) {
                settings = old;
            }
        }
        settings.put(component, newState);
    }

    @Override
    public boolean activitySupportsIntent(ComponentName component, Intent intent, String resolvedType) {
        DockerPackage pkg = packageOf(component);
        DockerPackage.Activity activity = pkg != null ? find(pkg.activities, component) : null;
        if (activity == null || activity.intents == null) {
            return false;
        }
        for (DockerPackage.ActivityIntentInfo info : activity.intents) {
            if (info.filter.match(context.getContentResolver(), intent, false, "MinaPackageManager") >= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized ProviderInfo resolveContentProvider(String authority, long flags, int userId) {
        DockerPackage.DockerProvider provider = providersByAuthority.get(authority);
        return provider != null ? provider.getOwner().getProviderInfo(provider, flags, userId) : null;
    }

    @Override
    public IBinder getPackageInstaller() {
        return packageInstaller;
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name, long flags) {
        for (DockerPackage pkg : installManager.packages.values()) {
            for (DockerPackage.PermissionGroup group : pkg.permissionGroups) {
                if (name.equals(group.info.name)) {
                    return new PermissionGroupInfo(group.info);
                }
            }
        }
        try {
            return context.getPackageManager().getPermissionGroupInfo(name, (int) flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The permissions the package asks for that the device counts as dangerous.
     */
    @Override
    public String[] getDangrousPermissions(String packageName) {
        DockerPackage pkg = installManager.getPackage(packageName);
        if (pkg == null || pkg.requestedPermissions == null) {
            return new String[0];
        }
        List<String> dangerous = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String permission : pkg.requestedPermissions) {
            try {
                PermissionInfo info = pm.getPermissionInfo(permission, 0);
                if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                    dangerous.add(permission);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return dangerous.toArray(new String[0]);
    }

    /**
     * The providers running in the given process (all when null) of the packages installed for
     * the user of the uid.
     */
    @Override
    public List<ProviderInfo> queryContentProviders(String processName, int uid, long flags) {
        int userId = context.getUidForUser(uid);
        List<ProviderInfo> list = new ArrayList<>();
        synchronized (this) {
            for (DockerPackage.DockerProvider provider : new LinkedHashSet<>(providersByAuthority.values())) {
                if (processName != null && !provider.matchesProcess(processName)) {
                    continue;
                }
                ProviderInfo info = provider.getOwner().getProviderInfo(provider, flags, userId);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list.isEmpty() ? Collections.<ProviderInfo>emptyList() : list;
    }
}
