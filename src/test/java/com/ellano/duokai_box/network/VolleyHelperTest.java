package com.ellano.duokai_box.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellano.duokai_box.beans.AppConfigInfo;
import com.ellano.duokai_box.beans.StatusInfo;
import com.ellano.duokai_box.beans.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * VolleyHelper against the backend stand-in on loopback: params go out AES-encrypted in the Data
 * header and the encrypted reply is decoded, and each ret reaches the branch the code gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyHelperTest {
    private BackendServer server;
    private VolleyHelper helper;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start();
        helper = new VolleyHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        helper.getRequestQueue().stop();
        server.stop();
    }

    private <T> Recorder<T> call(String service, NetParams params, Recorder<T> response, UiNetwork network) {
        params.put("service", service);
        int before = events.size();
        helper.postService(server.getBaseUrl(), new NetParams("service", service), params, response, network);
        awaitReply(response, before);
        return response;
    }

    /** Volley delivers on the main looper: idle it until the reply has been handled. */
    private void awaitReply(Recorder<?> response, int eventsBefore) {
        long end = System.currentTimeMillis() + 10000;
        while (response.data == null && events.size() == eventsBefore && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    abstract class Recorder<T> extends IResponse<T> {
        T data;

        @Override
        public void onData(T data) {
            this.data = data;
        }

        @Override
        public void onError(int code, String msg) {
            events.add("onError " + code + " " + msg);
        }
    }

    private final UiNetwork screen = new UiNetwork() {
        @Override
        public void showContent() {
        }

        @Override
        public void showEmpty() {
        }

        @Override
        public void showNetworkError() {
            events.add("showNetworkError");
        }

        @Override
        public void showRequestError(int code, String msg) {
            events.add("showRequestError " + code + " " + msg);
        }

        @Override
        public void showLoginRequired(String service) {
            events.add("showLoginRequired " + service);
        }

        @Override
        public void clearMessage() {
            events.add("clearMessage");
        }
    };

    @Test
    public void configRoundTripsEncrypted() {
        server.config.put("multi_open_num", 5);
        server.config.put("service_email", "help@localhost");

        AppConfigInfo info = call("App.Start.Config", new NetParams(), new Recorder<AppConfigInfo>() {
        }, null).data;

        assertNotNull(events.toString(), info);
        assertEquals(200, info.getRet());
        assertEquals(5, info.getData().getMulti_open_num());
        assertEquals("help@localhost", info.getData().getService_email());
    }

    @Test
    public void missingUserIdIsLoginRequiredOnScreenAndAnErrorWithout() {
        call("App.User.Info", new NetParams(), new Recorder<UserModel>() {
        }, screen);
        call("App.User.Info", new NetParams(), new Recorder<UserModel>() {
        }, null);

        assertEquals("[showLoginRequired App.User.Info, onError 400 缺少必要参数userid]", events.toString());
    }

    @Test
    public void otherBadRequestIsARequestError() {
        call("App.Ad.Hit", new NetParams(), new Recorder<StatusInfo>() {
        }, screen);

        assertEquals("[showRequestError 400 缺少必要参数action_id]", events.toString());
    }

    @Test
    public void unknownTokenIsLoginRequired() {
        NetParams params = new NetParams("userid", "10001");
        params.put("token", "forged");
        call("App.User.Info", params, new Recorder<UserModel>() {
        }, screen);

        assertEquals("[showLoginRequired App.User.Info]", events.toString());
    }

    @Test
    public void refusedByStateIsShownThenCleared() {
        UserModel user = call("App.User.OauthLogin", new NetParams("id_token", "phone:+15550001111"), new Recorder<UserModel>() {
        }, null).data;
        NetParams params = new NetParams("userid", user.data.getId());
        params.put("token", user.data.getToken());
        params.put("coin", "1");

        Recorder<StatusInfo> withdraw = call("App.Withdraw.Apply", params, new Recorder<StatusInfo>() {
        }, screen);

        assertNull(withdraw.data);
        assertEquals("[showRequestError 406 请先绑定提现账号, clearMessage]", events.toString());
    }

    @Test
    public void undecodableBodyIsADataError() {
        Recorder<StatusInfo> response = new Recorder<StatusInfo>() {
        };
        helper.post(server.getBaseUrl() + "feedback", new NetParams(), response, null);
        awaitReply(response, 0);

        assertEquals("[onError 0 " + RuntimeEnvironment.getApplication().getString(com.ellano.duokai_box.R.string.data_exception) + "]", events.toString());
    }
}
