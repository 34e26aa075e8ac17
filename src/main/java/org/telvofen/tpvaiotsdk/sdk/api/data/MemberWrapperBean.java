package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * @see com.calverex.smart.home.sdk.bean.MemberWrapperBean
 */
public class MemberWrapperBean {

    /**
     * Never reassigned after construction. The class has no setters, so values can only be given
     * through Builder.
     */
    private com.calverex.smart.home.sdk.bean.MemberWrapperBean mBean = null;

    /* To access internal object provided by tuya for internal usage by tuya-api*/
    public com.calverex.smart.home.sdk.bean.MemberWrapperBean getTuyaBean(){
        return mBean;
    }

    /**
     * Private: the only way to get an instance is Builder.build().
     */
    private MemberWrapperBean(com.calverex.smart.home.sdk.bean.MemberWrapperBean bean){
        this.mBean = bean;
    }


    /**
     * Read-only view; every getter forwards to the wrapped bean on each call.
     */
    public int getRole() {

        return mBean.getRole();
    }

    public long getHomeId() {

        return mBean.getHomeId();
    }

    public String getNickName() {

        return mBean.getNickName();
    }

    public boolean isAdmin() {

        return mBean.isAdmin();
    }

    public long getMemberId() {

        return mBean.getMemberId();
    }

    public String getHeadPic() {

        return mBean.getHeadPic();
    }

    public String getAccount() {

        return mBean.getAccount();
    }

    public String getUid() {

        return mBean.getUid();
    }


    public String getCountryCode() {

        return mBean.getCountryCode();
    }


    public boolean isAutoAccept() {

        return mBean.isAutoAccept();
    }


    public String getInvitationCode() {

        return mBean.getInvitationCode();
    }



    /**
     * The Builder of MemberWrapperBean
     * @see MemberWrapperBean
     */
    public static final class Builder {

        /**
         * All values live in the tuya builder; this Builder keeps no state of its own.
         */
        private com.calverex.smart.home.sdk.bean.MemberWrapperBean.Builder mBuilder = null;

        public Builder(){
            // Each Builder starts from a new tuya builder, so separate Builders do not share
            // values.
            mBuilder = new com.calverex.smart.home.sdk.bean.MemberWrapperBean.Builder();
        }


        /**
         * Set the user's permissions.
         *
         * @param role user's permissions.
         * @return MemberWrapperBean Builder
         */
        public Builder setRole(int role) {
            mBuilder.setRole(role);
            // Returns this so setter calls can be chained before build(). The other setters follow
            // the same pattern.
            return this;
        }

        /**
         * Set the id of home that you join in.
         *
         * @param homeId the id of home.
         * @return MemberWrapperBean Builder
         */
        public Builder setHomeId(long homeId) {
            mBuilder.setHomeId(homeId);
            return this;
        }

        /**
         * Set the nickname of user.
         *
         * @param nickname nickname of user.
         * @return MemberWrapperBean Builder
         */
        public Builder setNickName(String nickname) {
            mBuilder.setNickName(nickname);
            return this;
        }

        /**
         * Set true if the member is an admin, otherwise set false.
         *
         * @param isAdmin true if the member is an admin, otherwise set false.
         * @return MemberWrapperBean Builder
         */
        public Builder setAdmin(boolean isAdmin) {
            mBuilder.setAdmin(isAdmin);
            return this;
        }

        /**
         * Set the id of memberShip
         *
         * @param memberId memberId of memberShip
         * @return MemberWrapperBean Builder
         */
        public Builder setMemberId(long memberId) {
            mBuilder.setMemberId(memberId);
            return this;
        }

        /**
         * Set the header url of user.
         *
         * @param headPic header url of user.
         * @return MemberWrapperBean Builder
         */
        public Builder setHeadPic(String headPic) {
            mBuilder.setHeadPic(headPic);
            return this;
        }

        /**
         * Set the account of user.
         *
         * @param account account of user.
         * @return MemberWrapperBean Builder
         */
        public Builder setAccount(String account) {
            mBuilder.setAccount(account);
            return this;
        }

        /**
         * Set the uid of account.
         *
         * @param uid uid of account.
         * @return MemberWrapperBean Builder
         */
        public Builder setUid(String uid) {
            mBuilder.setUid(uid);
            return this;
        }

        /**
         * Set the country code
         *
         * @param cc country code
         * @return MemberWrapperBean Builder
         */
        public Builder setCountryCode(String cc){
            mBuilder.setCountryCode(cc);
            return this;
        }

        /**
         * Set true if the user is auto accept
         *
         * @param isAuto true if user is auto accept
         * @return MemberWrapperBean Builder
         */
        public Builder setAutoAccept(boolean isAuto){
            mBuilder.setAutoAccept(isAuto);
            return this;
        }

        /**
         * Set invitation code
         *
         * @param code invitation code
         * @return MemberWrapperBean Builder
         */
        public Builder setInvitationCode(String code){
            mBuilder.setInvitationCode(code);
            return this;
        }


        /**
         * Build the MemberWrapperBean
         *
         * @return MemberWrapperBean instance
         */
        public MemberWrapperBean build() {
            // Each call wraps whatever the tuya builder returns in a new MemberWrapperBean.
            return new MemberWrapperBean(mBuilder.build());
        }

    }
}
