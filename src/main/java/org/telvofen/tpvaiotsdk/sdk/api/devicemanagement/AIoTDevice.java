/*
 * Adapts one IThingDevice to the IAIoTDevice interface by forwarding each call to the wrapped
 * device. Some methods first check for null or empty arguments and skip the call when a check
 * fails. A few methods translate this SDK's enums into the Thing SDK's enums by ordinal position.
 * The device given to the constructor is the only state, and every method uses it.
 */
package org.telvofen.tpvaiotsdk.sdk.api.devicemanagement;

import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.enums.DataPointTypeEnum;
import org.telvofen.tpvaiotsdk.sdk.api.enums.DevicePublishModeEnum;

/**
 * Wraps an IThingDevice behind the IAIoTDevice interface.
 **/
public class AIoTDevice implements IAIoTDevice {

    /**
     * The single delegate for every method; it is set once in the constructor and never
     * reassigned.
     */
    private IThingDevice mTuyaDevice;

    /**
     * No null check here, so a null device only fails on the first forwarded call.
     */
    public AIoTDevice(IThingDevice aIoTDevice) { mTuyaDevice = aIoTDevice; }

    @Override
    public void removeDevice(IResultCallback callback) {
        // A null callback skips the removal entirely, so the device is not removed and nothing
        // reports back.
        if (callback != null) {
        mTuyaDevice.removeDevice(callback);
        }
    }

    @Override
    public void renameDevice(String newName, IResultCallback callback) {
        // If either the name or the callback is null, the rename is never sent and no callback
        // fires.
        if (newName != null && callback != null) {
            mTuyaDevice.renameDevice(newName, callback);
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        if (dps != null && callback != null) {
            mTuyaDevice.publishDps(dps, callback);
        }

    }

    @Override
    public void publishCommands(Map<String, Object> commands, IResultCallback callback) {

        // Commands must be non-null because isEmpty runs before the callback check. An empty map
        // or a null callback skips publishing silently.
        if (!commands.isEmpty() && callback != null) {
            mTuyaDevice.publishCommands(commands, callback);
        }

    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        mTuyaDevice.registerDeviceListener(listener);
    }

    /**
     * Unlike the two-argument publishDps, this overload forwards dps and callback without null
     * checks.
     */
    @Override
    public void publishDps(String dps, DevicePublishModeEnum device, IResultCallback callback) {
        // The comparison is by identity, so any value other than TYDevicePublishModeLocal,
        // including null, selects internet publishing.
        DevicePublishModeEnum localMode = DevicePublishModeEnum.TYDevicePublishModeLocal;
        // Local mode publishes over the LAN; any other mode publishes over the internet
        ThingDevicePublishModeEnum mode = device == localMode
                ? ThingDevicePublishModeEnum.ThingDevicePublishModeLocal
                : ThingDevicePublishModeEnum.ThingDevicePublishModeInternet;
        mTuyaDevice.publishDps(dps, mode, callback);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        mTuyaDevice.registerDevListener(listener);
    }

    @Override
    public void unRegisterDevListener() {
        mTuyaDevice.unRegisterDevListener();
    }

    @Override
    public void getDp(String mid, IResultCallback callback) {
        mTuyaDevice.getDp(mid, callback);
    }

    @Override
    public void getDpList(List<String> dps, IResultCallback callback) {
        mTuyaDevice.getDpList(dps, callback);
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        mTuyaDevice.resetFactory(callback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        mTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String propertyName, String propertySetting, IResultCallback callback) {
        mTuyaDevice.saveDeviceProperty(propertyName, propertySetting, callback);
    }

    /**
     * The ordinal mapping requires both DataPointTypeEnum types to list their constants in the
     * same order. For example, ordinal 2 picks the third Thing constant. An ordinal past the end
     * of the Thing values() array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void getDataPointStat(DataPointTypeEnum dataType, long offset, int limit, String id, IGetDataPointStatCallback callback) {
        // Map the SDK enum onto the Thing enum by ordinal
        mTuyaDevice.getDataPointStat(com.calverex.smart.android.device.enums.DataPointTypeEnum.values()[dataType.ordinal()], offset, limit, id, callback);
    }

    @Override
    public void updateIcon(File icon, IResultCallback callback) {

        mTuyaDevice.updateIcon(icon, callback);

    }

    @Override
    public void queryData(String dps, IResultCallback callback) {
        mTuyaDevice.queryData(dps, callback);
    }

    @Override
    public void onDestroy() {
        mTuyaDevice.onDestroy();
    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {
        mTuyaDevice.requestWifiSignal(wifiSignalListener);
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dps, IResultCallback callback) {
        mTuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(dps, callback);

    }



    @Override
    public void registerWarnMessageListener(IWarningMsgListener iWarningMsgListener) {
        mTuyaDevice.registerWarnMessageListener(iWarningMsgListener);
    }

    /**
     * Each call registers a new adapter. The callback is checked when an event arrives, so a null
     * callback still registers but ignores every status.
     */
    @Override
    public void registerUpgradeStatusListener(IDeviceUpgradeStatusCallback callback) {
        mTuyaDevice.registerUpgradeStatusListener(new IThingDeviceUpgradeStatusCallback() {
            @Override
            public void onStatusUpgrade(String s, IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum upgradeStatusEnum) {
                if (callback != null) {
                    // The upgrade status is translated by ordinal, so both UpgradeStatusEnum types
                    // must declare matching constants in the same order.
                    org.telvofen.tpvaiotsdk.sdk.api.enums.UpgradeStatusEnum status = org.telvofen.tpvaiotsdk.sdk.api.enums.UpgradeStatusEnum.values()[upgradeStatusEnum.ordinal()];
                    callback.onStatusUpgrade(s, status);
                }
            }
        });
    }


}
