// Stand-in for the cloud SDK's lock manager (not served).
package com.calverex.smart.optimus.lock.api;

public interface IThingLockManager {
    IThingWifiLock getWifiLock(String devId);
}
