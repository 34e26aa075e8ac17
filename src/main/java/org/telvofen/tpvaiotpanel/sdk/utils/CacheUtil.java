/*
 * Keeps JSON strings in memory, keyed by a category prefix plus the caller's ids joined with
 * underscores. Each setter overwrites its key. Each getter returns the stored string, or "" when
 * the key is absent. removeCachedRemoteKey drops one device's remote keys, and invalidate empties
 * everything. Entries are held only in the HashMap, so they last as long as this instance.
 */
package org.telvofen.tpvaiotpanel.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class CacheUtil {

    public static final String REMOTE_KEYS = "remote_keys";
    public static final String LEARNED_KEYS = "learned_remote_keys";
    public static final String CATEGORIES = "categories";
    public static final String BRANDS = "brands";
    public static final String RC_FOR_BRAND = "rc_for_brand";
    public static final String PROVINCES = "provinces";
    public static final String CITIES = "cities";
    public static final String AREAS = "areas";
    public static final String OPERATORS = "operators";
    public static final String SETTOPBOXBRAND = "settopboxbrand";
    public static final String SETTOPBOXREMOTE = "settopboxremote";

    private Context mContext;
    private SharedPreferences mSharedPref;
    /**
     * This is a plain HashMap with no locking, so callers that share one instance across threads
     * must serialize access themselves.
     */
    private HashMap<String, String> mMap = new HashMap<>();

    public CacheUtil(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the preference file readable only by this app; the cached entries
        // themselves go to mMap, not here.
        mSharedPref = mContext.getSharedPreferences("PANEL_IR_CONTROLLER", Context.MODE_PRIVATE);
    }

    /**
     * A stored null, a stored "" and a missing key all come back as "". After setCategories(null),
     * getCategories() returns "", so callers cannot tell cached-empty from never-fetched.
     */
    private String getOrDefault(String key) {
        return mMap.get(key) != null ? mMap.get(key) : "";
    }

    public String getCachedRemoteKeys(String devId) {
        // Device id "abc" gives key "remote_keys_abc", while LEARNED_KEYS gives
        // "learned_remote_keys_abc", so the two per-device caches never overwrite each other.
        String key = REMOTE_KEYS + "_" + devId;
        return getOrDefault(key);
    }

    public void setCachedRemoteKeys(String devId, String json) {
        String key = REMOTE_KEYS + "_" + devId;
        mMap.put(key, json);
    }

    public String getCategories() {
        return getOrDefault(CATEGORIES);
    }

    public void setCategories(String json) {
        mMap.put(CATEGORIES, json);
    }

    public String getBrands(String categoryId) {
        String key = BRANDS + "_" + categoryId;
        return getOrDefault(key);
    }

    public void setBrands(String categoryId, String json) {
        String key = BRANDS + "_" + categoryId;
        mMap.put(key, json);
    }

    public String getRCForBrand(String categoryId, String brandId) {
        // Ids are joined with "_" and not escaped. Category "1_2" with brand "3" and category "1"
        // with brand "2_3" both build "rc_for_brand_1_2_3" and share one entry.
        String key = RC_FOR_BRAND + "_" + categoryId + "_" + brandId;
        return getOrDefault(key);
    }

    public void setRCForBrand(String categoryId, String brandId, String json) {
        String key = RC_FOR_BRAND + "_" + categoryId + "_" + brandId;
        mMap.put(key, json);
    }

    public void removeCachedRemoteKey(String devId) {
        // Only the remote keys entry is removed; learned codes cached for the same device under
        // LEARNED_KEYS stay.
        String key = REMOTE_KEYS + "_" + devId;
        mMap.remove(key);
    }

    public String getProvinces() {
        return getOrDefault(PROVINCES);
    }

    public void setProvinces(String json) {
        mMap.put(PROVINCES, json);
    }

    public String getCities(String provinceId) {
        String key = CITIES + "_" + provinceId;
        return getOrDefault(key);
    }

    public void setCities(String provinceId, String json) {
        String key = CITIES + "_" + provinceId;
        mMap.put(key, json);
    }


    public String getAreas(String provinceId, String cityId) {
        String key = AREAS + "_" + provinceId + "_" + cityId;
        return getOrDefault(key);
    }

    public void setAreas(String provinceId, String cityId, String json) {
        String key = AREAS + "_" + provinceId + "_" + cityId;
        mMap.put(key, json);
    }

    public String getOperators(String areaId) {
        String key = OPERATORS + "_" + areaId;
        return getOrDefault(key);
    }

    public void setOperators(String areaId, String json) {
        String key = OPERATORS + "_" + areaId;
        mMap.put(key, json);
    }

    public String getSetTopBoxBrands(String provinceId, String cityId) {
        String key = SETTOPBOXBRAND + "_" + provinceId + "_" + cityId;
        return getOrDefault(key);
    }

    public void setSetTopBoxBrands(String provinceId, String cityId, String json) {
        String key = SETTOPBOXBRAND + "_" + provinceId + "_" + cityId;
        mMap.put(key, json);
    }

    public String getSetopTopBoxRemotes(String provinceId, String cityId) {
        String key = SETTOPBOXREMOTE + "_" + provinceId + "_" + cityId;
        return getOrDefault(key);
    }

    public void setSetopTopBoxRemotes(String provinceId, String cityId, String json) {
        String key = SETTOPBOXREMOTE + "_" + provinceId + "_" + cityId;
        mMap.put(key, json);
    }

    public String getCachedLearnedCodes(String devId) {
        String key = LEARNED_KEYS + "_" + devId;
        return getOrDefault(key);

    }

    public void setCachedLearnedCodes(String devId, String json) {
        String key = LEARNED_KEYS + "_" + devId;
        mMap.put(key, json);
    }

    public void invalidate() {
        // Drops entries of every kind at once; until a setter runs again, each getter returns "".
        if (mMap != null) {
            mMap.clear();
        }
    }


}
