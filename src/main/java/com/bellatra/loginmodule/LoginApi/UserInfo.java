/*
 * Keeps the signed-in user's session in memory: mobile number, access and refresh tokens, an
 * expiry time and the TpvaaId value. UserManagement fills it from each login reply and reads the
 * access token from it for authenticated requests. clearUserInfo empties it on logout.
 */
package com.bellatra.loginmodule.LoginApi;

import com.bellatra.loginmodule.Util.TLog;

public class UserInfo {
    private static final String TAG = UserInfo.class.getCanonicalName();

    private String mMobileNumber = null;
    private String mAccessToken;
    private String mRefreshToken;
    private String mTimeToExpire;
    private String mTpvaaId;

    public void setMobileNumber(String mobileNumber) {
        TLog.d(TAG, "setMobileNumber: mobileNumber = " + mobileNumber);
        // A null number is ignored. A number that matches the current one apart from letter case
        // is also ignored. When the number does change, only mMobileNumber is replaced and the
        // tokens keep their values.
        if (mobileNumber != null && !mobileNumber.equalsIgnoreCase(mMobileNumber)) {
            TLog.d(TAG, "new User, clear preferences. ");
            mMobileNumber = mobileNumber;
        }
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        TLog.d(TAG, "setAccessToken()");
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
        TLog.d(TAG, "setRefreshToken()");
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * UserManagement stores an absolute time here, as epoch seconds in decimal text.
     */
    public void setTimeToExpire(String timeToExpire) {
        mTimeToExpire = timeToExpire;
        TLog.d(TAG, "setTimeToExpire: timeToExpire = " + timeToExpire);
    }

    public String getTimeToExpire() {
        return mTimeToExpire;
    }

    public String getTpvaaId() {
        return mTpvaaId;
    }

    public void setTpvaaId(String tpvaaId) {
        this.mTpvaaId = tpvaaId;
    }

    /**
     * Sets all five fields to null. Because the number becomes null, the next non-null
     * setMobileNumber call always takes effect.
     */
    public void clearUserInfo() {
        TLog.d(TAG, "clearUserInfo().");
        mMobileNumber = null;
        mAccessToken = null;
        mRefreshToken = null;
        mTimeToExpire = null;
        mTpvaaId = null;
    }
}
