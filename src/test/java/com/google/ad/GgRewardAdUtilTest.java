package com.google.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.ad.jk.AdListener;
import com.google.ad.type.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reward-ad gate: no ad fills here, so the load ends in onAdError and no reward is ever reported. */
@RunWith(RobolectricTestRunner.class)
public class GgRewardAdUtilTest {
    @Test
    public void rewardLoadEndsInTheErrorPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        GgRewardAdUtil.INSTANCE.loadAndShow(activity, "ca-app-pub-3940256099942544/5224354917", new AdListener() {
            @Override
            public void onAdClosed(AdType adType) {
                events.add("start");
            }

            @Override
            public void onAdClicked(AdType adType) {
                events.add("reward");
            }

            @Override
            public void onAdError(AdType adType, String error) {
                events.add("error " + adType + " " + error);
            }
        });
        assertEquals(Arrays.asList("start"), events);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "error RewardVideo No fill."), events);
    }
}
