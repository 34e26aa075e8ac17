/*
 * Android user profile that can be filled from the library user bean, passed between components as
 * a Parcelable, and shallow-copied with clone. buildFrom copies field by field and converts the
 * nested Domain through Domain.buildFrom. writeToParcel and CREATOR must handle the fields in the
 * same order and with the same types, with the Domain written and read inline between productCount
 * and headPic. Any added or moved field has to change on both sides together.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.telvofen.tpvaiotsdk.sdk.api.user.Domain;

public class User implements Parcelable, Cloneable {

    /**
     * 注册来源
     */
    private int regFrom;
    /**
     * 用户名
     */
    private String username;
    /**
     * Session ID
     */
    private String sid;
    /**
     * 用户ID
     */
    private String uid;
    /**
     * 产品标识符
     */
    private String service;
    private String ecode;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 电话编码
     */
    private String phoneCode;

    private String partnerIdentity;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 用户类型
     */
    private int userType;

    /**
     * 产品数量
     */
    private int productCount;

    /**
     * 注册邮箱
     */
    private String email;

    /**
     * 机房
     */
    private Domain domain;

    /**
     * 头像
     */
    private String headPic;

    /**
     * 时区ID
     */
    private String timezoneId;

    /**
     * 数据版本号
     */
    private int dataVersion;

    /**
     * 用户勾选的温度单位
     */
    private int tempUnit;
    /**
     * 第三方登录平台的昵称
     */
    private String snsNickname;


    /**
     * Reads every getter of the source, so a null source throws NullPointerException. Field order
     * here does not matter, unlike in the parcel code.
     */
    public static User buildFrom(com.calverex.smart.android.user.bean.User bean) {
        User outerBean = new User();
        outerBean.setRegFrom(bean.getRegFrom());
        outerBean.setUsername(bean.getUsername());
        outerBean.setSid(bean.getSid());
        outerBean.setUid(bean.getUid());
        outerBean.setService(bean.getService());
        outerBean.setEcode(bean.getEcode());
        outerBean.setNickName(bean.getNickName());
        outerBean.setPhoneCode(bean.getPhoneCode());
        outerBean.setPartnerIdentity(bean.getPartnerIdentity());
        outerBean.setMobile(bean.getMobile());
        outerBean.setUserType(bean.getUserType());
        outerBean.setProductCount(bean.getProductCount());
        // Domain is converted to this package's type rather than shared, so the parcel and
        // toString code work on that type.
        outerBean.setDomain(Domain.buildFrom(bean.getDomain()));
        outerBean.setHeadPic(bean.getHeadPic());
        outerBean.setTimezoneId(bean.getTimezoneId());
        outerBean.setDataVersion(bean.getDataVersion());
        outerBean.setTempUnit(bean.getTempUnit());
        outerBean.setSnsNickname(bean.getSnsNickname());
        outerBean.setEmail(bean.getEmail());
        return outerBean;
    }


    /**
     * Reads values back in exactly the order writeToParcel wrote them. Parcel stores no field
     * names, so a mismatch shifts every later value into the wrong field instead of failing.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            User user = new User();
            user.regFrom = in.readInt();
            user.username = in.readString();
            user.sid = in.readString();
            user.uid = in.readString();
            user.service = in.readString();
            user.ecode = in.readString();
            user.nickName = in.readString();
            user.phoneCode = in.readString();
            user.partnerIdentity = in.readString();
            user.mobile = in.readString();
            user.userType = in.readInt();
            user.productCount = in.readInt();
            // Continues reading from the same parcel position, so Domain's read must consume
            // exactly what its write produced for headPic and later fields to line up.
            user.domain = Domain.CREATOR.createFromParcel(in);
            user.headPic = in.readString();
            user.timezoneId = in.readString();
            user.dataVersion = in.readInt();
            user.tempUnit = in.readInt();
            user.snsNickname = in.readString();
            // email is read last because writeToParcel writes it last, even though buildFrom and
            // toString place it elsewhere.
            user.email = in.readString();
            return user;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(regFrom);
        dest.writeString(username);
        dest.writeString(sid);
        dest.writeString(uid);
        dest.writeString(service);
        dest.writeString(ecode);
        dest.writeString(nickName);
        dest.writeString(phoneCode);
        dest.writeString(partnerIdentity);
        dest.writeString(mobile);
        dest.writeInt(userType);
        dest.writeInt(productCount);
        // domain is written without a null check, so parceling a User whose domain is null throws
        // NullPointerException.
        domain.writeToParcel(dest, flags);
        dest.writeString(headPic);
        dest.writeString(timezoneId);
        dest.writeInt(dataVersion);
        dest.writeInt(tempUnit);
        dest.writeString(snsNickname);
        dest.writeString(email);
    }

    @Override
    public int describeContents() {
        // Zero declares no special objects, such as file descriptors, in the parceled data.
        return 0;
    }


    @Override
    public Object clone() {

        // o stays null only if cloning throws, and in that case null is returned.
        Object o = null;

        try {

            // Because User implements Cloneable, super.clone succeeds. The copy is shallow, so the
            // clone shares the same Domain object and a change to it shows in both. The return
            // type is Object, so callers cast to User.
            o = (User) super.clone();

        } catch (CloneNotSupportedException e) {

            e.printStackTrace();

        }

        return o;

    }


    public int getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(int regFrom) {
        this.regFrom = regFrom;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPartnerIdentity() {
        return partnerIdentity;
    }

    public void setPartnerIdentity(String partnerIdentity) {
        this.partnerIdentity = partnerIdentity;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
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

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getSnsNickname() {
        return snsNickname;
    }

    public void setSnsNickname(String snsNickname) {
        this.snsNickname = snsNickname;
    }

    @Override
    public String toString() {
        // Calls domain.toString directly, so a null domain throws NullPointerException here too;
        // every other field is printed as it is.
        return "User{" +
                "regFrom=" + regFrom +
                ", username='" + username + '\'' +
                ", sid='" + sid + '\'' +
                ", uid='" + uid + '\'' +
                ", service='" + service + '\'' +
                ", ecode='" + ecode + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phoneCode='" + phoneCode + '\'' +
                ", partnerIdentity='" + partnerIdentity + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userType=" + userType +
                ", productCount=" + productCount +
                ", email='" + email + '\'' +
                ", domain=" + domain.toString() +
                ", headPic='" + headPic + '\'' +
                ", timezoneId='" + timezoneId + '\'' +
                ", dataVersion=" + dataVersion +
                ", tempUnit=" + tempUnit +
                ", snsNickname='" + snsNickname + '\'' +
                '}';
    }
}
