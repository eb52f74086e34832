/*
 * Builds string-keyed event maps for app actions such as adding or launching an app, downloads,
 * voice changes, shortcuts, location and errors, and sends them to Firebase Analytics. Each report
 * method fills a HashMap and hands it to onEvent, which logs it as JSON and copies every entry
 * into a Bundle as a string parameter. The Firebase instance is created lazily and then shared by
 * all calls. reportInstallInfo also keeps one SharedPreferences flag per package, so the first-add
 * keys are sent once per package.
 */
package com.ellano.duokai_box.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.AppAdInfo;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.docker.InstallInfo;
import com.ellano.duokai_box.docker.InstallStatys;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MobclickAgentUtil {
    static final String tag = "MobclickAgentUtil";
    static final String eventStartApp = "startApp";
    static final String keyPackageName = "packageName";
    static final String keyName = "name";
    static final String keyUserId = "userId";
    static final String keyPackageNameBit = "packageNameBit";//字符串：包名+位数，例如 "32 com.idcard".
    static final String keyBit = "bit";//字符串：位数
    static final String keyResults = "results";//字符串：结果
    static final String keyResultsBit = "resultsBit";//字符串：位数  结果
    static final String keyResultsBitPackage = "resultsBitPackage";//字符串：位数  包名  结果
    static final String keyFailInfo = "failInfo";//字符串：失败信息
    static final String keyFailInfoPackage = "failInfoPackage";//字符串：包名  失败信息
    static final String keyFailInfoPackageBit = "failInfoPackageBit";//字符串：位数  包名  失败信息
    static final String keyUserBit = "userBit";//字符串：用户首次添加插件，需要上传该应用位数
    static final String keyUserPackageName = "userPackageName";//字符串：用户首次添加插件，需要上传该应用包名
    static final String keyUserPackageNameBit = "userPackageNameBit";//字符串：用户首次添加插件，需要上传该应用位数和包名
    /**
     * Holds the same string as keyResults, so writing either key sets the same map entry.
     */
    static final String keyResultsAlt = "results";//字符串：结果
    static final String eventNetworkError = "networkError";//网络请求错误事件
    static final String eventError = "Error";//发生错误
    static final String keyResultsRunPlugin = "resultsRunPlugin";//字符串：插件运行结果
    static final String keyResultsRunPluginBit = "resultsRunPluginBit";
    static final String keyResultsPackage = "resultsPackage";//字符串：插件运行结果
    static final String keyResultsPackageBit = "resultsPackageBit";
    static final String keyStartFail = "startFail";//字符串：启动失败信息
    static final String keyStartFailRunPlugin = "startFailRunPlugin";//字符串：运行插件启动失败信息
    static final String keyStartFailInfo = "startFailInfo";//字符串：运行插件启动失败信息
    static final String keyStartFailInfoBit = "startFailInfoBit";//字符串：运行插件启动失败信息
    static final String eventShortcut = "shortcut";//桌面快捷图标
    static final String eventAddAppInfo = "addAppInfo";//添加插件
    static final String eventAd = "ad";//广告事件
    static final String eventDownloadApk = "downloadApk";//下载apk
    static final String eventChangeVoice = "change_voice";//切换对应应用的声音类别
    static final String eventLocation = "location";//地址位置定位
    /**
     * Computed once when the class loads and ends with a separator, so a file name can be appended
     * directly.
     */
    public static String storageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * Sends an addAppInfo event. The bit prefix keeps its trailing space, so keyPackageNameBit
     * reads "32 com.idcard" while keyResultsBit adds a second space, as in "32  失败".
     */
    public static void reportInstallInfo(Context context, InstallInfo installInfo) {
        String bit;
        // The bit is "32 " only when the message equals the localized plugin_not_install string.
        // Any other message, including null, gives "64 ".
        if (context.getString(R.string.plugin_not_install).equals(installInfo.getMsg())) {
            bit = "32 ";
        } else {
            bit = "64 ";
        }
        CharSequence name = installInfo.getName();
        String packageName = installInfo.getPackageName();

        HashMap<String, String> map = new HashMap<>();
        map.put(keyPackageName, installInfo.getPackageName());
        map.put(keyName, name + "   " + packageName);
        map.put(keyPackageNameBit, bit + packageName);
        map.put(keyBit, bit);
        // A START status adds no result keys. Any other status counts as success only when it is
        // SUCCESS, so every other status is reported as 失败 together with its message.
        if (InstallStatys.START != installInfo.getInstallStatys()) {
            boolean isSuccess = installInfo.getInstallStatys() == InstallStatys.SUCCESS;
            String success = isSuccess ? "成功" : "失败";
            map.put(keyResults, success);
            map.put(keyResultsBit, bit + " " + success);
            map.put(keyResultsBitPackage, bit + " " + packageName + " " + success);
            if (!isSuccess) {
                map.put(keyFailInfo, installInfo.getMsg());
                map.put(keyFailInfoPackage, packageName + "  " + installInfo.getMsg());
                map.put(keyFailInfoPackageBit, bit + " " + packageName + "  " + installInfo.getMsg());
            }
        }

        // The flag is stored under the package name itself as the key. The first report for a
        // package adds the three user keys and sets the flag before sending, so later reports
        // leave them out.
        if (!SharePreferencesUtils.getInstance().getBoolean(packageName, false)) {//记录一个应用上传一个就好
            SharePreferencesUtils.getInstance().putBoolean(packageName, true);
            map.put(keyUserPackageName, packageName);
            map.put(keyUserPackageNameBit, bit + packageName);
            map.put(keyUserBit, bit);
        }
        onEvent(context, eventAddAppInfo, map);
    }

    //上报对应应用的声音类别
    public static void reportChangeVoice(Context context, String pkgName, String id, int ttype) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkgUsrId", id);
        map.put("appName", pkgName);
        map.put("audio", ttype == 0 ? "原声" : ttype == 1 ? "萝莉" : ttype == 2 ? "空灵" : ttype == 3 ? "搞怪" : ttype == 4 ? "颤音" : ttype == 5 ? "大叔" : "");
        onEvent(context, eventChangeVoice, map);
    }

    //点击下载apk
    public static void reportDownloadApk(Context context, String name, String downLoadUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("nameUrl", name + " " + downLoadUrl);
        onEvent(context, eventDownloadApk, map);
    }

    //下载apk结果
    public static void reportDownloadResult(Context context, String name, String downLoadUrl, boolean isSuccess, Throwable throwable) {
        HashMap<String, String> map = new HashMap<>();
        String result = isSuccess ? "成功" : "失败";
        map.put("result", result);
        map.put("resultName", result + " " + name);
        map.put("resultNameUrl", result + " " + name + " " + downLoadUrl);
        if (!isSuccess && throwable != null) {
            map.put("error", result + " " + name + " " + throwable.getMessage());
        }
        onEvent(context, eventDownloadApk, map);
    }

    public static void reportError(Context context, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("message", content);
        onEvent(context, eventError, map);
    }

    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Created from the first context passed in; later calls reuse it and ignore their context.
     */
    private static FirebaseAnalytics getAnalytics(Context context) {
        if (firebaseAnalytics == null)
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        return firebaseAnalytics;
    }

    /**
     * Turns each entry with a non-blank value into "key:value\n", with the value trimmed. Order
     * follows HashMap iteration, values must be non-null, and a null map gives "".
     */
    public static String mapToString(HashMap<String, String> map) {
        if (map != null) {
            Set<String> keySet = map.keySet();
            //将set集合转换为数组
            String[] keyArray = keySet.toArray(new String[keySet.size()]);
            StringBuilder builder = new StringBuilder();
            for (String s : keyArray) {
                if (map.get(s).trim().length() > 0) {
                    builder.append(s).append(":").append(map.get(s).trim()).append("\n");
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns "" instead of an element when the array is null or the position is at or past its
     * end.
     */
    public static Object getArrayItem(Object[] array, int position) {
        if (array != null && array.length > position) {
            return array[position];
        }
        return "";
    }

    /**
     * Returns null when the package is not installed. Callers check the result with
     * TextUtils.isEmpty.
     */
    public static String getAppLabel(Context context, String packageName) {
        String labelName = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            labelName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return labelName;
    }
    //上传用户地址
    public static void reportLocation(Context context, String userId, String address) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkgUsrId", userId);
        map.put("address", address);
        onEvent(context, eventLocation, map);
    }

    public static void reportNeed64bit(Context context, String pkgName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("need64bit", pkgName);
        onEvent(context, eventAddAppInfo, map);
    }

    //统计网络请求异常
    public static void reportNetworkError(Context context,String message,String jsonErr) {
        HashMap<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(jsonErr)){
            String result=jsonErr;
            if(jsonErr.length()>255){
                result=jsonErr.substring(0,255);
            }
            map.put("jsonErr", result);
        }
        map.put("message", message);
        onEvent(context, eventNetworkError, map);
    }

    //上传创建快捷方式
    public static void reportShortcut(Context context, int userId, String packageName) {
        HashMap<String, String> map = new HashMap<>();
        String appLabel = getAppLabel(context, packageName);
        if (!TextUtils.isEmpty(appLabel)) {
            map.put(keyName, appLabel + "   " + packageName);
        }
        map.put(keyPackageName, packageName);
        map.put(keyUserId, "" + userId);
        onEvent(context, eventShortcut, map);
    }


    /**
     * Does nothing for a null context or data. The display name falls back to the stored name when
     * the installed label cannot be read.
     */
    public static void reportStartApp(Context context, DockerAppData dockerAppData) {
        if (context == null || dockerAppData == null) return;
        HashMap<String, String> map = new HashMap<>();
        String appLabel = MobclickAgentUtil.getAppLabel(context, dockerAppData.getPackageName());
        String name = TextUtils.isEmpty(appLabel) ? dockerAppData.getName() : appLabel;
        map.put(keyName, name + "   " + dockerAppData.getPackageName());
        map.put(keyPackageName, dockerAppData.getPackageName());
        map.put(keyUserId, "" + dockerAppData.getUserId());
        onEvent(context, eventStartApp, map);
    }

    /**
     * A null or empty startFaile means success. Otherwise the failure text is sent both alone and
     * prefixed with the package name.
     */
    public static void reportStartResult(Context context, DockerAppData dockerAppData, String startFaile) {
        HashMap<String, String> map = new HashMap<>();
        boolean isSuccess = TextUtils.isEmpty(startFaile);
        String success = isSuccess ? "成功" : "失败";
        map.put(keyResults, success);
        map.put(keyResultsPackage, dockerAppData.getPackageName() + "  " + success);
        if (!isSuccess) {
            map.put(keyStartFail, startFaile);
            map.put(keyStartFailInfo, dockerAppData.getPackageName() + " " + startFaile);
        }
        onEvent(context, eventStartApp, map);
    }

    /**
     * The map is logged before the checks, so empty maps and blank events still appear in the log
     * but are not sent.
     */
    public static void onEvent(Context context, String event, HashMap<String, String> map) {
        Log.d(tag, event + ": " + new Gson().toJson(map));
        if (TextUtils.isEmpty(event) || map == null || map.size() == 0)
            return;
        Set<String> keySet = map.keySet();
        Bundle bundle = new Bundle();
        for (String key : keySet) {
            bundle.putString(key, map.get(key));
        }
        getAnalytics(context).logEvent(event, bundle);
    }

    public static void reportAd(String event,AppAdInfo.DataBeanX.DataBean dataBean) {
        if (dataBean == null) return;
        dataBean.getTitle();
        dataBean.getAdid();
    }

    public static void reportAds(String event, List<AppAdInfo.DataBeanX.DataBean> dataBeans) {
        if (dataBeans == null) return;
        for (int i = 0; i < dataBeans.size(); i++) {
            reportAd(event,dataBeans.get(i));
        }
    }

    public static void reportAdInfoList(List<AppAdInfo.DataBeanX> dataBeanList) {
        for (AppAdInfo.DataBeanX dataBeanX : dataBeanList) {
        }
    }
}
