/*
 * Pairs a Play-Fi SDK device handle with the name, zone and type it was created with, plus a
 * version, ID and model name that are filled in afterwards. Name, zone and type are fixed by the
 * constructor. The SDK handle, ID and model name are null until their setters run.
 */
package com.ixdario.TPVfinetune.Device;

import com.solrovia.playfi.sdk.controller.PlayFiDevice;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;

public class TPVPlayFiDevice {
    /**
     * Set only through setPlayFiDevice, so getPlayFiDevice returns null before that call.
     */
    private PlayFiDevice mDevice;
    private String mName;
    private String mZone;
    private PlayFiAPIConst.PlayFiType mType;
    /**
     * Starts at "0.0.0", so getVersion has a value before setVersion is called, unless setVersion
     * is later given null.
     */
    private String mVersion = "0.0.0";
    private String mID;
    private String mModelName;

    public TPVPlayFiDevice(String name, String zone, PlayFiAPIConst.PlayFiType type){
        mName = name;
        mZone = zone;
        mType = type;
    }

    public  String getZone(){
        return mZone;
    }

    public PlayFiAPIConst.PlayFiType getType(){
        return mType;
    }

    public String getName(){
        return mName;
    }

    public String getVersion(){
        return mVersion;
    }

    public void  setVersion(String version){
        mVersion = version;
    }

    public void setPlayFiDevice(PlayFiDevice device){
        mDevice = device;
    }

    public PlayFiDevice getPlayFiDevice(){
        return mDevice;
    }

    public String getID(){
        return mID;
    }

    public void setID(String id){
        mID = id;
    }

    public String getModelName(){
        return mModelName;
    }

    public void setModelName(String localModelName){
        mModelName = localModelName;
    }

}
