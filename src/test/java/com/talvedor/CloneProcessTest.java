package com.talvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.IAccountManager;
import android.content.IContentService;
import android.content.PeriodicSync;
import android.content.pm.IPackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ServiceManager;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.device.DeviceListActivity;
import com.ellano.duokai_box.tools.ToolsApp;
import com.talvedor.app.context.CoreContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The engine in a clone's process: a device model is picked for the clone from the tools
 * tab; the clone, launched through DockerApi, is configured in its slot process by the engine's
 * START and CONFIG_APP; there Build carries the model and the hooked services answer for the clone
 * and its docker user. Robolectric's own package, account and content managers answer from their
 * tables without the system services: the test calls the services that the framework hands out
 * (ActivityThread's package manager, ServiceManager's cache), as those managers do on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneProcessTest {
    private final String model = Build.MODEL;
    private final String brand = Build.BRAND;
    @Rule
    public final ToolsApp tools = new ToolsApp();

    @After
    public void tearDown() {
        // the slot process ends with the test: the next one has the device's Build
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
    }

    private static IBinder service(String name) {
        Map<String, IBinder> cache = ReflectionHelpers.getStaticField(ServiceManager.class, "sCache");
        return cache.get(name);
    }

    @Test
    public void aLaunchedCloneHasItsModelAndItsHooksAnswerForItsDockerUser() throws Throwable {
        CoreContext core = EngineTestAccess.engineWithSlots();
        String pkg = "com.example.mail";
        File apk = EngineTestAccess.buildApk(pkg, 1);
        ToolsApp.installPhoneApp(pkg, "Mail", apk);
        DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, true);
        assertEquals(1, DockerApi.installDockerApp(pkg, 0, apk.getPath(), false, false));
        ToolsApp.storeClone("Mail", pkg, 0);

        tools.start();
        tools.clickTool(tools.openToolsTab(), "Fake device model");
        DeviceListActivity devices = (DeviceListActivity) ToolsApp.follow(tools.main);
        Spinner apps = devices.findViewById(R.id.sp_device_app);
        for (int i = 0; i < apps.getCount(); i++) {
            if ("Mail".equals(apps.getItemAtPosition(i))) {
                apps.setSelection(i);
            }
        }
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        RecyclerView list = devices.findViewById(R.id.rv_device);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_device).performClick();

        EngineTestAccess.startSlotProcess(core, 0);
        assertTrue(DockerApi.startDockerApp(pkg, 0));

        assertEquals("SM-S911B", Build.MODEL);
        assertEquals("samsung", Build.BRAND);
        IPackageManager packages = IPackageManager.Stub.asInterface(service("package"));
        assertEquals("1.1", packages.getPackageInfo(pkg, 0L, 0).versionName);
        IAccountManager accounts = IAccountManager.Stub.asInterface(service("account"));
        Account alice = new Account("alice", "com.example.mail.account");
        assertTrue(accounts.addAccountExplicitly(alice, "pw", null, pkg));
        assertEquals(1, accounts.getAccountsAsUser(alice.type, 0, pkg).length);
        IContentService content = IContentService.Stub.asInterface(service("content"));
        content.addPeriodicSync(alice, "com.example.mail.provider", new Bundle(), 3600L);
        List<PeriodicSync> syncs = content.getPeriodicSyncs(alice, "com.example.mail.provider", null);
        assertEquals(1, syncs.size());
        assertEquals(3600L, syncs.get(0).period);
        Uri messages = Uri.parse("content://com.example.mail.provider/messages");
        List<Uri> toldInDocker0 = new ArrayList<>();
        content.registerContentObserver(messages, false, EngineTestAccess.observer(toldInDocker0), 0, 29);

        // the same clone in docker 1, in another slot process, doesn't see docker 0's account
        EngineTestAccess.startSlotProcess(core, 1);
        assertTrue(DockerApi.startDockerApp(pkg, 1));
        assertEquals(0, IAccountManager.Stub.asInterface(service("account")).getAccountsAsUser(alice.type, 0, pkg).length);
        // the clone's change to its own provider's data reaches its observer in docker 1, not docker 0's
        IContentService content1 = IContentService.Stub.asInterface(service("content"));
        List<Uri> toldInDocker1 = new ArrayList<>();
        content1.registerContentObserver(messages, false, EngineTestAccess.observer(toldInDocker1), 0, 29);
        content1.notifyChange(new Uri[]{messages}, null, false, 0, 0, 29, pkg);
        assertEquals(List.of(messages), toldInDocker1);
        assertEquals(List.of(), toldInDocker0);

        // "real device" takes the model out of the clone's config
        devices.findViewById(R.id.tv_clear_device).performClick();
        assertNull(DockerApi.getAppConfig(pkg, 0).getConfigBundle().getString("MODEL"));
    }
}
