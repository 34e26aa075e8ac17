// Stand-in for the cloud SDK's ActionDeviceGroup (not served): a plain bean.
package com.calverex.smart.scene.model.device;

import java.util.*;

public class ActionDeviceGroup implements java.io.Serializable {
    private List<com.calverex.smart.sdk.bean.DeviceBean> devices = new ArrayList<>();
    private Map<String,  Map> exts = new LinkedHashMap<>();
    private List<com.calverex.smart.sdk.bean.GroupBean> groups = new ArrayList<>();

    public List<com.calverex.smart.sdk.bean.DeviceBean> getDevices() {
        return devices;
    }

    public Map<String,  Map> getExts() {
        return exts;
    }

    public List<com.calverex.smart.sdk.bean.GroupBean> getGroups() {
        return groups;
    }
}
