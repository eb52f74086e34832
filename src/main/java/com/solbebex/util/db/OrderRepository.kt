package com.solbebex.util.db

import com.android.billingclient.api.Purchase

/**
 * What the billing helper keeps about purchases: each one is stored before it is consumed, then
 * marked consumed (or failed), and verified once the server accepts it.
 */
class OrderRepository(private val orderDao: OrderDao) {

    /**
     * The order number is the one given to the billing flow as the obfuscated profile id.
     */
    fun createOrder(purchase: Purchase): Order {
        val order = Order(
            purchase.accountIdentifiers?.obfuscatedProfileId ?: "",
            purchase.products.firstOrNull() ?: "",
            purchase.purchaseToken,
            Order.STATE_CREATED
        )
        orderDao.insert(order)
        return order
    }

    fun markConsumed(purchaseToken: String) {
        orderDao.updateState(purchaseToken, Order.STATE_CONSUMED)
    }

    fun markFailed(purchaseToken: String) {
        orderDao.updateState(purchaseToken, Order.STATE_FAILED)
    }

    fun markVerified(purchaseToken: String) {
        orderDao.updateState(purchaseToken, Order.STATE_VERIFIED)
    }

    /**
     * The orders still waiting for the server: consumed (paid and delivered by the store) and
     * not yet verified. Orders whose consume did not succeed come back through the store's
     * purchase query instead.
     */
    fun getAllOrders(): List<Order> = orderDao.findByState(Order.STATE_CONSUMED)
}
