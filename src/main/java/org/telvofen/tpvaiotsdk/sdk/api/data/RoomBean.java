/*
 * Wraps an SDK room bean and also keeps a list of DeviceBean wrappers built from the room's
 * devices. The wrapped bean starts as an empty SDK instance, so new RoomBean() works, and
 * buildFrom replaces it. The device list is taken once in buildFrom. Changing it later does not
 * write back to the wrapped room.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import java.util.ArrayList;
import java.util.List;

public class RoomBean {
    /**
     * Created here so that accessors do not throw on an instance built with new.
     */
    private com.calverex.smart.home.sdk.bean.RoomBean mBean = new com.calverex.smart.home.sdk.bean.RoomBean();
    private List<DeviceBean> mDeviceList = new ArrayList<DeviceBean>();

    public com.calverex.smart.home.sdk.bean.RoomBean getTuyaBean() {
        return mBean;
    }

    /**
     * Read-only here, since there is no setter for the id.
     */
    public long getRoomId() {
        return mBean.getRoomId();
    }

    public String getName() {
        return mBean.getName();
    }

    public void setName(String sName) {
        mBean.setName(sName);
    }

    public List<DeviceBean> getDeviceList() {
        return mDeviceList;
    }

    public boolean isSel() {
        return mBean.isSel();
    }

    public void setSel(boolean sel) {
        mBean.setSel(sel);
    }

    /**
     * A null device list on the source leaves getDeviceList empty. Otherwise each device is
     * wrapped in source order.
     */
    public static RoomBean buildFrom(com.calverex.smart.home.sdk.bean.RoomBean roomBean) {
        RoomBean result = new RoomBean();
        result.mBean = roomBean;
        if (roomBean.getDeviceList() != null) {
            for (com.calverex.smart.sdk.bean.DeviceBean tuyaBean : roomBean.getDeviceList()) {
                result.mDeviceList.add(DeviceBean.buildFrom(tuyaBean));
            }
        }
        return result;
    }
}
