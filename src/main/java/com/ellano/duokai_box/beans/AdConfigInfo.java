package com.ellano.duokai_box.beans;

/**
 * Reply of App.Ad.Config: whether the shortcut ad is on and the time it is measured from.
 */
public class AdConfigInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isOpenLocation;
        private int time;

        public int getIsOpenLocation() {
            return isOpenLocation;
        }

        public int getTime() {
            return time;
        }
    }
}
