/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a location service, not served): see
 * LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
