// Stand-in for the cloud SDK's virtual ("taste") devices (not served): the devices a user may try
// before owning one. The cloud stand-in offers none, so no virtual device is found.
package com.calverex.stencil.global.model;

import com.calverex.smart.sdk.bean.DeviceBean;

public class ThingSmartTasteDevice {
    private static final ThingSmartTasteDevice INSTANCE = new ThingSmartTasteDevice();

    public static ThingSmartTasteDevice getInstance() {
        return INSTANCE;
    }

    public DeviceBean getDev(String devId) {
        return null;
    }
}
