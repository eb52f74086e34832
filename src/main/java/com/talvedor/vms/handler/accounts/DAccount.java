/*
 * Holds one account of a hosted user: its name and type, password, auth tokens, user data, last
 * sync time, integer extras, and the name it had before its last rename. Its methods are
 * synchronized on the instance, so changes made through them do not interleave across threads. It
 * is parcelable, and the Parcel constructor reads fields in the same order that writeToParcel
 * writes them.
 */
package com.talvedor.vms.handler.accounts;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DAccount implements Parcelable {
    public String name;
    public int userId;
    public String previousName;
    public String type;
    public Map<String, String> authTokens;
    public Map<String, String> userData;
    public String password;
    public long lastSyncTime;
    public Map<String, Integer> intExtras;

    /**
     * Creates the map on first use, as putIntExtra does.
     */
    public synchronized void putIntExtras(Map<String, Integer> values) {
        if (intExtras == null) {
            intExtras = new HashMap<>();
        }
        intExtras.putAll(values);
    }

    /**
     * Starts with empty token and user-data maps; password, previousName and intExtras stay null
     * and lastSyncTime stays zero until set.
     */
    public DAccount(Account account, int userId) {
        this.userId = userId;
        this.name = account.name;
        this.type = account.type;
        this.authTokens = new HashMap<>();
        this.userData = new HashMap<>();
    }


    public synchronized Account toAccount() {
        return new Account(this.name, this.type);
    }

    public synchronized String getToken(String key) {
        return authTokens.get(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same name/type format that DAccountConfig.makeKey builds, so accounts added with addAccount
     * can be found by getAccount. Example: name "a" and type "b" give "a/b".
     */
    public synchronized String getKey() {
        return name + '/' + type;
    }

    public synchronized long getLastSyncTime() {
        return lastSyncTime;
    }

    public synchronized Integer getIntExtra(String key) {
        if (intExtras == null) {
            return null;
        }
        return intExtras.get(key);
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized String getPreviousName() {
        return previousName;
    }

    public synchronized String getUserData(String key) {
        return userData.get(key);
    }

    /**
     * Returns the live map, or null if no extra has been put; callers that change it do so outside
     * this object's lock.
     */
    public synchronized Map<String, Integer> getIntExtras() {
        return intExtras;
    }


    public synchronized String removeToken(String key) {
        return authTokens.remove(key);
    }

    public synchronized void putToken(String key, String value) {
        authTokens.put(key, value);
    }

    public synchronized void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * Keeps the old name in previousName; a second rename overwrites it, so only the name from
     * just before the latest rename is kept.
     */
    public synchronized void setName(String name) {
        previousName = this.name;
        this.name = name;
    }

    public synchronized void putIntExtra(String key, Integer value) {
        if (intExtras == null) {
            intExtras = new HashMap<>();
        }
        intExtras.put(key, value);
    }

    public synchronized void setPassword(String password) {
        this.password = password;
        // Changing the password drops every cached auth token.
        authTokens.clear();
    }

    @Override
    public synchronized void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(previousName);
        dest.writeString(type);
        dest.writeString(password);
        dest.writeLong(lastSyncTime);
        Set<Map.Entry<String, String>> tokenEntries = authTokens.entrySet();
        dest.writeInt(authTokens.size());
        for (Map.Entry<String, String> entry : tokenEntries) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        Set<Map.Entry<String, String>> userDataEntries = userData.entrySet();
        dest.writeInt(userData.size());
        for (Map.Entry<String, String> entry : userDataEntries) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public synchronized void putUserData(String key, String value) {
        userData.put(key, value);
    }

    public DAccount(Parcel in) {
        userId = in.readInt();
        name = in.readString();
        previousName = in.readString();
        type = in.readString();
        password = in.readString();
        lastSyncTime = in.readLong();
        // The pair count written first; it sizes the map and bounds the loop that reads the pairs.
        int tokens = in.readInt();

        authTokens = new HashMap<>(tokens);
        for (int i = 0; i < tokens; i++) {
            String key = in.readString();
            String value = in.readString();
            authTokens.put(key, value);
        }

        int userDatas = in.readInt();
        userData = new HashMap<>(userDatas);
        for (int i = 0; i < userDatas; i++) {
            String key = in.readString();
            String value = in.readString();
            userData.put(key, value);
        }
    }

    public static final Creator<DAccount> CREATOR = new Creator<DAccount>() {
        @Override
        public DAccount createFromParcel(Parcel in) {
            return new DAccount(in);
        }

        @Override
        public DAccount[] newArray(int size) {
            return new DAccount[size];
        }
    };
}
