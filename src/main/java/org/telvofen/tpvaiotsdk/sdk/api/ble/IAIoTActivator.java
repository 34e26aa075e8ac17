package org.telvofen.tpvaiotsdk.sdk.api.ble;

import org.telvofen.tpvaiotsdk.sdk.api.data.BleActivatorBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.ConfigProductInfoBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.MultiModeActivatorBean;

/**
 * Device activation entry points. Every activation result is reported through
 * IAIoTBleManager.IBleConfigListener, with failure codes as strings.
 */
public interface IAIoTActivator {
    /**
     * Callback for getActivatorDeviceInfo. onError receives the library's code and message
     * unchanged.
     */
    interface IConfigProductInfo {
        void onSuccess(ConfigProductInfoBean bean);
        void onError(String code, String error);
    }

    void getActivatorDeviceInfo(String uuid, String productKey, String firmwareKey, IConfigProductInfo callback);

    /**
     * Starts the single BLE activator using the given activator settings.
     */
    void startActivator(BleActivatorBean setting, IAIoTBleManager.IBleConfigListener listener);

    /**
     * Starts the multi-mode BLE activator using the given settings.
     */
    void startActivator(MultiModeActivatorBean setting, IAIoTBleManager.IBleConfigListener listener);

    /**
     * Starts Wi-Fi enabling for a multi-mode device using the given settings.
     */
    void startWifiEnable(MultiModeActivatorBean setting, IAIoTBleManager.IBleConfigListener listener);

    // stops the multi-mode activator for the given device
    void stopActivator(String uuid);
}
