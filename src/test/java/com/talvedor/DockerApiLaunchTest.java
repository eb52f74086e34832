package com.talvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talvedor.app.component.EnterProcess;
import com.talvedor.app.component.NormalActivity;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.handler.am.ProcessManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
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

    @SuppressWarnings("unchecked")
    private static void registerSlots(CoreContext core) throws ClassNotFoundException {
        for (int i = 0; i < 100; i++) {
            Class<? extends ContentProvider> slot = (Class<? extends ContentProvider>)
                    Class.forName(EnterProcess.class.getName() + "$P" + i);
            Robolectric.setupContentProvider(slot, core.getEnterProcessName(i, false));
        }
    }

    @Test
    public void startDockerAppStartsTheSlotActivityWithTheClonesIntent() throws Throwable {
        CoreContext core = EngineTestAccess.engine();
        registerSlots(core);
        String pkg = "com.example.launch";
        DockerApi.installDockerApp(pkg, 0, EngineTestAccess.buildApk(pkg, 1).getPath(), false, true);
        assertTrue(DockerApi.startDockerApp(pkg, 0));

        List<Intent> starts = slotStarts(core);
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
     * The stub slot activities started since the last call. The engine is process-wide: it runs on
     * the first application of this JVM, whose context starts activities through that
     * application's instrumentation.
     */
    private static List<Intent> slotStarts(CoreContext core) {
        ShadowInstrumentation instrumentation = instrumentation(core);
        List<Intent> starts = new ArrayList<>();
        for (Intent next; (next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity")) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().startsWith(NormalActivity.class.getName() + "$P")) {
                starts.add(next);
            }
        }
        return starts;
    }

    private static ShadowInstrumentation instrumentation(CoreContext core) {
        Application app = (Application) core.getBaseContext();
        ActivityThread thread = ReflectionHelpers.getField(app.getBaseContext(), "mMainThread");
        return Shadow.extract(thread.getInstrumentation());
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
        CoreContext core = EngineTestAccess.engine();
        registerSlots(core);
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
        CoreContext core = EngineTestAccess.engine();
        registerSlots(core);
        String pkg = "com.example.slots";
        File apk = EngineTestAccess.buildApk(pkg, 1);
        DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true);
        assertEquals(1, DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, false));
        slotStarts(core);

        DockerApi.startDockerApp(pkg, 0);
        String first = slotStarts(core).get(0).getComponent().getClassName();
        DockerApi.startDockerApp(pkg, 0);
        String again = slotStarts(core).get(0).getComponent().getClassName();
        DockerApi.startDockerApp(pkg, 1);
        String other = slotStarts(core).get(0).getComponent().getClassName();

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
