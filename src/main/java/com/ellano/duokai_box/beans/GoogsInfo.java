package com.ellano.duokai_box.beans;

import com.android.billingclient.api.ProductDetails;

/**
 * One VIP item of App.Goods.List. skuDetails and select are the client's own (Play details,
 * selection).
 */
public class GoogsInfo {
    private String id;
    private String title;
    private String price;
    private int days;
    private String google_product_id;
    private transient boolean select;
    private transient ProductDetails skuDetails;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getGoogle_product_id() {
        return google_product_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ProductDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(ProductDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    @Override
    public String toString() {
        return "GoogsInfo{id='" + id + "', title='" + title + "', price='" + price + "', days=" + days +
                ", google_product_id='" + google_product_id + "', select=" + select + "}";
    }
}
