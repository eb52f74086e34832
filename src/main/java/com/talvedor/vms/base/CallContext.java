package com.talvedor.vms.base;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.IBinder;
import android.os.Process;

import com.talvedor.app.config.AppConfig;
import com.talvedor.app.context.BadgeListenerManager;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.AttributionSourceHandler;
import com.talvedor.vms.android.content.ParceledListSliceHandler;
import com.talvedor.vms.handler.AppProcess;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * One proxied call as the filters and MethodHandlers see it: the method, its target and its
 * arguments (which they may change before the original runs), and the identity of the calling
 * process (the clone, its package and docker id) taken from the CoreContext, which it wraps as a
 * Context (getPackageName is the host's: the package the system knows this process by).
 */
public class CallContext extends ContextWrapper {
    private final CoreContext core;
    private Method method;
    private Object target;
    private Object[] args;
    private Class<?>[] paramTypes;
    private Object extraData;

    public CallContext(CoreContext coreContext) {
        super(coreContext);
        this.core = coreContext;
    }

    /**
     * A call built by hand: every argument starts as null and is filled through setArg.
     */
    public CallContext(Method method, Object target) {
        this(CoreContext.getInstance());
        reset(method, target, new Object[method.getParameterTypes().length]);
    }

    public void reset(Method method, Object target, Object[] args) {
        this.method = method;
        this.target = target;
        this.args = args == null ? new Object[0] : args;
        this.paramTypes = method.getParameterTypes();
        this.extraData = null;
    }

    // ---- the call ----

    public Object invokeMethod() throws InvocationTargetException {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object callOriginal() throws Throwable {
        return invokeMethod();
    }

    /**
     * The original runs only outside a clone process; in a clone the call is answered here.
     */
    public boolean shouldCallOriginal() {
        return !isPluginProcess();
    }

    public String getMethodName() {
        return method.getName();
    }

    public Object[] getArgs() {
        return args;
    }

    public int getArgCount() {
        return args.length;
    }

    public int getParamCount() {
        return paramTypes.length;
    }

    public Object getArg(int index) {
        return args[index];
    }

    public void setArg(int index, Object value) {
        args[index] = value;
    }

    /**
     * A number argument as long (flags are int on some platforms, long on others); 0 otherwise.
     */
    public long getLongArg(int index) {
        Object arg = args[index];
        return arg instanceof Number ? ((Number) arg).longValue() : 0L;
    }

    /**
     * The first argument declared as type (a primitive type matches its parameter exactly) or
     * holding an instance of it; null when there is none.
     */
    public Object getArgOfType(Class<?> type) {
        if (type == null) {
            return null;
        }
        for (int i = 0; i < args.length; i++) {
            if (paramTypes[i] == type || type.isInstance(args[i])) {
                return args[i];
            }
        }
        return null;
    }

    public Object findArg(Class<?> type) {
        int index = indexOfArg(type);
        return index < 0 ? null : args[index];
    }

    public int indexOfArg(Class<?> type) {
        for (int i = 0; i < args.length; i++) {
            if (argMatches(i, type)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isArgOfType(int index, Class<?> type) {
        return index >= 0 && index < args.length && argMatches(index, type);
    }

    /**
     * A primitive type matches its parameter exactly (its argument comes boxed), as in getArgOfType.
     */
    private boolean argMatches(int index, Class<?> type) {
        return (type.isPrimitive() && paramTypes[index] == type) || type.isInstance(args[index]);
    }

    public int indexOfParamType(Class<?> type) {
        for (int i = 0; i < paramTypes.length; i++) {
            if (paramTypes[i] == type) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfArrayParamType(Class<?> componentType) {
        for (int i = 0; i < paramTypes.length; i++) {
            if (paramTypes[i].isArray() && paramTypes[i].getComponentType() == componentType) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasParamTypeAt(int index, Class<?> type) {
        return index >= 0 && index < paramTypes.length && paramTypes[index] == type;
    }

    /**
     * Every parameter of that type still null gets value.
     */
    public void fillNullArg(Class<?> type, Object value) {
        for (int i = 0; i < args.length; i++) {
            if (paramTypes[i] == type && args[i] == null) {
                args[i] = value;
            }
        }
    }

    /**
     * The clone's own package among the String and AttributionSource arguments becomes the host's,
     * as the system checks the caller package against the calling uid (the host's).
     */
    public void replacePackageArg() {
        String pluginName = getPluginName();
        if (pluginName == null) {
            return;
        }
        String host = getPackageName();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof String && pluginName.equals(arg)) {
                args[i] = host;
            } else if (arg != null && arg.getClass() == AttributionSourceHandler.PROTO) {
                AttributionSourceHandler.replacePackageName(arg, pluginName, host);
            }
        }
    }

    public Object getExtraData() {
        return extraData;
    }

    /**
     * What the call answers when a filter or handler returns STATUS_SUCCESS.
     */
    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    /**
     * The answer of a call that is not made: null, 0 or false by the return type.
     */
    public Object getDefaultReturnValue() {
        Class<?> type = method.getReturnType();
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }

    public Object getDefaultResult() {
        return getDefaultReturnValue();
    }

    /**
     * A list answered where the method returns a ParceledListSlice is wrapped into one.
     */
    public Object wrapListIfNeeded(List<?> list) {
        if (ParceledListSliceHandler.returnsParceledListSlice(method)) {
            return ParceledListSliceHandler.newParceledListSlice(list);
        }
        return list;
    }

    public Object unwrapParceledList(Object result) {
        return ParceledListSliceHandler.unwrapList(result);
    }

    // ---- the calling process ----

    public CoreContext getCoreContext() {
        return core;
    }

    /**
     * The clone's application once it runs, else the engine's context.
     */
    public Context getContext() {
        Application application = core.getPluginApplication();
        return application != null ? application : core;
    }

    public Application getPluginApplication() {
        return core.getPluginApplication();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return getContext().getApplicationInfo();
    }

    public String getHostPackageName() {
        return core.getHostPackageName();
    }

    public PackageManager getHostPackageManager() {
        return core.getHostPackageManager();
    }

    public String getPluginName() {
        return core.getPluginName();
    }

    /**
     * The docker user the clone runs as, which the hooks hand the engine as the user of a call (not
     * the slot index that the core context's getUserId gives).
     */
    public int getUserId() {
        return core.getVersionCode();
    }

    public int getPluginUserId() {
        return core.getPluginUserId();
    }

    /**
     * The docker id the clone runs as.
     */
    public int getVersionCode() {
        return core.getVersionCode();
    }

    public int getCallingUid() {
        return core.getVersionCode();
    }

    public String getCallerId() {
        return core.getPluginName();
    }

    public String getLaunchPackageName() {
        return core.getPluginName();
    }

    /**
     * The name the user gave the clone, if any.
     */
    public String getCustomLabel() {
        return core.getAppName();
    }

    /**
     * Prefix of the notification tags of this clone: "package@dockerId".
     */
    public String getPackageKey() {
        return getPluginName() + "@" + getVersionCode();
    }

    public int getAppId() {
        return core.getAppId();
    }

    public IBinder getToken() {
        return core.getToken();
    }

    public AppConfig getAppConfig() {
        return core.getAppConfig();
    }

    public boolean isDebuggable() {
        return core != null && core.isDebuggable();
    }

    public boolean isPluginProcess() {
        return core.isPluginProcess();
    }

    public boolean isInstalledInHost() {
        return core.isInstalledInHost();
    }

    public boolean isUserRunning(int userId) {
        return core.isUserRunning(userId);
    }

    public int checkPermissionForPackage(String pkg, String permission) {
        return core.checkPermissionForPackage(pkg, permission);
    }

    public AppProcess getAppProcess() {
        return AppProcess.current();
    }

    /**
     * A clone process whose docker user is gone ends itself.
     */
    public void checkAndKillProcess() {
        if (!core.isPluginProcess()) {
            return;
        }
        try {
            if (!core.isUserRunning(core.getVersionCode())) {
                Process.killProcess(Process.myPid());
            }
        } catch (Throwable ignored) {
        }
    }

    // ---- packages and components ----

    /**
     * The engine's own packages (host and plugin): calls about them go to the system as they are.
     */
    public boolean isBlockedPackage(String packageName) {
        return core.isPackageName(packageName);
    }

    /**
     * An authority of the engine's own providers.
     */
    public boolean isPackageAllowed(String authority) {
        return core.isOwnPackagePrefix(authority);
    }

    /**
     * Apps outside the box a clone still sees: the engine's own and the system's.
     */
    public boolean shouldBypassApp(ApplicationInfo info) {
        return info != null
                && (isBlockedPackage(info.packageName) || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public boolean shouldBypassComponent(ComponentInfo info) {
        return info != null && shouldBypassApp(info.applicationInfo);
    }

    public boolean shouldBypassPackageName(String packageName) {
        if (isBlockedPackage(packageName)) {
            return true;
        }
        try {
            return shouldBypassApp(core.getHostPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean canStart(ActivityInfo info) {
        return shouldBypassComponent(info);
    }

    /**
     * The start goes out under the host's package.
     */
    public void prepareStart() {
        replacePackageArg();
    }

    /**
     * The intent's extras load with the clone's classes.
     */
    public void prepareIntent(Intent intent) {
        intent.setExtrasClassLoader(core.getPluginClassLoader());
    }

    /**
     * A file Uri of the clone's storage points at where the engine keeps it (AppProcess's path
     * map); other Uris are kept.
     */
    public Uri redirectUri(Uri uri, boolean reverse) {
        if (uri == null || !"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
            return uri;
        }
        try {
            return Uri.fromFile(new File(getAppProcess().resolvePath(uri.getPath())));
        } catch (Throwable e) {
            return uri;
        }
    }

    public Intent redirectIntentUris(Intent intent) {
        if (intent != null && intent.getData() != null) {
            intent.setDataAndType(redirectUri(intent.getData(), false), intent.getType());
        }
        return intent;
    }

    /**
     * The resources of an APK file.
     */
    public Resources getApkResources(String apkPath) throws PackageManager.NameNotFoundException {
        PackageManager pm = core.getHostPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            throw new PackageManager.NameNotFoundException(apkPath);
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return pm.getResourcesForApplication(info.applicationInfo);
    }

    /**
     * Hands the clone's badge count to the host (BadgeListenerManager).
     */
    public void sendBadgeBroadcast(int count) {
        Intent intent = new Intent(core.getBadgeChangeAction());
        intent.setPackage(core.getPackageName());
        intent.putExtra(Constants.PACKAGE_KEY, getPluginName());
        intent.putExtra(Constants.USER_ID_KEY, getVersionCode());
        intent.putExtra(BadgeListenerManager.EXTRA_BADGE_COUNT, count);
        core.sendBroadcast(intent);
    }
}
