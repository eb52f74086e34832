/*
 * STAND-IN for the product's native file-path redirection library (not available here).
 * On a device that library hooks the libc file calls of a clone process and rewrites paths by the
 * pairs PathResolve exports (DOCKER_PATH_PAIR, DOCKER_KEEP_PATH, DOCKER_LIB_PREFIX,
 * DOCKER_APP_LIBPATH). No such library can be had, so this plain stand-in redirects nothing and
 * reports that no native redirection runs.
 */
package com.talvedor.vms;

import android.util.Log;

public final class NativePathRedirect {
    private NativePathRedirect() {
    }

    /**
     * Returns false: no native redirection is installed.
     */
    public static boolean start(String appDataDir) {
        Log.w("NativePathRedirect", "stand-in: no native path redirection for " + appDataDir);
        return false;
    }
}
