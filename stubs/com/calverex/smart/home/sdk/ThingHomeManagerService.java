// Stand-in for the cloud SDK (not served): the home list of the signed-in user, on the in-memory cloud.
package com.calverex.smart.home.sdk;

import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ThingHomeManagerService {
    /** A member's role: owner of the home. */
    static final int ROLE_OWNER = 2;
    private final Cloud cloud = Cloud.get();

    HomeBean newHome(String name, double lon, double lat, String geoName, List<String> rooms) {
        HomeBean home = new HomeBean();
        home.setHomeId(cloud.newId());
        home.setName(name);
        home.setLon(lon);
        home.setLat(lat);
        home.setGeoName(geoName);
        home.setRole(ROLE_OWNER);
        home.setHomeStatus(ThingMemberService.STATUS_ACCEPTED);
        for (String roomName : rooms) {
            RoomBean room = new RoomBean();
            room.setRoomId(cloud.newId());
            room.setName(roomName);
            home.getRooms().add(room);
        }
        cloud.homes.put(home.getHomeId(), home);
        MemberBean owner = new MemberBean();
        owner.setMemberId(cloud.newId());
        owner.setHomeId(home.getHomeId());
        owner.setUid(cloud.uid());
        owner.setAccount(cloud.user().getUsername());
        owner.setNickName(cloud.user().getNickName());
        owner.setRole(ROLE_OWNER);
        owner.setAdmin(true);
        owner.setMemberStatus(ThingMemberService.STATUS_ACCEPTED);
        List<MemberBean> list = new ArrayList<>();
        list.add(owner);
        cloud.members.put(home.getHomeId(), list);
        return home;
    }

    /** The cloud's push of a new home, which reaches the listeners after the request's own answer. */
    void homeAdded(long homeId) {
        for (IThingHomeChangeListener l : new ArrayList<>(cloud.homeChangeListeners)) {
            l.onHomeAdded(homeId);
        }
    }

    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           IThingHomeResultCallback callback) {
        if (cloud.current == null) {
            callback.onError(ThingUserService.ERR_NOT_LOGIN, "not signed in");
        } else if (name == null || name.isEmpty()) {
            callback.onError("HOME_NAME_EMPTY", "a home needs a name");
        } else {
            HomeBean home = newHome(name, lon, lat, geoName, rooms);
            callback.onSuccess(home);
            homeAdded(home.getHomeId());
        }
    }

    public void queryHomeList(IThingGetHomeListCallback callback) {
        if (cloud.current == null) {
            callback.onError(ThingUserService.ERR_NOT_LOGIN, "not signed in");
        } else {
            callback.onSuccess(cloud.myHomes());
        }
    }

    public void registerThingHomeChangeListener(IThingHomeChangeListener listener) {
        cloud.homeChangeListeners.add(listener);
    }

    public void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener) {
        cloud.homeChangeListeners.remove(listener);
    }
}
