package com.ellano.duokai_box.network;

import static com.ellano.duokai_box.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ellano.duokai_box.TestBackend;
import com.ellano.duokai_box.beans.GetRewardTaskInfo;
import com.ellano.duokai_box.beans.UidReturn;
import com.ellano.duokai_box.beans.UserModel;
import com.ellano.duokai_box.beans.database.UserViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * NetHelper's calls against the backend stand-in on loopback (RequestUtil.BASE_URL_PROPERTY).
 */
@RunWith(RobolectricTestRunner.class)
public class NetHelperTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guestUidIsTheOneTheServerIssued() {
        String[] uid = new String[1];
        NetHelper.getGuestUid(new IResponse<UidReturn>() {
            @Override
            public void onData(UidReturn data) {
                uid[0] = data.getUid();
            }
        });
        await(() -> uid[0] != null);

        assertNotNull(uid[0]);
        assertEquals(backend.server.guests.keySet().iterator().next(), uid[0]);
    }

    @Test
    public void signInThenRefreshGivesTheUserTheServerHolds() {
        UserModel[] signedIn = new UserModel[1];
        NetHelper.oauthLogin(app, "phone:+15550002222", new IResponse<UserModel>() {
            @Override
            public void onData(UserModel data) {
                UserViewModel.getInstance().saveUserInfo(data.data);
                signedIn[0] = data;
            }
        });
        await(() -> signedIn[0] != null);
        String id = UserViewModel.getInstance().getUserId();
        backend.server.users.get(id).user_name = "Neo";

        NetHelper.refreshUserInfo();
        await(() -> "Neo".equals(UserViewModel.getInstance().getNickname()));

        assertEquals("Neo", UserViewModel.getInstance().getNickname());
        assertTrue(UserViewModel.getInstance().isLogin());
    }

    @Test
    public void userCallWithoutAUserOpensTheLoginScreen() {
        UserViewModel.getInstance().signOut();

        NetHelper.withdraw(app, 1, new IResponse<GetRewardTaskInfo>() {
        });
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertNotNull(started[0]);
        assertEquals("com.ellano.duokai_box.activity.LoginActivity", started[0].getComponent().getClassName());
    }
}
