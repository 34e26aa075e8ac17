/*
 * Holds one nickname string, set by the constructor and replaceable through the setter.
 */
package com.bellatra.asc.aiot.city;

public class ContactInfo {
    private String mNickName;

    public ContactInfo(String nickName) {
        mNickName = nickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }
}
