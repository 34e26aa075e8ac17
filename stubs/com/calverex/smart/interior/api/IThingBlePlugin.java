// Stand-in for the cloud SDK's BLE plugin (not served): its BLE manager.
package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.ThingBleManagerService;

public interface IThingBlePlugin {
    ThingBleManagerService getThingBleManager();
}
