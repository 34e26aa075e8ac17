/*
 * Holds what a download answer reported: its entity tag, its header map and its status code. Each
 * stays null or 0 until its setter is called.
 */
package com.ixdario.TPVfinetune.util;

import java.util.List;
import java.util.Map;

public final class DownloadResponseInfo {
    private String mEtag = null;
    /**
     * Keyed like HTTP headers, so each name maps to a list of values.
     */
    private Map<String,List<String>> mMap = null;
    private int mResponseCode = 0;

    public String getEtag(){
        return mEtag;
    }
    public void setEtag(String tag){
        mEtag = tag;
    }
    public Map<String,List<String>> getMap(){
        return mMap;
    }
    public void setMap(Map<String,List<String>> map){
        mMap = map;
    }
    public int getResponseCode(){
        return mResponseCode;
    }
    public void setResponseCode(int code){
        mResponseCode = code;
    }
}
