/*
 * Collects constants shared across the app: activity request codes, and the install-permission
 * request code that AppUpgrade.startUpdate passes to startActivityForResult. It also holds the
 * FileProvider authority and string constants named as stored keys and intent extras.
 */
package com.ellano.duokai_box;

import com.ellano.duokai_box.activity.ShortCutActivity;

public class Const {
    public static final int REQUEST_CODE_1003 = 1003;
    public static final int REQUEST_CODE_1004 = 1004;
    public static final int REQUEST_CODE_1005 = 1005;
    public final static int FLAG_ONE = 1;
    public final static int FLAG_ONE_ALT = 1;
    public static final int REQUEST_CODE_1006 = 1006;
    public static final int REQUEST_CODE_1007 = 1007;

    /**
     * 60 × 1000 = 60,000 ms.
     */
    public static final long ONE_MINUTE_MILLIS = 60 * 1000;
    /**
     * Request code used when AppUpgrade opens the unknown-sources settings page; the result
     * handler must compare against this same value.
     */
    public static final int REQUEST_INSTALL_PERMISSION =  10001;
    /**
     * Authority string for a FileProvider; it must equal the authority declared for that provider,
     * or URIs built with it will not resolve.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.ellano.duokai.fileprovider";

    private static final int DEFAULT_VALUE = 0;


    public static final String PERMISSION_GET_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS";
    /**
     * Not final: it is computed when Const is loaded, from the fully qualified name of
     * ShortCutActivity.
     */
    public static String SHORTCUT_ACTIVITY_CLASS = ShortCutActivity.class.getName();
    public static final String CIPHER_KEY_B = "YOUR_CIPHER_KEY_B";

    public static final String CIPHER_KEY_C = "YOUR_CIPHER_KEY_C";

    public static final String TAOBAO_URL_KEY = "taobao_url";

    public static final String VIDEO_URL_KEY = "video_url";
    public static final String IS_INSTALLED_KEY = "is_intall";
    public static final String SHORTCUT_AD_TIME_KEY = "shortcut_ad_time";

    public static final String TOOL_SEVEN_DATE_KEY = "tool_seven_date";
    public static final String TOOL_START_DATE_KEY = "tool_start_date";

    public static final String IS_CHANGE_LOGO_KEY = "is_change_logo";
    public static final String NO_LOGIN_VIP_KEY = "no_login_vip";
    public static final String DOWNLOAD_APK_KEY = "download_apk";

    public static final String WEIXIN_HUAWEI_KEY = "weixin_huawei";
    ///小狗币
    public static final String COIN_INFO_KEY = "coin_info";
    public static final String VOICE_DATA_KEY = "voice_data";

    public static final String EXTRA_LOCATION = "extra_location";

    public static final String EXTRA_PACKAGE = "extra_package";
    public static final String EXTRA_USERID = "extra_userid";

    public static final String AD_BOOT_KEY = "ad_boot";
    public static final String AD_BANNER_KEY = "ad_banner";

    public static  final  String CIPHER_KEY_U = "YOUR_CIPHER_KEY_U";
    public static  final  String CIPHER_KEY_V = "YOUR_CIPHER_KEY_V";
    public static  final  String CIPHER_KEY_W = "YOUR_CIPHER_KEY_W";
}
