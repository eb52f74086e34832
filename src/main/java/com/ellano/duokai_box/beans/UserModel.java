/*
 * Status response whose data is a UserInfo; toString prints data, ret and msg for debugging.
 */
package com.ellano.duokai_box.beans;

public class UserModel extends StatusInfo {
    public UserInfo data;

    @Override
    public String toString() {
        return "UserModel{" +
                "data=" + data +
                "ret=" + getRet()+
                ", msg='" + getMsg() + '\'' +
                '}';
    }
}
