package com.ellano.duokai_box.activity;

import static com.ellano.duokai_box.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.TestBackend;
import com.ellano.duokai_box.adapter.LaunchGridListAdapter;
import com.ellano.duokai_box.beans.ConfigInfo;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.utils.ConfigDataUtils;
import com.ellano.duokai_box.utils.home.HomeOnLongClickUtils;
import com.google.gson.Gson;
import com.talvedor.DockerApi;
import com.talvedor.EngineTestAccess;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A clone's desktop shortcut: pinned from the home screen's action menu, updated on rename, and
 * launching the clone through ShortCutActivity (multi-open gate, deleted clone).
 */
@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private CoreContext core;

    @Before
    public void setUp() throws Throwable {
        core = EngineTestAccess.engineWithSlots();
        // the start-up config the app stored from the server (multi_open_num 3)
        ConfigDataUtils.setConfig(new Gson().fromJson(new Gson().toJson(backend.server.config), ConfigInfo.class));
    }

    /** Installs copies of the package until the clone with the given docker id is there. */
    private DockerAppData installClone(String pkg, int dockerId) throws Exception {
        String apk = EngineTestAccess.buildApk(pkg, 1).getPath();
        for (int copy = 0; copy <= dockerId; copy++) {
            assertEquals(copy, DockerApi.installDockerApp(pkg, 0, apk, false, copy == 0));
        }
        DockerAppData data = new DockerAppData(RuntimeEnvironment.getApplication(),
                DockerApi.getApplicationInfo(pkg, 0L, dockerId), dockerId);
        DockerAppDao.getInstance().createOrUpdate(data);
        return data;
    }

    /** Long-click menu of the home grid on a clone; clicks the row with the given text. */
    private static void clickMenuRow(Activity home, DockerAppData app, String text) {
        HomeOnLongClickUtils.getInstance().init(home, app, new LaunchGridListAdapter(home));
        HomeOnLongClickUtils.getInstance().showActionMenu(false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.tvType)).getText().toString())) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ShortcutInfo pinned(String id) {
        ShortcutManager manager = CoreContext.getInstance().getSystemService(ShortcutManager.class);
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (info.getId().equals(id)) return info;
        }
        return null;
    }

    @Test
    public void menuShortcutPinsTheCloneAndRenameUpdatesIt() throws Exception {
        String pkg = "com.example.shortcut";
        DockerAppData app = installClone(pkg, 1);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        clickMenuRow(home, app, home.getString(R.string.add_shortcut));
        ShortcutInfo info = pinned(pkg + "@1");
        assertNotNull("no shortcut pinned", info);
        Intent intent = info.getIntent();
        assertEquals(ShortCutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pkg, intent.getStringExtra(Constants.PACKAGE_KEY));
        assertEquals(1, intent.getIntExtra(Constants.USER_ID_KEY, -1));

        clickMenuRow(home, app, home.getString(R.string.rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        find(rename.getWindow().getDecorView(), EditText.class).setText("Work");
        rename.findViewById(R.id.dialog_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Work", pinned(pkg + "@1").getShortLabel().toString());
    }

    /** The shortcut intent as ShortCutHelp builds it for the pinned shortcut. */
    private Intent shortcutIntent(String pkg, int dockerId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            clickMenuRow(home, installClone(pkg, dockerId), home.getString(R.string.add_shortcut));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return pinned(pkg + "@" + dockerId).getIntent();
    }

    @Test
    public void shortcutLaunchesACloneUnderTheMultiOpenLimitAfterTheExpiredShortcutAd() {
        // the shortcut ad is on and expired: the ad stand-in has no ad and the launch goes on
        backend.server.adConfig.put("isOpenLocation", 1);
        backend.server.adConfig.put("time", 0);
        String pkg = "com.example.shortcutlaunch";
        Intent intent = shortcutIntent(pkg, 0);
        EngineTestAccess.slotStarts(core);

        Robolectric.buildActivity(ShortCutActivity.class, intent).setup();
        List<Intent> starts = new ArrayList<>();
        await(() -> {
            starts.addAll(EngineTestAccess.slotStarts(core));
            return !starts.isEmpty();
        });

        assertEquals(1, starts.size());
        Intent started = starts.get(0);
        started.setExtrasClassLoader(getClass().getClassLoader());
        Intent clone = started.getParcelableExtra(Constants.INTENT_KEY);
        assertEquals(pkg + ".MainActivity", clone.getComponent().getClassName());
        assertTrue(DockerApi.isAppRunning(pkg, 0));
    }

    @Test
    public void aCloneAboveTheLimitOrDeletedOpensTheMainScreenInstead() {
        Intent above = shortcutIntent("com.example.shortcutgate", 3);
        ShortCutActivity gated = Robolectric.buildActivity(ShortCutActivity.class, above).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(gated).getNextStartedActivity()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(EngineTestAccess.slotStarts(core).isEmpty());

        String pkg = "com.example.shortcutdeleted";
        Intent deleted = shortcutIntent(pkg, 0);
        DockerApi.uninstallDockerApp(pkg, 0);
        ShortCutActivity failed = Robolectric.buildActivity(ShortCutActivity.class, deleted).setup().get();
        await(() -> (next[0] = shadowOf(failed).getNextStartedActivity()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(EngineTestAccess.slotStarts(core).isEmpty());
    }

    @Test
    public void aVipUserIsNotHeldByTheLimit() {
        backend.signIn("+15550005555");
        // the test's own stand-in for an order the server verified (VipActivityTest pays through the app)
        backend.server.users.get(UserViewModel.getInstance().getUserId()).vip_expires_time = System.currentTimeMillis() / 1000 + 86400;
        NetHelper.refreshUserInfo();
        await(UserViewModel::isVip);

        Intent above = shortcutIntent("com.example.shortcutvip", 3);
        EngineTestAccess.slotStarts(core);
        Robolectric.buildActivity(ShortCutActivity.class, above).setup();
        List<Intent> starts = new ArrayList<>();
        await(() -> starts.addAll(EngineTestAccess.slotStarts(core)));
        assertEquals(1, starts.size());
        assertTrue(DockerApi.isAppRunning("com.example.shortcutvip", 3));
    }
}
