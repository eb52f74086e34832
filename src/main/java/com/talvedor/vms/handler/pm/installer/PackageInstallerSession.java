package com.talvedor.vms.handler.pm.installer;

import android.content.pm.PackageInstaller;

import java.io.File;

/**
 * One install session a clone opened through PackageInstaller: its id, who opened it, its
 * parameters and state. The files written into it live in its stage directory.
 */
public class PackageInstallerSession {
    public final int sessionId;
    public final String installerPackageName;
    public final PackageInstaller.SessionParams params;
    public final int userId;
    public final File stageDir;
    public boolean sealed;
    boolean destroyed;

    public PackageInstallerSession(int sessionId, String installerPackageName, PackageInstaller.SessionParams params, int userId, File stageDir) {
        this.sessionId = sessionId;
        this.installerPackageName = installerPackageName;
        this.params = params;
        this.userId = userId;
        this.stageDir = stageDir;
    }

    /**
     * The base apk written into the session, once it is sealed; null before.
     */
    public String getResolvedBaseCodePath() {
        if (!sealed) {
            return null;
        }
        File base = new File(stageDir, "base.apk");
        return base.exists() ? base.getPath() : null;
    }

    public boolean isActivie() {
        return !sealed && !destroyed;
    }
}
