package com.ellano.duokai_box.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.fragment.ToolFragment;
import com.ellano.duokai_box.activity.gesturelock.GestureLockActivity;
import com.ellano.duokai_box.activity.gesturelock.SettingLockActivity;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.syd.oden.gesturelock.view.GestureLockViewGroup;
import com.talvedor.DockerApi;
import com.talvedor.EngineTestAccess;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Tools tab -> app lock -> master switch -> the pattern is set in GestureLockPop; a clone is
 * locked; at the box's next start, tapping it on the home grid asks for the pattern (SettingLockActivity): a wrong one is
 * refused, the right one launches the clone; switching the lock off unlocks every clone.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private static final int[] PATTERN = {1, 2, 3, 6};
    @Rule
    public final ToolsApp app = new ToolsApp();

    /** A finger drawn over the given points (1..9, row by row) of the 3x3 pattern. */
    private static void draw(GestureLockViewGroup lock, int... cells) {
        if (lock.getWidth() == 0) {
            lock.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            lock.layout(0, 0, 900, 900);
        }
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = ((cells[i] - 1) % 3 + 0.5f) * lock.getWidth() / 3f;
            float y = ((cells[i] - 1) / 3 + 0.5f) * lock.getHeight() / 3f;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLockedCloneLaunchesOnlyAfterTheRightPattern() throws Throwable {
        CoreContext core = EngineTestAccess.engineWithSlots();
        ToolsApp.installPhoneApp("com.instagram.android", "Instagram");
        app.start();
        ToolsApp.gridItem(app.main, "Instagram");

        // set the pattern: tools tab -> app lock -> master switch -> the pattern popup, drawn twice
        ToolFragment tools = app.openToolsTab();
        app.clickTool(tools, "App lock");
        Activity lockScreen = ToolsApp.follow(app.main);
        assertTrue(lockScreen instanceof GestureLockActivity);
        Switch master = lockScreen.findViewById(R.id.s_button);
        master.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GestureLockViewGroup pad = popup.findViewById(R.id.gesturelock);
        draw(pad, 1, 2, 3);
        assertEquals(lockScreen.getString(R.string.more_than_four), ((TextView) popup.findViewById(R.id.tv_state)).getText().toString());
        draw(pad, PATTERN);
        draw(pad, PATTERN);
        assertTrue(master.isChecked());
        assertTrue(SharePreferencesUtils.getInstance().getBoolean("is_check_all_lock", false));
        assertTrue(SharePreferencesUtils.getInstance().getBoolean("is_setting_lockppsw", false));

        // lock the clone
        RecyclerView apps = lockScreen.findViewById(R.id.rv_appList);
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (ToolsApp.hasText(apps.getChildAt(i), "Instagram")) row = apps.getChildAt(i);
        }
        assertNotNull(row);
        row.findViewById(R.id.s_button).performClick();
        assertEquals(1, DockerAppDao.getInstance().quary("com.instagram.android_0").getOpenLock());

        // the next start of the box: tapping the clone asks for the pattern first
        app.main.finish();
        app.start();
        ToolsApp.gridItem(app.main, "Instagram").findViewById(R.id.rl_item).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        ToolsApp.await(() -> {
            // the started activities so far, oldest first
            for (ShadowActivity.IntentForResult next; (next = shadowOf(app.main).getNextStartedActivityForResult()) != null; ) {
                if (next.requestCode >= 0) asked[0] = next;
            }
            return asked[0] != null;
        });
        ShadowActivity.IntentForResult ask = asked[0];
        assertNotNull(ask);
        assertEquals(SettingLockActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertFalse(DockerApi.isAppRunning("com.instagram.android", 0));
        Activity verify = Robolectric.buildActivity(SettingLockActivity.class, ask.intent).setup().get();
        GestureLockViewGroup verifyPad = verify.findViewById(R.id.gesturelock);
        draw(verifyPad, 1, 2, 3, 5);
        assertEquals(verify.getString(R.string.lock_pwd_error), ((TextView) verify.findViewById(R.id.tv_state)).getText().toString());
        assertFalse(verify.isFinishing());
        draw(verifyPad, PATTERN);
        assertTrue(verify.isFinishing());
        assertEquals(1005, shadowOf(verify).getResultCode());
        shadowOf(app.main).receiveResult(ask.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        ToolsApp.await(() -> DockerApi.isAppRunning("com.instagram.android", 0));
        assertTrue(DockerApi.isAppRunning("com.instagram.android", 0));
        // the clone's activity went to a stub slot (started through the application the engine runs on)
        List<Intent> slots = EngineTestAccess.slotStarts(core);
        assertFalse(slots.isEmpty());
        Intent slot = slots.get(slots.size() - 1);
        slot.setExtrasClassLoader(getClass().getClassLoader());
        assertEquals("com.instagram.android", ((Intent) slot.getParcelableExtra(Constants.INTENT_KEY)).getComponent().getPackageName());

        // disable: the master switch off unlocks every clone and forgets the pattern
        master.performClick();
        assertFalse(SharePreferencesUtils.getInstance().getBoolean("is_check_all_lock", true));
        assertFalse(SharePreferencesUtils.getInstance().getBoolean("is_setting_lockppsw", true));
        assertEquals(0, DockerAppDao.getInstance().quary("com.instagram.android_0").getOpenLock());
    }
}
