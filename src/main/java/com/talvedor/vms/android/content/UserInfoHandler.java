package com.talvedor.vms.android.content;

import android.util.Log;

import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefConstructor;

/**
 * Mirror of the hidden android.content.pm.UserInfo.
 */
public class UserInfoHandler {
    public static volatile Class<?> PROTO = RefClass.construct(UserInfoHandler.class, "android.content.pm.UserInfo");

    @ClassTypeDesc({int.class, String.class, int.class})
    public static volatile RefConstructor<Object> ctor;

    /**
     * A UserInfo of that id, name and flags; null when this platform has no such constructor.
     */
    public static Object newUserInfo(int id, String name, int flags) {
        if (ctor == null) {
            return null;
        }
        return ctor.newInstanceWithArgs(id, name, flags);
    }

    public static void logInit() {
        Log.e("init", "UserInfoHandler: " + PROTO);
    }
}
