package com.ellano.duokai_box.beans;

import java.util.List;

/**
 * Reply of App.Withdraw.Detail: one page of the user's withdrawals and the total count.
 */
public class GetWithdrawDetailInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private List<ListsBean> lists;

        public int getCount() {
            return count;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            private String time;
            private String money;

            public String getTime() {
                return time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
