package com.talvedor.vms.handler.pm.parser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The install record of a package for one docker user: whether it is installed (enabled) and
 * allowed to run there, its task name, whether it is stopped there, and its uid in the box.
 */
public class UserConfig implements Parcelable {
    public int userId;
    public int uid;
    public boolean enabled;
    public boolean allowed;
    public boolean stopped;
    /**
     * The clone's task name in this user; null until one is set.
     */
    public String userName;

    public UserConfig(int userId, int uid) {
        this.userId = userId;
        this.uid = uid;
    }

    protected UserConfig(Parcel in) {
        userId = in.readInt();
        uid = in.readInt();
        enabled = in.readInt() != 0;
        allowed = in.readInt() != 0;
        stopped = in.readInt() != 0;
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(uid);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(allowed ? 1 : 0);
        dest.writeInt(stopped ? 1 : 0);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserConfig> CREATOR = new Creator<UserConfig>() {
        @Override
        public UserConfig createFromParcel(Parcel in) {
            return new UserConfig(in);
        }

        @Override
        public UserConfig[] newArray(int size) {
            return new UserConfig[size];
        }
    };
}
