package org.telvofen.tpvaiotsdk.sdk.api.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Facade over one of two backings: a tuya device bean or an IGenericDeviceBean. The generic
 * backing serves only the device id, online state, name and device category. Every other accessor
 * reads the tuya bean and gives null or false when there is none.
 */
public class DeviceBean {

    /**
     * Set only by buildFrom(tuya bean). It stays null for generic-backed instances, and also when
     * that factory was given null.
     */
    private com.calverex.smart.sdk.bean.DeviceBean mBean = null;

    /**
     * Set only by buildFrom(IGenericDeviceBean). Each factory sets only one of the two backings,
     * and wherever both are checked this one is checked first.
     */
    private IGenericDeviceBean mGenericBean = null;

    /**
     * Wrapped once in buildFrom and never refreshed. getSchemaMap, by contrast, reads the tuya
     * bean's product live on each call.
     */
    private ProductBean mProductBean = null;

    /**
     * Protected, so instances come from the buildFrom factories or from subclasses.
     */
    protected DeviceBean() {}

    /* To access internal object provided by tuya for internal usage by tuya-api*/
    public com.calverex.smart.sdk.bean.DeviceBean getTuyaBean() {
        return mBean;
    }

    /**
     * Re-set devId of the Generic Beans
     *
     * @throws UnsupportedOperationException
     *             for non generic beans
     */
    public void setDevId(String devId) throws UnsupportedOperationException {

        // A tuya-backed or empty wrapper offers no writable id here, so the call is rejected
        // rather than silently ignored.
        if (mGenericBean == null)
            throw new UnsupportedOperationException("Device_ID can be set to only Generic Beans!");

        mGenericBean.setDevId(devId);

    }

    /**
     * Get the device Id.
     *
     * @return devId the device Id.
     */
    public String getDevId() {

        // The generic backing takes precedence; mBean is consulted only when there is no generic
        // backing.
        if (mGenericBean != null)
            return mGenericBean.getDevId();

        // Null when the wrapper was built from a null tuya bean.
        if (mBean == null)
            return null;

        return mBean.getDevId();
    }

    /**
     * Check weather the device is online.
     *
     * @return isOnline. True if the device is online. False if the device is not online.
     */
    public Boolean getIsOnline() {

        if (mGenericBean != null)
            return mGenericBean.getIsOnline();

        if (mBean == null)
            return null;

        return mBean.getIsOnline();
    }

    /**
     * Set the device online status.
     *
     * @param isOnline
     *            True if the device is online. False if the device is not online.
     */
    public void setIsOnline(Boolean isOnline) {

        // Returns right after writing the generic bean, so the tuya bean is never touched in this
        // case.
        if (mGenericBean != null) {
            mGenericBean.setIsOnline(isOnline);
            return;
        }

        // With no backing at all, this setter does nothing.
        if (mBean == null)
            return;

        mBean.setIsOnline(isOnline);
    }

    /**
     * Get the name of the device
     *
     * @return The name of the device
     */
    public String getName() {

        if (mGenericBean != null)
            return mGenericBean.getName();

        if (mBean == null)
            return null;

        return mBean.getName();
    }

    /**
     * Set the name of the device
     *
     * @param name
     *            The name of the device
     */
    public void setName(String name) {

        if (mGenericBean != null) {
            mGenericBean.setName(name);
            return;
        }

        if (mBean == null)
            return;

        mBean.setName(name);
    }

    /**
     * Get the url of the icon which represents the device.
     *
     * @return The url of the icon which represents the device.
     */
    public String getIconUrl() {

        // This and the other tuya-only accessors below give null, or false for the is/has checks,
        // on generic-backed instances.
        if (mBean == null)
            return null;

        return mBean.getIconUrl();
    }

    /**
     * Get the product Id.
     *
     * @return The product Id.
     */
    public String getProductId() {

        if (mBean == null)
            return null;

        return mBean.getProductId();
    }

