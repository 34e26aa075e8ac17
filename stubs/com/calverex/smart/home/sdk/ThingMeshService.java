// Stand-in for the cloud SDK (not served): Bluetooth mesh. There is no mesh in reach.
package com.calverex.smart.home.sdk;

import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;

public class ThingMeshService {
    public void requestUpgradeInfo(String meshId, IRequestUpgradeInfoCallback callback) {
        callback.onError("MESH_NOT_EXIST", "no such mesh");
    }
}
