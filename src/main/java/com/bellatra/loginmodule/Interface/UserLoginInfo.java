/*
 * Carries the result of a login or token request: user number, access and refresh tokens, token
 * lifetime, the TpvaaId value, the password lifetime and a weak-password flag. UserManagement
 * reads one of these from a login reply and builds a new one to pass to the caller. Every field
 * has a setter, and none is checked or made non-null.
 */
package com.bellatra.loginmodule.Interface;

public class UserLoginInfo {
    private String mUserNumber;
    private String mAccessToken;
    private String mRefreshToken;

    /**
     * Held as text, but UserManagement passes it to Long.parseLong and adds it to the current time
     * in seconds, so it must be a decimal integer string.
     */
    private String mExpiredTime;
    private String mTpvaaId;

    /**
     * Stays 0 unless set, because the constructors do not touch it.
     */
    private int mPasswordLivingTime;
    private boolean mWeakPassword = false;

    /**
     * Leaves every string null, so a caller must fill in the fields through the setters.
     */
    public UserLoginInfo() {
    }

    /**
     * Sets only the five string fields, so the password lifetime and weak-password flag still have
     * to be set separately, as UserManagement does.
     */
    public UserLoginInfo(
        String userNumber, String accessToken, String refreshToken, String expiredTime, String tpvaaId) {
        this.mUserNumber = userNumber;
        this.mAccessToken = accessToken;
        this.mRefreshToken = refreshToken;
        this.mExpiredTime = expiredTime;
        mTpvaaId = tpvaaId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public void setExpiredTime(String expiredTime) {
        mExpiredTime = expiredTime;
    }

    public String getExpiredTime() {
        return mExpiredTime;
    }

    public void setPasswordLivingTime(int passwordLivingTime) {
        this.mPasswordLivingTime = passwordLivingTime;
    }

    public int getPasswordLivingTime() {
        return this.mPasswordLivingTime;
    }

    public boolean isWeakPassword() {
        return mWeakPassword;
    }

    public void setWeakPassword(boolean weakPassword) {
        this.mWeakPassword = weakPassword;
    }

    public String getUserNumber() {
        return mUserNumber;
    }

    public void setUserNumber(String userNumber) {
        this.mUserNumber = userNumber;
    }

    public String getTpvaaId() {
        return mTpvaaId;
    }

    public void setTpvaaId(String tpvaaId) {
        this.mTpvaaId = tpvaaId;
    }

    @Override
    public String toString() {
        // Lists both tokens, the lifetime, the weak flag and the password lifetime, but leaves out
        // the user number and TpvaaId.
        return "AccessToken:" + getAccessToken() + "\n refreshToken: " + getRefreshToken() + "\n expiredTime:"
            + getExpiredTime() + "\n weak password:" + isWeakPassword() + "\n password expired time:"
            + getPasswordLivingTime();
    }
}
