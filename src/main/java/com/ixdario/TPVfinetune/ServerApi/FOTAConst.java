/*
 * Holds the server base URLs, request and response keys, status codes and small value types shared
 * by the firmware-server calls. It also picks the base URL from the stored environment setting and
 * compares the locally stored terms-of-use and privacy-statement versions with those a server
 * reply carries. Paths such as UPDATE_DEVICE_LIST are appended straight to the base URL from
 * getServerUrl, which already ends in a slash.
 */
package com.ixdario.TPVfinetune.ServerApi;

import android.content.Context;

import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.util.AppUtil;

public class FOTAConst {
    public static final String SERVER_DOMAIN_DEV = "https://dev.fw-service.example/";
    public static final String SERVER_DOMAIN_ACC = "https://staging.fw-service.example/";
    public static final String SERVER_DOMAIN_PRO = "https://staging.fw-service.example/";
    public static final String PD_PROJECT = "pd";
    public static final String PS_PROJECT = "ps";
    public static final String TOU_VERSION = "touversion";
    public static final String TOU_FILE_URL = "toufileurl";
    public static final String PROJECT = "project";
    public static final String CHECK_TOU_VERSION = "checktouversion";
    public static final String PS_FILE_URL = "privacystatementfileurl";
    public static final String PS_VERSION = "psversion";
    public static final String TERMS_OF_USE_FILE_NAME = "Terms of Use.docx";
    public static final String PRIVACY_STATEMENT_FILE_NAME = "Privacy Statement.docx";
    public static final String LICENSE_NAME = "License_android_ver_1_1_09Sep2020.docx";
    public static final String SUCCESS = "success";
    /**
     * Matches the environment name ignoring case: "Dev_Env" gives the development domain, and
     * every other value, whether "Acc_Env", an unknown name or null, gives SERVER_DOMAIN_ACC.
     */
    public static String getServerUrl(Context context) {
        String fwServerEnv = AppUtil.getFwServerEnv(context);
        if(fwServerEnv != null) {
            if(fwServerEnv.equalsIgnoreCase("Dev_Env")) {
                return SERVER_DOMAIN_DEV;
            }else if(fwServerEnv.equalsIgnoreCase("Acc_Env")) {
                return SERVER_DOMAIN_ACC;
            }
        }
        return SERVER_DOMAIN_ACC;
    }
    /**
     * True only when a local version is stored and equals the reply's version ignoring case; a
     * missing local value or a null reply version gives false.
     */
    public static boolean touVersionIsLatest(String responseTouVer) {
        String localTouVersion = AppUtil.getTOUVersion(PlayFiApp.getPlayFiAppContext());
        return localTouVersion != null && localTouVersion.equalsIgnoreCase(responseTouVer);
    }

    /**
     * Same rule as touVersionIsLatest, applied to the stored privacy-statement version.
     */
    public static boolean psVersionIsLatest(String responsePsVer) {
        String localTouVersion = AppUtil.getPSVersion(PlayFiApp.getPlayFiAppContext());
        return localTouVersion != null && localTouVersion.equalsIgnoreCase(responsePsVer);
    }
    //API
    public static final String UPDATE_DEVICE_LIST = "devicelist";
    public static final String SIGNON = "signon";
    public static final String SIGN_ON_BODY = "body";
    //Parameters
    public static final String TEMP_TOKEN = "Authtoken";

    public static final String DEVICE_TYPE = "devicetype";
    public static final String FIRMWARE_HASH = "firmwarehash";
    /**
     * DEVICE_ID and MODEL_NAME serve as JSON keys in the device-list body built by
     * DeviceListUpdate.
     */
    public static final String DEVICE_ID = "deviceid";

    public static final String DOWNLOAD_FOLDER = "/Download/PlayFiDownload/";

    public static final String FORCE_UPGRADE = "forceupgrade";
    public static final String MODEL_NAME = "modelname";
    public static final String LATEST_FIRMWARE = "latestfirmware";
    public static final String ACCESS_TOKEN = "token";
    public static final String DOWNLOAD_URL = "downloadurl";
    public static final String FIRMWARE_VERSION = "fwversion";
    public static final String EXPIRE_TIME = "expiresIn";

    public static final String CHIPSET_VENDOR = "chipsetvendor";
    public static final String CHIPSET_SOLUTION = "chipsetsolution";
    public static final String REGIST = "register";

    public static final String MESSAGE = "message";
    public static final String STATUS_CODE = "statusCode";
    public static final String WHATSNEW = "whatsnew";

    public static final int STATUE_CODE_OK = 200;
    public static final int PARAMETER_MISSED = 400;
    public static final int TOKEN_TIMEOUT = 401;
    public static final int DEVICE_NOT_FOUND = 411;
    public static final int DUPLICATE_DEVICE = 450;

    public static final int FIRMWARE_LATEST_VERSION = 415;

    /**
     * Every member used is static, so no instance is needed to use the class.
     */
    FOTAConst() {
    }

    /**
     * Immutable pair of a firmware version string and its what's-new text; both are set once in
     * the constructor and have no setters.
     */
    public static class FirmwareInfo {
        private String mVersion;
        private String mWhatsNew;

        public FirmwareInfo(String version, String newWhats) {
            mVersion = version;
            mWhatsNew = newWhats;
        }

        public String getVersion() {
            return mVersion;
        }

        public String getWhatsNew() {
            return mWhatsNew;
        }
    }

    /**
     * Token plus its expiry time; the expiry is a boxed Long, so getExpiredTime returns null if
     * the constructor got null, and a caller that unboxes it must check first.
     */
    public static class SignOnInfo {
        private String mToken;
        private Long   mExpiredTime;

        public SignOnInfo(String token, Long expiredTime) {
            mToken = token;
            mExpiredTime = expiredTime;
        }

        public Long getExpiredTime() {
            return mExpiredTime;
        }

        public String getToken() {
            return mToken;
        }
    }
}
