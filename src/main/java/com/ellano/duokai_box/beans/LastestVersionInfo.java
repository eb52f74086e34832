package com.ellano.duokai_box.beans;

/**
 * Reply of App.Version.Latest: type 0 none, 1 optional, 2 forced update; duration is the number
 * of seconds between two prompts, url the newest APK.
 */
public class LastestVersionInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private long duration;
        private String remark;
        private String url;

        public int getType() {
            return type;
        }

        public long getDuration() {
            return duration;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Where the newest APK is downloaded from.
         */
        public String getUrl() {
            return url;
        }
    }
}
