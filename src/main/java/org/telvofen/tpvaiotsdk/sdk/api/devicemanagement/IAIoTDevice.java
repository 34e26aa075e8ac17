/*
 * Declares asynchronous operations on one device. Each operation answers through a callback or
 * listener rather than a return value. Only the upgrade status callback is declared here rather
 * than extended from the cloud SDK, and it reports with the local UpgradeStatusEnum.
 */
package org.telvofen.tpvaiotsdk.sdk.api.devicemanagement;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.enums.DataPointTypeEnum;
import org.telvofen.tpvaiotsdk.sdk.api.enums.DevicePublishModeEnum;
import org.telvofen.tpvaiotsdk.sdk.api.enums.UpgradeStatusEnum;

/**
 * Control of one device: data points, name, removal, properties, statistics and listeners. The
 * nested callbacks extend the cloud SDK's, since AIoTDevice hands them on unchanged.
 */
public interface IAIoTDevice {

    interface IResultCallback extends com.calverex.smart.sdk.api.IResultCallback {
    }

    interface IDevListener extends com.calverex.smart.sdk.api.IDevListener {
    }

    interface IDeviceListener extends com.calverex.smart.sdk.api.IDeviceListener {
    }

    interface IPropertyCallback<T> extends com.calverex.smart.sdk.api.IPropertyCallback<T> {
    }

    interface IGetDataPointStatCallback extends com.calverex.smart.sdk.api.IGetDataPointStatCallback {
    }

    interface WifiSignalListener extends com.calverex.smart.sdk.api.WifiSignalListener {
    }

    interface IWarningMsgListener extends com.calverex.smart.sdk.api.IWarningMsgListener {
    }

    /**
     * Receives the device id together with the status. Because UpgradeStatusEnum is mapped from
     * the cloud enum by ordinal, reordering SUCCESS, FAILURE and UPGRADING would report the wrong
     * state.
     */
    interface IDeviceUpgradeStatusCallback {
        void onStatusUpgrade(String devId, UpgradeStatusEnum status);
    }

    void removeDevice(IResultCallback callback);

    void renameDevice(String newName, IResultCallback callback);

    void publishDps(String dps, IResultCallback callback);

    /**
     * Same as the two-argument form, but the caller picks the publish mode through
     * DevicePublishModeEnum.
     */
    void publishDps(String dps, DevicePublishModeEnum mode, IResultCallback callback);

    /**
     * Takes the data points as a map of keys to values instead of a prepared dps string.
     */
    void publishCommands(Map<String, Object> commands, IResultCallback callback);

    void registerDeviceListener(IDeviceListener listener);

    void registerDevListener(IDevListener listener);

    /**
     * Takes no listener argument, unlike registerDevListener, so a caller cannot name which
     * listener to remove.
     */
    void unRegisterDevListener();

    void getDp(String dpId, IResultCallback callback);

    /**
     * Takes data point ids as strings. getInitiativeQueryDpsInfoWithDpsArray takes them as
     * integers.
     */
    void getDpList(List<String> dps, IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void saveDeviceProperty(String propertyName, String propertySetting, IResultCallback callback);

    /**
     * DataPointTypeEnum is mapped onto the cloud SDK's enum by ordinal, so DAY, WEEK and MONTH
     * must keep their order or a request would ask for the wrong period.
     */
    void getDataPointStat(DataPointTypeEnum dataType, long offset, int limit, String id, IGetDataPointStatCallback callback);

    void updateIcon(File icon, IResultCallback callback);

    void queryData(String dps, IResultCallback callback);

    void onDestroy();

    void requestWifiSignal(WifiSignalListener wifiSignalListener);

    /**
     * Takes the data point ids as integers, unlike getDpList.
     */
    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dps, IResultCallback callback);

    void registerWarnMessageListener(IWarningMsgListener iWarningMsgListener);

    void registerUpgradeStatusListener(IDeviceUpgradeStatusCallback callback);
}
