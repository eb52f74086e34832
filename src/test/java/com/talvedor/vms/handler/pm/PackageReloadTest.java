package com.talvedor.vms.handler.pm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvedor.DockerApi;
import com.talvedor.EngineTestAccess;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.base.EventType;
import com.talvedor.vms.handler.am.ProcessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * When the core process starts again, the install manager finds the installed clones, their
 * users and task names in the package.ini files under the data root.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageReloadTest {

    @Test
    public void aRestartedEngineReadsTheClonesBackFromPackageIni() throws Throwable {
        CoreContext core = EngineTestAccess.engine();
        String pkg = "com.example.reload";
        File apk = EngineTestAccess.buildApk(pkg, 1);
        DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true);
        int second = DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, false);
        DockerApi.setDockerTaskName(pkg, second, "Second");
        MinaPackageInstallManager installManager = ProcessManager.peekInstance().getPackageInstallManager();

        // what a new core process starts with: no package in memory
        MinaPackageInstallManager.packages.clear();
        MinaPackageInstallManager.packagesById.clear();
        assertFalse(DockerApi.isAppInstalled(pkg));

        installManager.OnEvent(null, EventType.START);
        final CountDownLatch loaded = new CountDownLatch(1);
        core.postToWorkThread(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        assertTrue(DockerApi.isAppInstalled(pkg, 0));
        assertTrue(DockerApi.isAppInstalled(pkg, second));
        assertArrayEquals(new int[]{0, second}, installManager.getPackage(pkg).getUserIds());
        assertEquals("Second", DockerApi.getDockerTaskName(pkg, second));
        assertEquals(pkg + ".MainActivity", DockerApi.getLaunchIntent(pkg, second).getComponent().getClassName());
    }
}
