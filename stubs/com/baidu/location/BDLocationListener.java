/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a location service, not served): no
 * location service is in reach, so a client never delivers a fix.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
