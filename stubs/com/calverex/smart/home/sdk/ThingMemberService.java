// Stand-in for the cloud SDK (not served): the members of each home on the in-memory cloud. A member
// invited by account waits until that account accepts (processInvitation) unless auto-accepted.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.RoomAuthBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.bean.scene.SceneAuthBean;
import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingMemberResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThingMemberService {
    /** A member's status, which is also the home's status as that member sees it. */
    static final int STATUS_WAITING = 1;
    static final int STATUS_ACCEPTED = 2;
    static final String ERR_NO_MEMBER = "MEMBER_NOT_EXIST";
    private final Cloud cloud = Cloud.get();
    private final Map<Long, List<Long>> authRooms = new HashMap<>();
    private final Map<Long, List<String>> authScenes = new HashMap<>();

    private MemberBean member(long memberId) {
        for (List<MemberBean> list : cloud.members.values()) {
            for (MemberBean m : list) {
                if (m.getMemberId() == memberId) {
                    return m;
                }
            }
        }
        return null;
    }

    private MemberBean add(long homeId, String countryCode, String account, String name, boolean admin,
                           boolean autoAccept, int role) {
        Cloud.Account a = cloud.accounts.get(account);
        if (a == null || !cloud.homes.containsKey(homeId) || cloud.memberOf(homeId, a.user.getUid()) != null) {
            return null;
        }
        MemberBean m = new MemberBean();
        m.setMemberId(cloud.newId());
        m.setHomeId(homeId);
        m.setUid(a.user.getUid());
        m.setAccount(account);
        m.setNickName(name == null || name.isEmpty() ? a.user.getNickName() : name);
        m.setAdmin(admin);
        m.setRole(role);
        m.setMemberStatus(autoAccept ? STATUS_ACCEPTED : STATUS_WAITING);
        cloud.members.get(homeId).add(m);
        cloud.addMessage(a.user.getUid(), 1, "invitation to " + cloud.homes.get(homeId).getName(), String.valueOf(homeId));
        return m;
    }

    public void addMember(MemberWrapperBean bean, IThingDataCallback<MemberBean> callback) {
        MemberBean m = add(bean.getHomeId(), bean.getCountryCode(), bean.getAccount(), bean.getNickName(),
                bean.isAdmin(), bean.isAutoAccept(), bean.getRole());
        if (m == null) {
            callback.onError(ERR_NO_MEMBER, "no such account, or already a member");
        } else {
            callback.onSuccess(m);
        }
    }

    public void addMember(long homeId, String name, String account, String countryCode, boolean admin,
                          IThingMemberResultCallback callback) {
        MemberBean m = add(homeId, countryCode, account, name, admin, false, admin ? 1 : 0);
        if (m == null) {
            callback.onError(ERR_NO_MEMBER, "no such account, or already a member");
        } else {
            callback.onSuccess(m);
        }
    }

    public void addMemberAccount(long homeId, String account, String countryCode, boolean admin,
                                 IResultCallback callback) {
        result(add(homeId, countryCode, account, null, admin, false, admin ? 1 : 0) != null, callback);
    }

    public void addMemberAccount(long homeId, String account, String countryCode, int role,
                                 IResultCallback callback) {
        result(add(homeId, countryCode, account, null, role > 0, false, role) != null, callback);
    }

    private void result(boolean ok, IResultCallback callback) {
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onError(ERR_NO_MEMBER, "no such member");
        }
    }

    public void updateMember(MemberWrapperBean bean, IResultCallback callback) {
        MemberBean m = member(bean.getMemberId());
        if (m != null) {
            m.setNickName(bean.getNickName());
            m.setAdmin(bean.isAdmin());
            m.setRole(bean.getRole());
        }
        result(m != null, callback);
    }

    public void updateMember(long memberId, String name, boolean admin, IResultCallback callback) {
        MemberBean m = member(memberId);
        if (m != null) {
            m.setNickName(name);
            m.setAdmin(admin);
        }
        result(m != null, callback);
    }

    public void updateMemberRole(long memberId, boolean admin, IResultCallback callback) {
        MemberBean m = member(memberId);
        if (m != null) {
            m.setAdmin(admin);
            m.setRole(admin ? 1 : 0);
        }
        result(m != null, callback);
    }

    public void removeMember(long memberId, IResultCallback callback) {
        MemberBean m = member(memberId);
        if (m != null) {
            cloud.members.get(m.getHomeId()).remove(m);
        }
        result(m != null, callback);
    }

    public void queryMemberList(long homeId, IThingGetMemberListCallback callback) {
        List<MemberBean> list = cloud.members.get(homeId);
        if (list == null) {
            callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
        } else {
            callback.onSuccess(new ArrayList<>(list));
        }
    }

    /** The signed-in user accepts or declines the invitation to a home. */
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        MemberBean m = cloud.memberOf(homeId, cloud.uid());
        if (m != null && m.getMemberStatus() != STATUS_WAITING) {
            m = null;
        }
        if (m != null && accept) {
            m.setMemberStatus(STATUS_ACCEPTED);
        } else if (m != null) {
            cloud.members.get(homeId).remove(m);
        }
        result(m != null, callback);
    }

    public void cancelMemberInvitationCode(long memberId, IResultCallback callback) {
        MemberBean m = member(memberId);
        boolean waiting = m != null && m.getMemberStatus() == STATUS_WAITING;
        if (waiting) {
            cloud.members.get(m.getHomeId()).remove(m);
        }
        result(waiting, callback);
    }

    public void reInviteMember(long memberId, IThingDataCallback callback) {
        MemberBean m = member(memberId);
        if (m == null) {
            callback.onError(ERR_NO_MEMBER, "no such member");
        } else {
            callback.onSuccess(m);
        }
    }

    public void getInvitationList(long homeId, IThingDataCallback callback) {
        List<MemberBean> waiting = new ArrayList<>();
        List<MemberBean> list = cloud.members.get(homeId);
        if (list != null) {
            for (MemberBean m : list) {
                if (m.getMemberStatus() == STATUS_WAITING) {
                    waiting.add(m);
                }
            }
        }
        callback.onSuccess(waiting);
    }

    public void getInvitationMessage(long homeId, IThingDataCallback callback) {
        HomeBean home = cloud.homes.get(homeId);
        if (home == null) {
            callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
        } else {
            callback.onSuccess(home.getName());
        }
    }

    public void getInvitationFamilyInfo(String homeId, IThingDataCallback callback) {
        HomeBean home = null;
        try {
            home = cloud.homes.get(Long.parseLong(homeId));
        } catch (NumberFormatException ignored) {
        }
        if (home == null) {
            callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
        } else {
            callback.onSuccess(home);
        }
    }

    public void getAuthRoomList(long homeId, long memberId, IThingDataCallback<List<RoomAuthBean>> callback) {
        HomeBean home = cloud.homes.get(homeId);
        if (home == null) {
            callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
            return;
        }
        List<Long> allowed = authRooms.get(memberId);
        List<RoomAuthBean> list = new ArrayList<>();
        for (RoomBean r : home.getRooms()) {
            RoomAuthBean bean = new RoomAuthBean();
            bean.setRoomId(r.getRoomId());
            bean.setName(r.getName());
            bean.setAuth(allowed == null || allowed.contains(r.getRoomId()));
            list.add(bean);
        }
        callback.onSuccess(list);
    }

    public void getAuthSceneList(long homeId, long memberId, IThingDataCallback<List<SceneAuthBean>> callback) {
        List<String> allowed = authScenes.get(memberId);
        List<SceneAuthBean> list = new ArrayList<>();
        List<SceneBean> scenes = cloud.scenes.get(homeId);
        if (scenes != null) {
            for (SceneBean s : scenes) {
                SceneAuthBean bean = new SceneAuthBean();
                bean.setRuleId(s.getId());
                bean.setName(s.getName());
                bean.setAuth(allowed == null || allowed.contains(s.getId()));
                list.add(bean);
            }
        }
        callback.onSuccess(list);
    }

    public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback) {
        authRooms.put(memberId, new ArrayList<>(roomIds));
        callback.onSuccess();
    }

    public void saveAuthSceneList(long homeId, long memberId, List<String> sceneIds, IResultCallback callback) {
        authScenes.put(memberId, new ArrayList<>(sceneIds));
        callback.onSuccess();
    }

    public void getMemberDeviceList(long homeId, IThingDataCallback<Map<String, Object>> callback) {
        HomeBean home = cloud.homes.get(homeId);
        if (home == null) {
            callback.onError(ThingHomeService.ERR_NO_HOME, "no such home");
            return;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (DeviceBean d : home.getDeviceList()) {
            map.put(d.getDevId(), d);
        }
        callback.onSuccess(map);
    }

    public void uploadMemberAvatar(String memberId, File file, IBooleanCallback callback) {
        MemberBean m = null;
        try {
            m = member(Long.parseLong(memberId));
        } catch (NumberFormatException ignored) {
        }
        if (m == null || file == null || !file.isFile()) {
            callback.onError(ERR_NO_MEMBER, "no such member or file");
        } else {
            m.setHeadPic(file.toURI().toString());
            callback.onSuccess();
        }
    }
}
