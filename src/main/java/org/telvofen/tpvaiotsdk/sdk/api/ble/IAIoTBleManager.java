/*
 * Declares the BLE manager contract implemented by AIoTBleManager, together with the listener
 * types callers supply to it.
 */
package org.telvofen.tpvaiotsdk.sdk.api.ble;

import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.BleLogCallback;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.DataChannelListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;

import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;

public interface IAIoTBleManager {
    /**
     * The empty listener interfaces only re-export SDK listener types under this package, so any
     * implementation can be passed straight to the SDK without conversion.
     */
    interface IBleConnectStatusListener extends BleConnectStatusListener {
    }

    interface IOnBleUpgradeListener extends OnBleUpgradeListener {
    }

    interface IBleLogCallback extends BleLogCallback {
    }

    interface IDataChannelListener extends DataChannelListener {
    }

    interface IBleRssiListener extends BleRssiListener {
    }

    /**
     * Unlike the other listeners, this one is not an SDK type: onSuccess receives the library's
     * DeviceBean, so implementations must convert SDK results before calling it.
     */
    interface IBleConfigListener{
        void onSuccess(DeviceBean device);
        /**
         * code is a string even where the SDK reports an int; handle is an SDK-specific object
         * passed through untouched.
         */
        void onFail(String code, String error, Object handle);
    }

    void notifyNoneForScan();

    void addScanLinkTaskIds(String ids);

    void disconnectLinkedIds(List<String> ids);

    /**
     * Each builder is converted to an SDK builder, and AIoTBleManager treats a null list as empty.
     */
    void connectBleDevice(List<AIoTBleConnectBuilder> devices);

    void disconnectBleDevice(List<AIoTBleConnectBuilder> devices);

    void startBleConfig(long homeId, String uuid, Map<String, Object> varBusinessProtocolParameter, IBleConfigListener configListener);

    void stopBleConfig(String uuid);

    boolean isBleLocalOnline(String uuid);

    String getDeviceAllDps(String uuid);

    String scanFilter(byte[] scanRecord, String name, String rssi);

    void readBleRssi(String uuid, IBleRssiListener listener);

    void postDataChannel(String uuid, String channel, IDataChannelListener listener);

    int getConfigDeviceFlag(String uuid);

    void registerBusinessLog(IBleLogCallback callback);

    void unregisterBusinessLog(IBleLogCallback callback);

    void startBleOta(String type, int compatibleVer, String uuid, String protocol, IOnBleUpgradeListener listener);

    void cancelBleOta(String uuid);

    void registerDeviceConnectStatus(String uuid, IBleConnectStatusListener listener);

    void unregisterDevcieConnectStatus(String uuid);
}
