package com.ellano.duokai_box.activity;

import static com.ellano.duokai_box.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.TestBackend;

import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.tools.ToolsApp;
import com.ellano.duokai_box.utils.ConfigDataUtils;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start-up config and the guest id against the backend stand-in on loopback, and the
 * non-VIP splash ad, from the launcher of an agreed install.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
    }

    private static boolean splashNoFill() {
        return ShadowLog.getLogsForTag("GoogleAdUtils").stream()
                .anyMatch(log -> log.msg.startsWith("Splash") && log.msg.contains("onAdFailedToLoad code = 3"));
    }

    private static MainTabActivity startAgreed() {
        SharePreferencesUtils.getInstance().putBoolean("is_agree", true);
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // the returning user's splash jumps to the main tabs once the background start-up is done
        ToolsApp.await(() -> (next[0] = shadowOf(enter).getNextStartedActivity()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
    }

    /** A tap on the floating language button, then on a language in its pop-up: the main tabs start again. */
    private static MainTabActivity chooseLanguage(MainTabActivity main, int language) {
        View button = main.findViewById(R.id.languages);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), restart.getComponent().getClassName());
        return Robolectric.buildActivity(MainTabActivity.class, restart).setup().get();
    }

    private static String text(MainTabActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void languageChangesToTraditionalChineseAndBack() {
        // as on a phone, each activity gets its own context and resources (Robolectric's default shares the app's)
        System.setProperty("robolectric.createActivityContexts", "true");
        MainTabActivity main = startAgreed();
        assertEquals("Batch delete", text(main, R.id.tv_edit));

        main = chooseLanguage(main, R.id.zh);
        assertEquals("批量刪除", text(main, R.id.tv_edit));
        assertEquals("語言", text(main, R.id.languages));
        // the application's own texts (its toasts) follow the stored choice as well
        assertEquals("語言", RuntimeEnvironment.getApplication().getString(R.string.language));

        main = chooseLanguage(main, R.id.en);
        assertEquals("Batch delete", text(main, R.id.tv_edit));
        assertEquals("Language", text(main, R.id.languages));
    }

    @Test
    public void backSendsTheBoxToTheBackgroundAndKeepsTheMainScreen() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
    }

    @Test
    public void startStoresTheConfigAndTheGuestIdAndTheSplashAdFindsNoFill() {
        backend.server.config.put("ad_open_rate", 77);
        backend.server.config.put("show_gg_ad", 1);
        UserViewModel.getInstance().signOut();
        SharePreferencesUtils.getInstance().putString("userUid", "");

        startAgreed();
        await(() -> !SharePreferencesUtils.getInstance().getString("userUid").isEmpty() && splashNoFill());

        assertEquals(77, ConfigDataUtils.getConfig().getAd_open_rate());
        assertTrue(SharePreferencesUtils.getInstance().getString("SERVICE_CONFIG").contains("\"ad_open_rate\":77"));
        assertEquals(backend.server.guests.keySet().iterator().next(), SharePreferencesUtils.getInstance().getString("userUid"));
        assertFalse(UserViewModel.isVip());
        assertTrue(splashNoFill());
    }
}
