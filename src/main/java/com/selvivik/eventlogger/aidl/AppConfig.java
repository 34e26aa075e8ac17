/*
 * Holds a set of app and third-party service credentials as ten nullable strings, loaded either
 * from a flat JSON object or from a Parcel so the set can cross a Binder call. isConfigValid
 * checks a larger config document, and isCredentialsValid checks its nested "app_credentials"
 * object. That inner object is also the shape the JSON constructor reads. writeToParcel and the
 * Parcel constructor handle the fields in one fixed order.
 */
package com.selvivik.eventlogger.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AppConfig implements Parcelable {
    /**
     * isCredentialsValid and the JSON constructor share these key constants, so renaming one
     * changes both what counts as valid and what gets loaded.
     */
    public final static String APP_KEY = "app_key_v3";
    public final static String APP_SECRET = "app_secret_v3";
    public String mAppKey;
    public String mAppSecret;

    public final static String CLOUD_KEY = "cloud_key";
    public final static String CLOUD_SECRET = "cloud_secret";
    public String mCloudKey;
    public String mCloudSecret;

    public final static String IFLY_KEY = "ifly_key";
    public String mIFlyKey;

    public final static String BAIDU_KEY = "baidu_key";
    public String mBaiduKey;

    public final static String WECHAT_KEY = "wechat_key";
    public String mWechatKey;

    public final static String QQ_KEY = "qq_key";
    public String mQQKey;

    public final static String UMENG_KEY = "umeng_key";
    public final static String UMENG_SECRET = "umeng_secret";
    public String mUmengKey;
    public String mUmengSecret;

    /**
     * Checks keys for presence only, with has(), and never looks at value types. The cx sections
     * are checked in the order to, td, ls, and each later section is examined only if the one
     * before passed. The credentials result counts only when all three passed. For example, if
     * cx.to has "p" but not "a", td and ls stay false and the method returns false even with
     * complete credentials.
     */
    public static boolean isConfigValid(JSONObject config) {
        // app_credentials, cx.to.p,cx.to.a, cx.td.u,cx.td.a, cx.ls.k,cx.ls.t

        if (config == null) {
            return false;
        }

        boolean result = false;
        boolean to = false;
        boolean td = false;
        boolean ls = false;
        // Evaluated up front, but it decides the result only when every cx section has passed.
        boolean cred = isCredentialsValid(config.optJSONObject("app_credentials"));

        JSONObject cx = config.optJSONObject("cx");
        if (cx != null) {
            JSONObject jTo = cx.optJSONObject("to");
            to = jTo != null && jTo.has("p") && jTo.has("a");

            if (to) {
                JSONObject jTd = cx.optJSONObject("td");
                td = jTd != null && jTd.has("u") && jTd.has("a");

                if (td) {
                    JSONObject jLs = cx.optJSONObject("ls");
                    ls = jLs != null && jLs.has("k") && jLs.has("t");
                }
            }

            if (ls) {
                result = cred;
            }
        }

        return result;
    }

    /**
     * Requires all ten keys to be present. A null object, such as an absent "app_credentials",
     * gives false.
     */
    public static boolean isCredentialsValid(JSONObject cred) {
        return cred != null
                && cred.has(APP_KEY)
                && cred.has(APP_SECRET)
                && cred.has(CLOUD_KEY)
                && cred.has(CLOUD_SECRET)
                && cred.has(WECHAT_KEY)
                && cred.has(QQ_KEY)
                && cred.has(BAIDU_KEY)
                && cred.has(UMENG_KEY)
                && cred.has(UMENG_SECRET)
                && cred.has(IFLY_KEY);
    }

    /**
     * Reads the keys at the top level of the given object, so callers pass the inner
     * app_credentials object, not the whole config. A missing key leaves its field null. configs
     * must not be null, since optString is called on it directly.
     */
    public AppConfig(JSONObject configs) {
        mAppKey = configs.optString(APP_KEY, null);
        mAppSecret = configs.optString(APP_SECRET, null);

        mCloudKey = configs.optString(CLOUD_KEY, null);
        mCloudSecret = configs.optString(CLOUD_SECRET, null);

        mWechatKey = configs.optString(WECHAT_KEY, null);
        mQQKey = configs.optString(QQ_KEY, null);
        mBaiduKey = configs.optString(BAIDU_KEY, null);
        mUmengKey = configs.optString(UMENG_KEY, null);
        mUmengSecret = configs.optString(UMENG_SECRET, null);
        mIFlyKey = configs.optString(IFLY_KEY, null);
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getmAppSecret() {
        return mAppSecret;
    }

    public String getCloudKey() {
        return mCloudKey;
    }

    public String getCloudSecret() {
        return mCloudSecret;
    }

    public String getWechatKey() {
        return mWechatKey;
    }

    public String getQQKey() {
        return mQQKey;
    }

    public String getBaiduKey() {
        return mBaiduKey;
    }

    public String getUmengKey() {
        return mUmengKey;
    }

    public String getUmengSecret() {
        return mUmengSecret;
    }

    public String getIFlyKey() {
        return mIFlyKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten fields in the order the Parcel constructor reads them. A new field must be
     * added at the same position in both methods, or every later field is read shifted by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppKey);
        dest.writeString(mAppSecret);

        dest.writeString(mCloudKey);
        dest.writeString(mCloudSecret);

        dest.writeString(mWechatKey);
        dest.writeString(mQQKey);
        dest.writeString(mBaiduKey);
        dest.writeString(mUmengKey);
        dest.writeString(mUmengSecret);
        dest.writeString(mIFlyKey);
    }

    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel source) {
            return new AppConfig(source);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    /**
     * Reads the fields in writeToParcel order. CREATOR calls it, and the IGateway proxy uses
     * CREATOR when unmarshalling a getAppConfig reply.
     */
    public AppConfig(Parcel in) {
        mAppKey = in.readString();
        mAppSecret = in.readString();

        mCloudKey = in.readString();
        mCloudSecret = in.readString();

        mWechatKey = in.readString();
        mQQKey = in.readString();
        mBaiduKey = in.readString();
        mUmengKey = in.readString();
        mUmengSecret = in.readString();
        mIFlyKey = in.readString();
    }
}
