/*
 * Caches device beans by entity id in a static map and also writes each bean to SharedPreferences
 * under that same id.
 */
package com.bellatra.asc.aiot.modle;

import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;

public class DeviceCache {
    private static final Map<String, DeviceBean> mDeviceBeanMap = new HashMap<>();
    private static DeviceCache mDeviceCache;

    public synchronized static DeviceCache getInstance() {
        if (mDeviceCache == null) {
            mDeviceCache = new DeviceCache();
        }
        return mDeviceCache;
    }

    /**
     * Keyed by entityId, so adding the same id again replaces the earlier bean both in memory and
     * in preferences.
     */
    public void addDeviceMap(String entityId, DeviceBean deviceBean) {
        if (mDeviceBeanMap != null) {
            mDeviceBeanMap.put(entityId, deviceBean);
        }
        SharedPreferencesUtils.setObjectParam(BaseApplication.getContext(), entityId, deviceBean);
    }

    /**
     * Returns the bean held in memory for entityId, or null if none was added since the map was
     * created or last cleared.
     */
    public DeviceBean getDeviceBean(String entityId) {
        if (mDeviceBeanMap != null) {
            return mDeviceBeanMap.get(entityId);
        }
        return SharedPreferencesUtils.getObjectParam(BaseApplication.getContext(), entityId, DeviceBean.class);
    }

    /**
     * Clears memory only; the SharedPreferences entries remain.
     */
    public void removeAllDeviceBeanMap() {
        mDeviceBeanMap.clear();
    }
}
