// Stand-in for the cloud SDK (not served): the phone's Bluetooth. Scans find nothing and connections
// fail, as with no device in reach.
package com.calverex.smart.home.sdk;


import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.LeConnectResponse;
import com.calverex.smart.android.ble.api.LeConnectStatusResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanType;

/**
 * Only the opened flag holds state, and openBluetooth and closeBluetooth set it. Scans and
 * connects never call their responses, and every address reports BOND_NONE.
 */
public class ThingBleOperatorService {
    /** BluetoothDevice.BOND_NONE */
    static final int BOND_NONE = 10;
    private boolean opened;

    public boolean isBleSupported() {
        return true;
    }

    public boolean isBluetoothOpened() {
        return opened;
    }

    public boolean openBluetooth() {
        opened = true;
        return true;
    }

    public boolean closeBluetooth() {
        opened = false;
        return true;
    }

    public int getBondState(String mac) {
        return BOND_NONE;
    }

    public void clearLeCache() {
    }

    public void startLeScan(LeScanSetting setting, BleScanResponse response) {
    }

    public void startLeScan(int timeout, ScanType type, BleScanResponse response) {
    }

    public void stopLeScan() {
    }

    public void connectBleDevice(String mac, LeConnectResponse response) {
    }

    public void disconnectBleDevice(String mac) {
    }

    public void registerBleConnectStatus(String mac, LeConnectStatusResponse response) {
    }

    public void unregisterBleConnectStatus(String mac) {
    }

    public void readBluetoothRssi(String mac, BleRssiListener listener) {
    }
}
