/*
 * Collects the shared constants: numeric codes and the names of intent extras, bundle keys,
 * notification channels, actions and authorities. Most string keys are built from DOCKER_NAME, so
 * they all carry the docker prefix; BUNDLE_KEY, for example, is docker_bundle. Values that start
 * with a dot or a colon are suffixes. Callers such as CoreContext append them to the host or
 * plugin package name to build full action, authority and process names. The non-final String
 * fields are computed once when the class initializes and stay assignable at runtime.
 */
package com.talvedor.app.context;

import com.talvedor.app.component.ShortcutProxy;

public class Constants {

    /**
     * 特有的包名标志
     */
    public static final String DOCKER_PREFIX = "_docker_";

    public static final String BG_PACKAGE = "docker.android.bg";

    public static final int SPECIAL_USER_ID = -10000;
    /**
     * 当前插件的名字
     */
    public static final String DOCKER_NAME = "docker";
    /**
     * 没有值
     */
    public static final int ZERO = 0;
    /**
     * 当前的intent关键字
     */
    public static final String TARGET_KEY = "target";

    public static final int UNSET = -1;
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    public static final String DEFAULT_CONFIG_KEY = "CONFIG_DEFALT";
    public static final int VALUE_FIVE = 5;
    /**
     * Each MINUS_ value is the negative of a power of two, so in two's complement its bits are all
     * ones from that power upward. AND-ing with one rounds a non-negative value down to a multiple
     * of that power, for example 13 & MINUS_EIGHT = 8.
     */
    public static final int MINUS_TWO = -2;
    public static final int MINUS_FOUR = -4;
    public static final int MINUS_EIGHT = -8;
    public static final int MINUS_SIXTEEN = -16;
    public static final int MINUS_THIRTY_TWO = -32;
    public static final int MINUS_SIXTY_FOUR = -64;
    public static final int TIMEOUT_MS = 9999;
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int REQUEST_CODE = 195;
    public static final String EXTRA_USER_HANDLE = "extra.user_handle";
    public static final int INVALID_DISPLAY = -1;
    /**
     * Appended to a package name, these give names of the form package:core_service and
     * package:helper.
     */
    public static String CORE_SERVICE_SUFFIX = ":core_service";
    public static String HELPER_SUFFIX = ":helper";
    public static String DOCKER_PACKAGE = DOCKER_NAME;
    /**
     * 快捷方式的代理
     */
    public static String SHORTCUT_PROXY_CLASS = ShortcutProxy.class.getName();

    /**
     * A leading dot marks a suffix for a package name. CoreContext.getBadgeChangeAction builds the
     * badge action this way, so the host com.example.host gets
     * com.example.host.docker.action.BADGER_CHANGE.
     */
    public static String SHORTCUT_ACTION = "." + DOCKER_NAME + ".action.shortcut";

    /**
     * 当程序将要接收到角标的时候发送的通知
     */
    public static String BADGE_CHANGE_ACTION = "." + DOCKER_NAME + ".action.BADGER_CHANGE";
    /**
     * 默认的通道
     */
    public static String DEFAULT_CHANNEL = DOCKER_NAME + "_default";
    public static String DAEMON_CHANNEL = DOCKER_NAME + "_daemon";
    public static String INSTRUMENT_CHANNEL = DOCKER_NAME + "_instrument";
    public static String BINDER_KEY = DOCKER_NAME + "_binder";
    /**
     * 打开页面的ComponentName
     */
    public static String COMPONENT_KEY = DOCKER_NAME + "_component";
    public static String PACKAGE_KEY = DOCKER_NAME + "_package";
    public static String TYPE_KEY = DOCKER_NAME + "_TYPE";
    public static String USER_ID_KEY = DOCKER_NAME + "_userid";
    public static String TOKEN_KEY = DOCKER_NAME + "_token";
    /**
     * 需要打开的意图
     */
    public static String INTENT_KEY = DOCKER_NAME + "_intent";
    public static String FILL_IN_INTENT_KEY = DOCKER_NAME + "_fillin_intent";
    public static String URI_KEY = DOCKER_NAME + "_uri";
    public static String CATEGORIES_KEY = DOCKER_NAME + "_categories";
    /**
     * 拓展字段
     */
    public static String EXTRA_KEY = DOCKER_NAME + "_ext";
    public static String START_KEY = DOCKER_NAME + "_start";
    public static String STOP_KEY = DOCKER_NAME + "_stop";
    /**
     * 打开页面时所带的参数
     */
    public static String BUNDLE_KEY = DOCKER_NAME + "_bundle";
    public static String APP_KEY = DOCKER_NAME + "_app";
    public static String FLAGS_KEY = DOCKER_NAME + "_flags";


    public static String RESULT_KEY = DOCKER_NAME + "_res";
    public static String RESULT_WHO_KEY = DOCKER_NAME + "_result_who";

    public static String REQUEST_KEY = DOCKER_NAME + "_request";
    public static String FLAG_MASK_KEY = DOCKER_NAME + "_flag_mask";
    /**
     * Resolves to the same string as FLAG_MASK_KEY, docker_flag_mask, so both name one bundle
     * entry.
     */
    public static String FLAG_MASK_ALT_KEY = DOCKER_NAME + "_flag_mask";
    /**
     * 账号
     */
    public static String ACCOUNT_KEY = DOCKER_NAME + "_account";
    /**
     * CoreContext.getEnterProcessName puts this between a package name and a user id, giving for
     * example com.example.host.EnterProcess0 for user 0.
     */
    public static String ENTER_PROCESS_SUFFIX = ".EnterProcess";
    /**
     * getCoreProviderAuthority prefixes this with the host package name, and
     * getPluginHelperAuthority prefixes the next suffix with the plugin package name.
     */
    public static String CORE_PROVIDER_SUFFIX = "." + DOCKER_NAME + ".service.CoreProvider";
    public static String PLUGIN_HELPER_SUFFIX = "." + DOCKER_NAME + ".service.plugin_helper";
    public static String PROVIDER_KEY = DOCKER_NAME + "_Provider";
    public static String CONFIG_APP_KEY = DOCKER_NAME + "_configApp";
    public static String SERVICE_KEY = DOCKER_NAME + "_Service";

    // Extras of the plugin helper's calls (PluginHelper)
    public static String EXTRA_PACKAGE_NAME = DOCKER_NAME + "_package_name";
    public static String EXTRA_USER_ID = DOCKER_NAME + "_user_id";
    public static String EXTRA_RESULT = DOCKER_NAME + "_result";
    public static String EXTRA_FILE_MODEL = DOCKER_NAME + "_file_model";
    public static String EXTRA_FILE_DESCRIPTOR = DOCKER_NAME + "_file_descriptor";
    public static String EXTRA_AUTHORITY = DOCKER_NAME + "_authority";

    //内部页面启动的key
    public static String ACTIVITY_KEY = Constants.DOCKER_NAME + "_activity";
}
