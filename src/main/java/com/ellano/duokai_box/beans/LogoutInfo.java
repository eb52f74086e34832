package com.ellano.duokai_box.beans;

/**
 * Reply of App.User.Validate: flag is true while the account is valid on the server.
 */
public class LogoutInfo extends StatusInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean flag;

        public boolean isFlag() {
            return flag;
        }
    }
}
