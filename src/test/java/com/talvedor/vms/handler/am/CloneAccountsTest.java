package com.talvedor.vms.handler.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import java.util.Collections;

/**
 * The accounts a clone adds go to its docker user only: the path the AccountHook takes
 * (DockerSystemApi, IAccountManager, MinaAccountManagerService) with the clone process's token.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneAccountsTest {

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

    @Test
    public void anAccountAddedInOneDockerUserIsListedThereAndNotInAnother() throws Throwable {
        CoreContext core = EngineTestAccess.engine();
        String pkg = "com.example.accounts";
        File apk = EngineTestAccess.buildApk(pkg, 1);
        DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true);
        assertEquals(1, DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, false));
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
}
