// Stand-in for the cloud SDK's MemberWrapperBean (not served): a member to add or update, made by its
// Builder.
package com.calverex.smart.home.sdk.bean;

public class MemberWrapperBean implements java.io.Serializable {
    private String account;
    private String headPic;
    private String nickName;
    private String uid;
    private long homeId;
    private long memberId;
    private int role;
    private boolean admin;
    private String countryCode;
    private String invitationCode;
    private boolean autoAccept;

    public String getAccount() {
        return account;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public long getHomeId() {
        return homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getRole() {
        return role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public boolean isAutoAccept() {
        return autoAccept;
    }

    public static class Builder {
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setAccount(String account) {
            bean.account = account;
            return this;
        }

        public Builder setHeadPic(String headPic) {
            bean.headPic = headPic;
            return this;
        }

        public Builder setNickName(String nickName) {
            bean.nickName = nickName;
            return this;
        }

        public Builder setUid(String uid) {
            bean.uid = uid;
            return this;
        }

        public Builder setHomeId(long homeId) {
            bean.homeId = homeId;
            return this;
        }

        public Builder setMemberId(long memberId) {
            bean.memberId = memberId;
            return this;
        }

        public Builder setRole(int role) {
            bean.role = role;
            return this;
        }

        public Builder setAdmin(boolean admin) {
            bean.admin = admin;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            bean.countryCode = countryCode;
            return this;
        }

        public Builder setInvitationCode(String invitationCode) {
            bean.invitationCode = invitationCode;
            return this;
        }

        public Builder setAutoAccept(boolean autoAccept) {
            bean.autoAccept = autoAccept;
            return this;
        }

        public MemberWrapperBean build() {
            return bean;
        }
    }
}