    /**
     * Get the state of the device.
     *
     * @return The state of the device, which is representing by Map<key, value>. The key refer to the dpId. The value refers to the dpValue.
     */
    public Map<String, Object> getDps() {

        if (mBean == null)
            return null;

        return mBean.getDps();
    }

    /**
     * Set dps of device.
     *
     * @param dps dps of device
     */
    public void setDps(Map<String, Object> dps) {

        if (mBean == null)
            return;

        mBean.setDps(dps);
    }
    /**
     * Check weather the device is zigbee wifi product.
     *
     * @return True if the device is zigbee wifi product.
     */
    public boolean isZigBeeWifi() {

        if (mBean == null)
            return false;

        return mBean.isZigBeeWifi();
    }

    /**
     * Check weather the device is zigbee sub dev product.
     *
     * @return True if the device is zigbee sub dev product.
     */
    public boolean isZigBeeSubDev() {

        if (mBean == null)
            return false;

        return mBean.isZigBeeSubDev();
    }

    /**
     * Get the local key for this device from the device bean.
     *
     * @return local key
     */
    public String getLocalKey() {

        if (mBean == null)
            return null;

        return mBean.getLocalKey();
    }

    /**
     * Set the local key for this device in the device bean.
     *
     * @param localKey
     *            local key
     */
    public void setLocalKey(String localKey) {

        if (mBean == null)
            return;

        mBean.setLocalKey(localKey);
    }

    /**
     * Get the category for this device from the device bean.
     *
     * @return category of the device
     */
    public String getCategory() {

        if (mBean == null)
            return null;

        return mBean.getCategory();
    }

    /**
     * Check weather the device has zigbee.
     *
     * @return True if the device has zigbee.
     */
    public boolean hasZigBee() {

        if (mBean == null)
            return false;

        return mBean.hasZigBee();
    }

    /**
     * Check weather the device is ble mesh wifi product.
     *
     * @return True if the device is ble mesh wifi product.
     */
    public boolean isBleMeshWifi() {

        if (mBean == null)
            return false;

        return mBean.isBleMeshWifi();
    }

    /**
     * Check weather the device is bluetooth product.
     *
     * @return True if the device is bluetooth product.
     */
    public boolean isBluetooth() {

        if (mBean == null)
            return false;

        return mBean.isBluetooth();
    }

    /**
     * Check weather the device is ble mesh product.
     *
     * @return True if the device is ble mesh product.
     */
    public boolean isBleMesh() {

        if (mBean == null)
            return false;

        return mBean.isBleMesh();
    }

    /**
     * Check weather the device is blue mesh product.
     *
     * @return True if the device is blue mesh product.
     */
    public boolean isBlueMesh() {

        if (mBean == null)
            return false;

        return mBean.isBlueMesh();
    }

    /**
     * Check weather the device is sig mesh product.
     *
     * @return True if the device is sig mesh product.
     */
    public boolean isSigMesh() {

        if (mBean == null)
            return false;

        return mBean.isSigMesh();
    }

    /**
     * Check weather the device is sig mesh wifi product.
     *
     * @return True if the device is sig mesh wifi product.
     */
    public boolean isSigMeshWifi() {

        if (mBean == null)
            return false;

        return mBean.isSigMeshWifi();
    }

    /**
     * Check weather the device is blue mesh wifi product.
     *
     * @return True if the device is blue mesh wifi product.
     */
    public boolean isBlueMeshWifi() {

        if (mBean == null)
            return false;

        return mBean.isBlueMeshWifi();
    }

    /**
     * Check weather the device is wifi product.
     *
     * @return True if the device is wifi product.
     */
    public boolean isWifiDevice() {

        if (mBean == null)
            return false;

        return mBean.isWifiDevice();
    }

    public String getCategoryCode() {

        if (mBean == null)
            return null;

        return mBean.getCategoryCode();
    }

    public String getDeviceCategory() {

        // Generic backing first, as for name and online state.
        if (mGenericBean != null)
            return mGenericBean.getDeviceCategory();

        if (mBean == null)
            return null;

        return mBean.getDeviceCategory();
    }

