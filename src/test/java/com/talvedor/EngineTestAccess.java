package com.talvedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.talvedor.app.component.CoreProvider;
import com.talvedor.app.context.CoreContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Starts the engine in the test's one process the way BaseApplication does (CoreContext.create,
 * bootstrap) with the core provider in place, and builds small signed APKs with aapt.
 */
public final class EngineTestAccess {
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    private EngineTestAccess() {
    }

    /**
     * The engine keeps process-wide state (CoreContext, ProcessManager), as on a device: it is
     * created once per JVM; each test registers the core provider again.
     */
    public static CoreContext engine() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        CoreContext core = CoreContext.getInstance();
        if (core == null) {
            // a device always has a home screen; bootstrap reads it
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "com.android.launcher";
            ri.activityInfo.name = "Launcher";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, ri);
            core = CoreContext.create(app);
            core.bootstrap(new ApplicationConfig(app.getPackageName() + ".ext"));
        }
        Robolectric.setupContentProvider(CoreProvider.class, core.getCoreProviderAuthority());
        // Robolectric drops the receivers an earlier test registered: the next red-dot listener registers again here
        ReflectionHelpers.setField(ReflectionHelpers.getField(core, "badgeListenerManager"), "registered", false);
        return core;
    }

    /**
     * An APK of the given package and version with a launcher activity, built by aapt and signed
     * with a fresh key (keytool, apksigner).
     */
    public static File buildApk(String packageName, int versionCode) throws Exception {
        return buildApk(packageName, versionCode, null);
    }

    /**
     * The same, with a native library for the given ABI (lib/<abi>/libx.so) when abi isn't null.
     */
    public static File buildApk(String packageName, int versionCode, String nativeAbi) throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        try (FileWriter w = new FileWriter(manifest)) {
            w.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + packageName
                    + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"1." + versionCode + "\">\n"
                    + "<uses-sdk android:minSdkVersion=\"21\" android:targetSdkVersion=\"29\"/>\n"
                    + "<application android:label=\"Clone\" android:hasCode=\"false\">\n"
                    + "<activity android:name=\".MainActivity\"><intent-filter>"
                    + "<action android:name=\"android.intent.action.MAIN\"/>"
                    + "<category android:name=\"android.intent.category.LAUNCHER\"/>"
                    + "</intent-filter></activity>\n"
                    + "</application></manifest>\n");
        }
        File apk = new File(dir, packageName + ".apk");
        run(dir, "aapt", "package", "-f", "-M", manifest.getPath(), "-I", FRAMEWORK_RES, "-F", apk.getPath());
        if (nativeAbi != null) {
            File lib = new File(dir, "lib/" + nativeAbi + "/libx.so");
            lib.getParentFile().mkdirs();
            Files.write(lib.toPath(), new byte[]{0x7f, 'E', 'L', 'F'});
            run(dir, "aapt", "add", apk.getPath(), "lib/" + nativeAbi + "/libx.so");
        }
        File keystore = new File(dir, "key.jks");
        run(dir, "keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storepass", "secret1", "-keypass", "secret1",
                "-alias", "k", "-dname", "CN=test", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365");
        // APK signature scheme v2: the platform's v2 verifier is plain Java (the v1 one needs native zip code)
        run(dir, "apksigner", "sign", "--ks", keystore.getPath(), "--ks-pass", "pass:secret1", "--key-pass", "pass:secret1",
                "--ks-key-alias", "k", "--v4-signing-enabled", "false", apk.getPath());
        return apk;
    }

    private static void run(File dir, String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException(String.join(" ", cmd) + ": " + new String(out));
        }
    }
}
