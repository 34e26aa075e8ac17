/*
 * Presents one device through a single set of accessors, backed either by an SDK DeviceBean or by
 * an IGenericDeviceBean. Id, name, category and online state consult the generic bean first and
 * fall back to the DeviceBean. Every other accessor reads only the DeviceBean. When the needed
 * backing bean is absent, getters give null or false and setters do nothing; setDevId is the
 * exception. The static buildFrom fills the DeviceBean side and the product wrapper. The instance
 * buildFrom fills only the generic side, so one object never carries both.
 */
package org.telvofen.tpvcamerapanel.androidnative.doorbell;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.Map;

public class CameraBean  {

    /**
     * Set only by the static buildFrom, which is also the only path that sets mProductBean.
     */
    private DeviceBean mBean;
    /**
     * Set only by the instance buildFrom; when present it takes precedence in the shared
     * accessors.
     */
    private IGenericDeviceBean mGenericBean;

    /**
     * Both backing fields start null, so an object made here without buildFrom answers every
     * getter with null or false.
     */
    protected CameraBean(){

    }

    DeviceBean getTuyaBean() {
        return mBean;
    }

    /**
     * Only generic-backed objects accept a new id. A DeviceBean-backed or empty object throws
     * instead of ignoring the call the way the other setters do.
     */
    public void setDevId(String id) throws UnsupportedOperationException {
        if(mGenericBean == null) {
            throw new UnsupportedOperationException("Device_ID can be set to only Generic Beans!");
        }
        mGenericBean.setDevId(id);
    }

    public String getDevId() {
        if(mGenericBean != null) {
            return mGenericBean.getDevId();
        }
        return mBean == null ? null : mBean.getDevId();
    }

    /**
     * Boxed Boolean, so null means no backing bean rather than offline.
     */
    public Boolean getIsOnline() {
        if(mGenericBean != null) {
            return mGenericBean.getIsOnline();
        }
        return mBean == null ? null:mBean.getIsOnline();
    }

    public void setIsOnline(Boolean online) {
        if(mGenericBean != null) {
            mGenericBean.setIsOnline(online);
            return;
        }
        if(mBean == null) return;
        mBean.setIsOnline(online);
    }

    public String getName(){
        if(mGenericBean != null) {
            return mGenericBean.getName();
        }
        return mBean == null ?null : mBean.getName();
    }

    public void setName(String name) {
        if(mGenericBean != null) {
            mGenericBean.setName(name);
            return;
        }
        if(mBean == null) return;
        mBean.setName(name);
    }

    /**
     * This and the following DeviceBean-only getters return null for a generic-backed object even
     * if the generic source knows the value.
     */
    public String getIconUrl() {
        return mBean == null ? null : mBean.getIconUrl();
    }

    public String getProductId() {
        return mBean == null ? null : mBean.getProductId();
    }

    public Map<String, Object> getDps() {
        return mBean == null ? null : mBean.getDps();
    }

    public void setDps(Map<String, Object> dps) {
        if(mBean == null) return;
        mBean.setDps(dps);
    }

    /**
     * With no DeviceBean the capability checks answer false, never null.
     */
    public boolean isZigBeeWifi() {
        return mBean == null ? false : mBean.isZigBeeWifi();
    }

    public String getCategoryCode() {
        return mBean == null ? null : mBean.getCategoryCode();
    }

    public String getDeviceCategory(){
        if(mGenericBean != null) {
            return mGenericBean.getDeviceCategory();
        }
        return mBean == null ? null : mBean.getDeviceCategory();
    }

    public void setDeviceCategory(String category){
        if(mGenericBean != null) {
            mGenericBean.setDeviceCategory(category);
            return;
        }
        if(mBean == null) return;
        mBean.setDeviceCategory(category);
    }

    public Map<String, Object> getSkills() {
        return mBean == null ? null : mBean.getSkills();
    }

    public void setSkills(Map<String, Object> skills) {
        if(mBean == null) return;
        mBean.setSkills(skills);
    }

