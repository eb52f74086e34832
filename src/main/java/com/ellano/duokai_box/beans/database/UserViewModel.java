/*
 * Holds the current UserInfo in LiveData and mirrors it to the private "user" SharedPreferences as
 * Gson JSON under key "u". getInstance lazily builds one process-wide instance and seeds the
 * LiveData from that JSON, or from a blank UserInfo when nothing is stored. saveUserInfo persists
 * first and then publishes. The avatar and nickname setters only change the in-memory value and
 * republish it, so those edits are not written to preferences. setValue chooses setValue or
 * postValue depending on the calling thread.
 */
package com.ellano.duokai_box.beans.database;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.beans.UserInfo;

public class UserViewModel extends AndroidViewModel {

    /**
     * Shared by getInstance, isVip and saveUserInfo for every JSON conversion.
     */
    static Gson gson = new Gson();
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile UserViewModel instance;

    /**
     * In-memory only; neither saveUserInfo nor getInstance reads or writes it.
     */
    private int type;

    private MutableLiveData<UserInfo> userInfo;

    public UserViewModel(@NonNull Application application) {
        super(application);
        userInfo = new MutableLiveData<>();
    }

    public static UserViewModel getInstance() {
        if (instance == null) {
            synchronized (UserViewModel.class) {
                // Second check inside the lock, so two threads racing past the first check do not
                // both build and seed an instance.
                if (instance == null) {
                    instance = new UserViewModel(MyApplication.getInstance());
                    SharedPreferences sharedPreferences = MyApplication.getAppContext()
                            .getSharedPreferences("user", Context.MODE_PRIVATE);
                    String userJson = sharedPreferences.getString("u", null);
                    UserInfo info;
                    if (TextUtils.isEmpty(userJson)) {
                        info = new UserInfo();
                    } else {
                        info = gson.fromJson(userJson, UserInfo.class);
                    }
                    // Off the main thread this seed is posted, so getValue can still return null
                    // for a short time after getInstance returns.
                    instance.setValue(instance.getUserInfo(), info);
                }
            }
        }
        instance.getUserInfo();
        return instance;
    }

    /**
     * Reads preferences directly rather than the LiveData, so it works without getInstance; an
     * empty or missing JSON string counts as not VIP.
     */
    public static boolean isVip() {
        SharedPreferences sharedPreferences = MyApplication.getAppContext()
                .getSharedPreferences("user", Context.MODE_PRIVATE);
        String userJson = sharedPreferences.getString("u", null);
        if (TextUtils.isEmpty(userJson)) {
            return false;
        } else {
            UserInfo userInfo = gson.fromJson(userJson, UserInfo.class);
            return userInfo.isVip();
        }
    }

    public String getIconUrl() {
        return userInfo.getValue().getAvatar();
    }

    public String getNickname() {
        return userInfo.getValue().getUser_name();
    }

    /**
     * Unlike the other getters, this one tolerates an empty LiveData: it seeds a blank UserInfo
     * and returns null.
     */
    public String getToken() {
        UserInfo value = userInfo.getValue();
        if (value == null) {
            setValue(userInfo, new UserInfo());
            return null;
        }
        return value.getToken();
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userInfo.getValue().getId();
    }

    public MutableLiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    public boolean isLogin() {
        return userInfo.getValue().isLogin();
    }

    public void observe(LifecycleOwner owner, @NonNull Observer<UserInfo> observer) {
        userInfo.observe(owner, observer);
    }

    /**
     * A null argument is replaced by a blank UserInfo. commit writes synchronously, so the JSON is
     * stored before observers hear of the change.
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = new UserInfo();//设置默认的值
        }
        SharedPreferences sharedPreferences = MyApplication.getAppContext()
                .getSharedPreferences("user", Context.MODE_PRIVATE);
        String json = gson.toJson(userInfo);
        sharedPreferences.edit().putString("u", json).commit();
        setValue(this.userInfo, userInfo);
    }

    /**
     * Changes the current object in place and republishes it so observers fire; nothing is written
     * to preferences.
     */
    public void setIconUrl(String avatar_url) {
        UserInfo userInfo = this.userInfo.getValue();
        userInfo.setAvatar(avatar_url);
        setValue(this.userInfo, userInfo);
    }

    public void setNickname(String nickname) {
        UserInfo userInfo = this.userInfo.getValue();
        userInfo.setUser_name(nickname);
        setValue(this.userInfo, userInfo);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * postValue is delivered later on the main thread, and if several posts arrive before
     * delivery, only the last value is seen.
     */
    public void setValue(MutableLiveData field, Object value) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            field.setValue(value);
        } else {
            field.postValue(value);
        }
    }

    /**
     * Stores a fresh blank UserInfo, replacing the saved JSON and notifying observers.
     */
    public void signOut() {
        UserInfo userInfo = new UserInfo();
        saveUserInfo(userInfo);
    }


    public enum Type {
        mobile, qq, sina, device, weixin
    }

}
