/*
 * Caches two kinds of per-device list, action data points and condition details, in two maps keyed
 * by device id, and writes each list to CacheListUtils under the bare device id. A read returns
 * the in-memory entry when the id is present. Otherwise it loads from storage, parsing the JSON
 * from getListDataFromDb first and then falling back to getListData. Both setters store under the
 * same key, so storage keeps whichever of the two lists was set last for a device.
 */
package com.bellatra.asc.aiot.modle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.utils.CacheListUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ActionDeviceDataPointList;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;

/**
 * 设备下 Action 缓存
 */
public class DeviceTaskListBeanCache {
    private static DeviceTaskListBeanCache mDeviceTaskListBeanCache;
    /**
     * A key that is present with a null value still counts as a hit, so the getter returns null
     * without consulting storage.
     */
    private final Map<String, List<ActionDeviceDataPointList>> mActionDeviceDataPointListMap = new HashMap<>();
    private final Map<String, List<ConditionItemDetail>> mConditionItemDetailListMap = new HashMap<>();
    /**
     * Collects each device id passed to either setter.
     */
    private final Set<String> mDeviceIdSet = new HashSet<>();

    public synchronized static DeviceTaskListBeanCache getInstance() {
        if (mDeviceTaskListBeanCache == null) {
            mDeviceTaskListBeanCache = new DeviceTaskListBeanCache();
        }
        return mDeviceTaskListBeanCache;
    }

    /**
     * Lists read from storage are returned but not put into the map, so each call for an id not
     * set in this process reads storage again. An empty or unparsable JSON result falls through to
     * getListData, which may return null.
     */
    public List<ActionDeviceDataPointList> getActionDeviceDataPointListMap(String deviceId) {
        if (mActionDeviceDataPointListMap.containsKey(deviceId)) {
            return mActionDeviceDataPointListMap.get(deviceId);
        } else {

            try {
                String result = CacheListUtils.getListDataFromDb(BaseApplication.getContext(), deviceId);
                Type type = new TypeToken<List<ActionDeviceDataPointList>>() {
                }.getType();
                List<ActionDeviceDataPointList> mActionDeviceDataPointList = new Gson().fromJson(result, type);
                if (mActionDeviceDataPointList != null && mActionDeviceDataPointList.size() > 0) {
                    return mActionDeviceDataPointList;
                }
            } catch (Exception e) {
                // 解析失败时回退到 getListData
            }
            return CacheListUtils.getListData(BaseApplication.getContext(), deviceId);
        }
    }

    /**
     * Overwrites both the memory entry and the stored list for deviceId.
     */
    public void setActionDeviceDataPointListMap(String deviceId, List<ActionDeviceDataPointList> actionDeviceDataPointList) {
        mDeviceIdSet.add(deviceId);
        mActionDeviceDataPointListMap.put(deviceId, actionDeviceDataPointList);
        CacheListUtils.setListData(BaseApplication.getContext(), actionDeviceDataPointList, deviceId);
    }

    /**
     * Uses the same lookup order as getActionDeviceDataPointListMap, but parses the stored data as
     * condition details.
     */
    public List<ConditionItemDetail> getConditionItemDetailMap(String deviceId) {
        if (mConditionItemDetailListMap.containsKey(deviceId)) {
            return mConditionItemDetailListMap.get(deviceId);
        } else {

            try {
                String result = CacheListUtils.getListDataFromDb(BaseApplication.getContext(), deviceId);
                Type type = new TypeToken<List<ConditionItemDetail>>() {
                }.getType();
                List<ConditionItemDetail> mConditionItemDetailList = new Gson().fromJson(result, type);
                if (mConditionItemDetailList != null && mConditionItemDetailList.size() > 0) {
                    return mConditionItemDetailList;
                }
            } catch (Exception e) {
                // 解析失败时回退到 getListData
            }
            return CacheListUtils.getListData(BaseApplication.getContext(), deviceId);
        }
    }

    public void setConditionItemDetailMap(String deviceId, List<ConditionItemDetail> conditionItemDetailList) {
        mDeviceIdSet.add(deviceId);
        mConditionItemDetailListMap.put(deviceId, conditionItemDetailList);
        CacheListUtils.setListData(BaseApplication.getContext(), conditionItemDetailList, deviceId);
    }

}
