package com.ellano.duokai_box;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ellano.duokai_box.activity.EnterActivity;
import com.ellano.duokai_box.activity.MainTabActivity;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The update check against the backend stand-in: automatic at start (download from loopback and
 * install), manual in the settings from the first run (latest-version toast, then dialog and market
 * page), and the update screen's reset.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // the engine lives on across tests (one process): this test's home screen leaves with its
        // process, so its red-dot listener and the receiver registered for it (which Robolectric
        // drops after each test) go too
        Object badges = ReflectionHelpers.getField(com.talvedor.app.context.CoreContext.getInstance(), "badgeListenerManager");
        ((java.util.List<?>) ReflectionHelpers.getField(badges, "listeners")).clear();
        ReflectionHelpers.setField(badges, "registered", false);
        // the preferences outlive the test too: a put-off update would hold back the next test's
        SharePreferencesUtils.getInstance().putLong("next_download_time", 0L);
    }

    /** Runs the main looper with the clock going on (FileDownloader posts its callbacks delayed). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static Dialog dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    @Test
    public void newerVersionAtStartIsDownloadedFromLoopbackAndInstalled() throws Exception {
        byte[] apk = "PK-new-version".getBytes();
        backend.server.files.put("duokai_140.apk", apk);
        backend.server.version.put("version_code", 140);
        backend.server.version.put("update_type", AppUpdateUtil.UPDATE_TYPE_DOWNLOAD);
        backend.server.version.put("download_url", backend.server.getFileUrl("duokai_140.apk"));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // FileDownloader's download service, bound as Android binds it (in this one process)
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        await(() -> dialogWith(R.id.ok) != null);
        dialogWith(R.id.ok).findViewById(R.id.ok).performClick();
        Intent[] install = new Intent[1];
        await(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            }
            return install[0] != null;
        });

        assertNotNull("no install intent", install[0]);
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        assertEquals(Const.FILE_PROVIDER_AUTHORITY, uri.getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        assertNull("the download's progress dialog stays", dialogWith(R.id.tv_speed));
    }

    @Test
    public void aMandatoryUpdateShowsWithinTheHourAfterAnOptionalOneWasPutOff() throws Exception {
        SharePreferencesUtils.getInstance().putLong("next_download_time", System.currentTimeMillis());
        backend.server.version.put("version_code", 140);
        backend.server.version.put("min_version_code", 140);
        backend.server.version.put("update_type", AppUpdateUtil.UPDATE_TYPE_DOWNLOAD);

        Robolectric.buildActivity(MainTabActivity.class).setup();
        await(() -> dialogWith(R.id.ok) != null);
        assertNotNull("no mandatory update dialog", dialogWith(R.id.ok));
    }

    @Test
    public void sameVersionAtStartShowsNoDialog() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // the start's requests go out together: once the guest id is stored, give the update reply a second more
        await(() -> !SharePreferencesUtils.getInstance().getStringOrDefault("userUid", "").isEmpty());
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertNull(dialogWith(R.id.ok));
        assertFalse(main.isFinishing());
    }

    /** Throttled rows (TimeUtils.canClick) take one tap per 500 ms. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void manualCheckFromTheFirstRunSaysLatestThenShowsTheDialogAndOpensTheMarket() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a fresh install: a new process (no download helper yet) and no agreement stored
        ReflectionHelpers.setStaticField(MyApplication.class, "downloadHelper", null);
        SharePreferencesUtils.getInstance().putBoolean("is_agree", false);
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.check).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertNotNull(ReflectionHelpers.getStaticField(MyApplication.class, "downloadHelper"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(enter).getNextStartedActivity()).setup().get();
        ViewGroup tabs = main.findViewById(R.id.tab);
        click(tabs.getChildAt(tabs.getChildCount() - 1)); // the mine tab, last
        click(main.findViewById(R.id.btn_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        click(settings.findViewById(R.id.ll_check_update));
        await(() -> "当前已是最新版本~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本~", ShadowToast.getTextOfLatestToast());
        backend.server.version.put("version_code", 140);
        click(settings.findViewById(R.id.ll_check_update));
        await(() -> dialogWith(R.id.ok) != null);
        Dialog dialog = dialogWith(R.id.ok);
        assertNotNull("no update dialog", dialog);
        dialog.findViewById(R.id.ok).performClick();

        Intent market = shadowOf(app).getNextStartedActivity();
        assertNotNull(market);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void resetOnTheUpdateScreenClearsTheAppsData() throws Exception {
        app.getSharedPreferences("probe", 0).edit().putString("k", "v").commit();
        File kept = new File(app.getFilesDir(), "probe.txt");
        assertTrue(kept.createNewFile());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View title = settings.findViewById(R.id.titlebar_title);
        for (int i = 0; i < 10; i++) {
            title.performClick();
        }
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the update screen isn't reachable", next);
        Activity update = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        update.findViewById(R.id.tvReset).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(kept.exists());
        assertFalse(new File(app.getApplicationInfo().dataDir, "shared_prefs/probe.xml").exists());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
