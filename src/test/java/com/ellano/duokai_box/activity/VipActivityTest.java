package com.ellano.duokai_box.activity;

import static com.ellano.duokai_box.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.TestBackend;
import com.ellano.duokai_box.activity.fragment.HomePageFragment;
import com.ellano.duokai_box.activity.fragment.MineFragment;
import com.ellano.duokai_box.beans.GoogsInfo;
import com.ellano.duokai_box.beans.database.UserViewModel;
import com.ellano.duokai_box.tools.ToolsApp;
import com.ellano.duokai_box.utils.SharePreferencesUtils;
import com.solbebex.util.GooglePayUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.Collections;

import stubs.backend.BackendServer;

/**
 * Signed in, the VIP screen lists the server's goods; buying creates a server order, the store
 * can't be reached and the user stays non-VIP; a purchase the test hands to the billing listener is
 * refused by the server until the store records its token as paid, then verified and makes the user
 * VIP, and the home screen's ads go.
 */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void goodsListedBuyLeavesUnpaidAndAVerifiedPurchaseMakesVip() throws Exception {
        BackendServer.User user = backend.signIn("+15550003333");

        SharePreferencesUtils.getInstance().putBoolean("is_agree", true);
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ToolsApp.await(() -> shadowOf(enter).peekNextStartedActivity() != null);
        MainTabActivity main = next(enter, MainTabActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        int mineTab = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(mineTab);
        shadowOf(Looper.getMainLooper()).idle();
        View homeAds = ((HomePageFragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.llBannerBottom);
        assertEquals(View.VISIBLE, homeAds.getVisibility());
        MineFragment mine = (MineFragment) pager.getAdapter().instantiateItem(pager, mineTab);
        mine.getView().findViewById(R.id.rl_vip).performClick();
        VipActivity vip = next(main, VipActivity.class);

        // The goods the server holds.
        RecyclerView list = vip.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == backend.server.goods.size());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < backend.server.goods.size(); i++) {
            assertEquals(backend.server.goods.get(i).get("title"), ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }

        // The store can't be reached: no product details arrive and a tap on pay is ignored.
        vip.getBinding().pay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.server.orders.isEmpty());

        // With the store's product details for the selected goods, buy creates the order; the
        // billing flow reports the store unavailable, the order is reported failed, the user unpaid.
        GoogsInfo month = vip.getSelectedGoods();
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        month.setSkuDetails(details.newInstance("{\"productId\":\"vip_month\",\"type\":\"inapp\",\"title\":\"Month\","
                + "\"name\":\"Month\",\"description\":\"\",\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":9990000,"
                + "\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$9.99\"}}"));
        vip.getBinding().pay.performClick();
        await(() -> !backend.server.orders.isEmpty() && "failed".equals(backend.server.orders.values().iterator().next().status));
        BackendServer.Order order = backend.server.orders.values().iterator().next();
        assertEquals(user.id, order.user_id);
        assertEquals(backend.server.goods.get(0).get("id"), order.goods_id);
        assertEquals(0, user.vip_expires_time);
        assertFalse(UserViewModel.isVip());

        // The test's own purchase for that order: stored, but the store can't consume it, so it
        // isn't delivered; once consumed (the store's part), the server refuses it while the store has
        // no record of it as paid, and verifies it once it has: the user is VIP.
        GooglePayUtils pay = (GooglePayUtils) MyApplication.getGooglePay();
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.ellano.duokai_box\","
                + "\"productId\":\"vip_month\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok-1\","
                + "\"obfuscatedAccountId\":\"" + user.id + "\",\"obfuscatedProfileId\":\"" + order.order_no + "\","
                + "\"quantity\":1,\"acknowledged\":false}", "");
        pay.getPurchasesUpdatedListener().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", order.status);
        assertFalse(UserViewModel.isVip());

        pay.getOrderRepository().markConsumed("tok-1");
        pay.restorePurchases();
        await(() -> ShadowLog.getLogsForTag("IResponse").stream().anyMatch(l -> l.msg.contains("支付凭证未付款")));
        assertEquals("failed", order.status);
        assertFalse(UserViewModel.isVip());

        backend.server.paidTokens.add("tok-1");
        pay.restorePurchases();
        await(UserViewModel::isVip);
        assertEquals("paid", order.status);
        assertEquals("tok-1", order.purchase_token);
        assertTrue(user.vip_expires_time > System.currentTimeMillis() / 1000 + 29 * 86400L);
        // The home screen's ads follow.
        assertEquals(View.GONE, homeAds.getVisibility());
    }
}
