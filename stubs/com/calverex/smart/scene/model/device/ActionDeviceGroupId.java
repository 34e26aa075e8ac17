// Stand-in for the cloud SDK's ActionDeviceGroupId (not served): a plain bean.
package com.calverex.smart.scene.model.device;

import java.util.*;

public class ActionDeviceGroupId implements java.io.Serializable {
    private List<String> deviceIds = new ArrayList<>();
    private List<Long> groupIds = new ArrayList<>();

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }
}
