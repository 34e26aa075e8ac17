// Stand-in for the cloud SDK's activation listener (not served).
package com.calverex.smart.activator.core.kit.listener;

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;

public interface IThingDeviceActiveListener {
    void onActiveError(ThingDeviceActiveErrorBean errorBean);
}
