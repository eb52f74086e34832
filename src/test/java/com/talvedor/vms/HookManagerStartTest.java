package com.talvedor.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.talvedor.DockerApi;
import com.talvedor.EngineTestAccess;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.content.ApplicationInfoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * HookManager.start in the host process under Robolectric: it records the ABI the process runs,
 * which DockerApi.canRunInDocker compares an app's ABI with.
 */
@RunWith(RobolectricTestRunner.class)
public class HookManagerStartTest {

    @Test
    public void startSetsTheProcessAbiThatCanRunInDockerCompares() throws Throwable {
        CoreContext core = EngineTestAccess.engine();
        CoreContext.setCurrentProcess(null);

        HookManager.getInstance().start(core);

        String abi = CoreContext.getCurrentProcess();
        assertNotNull(abi);
        assertTrue(Arrays.asList(Build.SUPPORTED_ABIS).contains(abi));
        ApplicationInfo same = new ApplicationInfo();
        same.packageName = "com.example.same";
        ApplicationInfoHandler.setPrimaryCpuAbi(same, abi);
        ApplicationInfo other = new ApplicationInfo();
        other.packageName = "com.example.other";
        ApplicationInfoHandler.setPrimaryCpuAbi(other, "mips");
        assertTrue(DockerApi.canRunInDocker(same));
        assertFalse(DockerApi.canRunInDocker(other));
        assertEquals(abi, CoreContext.getCurrentProcess());
    }
}
