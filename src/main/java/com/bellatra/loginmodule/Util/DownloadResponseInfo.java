/*
 * Holds an HTTP response's ETag, header map and status code; each stays null or 0 until its setter
 * runs.
 */
package com.bellatra.loginmodule.Util;

import java.util.List;
import java.util.Map;

public final class DownloadResponseInfo {

    private String              mEtag               = null;
    private Map<String, List<String>> mMap          = null;
    private int                 mResponseCode       = 0;

    public String getEtag() {
        return mEtag;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public Map<String, List<String>> getMap() {
        return mMap;
    }

    /**
     * Stores the given map reference itself, so later changes to that map show through getMap.
     */
    public void setMap(Map<String, List<String>> map) {
        mMap = map;
    }

    public int getResponseCode() { return mResponseCode;}

    public void setResponseCode(int responseCode) { mResponseCode = responseCode;}


}
