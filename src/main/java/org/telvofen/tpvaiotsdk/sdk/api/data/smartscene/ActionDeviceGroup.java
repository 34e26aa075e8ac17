/*
 * Bundles the devices, the device groups and a map of extra data keyed by string that scene
 * actions can use. All three are fixed at construction.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean;

/**
 * The devices and groups that scene actions can use.
 */
public class ActionDeviceGroup implements Serializable {
    private final List<DeviceBean> devices;
    private final List<GroupBean> groups;
    private final Map<String, Map> exts;

    /**
     * The references are stored as passed, without copying or null checks, so later changes a
     * caller makes to these collections show through the getters.
     */
    public ActionDeviceGroup(List<DeviceBean> devices, List<GroupBean> groups, Map<String, Map> exts) {
        this.devices = devices;
        this.groups = groups;
        this.exts = exts;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public List<GroupBean> getGroups() {
        return groups;
    }

    public Map<String, Map> getExts() {
        return exts;
    }
}
