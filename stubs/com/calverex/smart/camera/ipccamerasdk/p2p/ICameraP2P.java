// Stand-in for the cloud SDK's camera P2P type (not served): only its play modes are used.
package com.calverex.smart.camera.ipccamerasdk.p2p;

public interface ICameraP2P {
    enum PLAYMODE {
        LIVE,
        PLAYBACK
    }
}
