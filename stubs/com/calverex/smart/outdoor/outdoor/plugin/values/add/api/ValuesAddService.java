// Stand-in for the cloud SDK's value-added service (a paid service, not rebuilt): every device's
// product offers the service and no device has been paid for, so each device's local status answers
// "not in service". Only a test's own call (setInService) puts a device in service.
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

import com.alibaba.fastjson.JSON;

import java.util.HashSet;
import java.util.Set;

public class ValuesAddService {
    private final Set<String> paid = new HashSet<>();

    /** The device's status as JSON (a DeviceValuesAddStatusBean). */
    public synchronized String getDeviceValuesAddLocalStatus(String devId) {
        DeviceValuesAddStatusBean bean = new DeviceValuesAddStatusBean();
        bean.setPidHadVAS(true);
        bean.setInService(paid.contains(devId));
        return JSON.toJSONString(bean);
    }

    public synchronized void setInService(String devId, boolean inService) {
        if (inService) {
            paid.add(devId);
        } else {
            paid.remove(devId);
        }
    }
}
