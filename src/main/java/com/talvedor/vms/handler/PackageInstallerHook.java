/*
 * Serves PackageInstaller calls, each named by @MethodDesc, by forwarding them to an
 * IPackageInstaller interface built over the binder from getPackageInstallerBinder. Arguments are
 * taken from the CallContext by position and cast to the expected types. Calls that have no result
 * return 0. Session lists pass through context.wrapListIfNeeded. createSession adds the caller's
 * token, and registerCallback adds the version code from the context.
 */
package com.talvedor.vms.handler;

import android.content.pm.IPackageInstallerCallback;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.MethodDesc;
import com.talvedor.vms.handler.pm.installer.IPackageInstaller;

import java.util.List;

/**
 * Hook
 * {@link  android.content.pm.PackageInstaller }
 * 中的方法
 */
public class PackageInstallerHook extends DockerSystemApi {

    /**
     * Wraps the binder from getPackageInstallerBinder on every call; nothing is cached here.
     */
    public static IPackageInstaller getPackageInstaller() {
        return IPackageInstaller.Stub.asInterface(getPackageInstallerBinder());
    }

    @MethodDesc("abandonSession")
    public static Object abandonSession2(CallContext context) throws RemoteException {
        // Argument 0 is the session id. It is cast to Integer and unboxed, so a null argument
        // throws NullPointerException.
        getPackageInstaller().abandonSession(
                (Integer) context.getArg(0)
        );
        return 0;
    }

    @MethodDesc("createSession")
    public static Object createSession2(CallContext context) throws RemoteException {
        PackageInstaller.SessionParams params = (PackageInstaller.SessionParams) context.getArg(0);
        String installerPackageName = (String) context.getArg(1);
        // The caller's token is appended as a third argument that the original call does not
        // carry.
        return getPackageInstaller().createSession(params, installerPackageName, context.getToken());
    }

    @MethodDesc("getAllSessions")
    public static Object getAllSessions2(CallContext context) throws RemoteException {
        // The cast from Object to int requires argument 0 to be an Integer.
        int i = (int) context.getArg(0);

        // The int is passed through unchanged as the only parameter of getAllSessions.
        List<PackageInstaller.SessionInfo> sessionInfos = getPackageInstaller().getAllSessions(i);
        return context.wrapListIfNeeded(sessionInfos);
    }

    @MethodDesc("getMySessions")
    public static Object getMySessions2(CallContext callContext) throws RemoteException {
        String packageName = (String) callContext.getArg(0);
        // The package name comes from position 0 and the int from position 1. Both are forwarded
        // unchanged.
        int i = (int) callContext.getArg(1);

        List<PackageInstaller.SessionInfo> sessionInfos = getPackageInstaller().getMySessions(packageName, i);
        return callContext.wrapListIfNeeded(sessionInfos);
    }

    @MethodDesc("getSessionInfo")
    public static Object getSessionInfo2(CallContext context) throws RemoteException {
        // The session info from the installer is returned without going through wrapListIfNeeded.
        return getPackageInstaller().getSessionInfo((Integer) context.getArg(0));
    }

    @MethodDesc("openSession")
    public static Object openSession2(CallContext context) throws RemoteException {
        // The interface opened for the session is returned to the caller unchanged.
        return getPackageInstaller().openSession((Integer) context.getArg(0));
    }


    @MethodDesc("registerCallback")
    public static Object registerCallback2(CallContext context) throws RemoteException {
        IPackageInstallerCallback callback = (IPackageInstallerCallback) context.getArg(0);
        // Only the callback is read from the arguments. The second value comes from
        // context.getVersionCode(), not from the call.
        getPackageInstaller().registerCallback(callback, context.getVersionCode());
        return 0;
    }

    @MethodDesc("setPermissionsResult")
    public static Object setPermissionsResult2(CallContext context) throws RemoteException {
        int sessionId = (int) context.getArg(0);
        // Argument 1 must be a Boolean for the unboxing cast to succeed.
        boolean accepted = (boolean) context.getArg(1);
        getPackageInstaller().setPermissionsResult(sessionId, accepted);
        return 0;
    }

    @MethodDesc("unregisterCallback")
    public static Object unregisterCallback2(CallContext context) throws RemoteException {
        IPackageInstallerCallback callback = (IPackageInstallerCallback) context.getArg(0);
        // The callback object is forwarded unchanged, so it must be the same instance that was
        // registered.
        getPackageInstaller().unregisterCallback(callback);
        return 0;
    }

    @MethodDesc("updateSessionAppIcon")
    public static Object updateSessionAppIcon2(CallContext context) throws RemoteException {
        int sessionId = (int) context.getArg(0);
        // The session id is at position 0 and the icon at position 1. A null icon is cast and
        // forwarded without a check.
        Bitmap appIcon = (Bitmap) context.getArg(1);
        getPackageInstaller().updateSessionAppIcon(sessionId, appIcon);
        return 0;
    }

    @MethodDesc("updateSessionAppLabel")
    public static Object updateSessionAppLabel2(CallContext context) throws RemoteException {
        int sessionId = (int) context.getArg(0);
        // The label string is forwarded unchanged. Only the session id at position 0 is unboxed.
        String appLabel = (String) context.getArg(1);
        getPackageInstaller().updateSessionAppLabel(sessionId, appLabel);
        return 0;
    }
}
