package com.ellano.duokai_box.beans;

/**
 * Reply of App.User.Lock: flag 1 when the account has been locked.
 */
public class HasGetFreeVipInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int flag;

        public int getFlag() {
            return flag;
        }
    }
}
