// Stand-in for the cloud SDK's value-added-service status of a device (not served): a plain bean.
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

public class DeviceValuesAddStatusBean {
    private boolean pidHadVAS;
    private boolean hadPopup;
    private Boolean inService;
    private String commodityUrl;

    public boolean isPidHadVAS() {
        return pidHadVAS;
    }

    public void setPidHadVAS(boolean pidHadVAS) {
        this.pidHadVAS = pidHadVAS;
    }

    public boolean getHadPopup() {
        return hadPopup;
    }

    public void setHadPopup(boolean hadPopup) {
        this.hadPopup = hadPopup;
    }

    public Boolean getInService() {
        return inService;
    }

    public void setInService(Boolean inService) {
        this.inService = inService;
    }

    public String getCommodityUrl() {
        return commodityUrl;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }
}
