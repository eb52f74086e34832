package com.ellano.duokai_box.beans;

import java.io.Serializable;

/**
 * The user's coins and payout account, handed to TiXianActivity as the coin_info extra.
 */
public class GetCoinInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String coin;
        private String money;
        private String tips;
        private int hasaccount;
        private String payaccount;

        public String getCoin() {
            return coin;
        }

        public String getMoney() {
            return money;
        }

        public String getTips() {
            return tips;
        }

        public int getHasaccount() {
            return hasaccount;
        }

        public String getPayaccount() {
            return payaccount;
        }
    }
}
