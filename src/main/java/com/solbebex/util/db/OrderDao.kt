package com.solbebex.util.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The orders table; every value goes in as a parameter.
 */
class OrderDao(private val helper: SQLiteOpenHelper) {

    fun insert(order: Order) {
        val values = ContentValues().apply {
            put("purchase_token", order.purchaseToken)
            put("order_no", order.orderNo)
            put("product_id", order.productId)
            put("state", order.state)
        }
        helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun updateState(purchaseToken: String, state: String) {
        val values = ContentValues().apply { put("state", state) }
        helper.writableDatabase.update(TABLE, values, "purchase_token = ?", arrayOf(purchaseToken))
    }

    fun findByState(state: String): List<Order> {
        val orders = ArrayList<Order>()
        helper.readableDatabase.query(
            TABLE, arrayOf("order_no", "product_id", "purchase_token", "state"),
            "state = ?", arrayOf(state), null, null, "rowid"
        ).use { c ->
            while (c.moveToNext()) {
                orders.add(Order(c.getString(0), c.getString(1), c.getString(2), c.getString(3)))
            }
        }
        return orders
    }

    fun find(purchaseToken: String): Order? {
        helper.readableDatabase.query(
            TABLE, arrayOf("order_no", "product_id", "purchase_token", "state"),
            "purchase_token = ?", arrayOf(purchaseToken), null, null, null
        ).use { c ->
            return if (c.moveToFirst()) Order(c.getString(0), c.getString(1), c.getString(2), c.getString(3)) else null
        }
    }

    companion object {
        const val TABLE = "orders"
    }
}
