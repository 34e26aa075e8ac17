/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a location service, not served): see
 * LocationClient.
 */
package com.baidu.location;

/** What a client is asked for: mode, coordinate type, update interval, address. */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode;
    private String coorType;
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean isNeedDeviceDirect;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean isNeedDeviceDirect) {
        this.isNeedDeviceDirect = isNeedDeviceDirect;
    }
}
