package com.ellano.duokai_box.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.network.RequestUtil;
import com.ellano.duokai_box.utils.ConfigDataUtils;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * J2: the start-up config and the guest id against the backend stand-in on loopback, and the
 * non-VIP splash ad, from the launcher of an agreed install.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start();
        System.setProperty(RequestUtil.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(RequestUtil.BASE_URL_PROPERTY);
        server.stop();
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private static boolean splashNoFill() {
        return ShadowLog.getLogsForTag("GoogleAdUtils").stream()
                .anyMatch(log -> log.msg.startsWith("Splash") && log.msg.contains("onAdFailedToLoad code = 3"));
    }

    @Test
    public void startStoresTheConfigAndTheGuestIdAndTheSplashAdFindsNoFill() {
        server.config.put("ad_open_rate", 77);
        server.config.put("show_gg_ad", 1);
        UserViewModel.getInstance().signOut();
        SharePreferencesUtils.getInstance().putString("userUid", "");
        SharePreferencesUtils.getInstance().putBoolean("is_agree", true);

        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(enter).getNextStartedActivity()) != null);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        Robolectric.buildActivity(MainTabActivity.class, next[0]).setup();
        await(() -> !SharePreferencesUtils.getInstance().getString("userUid").isEmpty() && splashNoFill());

        assertEquals(77, ConfigDataUtils.getConfig().getAd_open_rate());
        assertTrue(SharePreferencesUtils.getInstance().getString("SERVICE_CONFIG").contains("\"ad_open_rate\":77"));
        assertEquals(server.guests.keySet().iterator().next(), SharePreferencesUtils.getInstance().getString("userUid"));
        assertFalse(UserViewModel.isVip());
        assertTrue(splashNoFill());
    }
}
