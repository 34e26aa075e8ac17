// Stand-in for the cloud SDK's IThingDevice (not served): control of one device.
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.enums.DataPointTypeEnum;
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IThingDevice {
    void removeDevice(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback);

    void publishCommands(Map<String, Object> commands, IResultCallback callback);

    void getDp(String dpId, IResultCallback callback);

    void getDpList(List<String> dpIds, IResultCallback callback);

    void queryData(String dps, IResultCallback callback);

    void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void updateIcon(File icon, IResultCallback callback);

    void onDestroy();

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void registerDeviceListener(IDeviceListener listener);

    void registerWarnMessageListener(IWarningMsgListener listener);

    void registerUpgradeStatusListener(IThingDeviceUpgradeStatusCallback callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void saveDeviceProperty(String key, String value, IResultCallback callback);

    void getDataPointStat(DataPointTypeEnum type, long offset, int limit, String dpId,
                          IGetDataPointStatCallback callback);

    void requestWifiSignal(WifiSignalListener listener);
}
