// Stand-in for the cloud SDK's plugin registry (not served): hands out the SDK's plugins by their
// interface; the one plugin asked for is the BLE plugin.
package com.calverex.sdk.core;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingBlePlugin;

public class PluginManager {
    private static final IThingBlePlugin BLE_PLUGIN = ThingHomeSdk::getBleManager;

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type) {
        return type == IThingBlePlugin.class ? (T) BLE_PLUGIN : null;
    }
}
