package com.talvedor.vms.handler.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.IContentObserver;
import android.net.Uri;
import android.os.IBinder;

import com.talvedor.DockerApi;
import com.talvedor.EngineTestAccess;
import com.talvedor.app.config.AppConfig;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.handler.DockerSystemApi;
import com.talvedor.vms.handler.accounts.DAccountConfig;
import com.talvedor.vms.handler.pm.parser.PackageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The engine services a clone's hooks reach (accounts, content observers, jobs), with the clone
 * process's token: what a clone does in one docker user stays in that user.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneServicesTest {

    /**
     * The record (and token) of a process of the clone in the given docker user.
     */
    private static IBinder cloneToken(CoreContext core, String pkg, int dockerId, int slot) {
        Intent launch = DockerApi.getLaunchIntent(pkg, dockerId);
        ActivityInfo info = DockerSystemApi.resolveActivityInfo(launch, dockerId);
        PackageConfig config = ProcessManager.peekInstance().getPackageInstallManager().getPackage(pkg);
        DockerRecord record = new DockerRecord(core, null, info, dockerId, slot, dockerId, config, new AppConfig(),
                Collections.emptyList());
        return record.token;
    }

    /**
     * Installs the package for docker users 0 and 1.
     */
    private static void installTwice(String pkg) throws Exception {
        File apk = EngineTestAccess.buildApk(pkg, 1);
        DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true);
        assertEquals(1, DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, false));
    }

    @Test
    public void anAccountAddedInOneDockerUserIsListedThereAndNotInAnother() throws Throwable {
        CoreContext core = EngineTestAccess.engine();
        String pkg = "com.example.accounts";
        installTwice(pkg);
        String type = "com.example.accounts.type";

        assertTrue(DockerSystemApi.addAccountExplicitly2(cloneToken(core, pkg, 0, 90), new Account("alice", type), "pw", null));

        assertEquals(1, DockerSystemApi.getAccounts2(0, type).length);
        assertEquals("alice", DockerSystemApi.getAccounts2(0, type)[0].name);
        assertEquals(0, DockerSystemApi.getAccounts2(1, type).length);
        assertEquals("pw", DockerSystemApi.getPassword2(cloneToken(core, pkg, 0, 91), new Account("alice", type)));
        // kept in the accounts file for the next start of the engine
        DAccountConfig saved = core.loadConfig(CoreContext.getAccountsFile(), 1, DAccountConfig.class);
        assertEquals(1, saved.getAccounts(0, type).size());
        assertEquals(0, saved.getAccounts(1, type).size());
    }

    @Test
    public void aContentObserverHearsChangesBelowItsUriInItsDockerUserOnly() throws Throwable {
        CoreContext core = EngineTestAccess.engine();
        String pkg = "com.example.observer";
        installTwice(pkg);
        final List<Uri> changes = new ArrayList<>();
        IContentObserver observer = EngineTestAccess.observer(changes);
        Uri items = Uri.parse("content://com.example.observer.provider/items");
        DockerSystemApi.registerContentObserver2(items, true, observer, cloneToken(core, pkg, 0, 92));

        Uri item = Uri.withAppendedPath(items, "3");
        DockerSystemApi.notifyChange2(item, null, false, false, cloneToken(core, pkg, 1, 93));
        DockerSystemApi.notifyChange2(Uri.parse("content://com.example.observer.provider/other"), null, false, false,
                cloneToken(core, pkg, 0, 94));
        assertEquals(Collections.emptyList(), changes);

        DockerSystemApi.notifyChange2(item, null, false, false, cloneToken(core, pkg, 0, 95));
        assertEquals(Collections.singletonList(item), changes);
    }

    @Test
    public void aScheduledJobIsStoredAndListedForTheClone() throws Throwable {
        CoreContext core = EngineTestAccess.engine();
        String pkg = "com.example.jobs";
        installTwice(pkg);
        IBinder token = cloneToken(core, pkg, 0, 96);
        JobInfo job = new JobInfo.Builder(5, new ComponentName(pkg, pkg + ".SyncJob"))
                .setMinimumLatency(60000).build();

        DockerSystemApi.getAppManager().schedule(token, job);

        List<JobInfo> pending = DockerSystemApi.getAppManager().getAllPendingJobs(token);
        assertEquals(1, pending.size());
        assertEquals(5, pending.get(0).getId());
        assertEquals(pkg + ".SyncJob", pending.get(0).getService().getClassName());
        assertEquals(0, DockerSystemApi.getAppManager().getAllPendingJobs(cloneToken(core, pkg, 1, 97)).size());
    }
}
