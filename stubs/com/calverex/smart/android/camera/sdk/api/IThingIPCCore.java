// Stand-in for the cloud SDK's IPC camera core (not served).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

public interface IThingIPCCore {
    IThingSmartCameraP2P createCameraP2P(String devId);

    boolean isLowPowerDevice(String devId);
}
