package com.ellano.duokai_box;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellano.duokai_box.beans.UserModel;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.network.IResponse;
import com.ellano.duokai_box.network.NetHelper;
import com.ellano.duokai_box.network.RequestUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The backend stand-in on a free loopback port for each test, found by the app through
 * RequestUtil.BASE_URL_PROPERTY.
 */
public class TestBackend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(0).start();
        System.setProperty(RequestUtil.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(RequestUtil.BASE_URL_PROPERTY);
        server.stop();
    }

    /**
     * Signs in with the sign-in stand-in's id token for this number and stores the user, as the phone
     * screen does; returns the server's user.
     */
    public BackendServer.User signIn(String phone) {
        UserModel[] signedIn = new UserModel[1];
        NetHelper.oauthLogin(RuntimeEnvironment.getApplication(), "phone:" + phone, new IResponse<UserModel>() {
            @Override
            public void onData(UserModel data) {
                UserViewModel.getInstance().saveUserInfo(data.data);
                signedIn[0] = data;
            }
        });
        await(() -> signedIn[0] != null);
        return server.users.get(UserViewModel.getInstance().getUserId());
    }

    /**
     * Volley and the app's background threads deliver on the main looper: idles it until the
     * condition holds, failing after 30 s.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", held);
    }
}
