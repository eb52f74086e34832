package com.ellano.duokai_box.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ellano.duokai_box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The sign-in screen, opened as its callers open it, leads to phone sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void phoneWayOpensPhoneSignIn() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.start(caller, null);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        activity.findViewById(R.id.tv_phone_login).performClick();
        Intent phone = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(PhoneActivity.TYPE_LOGIN, phone.getIntExtra("TYPE", 0));
    }
}
