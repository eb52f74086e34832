/*
 * Routes service start, bind and stop calls, and content-provider lookups of the activity manager,
 * into the virtual environment. For a service intent, resolveUserId picks the user id or the value
 * -10000, which leaves the call to the host. buildStartIntent then resolves the service virtually,
 * has the activity manager start a host component for it, and wraps the original intent into one
 * aimed at that component, which replaces the caller's argument. Intents the virtual side cannot
 * resolve are resolved on the host and pass only when shouldBypassComponent accepts them. Tokens
 * of the ServiceProcess types are handled locally instead of reaching the host.
 */
package com.talvedor.vms.handler;

import android.app.IServiceConnection;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import com.talvedor.app.component.NotificationService;
import com.talvedor.app.context.AppContext;
import com.talvedor.app.context.Constants;
import com.talvedor.vms.android.AndroidVersion;
import com.talvedor.vms.android.content.ContentProviderHandler;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.MethodDesc;
import com.talvedor.vms.base.ProviderManager;

public class ServiceHook extends DockerSystemApi {
    private static final String TAG = "ServiceHook";

    public static Intent buildStartIntent(Intent intent, int callingAppId, int userId, String serviceName, IBinder binder,
                                          int direction) {
        // Returns null both when no virtual service matches and when startComponent gives no
        // context, so callers cannot tell these cases apart.
        ResolveInfo resolveInfo = resolveServiceByIntent(intent, userId);
        if (resolveInfo != null) {
            AppContext context = getActivityManager().startComponent(resolveInfo, userId, callingAppId);
            if (context == null) {
                return null;
            }
            Intent newIntent = DockerIntent.createTypedIntent(intent, resolveInfo, userId, context.getComponentName(), serviceName, binder,
                    direction);
            newIntent.putExtra(Constants.COMPONENT_KEY, resolveInfo);
            // resolveUserId reads USER_ID_KEY back, so a rewritten intent keeps its user on later
            // calls.
            newIntent.putExtra(Constants.USER_ID_KEY, userId);
            return newIntent;
        }
        return null;
    }

    @MethodDesc({"bindService", "bindIsolatedService", "startService", "peekService", "bindServiceInstance"})
    public static Object bindService(CallContext cc) throws Throwable {
        int index = cc.indexOfParamType(Intent.class);
        Intent intent = (Intent) cc.getArg(index);
        // The resolved type is the argument right after the intent. The connection and bind flags
        // exist only for bind variants, so start and peek calls keep a null connection and flag 0.
        String resolved = (String) cc.getArg(index + 1);
        IServiceConnection connection = null;
        Number flag = 0;
        int cIndex = cc.indexOfParamType(IServiceConnection.class);
        if (cIndex >= 0) {
            connection = (IServiceConnection) cc.getArg(cIndex);

            flag = (Number) cc.getArg(cIndex + 1);
        }
        if (AndroidVersion.isAtLeastApi30() && cc.getMethodName().startsWith("startService")) {
            //startService 的 requireForeground 参数置为 false
            int foregroundIndex = cc.indexOfParamType(boolean.class);
            cc.setArg(foregroundIndex,Boolean.FALSE);
        }
        cc.replacePackageArg();
        int userId = resolveUserId(cc, intent);
        // -10000 means the intent names a blocked package, and the call goes to the host
        // unchanged.
        if (userId == -10000) {
            return cc.invokeMethod();
        }
        int resolvedCallingAppId = cc.getAppId();
        Intent newIntent = buildStartIntent(intent, resolvedCallingAppId, userId, cc.getMethodName(),
                connection != null ? connection.asBinder() : null,
                flag.intValue());
        if (newIntent != null) {
            cc.setArg(index, newIntent);
            return cc.invokeMethod();
        } else {
            // Fallback host resolution uses the original intent with flags 0. A service in a
            // package that DockerIntent's package test matches gets the default return value
            // without any host call.
            ResolveInfo info = cc.getHostPackageManager().resolveService(intent, 0);
            if (info != null && DockerIntent.isHeytapPackage(info.serviceInfo.packageName)) {
                return cc.getDefaultReturnValue();
            }
            if (info != null && cc.shouldBypassComponent(info.serviceInfo)) {
                return cc.invokeMethod();
            }
        }
        return cc.getDefaultReturnValue();
    }

