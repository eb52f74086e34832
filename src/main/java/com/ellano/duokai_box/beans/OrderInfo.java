package com.ellano.duokai_box.beans;

/**
 * Reply of App.Order.Create: the order number and the account it is paid for.
 */
public class OrderInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String order_no;
        public String user_id;
    }
}
