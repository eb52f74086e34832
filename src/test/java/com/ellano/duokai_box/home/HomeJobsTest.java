package com.ellano.duokai_box.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.tools.ToolsApp;
import com.ellano.duokai_box.activity.EnterActivity;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.talvedor.DockerApi;
import com.talvedor.EngineTestAccess;
import com.talvedor.app.context.BadgeListenerManager;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The home screen's jobs from the launcher: phone apps are installed in the package manager with
 * real signed APKs; the user's clicks on the real views; the result read back from the clones'
 * table, the engine and the grid. The engine and the table are one per JVM (as one per process on
 * a device): clones of earlier tests stay, so each test uses its own packages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Throwable {
        EngineTestAccess.engine();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The launcher with the agreement given: the home screen it leads to, once its grid is filled. */
    static Activity home() throws Exception {
        SharePreferencesUtils.getInstance().putBoolean("is_agree", true);
        Activity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(enter).getNextStartedActivity()) != null);
        Activity main = Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
        waitFor(() -> gridNames(main).contains(main.getString(R.string.add_application)));
        return main;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView grid(Activity home) {
        return home.findViewById(R.id.app_list);
    }

    static String gridNames(Activity home) {
        RecyclerView grid = grid(home);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.item_app_name);
            names.append(name.getText()).append('|');
        }
        return names.toString();
    }

    static void clickGridItem(Activity home, String name) {
        ToolsApp.gridItem(home, name).findViewById(R.id.rl_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addApps() throws Exception {
        ToolsApp.installPhoneApp("com.example.alpha", "Alpha");
        Activity home = home();
        clickGridItem(home, home.getString(R.string.add_application));
        Intent add = shadowOf(home).getNextStartedActivity();
        assertNotNull(add);
        Activity addApp = Robolectric.buildActivity(classOf(add), add).setup().get();
        RecyclerView list = addApp.findViewById(R.id.rv_add_appList);
        View alpha = waitForRow(list, "Alpha");
        View addButton = addApp.findViewById(R.id.bt_add_app);
        assertEquals(View.GONE, addButton.getVisibility());

        drag(alpha.findViewById(R.id.sbNum), 2);
        assertEquals(View.VISIBLE, addButton.getVisibility());
        addButton.performClick();
        assertTrue(addApp.isFinishing());

        waitFor(() -> DockerAppDao.getInstance().quary("com.example.alpha_1") != null);
        assertNotNull(DockerAppDao.getInstance().quary("com.example.alpha_0"));
        assertTrue(DockerApi.isAppInstalled("com.example.alpha", 0));
        assertTrue(DockerApi.isAppInstalled("com.example.alpha", 1));
        waitFor(() -> ("|" + gridNames(home)).contains("|Alpha|2Alpha|"));
    }

    /** The user adds one copy of a phone app through the add screen; returns when the grid shows it. */
    static void addOneCopy(Activity home, String label) throws Exception {
        clickGridItem(home, home.getString(R.string.add_application));
        Intent add = shadowOf(home).getNextStartedActivity();
        Activity addApp = Robolectric.buildActivity(classOf(add), add).setup().get();
        drag(waitForRow(addApp.findViewById(R.id.rv_add_appList), label).findViewById(R.id.sbNum), 1);
        addApp.findViewById(R.id.bt_add_app).performClick();
        waitFor(() -> gridNames(home).contains(label + "|"));
    }

    /** The yes/no dialog's answer. */
    static void answerYes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presetAppsGoIntoTheBoxAtStart() throws Exception {
        ToolsApp.installPhoneApp("com.instagram.android", "Instagram");
        Activity home = home();
        waitFor(() -> gridNames(home).contains("Instagram|"));
        assertNotNull(DockerAppDao.getInstance().quary("com.instagram.android_0"));
        assertTrue(DockerApi.isAppInstalled("com.instagram.android", 0));
    }

    @Test
    public void installFromAnApkFile() throws Exception {
        File apk = EngineTestAccess.buildApk("com.example.fromfile", 1);
        Activity home = home();
        home.findViewById(R.id.select_file).performLongClick();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // a picked file that is no package archive: the progress dialog goes again
        File notes = new File(apk.getParent(), "notes.apk");
        Files.write(notes.toPath(), "notes".getBytes());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.select_file).performLongClick();
        chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(apk)));
        waitFor(() -> DockerApi.isAppInstalled("com.example.fromfile", 0));
        assertTrue(CoreContext.getBaseApkFile("com.example.fromfile").isFile());
    }

    @Test
    public void renameAClone() throws Exception {
        ToolsApp.installPhoneApp("com.example.rename", "Renamable");
        Activity home = home();
        addOneCopy(home, "Renamable");
        ToolsApp.cloneAction(home, "Renamable", R.string.rename);
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_content_et)).setText("Work");
        input.findViewById(R.id.dialog_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Work", DockerAppDao.getInstance().quary("com.example.rename_0").getName());
        assertEquals("Work", DockerApi.getDockerTaskName("com.example.rename", 0));
        assertTrue(gridNames(home).contains("Work|"));
    }

    @Test
    public void changeACloneIcon() throws Exception {
        ToolsApp.installPhoneApp("com.example.icon", "Iconic");
        ToolsApp.installPhoneApp("com.example.painter", "Painter");
        Activity home = home();
        addOneCopy(home, "Iconic");
        String before = DockerAppDao.getInstance().quary("com.example.icon_0").getIconPath();
        ToolsApp.cloneAction(home, "Iconic", R.string.replace_icon);
        Intent change = shadowOf(home).getNextStartedActivity();
        assertTrue(change.getBooleanExtra("is_change_logo", false));
        Activity picker = Robolectric.buildActivity(classOf(change), change).setup().get();
        waitForRow(picker.findViewById(R.id.rv_add_appList), "Painter").findViewById(R.id.tv_hot_add_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        String after = DockerAppDao.getInstance().quary("com.example.icon_0").getIconPath();
        assertNotEquals(before, after);
        assertTrue(new File(after).isFile());
    }

    @Test
    public void deleteOneClone() throws Exception {
        ToolsApp.installPhoneApp("com.example.single", "Single");
        Activity home = home();
        addOneCopy(home, "Single");
        ToolsApp.cloneAction(home, "Single", R.string.delete);
        answerYes();

        assertNull(DockerAppDao.getInstance().quary("com.example.single_0"));
        assertFalse(DockerApi.isAppInstalled("com.example.single", 0));
        waitFor(() -> !gridNames(home).contains("Single|"));
    }

    @Test
    public void batchDeleteDeletesTheSelectedClonesOnly() throws Exception {
        ToolsApp.installPhoneApp("com.example.batch1", "BatchOne");
        ToolsApp.installPhoneApp("com.example.batch2", "BatchTwo");
        ToolsApp.installPhoneApp("com.example.batch3", "BatchKept");
        Activity home = home();
        addOneCopy(home, "BatchOne");
        addOneCopy(home, "BatchTwo");
        addOneCopy(home, "BatchKept");
        TextView edit = home.findViewById(R.id.tv_edit);
        edit.performClick();
        assertFalse(gridNames(home).contains(home.getString(R.string.add_application)));
        ToolsApp.gridItem(home, "BatchOne").findViewById(R.id.rl_item).performClick();
        ToolsApp.gridItem(home, "BatchTwo").findViewById(R.id.rl_item).performClick();
        edit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(DockerAppDao.getInstance().quary("com.example.batch1_0"));
        assertNull(DockerAppDao.getInstance().quary("com.example.batch2_0"));
        assertFalse(DockerApi.isAppInstalled("com.example.batch1", 0));
        assertNotNull(DockerAppDao.getInstance().quary("com.example.batch3_0"));
        assertTrue(DockerApi.isAppInstalled("com.example.batch3", 0));
        String names = gridNames(home);
        assertFalse(names, names.contains("BatchOne|") || names.contains("BatchTwo|"));
        assertTrue(names, names.contains("BatchKept|") && names.contains(home.getString(R.string.add_application)));
    }

    @Test
    public void oneKeyRepairRebuildsTheRowsFromTheEngine() throws Exception {
        ToolsApp.installPhoneApp("com.example.repair", "Repairable");
        ToolsApp.installPhoneApp("com.example.lost", "Lost");
        Activity home = home();
        addOneCopy(home, "Repairable");
        addOneCopy(home, "Lost");
        // the table lost a row; the engine still has the clone and the name given to it
        DockerAppDao.getInstance().delete(DockerAppDao.getInstance().quary("com.example.lost_0"));
        DockerApi.setDockerTaskName("com.example.lost", 0, "Mended");
        ToolsApp.cloneAction(home, "Repairable", R.string.One_key_repair);
        answerYes();

        assertEquals("Mended", DockerAppDao.getInstance().quary("com.example.lost_0").getName());
        assertNotNull(DockerAppDao.getInstance().quary("com.example.repair_0"));
        waitFor(() -> gridNames(home).contains("Mended|"));
    }

    @Test
    public void unreadBadgeShowsOnTheClone() throws Exception {
        ToolsApp.installPhoneApp("com.example.chat", "Chatty");
        Activity home = home();
        addOneCopy(home, "Chatty");
        CoreContext core = CoreContext.getInstance();
        Intent badge = new Intent(DockerApi.getAppNotificationAction());
        badge.setPackage(core.getPackageName());
        badge.putExtra(Constants.PACKAGE_KEY, "com.example.chat");
        badge.putExtra(Constants.USER_ID_KEY, 0);
        badge.putExtra(BadgeListenerManager.EXTRA_BADGE_COUNT, 3);
        core.sendBroadcast(badge);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, DockerAppDao.getInstance().quary("com.example.chat_0").getBadgeCount());
        waitFor(() -> ToolsApp.gridItem(home, "Chatty").findViewById(R.id.bv_count).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addingNeedsAnAppSelectedAndTakesAtMostNineAppsOfAtMostNineCopies() throws Exception {
        // nothing is installed here: the phone apps share one APK file
        File apk = EngineTestAccess.buildApk("com.example.many", 1);
        for (int i = 0; i < 10; i++) ToolsApp.installPhoneApp("com.example.many" + i, "Many" + i, apk);
        Activity home = home();
        clickGridItem(home, home.getString(R.string.add_application));
        Intent add = shadowOf(home).getNextStartedActivity();
        Activity addApp = Robolectric.buildActivity(classOf(add), add).setup().get();
        RecyclerView list = addApp.findViewById(R.id.rv_add_appList);
        View addButton = addApp.findViewById(R.id.bt_add_app);

        android.widget.SeekBar first = waitForRow(list, "Many0").findViewById(R.id.sbNum);
        drag(first, 1);
        assertEquals(View.VISIBLE, addButton.getVisibility());
        drag(first, 0);
        assertEquals(View.GONE, addButton.getVisibility());

        for (int i = 0; i < 9; i++) drag(waitForRow(list, "Many" + i).findViewById(R.id.sbNum), i == 0 ? first.getMax() : 1);
        assertEquals(9, ((android.widget.SeekBar) waitForRow(list, "Many0").findViewById(R.id.sbNum)).getProgress());
        drag(waitForRow(list, "Many9").findViewById(R.id.sbNum), 1);
        assertEquals(0, ((android.widget.SeekBar) waitForRow(list, "Many9").findViewById(R.id.sbNum)).getProgress());
        assertEquals(addApp.getString(R.string.more_than_nine), ShadowToast.getTextOfLatestToast());
        assertFalse(addApp.isFinishing());
    }

    @Test
    public void addListIsGroupedByPinyinInitialWithHotAppsFirst() throws Exception {
        File apk = EngineTestAccess.buildApk("com.example.group", 1);
        ToolsApp.installPhoneApp("com.example.wx", "\u5fae\u4fe1", apk);
        ToolsApp.installPhoneApp("com.example.nine", "9Lives", apk);
        ToolsApp.installPhoneApp("com.example.wallet", "Wallet", apk);
        ToolsApp.installPhoneApp("com.example.apple", "Apple", apk);
        ToolsApp.installPhoneApp("com.facebook.katana", "Facebook", apk);
        Activity home = home();
        clickGridItem(home, home.getString(R.string.add_application));
        Intent add = shadowOf(home).getNextStartedActivity();
        Activity addApp = Robolectric.buildActivity(classOf(add), add).setup().get();
        RecyclerView list = addApp.findViewById(R.id.rv_add_appList);
        waitForRow(list, "9Lives");

        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView letter = list.getChildAt(i).findViewById(R.id.tv_app_letter);
            if (letter.getVisibility() == View.VISIBLE) rows.append('[').append(letter.getText()).append(']');
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_hot_app_name)).getText()).append(' ');
        }
        String order = rows.toString();
        assertTrue(order, order.equals("[ hot]Facebook [A]Apple [W]\u5fae\u4fe1 Wallet [#]9Lives ")
                || order.equals("[ hot]Facebook [A]Apple [W]Wallet \u5fae\u4fe1 [#]9Lives "));
    }

    /** The row of the add list showing this app's name, once the list has it. */
    static View waitForRow(RecyclerView list, String name) throws InterruptedException {
        View[] row = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tv_hot_app_name);
                if (name.contentEquals(text.getText())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** The user drags the copies bar to the given count; the bar reports it when it is drawn. */
    static void drag(View bar, int copies) {
        android.widget.SeekBar seekBar = (android.widget.SeekBar) bar;
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float x = seekBar.getPaddingLeft() + width * copies / (float) seekBar.getMax();
        long t = android.os.SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, 5, 0));
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(copies, seekBar.getProgress());
        seekBar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, seekBar.getWidth()), Math.max(1, seekBar.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
