// Stand-in for the cloud SDK's SceneTaskGroupDevice (not served): a plain bean.
package com.calverex.smart.home.sdk.bean.scene;

import java.util.*;

public class SceneTaskGroupDevice implements java.io.Serializable {
    private List<com.calverex.smart.sdk.bean.DeviceBean> devices = new ArrayList<>();
    private Map<String,  Map> exts = new LinkedHashMap<>();
    private List<com.calverex.smart.sdk.bean.GroupBean> goups = new ArrayList<>();

    public List<com.calverex.smart.sdk.bean.DeviceBean> getDevices() {
        return devices;
    }

    public Map<String,  Map> getExts() {
        return exts;
    }

    public List<com.calverex.smart.sdk.bean.GroupBean> getGoups() {
        return goups;
    }
}
