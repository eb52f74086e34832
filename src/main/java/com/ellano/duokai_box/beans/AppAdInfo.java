package com.ellano.duokai_box.beans;

import java.util.List;

/**
 * Ad slots: each DataBeanX is one slot with its rotation time and its ads.
 */
public class AppAdInfo extends StatusInfo {
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {
        private int time;
        private List<DataBean> data;

        public int getTime() {
            return time;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String adid;
            private String title;
            private String subhead;
            private String img;
            private String link;
            private String extra;

            public String getAdid() {
                return adid;
            }

            public String getTitle() {
                return title;
            }

            public String getSubhead() {
                return subhead;
            }

            public String getImg() {
                return img;
            }

            public String getLink() {
                return link;
            }

            public String getExtra() {
                return extra;
            }
        }
    }
}
