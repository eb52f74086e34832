/*
 * Shows purchasable VIP goods in a three-column grid and starts a Google Play purchase for the
 * chosen item. Goods come from the backend first, and the first one is preselected with its price
 * shown. Their product IDs are then queried in Play Billing, and each returned ProductDetails is
 * attached to the goods entry with the same ID. Pay proceeds only for goods that have details
 * attached. It creates a backend order and launches the purchase with that order's user ID and
 * order number. The observer compares each user update with the VIP expiry captured at startup,
 * and a later expiry shows a toast.
 */
package com.ellano.duokai_box.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.ellano.duokai_box.MyApplication
import com.ellano.duokai_box.R
import com.ellano.duokai_box.backup.BaseAdapter
import com.ellano.duokai_box.backup.OnItemClickListner
import com.ellano.duokai_box.base.BaseActivity
import com.ellano.duokai_box.beans.GoogsInfo
import com.ellano.duokai_box.beans.OrderInfo
import com.ellano.duokai_box.beans.UserInfo
import com.ellano.duokai_box.beans.VipInfo
import com.ellano.duokai_box.beans.database.UserViewModel
import com.ellano.duokai_box.databinding.ActivityVipBinding
import com.ellano.duokai_box.network.IResponse
import com.ellano.duokai_box.network.NetHelper

class VipActivity : BaseActivity() {

    companion object {
        private const val TAG: String = "VipActivity"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VipActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Snapshot taken in initListeners and later used as the baseline for the expiry comparison.
     */
    var userInfo: UserInfo? = null
    lateinit var binding: ActivityVipBinding
    var selectedGoods: GoogsInfo? = null
    /**
     * Built empty at construction; loadVipItems fills it.
     */
    val adapter = BaseAdapter<GoogsInfo>(this, mutableListOf(), R.layout.item_vip)
    val itemClickListner: OnItemClickListner<GoogsInfo> = object : OnItemClickListner<GoogsInfo> {
        override fun onItemClick(v: View, data: GoogsInfo, position: Int) {
            for (info in adapter.getItems()) {
                // Marks only the tapped entry as selected and clears the rest, so tapping the
                // third item deselects the first.
                info.setSelect(info == data)
            }
            adapter.notifyDataSetChanged()
            binding.payNum.setText("$" + data.getPrice())
            selectedGoods = data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<ActivityVipBinding?>(
            this,
            R.layout.activity_vip
        ) as ActivityVipBinding

        initViews()
        loadVipItems()
        initListeners()
    }

    ////// views /////////////////


    private fun initViews() {
        findViewById<TextView>(R.id.itemTopTitle)?.setText(R.string.vip_huiyuan)
        findViewById<View>(R.id.itemTopBack)?.setOnClickListener {
            finish()
        }
        binding.recyclerView.setLayoutManager(GridLayoutManager(this, 3))
        binding.recyclerView.setAdapter(adapter)
    }

    ////// mvc /////////////////

    private fun loadVipItems() {

        NetHelper.getGoods(this, object : IResponse<VipInfo>(this) {
            override fun onData(data: VipInfo?) {
                // A null body or an empty item list leaves the grid empty and nothing selected, so
                // pay does nothing.
                if (data == null) return
                val vipItems = data.getData()?.items
                if (vipItems.isNullOrEmpty()) return
                val ids = ArrayList<String>()
                for (it in vipItems) {
                    ids.add(it.getGoogle_product_id())
                }
                // Preselects the first item so pay has a target before any tap.
                val defaultSelect = vipItems[0]
                binding.payNum.setText("$" + defaultSelect.getPrice())
                selectedGoods = defaultSelect
                selectedGoods?.setSelect(true)
                adapter.setItems(vipItems)
                // Runs after setItems, because onProductDetailsResult matches details against
                // adapter.getItems().
                queryProductDetails(ids)
            }
        })
    }

    private fun createOrder(goods: GoogsInfo) {
        // The backend order comes first; its user ID and order number are passed into the billing
        // flow.
        NetHelper.createOrder(this, goods.getId(), object : IResponse<OrderInfo>(this) {
            override fun onData(data: OrderInfo?) {
                Log.e(TAG, "createOrder: " + goods.toString())
                data?.let { body ->
                    body.getData()?.let {
                        MyApplication.getGooglePay().launchPurchase(
                            this@VipActivity,
                            goods.getSkuDetails()!!,
                            it.user_id,
                            it.order_no
                        )
                    }
                }
            }
        })
    }

    ////// google pay /////////////////

    private  fun queryProductDetails(skuList: List<String>) {
        // The method reference receives the billing result and the list of details.
        MyApplication.getGooglePay().queryProductDetails(skuList, ::onProductDetailsResult)
    }

    /**
     * Matches every detail against every goods entry by product ID; goods with no match keep null
     * details, so with IDs a, b and c and details for only a and c, item b cannot be paid.
     */
    private  fun onProductDetailsResult(billingResult: BillingResult, skuDetailsList: MutableList<ProductDetails>) {
        Log.i(TAG, "googlePlay billingResult: $billingResult ")
        Log.i(TAG, "googlePlay skuDetailsList: $skuDetailsList")
        val goodsList = adapter.getItems()
        if (skuDetailsList.isNotEmpty()) {
            for (detail in skuDetailsList) {
                Log.e(TAG, "queryProductList detail: $detail")
                for (goods in goodsList) {
                    if (goods.getGoogle_product_id() == detail.productId) {
                        goods.setSkuDetails(detail)
                        Log.i(TAG, "queryProductList: $goods")
                    }
                }
            }
        }
    }

    ////// listener /////////////////
    fun initListeners() {
        adapter.setOnItemClickListener(itemClickListner)
        binding.pay.setOnClickListener {
            // Does nothing when no item is selected or its details have not arrived yet.
            selectedGoods?.let {
                if (it.getSkuDetails() != null) {
                    createOrder(it)
                }
            }
        }
        // Can be null when no user info is held yet, and then the observer below never shows the
        // toast.
        userInfo = UserViewModel.getInstance().getUserInfo().getValue()
        UserViewModel.getInstance().observe(this) { it: UserInfo ->
            userInfo?.let { userInfo ->
                if (userInfo.getVip_expires_time() < it.getVip_expires_time()) {
                    showToast("充值成功")
                }
            }
        }
    }

}
