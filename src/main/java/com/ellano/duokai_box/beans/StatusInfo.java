package com.ellano.duokai_box.beans;

/**
 * The envelope of every server reply: ret 200 is success, 400/401/406 are the errors the client
 * handles, msg explains.
 */
public class StatusInfo {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "StatusInfo{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                '}';
    }
}
