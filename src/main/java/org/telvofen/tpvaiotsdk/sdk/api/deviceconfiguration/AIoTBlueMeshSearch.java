/*
 * Exposes a mesh search object through IAIoTBlueMeshSearch, forwarding startSearch and stopSearch
 * to the wrapped IThingBlueMeshSearch.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshSearch;

/**
 * Bluetooth mesh device search.
 *
 */

public class AIoTBlueMeshSearch implements IAIoTBlueMeshSearch {

    private IThingBlueMeshSearch activator;

    public AIoTBlueMeshSearch(IThingBlueMeshSearch activator) {
        this.activator = activator;
    }

    @Override
    public void startSearch() {
       // With a null delegate both calls do nothing rather than throw.
       if(activator != null){
           activator.startSearch();
       }
    }

    @Override
    public void stopSearch() {
        if(activator != null){
            activator.stopSearch();
        }
    }
}
