/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a location service, not served): a fix with
 * the city it was located in; it has no city code.
 */
package com.baidu.location;

/** A location fix with its city. */
public class BDLocation {
    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return null;
    }
}
