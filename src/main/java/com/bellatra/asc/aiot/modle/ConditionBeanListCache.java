/*
 * Keeps one process-wide list of scene condition details, looked up by entity sub-id, and mirrors
 * it to a persisted cache under the key "CONDITION_BEAN_LIST_CACHE". Writes replace the in-memory
 * list and store it. Reads check memory first and, whenever the list is empty, reload it from
 * storage through loadCachedList. getWeatherConditionValue builds on getConditionListBean to turn
 * a raw value into display text. Clearing empties memory only, so the next read repopulates from
 * storage.
 */
package com.bellatra.asc.aiot.modle;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellatra.asc.aiot.base.BaseApplication;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;

/**
 * ConditionBean 集合
 */
public class ConditionBeanListCache {
    private static final String TAG = ConditionBeanListCache.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance rather than a partly initialised one.
     */
    private static volatile ConditionBeanListCache mConditionBeanListCache;
    private List<ConditionItemDetail> mConditionItemDetailList = new ArrayList<>();

    public static ConditionBeanListCache getInstance() {
        if (mConditionBeanListCache == null) {
            synchronized (ConditionBeanListCache.class) {
                if (mConditionBeanListCache == null) {
                    mConditionBeanListCache = new ConditionBeanListCache();
                }
            }
        }
        return mConditionBeanListCache;
    }

    /**
     * Replaces the in-memory list with the given one and hands that list to CacheListUtils under
     * "CONDITION_BEAN_LIST_CACHE", the key loadCachedList reads back. Clearing and then adding
     * keeps this class's own list object rather than the caller's.
     */
    public void addConditionListBeanList(List<ConditionItemDetail> conditionListBeanList) {
        if (mConditionItemDetailList == null) {
            mConditionItemDetailList = new ArrayList<>();
        }
        mConditionItemDetailList.clear();
        mConditionItemDetailList.addAll(conditionListBeanList);
        CacheListUtils.setListData(BaseApplication.getContext(), conditionListBeanList, "CONDITION_BEAN_LIST_CACHE");
    }

    /**
     * Scans the list in order and returns the first entry whose getEntitySubId equals
     * conditionKey; TextUtils.equals treats two nulls as equal. Returns null when nothing matches
     * or no list can be loaded.
     */
    public ConditionItemDetail getConditionListBean(String conditionKey) {
        if (mConditionItemDetailList == null) {
            mConditionItemDetailList = new ArrayList<>();
        }
        // An empty list counts as not loaded, so every call made while it is empty reads storage
        // again; the loaded result may be null, which the check below handles.
        if (mConditionItemDetailList.size() == 0) {//防呆机制
            mConditionItemDetailList = loadCachedList();
        }
        if (mConditionItemDetailList != null) {
            for (ConditionItemDetail conditionBean : mConditionItemDetailList) {
                if (TextUtils.equals(conditionKey, conditionBean.getEntitySubId())) {
                    return conditionBean;
                }
            }
        }
        return null;
    }

    /**
     * For a "value" type the raw value comes back as text, and for "enum" it is mapped through
     * getValueRangeJson; any other type, or an enum value with no matching key, yields null.
     */
    public String getWeatherConditionValue(String conditionKey, Object object) {
        ConditionItemDetail conditionListBean = getConditionListBean(conditionKey);
        String value = "";
        if (conditionListBean != null) {
            String type = conditionListBean.getProperty().getProperty().getType();
            if ("value".equalsIgnoreCase(type)) {//数值范围
                // Concatenating with the empty string gives String.valueOf(object), so 25 becomes
                // "25" and null becomes "null".
                return value + object;
            } else if ("enum".equalsIgnoreCase(type)) {//枚举
                List<List<Object>> objectList = conditionListBean.getValueRangeJson();
                Map<Object, String> objectObjectMap = new HashMap<>();
                if (objectList != null) {
                    for (List<Object> pair : objectList) {
                        TLog.d(TAG, "  pair = " + pair);
                        // Each pair is [key, label]: [[0, "Sunny"], [1, "Rain"]] builds
                        // {0="Sunny", 1="Rain"}, and a later pair with the same key overwrites the
                        // earlier one.
                        objectObjectMap.put(pair.get(0), value + pair.get(1));
                    }
                }
                // The lookup uses the key's equals, so object must match the stored key in type as
                // well as value; a key that is not found returns null.
                return objectObjectMap.get(object);
            }
        }
        return null;
    }

    public boolean hasConditionListBean() {
        if (mConditionItemDetailList == null) {
            mConditionItemDetailList = new ArrayList<>();
        }
        if (mConditionItemDetailList.size() == 0) {//防呆机制
            mConditionItemDetailList = loadCachedList();
        }
        if (mConditionItemDetailList == null) {
            return false;
        }
        return mConditionItemDetailList.size() > 0;
    }

    /**
     * Parses the JSON from getListDataFromDb first. If that gives null or an empty list, or
     * throws, it falls back to getListData under the same key, which may itself return null.
     */
    private List<ConditionItemDetail> loadCachedList() {
        try {
            String result = CacheListUtils.getListDataFromDb(BaseApplication.getContext(), "CONDITION_BEAN_LIST_CACHE");
            Type type = new TypeToken<List<ConditionItemDetail>>() {
            }.getType();
            List<ConditionItemDetail> storedList = new Gson().fromJson(result, type);
            if (storedList != null && storedList.size() > 0) {
                return storedList;
            }
            return CacheListUtils.getListData(BaseApplication.getContext(), "CONDITION_BEAN_LIST_CACHE");
        } catch (Exception e) {
            // 解析失败时回退到 getListData
        }
        return CacheListUtils.getListData(BaseApplication.getContext(), "CONDITION_BEAN_LIST_CACHE");
    }

    /**
     * Clears memory only; the persisted copy stays, so the next getter call reloads it.
     */
    public void removeAllConditionListBeanList() {
        if (mConditionItemDetailList == null) {
            mConditionItemDetailList = new ArrayList<>();
        }
        mConditionItemDetailList.clear();
    }
}
