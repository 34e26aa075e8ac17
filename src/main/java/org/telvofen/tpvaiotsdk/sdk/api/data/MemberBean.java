package org.telvofen.tpvaiotsdk.sdk.api.data;

/**
 * @see com.calverex.smart.home.sdk.bean.MemberBean
 */
public class MemberBean {

    /**
     * Set only by buildFrom. The implicit public constructor leaves it null, and then every
     * accessor throws NullPointerException, since none checks it.
     */
    private com.calverex.smart.home.sdk.bean.MemberBean mBean = null;

    /* To access internal object provided by tuya for internal usage by tuya-api*/
    public com.calverex.smart.home.sdk.bean.MemberBean getTuyaBean(){
        // Returns the same object the setters modify, not a copy.
        return mBean;
    }


    /* Methods for internal API usage ***************************************************************************************************************************/
    public static MemberBean buildFrom(com.calverex.smart.home.sdk.bean.MemberBean bean) {

        // A null argument is accepted here but gives the same unusable wrapper as the bare
        // constructor.
        MemberBean retObj = new MemberBean();

        retObj.mBean = bean;

        return retObj;
    }

    /**
     * Get the level of user authority
     *
     * @return Level of user authority
     */
    public int getRole() {

        return mBean.getRole();
    }

    /**
     * Set the level of user authority.
     *
     * @param role Level of user authority
     */
    public void setRole(int role) {

        // Setters write straight through to the wrapped bean; this class keeps no values of its
        // own.
        mBean.setRole(role);
    }

    /**
     * Obtain the nickname of member
     *
     * @return Nickname of member
     */
    public String getNickName() {

        return mBean.getNickName();
    }

    /**
     * Set the nickname of member
     *
     * @param nickName Nickname of member
     */
    public void setNickName(String nickName) {

        mBean.setNickName(nickName);
    }

    /**
     * Is it the Administrator
     *
     * @return true or false
     */
    public boolean isAdmin() {

        return mBean.isAdmin();
    }

    /**
     * Set whether it is the Administrator
     *
     * @param adms true or false
     */
    public void setAdmin(boolean adms) {

        mBean.setAdmin(adms);
    }

    /**
     * Obtain the user account
     *
     * @return User Account
     */
    public String getAccount() {

        return mBean.getAccount();
    }

    /**
     * Set the user Account
     *
     * @param account User Account
     */
    public void setAccount(String account) {

        mBean.setAccount(account);
    }

    /**
     * Obtain the home ID.
     *
     * @return home ID
     */
    public long getHomeId() {

        return mBean.getHomeId();
    }

    /**
     * Set the home ID.
     *
     * @param homeId home ID
     */
    public void setHomeId(long homeId) {

        mBean.setHomeId(homeId);
    }

    /**
     * Obtain the ID of the member
     *
     * @return ID of the member
     */
    public long getMemberId() {

        return mBean.getMemberId();
    }

    /**
     * Set the ID of member
     *
     * @param memberId ID of the member
     */
    public void setMemberId(long memberId) {

        mBean.setMemberId(memberId);
    }

    /**
     * Obtain the header image of member
     *
     * @return Head image of member
     */
    public String getHeadPic() {

        return mBean.getHeadPic();
    }

    /**
     * Set the header image of member
     *
     * @param headPic Head image of member
     */
    public void setHeadPic(String headPic) {

        mBean.setHeadPic(headPic);
    }

    /**
     * Obtain the uid of the account
     *
     * @return the uid of the account
     */
    public String getUid() {

        return mBean.getUid();
    }

    /**
     * Set the uid of the account
     *
     * @param uid the uid of the account
     */
    public void setUid(String uid) {

        mBean.setUid(uid);
    }

    /**
     * Obtain the membership status
     *
     * @return the membership status
     */
    public int getMemberStatus() {

        return mBean.getMemberStatus();
    }

    /**
     * Set the membership status
     *
     * @param status the membership status
     */
    public void setMemberStatus(int status) {

        mBean.setMemberStatus(status);
    }

}
