package com.fenvevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The TradPlus reward ad: nothing fills, so the caller hears onAdFailed as "code message" and no reward. */
@RunWith(RobolectricTestRunner.class)
public class TradPlusAdUtilTest {
    @Test
    public void rewardLoadFailureReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        TradPlusAdUtil.showRewardAd(activity, "YOUR_TRADPLUS_REWARD_ID", new TradPlusAdListener() {
            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdReward() {
                events.add("reward");
            }

            @Override
            public void onAdFailed(String error) {
                events.add("failed " + error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed 12 No Fill"), events);
    }
}
