// Stand-in for the cloud SDK (not served): one home of the in-memory cloud and its rooms.
package com.calverex.smart.home.sdk;

import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ThingHomeService {
    static final String ERR_NO_HOME = "HOME_NOT_EXIST";
    private final Cloud cloud = Cloud.get();
    private final long homeId;

    ThingHomeService(long homeId) {
        this.homeId = homeId;
    }

    /** The home, when the signed-in user belongs to it. */
    private HomeBean home() {
        HomeBean home = cloud.homes.get(homeId);
        return home != null && cloud.memberOf(homeId, cloud.uid()) != null ? cloud.asSeenByUser(home) : null;
    }

    public void getHomeDetail(IThingHomeResultCallback callback) {
        HomeBean home = home();
        if (home == null) {
            callback.onError(ERR_NO_HOME, "no such home");
        } else {
            callback.onSuccess(home);
        }
    }

    public void getHomeLocalCache(IThingHomeResultCallback callback) {
        getHomeDetail(callback);
    }

    public void queryRoomList(IThingGetRoomListCallback callback) {
        HomeBean home = home();
        if (home == null) {
            callback.onError(ERR_NO_HOME, "no such home");
        } else {
            callback.onSuccess(home.getRooms());
        }
    }

    public void addRoom(String name, IThingRoomResultCallback callback) {
        HomeBean home = home();
        if (home == null) {
            callback.onError(ERR_NO_HOME, "no such home");
            return;
        }
        RoomBean room = new RoomBean();
        room.setRoomId(cloud.newId());
        room.setName(name);
        home.getRooms().add(room);
        callback.onSuccess(room);
    }

    public void removeRoom(long roomId, IResultCallback callback) {
        HomeBean home = home();
        if (home == null || !home.getRooms().removeIf(r -> r.getRoomId() == roomId)) {
            callback.onError("ROOM_NOT_EXIST", "no such room");
        } else {
            callback.onSuccess();
        }
    }

    public void sortRoom(List<Long> roomIds, IResultCallback callback) {
        HomeBean home = home();
        if (home == null) {
            callback.onError(ERR_NO_HOME, "no such home");
            return;
        }
        List<RoomBean> sorted = new ArrayList<>();
        for (Long id : roomIds) {
            for (RoomBean r : home.getRooms()) {
                if (r.getRoomId() == id) {
                    sorted.add(r);
                }
            }
        }
        for (RoomBean r : home.getRooms()) {
            if (!sorted.contains(r)) {
                sorted.add(r);
            }
        }
        home.getRooms().clear();
        home.getRooms().addAll(sorted);
        callback.onSuccess();
    }

    public void sortDevInHome(String homeIdText, List<DeviceAndGroupInHomeBean> order, IResultCallback callback) {
        HomeBean home = home();
        if (home == null) {
            callback.onError(ERR_NO_HOME, "no such home");
            return;
        }
        List<DeviceBean> sorted = new ArrayList<>();
        for (DeviceAndGroupInHomeBean item : order) {
            for (DeviceBean d : home.getDeviceList()) {
                if (d.getDevId().equals(item.getBizId())) {
                    sorted.add(d);
                }
            }
        }
        for (DeviceBean d : home.getDeviceList()) {
            if (!sorted.contains(d)) {
                sorted.add(d);
            }
        }
        home.getDeviceList().clear();
        home.getDeviceList().addAll(sorted);
        callback.onSuccess();
    }

    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        HomeBean home = home();
        if (home == null) {
            callback.onError(ERR_NO_HOME, "no such home");
            return;
        }
        home.setName(name);
        home.setLon(lon);
        home.setLat(lat);
        home.setGeoName(geoName);
        for (IThingHomeChangeListener l : new ArrayList<>(cloud.homeChangeListeners)) {
            l.onHomeInfoChanged(homeId);
        }
        callback.onSuccess();
    }

    public void updateHome(String name, double lon, double lat, String geoName, List rooms, boolean overWriteRoom,
                           IResultCallback callback) {
        HomeBean home = home();
        if (home != null && overWriteRoom && rooms != null) {
            home.getRooms().clear();
            for (Object roomName : rooms) {
                RoomBean room = new RoomBean();
                room.setRoomId(cloud.newId());
                room.setName(String.valueOf(roomName));
                home.getRooms().add(room);
            }
        }
        updateHome(name, lon, lat, geoName, callback);
    }

    public void dismissHome(IResultCallback callback) {
        HomeBean home = home();
        if (home == null) {
            callback.onError(ERR_NO_HOME, "no such home");
            return;
        }
        for (DeviceBean d : new ArrayList<>(home.getDeviceList())) {
            cloud.unbind(d.getDevId(), true);
        }
        cloud.homes.remove(homeId);
        cloud.members.remove(homeId);
        cloud.scenes.remove(homeId);
        cloud.smartScenes.remove(homeId);
        for (IThingHomeChangeListener l : new ArrayList<>(cloud.homeChangeListeners)) {
            l.onHomeRemoved(homeId);
        }
        callback.onSuccess();
    }

    public void registerHomeStatusListener(IThingHomeStatusListener listener) {
        cloud.homeStatusListeners.computeIfAbsent(homeId, k -> new ArrayList<>()).add(listener);
    }

    public void unRegisterHomeStatusListener(IThingHomeStatusListener listener) {
        List<IThingHomeStatusListener> list = cloud.homeStatusListeners.get(homeId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void onDestroy() {
    }
}
