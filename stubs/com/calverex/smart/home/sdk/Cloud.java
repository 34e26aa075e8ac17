// Stand-in for the cloud SDK (not served): the in-memory cloud that every service reads and writes:
// accounts, the signed-in user, homes, rooms, members, devices, scenes, messages, push settings,
// device shares and the auth properties of devices.
// Devices enter only through putDeviceOnNetwork (a call that a test or a try makes); pairing then
// finds them. Codes that the cloud sends (verification codes) are printed to the log.
package com.calverex.smart.home.sdk;

import android.util.Log;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.scene.api.service.SceneChangeCallback;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.message.MessageBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Cloud {
    static final String TAG = "Cloud";
    /** Ways a device waits on the network to be paired. */
    public static final String PAIR_WIFI = "WIFI";
    public static final String PAIR_GATEWAY = "GATEWAY";
    public static final String PAIR_ZIGBEE = "ZIGBEE";
    public static final String PAIR_QR = "QR";

    private static final Cloud INSTANCE = new Cloud();

    static class Account {
        User user;
        String password;
    }

    static class NetDevice {
        DeviceBean bean;
        String pairMode;
        String uuid;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    Account current;
    final Map<Long, HomeBean> homes = new LinkedHashMap<>();
    final Map<Long, List<MemberBean>> members = new HashMap<>();
    final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    final Map<String, Long> deviceHome = new HashMap<>();
    final Map<String, String> subDeviceGateway = new HashMap<>();
    final List<NetDevice> network = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Map<String, Object>> deviceProperties = new HashMap<>();
    final Map<Long, List<SceneBean>> scenes = new HashMap<>();
    final Map<Long, List<NormalScene>> smartScenes = new HashMap<>();
    /** Each user's messages, newest first, by uid. */
    final Map<String, List<MessageBean>> messages = new HashMap<>();
    final Map<String, Boolean> pushStatus = new HashMap<>();
    String pushToken;
    final Map<String, String> qrTokens = new HashMap<>();
    final List<CloudApis.Share> shares = new ArrayList<>();
    final Map<String, CloudApis.ShareLink> shareLinks = new HashMap<>();
    final Map<String, Map<String, Object>> authProperties = new HashMap<>();

    final List<IThingHomeChangeListener> homeChangeListeners = new ArrayList<>();
    final Map<Long, List<IThingHomeStatusListener>> homeStatusListeners = new HashMap<>();
    final Map<String, IDevListener> devListeners = new HashMap<>();
    final Map<String, IDeviceListener> deviceListeners = new HashMap<>();
    final List<SceneChangeCallback> sceneChangeCallbacks = new ArrayList<>();

    private long nextId = 1000;
    private final Random random = new Random();

    public static Cloud get() {
        return INSTANCE;
    }

    /** Forgets everything: accounts, homes, devices and listeners. */
    public synchronized void reset() {
        accounts.clear();
        codes.clear();
        current = null;
        homes.clear();
        members.clear();
        devices.clear();
        deviceHome.clear();
        subDeviceGateway.clear();
        network.clear();
        tokens.clear();
        deviceProperties.clear();
        scenes.clear();
        smartScenes.clear();
        messages.clear();
        pushStatus.clear();
        pushToken = null;
        qrTokens.clear();
        shares.clear();
        shareLinks.clear();
        authProperties.clear();
        clearListeners();
    }

    void clearListeners() {
        homeChangeListeners.clear();
        homeStatusListeners.clear();
        devListeners.clear();
        deviceListeners.clear();
        sceneChangeCallbacks.clear();
    }

    /**
     * Puts a device on the network, waiting to be paired in the given way (PAIR_*). Its data points
     * and their initial values are given; their schema follows from the values' types.
     */
    public synchronized DeviceBean putDeviceOnNetwork(String pairMode, String name, String categoryCode,
                                                      Map<String, Object> dps) {
        DeviceBean bean = new DeviceBean();
        bean.setDevId("dev" + newId());
        bean.setName(name);
        bean.setDeviceCategory(categoryCode);
        bean.setCategory(categoryCode);
        bean.setIsOnline(true);
        // a device found by gateway discovery is a gateway, which its ZigBee sub-devices pair through
        bean.setZigBeeWifi(PAIR_GATEWAY.equals(pairMode));
        bean.setLocalKey(Long.toHexString(random.nextLong()));
        bean.setDps(new LinkedHashMap<>(dps));
        Map<String, String> dpName = new LinkedHashMap<>();
        Map<String, SchemaBean> schema = new LinkedHashMap<>();
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            SchemaBean s = new SchemaBean();
            s.setId(dp.getKey());
            s.setCode("dp_" + dp.getKey());
            s.setName(dp.getKey());
            s.setMode("rw");
            s.setType("obj");
            Object v = dp.getValue();
            s.setSchemaType(v instanceof Boolean ? "bool" : v instanceof Number ? "value" : "string");
            s.setProperty("{\"type\":\"" + s.getSchemaType() + "\"}");
            schema.put(dp.getKey(), s);
            dpName.put(dp.getKey(), s.getCode());
        }
        bean.setDpName(dpName);
        ProductBean product = new ProductBean();
        product.setId("p" + newId());
        product.setCategoryCode(categoryCode);
        product.setCategory(categoryCode);
        product.getSchemaInfo().setSchemaMap(schema);
        bean.setProductBean(product);
        bean.setProductId(product.getId());
        bean.setCategoryCode(categoryCode);
        NetDevice net = new NetDevice();
        net.bean = bean;
        net.pairMode = pairMode;
        net.uuid = "uuid" + newId();
        network.add(net);
        return bean;
    }

    /** The uuid a device on the network shows in its QR code. */
    public synchronized String uuidOf(String devId) {
        for (NetDevice net : network) {
            if (net.bean.getDevId().equals(devId)) {
                return net.uuid;
            }
        }
        return null;
    }

    /** The device's maker grants it an auth property (a capability the cloud vouches for). */
    public synchronized void grantAuthProperty(String uuid, String key, Object value) {
        authProperties.computeIfAbsent(uuid, k -> new HashMap<>()).put(key, value);
    }

    boolean knowsUuid(String uuid) {
        for (NetDevice net : network) {
            if (net.uuid.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    synchronized long newId() {
        return ++nextId;
    }

    String newCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        Log.i(TAG, "verification code for " + account + ": " + code);
        System.out.println("[" + TAG + "] verification code for " + account + ": " + code);
        return code;
    }

    boolean checkCode(String account, String code) {
        return code != null && code.equals(codes.get(account));
    }

    User user() {
        return current == null ? null : current.user;
    }

    String uid() {
        return current == null ? null : current.user.getUid();
    }

    /** The homes the signed-in user belongs to. */
    List<HomeBean> myHomes() {
        List<HomeBean> list = new ArrayList<>();
        if (current == null) {
            return list;
        }
        for (HomeBean home : homes.values()) {
            if (memberOf(home.getHomeId(), uid()) != null) {
                list.add(asSeenByUser(home));
            }
        }
        return list;
    }

    /** The home with the signed-in user's role in it, and status 1 while their invitation waits. */
    HomeBean asSeenByUser(HomeBean home) {
        MemberBean member = memberOf(home.getHomeId(), uid());
        if (member != null) {
            home.setRole(member.getRole());
            home.setHomeStatus(member.getMemberStatus());
        }
        return home;
    }

    MemberBean memberOf(long homeId, String uid) {
        List<MemberBean> list = members.get(homeId);
        if (list != null) {
            for (MemberBean m : list) {
                if (m.getUid() != null && m.getUid().equals(uid)) {
                    return m;
                }
            }
        }
        return null;
    }

    RoomBean room(long roomId) {
        for (HomeBean home : homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() == roomId) {
                    return room;
                }
            }
        }
        return null;
    }

    HomeBean homeOfRoom(long roomId) {
        for (HomeBean home : homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() == roomId) {
                    return home;
                }
            }
        }
        return null;
    }

    RoomBean roomOfDevice(String devId) {
        for (HomeBean home : homes.values()) {
            for (RoomBean room : home.getRooms()) {
                for (DeviceBean d : room.getDeviceList()) {
                    if (d.getDevId().equals(devId)) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    /** Binds a device from the network to a home: it leaves the network and joins the home. */
    DeviceBean activate(NetDevice net, long homeId) {
        network.remove(net);
        DeviceBean bean = net.bean;
        devices.put(bean.getDevId(), bean);
        deviceHome.put(bean.getDevId(), homeId);
        HomeBean home = homes.get(homeId);
        if (home != null) {
            home.getDeviceList().add(bean);
            List<IThingHomeStatusListener> listeners = homeStatusListeners.get(homeId);
            if (listeners != null) {
                for (IThingHomeStatusListener l : new ArrayList<>(listeners)) {
                    l.onDeviceAdded(bean.getDevId());
                }
            }
        }
        return bean;
    }

    /** Takes a device out of its home and rooms; a reset device goes back on the network. */
    void unbind(String devId, boolean backOnNetwork) {
        DeviceBean bean = devices.remove(devId);
        Long homeId = deviceHome.remove(devId);
        subDeviceGateway.remove(devId);
        for (HomeBean home : homes.values()) {
            home.getDeviceList().removeIf(d -> d.getDevId().equals(devId));
            for (RoomBean room : home.getRooms()) {
                room.getDeviceList().removeIf(d -> d.getDevId().equals(devId));
            }
        }
        IDevListener devListener = devListeners.get(devId);
        if (devListener != null) {
            devListener.onRemoved(devId);
        }
        IDeviceListener deviceListener = deviceListeners.get(devId);
        if (deviceListener != null) {
            deviceListener.onRemoved(devId);
        }
        if (homeId != null && homeStatusListeners.get(homeId) != null) {
            for (IThingHomeStatusListener l : new ArrayList<>(homeStatusListeners.get(homeId))) {
                l.onDeviceRemoved(devId);
            }
        }
        if (backOnNetwork && bean != null) {
            NetDevice net = new NetDevice();
            net.bean = bean;
            net.pairMode = PAIR_WIFI;
            net.uuid = "uuid" + newId();
            network.add(net);
        }
    }

    /** A device takes new dp values and reports them, as a device answers a command. */
    boolean publish(String devId, String dpsJson) {
        DeviceBean bean = devices.get(devId);
        if (bean == null || !Boolean.TRUE.equals(bean.getIsOnline())) {
            return false;
        }
        Map<String, Object> changed = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(dpsJson);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String dp = it.next();
                changed.put(dp, json.get(dp));
            }
        } catch (Exception e) {
            return false;
        }
        Map<String, Object> dps = bean.getDps();
        for (String dp : changed.keySet()) {
            if (!dps.containsKey(dp)) {
                return false;
            }
        }
        dps.putAll(changed);
        IDevListener devListener = devListeners.get(devId);
        if (devListener != null) {
            devListener.onDpUpdate(devId, dpsJson);
        }
        IDeviceListener deviceListener = deviceListeners.get(devId);
        if (deviceListener != null) {
            deviceListener.onDpUpdate(devId, changed);
        }
        return true;
    }

    void sceneChanged(String kind, String sceneId) {
        for (SceneChangeCallback cb : new ArrayList<>(sceneChangeCallbacks)) {
            switch (kind) {
                case "add": cb.onAddScene(sceneId); break;
                case "update": cb.onUpdateScene(sceneId); break;
                case "delete": cb.onDeleteScene(sceneId); break;
                case "enable": cb.onEnableScene(sceneId); break;
                default: cb.onDisableScene(sceneId); break;
            }
        }
    }

    /** The signed-in user's messages. */
    List<MessageBean> messages() {
        return messages.computeIfAbsent(uid(), k -> new ArrayList<>());
    }

    void addMessage(String toUid, int msgType, String content, String srcId) {
        MessageBean msg = new MessageBean();
        msg.setId(String.valueOf(newId()));
        msg.setMsgType(msgType);
        msg.setMsgContent(content);
        msg.setMsgSrcId(srcId);
        msg.setTime(System.currentTimeMillis() / 1000);
        msg.setDateTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new java.util.Date()));
        msg.setHasNotRead(true);
        messages.computeIfAbsent(toUid, k -> new ArrayList<>()).add(0, msg);
    }

    /** A paired device reports an alarm, which the cloud keeps as a message for each member of its home. */
    public synchronized void reportAlarm(String devId, String content) {
        List<MemberBean> list = members.get(deviceHome.get(devId));
        if (list != null) {
            for (MemberBean m : list) {
                addMessage(m.getUid(), 0, content, devId);
            }
        }
    }
}