    /**
     * Set device category property of the device bean
     *
     * @param deviceCategory
     *            device category string value
     */
    public void setDeviceCategory(String deviceCategory) {

        if (mGenericBean != null) {
            mGenericBean.setDeviceCategory(deviceCategory);
            return;
        }

        if (mBean == null)
            return;

        mBean.setDeviceCategory(deviceCategory);
    }

    public Map<String, Object> getSkills() {

        if (mBean == null)
            return null;

        return mBean.getSkills();
    }

    public void setSkills(Map<String, Object> skills) {

        if (mBean == null)
            return;

        mBean.setSkills(skills);
    }

    /**
     * Get a custom name
     *
     * @return custom Name list
     */
    public Map<String, String> getDpName() {

        if (mBean == null)
            return null;

        return mBean.getDpName();
    }

    /**
     * Set the map of the custom name
     *
     * @param dpName
     *            Customize the list of names
     */
    public void setDpName(Map<String, String> dpName) {

        if (mBean == null)
            return;

        mBean.setDpName(dpName);
    }


    /**
     * Get UI type
     *
     * @return UI type
     */
    public String getUiType() {

        if (mBean == null)
            return null;

        return mBean.getUiType();
    }


    /**
     * Get the map product management parameters
     *
     * @return Map product management parameters
     */
    public Map<String, SchemaBean> getSchemaMap() {

        // Any of three missing levels gives null rather than an empty map: no tuya bean, no
        // product bean, or no schema info.
        if (mBean == null)
            return null;

        if(mBean.getProductBean() == null)
            return null;


        com.calverex.smart.sdk.bean.ProductBean.SchemaInfo schemaInfo = mBean.getProductBean().getSchemaInfo();

        if(schemaInfo == null)
            return null;

        // A fresh map is built on every call, so adding or removing entries leaves the product's
        // own schema map unchanged. Each value is wrapped through SchemaBean.buildFrom under the
        // same key.
        Map<String, SchemaBean> newMap = new HashMap<>();
        // An empty schema gives an empty map, not null.
        for (String key : schemaInfo.getSchemaMap().keySet()) {
            newMap.put(key, SchemaBean.buildFrom(schemaInfo.getSchemaMap().get(key)));
        }

        return newMap;
    }


    /**
     * Get the product bean from the device bean.
     *
     * @return product bean of the device.
     */
    public ProductBean getProductBean() {

        // Null whenever there is no tuya bean; generic-backed instances never have a product.
        if (mBean == null)
            return null;

        return mProductBean;
    }


    /**
     * Wraps a tuya bean. A null argument still gives a wrapper: its getters return null or false,
     * its setters do nothing, and setDevId throws.
     */
    public static DeviceBean buildFrom(com.calverex.smart.sdk.bean.DeviceBean bean) {

        DeviceBean retObj = new DeviceBean();

        retObj.mBean = bean;

        if (bean != null) {
            // Built eagerly here. When the tuya bean has no product, ProductBean.buildFrom is
            // handed null.
            retObj.mProductBean = ProductBean.buildFrom(bean.getProductBean());
        } else {
            retObj.mProductBean = null;
        }

        return retObj;
    }

    /**
     * Wraps a generic bean. mBean stays null, so only the four IGenericDeviceBean properties carry
     * data, and checks such as isWifiDevice return false.
     */
    public static DeviceBean buildFrom(IGenericDeviceBean bean) {

        DeviceBean retObj = new DeviceBean();

        retObj.mGenericBean = bean;

        return retObj;
    }


    /**
     * Contract for generic (non-tuya) device beans.
     *
     */
    public interface IGenericDeviceBean {

        /* Methods to Override  ****************************************************************************/

        public void setDevId(String newDevId);
        public String getDevId();

        public Boolean getIsOnline();
        public void setIsOnline(Boolean isOnline);

        public String getName();
        public void setName(String name);

        public String getDeviceCategory();
        public void setDeviceCategory(String deviceCategory);
    }

}
