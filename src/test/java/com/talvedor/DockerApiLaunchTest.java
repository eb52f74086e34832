package com.talvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talvedor.app.component.EnterProcess;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.handler.am.ProcessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Launching a clone: its launcher activity is resolved in the box, a stub slot process is started
 * through its EnterProcess provider, and the slot's stub activity is started with the clone's own
 * intent inside.
 */
@RunWith(RobolectricTestRunner.class)
public class DockerApiLaunchTest {

    @Test
    public void startDockerAppStartsTheSlotActivityWithTheClonesIntent() throws Throwable {
        CoreContext core = EngineTestAccess.engineWithSlots();
        String pkg = "com.example.launch";
        DockerApi.installDockerApp(pkg, 0, EngineTestAccess.buildApk(pkg, 1).getPath(), false, true);
        assertTrue(DockerApi.startDockerApp(pkg, 0));

        List<Intent> starts = EngineTestAccess.slotStarts(core);
        Intent started = starts.isEmpty() ? null : starts.get(starts.size() - 1);
        assertNotNull("no stub slot activity started", started);
        started.setExtrasClassLoader(getClass().getClassLoader());
        Intent clone = started.getParcelableExtra(Constants.INTENT_KEY);
        assertEquals(pkg + ".MainActivity", clone.getComponent().getClassName());
        assertEquals(0, started.getIntExtra(Constants.USER_ID_KEY, -1));
        assertTrue(DockerApi.isAppRunning(pkg, 0));
        assertFalse(DockerApi.isAppRunning(pkg, 1));
    }

    /**
     * What the OS does once a slot process is killed: its binder dies. Robolectric runs every slot
     * in this one process and reports no deaths: the records the engine unbound and whose pid it
     * killed are told.
     */
    private static void deliverDeaths(CoreContext core) {
        List<ServiceConnection> unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections();
        Map<Integer, ?> records = ReflectionHelpers.getField(ProcessManager.getInstance(core), "pidRecords");
        for (Object record : new ArrayList<>(records.values())) {
            if (unbound.contains(record) && ShadowProcess.wasKilled(ReflectionHelpers.getField(record, "pid"))) {
                ((IBinder.DeathRecipient) record).binderDied();
            }
        }
        unbound.clear();
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void killDockerAppAndStopDockerEndTheClone() throws Throwable {
        CoreContext core = EngineTestAccess.engineWithSlots();
        String pkg = "com.example.kill";
        DockerApi.installDockerApp(pkg, 0, EngineTestAccess.buildApk(pkg, 1).getPath(), false, true);
        DockerApi.startDockerApp(pkg, 0);
        assertTrue(DockerApi.isAppRunning(pkg, 0));

        DockerApi.killDockerApp("com.example.other", 0);
        deliverDeaths(core);
        assertTrue(DockerApi.isAppRunning(pkg, 0));
        DockerApi.killDockerApp(pkg, 0);
        deliverDeaths(core);
        assertFalse(DockerApi.isAppRunning(pkg, 0));

        DockerApi.startDockerApp(pkg, 0);
        assertTrue(DockerApi.isAppRunning(pkg, 0));
        DockerApi.stopDocker();
        deliverDeaths(core);
        assertFalse(DockerApi.isAppRunning(pkg, 0));
    }

    @Test
    public void aCloneKeepsItsSlotAndTheSameCloneInAnotherDockerUserGetsAnother() throws Throwable {
        CoreContext core = EngineTestAccess.engineWithSlots();
        String pkg = "com.example.slots";
        File apk = EngineTestAccess.buildApk(pkg, 1);
        DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true);
        assertEquals(1, DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, false));
        EngineTestAccess.slotStarts(core);

        DockerApi.startDockerApp(pkg, 0);
        String first = EngineTestAccess.slotStarts(core).get(0).getComponent().getClassName();
        DockerApi.startDockerApp(pkg, 0);
        String again = EngineTestAccess.slotStarts(core).get(0).getComponent().getClassName();
        DockerApi.startDockerApp(pkg, 1);
        String other = EngineTestAccess.slotStarts(core).get(0).getComponent().getClassName();

        assertEquals(first, again);
        assertNotEquals(first, other);
        assertTrue(DockerApi.isAppRunning(pkg, 1));
    }

    @Test
    public void launchingAPackageThatIsNotInstalledFails() throws Throwable {
        EngineTestAccess.engine();
        try {
            DockerApi.startDockerApp("com.example.absent", 0);
            fail("launched a package that isn't installed");
        } catch (IllegalArgumentException expected) {
        }
    }
}
