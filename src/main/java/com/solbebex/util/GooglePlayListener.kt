/*
 * Host callbacks: verify an order and answer through the listener, or report a purchase failure.
 */
package com.solbebex.util

import com.solbebex.util.db.Order
import com.solbebex.util.db.VerifyOrderListener

interface GooglePlayListener {

    fun onVerifyOrder(order: Order, listener: VerifyOrderListener)

    fun onPurchaseError(orderNo: String, responseCode: Int, msg: String)

}
