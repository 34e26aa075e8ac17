/*
 * Declares the read side of home data. Synchronous getters return this SDK's home, room, group and
 * device beans by id. Device and sub-device queries answer asynchronously through IDataCallback,
 * data points are read by device id and code, and a listener can be registered for devices
 * discovered on the LAN.
 */
package org.telvofen.tpvaiotsdk.sdk.api.homemanagement;

import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.enums.DeviceActiveEnum;

public interface IAIoTHomeDataManager {
    HomeBean getHomeBean(long homeId);

    void queryDev(String devId, IDataCallback<DeviceBean> callback);

    void getSubDevList(String devId, IDataCallback<List<DeviceBean>> callback);

    DeviceBean getDeviceBean(String id);

    List<DeviceBean> getSubDeviceBean(String id);

    DeviceBean getSubDeviceBeanByNodeId(String id, String nodeId);

    void querySubDev(String devId, String subDevId, IDataCallback<DeviceBean> callback);

    Object getDp(String devId, String dpCode);

    Map<String, Object> getDps(String devId);

    List<DeviceBean> getRoomDeviceList(long roomId);

    List<GroupBean> getRoomGroupList(long groupId);

    List<GroupBean> getHomeGroupList(long homeId);

    List<RoomBean> getHomeRoomList(long groupId);

    List<DeviceBean> getHomeDeviceList(long homeId);

    List<DeviceBean> getMeshDeviceList(String meshId);

    List<GroupBean> getMeshGroupList(String meshId);

    List<DeviceBean> getGroupDeviceList(long groupId);

    RoomBean getGroupRoomBean(long groupId);

    RoomBean getDeviceRoomBean(String deviceId);

    GroupBean getGroupBean(long groupId);

    RoomBean getRoomBean(long roomId);

    void discoveredLanDevice(ISearchDeviceListener listener);

    void unRegisterDiscoveredLanDeviceListener(ISearchDeviceListener listener);

    /**
     * Adds no methods. It only gives the vendor IThingDataCallback a name in this API, so any
     * implementation of it can be passed wherever the vendor callback type is expected.
     */
    interface IDataCallback<T> extends IThingDataCallback<T> {
    }

    /**
     * Called with the product id and activation state of each found device. The same listener
     * object is later passed to unRegisterDiscoveredLanDeviceListener.
     */
    interface ISearchDeviceListener {
        void onDeviceFind(String productId, DeviceActiveEnum deviceActiveEnum);
    }
}
