package com.talvedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talvedor.app.context.BadgeListenerManager;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A badge count a clone sets (its process sends the box's badge broadcast) reaches the red-dot
 * listeners the host registered.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    @Test
    public void aClonesBadgeCountReachesTheHostsListener() throws Throwable {
        CoreContext core = EngineTestAccess.engine();
        final List<String> heard = new ArrayList<>();
        DockerApi.registerRedDotLisener((packageName, badgeCount, userId) -> heard.add(packageName + "/" + userId + "=" + badgeCount));

        Intent badge = new Intent(DockerApi.getAppNotificationAction());
        badge.setPackage(core.getPackageName());
        badge.putExtra(Constants.PACKAGE_KEY, "com.example.chat");
        badge.putExtra(Constants.USER_ID_KEY, 2);
        badge.putExtra(BadgeListenerManager.EXTRA_BADGE_COUNT, 5);
        core.sendBroadcast(badge);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals("com.example.chat/2=5", heard.get(0));
    }
}
