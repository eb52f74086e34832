package com.ellano.duokai_box.beans;

import com.ellano.duokai_box.utils.AppUtil;

/**
 * Reply of App.Version.StartUpdate: the newest version and how to get it.
 */
public class CheckUpdateInfo extends StatusInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int version_code;
        private String update_msg;
        /**
         * 0 market, 1 download, 2 browser (AppUpdateUtil.UPDATE_TYPE_*).
         */
        private int update_type;
        private String download_url;
        private String update_package_name;
        private boolean coerciveness;

        /**
         * True when the server's version is newer than this build.
         */
        public boolean needUpdate() {
            return version_code > AppUtil.getVersionCode();
        }

        public String getUpdate_msg() {
            return update_msg;
        }

        public int getUpdate_type() {
            return update_type;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getUpdate_package_name() {
            return update_package_name;
        }

        public boolean isCoerciveness() {
            return coerciveness;
        }

        @Override
        public String toString() {
            return "Data{version_code=" + version_code + ", update_type=" + update_type + ", download_url='" + download_url + "'}";
        }
    }

    @Override
    public String toString() {
        return "CheckUpdateInfo{data=" + data + ", ret=" + getRet() + "}";
    }
}
