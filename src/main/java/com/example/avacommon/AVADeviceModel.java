/*
 * Holds the mutable state of one finetune device: id, type, name, picture, power status,
 * power-switch support, connection flag, and an error text and code. The AVAHelper search and
 * listener callbacks pass it along. Every field has a plain getter and setter with no checks, so
 * any value, including null, is stored as given.
 */
package com.example.avacommon;

public class AVADeviceModel {
    private String deviceID;
    private String deviceType;
    private String deviceName;
    private String devicePicture;
    private String devicePowerStatus;
    private int deviceSupportPowerSwitch;
    private int isDeviceConnected;
    private String mError;
    private int mCode;

    /**
     * Only id, type and name come from the caller. The picture is the literal text "null", the
     * power status is "off", both int flags and the code are 0, and the error is "none". A new
     * model therefore reads as off with no error until a setter changes it.
     */
    public AVADeviceModel(String id, String type, String name) {
        deviceID = id;
        deviceType = type;
        deviceName = name;
        devicePicture = "null";
        devicePowerStatus = "off";
        deviceSupportPowerSwitch = 0;
        isDeviceConnected = 0;
        mError="none";
        mCode=0;

    }

    public String getID() {
        return deviceID;
    }

    public void setID(String id) {
        deviceID = id;
    }

    public String getType() {
        return deviceType;
    }

    public void setType(String type) {
        deviceType = type;
    }

    public String getName() {
        return deviceName;
    }

    public void setName(String name) {
        deviceName = name;
    }

    public String getPicture() {
        return devicePicture;
    }

    public void setPicture(String picture) {
        devicePicture = picture;
    }

    public String getPowerStatus() {
        return devicePowerStatus;
    }

    public void setPowerStatus(String power) {
        devicePowerStatus = power;
    }

    public int getSupportPowerSwitch() {
        return deviceSupportPowerSwitch;
    }

    public void setSupportPowerSwitch(int switchstatus) {
        deviceSupportPowerSwitch = switchstatus;
    }

    public int getConnected() {
        return isDeviceConnected;
    }

    public void setConnected(int isconnected) {
        isDeviceConnected = isconnected;
    }

    public String getError() {
        return mError;
    }

    public void setError(String error) {
        mError = error;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

}
