package com.solbebex.util.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.CoroutineScope

/**
 * The purchases database (plain SQLite, "orders.db"), one per process.
 */
class AppDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    private val orderDao = OrderDao(this)

    fun orderDao(): OrderDao = orderDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE ${OrderDao.TABLE} (purchase_token TEXT PRIMARY KEY NOT NULL, " +
                    "order_no TEXT NOT NULL, product_id TEXT NOT NULL, state TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private const val DB_NAME = "orders.db"
        private const val DB_VERSION = 1

        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The scope is the caller's (the billing helper's); the store itself runs its SQL on the
         * calling thread.
         */
        fun getInstance(context: Context, scope: CoroutineScope): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: AppDatabase(context.applicationContext).also { instance = it }
            }
        }
    }
}
