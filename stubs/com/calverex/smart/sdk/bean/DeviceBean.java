// Stand-in for the cloud SDK's DeviceBean (not served): a plain bean.
package com.calverex.smart.sdk.bean;

import java.util.*;

/**
 * Device bean of plain fields: the three maps start empty, the time zone starts as the JVM
 * default, and flags such as bleMesh, sigMesh and wifiDevice have only getters, so nothing in this
 * stub sets them.
 */
public class DeviceBean implements java.io.Serializable {
    private boolean bleMesh;
    private boolean bleMeshWifi;
    private boolean blueMesh;
    private boolean blueMeshWifi;
    private boolean bluetooth;
    private String category;
    private String categoryCode;
    private String devId;
    private String deviceCategory;
    private Map<String, String> dpName = new LinkedHashMap<>();
    private Map<String, Object> dps = new LinkedHashMap<>();
    private String iconUrl;
    private Boolean isLocalOnline;
    private Boolean isOnline;
    private String localKey;
    private String name;
    private String parentDevId;
    private ProductBean productBean;
    private String productId;
    private boolean sigMesh;
    private boolean sigMeshWifi;
    private boolean singleBle;
    private Map<String, Object> skills = new LinkedHashMap<>();
    private String timezoneId = TimeZone.getDefault().getID();
    private String uiType;
    private boolean wifiDevice;
    private boolean zigBeeSubDev;
    private boolean zigBeeWifi;

    public boolean isBleMesh() {
        return bleMesh;
    }

    public boolean isBleMeshWifi() {
        return bleMeshWifi;
    }

    public boolean isBlueMesh() {
        return blueMesh;
    }

    public boolean isBlueMeshWifi() {
        return blueMeshWifi;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public boolean isSigMeshWifi() {
        return sigMeshWifi;
    }

    public boolean isSingleBle() {
        return singleBle;
    }

    public void setSingleBle(boolean singleBle) {
        this.singleBle = singleBle;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public boolean isWifiDevice() {
        return wifiDevice;
    }

    public boolean isZigBeeSubDev() {
        return zigBeeSubDev;
    }

    public void setZigBeeSubDev(boolean zigBeeSubDev) {
        this.zigBeeSubDev = zigBeeSubDev;
    }

    public boolean isZigBeeWifi() {
        return zigBeeWifi;
    }

    public void setZigBeeWifi(boolean zigBeeWifi) {
        this.zigBeeWifi = zigBeeWifi;
    }

    public boolean hasZigBee() {
        return zigBeeSubDev || zigBeeWifi;
    }

    /**
     * Gives null when no product bean is set; otherwise it returns the product's schema map, which
     * starts empty.
     */
    public Map<String, com.calverex.smart.android.device.bean.SchemaBean> getSchemaMap() {
        return productBean == null ? null : productBean.getSchemaInfo().getSchemaMap();
    }
}
