// Stand-in for the cloud SDK's device operator (not served): the auth properties that the cloud
// holds for a device (by its uuid), as the device's maker granted them (Cloud.grantAuthProperty).
package com.calverex.smart.home.sdk;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingDeviceOperator {
    private final Cloud cloud = Cloud.get();

    /** The asked properties that the device has; an error for a uuid the cloud does not know. */
    public void getAuthPropertyByUUID(String uuid, List<String> keys, IThingResultCallback<Map<String, Object>> callback) {
        Map<String, Object> found = new HashMap<>();
        synchronized (cloud) {
            if (!cloud.knowsUuid(uuid)) {
                callback.onError("DEVICE_NOT_EXIST", "no device with uuid " + uuid);
                return;
            }
            Map<String, Object> granted = cloud.authProperties.get(uuid);
            for (String key : keys) {
                if (granted != null && granted.containsKey(key)) {
                    found.put(key, granted.get(key));
                }
            }
        }
        callback.onSuccess(found);
    }
}
