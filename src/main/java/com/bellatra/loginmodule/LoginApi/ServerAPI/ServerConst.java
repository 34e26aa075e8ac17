/*
 * Collects the fixed strings the request classes share: two base domains, one path per server
 * endpoint, the app id sent in every body, and a key. Request classes build each URL as
 * getDomainName() plus one of the paths; for example, RENEW_TOKEN gives the domain followed by
 * "/user/tokens/renew". The class has only static members and a private constructor.
 */
package com.bellatra.loginmodule.LoginApi.ServerAPI;

import com.bellatra.loginmodule.Util.AppConst;

public class ServerConst {

    /**
     * getDomainName falls back to DOMAIN_NAME, not to this constant.
     */
    public static final String DOMAIN_NAME_ACC = "https://acc-login.example";

    public static final String DOMAIN_NAME = "https://login.example";

    /**
     * Each path starts with a slash and the domains end without one, so plain concatenation joins
     * them with exactly one slash.
     */
    public static final String REQUEST_OTP = "/otp/request";
    public static final String CONFIRM_OTP = "/otp/confirm";
    public static final String REGISTER_USER = "/user/register";
    public static final String REGISTER_DIRECT = "/user/registerDirect";
    public static final String REQUEST_CBL = "/user/code/cbl";
    /**
     * PAIR_CBL and LOGIN_USING_CBL hold the same path, so both reach one endpoint; MODERATION_TEXT
     * and USER_MODERATION_TEXT are equal in the same way.
     */
    public static final String PAIR_CBL = "/user/login/cbl";
    public static final String LOGIN_USING_CBL = "/user/login/cbl";
    public static final String REGISTER_STATUS = "/user/register/status";
    public static final String LOGIN_BY_OTP = "/user/login/otp";

    public static final String LOGIN_BY_PASSWORD = "/user/login/password";
    public static final String LOGOUT = "/user/logout";
    public static final String DELETE_USER = "/user/delete";
    public static final String RENEW_TOKEN = "/user/tokens/renew";

    public static final String UPDATE_PROFILE_PIC = "/user/profilePic/update";
    public static final String ALLOW_STRANGER_INCOMING_CALL = "/user/updateProtect";
    public static final String UPDATE_PASSWORD = "/user/updatePassword";
    public static final String MODERATION_TEXT = "/user/moderation/text";
    public static final String ADD_CONTACT = "/contact/add";
    public static final String APN_DEVICE_TOKEN = "/user/apn/devicetoken";
    public static final String APN_NOTIFY = "/user/apn/notify";
    public static final String ADD_CALL_RECORD = "/callrecord/add";

    public static final String UPDATE_PROFILE_INFO = "/user/profileInfo/update";
    public static final String GET_PROFILE_INFO = "/user/profileInfo";
    public static final String GET_TPV_AAID_INFO = "/user/tpvaaInfo";
    public static final String USER_MODERATION_TEXT = "/user/moderation/text";
    public static final String GET_PROFILE_PIC = "/user/profilePicture";
    public static final String GET_CONTACTS_LIST = "/contact/list";
    public static final String UPDATE_CONTACT = "/contact/update";
    public static final String DELETE_CONTACT = "/contact/delete";
    public static final String GET_CALL_HISTORY = "/callrecord/list";
    public static final String DELETE_CALL_RECORD = "/callrecord/delete";
    public static final String BIND_DEVICE_ACCOUNT = "/user/bind/devicekey";
    public static final String GET_PUBLIC_PROFILE_INFO = "/user/publicProfileInfos";

    /**
     * Sent as "appId" in each request body and placed last in the signature input of each request
     * class here.
     */
    public static final String APP_ID = "YOUR_APP_ID";

    public static final String KEY = "YOUR_SECRET_KEY";

    /**
     * Private so the class cannot be instantiated, and all access goes through its static members.
     */
    private ServerConst() {
    }

    /**
     * Every endpoint URL is built from this result, so changing it moves all requests. The system
     * property loginmodule.domain points them at another server (the local stand-in).
     */
    public static String getDomainName() {
        // the environment flag is read but does not choose the domain; loginmodule.domain may replace it
        AppConst.getAccEnv();
        return System.getProperty("loginmodule.domain", DOMAIN_NAME);
    }
}
