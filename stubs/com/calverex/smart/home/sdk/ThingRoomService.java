// Stand-in for the cloud SDK (not served): one room of the in-memory cloud and the devices in it.
package com.calverex.smart.home.sdk;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ThingRoomService {
    static final String ERR_NO_ROOM = "ROOM_NOT_EXIST";
    /** DeviceAndGroupInRoomBean type of a device. */
    static final int TYPE_DEVICE = 6;
    private final Cloud cloud = Cloud.get();
    private final long roomId;

    ThingRoomService(long roomId) {
        this.roomId = roomId;
    }

    public void addDevice(String devId, IResultCallback callback) {
        RoomBean room = cloud.room(roomId);
        HomeBean home = cloud.homeOfRoom(roomId);
        DeviceBean device = cloud.devices.get(devId);
        if (room == null) {
            callback.onError(ERR_NO_ROOM, "no such room");
        } else if (device == null || cloud.deviceHome.get(devId) != home.getHomeId()) {
            callback.onError("DEVICE_NOT_EXIST", "no such device in this home");
        } else {
            for (RoomBean r : home.getRooms()) {
                r.getDeviceList().remove(device);
            }
            room.getDeviceList().add(device);
            callback.onSuccess();
        }
    }

    public void removeDevice(String devId, IResultCallback callback) {
        RoomBean room = cloud.room(roomId);
        if (room == null) {
            callback.onError(ERR_NO_ROOM, "no such room");
        } else if (!room.getDeviceList().removeIf(d -> d.getDevId().equals(devId))) {
            callback.onError("DEVICE_NOT_EXIST", "the device is not in this room");
        } else {
            callback.onSuccess();
        }
    }

    /**
     * In this stub every group id is answered with GROUP_NOT_EXIST, whether adding or removing.
     */
    public void addGroup(long groupId, IResultCallback callback) {
        callback.onError("GROUP_NOT_EXIST", "no such group");
    }

    public void removeGroup(Long groupId, IResultCallback callback) {
        callback.onError("GROUP_NOT_EXIST", "no such group");
    }

    public void updateRoom(String name, IResultCallback callback) {
        RoomBean room = cloud.room(roomId);
        if (room == null) {
            callback.onError(ERR_NO_ROOM, "no such room");
        } else {
            room.setName(name);
            callback.onSuccess();
        }
    }

    /** Moves the listed devices into this room, in the order given. */
    public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
        RoomBean room = cloud.room(roomId);
        if (room == null) {
            callback.onError(ERR_NO_ROOM, "no such room");
            return;
        }
        HomeBean home = cloud.homeOfRoom(roomId);
        List<DeviceBean> moved = new ArrayList<>();
        for (DeviceAndGroupInRoomBean item : list) {
            DeviceBean device = cloud.devices.get(item.getId());
            if (device != null && cloud.deviceHome.get(item.getId()) == home.getHomeId()) {
                for (RoomBean r : home.getRooms()) {
                    r.getDeviceList().remove(device);
                }
                moved.add(device);
            }
        }
        room.getDeviceList().clear();
        room.getDeviceList().addAll(moved);
        callback.onSuccess();
    }

    /**
     * In this stub sorting runs moveDevGroupListFromRoom, so the room's device list is replaced by
     * the listed devices of its home, and a device left out of the list leaves the room.
     */
    public void sortDevInRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
        moveDevGroupListFromRoom(list, callback);
    }
}
