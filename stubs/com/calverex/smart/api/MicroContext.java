// Stand-in for the cloud SDK's micro-service context (not served): it hands out the service registry
// and the services registered in it.
package com.calverex.smart.api;

import com.calverex.smart.api.service.MicroServiceManager;

public class MicroContext {
    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    @SuppressWarnings("unchecked")
    public static <T> T findServiceByName(String name) {
        return (T) MicroServiceManager.getInstance().findServiceByInterface(name);
    }
}
