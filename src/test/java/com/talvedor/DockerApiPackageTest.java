package com.talvedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.pm.ApplicationInfo;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.handler.pm.parser.DockerPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Installing clones into the box through DockerApi, as DockerUtil does: the APK is parsed, copied
 * under the engine's data root and recorded in package.ini; listed, queried, given task names and
 * uninstalled per docker user.
 */
@RunWith(RobolectricTestRunner.class)
public class DockerApiPackageTest {
    private CoreContext core;

    @Before
    public void setUp() throws Throwable {
        core = EngineTestAccess.engine();
    }

    private DockerPackage readPackageIni(String pkg) {
        return core.loadConfig(CoreContext.getPackageIniFile(pkg), 1, DockerPackage.class);
    }

    private boolean listed(String pkg) {
        for (ApplicationInfo info : DockerApi.getInstallDockerApps()) {
            if (pkg.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void installListsTheCloneAndASecondInstallGetsTheNextDockerId() throws Exception {
        String pkg = "com.example.first";
        File apk = EngineTestAccess.buildApk(pkg, 1);

        assertEquals(0, DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true));

        assertTrue(listed(pkg));
        assertTrue(DockerApi.isAppInstalled(pkg));
        ApplicationInfo info = DockerApi.getApplicationInfo(pkg, 0, 0);
        assertNotNull(info);
        assertEquals(CoreContext.getBaseApkFile(pkg).getPath(), info.sourceDir);
        assertTrue(CoreContext.getBaseApkFile(pkg).isFile());
        assertTrue(info.sourceDir.startsWith(core.getDataDir().getPath()));
        assertNull(DockerApi.getApplicationInfo(pkg, 0, 1));

        assertEquals(1, DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, false));
        assertNotNull(DockerApi.getApplicationInfo(pkg, 0, 1));
        assertArrayEquals(new int[]{0, 1}, readPackageIni(pkg).getUserIds());
        assertNotNull(DockerApi.getLaunchIntent(pkg, 1));
        assertEquals(pkg + ".MainActivity", DockerApi.getLaunchIntent(pkg, 1).getComponent().getClassName());
    }

    @Test
    public void taskNamePersistsInPackageIni() throws Exception {
        String pkg = "com.example.named";
        DockerApi.installDockerApp(pkg, 0, EngineTestAccess.buildApk(pkg, 1).getPath(), false, true);

        assertTrue(DockerApi.setDockerTaskName(pkg, 0, "Work"));

        assertEquals("Work", DockerApi.getDockerTaskName(pkg, 0));
        assertEquals("Work", readPackageIni(pkg).getUserName(0));
        // only a user the clone is installed for takes a name
        assertFalse(DockerApi.setDockerTaskName(pkg, 7, "Other"));
    }

    @Test
    public void uninstallRemovesOneUserThenTheFilesWithTheLast() throws Exception {
        String pkg = "com.example.gone";
        File apk = EngineTestAccess.buildApk(pkg, 1);
        DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true);
        int second = DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, false);

        assertTrue(DockerApi.uninstallDockerApp(pkg, second));
        assertFalse(DockerApi.isAppInstalled(pkg, second));
        assertTrue(DockerApi.isAppInstalled(pkg, 0));
        assertTrue(CoreContext.getBaseApkFile(pkg).isFile());

        assertTrue(DockerApi.uninstallDockerApp(pkg, 0));
        assertFalse(DockerApi.isAppInstalled(pkg));
        assertFalse(listed(pkg));
        assertFalse(new File(CoreContext.getAppDir(), pkg).exists());
    }

    @Test
    public void anApkThatDoesNotParseFailsAndLeavesNothing() throws Exception {
        File bad = File.createTempFile("bad", ".apk");
        Files.write(bad.toPath(), "not an apk".getBytes());
        String[] before = CoreContext.getAppDir().list();

        try {
            DockerApi.installDockerApp("com.example.bad", 0, bad.getPath(), false, true);
            fail("installed an APK that doesn't parse");
        } catch (IllegalStateException expected) {
        }

        assertEquals(Arrays.asList(before), Arrays.asList(CoreContext.getAppDir().list()));
        assertFalse(DockerApi.isAppInstalled("com.example.bad"));
    }

    @Test
    public void theSameVersionIsNotReinstalledButAHigherOneUpgradesKeepingItsUsers() throws Exception {
        String pkg = "com.example.versions";
        DockerApi.installDockerApp(pkg, 0, EngineTestAccess.buildApk(pkg, 2).getPath(), false, true);
        File same = EngineTestAccess.buildApk(pkg, 2);
        assertEquals(1, DockerApi.installDockerApp(pkg, 1, same.getPath(), false, false));

        // installed for user 1 already: the same version would be a reinstall, which is refused
        try {
            DockerApi.installDockerApp(pkg, 1, same.getPath(), false, false);
            fail("reinstalled the same version");
        } catch (IllegalArgumentException expected) {
        }

        assertEquals(0, DockerApi.installDockerApp(pkg, 1, EngineTestAccess.buildApk(pkg, 3).getPath(), false, false));
        DockerPackage upgraded = readPackageIni(pkg);
        assertEquals(3, upgraded.versionCode);
        assertArrayEquals(new int[]{0, 1}, upgraded.getUserIds());
    }

    @Test
    public void anApkWhoseNativeCodeNeedsAnotherAbiNeedsThePlugin() throws Exception {
        String pkg = "com.example.mips";
        File apk = EngineTestAccess.buildApk(pkg, 1, "mips");
        try {
            DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true);
            fail("installed native code for another ABI without the plugin");
        } catch (UnsupportedOperationException expected) {
        }
        assertFalse(new File(CoreContext.getAppDir(), pkg).exists() && CoreContext.getBaseApkFile(pkg).exists());
        assertFalse(DockerApi.isAppInstalled(pkg));
    }
}
