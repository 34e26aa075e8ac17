// Stand-in for the cloud SDK's User (not served): a plain bean.
package com.calverex.smart.android.user.bean;

/**
 * Serializable holder of an account's fields. Eight of them (dataVersion, domain, ecode,
 * partnerIdentity, productCount, regFrom, service, snsNickname) have only getters, so an object
 * built through the setters keeps them at their defaults: null for the strings and the domain,
 * zero for the ints.
 */
public class User implements java.io.Serializable {
    private int dataVersion;
    private Domain domain;
    private String ecode;
    private String email;
    private String headPic;
    private String mobile;
    private String nickName;
    private String partnerIdentity;
    private String phoneCode;
    private int productCount;
    private int regFrom;
    private String service;
    private String sid;
    private String snsNickname;
    private int tempUnit;
    private String timezoneId;
    private String uid;
    private int userType;
    private String username;

    public int getDataVersion() {
        return dataVersion;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getEcode() {
        return ecode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPartnerIdentity() {
        return partnerIdentity;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getRegFrom() {
        return regFrom;
    }

    public String getService() {
        return service;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSnsNickname() {
        return snsNickname;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
