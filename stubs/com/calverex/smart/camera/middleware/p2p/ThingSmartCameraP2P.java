// Stand-in for the cloud SDK's camera configuration request (not served): no camera is in reach, so
// the request fails.
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.network.http.BusinessResponse;

public class ThingSmartCameraP2P {
    public ThingSmartCameraP2P(int p2pType, String devId) {
    }

    public void requestCameraInfo(String devId, ICameraConfig callback) {
        callback.onFailure(new BusinessResponse("DEVICE_OFFLINE", "camera not reachable"), null, devId);
    }

    public void destroyCameraBusiness() {
    }
}
