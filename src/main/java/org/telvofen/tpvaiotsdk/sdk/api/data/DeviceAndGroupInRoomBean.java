/*
 * Plain holder for an id and type, with static converters that copy both fields into a new object
 * in either direction between this class and the SDK's bean of the same name.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

public class DeviceAndGroupInRoomBean {
    /**
     * The argument must be non-null. Only id and type are copied.
     */
    public static DeviceAndGroupInRoomBean buildFrom(com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean bean){
        DeviceAndGroupInRoomBean homeBean = new DeviceAndGroupInRoomBean();
        homeBean.setId(bean.getId());
        homeBean.setType(bean.getType());
        return homeBean;
    }

    /**
     * Reverse conversion, building a new SDK bean for APIs that need the SDK type.
     */
    public static com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean toTuya(DeviceAndGroupInRoomBean bean){
        com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean homeBean = new com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean();
        homeBean.setId(bean.getId());
        homeBean.setType(bean.getType());
        return homeBean;
    }

    /**
     * Package-private, and null and 0 until set.
     */
    String id;
    int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
