/*
 * Configures Bluetooth mesh activation by overriding the ThingBlueMeshActivatorBuilder accessors,
 * so the overridden getters and setters use this class's own fields and each setter returns this
 * type for chaining. Beside the library-typed accessors it offers Ex variants that translate
 * between this SDK's BlueMeshBean and SearchDeviceBean wrappers and the library beans stored
 * inside. setBlueMeshBean fills mesh ID, password and name in one step.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import android.util.Log;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder;
import com.calverex.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

public class AIoTBlueMeshActivatorBuilder extends ThingBlueMeshActivatorBuilder {
    /**
     * Log tag for the warnings printed by the raw search-device accessors.
     */
    private static final String TAG = "AIoTBlueMeshActBuilder";

    private AIoTBlueMeshActivatorListener iThingBlueMeshActivator;
    private List<SearchDeviceBean> mSearchDeviceBeans;
    private int timeOut = 100;
    private String meshId;
    private String meshPassword;
    private String meshName;
    private String productKey;
    private String version;
    private String uuid;
    private String wifiSsid;
    private String wifiPassword;
    private BlueMeshBean blueMeshBean;
    /**
     * Defaults returned by getMeshOriginName and getMeshOriginPassword until their setters replace
     * them.
     */
    private String meshOriginName = "out_of_mesh";
    private String meshOriginPassword = "123456";



    @Override
    public String getMeshName() {
        return meshName;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    /**
     * Runs BlueMeshBean.buildFrom on the stored library bean at each call instead of keeping the
     * wrapper passed to setBlueMeshBean.
     */
    public org.telvofen.tpvaiotsdk.sdk.api.data.BlueMeshBean getBlueMeshBeanEx() {
        return org.telvofen.tpvaiotsdk.sdk.api.data.BlueMeshBean.buildFrom(blueMeshBean);
    }

    /**
     * Keeps the wrapped library bean and copies its mesh ID, password and code into meshId,
     * meshPassword and meshName; in this class only this method assigns meshId and meshPassword.
     * Since setMeshName also writes meshName, whichever runs last wins. A null argument throws
     * NullPointerException.
     */
    public AIoTBlueMeshActivatorBuilder setBlueMeshBean(org.telvofen.tpvaiotsdk.sdk.api.data.BlueMeshBean blueMeshBean) {
        this.blueMeshBean = blueMeshBean.getTuyaBean();
        this.meshId = blueMeshBean.getMeshId();
        this.meshPassword = blueMeshBean.getPassword();
        this.meshName = blueMeshBean.getCode();
        return this;
    }


    /**
     * Defaults to 0 until setHomeId is called.
     */
    long homeId;

    @Override
    public long getHomeId() {
        return homeId;
    }



    @Override
    public AIoTBlueMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    @Override
    public String getMeshPassword() {
        return meshPassword;
    }

    @Override
    public int getTimeOut() {
        return timeOut;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    /**
     * Returns the AIoT listener subclass, a narrower type than the library's; this class assigns
     * the field only in the setter below, so it is null until that runs.
     */
    @Override
    public AIoTBlueMeshActivatorListener  getThingBlueMeshActivatorListener() {
        return iThingBlueMeshActivator;
    }

    public AIoTBlueMeshActivatorBuilder setThingBlueMeshActivatorListener(AIoTBlueMeshActivatorListener  iThingBlueMeshActivator) {
        this.iThingBlueMeshActivator = iThingBlueMeshActivator;
        return this;
    }

    @Override
    public String getMeshId() {
        return meshId;
    }

    /**
     * Returns null when no list has been stored, otherwise converts the stored library beans back
     * to SDK wrappers via convertSearchBeanList.
     */
    public List<org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean> getSearchDeviceBeansEx() {
        if(mSearchDeviceBeans != null){
            return org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean.convertSearchBeanList(mSearchDeviceBeans);
        }
        return null;
    }

    @Override
    public List<com.calverex.smart.android.blemesh.bean.SearchDeviceBean> getSearchDeviceBeans() {
        // Logs a warning on each call yet still returns the stored list itself.
        Log.w(TAG, "Application to use getSearchDeviceBeansEx");
        return mSearchDeviceBeans;
    }

    /**
     * Replaces the stored list with a new one holding each wrapper's library bean in input order;
     * a null argument stores an empty list, so getSearchDeviceBeansEx then returns a converted
     * empty list instead of null.
     */
    public AIoTBlueMeshActivatorBuilder setSearchDeviceBeansEx(List<org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean> mSearchDeviceBeans) {
        this.mSearchDeviceBeans = new ArrayList<>();
        if(mSearchDeviceBeans != null){
            for (org.telvofen.tpvaiotsdk.sdk.api.data.SearchDeviceBean mSearchDeviceBean : mSearchDeviceBeans) {
                this.mSearchDeviceBeans.add(mSearchDeviceBean.getTuyaBean());
            }
        }

        return this;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setSearchDeviceBeans(List<com.calverex.smart.android.blemesh.bean.SearchDeviceBean> mSearchDeviceBeans) {
        Log.w(TAG, "Use setSearchDeviceBeansEx");
        // Keeps the caller's list reference, so later changes to that list show through the
        // getters.
        this.mSearchDeviceBeans = mSearchDeviceBeans;
        return this;
    }




    @Override
    public String getProductKey() {
        return productKey;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public String getWifiSsid() {
        return wifiSsid;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    @Override
    public String getWifiPassword() {
        return wifiPassword;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
        return this;
    }

    @Override
    public String getMeshOriginName() {
        return meshOriginName;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setMeshOriginName(String meshOriginName) {
        this.meshOriginName = meshOriginName;
        return this;
    }

    @Override
    public String getMeshOriginPassword() {
        return meshOriginPassword;
    }

    @Override
    public AIoTBlueMeshActivatorBuilder setMeshOriginPassword(String meshOriginPassword) {
        this.meshOriginPassword = meshOriginPassword;
        return this;
    }
}
