/*
 * Copies state from a PackageInstallerSession into a PackageInstaller.SessionInfo built by
 * reflection, and edits icon and label fields of a SessionParams object. createSessionInfo takes
 * session fields straight from the session and the mode, size, package, icon and label from
 * session.params, so SessionInfoHandler and SessionParamsHandler handles must all be set before it
 * runs.
 */
package com.talvedor.vms.android.content;

import android.content.pm.PackageInstaller;
import android.graphics.Bitmap;
import android.util.Log;

import com.talvedor.vms.base.RefBoolean;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;
import com.talvedor.vms.base.RefInt;
import com.talvedor.vms.base.RefLong;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.pm.installer.PackageInstallerSession;

public class PackageInstallerHandler {

    public static PackageInstaller.SessionInfo createSessionInfo(PackageInstallerSession session) {
        // Starts from an instance built with the no-argument constructor handle, then fills each
        // field one by one.
        PackageInstaller.SessionInfo info = SessionInfoHandler.ctor.newInstance();
        SessionInfoHandler.sessionId.set(info, session.sessionId);
        SessionInfoHandler.installerPackageName.set(info, session.installerPackageName);
        SessionInfoHandler.resolvedBaseCodePath.set(info, session.getResolvedBaseCodePath());
        // Booleans go through setValueOf on RefBoolean, while ints, longs and objects use set.
        SessionInfoHandler.sealed.setValueOf(info, session.sealed);
        SessionInfoHandler.active.setValueOf(info, session.isActivie());
        // These five values are read from session.params, which must be a SessionParams instance
        // for the handles to read it.
        SessionInfoHandler.mode.set(info, SessionParamsHandler.mode.get(session.params));
        SessionInfoHandler.sizeBytes.set(info, SessionParamsHandler.sizeBytes.get(session.params));
        SessionInfoHandler.appPackageName.set(info, SessionParamsHandler.appPackageName.get(session.params));
        SessionInfoHandler.appIcon.set(info, SessionParamsHandler.appIcon.get(session.params));
        SessionInfoHandler.appLabel.set(info, SessionParamsHandler.appLabel.get(session.params));
        return info;
    }

    public static class SessionInfoHandler {

        public static volatile Class<?> PROTO = RefClass.construct(SessionInfoHandler.class, "android.content.pm.PackageInstaller$SessionInfo");

        public static volatile RefConstructor<PackageInstaller.SessionInfo> ctor;

        public static volatile RefInt sessionId;

        public static volatile RefObject<String> installerPackageName;

        public static volatile RefObject<String> resolvedBaseCodePath;

        public static volatile RefBoolean sealed;

        public static volatile RefInt mode;

        public static volatile RefLong sizeBytes;

        public static volatile RefObject<String> appPackageName;

        public static volatile RefBoolean active;

        public static volatile RefObject<Bitmap> appIcon;

        public static volatile RefObject<CharSequence> appLabel;

        public static void logInit() {
            Log.e("init", "SessionInfoHandler: " + PROTO);
        }
    }

    public static class SessionParamsHandler {
        /**
         * Mirrors PackageInstaller$SessionParams by name; its fields are the source side for
         * createSessionInfo and the target of setAppIcon and setAppLabel.
         */
        public static volatile Class<?> PROTO = RefClass.construct(SessionParamsHandler.class, "android.content.pm.PackageInstaller$SessionParams");
        public static volatile RefInt mode;

        public static volatile RefLong sizeBytes;

        public static volatile RefLong appIconLastModified;

        public static volatile RefObject<String> appPackageName;

        public static volatile RefObject<Bitmap> appIcon;

        public static volatile RefObject<String> appLabel;

        public static void logInit() {
            Log.e("init", "SessionParamsHandler: " + PROTO);
        }
    }


    public static void setAppIcon(Object SessionParams, Bitmap bitmap) {
        SessionParamsHandler.appIcon.set(SessionParams, bitmap);
        // Each icon write is paired with writing -1L to appIconLastModified.
        SessionParamsHandler.appIconLastModified.set(SessionParams, -1L);
    }

    public static void setAppLabel(Object SessionParams, String label) {
        SessionParamsHandler.appLabel.set(SessionParams, label);
    }


    public static void logInit() {
        SessionInfoHandler.logInit();
        SessionParamsHandler.logInit();
        Log.e("init", "ContentProviderHolder: ");
    }
}
