/*
 * Drives Google Play in-app purchases and hands each resulting order to the host app for
 * verification. startConnection must run first: it builds the BillingClient. Purchase updates and
 * restored purchases both flow into handlePurchase, which stores an order, consumes the purchase
 * and passes the order to GooglePlayListener.onVerifyOrder through deliverOrder. The host answers
 * through verifyOrderListener, which drops the order number from pendingOrderNos and marks the
 * token verified. A successful connection triggers restorePurchases, which replays owned purchases
 * and stored orders.
 */
package com.solbebex.util

import android.app.Activity
import android.app.Application
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.solbebex.util.db.AppDatabase
import com.solbebex.util.db.Order
import com.solbebex.util.db.OrderRepository
import com.solbebex.util.db.VerifyOrderListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

private const val TAG = "GooglePayUtils";
private const val ORDER_NO_LIST_KEY = "orderNoList";

class GooglePayUtils(val application: Application, val googlePlayListener: GooglePlayListener) : GooglePay {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope,
     * which is handed to the database.
     */
    val coroutineScope = CoroutineScope(SupervisorJob())
    /**
     * Built lazily, only when orderRepository is first touched.
     */
    val database by lazy { AppDatabase.getInstance(application, coroutineScope) }

    val orderRepository by lazy { OrderRepository(database.orderDao()) }
    /**
     * Assigned only in startConnection; any billing call made before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
    var connectionRetryCount = 0
    val maxRetryCount = 3
    /**
     * mutableSetOf keeps insertion order, so iterating yields the oldest order number still
     * pending, and adding the same number twice stores it once.
     */
    var pendingOrderNos = mutableSetOf<String>()
    val verifyOrderListener = object : VerifyOrderListener {
        override fun onOrderVerified(order: Order) {
            Log.d(TAG, "verify order succeed: $order")
            removePendingOrder(order.orderNo)
            orderRepository.markVerified(order.purchaseToken)
        }
    }
    val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }

    private fun startBillingConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.e(TAG, " onBillingSetupFinished:${billingResult.responseCode} ")
                // The counter resets only after a successful setup, so later disconnects get a
                // fresh set of retries.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    restorePurchases()
                    connectionRetryCount = 0
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e(TAG, " onBillingServiceDisconnected  ")
                // The pre-increment counts this disconnect first. Starting from 0, the first and
                // second disconnects reconnect because 1 and 2 are below 3; the third reaches 3
                // and stops retrying.
                if (++connectionRetryCount < maxRetryCount) startBillingConnection()

            }
        })
    }

    private fun handlePurchase(purchase: Purchase) {
        // The order is recorded before consuming, so it exists in the repository whatever the
        // consume result.
        val order = orderRepository.createOrder(purchase)
        Log.e(TAG, " handlePurchase productId: $order")
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
            ConsumeResponseListener { billingResult: BillingResult, str: String ->
                Log.e(TAG, " billingResult.responseCode: ${billingResult.responseCode}")
                Log.e(TAG, " billingResult.debugMessage: ${billingResult.debugMessage}")
                Log.e(TAG, " str: $str")
                // Consuming lets the same in-app product be bought again, and the order is sent
                // for verification only after the consume succeeds.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, " Consumption successful. Delivering entitlement. $str")
                    orderRepository.markConsumed(purchase.purchaseToken)
                    deliverOrder(order)
                } else {
                    orderRepository.markFailed(purchase.purchaseToken)
                    Log.e(TAG, " Error while consuming: ${billingResult.debugMessage}")
                }
            })
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.e(TAG, " onPurchasesUpdated: billingResult $billingResult purchases $purchases")
        Log.e(TAG, "  responseCode ${billingResult.responseCode} ")
        Log.e(TAG, "  debugMessage ${billingResult.debugMessage} ")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            // Picks the earliest-added pending order number to attach to the error, or an empty
            // string when none is pending.
            val pendingOrderNo = pendingOrderNos.iterator().let { if (it.hasNext()) it.next() else "" }
            googlePlayListener.onPurchaseError(pendingOrderNo, billingResult.responseCode, billingResult.debugMessage)
            removePendingOrder(pendingOrderNo)
        }
    }

    private fun onPurchasesResponse(billingResult: BillingResult, purchasesResult: MutableList<Purchase>) {
        // Results that are not OK are ignored; only purchases in the PURCHASED state are handled
        // here.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        for (purchase in purchasesResult) {
            if (purchase == null) continue
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                handlePurchase(purchase)
            }
        }
    }

    override fun launchPurchase(activity: Activity, skuDetails: ProductDetails, account: String, orderNo: String) {
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build())
        ).setObfuscatedAccountId(account).setObfuscatedProfileId(orderNo).build()
        val billingResult = billingClient.launchBillingFlow(activity, params)
        Log.i(TAG, "googlePlay code: ${billingResult.responseCode}")
        // Recording the number lets a later failed onPurchasesUpdated report the error against
        // this order.
        addPendingOrder(orderNo)
    }

    override fun queryProductDetails(skuList: List<String>, listener: ProductDetailsResponseListener) {
        val products = ArrayList<QueryProductDetailsParams.Product>()
        skuList.forEach {
            // Every id is queried as an INAPP product, and the results arrive asynchronously at
            // the caller's listener.
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.INAPP).build())
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener)
    }

    override fun restorePurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), PurchasesResponseListener { billingResult, purchases ->
            onPurchasesResponse(billingResult, purchases)
        })
        // Runs right after starting the async query, without waiting for it, and re-sends every
        // order the repository returns for verification.
        val orders = orderRepository.getAllOrders()
        orders.forEach { deliverOrder(it) }
    }

    override fun startConnection() {
        // The listener set here receives the outcome of each flow started by launchPurchase.
        billingClient = BillingClient.newBuilder(application).setListener(purchasesUpdatedListener).enablePendingPurchases().build()
        startBillingConnection()
    }

    fun addPendingOrder(orderNo: String) {
        pendingOrderNos.add(orderNo)
    }

    fun removePendingOrder(orderNo: String) {
        pendingOrderNos.remove(orderNo)
    }

    /**
     * Verification is left to the host, which reports success through verifyOrderListener.
     */
    fun deliverOrder(order: Order) {
        googlePlayListener.onVerifyOrder(order, verifyOrderListener)
    }

}