    @MethodDesc({"getContentProvider", "getContentProviderExternal"})
    public static Object getContentProvider(CallContext cc) throws Throwable {
        // The authority is taken as the argument just before the first int parameter.
        int authIndex = cc.indexOfParamType(int.class) - 1;
        String auth = (String) cc.getArg(authIndex);
        cc.replacePackageArg();
        if (cc.isPackageAllowed(auth)) {
            return cc.invokeMethod();
        }
        int userId = cc.getVersionCode();
        ProviderInfo ri = resolveContentProvider2(auth, 0L, userId);
        // For a virtual provider, the authority argument is replaced by the started component's
        // package name, so the host returns a holder for that component. The holder's provider is
        // then swapped for the virtual provider binder, and its info is set to ri. When the holder
        // has no provider, null is kept.
        if (ri != null) {
            if (!ri.enabled) {
                return null;
            }
            ResolveInfo info = new ResolveInfo();
            info.providerInfo = ri;

            AppContext context = getActivityManager().startComponent(info, userId, cc.getAppId());
            if (context == null) {
                return null;
            }
            cc.setArg(authIndex, context.getAppPackageName());
            Object holder = cc.invokeMethod();
            if (holder != null) {
                IInterface provider = ContentProviderHandler.getProvider(holder);
                if (provider != null) {
                    provider = ContentProviderHandler.asProviderInterface(getProviderBinder2(userId, ri));
                }
                ContentProviderHandler.setProvider(holder, provider);
                ContentProviderHandler.setProviderInfo(holder, ri);
            }
            return holder;
        } else {
            Object holder = cc.invokeMethod();
            if (holder != null) {
                IInterface provider = ContentProviderHandler.getProvider(holder);
                ProviderInfo providerInfo = ContentProviderHandler.getProviderInfo(holder);
                // Host providers are wrapped by ProviderManager, keyed by authority, only inside a
                // plugin process.
                if (provider != null && cc.isPluginProcess()) {
                    provider = ProviderManager.wrapProvider(providerInfo.authority, provider);
                }
                ContentProviderHandler.setProvider(holder, provider);
                return holder;
            }
        }
        return null;
    }

    public static int resolveUserId(CallContext cc, Intent intent) {
        // The returned value is -10000 for an explicit component in a blocked package. An intent
        // already carrying USER_ID_KEY, as one built by buildStartIntent does, keeps that user;
        // for example, an extra of 2 gives 2. Otherwise cc.getVersionCode() is used.
        if (intent.getComponent() != null && cc.isBlockedPackage(intent.getComponent().getPackageName())) {
            return -10000;
        }
        int userId = cc.getVersionCode();
        int user = intent.getIntExtra(Constants.USER_ID_KEY, -10000);
        if (user != -10000) {
            return user;
        }
        return userId;
    }

    @MethodDesc("setServiceForeground")
    public static void setServiceForeground2(CallContext cc) throws Throwable {
        IBinder token = (IBinder) cc.getArgOfType(IBinder.class);
        int notifyId = (int) cc.getArgOfType(int.class);
        Notification notif = (Notification) cc.getArgOfType(Notification.class);
        // TokenAction tokens are handled locally; on Android O and later, a notification without a
        // channel is replaced entirely by a minimum-importance one. Its channel id joins the
        // plugin name and user id, so "pkg" and 3 give "pkg3", and the original content is not
        // kept.
        if (token instanceof ServiceProcess.TokenAction) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notif != null && TextUtils.isEmpty(notif.getChannelId())) {
                    String packageName = cc.getPluginName();
                    int uid = cc.getUserId();
                    String channelId = packageName + uid;
                    notif = NotificationService.createNotification(cc.getCoreContext(), channelId,
                            packageName, NotificationManager.IMPORTANCE_MIN);
                }
            }
            ((ServiceProcess.TokenAction) token).setServiceForeground(notifyId, notif);
        } else {
            cc.invokeMethod();
        }
    }

    @MethodDesc("stopService")
    public static Object stopService(CallContext cc) throws Throwable {
        Intent intent = (Intent) cc.getArgOfType(Intent.class);
        cc.replacePackageArg();
        int userId = resolveUserId(cc, intent);
        if (userId == -10000) {
            return cc.invokeMethod();
        }
        // A virtually resolved service is stopped by sending the rewritten intent through
        // cc.startService, tagged with the stopService method name, and 1 is returned.
        // Unresolvable intents the host rejects return 0.
        Intent newIntent = buildStartIntent(intent, cc.getAppId(), userId, cc.getMethodName(), null, 0);
        if (newIntent != null) {
            cc.startService(newIntent);
            return 1;
        } else {
            ResolveInfo info = cc.getHostPackageManager().resolveService(intent, 0);
            if (info != null && cc.shouldBypassComponent(info.serviceInfo)) {
                return cc.invokeMethod();
            }
        }
        return 0;
    }

    @MethodDesc("stopServiceToken")
    public static Object stopServiceToken(CallContext cc) throws Throwable {
        IBinder token = (IBinder) cc.getArgOfType(IBinder.class);
        // A ServiceRecord token is stopped locally with the caller's stop id, and true is returned
        // without calling the host.
        if (token instanceof ServiceProcess.ServiceRecord) {
            int stopId = (int) cc.getArgOfType(int.class);
            ((ServiceProcess.ServiceRecord) token).stopIfUnused(stopId, false);
            return true;
        } else {
            return cc.invokeMethod();
        }
    }
}
