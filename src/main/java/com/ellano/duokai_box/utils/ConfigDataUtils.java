/*
 * Caches one ConfigInfo in memory. On the first getConfig it loads the ConfigInfo from shared
 * preferences as JSON under SERVICE_CONFIG, or creates a new ConfigInfo when nothing is stored.
 * setConfig replaces the cache and writes its JSON back, so later reads skip parsing.
 */
package com.ellano.duokai_box.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellano.duokai_box.beans.ConfigInfo;

/**
 * 配置信息存放工具类
 */
public class ConfigDataUtils {

    static final String CONFIG_KEY="SERVICE_CONFIG";
    static ConfigInfo config;
    static Gson gson=new Gson();

    public static ConfigInfo getConfig(){
        if(config==null){
            String configString = SharePreferencesUtils.getInstance().getString(CONFIG_KEY);
            if(TextUtils.isEmpty(configString)){
                config = new ConfigInfo();
            }else{
                config=gson.fromJson(configString,ConfigInfo.class);
            }
        }
        return config;
    }

    public static int getMultiOpenNum(){
        return getConfig().getMulti_open_num();
    }

    public static void setConfig(ConfigInfo info){
        config=info;
        SharePreferencesUtils.getInstance().putString(CONFIG_KEY,gson.toJson(info));
    }
}
