package com.ellano.duokai_box.beans;

import java.util.List;

/**
 * Reply of App.Coin.Detail: one page of the user's coin records and the total count.
 */
public class GetCoinDetailInfo extends StatusInfo {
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
            private String info;
            private String time;
            private int coin;

            public String getInfo() {
                return info;
            }

            public String getTime() {
                return time;
            }

            public int getCoin() {
                return coin;
            }
        }
    }
}
