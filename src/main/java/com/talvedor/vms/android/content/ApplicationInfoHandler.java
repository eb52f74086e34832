/*
 * Reads and writes ApplicationInfo fields through RefObject handles named after its path,
 * data-directory, shared-library and CPU ABI fields. setDataDirs fills several path fields from
 * three inputs, and each handle is checked for null on its own so a missing field is skipped. The
 * shared-library accessors also check isValid, while the ABI accessors use their handle with no
 * check.
 */
package com.talvedor.vms.android.content;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefObject;

import java.util.List;

public class ApplicationInfoHandler {

    public static volatile Class<?> PROTO = RefClass.construct(ApplicationInfoHandler.class, ApplicationInfo.class);

    public static volatile RefObject<String> scanSourceDir;

    public static volatile RefObject<String> scanPublicSourceDir;

    public static volatile RefObject<String> deviceEncryptedDataDir;

    public static volatile RefObject<String> credentialEncryptedDataDir;

    public static volatile RefObject<String> deviceProtectedDataDir;

    public static volatile RefObject<String> credentialProtectedDataDir;

    public static volatile RefObject<List> sharedLibraryInfos;

    public static volatile RefObject<String> primaryCpuAbi;

    public static void setDataDirs(ApplicationInfo applicationInfo, String deviceDataDir, String userDataDir, String baseApkDirs) {
        // Only scanSourceDir is checked, so whenever it is set scanPublicSourceDir must also be
        // set; both then receive the same baseApkDirs value.
        if (scanSourceDir != null) {
            scanSourceDir.set(applicationInfo, baseApkDirs);
            scanPublicSourceDir.set(applicationInfo, baseApkDirs);
        }

        // Device-side fields take deviceDataDir and credential-side fields take userDataDir; each
        // pair is written to both the encrypted and the protected variant of the field.
        if (deviceEncryptedDataDir != null) {
            deviceEncryptedDataDir.set(applicationInfo, deviceDataDir);
        }
        if (credentialEncryptedDataDir != null) {
            credentialEncryptedDataDir.set(applicationInfo, userDataDir);
        }
        if (deviceProtectedDataDir != null) {
            deviceProtectedDataDir.set(applicationInfo, deviceDataDir);
        }
        if (credentialProtectedDataDir != null) {
            credentialProtectedDataDir.set(applicationInfo, userDataDir);
        }
    }

    /**
     * Returns null both when the handle is unusable and when the field itself holds null, so
     * callers cannot tell these cases apart.
     */
    public static List getSharedLibraryInfos(ApplicationInfo applicationInfo) {
        if (sharedLibraryInfos != null && sharedLibraryInfos.isValid()) {
            return sharedLibraryInfos.get(applicationInfo);
        }
        return null;
    }

    /**
     * Silently does nothing when the handle is unset or invalid.
     */
    public static void setSharedLibraryInfos(ApplicationInfo applicationInfo, List value) {
        if (sharedLibraryInfos != null && sharedLibraryInfos.isValid()) {
            sharedLibraryInfos.set(applicationInfo, value);
        }
    }


    /**
     * Unlike the accessors above there is no guard here, so primaryCpuAbi must be set before this
     * is called or a NullPointerException follows.
     */
    public static void setPrimaryCpuAbi(ApplicationInfo applicationInfo, String value) {
        primaryCpuAbi.set(applicationInfo, value);
    }

    public static String getPrimaryCpuAbi(ApplicationInfo applicationInfo) {
        return primaryCpuAbi.get(applicationInfo);
    }

    public static void logInit() {
        Log.e("init", "ApplicationInfoHandler: " + PROTO);
    }

}
