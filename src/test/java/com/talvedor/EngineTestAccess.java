package com.talvedor;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ContentProvider;
import android.content.IContentService;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.database.IContentObserver;
import android.net.Uri;

import com.talvedor.app.component.CoreProvider;
import com.talvedor.app.component.EnterProcess;
import com.talvedor.app.component.NormalActivity;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.tools.ToolsApp;
import com.talvedor.app.context.BadgeListenerManager;
import com.talvedor.app.context.CoreContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The engine the application started, with the core provider in place, and small signed APKs built
 * with aapt.
 */
public final class EngineTestAccess {
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    private EngineTestAccess() {
    }

    /**
     * The engine keeps process-wide state (CoreContext, ProcessManager), as on a device: the
     * application starts it once per JVM; each test registers the core provider again.
     */
    public static CoreContext engine() {
        CoreContext core = CoreContext.getInstance();
        Robolectric.setupContentProvider(CoreProvider.class, core.getCoreProviderAuthority());
        // The engine and the clones table outlive a test in one JVM (on a device each run is a fresh install):
        // rows of clones an earlier test made would name docker ids that this test's engine state lacks.
        for (DockerAppData row : DockerAppDao.getInstance().queryAll()) {
            DockerAppDao.getInstance().delete(row);
        }
        // Robolectric drops every test's broadcast receivers: the badge receiver is registered again with the next listener
        ReflectionHelpers.setField(core, "badgeListenerManager", new BadgeListenerManager(core));
        return core;
    }

    /**
     * The engine with the EnterProcess providers of its 100 stub slots in place, as the manifest
     * declares them.
     */
    @SuppressWarnings("unchecked")
    public static CoreContext engineWithSlots() throws ClassNotFoundException {
        CoreContext core = engine();
        for (int i = 0; i < 100; i++) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>)
                    Class.forName(EnterProcess.class.getName() + "$P" + i), core.getEnterProcessName(i, false));
        }
        return core;
    }

    /**
     * The OS starting the process of a stub slot: Robolectric runs one process, so this one is given
     * the slot's process name and a new application of the manifest's class is created in it
     * (attached, then onCreate), as in a new process. Every slot runs in this one process: which slot
     * the engine takes for a launch isn't known before it, and the name gives the process its role.
     */
    public static void startSlotProcess(CoreContext core, int slot) throws Exception {
        // the system's package and content services, which Robolectric's ServiceManager lacks
        ShadowServiceManager.addBinderService("package", IPackageManager.class, ReflectionHelpers.createNullProxy(IPackageManager.class));
        ShadowServiceManager.addBinderService("content", IContentService.class, ReflectionHelpers.createNullProxy(IContentService.class));
        ShadowApplication.setProcessName(core.getEnterProcessName(slot, false));
        Application app = RuntimeEnvironment.getApplication().getClass().newInstance();
        Shadows.shadowOf(app).callAttach(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
    }

    /**
     * The clone of a phone app pkg installed in docker 0 and launched through DockerApi from a slot process:
     * the engine has configured this process with it.
     */
    public static CoreContext cloneProcess(String pkg) throws Exception {
        CoreContext core = engineWithSlots();
        File apk = buildApk(pkg, 1);
        ToolsApp.installPhoneApp(pkg, pkg, apk);
        DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true);
        startSlotProcess(core, 0);
        if (!DockerApi.startDockerApp(pkg, 0)) {
            throw new AssertionError("clone not launched");
        }
        return core;
    }

    /**
     * The stub slot activities started since the last call. The engine is process-wide: it runs on
     * the first application of this JVM, whose context starts activities through that
     * application's instrumentation.
     */
    public static List<Intent> slotStarts(CoreContext core) {
        Application app = (Application) core.getBaseContext();
        ActivityThread thread = ReflectionHelpers.getField(app.getBaseContext(), "mMainThread");
        ShadowInstrumentation instrumentation = Shadow.extract(thread.getInstrumentation());
        List<Intent> starts = new ArrayList<>();
        for (Intent next; (next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity")) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith(NormalActivity.class.getName() + "$P")) {
                starts.add(next);
            }
        }
        return starts;
    }

    /**
     * A content observer that adds each uri it is told of to told.
     */
    public static IContentObserver observer(List<Uri> told) {
        return new IContentObserver.Stub() {
            @Override
            public void onChange(boolean selfChange, Uri uri, int userId) {
                told.add(uri);
            }

            @Override
            public void onChangeEtc(boolean selfChange, Uri[] uris, int flags, int userId) {
                told.addAll(Arrays.asList(uris));
            }
        };
    }

    /**
     * An APK of the given package and version with a launcher activity, a content provider and a sync
     * adapter (authority "<package>.provider", account type "<package>.account"), built by aapt and signed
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
                    + "<service android:name=\".SyncService\" android:exported=\"true\"><intent-filter>"
                    + "<action android:name=\"android.content.SyncAdapter\"/></intent-filter>"
                    + "<meta-data android:name=\"android.content.SyncAdapter\" android:resource=\"@xml/sync\"/></service>\n"
                    + "<provider android:name=\".DataProvider\" android:authorities=\"" + packageName + ".provider\" android:exported=\"true\"/>\n"
                    + "</application></manifest>\n");
        }
        File sync = new File(dir, "res/xml/sync.xml");
        sync.getParentFile().mkdirs();
        Files.writeString(sync.toPath(), "<sync-adapter xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " android:contentAuthority=\"" + packageName + ".provider\" android:accountType=\"" + packageName + ".account\"/>\n");
        File apk = new File(dir, packageName + ".apk");
        run(dir, "aapt", "package", "-f", "-M", manifest.getPath(), "-S", sync.getParentFile().getParent(), "-I", FRAMEWORK_RES, "-F", apk.getPath());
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
