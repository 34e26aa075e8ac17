/*
 * Holds one user's profile values in mutable fields: mobile number, nickname, picture URL, picture
 * hash and whether calls from strangers are allowed. The constructor fills only the number and the
 * hash. The nickname and picture URL stay null, and the calls flag stays false, until their
 * setters run.
 */
package com.bellatra.loginmodule.Interface;

public class Profile {
    private String mMobileNumber;
    private String mNickName;
    private String mPicUrl;
    private boolean mAllowStrangerIncomingCalls;
    private String mPicHash;

    public Profile(String mobileNumber, String picHash) {
        mMobileNumber = mobileNumber;
        mPicHash = picHash;
    }

    public String getPicHash() {
        return mPicHash;
    }

    public void setPicHash(String mPicHash) {
        this.mPicHash = mPicHash;
    }

    /**
     * Writes the same field that getPicUrl reads. The hash is kept separately and is not changed
     * here.
     */
    public void setPic(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setMobileNumber(String mobileNumber) {
        mMobileNumber = mobileNumber;
    }

    public void setAllowStrangerIncomingCalls(boolean allowStrangerIncomingCalls) {
        mAllowStrangerIncomingCalls = allowStrangerIncomingCalls;
    }

    public boolean getAllowStrangerIncomingCalls() {
        return mAllowStrangerIncomingCalls;
    }

}
