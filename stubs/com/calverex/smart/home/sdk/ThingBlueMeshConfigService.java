// Stand-in for the cloud SDK (not served): Bluetooth mesh pairing and search. No mesh device is ever in
// reach: a search finds nothing and an activator finishes with nothing paired.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshSearch;
import com.calverex.smart.android.blemesh.builder.SearchBuilder;
import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder;
import com.calverex.smart.android.blemesh.builder.ThingSigMeshActivatorBuilder;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator;

/**
 * Each activator, whichever builder made it, calls its listener's onFinish as soon as
 * startActivator runs, skipping a null listener. Searches and stopActivator do nothing.
 */
public class ThingBlueMeshConfigService {
    private IThingBlueMeshActivator activator(IThingBlueMeshActivatorListener listener) {
        return new IThingBlueMeshActivator() {
            @Override
            public void startActivator() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void stopActivator() {
            }
        };
    }

    public IThingBlueMeshActivator newActivator(ThingBlueMeshActivatorBuilder builder) {
        return activator(builder.getThingBlueMeshActivatorListener());
    }

    public IThingBlueMeshActivator newWifiActivator(ThingBlueMeshActivatorBuilder builder) {
        return activator(builder.getThingBlueMeshActivatorListener());
    }

    public IThingBlueMeshActivator newSigActivator(ThingSigMeshActivatorBuilder builder) {
        return activator(builder.getThingBlueMeshActivatorListener());
    }

    public IThingBlueMeshSearch newThingBlueMeshSearch(SearchBuilder builder) {
        return new IThingBlueMeshSearch() {
            @Override
            public void startSearch() {
            }

            @Override
            public void stopSearch() {
            }
        };
    }
}
