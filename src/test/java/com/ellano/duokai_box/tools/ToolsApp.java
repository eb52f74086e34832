package com.ellano.duokai_box.tools;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.TestBackend;
import com.ellano.duokai_box.activity.EnterActivity;
import com.ellano.duokai_box.activity.MainTabActivity;
import com.ellano.duokai_box.activity.fragment.ToolFragment;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.customview.MyCommonTabLayout;

import com.talvedor.EngineTestAccess;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app as the user starts it for the tools tests (a rule): the backend stand-in on loopback, the launcher
 * (EnterActivity, agreement accepted by its buttons), MainTabActivity, and the tools tab opened by
 * a click on its tab.
 */
public final class ToolsApp extends TestBackend {
    public MainTabActivity main;

    /**
     * Idles the main looper until the condition holds (Volley and background threads deliver there),
     * moving its clock, unlike TestBackend.await; gives up after 15 s without failing.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // delayed deliveries (FileDownloader's message station) need the clock to move
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launcher -> agreement -> MainTabActivity. */
    public MainTabActivity start() {
        Activity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null || shadowOf(enter).peekNextStartedActivity() != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(R.id.check).performClick();
            agreement.findViewById(R.id.tv_ok).performClick();
        }
        await(() -> shadowOf(enter).peekNextStartedActivity() != null);
        main = (MainTabActivity) follow(enter);
        return main;
    }

    /** The activity the given one started, created and shown. */
    public static Activity follow(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        return start(next);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent next) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the bottom tab with the given title. */
    public void clickTab(String title) {
        MyCommonTabLayout tabs = main.findViewById(R.id.tab);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (hasText(tabs.getChildAt(i), title)) tabs.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the tools tab and waits for its list from the server. */
    public ToolFragment openToolsTab() {
        clickTab(main.getString(R.string.tool_page));
        ToolFragment tools = null;
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolFragment) tools = (ToolFragment) f;
        }
        assertNotNull(tools);
        RecyclerView list = tools.getView().findViewById(R.id.rv_tool);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return tools;
    }

    /** Clicks the tools-tab entry with the given title. */
    public void clickTool(ToolFragment tools, String title) {
        RecyclerView list = tools.getView().findViewById(R.id.rv_tool);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), title)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tool " + title);
    }

    /** A phone app with a launcher activity and a real signed APK (the home screen puts preset ones into the box). */
    public static void installPhoneApp(String pkg, String label) throws Exception {
        installPhoneApp(pkg, label, EngineTestAccess.buildApk(pkg, 1));
    }

    public static void installPhoneApp(String pkg, String label, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.dataDir = new File(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir).getParentFile(), pkg).getPath();
        info.applicationInfo.uid = 10100 + Math.abs(pkg.hashCode() % 1000);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The home grid's row of a clone, as adding it to the box stores it. */
    public static void storeClone(String name, String pkg, int userId) {
        DockerAppData clone = new DockerAppData(name);
        clone.setPackageName(pkg);
        clone.setUserId(userId);
        clone.setPackageNameUserId(pkg + "_" + userId);
        DockerAppDao.getInstance().createOrUpdate(clone);
    }

    /** The home grid's item showing this name, waiting for it to appear. */
    public static View gridItem(Activity home, String name) {
        RecyclerView grid = home.findViewById(R.id.app_list);
        View[] found = new View[1];
        await(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 4000);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView label = grid.getChildAt(i).findViewById(R.id.item_app_name);
                if (label != null && name.contentEquals(label.getText())) found[0] = grid.getChildAt(i);
            }
            return found[0] != null;
        });
        assertNotNull(name + " not on the home grid", found[0]);
        return found[0];
    }

    /** Long press on a clone of the home grid, then the action sheet's row with this label. */
    public static void cloneAction(Activity home, String clone, int label) {
        gridItem(home, clone).findViewById(R.id.rl_item).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView rows = find(sheet.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (home.getString(label).contentEquals(((TextView) row.findViewById(R.id.tvType)).getText())) {
                rows.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no action " + home.getString(label));
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
