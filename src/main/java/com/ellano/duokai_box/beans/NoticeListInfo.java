package com.ellano.duokai_box.beans;

import java.util.List;

/**
 * Reply of App.Notice.List: the notices and the highest notice id.
 */
public class NoticeListInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int maxId;
        private List<ListBean> list;

        public int getMaxId() {
            return maxId;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String conent;
            private String inputtime;

            public String getConent() {
                return conent;
            }

            public String getInputtime() {
                return inputtime;
            }
        }
    }
}
