/*
 * Adapts the vendor ThingHomeSdk home and room API to this SDK's own interfaces. Each public
 * operation forwards its arguments to the home manager, to a home instance chosen by home id, or
 * to a room instance chosen by room id. It wraps the caller's callback in an anonymous vendor
 * callback that converts vendor beans to this SDK's data beans, using the static convert helpers
 * or buildFrom, before passing them on. Success and error reach the caller only when its callback
 * is non-null, and error code and message pass through unchanged. Listener registration stores
 * each caller listener with the vendor wrapper made for it, so unregistering can hand the vendor
 * back the same wrapper object.
 */
package org.telvofen.tpvaiotsdk.sdk.api.homemanagement;

import android.util.Pair;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceAndGroupInHomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceAndGroupInRoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.TpvDeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTCustomDevices;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.member.IAIoTMember;

/**
 * Holds no state besides the two listener maps. Vendor results reach the caller only through
 * callbacks; no method here returns home or room data directly.
 */
public class AIoTHomeManager implements IAIoTHomeManager{
    /**
     * Maps each caller listener to the one vendor wrapper currently registered for it.
     * registerHomeChangeListener keeps at most one entry per listener, and
     * unRegisterHomeChangeListener finds the entry only when given a listener equal to the
     * registered one under HashMap equality.
     */
    private HashMap<IHomeChangeListener, IThingHomeChangeListener> mHomeChangeMap = new HashMap<>();
    /**
     * Keyed by home id and listener, so one listener registered for several homes keeps a wrapper
     * for each, and unRegisterHomeStatusListener must be given the home id used at registration.
     */
    private HashMap<Pair<Long, IHomeStatusListener>, IThingHomeStatusListener> mHomeStatusMap = new HashMap<>();

    /**
     * Always returns a new list, never null. A null input gives an empty list; otherwise each
     * vendor home becomes a data HomeBean through buildFrom, in the same order. For example,
     * vendor homes A and B yield [buildFrom(A), buildFrom(B)]. Any null element is handed to
     * buildFrom as it is.
     */
    public static List<org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean> convertHomeList(List<com.calverex.smart.home.sdk.bean.HomeBean> homeBeans) {
        List<org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean> homeList = new ArrayList<>();
        if (homeBeans != null) {
            for (com.calverex.smart.home.sdk.bean.HomeBean homeBean : homeBeans) {
                homeList.add(org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean.buildFrom(homeBean));
            }
        }
        return homeList;
    }

    /**
     * Same contract as convertHomeList, for rooms. queryRoomList relies on it, so a null room list
     * from the vendor reaches the caller as an empty list.
     */
    public static List<org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean> convertRoomList(List<com.calverex.smart.home.sdk.bean.RoomBean> roomBeans) {
            List<org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean> roomList = new ArrayList<>();
        if (roomBeans != null) {
            for (com.calverex.smart.home.sdk.bean.RoomBean roomBean : roomBeans) {
                roomList.add(org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean.buildFrom(roomBean));
            }
        }
        return roomList;
    }

    /**
     * Converts vendor devices with the same null-to-empty rule and order. The shared-device event
     * in registerHomeChangeListener uses it.
     */
    public static List<org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean> convertDevList(List<DeviceBean> devBeans) {
        List<org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean> roomList = new ArrayList<>();
        if (devBeans != null) {
            for (com.calverex.smart.sdk.bean.DeviceBean devBean : devBeans) {
                roomList.add(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(devBean));
            }
        }
        return roomList;
    }

    /**
     * Converts vendor groups with the same null-to-empty rule and order. The shared-group event
     * uses it.
     */
    public static List<org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean> convertGroupList(List<com.calverex.smart.sdk.bean.GroupBean> groupBeans) {
        List<org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean> roomList = new ArrayList<>();
        if (groupBeans != null) {
            for (com.calverex.smart.sdk.bean.GroupBean groupBean : groupBeans) {
                roomList.add(org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean.buildFrom(groupBean));
            }
        }
        return roomList;
    }

