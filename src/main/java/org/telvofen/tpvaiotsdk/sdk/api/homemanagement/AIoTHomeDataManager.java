/*
 * Serves home, room, group, device, mesh and gateway data by querying ThingHomeSdk's data
 * instance. Each SDK bean or list it gets back is converted into this package's own bean types,
 * through AIoTHomeManager's static convert helpers or each bean's buildFrom. Synchronous getters
 * return the converted result directly. Asynchronous queries wrap the caller's IDataCallback in an
 * IThingDataCallback that converts on success and passes the error code and message through
 * unchanged. LAN discovery is the one stateful part: each caller listener is paired with an
 * adapter in mDiscoverListeners, so the same adapter can later be handed back to the SDK to
 * unregister it.
 */
package org.telvofen.tpvaiotsdk.sdk.api.homemanagement;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSearchDeviceListener;
import com.calverex.smart.sdk.enums.DeviceActiveEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.GroupBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;

/**
 * 数据基础管理类
 */

public class AIoTHomeDataManager implements IAIoTHomeDataManager{
    /**
     * Pairs each caller listener with the SDK adapter built for it in discoveredLanDevice;
     * unregistering needs this lookup because the SDK only ever sees the adapter, never the
     * caller's object.
     */
    private HashMap<ISearchDeviceListener, IThingSearchDeviceListener> mDiscoverListeners
            = new HashMap<>();

    @Override
    public List<RoomBean> getHomeRoomList(long homeId) {
        // The SDK list goes to convertRoomList as returned, with no null check here, unlike the
        // room, mesh and group list getters further down.
        return AIoTHomeManager.convertRoomList(ThingHomeSdk.getDataInstance().getHomeRoomList(homeId));
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        return AIoTHomeManager.convertDevList(ThingHomeSdk.getDataInstance().getHomeDeviceList(homeId));
    }

    @Override
    public List<GroupBean> getHomeGroupList(long homeId) {
        return AIoTHomeManager.convertGroupList(ThingHomeSdk.getDataInstance().getHomeGroupList(homeId));
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        com.calverex.smart.sdk.bean.GroupBean bean = ThingHomeSdk.getDataInstance().getGroupBean(groupId);
        // A group the SDK does not know gives null rather than a converted bean; the room, home
        // and sub-device single getters below follow the same pattern.
        if (bean != null) {
            return GroupBean.buildFrom(bean);
        }
        return null;
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        // Unlike getGroupBean, no null check is made here; the SDK result goes straight to
        // DeviceBean.buildFrom.
        return DeviceBean.buildFrom(ThingHomeSdk.getDataInstance().getDeviceBean(devId));
    }

    @Override
    public RoomBean getGroupRoomBean(long groupId) {
        com.calverex.smart.home.sdk.bean.RoomBean bean = ThingHomeSdk.getDataInstance().getGroupRoomBean(groupId);
        if (bean != null) {
            return RoomBean.buildFrom(bean);
        }
        return null;
    }

    @Override
    public RoomBean getRoomBean(long roomId) {
        com.calverex.smart.home.sdk.bean.RoomBean bean = ThingHomeSdk.getDataInstance().getRoomBean(roomId);
        if (bean != null) {
            return RoomBean.buildFrom(bean);
        }
        return null;
    }

    @Override
    public RoomBean getDeviceRoomBean(String devId) {
        com.calverex.smart.home.sdk.bean.RoomBean bean = ThingHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        if (bean != null) {
            return RoomBean.buildFrom(bean);
        }
        return null;
    }

    @Override
    public List<DeviceBean> getGroupDeviceList(long groupId) {
        List<com.calverex.smart.sdk.bean.DeviceBean> beans = ThingHomeSdk.getDataInstance().getGroupDeviceList(groupId);
        // A null SDK list gives null, not an empty list, so callers of the group, mesh, room and
        // sub-device list getters must check for it.
        if (beans != null) {
            return AIoTHomeManager.convertDevList(beans);
        }
        return null;
    }

    @Override
    public List<GroupBean> getMeshGroupList(String meshId) {
        List<com.calverex.smart.sdk.bean.GroupBean> beans = ThingHomeSdk.getDataInstance().getMeshGroupList(meshId);
        if (beans != null) {
            return AIoTHomeManager.convertGroupList(beans);
        }
        return null;
    }

    @Override
    public List<DeviceBean> getMeshDeviceList(String meshId) {
        List<com.calverex.smart.sdk.bean.DeviceBean> beans = ThingHomeSdk.getDataInstance().getMeshDeviceList(meshId);
        if (beans != null) {
            return AIoTHomeManager.convertDevList(beans);
        }
        return null;
    }

    @Override
    public List<DeviceBean> getRoomDeviceList(long roomId) {
        List<com.calverex.smart.sdk.bean.DeviceBean> beans = ThingHomeSdk.getDataInstance().getRoomDeviceList(roomId);
        if (beans != null) {
            return AIoTHomeManager.convertDevList(beans);
        }
        return null;
    }

