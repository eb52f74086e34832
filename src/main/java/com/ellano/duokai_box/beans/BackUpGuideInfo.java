package com.ellano.duokai_box.beans;

/**
 * Reply of App.Backup.Guide: status 1 asks for the guide, time is the guide's version.
 */
public class BackUpGuideInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private int time;

        public int getStatus() {
            return status;
        }

        public int getTime() {
            return time;
        }
    }
}
