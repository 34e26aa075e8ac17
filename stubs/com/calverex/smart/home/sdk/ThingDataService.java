// Stand-in for the cloud SDK (not served): the local cache of homes, rooms and devices, read from the
// in-memory cloud. There are no groups or meshes, and no device answers on the LAN.
package com.calverex.smart.home.sdk;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSearchDeviceListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThingDataService {
    private final Cloud cloud = Cloud.get();

    public HomeBean getHomeBean(long homeId) {
        return cloud.homes.get(homeId);
    }

    public RoomBean getRoomBean(long roomId) {
        return cloud.room(roomId);
    }

    public RoomBean getDeviceRoomBean(String devId) {
        return cloud.roomOfDevice(devId);
    }

    public RoomBean getGroupRoomBean(long groupId) {
        return null;
    }

    public DeviceBean getDeviceBean(String devId) {
        return cloud.devices.get(devId);
    }

    public GroupBean getGroupBean(long groupId) {
        return null;
    }

    public List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = cloud.homes.get(homeId);
        return home == null ? new ArrayList<>() : home.getDeviceList();
    }

    public List<GroupBean> getHomeGroupList(long homeId) {
        return new ArrayList<>();
    }

    public List<RoomBean> getHomeRoomList(long homeId) {
        HomeBean home = cloud.homes.get(homeId);
        return home == null ? new ArrayList<>() : home.getRooms();
    }

    public List<DeviceBean> getRoomDeviceList(long roomId) {
        RoomBean room = cloud.room(roomId);
        return room == null ? new ArrayList<>() : room.getDeviceList();
    }

    public List<GroupBean> getRoomGroupList(long roomId) {
        return new ArrayList<>();
    }

    public List<DeviceBean> getGroupDeviceList(long groupId) {
        return new ArrayList<>();
    }

    public List<DeviceBean> getMeshDeviceList(String meshId) {
        return new ArrayList<>();
    }

    public List<GroupBean> getMeshGroupList(String meshId) {
        return new ArrayList<>();
    }

    public List<DeviceBean> getSubDeviceBean(String gatewayId) {
        List<DeviceBean> list = new ArrayList<>();
        for (Map.Entry<String, String> e : cloud.subDeviceGateway.entrySet()) {
            if (e.getValue().equals(gatewayId)) {
                list.add(cloud.devices.get(e.getKey()));
            }
        }
        return list;
    }

    public DeviceBean getSubDeviceBeanByNodeId(String gatewayId, String nodeId) {
        for (DeviceBean d : getSubDeviceBean(gatewayId)) {
            if (d.getDevId().equals(nodeId)) {
                return d;
            }
        }
        return null;
    }

    public Map<String, Object> getDps(String devId) {
        DeviceBean d = cloud.devices.get(devId);
        return d == null ? null : d.getDps();
    }

    public Object getDp(String devId, String dpId) {
        Map<String, Object> dps = getDps(devId);
        return dps == null ? null : dps.get(dpId);
    }

    public void queryDev(String devId, IThingDataCallback<DeviceBean> callback) {
        DeviceBean d = cloud.devices.get(devId);
        if (d == null) {
            callback.onError("DEVICE_NOT_EXIST", "no such device");
        } else {
            callback.onSuccess(d);
        }
    }

    public void querySubDev(String gatewayId, String devId, IThingDataCallback<DeviceBean> callback) {
        DeviceBean d = getSubDeviceBeanByNodeId(gatewayId, devId);
        if (d == null) {
            callback.onError("DEVICE_NOT_EXIST", "no such sub-device");
        } else {
            callback.onSuccess(d);
        }
    }

    public void getSubDevList(String gatewayId, IThingDataCallback<List<DeviceBean>> callback) {
        if (!cloud.devices.containsKey(gatewayId)) {
            callback.onError("DEVICE_NOT_EXIST", "no such gateway");
        } else {
            callback.onSuccess(getSubDeviceBean(gatewayId));
        }
    }

    public void discoveredLanDevice(IThingSearchDeviceListener listener) {
    }

    public void unRegisterDiscoveredLanDeviceListener(IThingSearchDeviceListener listener) {
    }
}
