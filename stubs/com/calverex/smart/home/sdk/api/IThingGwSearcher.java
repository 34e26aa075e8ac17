// Stand-in for the cloud SDK's IThingGwSearcher (not served): finds wired gateways on the LAN.
package com.calverex.smart.home.sdk.api;

public interface IThingGwSearcher {
    void registerGwSearchListener(IGwSearchListener listener);

    void unRegisterGwSearchListener();
}
