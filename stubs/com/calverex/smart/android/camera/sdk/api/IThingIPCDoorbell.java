// Stand-in for the cloud SDK's doorbell entry (not served).
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCDoorbell {
    void wirelessWake(String devId);

    IThingIPCDoorBellManager getIPCDoorBellManagerInstance();
}
