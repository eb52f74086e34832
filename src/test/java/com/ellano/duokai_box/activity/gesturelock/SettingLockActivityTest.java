package com.ellano.duokai_box.activity.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gesture lock: a pattern drawn twice is set; then a wrong one is refused and the right one unlocks. */
@RunWith(RobolectricTestRunner.class)
public class SettingLockActivityTest {

    /** Draws through the points (1..9, row by row) of the 3x3 lock, as a finger would. */
    private static void draw(View lock, int... points) {
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < points.length; k++) {
            int c = points[k] - 1;
            float x = (c % 3 + 0.5f) * lock.getWidth() / 3f;
            float y = (c / 3 + 0.5f) * lock.getHeight() / 3f;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == points.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void patternIsSetThenVerified() {
        SettingLockActivity setting = Robolectric.buildActivity(SettingLockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View lock = setting.findViewById(R.id.gesturelock);
        draw(lock, 1, 2, 3);
        TextView state = setting.findViewById(R.id.tv_state);
        assertEquals(setting.getString(R.string.more_than_four), state.getText().toString());
        draw(lock, 1, 2, 3, 6);
        draw(lock, 1, 2, 3, 6);
        assertTrue(setting.isFinishing());
        assertEquals(1005, shadowOf(setting).getResultCode());
        assertTrue(SharePreferencesUtils.getInstance().getBoolean("is_setting_lockppsw", false));

        SettingLockActivity verify = Robolectric.buildActivity(SettingLockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        lock = verify.findViewById(R.id.gesturelock);
        draw(lock, 7, 8, 9, 6);
        state = verify.findViewById(R.id.tv_state);
        assertEquals(verify.getString(R.string.lock_pwd_error), state.getText().toString());
        draw(lock, 1, 2, 3, 6);
        assertTrue(verify.isFinishing());
        assertEquals(1005, shadowOf(verify).getResultCode());
    }
}
