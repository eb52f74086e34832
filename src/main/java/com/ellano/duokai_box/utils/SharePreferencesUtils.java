/*
 * Wraps one private SharedPreferences file, named by spName, behind a lazily created singleton, so
 * callers reach typed reads and writes through getInstance() using the key constants declared
 * below. Reads go straight to the SharedPreferences object. Every write goes through one shared
 * Editor and is committed synchronously before the method returns. Objects and string lists are
 * stored as JSON text through Gson, so getObject and getStringList can only decode keys that hold
 * such JSON, as putObject and putList write it. The constructor calls
 * MyApplication.getAppContext(), so getInstance must not run before that context exists.
 */
package com.ellano.duokai_box.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellano.duokai_box.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class SharePreferencesUtils {

    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile SharePreferencesUtils instance;
    /**
     * Created once in the constructor and reused by put*, remove and clear. Each of those ends
     * with commit(), which persists whatever is pending in this editor at that moment.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * The file name given to getSharedPreferences. Changing it points every key below at a
     * different file, which starts out empty.
     */
    private String spName = "spname";

    private SharePreferencesUtils() {
        // MODE_PRIVATE limits the file to this app.
        preferences = MyApplication.getAppContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = preferences.edit();

    }

    /**
     * These strings are the keys actually stored in the file. Renaming a constant keeps existing
     * data, but changing its string value leaves values saved under the old key unreachable.
     */
    public static final String isSettingLockPassword = "is_setting_lockppsw";//用于标示设置图案锁是否成功
    public static final String newTimeFileName = "newTimeFileName";//获取最新的修改的文件写入时间
    public static final String backupPicName = "backup_pic_name";//备份提示图标
    public static final String isFirstOpenApp = "is_first_opend_app";   //是否首次进入app
    public static final String isFirstRebackUp = "is_first_reback_up";//是否首次备份
    public static final String isShowBackupTip = "is_show_backup_tip";//是否点击备份提醒的跳转
    public static final String isClickBackup = "is_click_backup";//是否点击了备份按钮
    public static final String userRandomIdFirst = "userRoandomIdFirst";
    public static final String userRandomId = "userRoandomId";//备份随机数
    public static final String notificationId = "tongzhiID";
    public static final String webIgnore  = "web_ignore"; //是否忽略
    public static final String isAgree = "is_agree";
    public static final String isFirstClickApp = "is_first_click_app";//是否第一次启动分身
    public static final String isFirstClick64 = "is_first_click_64";
    public static final String isIgnoreOppo = "is_ignore_oppo";
    public static final String backupTime = "back_up_time";
    public static final String isInner = "is_inner";
    public static final String addWxInner = "add_wx_inner";
    public static final String xnTimeShow = "xn_time_show";
    public static final String xnTimes = "xn_times";
    public static final String haopingTime = "haoping_time";
    public static final String recordHaopingTime = "record_haoping_time";
    public static final String haopingShowNum = "haoping_show_num";

    public static final String splashAdTypeShowCount = "splashad_type_show_count";
    public static final String splashAdType = "splashad_type";//开屏广告类型

    public static final String bannerAdTypeShowCount = "bannerad_type_show_count";
    public static final String bannerAdType = "bannerad_type";//banner广告类型
    public static final String openIsSaveAuto = "open_is_save_auto";//是否开启云备份服务
    public static final String loginType = "login_type";//快捷登录方式
    public static final String poosterGetServiceTime = "pooster_get_service_time";//到期时间
    public static final String userType = "user_type";//用户类型
    public static final String firstLoadTime = "firstLoadTime";//第一次轮询时间
    public static final String nextDownloadTime = "next_download_time";   //下次下载日期
    public static final String mnSwitch = "mn_switch";   //分身切换
    public static final String isShowTip = "is_show_tip";   //是否显示提示
    public static final String selectDeviceMn = "select_device_mn";
    public static final String mnSwitchSelect = "mn_switch_select";
    public static final String isGuide = "is_guide";//是否新手引导
    public static final String isRemind = "is_remind";//是否提醒
    public static final String noticeListId = "notice_list_id";//用于记录通知栏的id
    public static final String spTime = "sp_time";
    public static final String qrcodeAdId = "qrcode_ad_id";
    public static final String time = "time";
    public static final String checkSpidVip = "check_spid_vip";
    public static final String mnYysSelect = "mn_yys_select";
    public static final String spImei = "sp_imei";
    public static final String spAndroidId = "sp_android_id";
    public static final String spMacAddress = "sp_mac_address";
    public static final String spImsi = "sp_imsi";
    public static final String isCheckAllLock = "is_check_all_lock";
    public static final String localApkDownload = "local_apk_download";
    public static final String logsTime = "LOGS_TIME";
    public static final String ttHeGui = "tt_he_gui";
    public static final String isUpWxapk = "is_up_wxapk";
    public static final String upWxapkName = "UP_WXAPK_NAME";
    public static final String upWxapkData = "UP_WXAPK_DATA";
    public static final String firstOpenAddDocker = "first_oen_add_docker";
    public static final String firstHintShow = "first_hint_show";
    public static final String rewardAdOpenAppNumber = "RewardAdOpenAppNumber";
    public static final String rewardAdTime = "RewardAdTime";
    public static SharePreferencesUtils getInstance()
    {
        // The outer check skips the lock on every call once the instance exists. The inner check
        // inside the lock stops two threads that both saw null from building two instances.
        if (instance == null)
        {
            synchronized (SharePreferencesUtils.class)
            {
                if (instance == null)
                {
                    instance = new SharePreferencesUtils();
                }
            }
        }
        return instance;
    }

    /*清空所有数据*/
    public void clear()
    {
        // Removes every key in this file only. The "user_info" file used by ShareUtil is
        // untouched.
        editor.clear();
        editor.commit();
    }

    /**
     * 判断数据是否已存在
     *
     * @param key key
     * @return boolean
     */
    public boolean hasKey(String key)
    {
        // Returns true whatever type the stored value has, so a key written with putInt also
        // counts as present.
        return preferences.contains(key);
    }

    /**
     * 获取boolean类型数据
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * get Object data
     *
     * @param key      key
     * @param classOfT classOfT
     * @param <T>      object
     * @return T
     */
    public <T> T getObject(String key, Class<T> classOfT)
    {
        // Returns null, not an exception, in three cases: no value under the key, an empty string,
        // or JSON that Gson cannot map onto classOfT.
        String json = preferences.getString(key, null);
        if (!TextUtils.isEmpty(json))
        {
            Gson gson = new Gson();
            try
            {
                return gson.fromJson(json, classOfT);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * get float data
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return float
     */
    public float getFloat(String key, float defaultValue)
    {
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * get int data
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return int
     */
    public int getInt(String key, int defaultValue)
    {
        return preferences.getInt(key, defaultValue);
    }

    public List<String> getStringList(String key)
    {
        // Starts as an empty list and is replaced only after a successful parse. A missing key or
        // bad JSON therefore gives an empty list, never null as getObject would.
        List<String> list = new ArrayList<>();
        String json = preferences.getString(key, null);
        if (!TextUtils.isEmpty(json))
        {
            Gson gson = new Gson();
            try
            {
                // The anonymous TypeToken subclass carries the generic type List<String> to Gson,
                // which a plain class literal cannot do. The cast is unchecked.
                list = (List<String>) gson.fromJson(json, new TypeToken<List<String>>()
                {
                }.getType());


            }
            catch (Exception e)
            {
                // A parse failure is only logged, and the empty list is still returned.
                LogUtil.log("SharedPreferences", e.getMessage());
            }
        }
        return list;
    }

    /**
     * get long data
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return long
     */
    public long getLong(String key, long defaultValue)
    {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * get String data
     *
     * @param key key
     * @return String
     */
    public String getString(String key)
    {
        // A missing key gives "" rather than null, so callers can test with isEmpty.
        return preferences.getString(key, "");
    }

    /**
     * get String data
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return String
     */
    public String getStringOrDefault(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }

    /**
     * 保存boolean类型数据
     *
     * @param key   key
     * @param value value
     */
    public void putBoolean(String key, boolean value)
    {
        // commit() writes to disk on the calling thread before returning, unlike apply().
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 保存Object类型数据
     *
     * @param key   key
     * @param value value
     * @param <T>   obj
     */
    public <T> void putObject(String key, T value)
    {
        if (value == null)
        {
            // SharedPreferences treats putString with a null value as removing the key, so a later
            // getObject returns null and hasKey returns false.
            putString(key, null);
            return;
        }
        // Gson serialises the object's fields reflectively. To read it back, call getObject with
        // the same class.
        String json = new Gson().toJson(value);
        putString(key, json);
    }

    /**
     * 保存float类型数据
     *
     * @param key   key
     * @param value value
     */
    public void putFloat(String key, float value)
    {
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 保存int类型数据
     *
     * @param key   key
     * @param value value
     */
    public void putInt(String key, int value)
    {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 保存list类型数据
     *
     * @param key   key
     * @param value value
     * @param <T>   obj
     */
    public <T> void putList(String key, List<T> value)
    {
        // A null or empty list writes nothing and leaves any earlier value under the key in place.
        // getStringList then keeps returning the old list, so clearing needs remove().
        if (value == null || value.size() <= 0)
        {
            return;
        }
        // Stored as a JSON array string, for example ["a","b"]. getStringList reads it back only
        // as a list of strings.
        String json = new Gson().toJson(value);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * 保存long类型数据
     *
     * @param key   key
     * @param value value
     */
    public void putLong(String key, long value)
    {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 保存String类型数据
     *
     * @param key   key
     * @param value value
     */
    public void putString(String key, String value)
    {
        // Passing null removes the key instead of storing an empty value.
        editor.putString(key, value);
        editor.commit();
    }

    //删除数据
    public void remove(String key)
    {
        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key);
        editor.commit();
    }

}
