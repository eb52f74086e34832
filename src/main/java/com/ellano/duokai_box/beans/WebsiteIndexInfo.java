/*
 * Status response whose data holds two int flags, show and showconfig, and a url string, matching
 * the sample payload.
 */
package com.ellano.duokai_box.beans;

public class WebsiteIndexInfo extends StatusInfo {


    /**
     * data : {"show":0,"showconfig":1,"url":"https://www.baidu.com"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * show : 0
         * showconfig : 1
         * url : https://www.baidu.com
         */

        private int show;
        /**
         * Like show, an int that reads 0 until set.
         */
        private int showconfig;
        private String url;

        /**
         * Returns 0 when the value was never set, so an absent flag reads the same as an explicit
         * 0.
         */
        public int getShow() {
            return show;
        }

        public int getShowconfig() {
            return showconfig;
        }

        public String getUrl() {
            return url;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public void setShowconfig(int showconfig) {
            this.showconfig = showconfig;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
