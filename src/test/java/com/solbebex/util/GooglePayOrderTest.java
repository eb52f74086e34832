package com.solbebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.solbebex.util.db.Order;
import com.solbebex.util.db.VerifyOrderListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * After the store: a purchase is stored before it is consumed; with no store to consume it
 * nothing is delivered; a consumed order is handed to the server check at the next restore and,
 * once verified, never again.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayOrderTest {

    @Test
    public void purchaseIsStoredAndVerifiedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Order> sentToServer = new ArrayList<>();
        GooglePayUtils pay = new GooglePayUtils(app, new GooglePlayListener() {
            @Override
            public void onVerifyOrder(Order order, VerifyOrderListener listener) {
                sentToServer.add(order);
                listener.onOrderVerified(order);
            }

            @Override
            public void onPurchaseError(String orderNo, int responseCode, String msg) {
            }
        });
        pay.startConnection();

        // The test's own purchase stands in for the store's answer.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.ellano.duokai_box\","
                + "\"productId\":\"vip_month\",\"purchaseToken\":\"tok-1\",\"purchaseState\":1,"
                + "\"obfuscatedProfileId\":\"ORDER-7\"}", "sig");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        pay.getPurchasesUpdatedListener().onPurchasesUpdated(ok, Collections.singletonList(purchase));

        // The store can't be reached here, so the consume fails and nothing is delivered.
        assertTrue(sentToServer.isEmpty());
        assertTrue(pay.getOrderRepository().getAllOrders().isEmpty());

        // Once consumed, the order goes to the server at the next restore, with the order number
        // given to the billing flow.
        pay.getOrderRepository().markConsumed("tok-1");
        pay.restorePurchases();
        assertEquals(1, sentToServer.size());
        assertEquals("ORDER-7", sentToServer.get(0).getOrderNoValue());
        assertEquals("vip_month", sentToServer.get(0).getProductIdValue());

        pay.restorePurchases();
        assertEquals(1, sentToServer.size());
    }
}
