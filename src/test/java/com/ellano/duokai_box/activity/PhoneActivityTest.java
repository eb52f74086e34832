package com.ellano.duokai_box.activity;

import static com.ellano.duokai_box.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ellano.duokai_box.TestBackend;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Phone sign-in: a malformed number is refused, the SMS code arrives, a wrong code fails, the right one signs in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void phoneSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneActivity.class).putExtra("TYPE", PhoneActivity.TYPE_LOGIN);
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class, intent).setup().get();

        activity.binding.editPhone.setText("12");
        activity.binding.getCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The format of the phone number provided is incorrect.", ShadowToast.getTextOfLatestToast());

        activity.binding.editPhone.setText("8613800000000");
        activity.binding.getCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String sms = ShadowLog.getLogsForTag("PhoneAuthProvider").get(0).msg;
        String code = sms.substring(sms.length() - 6);

        activity.binding.editCode.setText(code.equals("000000") ? "111111" : "000000");
        activity.binding.sure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        activity.binding.editCode.setText(code);
        activity.binding.sure.performClick();
        await(() -> !backend.server.users.isEmpty());
        assertEquals("+8613800000000", backend.server.users.values().iterator().next().phone);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
