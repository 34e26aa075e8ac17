/*
 * Holds one device record: ID, model, firmware version, zoom and an int notified flag.
 * DeviceListDBHelper writes these five values into columns in the same order and rebuilds objects
 * from them.
 */
package com.ixdario.TPVfinetune.DeviceListManager;

//Class to hold a single device information
public class DeviceInfo {
    private String mId;
    private String mModel;
    private String mFWVersion;
    private String mZoom;
    /**
     * Kept as an int so it maps directly onto the table's int notified column.
     */
    private int mNotified;

    public  DeviceInfo(String id, String model, String FWVersion, String zoom, int notified) {
        mId = id;
        mModel = model;
        mFWVersion = FWVersion;
        mZoom = zoom;
        mNotified = notified;
    }

    public String getID() {
        return mId;
    }

    public void setID(String id){
        mId = id;
    }

    public String getModelName() {
        return mModel;
    }

    public void setModel(String model){
        mModel = model;
    }

    public String getFWVersion() {
        return mFWVersion;
    }

    public void setFWVersion(String version){
        mFWVersion = version;
    }

    public String getZoom() {
        return mZoom;
    }

    public void setZoom(String zoom){
        mZoom = zoom;
    }

    public int getNotified(){
        return mNotified;
    }

    public void setNotified(int value){
        mNotified = value;
    }
}
