/*
 * Creates mesh activators and mesh searches. Each method passes the caller's builder to
 * ThingHomeSdk.getThingBlueMeshConfig(), receives the SDK object and hides it behind this
 * library's AIoTBlueMeshActivator or AIoTBlueMeshSearch wrapper. Nothing is cached, so every call
 * yields a new, independent wrapper.
 */
package org.telvofen.tpvaiotsdk.sdk.api.ble;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshSearch;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator;

import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTBlueMeshActivator;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTBlueMeshActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTBlueMeshSearch;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTSigMeshActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTBlueMeshActivator;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTBlueMeshSearch;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.SearchBuilder;

public class AIoTBlueMeshConfig implements IAIoTBlueMeshConfig {
    @Override
    public IAIoTBlueMeshActivator newActivator(AIoTBlueMeshActivatorBuilder builder) {
        IThingBlueMeshActivator activator =  ThingHomeSdk.getThingBlueMeshConfig().newActivator(builder);
        return new AIoTBlueMeshActivator(activator);
    }

    @Override
    public IAIoTBlueMeshActivator newSigActivator(AIoTSigMeshActivatorBuilder builder) {
        // SIG mesh takes its own builder type but returns the same wrapper class as the other
        // activators, so callers handle all three kinds alike through IAIoTBlueMeshActivator.
        IThingBlueMeshActivator activator = ThingHomeSdk.getThingBlueMeshConfig().newSigActivator(builder);
        return new AIoTBlueMeshActivator(activator);
    }

    @Override
    public IAIoTBlueMeshActivator newWifiActivator(AIoTBlueMeshActivatorBuilder builder) {
        IThingBlueMeshActivator activator = ThingHomeSdk.getThingBlueMeshConfig().newWifiActivator(builder);
        return new AIoTBlueMeshActivator(activator);
    }

    @Override
    public IAIoTBlueMeshSearch newBlueMeshSearch(SearchBuilder builder) {
        // The SearchBuilder goes to the SDK unchanged, and the returned search object is reachable
        // only through the AIoTBlueMeshSearch wrapper.
        IThingBlueMeshSearch search = ThingHomeSdk.getThingBlueMeshConfig().newThingBlueMeshSearch(builder);
        return new AIoTBlueMeshSearch(search);
    }
}
