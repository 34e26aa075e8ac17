// Stand-in for the cloud SDK (not served): firmware updates of a device. The firmware server is not
// rebuilt, so the query fails as with no network.
package com.calverex.smart.home.sdk;

import com.calverex.smart.sdk.api.IGetOtaInfoCallback;

public class ThingOtaService {
    private final String devId;

    ThingOtaService(String devId) {
        this.devId = devId;
    }

    public void getOtaInfo(IGetOtaInfoCallback callback) {
        callback.onFailure("NETWORK_ERROR", "the firmware server is not reachable");
    }
}
