package com.solbebex.util.db

/**
 * A purchase stored on this phone until the server has verified it. state: created, consumed,
 * failed or verified.
 */
data class Order(
    val orderNo: String,
    val productId: String,
    val purchaseToken: String,
    val state: String
) {
    fun getOrderNoValue(): String = orderNo

    fun getProductIdValue(): String = productId

    fun getPurchaseTokenValue(): String = purchaseToken

    companion object {
        const val STATE_CREATED = "created"
        const val STATE_CONSUMED = "consumed"
        const val STATE_FAILED = "failed"
        const val STATE_VERIFIED = "verified"
    }
}
