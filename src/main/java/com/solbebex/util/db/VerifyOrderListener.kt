package com.solbebex.util.db

/**
 * Told when the server has accepted an order.
 */
interface VerifyOrderListener {
    fun onOrderVerified(order: Order)
}
