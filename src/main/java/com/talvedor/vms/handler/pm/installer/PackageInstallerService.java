package com.talvedor.vms.handler.pm.installer;

import android.content.pm.IPackageInstallerCallback;
import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.SparseArray;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.content.PackageInstallerHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The install sessions the clones open through PackageInstaller (PackageInstallerHook routes them
 * here): created, listed, labelled and abandoned per docker user, with the callbacks told of each
 * change. A session's files would be written through openSession, which the box doesn't offer:
 * it answers null there.
 */
public class PackageInstallerService extends IPackageInstaller.Stub {
    private final SparseArray<PackageInstallerSession> sessions = new SparseArray<>();
    private final AtomicInteger nextSessionId = new AtomicInteger(1);
    private final RemoteCallbackList<IPackageInstallerCallback> callbacks = new RemoteCallbackList<>();

    public PackageInstallerService() {
    }

    @Override
    public int createSession(PackageInstaller.SessionParams params, String installerPackageName, IBinder token) {
        int sessionId = nextSessionId.getAndIncrement();
        int userId = 0;
        File stageDir = new File(CoreContext.getSessionDir(), "session_" + sessionId);
        PackageInstallerSession session = new PackageInstallerSession(sessionId, installerPackageName, params, userId, stageDir);
        synchronized (sessions) {
            sessions.put(sessionId, session);
        }
        notifyCallbacks(sessionId, true);
        return sessionId;
    }

    private PackageInstallerSession getSession(int sessionId) {
        synchronized (sessions) {
            return sessions.get(sessionId);
        }
    }

    @Override
    public void updateSessionAppIcon(int sessionId, Bitmap appIcon) {
        PackageInstallerSession session = getSession(sessionId);
        if (session != null) {
            PackageInstallerHandler.setAppIcon(session.params, appIcon);
            notifyCallbacks(sessionId, false);
        }
    }

    @Override
    public void updateSessionAppLabel(int sessionId, String appLabel) {
        PackageInstallerSession session = getSession(sessionId);
        if (session != null) {
            PackageInstallerHandler.setAppLabel(session.params, appLabel);
            notifyCallbacks(sessionId, false);
        }
    }

    @Override
    public void abandonSession(int sessionId) {
        PackageInstallerSession session;
        synchronized (sessions) {
            session = sessions.get(sessionId);
            sessions.remove(sessionId);
        }
        if (session != null) {
            session.destroyed = true;
            notifyFinished(sessionId);
        }
    }

    @Override
    public IBinder openSession(int sessionId) {
        return null;
    }

    @Override
    public PackageInstaller.SessionInfo getSessionInfo(int sessionId) {
        PackageInstallerSession session = getSession(sessionId);
        return session != null ? PackageInstallerHandler.createSessionInfo(session) : null;
    }

    @Override
    public List<PackageInstaller.SessionInfo> getAllSessions(int userId) {
        return collect(null, userId);
    }

    @Override
    public List<PackageInstaller.SessionInfo> getMySessions(String installerPackageName, int userId) {
        return collect(installerPackageName, userId);
    }

    private List<PackageInstaller.SessionInfo> collect(String installerPackageName, int userId) {
        List<PackageInstaller.SessionInfo> list = new ArrayList<>();
        synchronized (sessions) {
            for (int i = 0; i < sessions.size(); i++) {
                PackageInstallerSession session = sessions.valueAt(i);
                if (session.userId != userId) {
                    continue;
                }
                if (installerPackageName != null && !installerPackageName.equals(session.installerPackageName)) {
                    continue;
                }
                list.add(PackageInstallerHandler.createSessionInfo(session));
            }
        }
        return list;
    }

    @Override
    public void registerCallback(IPackageInstallerCallback callback, int userId) {
        callbacks.register(callback, userId);
    }

    @Override
    public void unregisterCallback(IPackageInstallerCallback callback) {
        callbacks.unregister(callback);
    }

    @Override
    public void setPermissionsResult(int sessionId, boolean accepted) {
        if (!accepted) {
            abandonSession(sessionId);
        }
    }

    private synchronized void notifyCallbacks(int sessionId, boolean created) {
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                if (created) {
                    callbacks.getBroadcastItem(i).onSessionCreated(sessionId);
                } else {
                    callbacks.getBroadcastItem(i).onSessionBadgingChanged(sessionId);
                }
            } catch (RemoteException ignored) {
            }
        }
        callbacks.finishBroadcast();
    }

    private synchronized void notifyFinished(int sessionId) {
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                callbacks.getBroadcastItem(i).onSessionFinished(sessionId, false);
            } catch (RemoteException ignored) {
            }
        }
        callbacks.finishBroadcast();
    }
}
