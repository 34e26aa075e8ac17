/*
 * Plain holder for DeviceBean.IGenericDeviceBean: each setter stores its value in a field and the
 * matching getter returns it as is, without validation.
 */
package com.bellatra.asc.aiot.activity;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;

public class PhilipsDeviceBean implements DeviceBean.IGenericDeviceBean {
    private String mDeiceId;
    String mName;
    private String mCategory;
    /**
     * A boxed Boolean, so getIsOnline returns null until setIsOnline is called.
     */
    private Boolean misOnline;

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setIsOnline(Boolean isOnline) {
        this.misOnline = isOnline;
    }

    @Override
    public Boolean getIsOnline() {
        return misOnline;
    }

    @Override
    public void setDevId(String devId) {
        this.mDeiceId = devId;
    }

    @Override
    public String getDevId() {
        return mDeiceId;
    }

    @Override
    public void setDeviceCategory(String category) {
        this.mCategory = category;
    }

    @Override
    public String getDeviceCategory() {
        return mCategory;
    }
}
