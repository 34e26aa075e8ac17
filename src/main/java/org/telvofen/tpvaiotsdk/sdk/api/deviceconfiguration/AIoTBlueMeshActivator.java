/*
 * Exposes a Bluetooth mesh activator through IAIoTBlueMeshActivator by forwarding startActivator
 * and stopActivator to the wrapped IThingBlueMeshActivator.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator;

public class AIoTBlueMeshActivator implements IAIoTBlueMeshActivator {
    private IThingBlueMeshActivator meshActivator;

    public AIoTBlueMeshActivator(IThingBlueMeshActivator meshActivator) {
        this.meshActivator = meshActivator;
    }

    @Override
    public void startActivator() {
        // A null delegate turns both calls into silent no-ops instead of throwing.
        if(meshActivator != null){
            meshActivator.startActivator();
        }

    }

    @Override
    public void stopActivator() {
        if(meshActivator != null){
            meshActivator.stopActivator();
        }
    }
}
