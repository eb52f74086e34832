package com.ellano.duokai_box.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.beans.AdConfigInfo;
import com.ellano.duokai_box.beans.AppAdInfo;
import com.ellano.duokai_box.beans.AppConfigInfo;
import com.ellano.duokai_box.beans.BackUpGuideInfo;
import com.ellano.duokai_box.beans.CheckUpdateInfo;
import com.ellano.duokai_box.beans.CheckVersionInfo;
import com.ellano.duokai_box.beans.GetCoinDetailInfo;
import com.ellano.duokai_box.beans.GetRewardTaskInfo;
import com.ellano.duokai_box.beans.GetWithdrawDetailInfo;
import com.ellano.duokai_box.beans.HasGetFreeVipInfo;
import com.ellano.duokai_box.beans.HitAdInfo;
import com.ellano.duokai_box.beans.LastestVersionInfo;
import com.ellano.duokai_box.beans.LogoutInfo;
import com.ellano.duokai_box.beans.NoticeListInfo;
import com.ellano.duokai_box.beans.OrderInfo;
import com.ellano.duokai_box.beans.StatusInfo;
import com.ellano.duokai_box.beans.UidReturn;
import com.ellano.duokai_box.beans.UserModel;
import com.ellano.duokai_box.beans.VerifyOrderInfo;
import com.ellano.duokai_box.beans.VipInfo;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.utils.AppUtil;

/**
 * Every server call of the app. Each posts its service (e.g. App.Start.Config) to the base URL
 * through one VolleyHelper, with the version code and, when signed in, the user's id and token.
 * Calls made for a signed-in user from a screen report login-required to that screen.
 */
public class NetHelper {
    private static final String TAG = "NetHelper";

    private static VolleyHelper volleyHelper;

    private static synchronized VolleyHelper getVolleyHelper(Context context) {
        if (volleyHelper == null) {
            volleyHelper = new VolleyHelper(context.getApplicationContext());
        }
        return volleyHelper;
    }

    private static NetParams params() {
        NetParams params = new NetParams();
        params.put("version_code", String.valueOf(AppUtil.getVersionCode()));
        UserViewModel user = UserViewModel.getInstance();
        if (user.isLogin()) {
            params.put("userid", user.getUserId());
            params.put("token", user.getToken());
        }
        return params;
    }

    private static <T> void post(Context context, String service, NetParams params, IResponse<T> response, UiNetwork network) {
        // The service also rides in the params, so a login-required reply names it.
        params.put("service", service);
        getVolleyHelper(context).postService(RequestUtil.getBaseUrl(), new NetParams("service", service), params, response, network);
    }

    private static <T> void post(String service, NetParams params, IResponse<T> response) {
        post(MyApplication.getAppContext(), service, params, response, null);
    }

    /**
     * For calls that need a signed-in user: replies go to the response, and a login-required reply
     * opens the login screen.
     */
    private static <T> void postForUser(Context context, String service, NetParams params, IResponse<T> response) {
        post(context, service, params, response, new ScreenNetwork(context, response));
    }

    public static void getAppConfig(IResponse<AppConfigInfo> response) {
        post("App.Start.Config", params(), response);
    }

    public static void getGuestUid(IResponse<UidReturn> response) {
        post("App.Start.Guest", params(), response);
    }

    public static void validateUser(Context context, IResponse<LogoutInfo> response) {
        postForUser(context, "App.User.Validate", params(), response);
    }

    /**
     * Fetches the signed-in user from the server and stores it; observers of UserViewModel redraw.
     */
    public static void refreshUserInfo() {
        if (!UserViewModel.getInstance().isLogin()) {
            return;
        }
        post("App.User.Info", params(), new IResponse<UserModel>() {
            @Override
            public void onData(UserModel data) {
                UserViewModel.getInstance().saveUserInfo(data.data);
            }
        });
    }

    public static void oauthLogin(Context context, String idToken, IResponse<UserModel> response) {
        NetParams params = params();
        params.put("id_token", idToken);
        post(context, "App.User.OauthLogin", params, response, null);
    }

    public static void lockUser(Context context, IResponse<HasGetFreeVipInfo> response) {
        postForUser(context, "App.User.Lock", params(), response);
    }

    public static void editNickname(Context context, String nickname, IResponse<StatusInfo> response) {
        NetParams params = params();
        params.put("nickname", nickname);
        postForUser(context, "App.User.EditNickname", params, response);
    }