    public Map<String, String> getDpName() {
        return mBean == null ? null : mBean.getDpName();
    }

    public void setDpName(Map<String, String> dpName) {
        if(mBean == null) return;
        mBean.setDpName(dpName);
    }

    public String getUiType() {
        return mBean == null ? null : mBean.getUiType();
    }

    /**
     * Builds a new HashMap on each call, wrapping each SDK SchemaBean under the same key. For
     * example, keys "101" and "102" give a two-entry map of wrappers. Adding or removing keys does
     * not touch the SDK map, but wrapper setters write through to the SDK beans. Null comes back
     * if the device, its product bean or the schema info is missing.
     */
    public Map<String, CameraSchemaBean> getSchemaMap(){
        if(mBean == null ) return null;
        if(mBean.getProductBean() == null) return null;
        ProductBean.SchemaInfo childBean = mBean.getProductBean().getSchemaInfo();
        if(childBean == null) return null;
        Map<String, CameraSchemaBean> map = new HashMap<>();
        for(String key : childBean.getSchemaMap().keySet()) {
            map.put(key, CameraSchemaBean.buildFrom(childBean.getSchemaMap().get(key)));
        }
        return map;
    }

    public boolean isZigBeeSubDev(){
        return mBean == null ? false : mBean.isZigBeeSubDev();
    }

    public String getLocalKey()
    {
        return mBean == null ? null : mBean.getLocalKey();
    }

    public void setLocalKey(String key) {
        if(mBean == null) return;
        mBean.setLocalKey(key);
    }

    public String getCategory()
    {
        return mBean == null ? null : mBean.getCategory();
    }

    public boolean hasZigBee(){
        return mBean == null ? false : mBean.hasZigBee();
    }

    public boolean isBleMeshWifi(){
        return mBean == null ? false : mBean.isBleMeshWifi();
    }

    public boolean isBluetooth(){
        return mBean == null ? false : mBean.isBluetooth();
    }

    public boolean isBleMesh(){
        return mBean == null ? false : mBean.isBleMesh();
    }

    public boolean isBlueMesh() {
        return mBean == null ? false : mBean.isBlueMesh();
    }

    public boolean isSigMesh(){
        return mBean == null ? false : mBean.isSigMesh();
    }

    public boolean isSigMeshWifi(){
        return mBean == null ? false : mBean.isSigMeshWifi();
    }

    public boolean isBlueMeshWifi(){
        return mBean == null ? false : mBean.isBlueMeshWifi();
    }

    public boolean isWifiDevice(){
        return mBean == null ? false : mBean.isWifiDevice();
    }

    /**
     * The product wrapper is made once in the static buildFrom, so this returns that stored object
     * instead of re-reading the DeviceBean.
     */
    public CameraProductBean getProductBean()
    {
        if(mBean == null) return null;
        return mProductBean;
    }

    /**
     * Null for generic-backed objects.
     */
    private CameraProductBean mProductBean;

    /**
     * Hands back the same DeviceBean held, or null for a generic-backed object.
     */
    DeviceBean buildBean() {
        return getTuyaBean();
    }

    /*package*/ static CameraBean buildFrom(DeviceBean bean) {
        CameraBean cameraBean = new CameraBean();
        cameraBean.mBean = bean;
        cameraBean.mProductBean = CameraProductBean.buildFrom(bean.getProductBean());
        return cameraBean;
    }

    /**
     * An instance method: it needs an existing CameraBean to call it, yet it returns a new object
     * and leaves the receiver unchanged.
     */
    CameraBean buildFrom(IGenericDeviceBean bean) {
        CameraBean cameraBean = new CameraBean();
        cameraBean.mGenericBean = bean;
        return cameraBean;
    }

    /**
     * The four property pairs a non-SDK source must supply for the shared accessors.
     */
    public interface IGenericDeviceBean {
        String getDevId();
        void setDevId(String id);
        String getName();
        void setName(String name);
        String getDeviceCategory();
        void setDeviceCategory(String category);
        Boolean getIsOnline();
        void setIsOnline(Boolean online);
    }

}
