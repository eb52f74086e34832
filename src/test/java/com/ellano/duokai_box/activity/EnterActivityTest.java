package com.ellano.duokai_box.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first-run agreement, from the launcher by the user's taps.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {
    private EnterActivity enter;
    private Dialog dialog;

    @Before
    public void launchFresh() {
        SharePreferencesUtils.getInstance().putBoolean("is_agree", false);
        enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // the agreement check runs on the deferred manager's thread, then shows the dialog on the UI thread
        long end = System.currentTimeMillis() + 10000;
        while ((dialog = ShadowDialog.getLatestDialog()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertNotNull("no agreement dialog", dialog);
    }

    @Test
    public void agreeStoresItAndOpensTheMainTabs() {
        dialog.findViewById(R.id.check).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SharePreferencesUtils.getInstance().getBoolean("is_agree", false));
        Intent next = shadowOf(enter).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(enter.isFinishing());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.app_list));
    }

    @Test
    public void disagreeClosesTheApp() {
        dialog.findViewById(R.id.tv_not_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(enter.isFinishing());
        assertFalse(SharePreferencesUtils.getInstance().getBoolean("is_agree", false));
        assertNull(shadowOf(enter).getNextStartedActivity());
    }

    @Test
    public void theAgreementLinkOpensTheWebPage() {
        TextView text = dialog.findViewById(R.id.tv_show1);
        Spanned spanned = (Spanned) text.getText();
        String agreement = enter.getString(R.string.user_agreement);
        int at = spanned.toString().indexOf(agreement);
        ClickableSpan[] links = spanned.getSpans(at, at + agreement.length(), ClickableSpan.class);
        links[0].onClick(text);

        Intent next = shadowOf(enter).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(agreement, next.getStringExtra("title"));
        assertTrue(next.getStringExtra("webUrl").contains("App.Privacy.Agreement"));
    }
}
