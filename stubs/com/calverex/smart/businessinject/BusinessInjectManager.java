// Stand-in for the cloud SDK's business injection (not served): its device cache is the cloud
// stand-in's device and group data.
package com.calverex.smart.businessinject;

import com.calverex.smart.home.sdk.ThingDataService;
import com.calverex.smart.home.sdk.ThingHomeSdk;

public class BusinessInjectManager {
    private static final BusinessInjectManager INSTANCE = new BusinessInjectManager();

    public static BusinessInjectManager getInstance() {
        return INSTANCE;
    }

    public ThingDataService getDeviceCoreCache() {
        return ThingHomeSdk.getDataInstance();
    }
}
