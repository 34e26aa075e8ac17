/*
 * Groups the devices and device groups a scene task refers to, plus a map of extra data, and
 * builds itself from the core-library equivalent. buildFrom converts each core device and group
 * with DeviceBean.buildFrom and GroupBean.buildFrom, appends them in core list order, and copies
 * the exts map reference unchanged.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean;

public class SceneTaskGroupDevice implements Serializable {
    private static final long serialVersionUID = -8915357702934260432L;
    /**
     * Both lists start empty rather than null, which buildFrom relies on when it appends; the
     * setters can still replace them.
     */
    List<DeviceBean> devices = new ArrayList<>();
    List<GroupBean> goups = new ArrayList<>();
    Map<String, Map> exts;


    /**
     * A null list from getDevices or getGoups makes the for-each throw NullPointerException.
     */
    public static SceneTaskGroupDevice buildFrom(com.calverex.smart.home.sdk.bean.scene.SceneTaskGroupDevice coreBean){
        SceneTaskGroupDevice bean = new SceneTaskGroupDevice();
        for (com.calverex.smart.sdk.bean.DeviceBean deviceBean : coreBean.getDevices()) {
            bean.devices.add(DeviceBean.buildFrom(deviceBean));
        }
        for (com.calverex.smart.sdk.bean.GroupBean groupBean : coreBean.getGoups()) {
            bean.goups.add(GroupBean.buildFrom(groupBean));
        }
        bean.exts = coreBean.getExts();
        return bean;
    }


    public List<DeviceBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }

    public List<GroupBean> getGoups() {
        return goups;
    }

    public void setGoups(List<GroupBean> goups) {
        this.goups = goups;
    }

    public Map<String, Map> getExts() {
        return exts;
    }

    public void setExts(Map<String, Map> exts) {
        this.exts = exts;
    }
}