    @Override
    public void queryHomeList(IHomeListCallback callback) {
        // The vendor home list is converted before delivery, so callers see only data HomeBean
        // objects. Conversion runs only when a callback is present.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.HomeBean> homeBeans) {
                if (callback != null) {
                    callback.onSuccess(convertHomeList(homeBeans));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Error code and message are forwarded untouched. Every wrapper in this class
                // follows this pattern.
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void createHome(String name, double latitude, double longitude, String
            geoName,
                           List<String> rooms, IHomeResult callback) {
        // Name, coordinates, geoName and room names go to the vendor unchanged. The created home
        // comes back as one data HomeBean built with buildFrom.
        ThingHomeSdk.getHomeManagerInstance().createHome(name, latitude, longitude, geoName, rooms, new IThingHomeResultCallback() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.HomeBean homeBean) {
                if (callback != null) {
                    callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean.buildFrom(homeBean));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void registerHomeChangeListener(IHomeChangeListener listener) {
        // The wrapper captures listener, so each registration builds a new wrapper object even for
        // the same listener. The map is the only way to find that object again for unregistering.
        IThingHomeChangeListener homeChangeListener = new IThingHomeChangeListener() {
            @Override
            public void onHomeInvite(long homeId, String homeName) {
                if (listener != null) {
                    listener.onHomeInvite(homeId, homeName);
                }
            }

            @Override
            public void onHomeRemoved(long homeId) {
                if (listener != null) {
                    listener.onHomeRemoved(homeId);
                }
            }

            @Override
            public void onHomeInfoChanged(long homeId) {
                if (listener != null) {
                    listener.onHomeInfoChanged(homeId);
                }
            }

            @Override
            public void onSharedDeviceList(List<com.calverex.smart.sdk.bean.DeviceBean> sharedDeviceList) {
                if (listener != null) {
                    // Shared devices arrive as a vendor list and are converted first. A null
                    // vendor list is delivered as an empty list.
                    listener.onSharedDeviceList(convertDevList(sharedDeviceList));
                }
            }

            @Override
            public void onSharedGroupList(List<com.calverex.smart.sdk.bean.GroupBean> sharedGroupList) {
                if (listener != null) {
                    listener.onSharedGroupList(convertGroupList(sharedGroupList));
                }
            }

            @Override
            public void onServerConnectSuccess() {
                if (listener != null) {
                    listener.onServerConnectSuccess();
                }
            }

            @Override
            public void onHomeAdded(long homeId) {
                if (listener != null) {
                    listener.onHomeAdded(homeId);
                }
            }
        };
        // put returns the wrapper left by an earlier registration of the same listener. That
        // wrapper is unregistered from the vendor before the new one is added, so registering
        // twice still delivers each event once. For example, register(L) followed by register(L)
        // leaves one map entry and one vendor wrapper.
        IThingHomeChangeListener previous = mHomeChangeMap.put(listener, homeChangeListener);
        if (previous != null) {
            ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(previous);
        }
        ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(homeChangeListener);
    }

    @Override
    public void unRegisterHomeChangeListener(IHomeChangeListener listener) {
        // A listener that was never registered, or was already removed, finds no wrapper, and the
        // call does nothing. Otherwise the vendor registration is removed first and the map entry
        // second.
        IThingHomeChangeListener homeChangeListener = mHomeChangeMap.get(listener);
        if (homeChangeListener != null) {
            ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(homeChangeListener);
            mHomeChangeMap.remove(listener);
        }
    }

    /**
     * Looks up the current user through TpvAIoTSdk. When one exists, it asks the custom-devices
     * service for that uid's device list, appends the list to homeBean's device list in place, and
     * then reports homeBean. With no user, a null callback, or an error from the device list
     * request, callback is not called.
     */
    private void addCustomDevices(org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean homeBean, IHomeResult callback) {
        User user = TpvAIoTSdk.getUserInstance().getUser();
        if (user != null) {
            TpvAIoTSdk.getCustomDevicesInstance().getDeviceList(user.getUid(), new IAIoTCustomDevices.IResultDeviceList() {
                @Override
                public void onSuccess(List<TpvDeviceBean> list) {
                    if (callback != null) {
                        homeBean.getDeviceList().addAll(list);
                        callback.onSuccess(homeBean);
                    }
                }

                @Override
                public void onError(String code, String error) {

                }
            });
        }
    }

    @Override
    public void getHomeDetail(long homeId, IHomeResult callback) {
        // Each call obtains a home instance for homeId from ThingHomeSdk and converts the returned
        // detail with buildFrom.
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.HomeBean homeBean) {
                if (callback != null) {
                    callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean.buildFrom(homeBean));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void updateHome(long homeId, String name, double latitude, double longitude, String
            geoName,
                           List rooms, boolean isUpdateGroup, IResult callback) {
        // Unlike the overload without rooms, this one also passes the raw rooms list and
        // isUpdateGroup to the vendor as given.
        ThingHomeSdk.newHomeInstance(homeId).updateHome(name, latitude, longitude, geoName, rooms, isUpdateGroup, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void dismissHome(long homeId, IResult callback) {
        // Only success or failure comes back; no bean is produced.
        ThingHomeSdk.newHomeInstance(homeId).dismissHome(new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addRoom(long homeId, String name, IRoomResult callback) {
        // The created room is converted with RoomBean.buildFrom before it reaches the caller.
        ThingHomeSdk.newHomeInstance(homeId).addRoom(name, new IThingRoomResultCallback() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.RoomBean bean) {
                if (callback != null) {
                    callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean.buildFrom(bean));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void removeRoom(long homeId, long roomId, IResult callback) {
        ThingHomeSdk.newHomeInstance(homeId).removeRoom(roomId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortRoom(long homeId, List<Long> idList, IResult callback) {
        // idList is handed to the vendor as given, with no copy or check here.
        ThingHomeSdk.newHomeInstance(homeId).sortRoom(idList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void registerHomeStatusListener(long homeId, IHomeStatusListener listener) {
        // Forwards device, group and mesh events for one home. Ids are passed through as strings
        // or longs exactly as the vendor supplies them.
        IThingHomeStatusListener iThingHomeStatusListener = new IThingHomeStatusListener() {
            @Override
            public void onDeviceAdded(String devId) {
                if (listener != null) {
                    listener.onDeviceAdded(devId);
                }
            }

            @Override
            public void onDeviceRemoved(String devId) {
                if (listener != null) {
                    listener.onDeviceRemoved(devId);
                }
            }

            @Override
            public void onGroupAdded(long groupId) {
                if (listener != null) {
                    listener.onGroupAdded(groupId);
                }
            }

            @Override
            public void onGroupRemoved(long groupId) {
                if (listener != null) {
                    listener.onGroupRemoved(groupId);
                }
            }

            @Override
            public void onMeshAdded(String meshId) {
                if (listener != null) {
                    listener.onMeshAdded(meshId);
                }
            }
        };
        // A second registration of the same listener for the same home replaces this wrapper.
        mHomeStatusMap.put(Pair.create(homeId, listener), iThingHomeStatusListener);
        // Registration is made on a home instance obtained for this homeId.
        ThingHomeSdk.newHomeInstance(homeId).registerHomeStatusListener(iThingHomeStatusListener);
    }

    @Override
    public void unRegisterHomeStatusListener(long homeId, IHomeStatusListener listener) {
        // android.util.Pair compares both members with equals, and homeId is boxed to a Long
        // compared by value. A freshly created Pair with the same id and listener therefore finds
        // the stored entry. A homeId different from the one used at registration finds nothing,
        // and the vendor registration stays in place.
        IThingHomeStatusListener iThingHomeStatusListener = mHomeStatusMap.get(Pair.create(homeId, listener));
        if (iThingHomeStatusListener != null) {
            ThingHomeSdk.newHomeInstance(homeId).unRegisterHomeStatusListener(iThingHomeStatusListener);
            mHomeStatusMap.remove(Pair.create(homeId, listener));
        }
    }

    @Override
    public void updateRoom(long roomId, String name, IResult callback) {
        // Rooms are addressed by roomId alone through newRoomInstance, so no home id is needed for
        // room-level calls.
        ThingHomeSdk.newRoomInstance(roomId).updateRoom(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addDevice(long roomId, String deviceId, IResult callback) {
        // The device id string goes to the room instance unchanged. Only success or failure is
        // reported.
        ThingHomeSdk.newRoomInstance(roomId).addDevice(deviceId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeDevice(long roomId, String deviceId, IResult callback) {
        // Mirrors addDevice for the same roomId and deviceId.
        ThingHomeSdk.newRoomInstance(roomId).removeDevice(deviceId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addGroup(long roomId, long groupId, IResult callback) {
        // The group id is passed as a primitive long to the room instance.
        ThingHomeSdk.newRoomInstance(roomId).addGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeGroup(long roomId, Long groupId, IResult resultCallback) {
        // groupId is a boxed Long here, unlike addGroup. resultCallback plays the same role as
        // callback in the other methods.
        ThingHomeSdk.newRoomInstance(roomId).removeGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Converts caller beans to vendor beans with toTuya, keeping their order. A null input gives
     * an empty list, so moveDevGroupListFromRoom and sortDevInRoom always hand the vendor a
     * non-null list.
     */
    private List<com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean> getTuyaDeviceAndGroupInRoomBean(List<DeviceAndGroupInRoomBean> deviceAndGroupInRoomBeanList) {
        List<com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean> devices = new ArrayList<>();
        if (deviceAndGroupInRoomBeanList != null) {
            for (DeviceAndGroupInRoomBean deviceAndGroupInRoomBean : deviceAndGroupInRoomBeanList) {
                devices.add(DeviceAndGroupInRoomBean.toTuya(deviceAndGroupInRoomBean));
            }
        }
        return devices;
    }

    @Override
    public void moveDevGroupListFromRoom(long roomId, List<DeviceAndGroupInRoomBean> deviceGroupList, IResult callback) {
        // The caller's list is converted before the vendor call; the vendor never receives caller
        // beans.
        ThingHomeSdk.newRoomInstance(roomId).moveDevGroupListFromRoom(getTuyaDeviceAndGroupInRoomBean(deviceGroupList), new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortDevInRoom(long roomId, List<DeviceAndGroupInRoomBean> deviceGroupList, IResult callback) {
        // Uses the same conversion as moveDevGroupListFromRoom; list order is kept as the caller
        // gave it.
        ThingHomeSdk.newRoomInstance(roomId).sortDevInRoom(getTuyaDeviceAndGroupInRoomBean(deviceGroupList), new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Home-level counterpart of getTuyaDeviceAndGroupInRoomBean, with the same null-to-empty and
     * order rules, using DeviceAndGroupInHomeBean.toTuya.
     */
    private List<com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean> getTuyaDeviceAndGroupInHomeBean(List<DeviceAndGroupInHomeBean> deviceAndGroupInHomeBeanList) {
        List<com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean> devices = new ArrayList<>();
        if (deviceAndGroupInHomeBeanList != null) {
            for (DeviceAndGroupInHomeBean deviceAndGroupInHomeBean : deviceAndGroupInHomeBeanList) {
                devices.add(DeviceAndGroupInHomeBean.toTuya(deviceAndGroupInHomeBean));
            }
        }
        return devices;
    }

    @Override
    public void sortDevInHome(long homeId, String roomName, List<DeviceAndGroupInHomeBean> deviceGroupInHomeBeans, IAIoTMember.IResult callback) {
        // The callback type is IAIoTMember.IResult rather than this interface's IResult. roomName
        // and the converted list go to the vendor's sortDevInHome.
        ThingHomeSdk.newHomeInstance(homeId).sortDevInHome(roomName, getTuyaDeviceAndGroupInHomeBean(deviceGroupInHomeBeans), new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void getHomeLocalCache(long homeId, IHomeResult callback) {
        // Same conversion as getHomeDetail, but the request goes to the vendor's getHomeLocalCache
        // instead of getHomeDetail.
        ThingHomeSdk.newHomeInstance(homeId).getHomeLocalCache(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(com.calverex.smart.home.sdk.bean.HomeBean homeBean) {
                if (callback != null) {
                    callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean.buildFrom(homeBean));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void updateHome(long homeId, String name, double latitude, double longitude, String geoName, IResult callback) {
        // Overload without rooms and isUpdateGroup; only name, coordinates and geoName are sent.
        ThingHomeSdk.newHomeInstance(homeId).updateHome(name, latitude, longitude, geoName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void queryRoomList(long homeId, IGetRoomListCallback callback) {
        // The room list is converted with convertRoomList, so a null vendor list reaches the
        // caller as empty.
        ThingHomeSdk.newHomeInstance(homeId).queryRoomList(new IThingGetRoomListCallback() {
            @Override
            public void onSuccess(List<com.calverex.smart.home.sdk.bean.RoomBean> roomBeans) {
                if (callback != null) {
                    callback.onSuccess(convertRoomList(roomBeans));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    @Override
    public void onDestroy(long homeId) {
        // Calls onDestroy on a home instance for homeId. It touches neither listener map, so
        // listeners recorded here keep their entries.
        ThingHomeSdk.newHomeInstance(homeId).onDestroy();
    }
}