    public static void setPassword(Context context, String oldPassword, String newPassword, IResponse<StatusInfo> response) {
        NetParams params = params();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        postForUser(context, "App.User.SetPassword", params, response);
    }

    public static void listNotices(Context context, IResponse<NoticeListInfo> response) {
        post(context, "App.Notice.List", params(), response, null);
    }

    public static void inputNoticeSpid(Context context, String user, int spid, IResponse<String> response) {
        NetParams params = params();
        params.put("user", user);
        params.put("spid", String.valueOf(spid));
        post(context, "App.Notice.InputSpid", params, response, null);
    }

    public static void getStartUpdate(IResponse<CheckUpdateInfo> response) {
        post("App.Version.StartUpdate", params(), response);
    }

    public static void checkManualUpdate(Context context, IResponse<CheckVersionInfo> response) {
        post(context, "App.Version.Check", params(), response, null);
    }

    public static void getLatestVersion(Context context, IResponse<LastestVersionInfo> response) {
        post(context, "App.Version.Latest", params(), response, null);
    }

    public static void getGoods(Context context, IResponse<VipInfo> response) {
        post(context, "App.Goods.List", params(), response, null);
    }

    public static void createOrder(Context context, String goodsId, IResponse<OrderInfo> response) {
        NetParams params = params();
        params.put("goods_id", goodsId);
        postForUser(context, "App.Order.Create", params, response);
    }

    public static void verifyOrder(String orderNo, String productId, String purchaseToken, IResponse<VerifyOrderInfo> response) {
        NetParams params = params();
        params.put("order_no", orderNo);
        params.put("product_id", productId);
        params.put("purchase_token", purchaseToken);
        post("App.Order.Verify", params, response);
    }

    public static void reportPayError(String orderNo, int code, String message) {
        NetParams params = params();
        params.put("order_no", orderNo);
        params.put("code", String.valueOf(code));
        params.put("message", message);
        post("App.Order.PayError", params, new IResponse<StatusInfo>() {
        });
    }

    public static void getCoinDetail(Context context, int page, int pageSize, IResponse<GetCoinDetailInfo> response) {
        NetParams params = params();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        postForUser(context, "App.Coin.Detail", params, response);
    }

    public static void withdraw(Context context, int coin, IResponse<GetRewardTaskInfo> response) {
        NetParams params = params();
        params.put("coin", String.valueOf(coin));
        postForUser(context, "App.Withdraw.Apply", params, response);
    }

    public static void getWithdrawDetail(Context context, int page, int pageSize, IResponse<GetWithdrawDetailInfo> response) {
        NetParams params = params();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        postForUser(context, "App.Withdraw.Detail", params, response);
    }

    public static void bindPayAccount(Context context, String account, IResponse<GetRewardTaskInfo> response) {
        NetParams params = params();
        params.put("account", account);
        postForUser(context, "App.Withdraw.BindAccount", params, response);
    }

    public static void getAdConfig(Context context, IResponse<AdConfigInfo> response) {
        post(context, "App.Ad.Config", params(), response, null);
    }

    public static void hitAd(Context context, String actionId, IResponse<HitAdInfo> response) {
        NetParams params = params();
        params.put("action_id", actionId);
        post(context, "App.Ad.Hit", params, response, null);
    }

    public static void getAppAdList(Context context, IResponse<AppAdInfo> response) {
        post(context, "App.Ad.List", params(), response, null);
    }

    public static void getBackUpGuide(Context context, IResponse<BackUpGuideInfo> response) {
        post(context, "App.Backup.Guide", params(), response, null);
    }

    /**
     * The UiNetwork of a screen's call: errors reach the response as onError, login-required opens
     * the login screen.
     */
    static class ScreenNetwork implements UiNetwork {
        private final Context context;
        private final IResponse<?> response;

        ScreenNetwork(Context context, IResponse<?> response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void showContent() {
        }

        @Override
        public void showEmpty() {
        }

        @Override
        public void showNetworkError() {
            response.onError(-1, "");
        }

        @Override
        public void showRequestError(int code, String msg) {
            response.onError(code, msg);
        }

        @Override
        public void showLoginRequired(String service) {
            Log.i(TAG, "showLoginRequired: " + service);
            Intent intent = new Intent().setClassName(context, "com.ellano.duokai_box.activity.LoginActivity");
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void clearMessage() {
        }
    }
}
