// Stand-in for the cloud SDK's IThingActivator (not served).
package com.calverex.smart.sdk.api;

public interface IThingActivator {
    void start();
    void stop();
    void onDestroy();
}
