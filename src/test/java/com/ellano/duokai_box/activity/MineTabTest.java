package com.ellano.duokai_box.activity;

import static com.ellano.duokai_box.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.TestBackend;
import com.ellano.duokai_box.SettingActivity;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.event.NoticeRedEven;
import com.ellano.duokai_box.tools.ToolsApp;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The mine tab from the launcher, against the backend stand-in on loopback, by clicks on its views.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        // The stored user, the sign-in stand-in and the preferences singletons live for the whole JVM.
        UserViewModel.getInstance().signOut();
        FirebaseAuth.getInstance().signOut();
        SharePreferencesUtils.getInstance().putInt("notice_list_id", 0);
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Throttled rows (TimeUtils.canClick) take one tap per 500 ms. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Launcher (agreement on first run) -> main screen -> mine tab. */
    private void openMineTab() {
        openMineTab(false);
    }

    /** noticesFirst: the notice reply is handled before the main screen is first laid out, creating its tabs. */
    private void openMineTab(boolean noticesFirst) {
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ToolsApp.await(() -> enter.isFinishing() || ShadowDialog.getLatestDialog() != null);
        if (!enter.isFinishing()) {
            Dialog agreement = ShadowDialog.getLatestDialog();
            agreement.findViewById(R.id.check).performClick();
            agreement.findViewById(R.id.tv_ok).performClick();
        }
        Intent next = shadowOf(enter).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, next).create();
        if (noticesFirst) {
            await(() -> EventBus.getDefault().getStickyEvent(NoticeRedEven.class) != null);
        }
        main = controller.start().postCreate(null).resume().visible().get();
        ViewGroup tabs = main.findViewById(R.id.tab);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick(); // the mine tab, last
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Mine tab -> LoginActivity -> PhoneActivity: the number, then the code the sign-in stand-in logged. */
    private PhoneActivity requestCode(String number) throws InterruptedException {
        click(main.findViewById(R.id.rlGoLogin));
        LoginActivity login = follow(main, LoginActivity.class);
        click(login.findViewById(R.id.tv_phone_login));
        PhoneActivity phone = follow(login, PhoneActivity.class);
        ((EditText) phone.findViewById(R.id.edit_phone)).setText(number);
        ShadowLog.clear();
        click(phone.findViewById(R.id.get_code));
        return phone;
    }

    private static String loggedCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.length() - 6);
    }

    private void signIn() throws InterruptedException {
        openMineTab();
        PhoneActivity phone = requestCode("15550001234");
        ((EditText) phone.findViewById(R.id.edit_code)).setText(loggedCode());
        click(phone.findViewById(R.id.sure));
        await(() -> UserViewModel.getInstance().isLogin());
    }

    @Test
    public void phoneSignInShowsTheUser() throws InterruptedException {
        signIn();

        String id = UserViewModel.getInstance().getUserId();
        assertEquals("+15550001234", backend.server.users.get(id).phone);
        assertTrue(text(main, R.id.tv_login).contains("****1234"));
        assertTrue(text(main, R.id.tv_login).contains(id));
    }

    @Test
    public void wrongCodeDoesNotSignIn() throws InterruptedException {
        openMineTab();
        PhoneActivity phone = requestCode("15550001234");
        String wrong = loggedCode().equals("000000") ? "111111" : "000000";
        ((EditText) phone.findViewById(R.id.edit_code)).setText(wrong);
        click(phone.findViewById(R.id.sure));

        assertFalse(UserViewModel.getInstance().isLogin());
        assertTrue(backend.server.users.isEmpty());
        assertEquals(text(main, R.id.tv_login), main.getString(R.string.un_login));
    }

    @Test
    public void changedNicknameIsShown() throws InterruptedException {
        signIn();
        click(main.findViewById(R.id.rlGoLogin));
        ChangeNickNameActivity change = follow(main, ChangeNickNameActivity.class);
        EditText nickname = change.findViewById(R.id.edit_nickname);
        nickname.setText("N");
        nickname.setText("");
        assertFalse("an emptied name can be sent", change.findViewById(R.id.btn_ok).isEnabled());
        nickname.setText("Neo");
        click(change.findViewById(R.id.btn_ok));
        await(change::isFinishing);

        assertEquals("Neo", backend.server.users.get(UserViewModel.getInstance().getUserId()).user_name);
        assertTrue(text(main, R.id.tv_login).contains("Neo"));
    }

    @Test
    public void passwordIsSetAndAMismatchIsRefused() throws InterruptedException {
        signIn();
        click(main.findViewById(R.id.btn_change_pwd));
        ChangePasswordActivity change = follow(main, ChangePasswordActivity.class);
        assertFalse("OK can be sent with empty fields", change.findViewById(R.id.btn_ok).isEnabled());
        ((EditText) change.findViewById(R.id.edit_oldpw)).setText("x");
        ((EditText) change.findViewById(R.id.edit_newpw)).setText("secret1");
        ((EditText) change.findViewById(R.id.edit_newpw2)).setText("secret2");
        click(change.findViewById(R.id.btn_ok));
        await(() -> change.getString(R.string.pwd_error).equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.User user = backend.server.users.get(UserViewModel.getInstance().getUserId());
        assertEquals(null, user.password);

        ((EditText) change.findViewById(R.id.edit_newpw2)).setText("secret1");
        click(change.findViewById(R.id.btn_ok));
        await(change::isFinishing);
        assertEquals("secret1", user.password);
    }

    @Test
    public void noticesAreListedAndNewOnesShowTheRedDot() throws InterruptedException {
        openMineTab(true);
        View red = main.findViewById(R.id.tv_red);
        await(() -> red.getVisibility() == View.VISIBLE);

        click(main.findViewById(R.id.btn_notice));
        assertEquals(View.GONE, red.getVisibility());
        NoticeActivity notices = follow(main, NoticeActivity.class);
        await(() -> SharePreferencesUtils.getInstance().getInt("notice_list_id", 0) == 1);
        androidx.recyclerview.widget.RecyclerView list = notices.findViewById(R.id.rv_notice);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void feedbackOpensTheServersFeedbackPage() throws InterruptedException {
        openMineTab();
        click(main.findViewById(R.id.btn_feedback));
        FeedBackAvtivity feedback = follow(main, FeedBackAvtivity.class);
        WebView web = feedback.findViewById(R.id.wb_feedback);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(backend.server.getBaseUrl() + "feedback"));

        main.findViewById(R.id.serviceEmail).performClick();
        Intent[] mail = new Intent[1];
        await(() -> (mail[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, mail[0].getAction());
        assertEquals("mailto:service@localhost", mail[0].getDataString());
    }

    @Test
    public void settingsOpensALegalPage() throws InterruptedException {
        openMineTab();
        click(main.findViewById(R.id.btn_setting));
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting.findViewById(R.id.ll_privacy_policy));
        CommonWebActivity web = follow(setting, CommonWebActivity.class);
        assertTrue(web.getIntent().getStringExtra("webUrl").contains("App.Privacy.Explain"));
    }

    @Test
    public void shortcutPermissionStateIsShown() throws InterruptedException {
        openMineTab();
        assertEquals(main.getString(R.string.has_open), text(main, R.id.tv_Permission_State));

        click(main.findViewById(R.id.btn_fjfs));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void everyRowCanBeScrolledIntoTheTabOnASmallScreen() {
        openMineTab();
        View page = main.findViewById(R.id.viewPager);
        int[] pageAt = new int[2], rowAt = new int[2];
        page.getLocationInWindow(pageAt);
        for (int id : new int[]{R.id.rl_vip, R.id.btn_notice, R.id.serviceEmail, R.id.btn_fjfs, R.id.btn_change_pwd}) {
            View row = main.findViewById(id);
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            row.getLocationInWindow(rowAt);
            assertTrue(row.getHeight() > 0 && rowAt[1] >= pageAt[1] && rowAt[1] + row.getHeight() <= pageAt[1] + page.getHeight());
        }
    }

    @Test
    public void longPressOnCheckUpdateTurnsEveryAppLockOff() throws InterruptedException {
        openMineTab();
        DockerAppData locked = new DockerAppData("Locked");
        locked.setPackageName("test.locked");
        locked.setPackageNameUserId("test.locked0");
        locked.setOpenLock(1);
        DockerAppDao.getInstance().createOrUpdate(locked);
        click(main.findViewById(R.id.btn_setting));
        SettingActivity setting = follow(main, SettingActivity.class);

        setting.findViewById(R.id.ll_check_update).performLongClick();

        assertEquals(0, DockerAppDao.getInstance().quary("test.locked0").getOpenLock());
    }

    @Test
    public void signOutShowsSignedOut() throws InterruptedException {
        signIn();
        click(main.findViewById(R.id.btn_setting));
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting.findViewById(R.id.signOut));

        assertFalse(UserViewModel.getInstance().isLogin());
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(main.getString(R.string.un_login), text(main, R.id.tv_login));
    }

    @Test
    public void deletedAccountIsRefusedByTheServer() throws Exception {
        signIn();
        String id = UserViewModel.getInstance().getUserId();
        String token = UserViewModel.getInstance().getToken();
        click(main.findViewById(R.id.btn_setting));
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting.findViewById(R.id.ll_cancel_account));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        await(setting::isFinishing);

        assertTrue(backend.server.users.get(id).locked);
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
        HttpURLConnection validate = (HttpURLConnection) new URL(backend.server.getBaseUrl() + "?service=App.User.Validate").openConnection();
        validate.setDoOutput(true);
        validate.getOutputStream().write(("userid=" + id + "&token=" + token).getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(validate.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"ret\":401"));
        assertFalse(UserViewModel.getInstance().isLogin());
        assertEquals(main.getString(R.string.un_login), text(main, R.id.tv_login));
    }
}
