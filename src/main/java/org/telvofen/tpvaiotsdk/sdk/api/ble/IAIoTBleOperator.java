package org.telvofen.tpvaiotsdk.sdk.api.ble;

import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.LeConnectResponse;
import com.calverex.smart.android.ble.api.LeConnectStatusResponse;

import org.telvofen.tpvaiotsdk.sdk.api.data.ScanDeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.enums.ScanType;
import org.telvofen.tpvaiotsdk.sdk.api.settings.LeScanSetting;

public interface IAIoTBleOperator {
    /**
     * This is a separate type from IAIoTBleManager.IBleRssiListener. Both extend BleRssiListener,
     * but an instance of one cannot be passed where the other is required.
     */
    interface IBleRssiListener extends BleRssiListener {
    }

    interface ILeConnectStatusResponse extends LeConnectStatusResponse {
    }

    interface ILeConnectResponse extends LeConnectResponse {
    }

    /**
     * Not derived from a library type, so scan results are adapted and delivered as the package's
     * ScanDeviceBean.
     */
    interface IBleScanResponse{
        void onResult(ScanDeviceBean bean);
    }

    // scan the surrounding BLE devices and obtain their broadcast data.
    void startLeScan(int timeout, ScanType scanType, IBleScanResponse response);

    // scan the surrounding BLE devices and obtain their broadcast data.
    void startLeScan(LeScanSetting setting, IBleScanResponse response);

    // Clear the cache of Bluetooth device connection callbacks
    void clearLeCache();

    // stop scan the surrounding BLE devices
    void stopLeScan();

    // Connect to the Bluetooth device.
    void connectBleDevice(String uuid, ILeConnectResponse response);

    // register Bluetooth connection status listener.
    void registerBleConnectStatus(String uuid, ILeConnectStatusResponse response);

    // unregister the Bluetooth connection status listener.
    void unregisterBleConnectStatus(String uuid);

    //  disconnect the Bluetooth device.
    void disconnectBleDevice(String uuid);

    //  Obtain BLE signal strength.
    void readBluetoothRssi(String uuid, IBleRssiListener listener);

    //  Whether the Bluetooth function is turned on.
    boolean isBluetoothOpened();

    // turn on the Bluetooth function.
    boolean openBluetooth();

    // turn off the Bluetooth function.
    boolean closeBluetooth();

    //  Whether the device supports BLE.
    boolean isBleSupported();

    /**
     * Returns the bond state for the device with the given MAC address, as the int the library
     * returns.
     */
    int getBondState(String macAddress);
}
