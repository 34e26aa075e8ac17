// Stand-in for the cloud SDK's camera message entry (not served).
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCMsg {
    IThingCameraMessage createCameraMessage();
}
