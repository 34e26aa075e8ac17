/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a location service, not served): no
 * location service is in reach, so a client never delivers a fix.
 */
package com.baidu.location;

/** A location fix with its city. */
public class BDLocation {
    private String city;
    private String cityCode;

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
