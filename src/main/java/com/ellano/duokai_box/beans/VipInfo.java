package com.ellano.duokai_box.beans;

import java.util.List;

/**
 * Reply of App.Goods.List.
 */
public class VipInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GoogsInfo> items;

        public List<GoogsInfo> getItems() {
            return items;
        }
    }
}
