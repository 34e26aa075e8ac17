// Stand-in for the cloud SDK's micro-service context (not served): it hands out the service registry.
package com.calverex.smart.api;

import com.calverex.smart.api.service.MicroServiceManager;

public class MicroContext {
    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }
}
