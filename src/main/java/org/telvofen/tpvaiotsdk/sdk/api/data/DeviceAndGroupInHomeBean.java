/*
 * Plain holder for a business id and type, with two static converters that copy both fields to and
 * from the SDK bean of the same name. Each converter builds a new object, so the result shares no
 * state with its input.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class DeviceAndGroupInHomeBean {
    /**
     * The argument must be non-null, because both getters are called on it directly.
     */
    public static DeviceAndGroupInHomeBean buildFrom(com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean bean){
        DeviceAndGroupInHomeBean homeBean = new DeviceAndGroupInHomeBean();
        homeBean.setBizId(bean.getBizId());
        homeBean.setBizType(bean.getBizType());
        return homeBean;
    }

    /**
     * Reverse of buildFrom, copying the same two fields into a new SDK bean for calls that need
     * the SDK type.
     */
    public static com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean toTuya (DeviceAndGroupInHomeBean bean){
        com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean homeBean = new com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean();
        homeBean.setBizId(bean.getBizId());
        homeBean.setBizType(bean.getBizType());
        return homeBean;
    }

    /**
     * Package-private, and null and 0 until set or filled by buildFrom.
     */
    String bizId;
    int bizType;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