    @Override
    public List<GroupBean> getRoomGroupList(long roomId) {
        List<com.calverex.smart.sdk.bean.GroupBean> beans = ThingHomeSdk.getDataInstance().getRoomGroupList(roomId);
        if (beans != null) {
            return AIoTHomeManager.convertGroupList(beans);
        }
        return null;
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        com.calverex.smart.home.sdk.bean.HomeBean bean = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
            if (bean != null) {
                return HomeBean.buildFrom(bean);
        }
        return null;
    }

    @Override
    public List<DeviceBean> getSubDeviceBean(String gwId) {
        List<com.calverex.smart.sdk.bean.DeviceBean> beans = ThingHomeSdk.getDataInstance().getSubDeviceBean(gwId);
        if (beans != null) {
            return AIoTHomeManager.convertDevList(beans);
        }
        return null;
    }

    @Override
    public DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId) {
        com.calverex.smart.sdk.bean.DeviceBean bean = ThingHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(gwId, nodeId);
        if (bean != null) {
            return DeviceBean.buildFrom(bean);
        }
        return null;
    }

    @Override
    public Object getDp(String devId, String dpCode) {
        // The data point value is returned without conversion, so its runtime type is whatever the
        // SDK holds for that dp code.
        return ThingHomeSdk.getDataInstance().getDp(devId, dpCode);
    }

    @Override
    public Map<String, Object> getDps(String devId) {
        // The map comes back exactly as the SDK returns it; this class neither converts nor
        // filters its entries.
        return ThingHomeSdk.getDataInstance().getDps(devId);
    }

    @Override
    public void queryDev(String devId, IDataCallback<DeviceBean> callback) {
        // Bridges the SDK callback to the caller's: success converts the SDK DeviceBean through
        // buildFrom, and errors forward the code and message unchanged. A null callback makes both
        // paths do nothing, but the query is still sent.
        ThingHomeSdk.getDataInstance().queryDev(devId, new IThingDataCallback<com.calverex.smart.sdk.bean.DeviceBean>() {
            @Override
            public void onSuccess(com.calverex.smart.sdk.bean.DeviceBean result) {
                if (callback != null) {
                    callback.onSuccess(DeviceBean.buildFrom(result));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void discoveredLanDevice(ISearchDeviceListener listener) {
        IThingSearchDeviceListener listen = new IThingSearchDeviceListener() {
            @Override
            public void onDeviceFind(String devId, DeviceActiveEnum activeEnum) {
                if (listener != null) {
                    // Maps the SDK activation state to this package's enum by ordinal, so both
                    // DeviceActiveEnum types must declare their constants in the same order; an
                    // SDK ordinal past the end of the local enum throws
                    // ArrayIndexOutOfBoundsException.
                    org.telvofen.tpvaiotsdk.sdk.api.enums.DeviceActiveEnum active = org.telvofen.tpvaiotsdk.sdk.api.enums.DeviceActiveEnum.values()[activeEnum.ordinal()];
                    listener.onDeviceFind(devId, active);
                }
            }
        };
        // Stored before the SDK call so the adapter can be found again for unregistering;
        // registering the same listener a second time replaces the stored adapter with the new
        // one.
        mDiscoverListeners.put(listener, listen);
        ThingHomeSdk.getDataInstance().discoveredLanDevice(listen);
    }

    @Override
    public void unRegisterDiscoveredLanDeviceListener(ISearchDeviceListener listener) {
        // A listener that was never registered, or was already removed, finds no adapter, and the
        // call does nothing.
        IThingSearchDeviceListener listen = mDiscoverListeners.get(listener);
        if (listen != null) {
            ThingHomeSdk.getDataInstance().unRegisterDiscoveredLanDeviceListener(listen);
            // Removed only after the SDK has unregistered the adapter, which drops this class's
            // last reference to it.
            mDiscoverListeners.remove(listener);
        }
    }

    @Override
    public void querySubDev(String nodeId, String devId, IDataCallback<DeviceBean> callback) {
        // Same callback bridging as queryDev, with the node id and device id passed to the SDK in
        // that order.
        ThingHomeSdk.getDataInstance().querySubDev(nodeId, devId, new IThingDataCallback<com.calverex.smart.sdk.bean.DeviceBean>() {
            @Override
            public void onSuccess(com.calverex.smart.sdk.bean.DeviceBean result) {
                if (callback != null) {
                    callback.onSuccess(DeviceBean.buildFrom(result));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getSubDevList(String devId, IDataCallback<List<DeviceBean>> callback) {
        ThingHomeSdk.getDataInstance().getSubDevList(devId, new IThingDataCallback<List<com.calverex.smart.sdk.bean.DeviceBean>>() {
            @Override
            public void onSuccess(List<com.calverex.smart.sdk.bean.DeviceBean> result) {
                if (callback != null) {
                    // The whole sub-device list is converted in one pass through convertDevList
                    // before it reaches the caller; errors pass through as in queryDev.
                    callback.onSuccess(AIoTHomeManager.convertDevList(result));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
