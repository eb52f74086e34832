package com.ellano.duokai_box.customview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-app list's letter index: sliding over the bar reports each new letter once (top "↑", then "热",
 * A..Z, "#" at the bottom) and shows it in the dialog text until the finger lifts.
 */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    private static void touch(SideBar bar, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, y, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void slidingReportsLettersAndLiftingHidesThem() {
        Context context = RuntimeEnvironment.getApplication();
        SideBar bar = new SideBar(context);
        bar.layout(0, 0, 20, 290);
        TextView dialog = new TextView(context);
        bar.setTextView(dialog);
        List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(letters::add);

        touch(bar, MotionEvent.ACTION_DOWN, 1);
        touch(bar, MotionEvent.ACTION_MOVE, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 25);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("A", dialog.getText().toString());
        touch(bar, MotionEvent.ACTION_MOVE, 289);
        touch(bar, MotionEvent.ACTION_MOVE, 400);
        touch(bar, MotionEvent.ACTION_UP, 400);

        assertEquals(List.of("↑", "A", "#"), letters);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
