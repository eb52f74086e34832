package com.ellano.duokai_box.backup;

import static com.ellano.duokai_box.TestBackend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellano.duokai_box.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ellano.duokai_box.activity.EnterActivity;
import com.ellano.duokai_box.activity.MainTabActivity;
import com.ellano.duokai_box.activity.fragment.ToolFragment;
import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.docker.DockerUtil;
import com.ellano.duokai_box.network.RequestUtil;
import com.ellano.duokai_box.tools.ToolsApp;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.talvedor.DockerApi;
import com.talvedor.EngineTestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubs.backend.BackendServer;

/**
 * From the tools tab's backup entry, a clone's data folder is backed up to a 7z archive in the
 * backup folder and restored from it; with no archive the restore list stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private static final String PKG = "com.example.notes";

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment page(BackupActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, page);
    }

    /** A tap on the bottom bar's item. */
    private static void tapTab(BackupActivity activity, int item) {
        BottomNavigationView bar = activity.findViewById(R.id.navigation_header_container);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(BackupActivity activity, int page) {
        RecyclerView list = page(activity, page).getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static BackupActivity openBackup(MainTabActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        int toolTab = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (pager.getAdapter().instantiateItem(pager, i) instanceof ToolFragment) toolTab = i;
        }
        pager.setCurrentItem(toolTab);
        shadowOf(Looper.getMainLooper()).idle();
        View guide = ((ToolFragment) pager.getAdapter().instantiateItem(pager, toolTab)).getView()
                .findViewById(R.id.img_backup_guide);
        guide.performClick();
        return next(main, BackupActivity.class);
    }

    @Test
    public void backupThenRestoreBringsTheDataBack() throws Throwable {
        BackendServer server = new BackendServer(0).start();
        System.setProperty(RequestUtil.BASE_URL_PROPERTY, server.getBaseUrl());
        try {
            backupThenRestore();
        } finally {
            System.clearProperty(RequestUtil.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private void backupThenRestore() throws Throwable {
        EngineTestAccess.engine();
        Application app = RuntimeEnvironment.getApplication();
        // The app the clone is made from is installed on the phone.
        File apk = EngineTestAccess.buildApk(PKG, 1);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);

        SharePreferencesUtils.getInstance().putBoolean("is_agree", true);
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ToolsApp.await(() -> shadowOf(enter).peekNextStartedActivity() != null);
        MainTabActivity main = next(enter, MainTabActivity.class);

        DockerUtil.getInstance().installApps(new ArrayList<>(Collections.singletonList(new AddAppInfo(PKG, apk.getPath()))));
        await(() -> {
            ArrayList<DockerAppData> apps = DockerUtil.getInstance().getStockroom().getAppList().getValue();
            return apps != null && apps.stream().anyMatch(a -> PKG.equals(a.getPackageName()));
        });
        File note = new File(DockerApi.getDockerAppPath(PKG, 0), "files/note.txt");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "first".getBytes(StandardCharsets.UTF_8));

        // No archive yet: the restore tab lists nothing.
        BackupActivity backup = openBackup(main);
        tapTab(backup, 1);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list(backup, 1).getAdapter().getItemCount());

        // Back up the clone.
        tapTab(backup, 0);
        BackupFragment backupTab = (BackupFragment) page(backup, 0);
        RecyclerView backupList = list(backup, 0);
        for (int i = 0; i < backupTab.backupItems.size(); i++) {
            if (PKG.equals(backupTab.backupItems.get(i).getPackageName())) backupList.getChildAt(i).performClick();
        }
        backupTab.getView().findViewById(R.id.button).performClick();
        File archive = new File(BackupActivity.backupPath, "0/" + PKG + "/" + PKG + ".7z");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        byte[] magic = Arrays.copyOf(Files.readAllBytes(archive.toPath()), 6);
        assertArrayEquals(new byte[]{'7', 'z', (byte) 0xBC, (byte) 0xAF, 0x27, 0x1C}, magic);

        Files.write(note.toPath(), "changed".getBytes(StandardCharsets.UTF_8));

        // A fresh backup screen lists the archive on its restore tab; restoring brings "first" back.
        BackupActivity again = openBackup(main);
        tapTab(again, 1);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView restoreList = list(again, 1);
        assertEquals(1, restoreList.getAdapter().getItemCount());
        restoreList.getChildAt(0).performClick();
        page(again, 1).getView().findViewById(R.id.button).performClick();
        await(() -> {
            try {
                return "first".equals(new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                return false;
            }
        });
    }
}
