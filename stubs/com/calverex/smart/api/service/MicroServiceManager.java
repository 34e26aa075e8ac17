// Stand-in for the cloud SDK's service registry (not served): services registered through
// ThingWrapper.registerService or by ThingWrapper.init, found by the name of their interface.
package com.calverex.smart.api.service;

import java.util.HashMap;
import java.util.Map;

public class MicroServiceManager {
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerService(String interfaceName, Object service) {
        services.put(interfaceName, service);
    }

    public synchronized Object findServiceByInterface(String interfaceName) {
        return services.get(interfaceName);
    }
}
