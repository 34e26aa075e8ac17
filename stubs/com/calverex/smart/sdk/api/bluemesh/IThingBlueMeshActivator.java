// Stand-in for the cloud SDK's IThingBlueMeshActivator (not served).
package com.calverex.smart.sdk.api.bluemesh;

public interface IThingBlueMeshActivator {
    void startActivator();
    void stopActivator();
}
