package com.ellano.duokai_box.beans;

import android.text.TextUtils;

/**
 * The signed-in user as the server holds it. An empty UserInfo is the signed-out state.
 */
public class UserInfo {
    private String id;
    private String token;
    private String user_name;
    private String avatar;
    /**
     * End of VIP in seconds since the epoch; 0 when never VIP.
     */
    private long vip_expires_time;
    private String vip_expires_text;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(token);
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getVip_expires_time() {
        return vip_expires_time;
    }

    public String getVip_expires_text() {
        return vip_expires_text;
    }

    /**
     * VIP while the expiry lies ahead of the device clock.
     */
    public boolean isVip() {
        return vip_expires_time * 1000 > System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", vip_expires_time=" + vip_expires_time +
                '}';
    }
}
