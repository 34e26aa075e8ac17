/*
 * Holds fixed values shared across the app: compile-time feature flags, numeric defaults and
 * string keys. Most string keys hold their own name as their value. The nested classes group the
 * keys for cached page data and for login fields.
 */
package com.bellatra.asc.aiot.base;

/**
 * 系统常量类
 */
public class Constant {

    public static final int IS_DEFAULT_DEVICE_OFF = 0;
    /**
     * A boxed Boolean, unlike the primitive flags here, so it is not a compile-time constant and
     * is read at run time instead of being inlined.
     */
    public static final Boolean IS_HAS_CHECKED_DEFAULT = false;
    public static final String ACCOUNT_PREFIX = "aoc";
    /**
     * 缓存页面ID信息
     */
    public static class CacheListUtilsInfo {
        /**
         * Each of these holds its own name as its value.
         */
        public static final String HOME_MODEL_LIST = "HOME_MODEL_LIST";
        public static final String HOME_BEAN_ID = "HOME_BEAN_ID";
        /**
         * 家庭成员列表
         */
        public static final String MEMBER_LIST = "MEMBER_LIST";
    }

    /**
     * Primitive final booleans like this one are compile-time constants inlined into callers.
     * Changing one needs those callers rebuilt and can drop code guarded by it.
     */
    public static final boolean IS_SEARCH_PHILIPS_DEVICE = true;


    //是否是首次登陆
    public static final String IS_FIRST_LOGIN_DEFAULT = "IS_FIRST_LOGIN_DEFAULT";
    /**
     * Most String names containing DEFAULT hold their own name as their value.
     * MESSAGE_NUMBER_ID_DEFAULT, DEFAULT_CITY_NAME, DEFAULT_COUNTRY_NAME_STRING and
     * LoginInfo.DEFAULT_PHONE_CODE hold literal values instead.
     */
    public static final String LAST_TIME_WIFI_NAME_DEFAULT = "LAST_TIME_WIFI_NAME_DEFAULT";
    public static final String IS_HAS_CHECKED = "IS_HAS_CHECKED";
    public static final String LAST_TIME_WIFI_NAME = "LAST_TIME_WIFI_NAME";
    public static final String IS_DEVICE_ON = "IS_DEVICE_ON";
    public static final String DEFAULT_DEVICE_ID = "DEFAULT_DEVICE_ID";
    public static final String SEARCH_PHILIPS_DEVICE_HINT_DEFAULT = "SEARCH_PHILIPS_DEVICE_HINT_DEFAULT";
    public static final String SEARCH_PHILIPS_DEVICE_HINT = "SEARCH_PHILIPS_DEVICE_HINT";
    /**
     * IS_FIRST_LOGIN is a boolean while IS_FIRST_LOGIN_DEFAULT is a String key; the two share a
     * prefix but not a type.
     */
    public static final boolean IS_FIRST_LOGIN = false;
    public static final String WIFI_PASSWORD = "WIFI_PASSWORD";
    public static final String DEFAULT_WIFI_PASSWORD = "";

    //消息个数
    public static final String MESSAGE_NUMBER_ID = "MESSAGE_NUMBER_ID";
    public static final String MESSAGE_NUMBER = "MESSAGE_NUMBER";
    /**
     * Held as the text "1", not as an int.
     */
    public static final String MESSAGE_NUMBER_ID_DEFAULT = "1";

    public static final String ENABLE_MESSAGE = "ENABLE_MESSAGE";


    public static final boolean IS_SHOW_CHINA_VOICE = true;

    /**
     * 默认家庭ID
     */
    public static final long DEFAULT_HOME_ID = 100000L;

    /**
     * 开关DP ID
     */
    public static final long SWITCH_DP_ID = 1L;


    /**
     * 系统创建的家庭ID
     */
    public static final String SYSTEM_CREATE_HOME_ID = "SYSTEM_CREATE_HOME_ID";

    /**
     * 默认三方服务名称
     */
    public static final String SERVICE_3P = "tuya";


    /**
     * 默认调用登录的 手机号 或邮箱
     */
    public static final String DEFAULT_TOKEN_KEY = "DEFAULT_TOKEN_KEY";
    /**
     * 登录的 手机号 或邮箱
     */
    public static final String TOKEN_KEY = "TOKEN_KEY";

    /**
     * 国家信息
     */
    public static final String COUNTRY_NAME_STRING = "COUNTRY_NAME_STRING";

    public static final String CITY_NAME = "CITY_NAME";

    public static final String DEFAULT_LANGUAGE_TYPE = "DEFAULT_LANGUAGE_TYPE";
    public static final String LANGUAGE_TYPE = "LANGUAGE_TYPE";
    /**
     * Holds a literal city name rather than its own name, like DEFAULT_COUNTRY_NAME_STRING below.
     */
    public static final String DEFAULT_CITY_NAME = "上海市";
    public static final String DEFAULT_COUNTRY_NAME_STRING = "china";

    /**
     * 是否显示视频通话登录
     */
    public static final boolean IS_SHOW_VIDEO_CALL_LOGIN = true;

    /**
     * 用户信息
     */
    public static final String USER_INFO = "USER_INFO";

    /**
     * 用户登录信息
     */
    public static final String USER_LOGIN_INFO = "USER_LOGIN_INFO";
    /**
     * 选择的设备信息
     */
    public static final String SELECT_DEVICE = "SELECT_DEVICE";

    public static final String HOME_ID = "HOME_ID";

    public static final String HOME_BEAN = "HOME_BEAN";

    public static final String DEFAULT_HOME_BEAN = "DEFAULT_HOME_BEAN";

    public static final String TPV_AAID_DEFAULT = "TPV_AAID_DEFAULT";

    public static final String TPV_AAID = "TPV_AAID";

    public static final String TPV_VAULT_ID_DEFAULT = "TPV_VAULT_ID_DEFAULT";

    public static final String TPV_VAULT_ID = "TPV_VAULT_ID";

    public static final String SCAN_SELECT_DEVICE = "SCAN_SELECT_DEVICE";

    public static final String CONDITION_BEAN_LIST_CACHE = "CONDITION_BEAN_LIST_CACHE";

    /**
     * This value and the next two differ from their constant names, unlike most keys here, so code
     * must use the constant and not the name.
     */
    public static final String TASKLIST_BEANLIST_CONDITION = "condition";

    public static final String TASKLIST_BEANLIST_CONDITION2 = "condition2";

    public static final String TASKLIST_BEANLIST_SCENE_ACTION2 = "SCENE_ACTION2";

    public static final String AUTOMATIC_SCENE_BEAN_LIST = "AUTOMATIC_SCENE_BEAN_LIST";

    public static final String ZIG_BEE_WIFI_DEVICE_ID = "ZIG_BEE_WIFI_DEVICE_ID";


    /**
     * Static nested holder, so the login keys are reached as Constant.LoginInfo.ACCOUNT and so on.
     */
    public static class LoginInfo {
        /**
         * 手机号国家区号
         */
        public static final String DEFAULT_PHONE_CODE = "86";
        /**
         * The country-code default is stored as text, not as a number.
         */
        public static final String PHONE_CODE = "PHONE_CODE";

        /**
         * 登录参数定义(手机号或邮箱)
         */
        public static final String DEFAULT_ACCOUNT = "DEFAULT_ACCOUNT";
        public static final String ACCOUNT = "ACCOUNT";


        /**
         * 登录参数定义(密码)
         */
        public static final String DEFAULT_PASSWORD = "DEFAULT_PASSWORD";
        public static final String PASSWORD = "PASSWORD";

    }
}
