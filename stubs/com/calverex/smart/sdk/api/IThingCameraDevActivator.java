// Stand-in for the cloud SDK's IThingCameraDevActivator (not served).
package com.calverex.smart.sdk.api;

public interface IThingCameraDevActivator {
    void start();
    void stop();
    void onDestroy();
    void createQRCode();
}
