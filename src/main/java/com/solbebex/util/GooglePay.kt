/*
 * Billing operations: opening a connection, querying product details, launching a purchase tagged
 * with an account and order number, and restoring purchases.
 */
package com.solbebex.util

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

interface GooglePay {

    fun startConnection()
    fun queryProductDetails(skuList: List<String>, listener: ProductDetailsResponseListener)
    fun launchPurchase(activity: Activity, skuDetails: ProductDetails, account: String, orderNo: String)
    fun restorePurchases()
}
