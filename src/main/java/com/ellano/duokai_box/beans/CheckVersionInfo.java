package com.ellano.duokai_box.beans;

/**
 * Reply of App.Version.Check: type 0 when this build is the newest, remark describes the update.
 */
public class CheckVersionInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String remark;

        public int getType() {
            return type;
        }

        public String getRemark() {
            return remark;
        }
    }
}
