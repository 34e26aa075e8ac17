/*
 * Holds the device ids, as strings, and the group ids, as longs, that scene actions can use.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.util.List;

/**
 * The ids of the devices and groups that scene actions can use.
 */
public class ActionDeviceGroupId implements java.io.Serializable {

    private List<String> deviceIds;
    private List<Long> groupIds;

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }

    /**
     * Fills this instance in place. A null source leaves both lists as they were, which is null on
     * a fresh bean.
     */
    public void buildFrom(com.calverex.smart.scene.model.device.ActionDeviceGroupId from) {
        if (from == null) {
            return;
        }
        this.deviceIds = from.getDeviceIds();
        this.groupIds = from.getGroupIds();
    }
}
