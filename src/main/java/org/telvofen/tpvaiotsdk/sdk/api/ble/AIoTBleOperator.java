/*
 * Wraps the SDK's low-level BLE operator: scanning, single-device connection, connection status
 * listeners, RSSI reads and Bluetooth adapter control. Each method fetches
 * ThingHomeSdk.getBleOperator() and forwards the call. Only the two scan methods do extra work:
 * they convert this library's scan type or settings to SDK form and rewrap every ScanDeviceBean
 * result before it reaches the caller's response.
 */
package org.telvofen.tpvaiotsdk.sdk.api.ble;

import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import org.telvofen.tpvaiotsdk.sdk.api.enums.ScanType;
import org.telvofen.tpvaiotsdk.sdk.api.settings.LeScanSetting;

public class AIoTBleOperator implements IAIoTBleOperator {

    @Override
    public void startLeScan(int timeout, ScanType type, IBleScanResponse response) {
        // Scan types are mapped by position, the library enum's ordinal indexing the SDK ScanType
        // values, so both enums must list their constants in the same order; an ordinal beyond the
        // SDK's count would throw.
        ThingHomeSdk.getBleOperator().startLeScan(timeout, com.calverex.smart.android.ble.api.ScanType.values()[type.ordinal()], new BleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean scanDeviceBean) {
                // A null response is accepted and its results are discarded, though the SDK scan
                // is still started.
                if (response != null) {
                    response.onResult(org.telvofen.tpvaiotsdk.sdk.api.data.ScanDeviceBean.buildFrom(scanDeviceBean));
                }
            }
        });
    }

    @Override
    public void startLeScan(LeScanSetting setting, final IBleScanResponse response) {
        // setting is dereferenced before the SDK is called, so it must be non-null; its
        // getLeScanSetting supplies the SDK form.
        ThingHomeSdk.getBleOperator().startLeScan(setting.getLeScanSetting(), new BleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean scanDeviceBean) {
                if (response != null) {
                    response.onResult(org.telvofen.tpvaiotsdk.sdk.api.data.ScanDeviceBean.buildFrom(scanDeviceBean));
                }
            }
        });
    }

    @Override
    public void clearLeCache() {
        ThingHomeSdk.getBleOperator().clearLeCache();
    }

    @Override
    public void stopLeScan() {
        ThingHomeSdk.getBleOperator().stopLeScan();
    }

    @Override
    public void connectBleDevice(String uuid, ILeConnectResponse response) {
        // ILeConnectResponse extends the SDK's LeConnectResponse, so the caller's object is passed
        // on without an adapter.
        ThingHomeSdk.getBleOperator().connectBleDevice(uuid, response);
    }

    @Override
    public void registerBleConnectStatus(String uuid, ILeConnectStatusResponse response) {
        ThingHomeSdk.getBleOperator().registerBleConnectStatus(uuid, response);
    }

    @Override
    public void unregisterBleConnectStatus(String uuid) {
        ThingHomeSdk.getBleOperator().unregisterBleConnectStatus(uuid);
    }

    @Override
    public void disconnectBleDevice(String uuid) {
        ThingHomeSdk.getBleOperator().disconnectBleDevice(uuid);
    }

    @Override
    public void readBluetoothRssi(String uuid, IBleRssiListener listener) {
        ThingHomeSdk.getBleOperator().readBluetoothRssi(uuid, listener);
    }

    @Override
    public boolean isBluetoothOpened() {
        return ThingHomeSdk.getBleOperator().isBluetoothOpened();
    }

    @Override
    public boolean openBluetooth() {
        return ThingHomeSdk.getBleOperator().openBluetooth();
    }

    @Override
    public boolean closeBluetooth() {
        return ThingHomeSdk.getBleOperator().closeBluetooth();
    }

    @Override
    public boolean isBleSupported() {
        return ThingHomeSdk.getBleOperator().isBleSupported();
    }

    @Override
    public int getBondState(String macAddress) {
        return ThingHomeSdk.getBleOperator().getBondState(macAddress);
    }
}
