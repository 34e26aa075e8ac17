/*
 * Factory interface in which each method takes a builder and returns a handle: an activator for
 * plain mesh, Wi-Fi mesh or SIG mesh pairing, or a mesh search.
 */
package org.telvofen.tpvaiotsdk.sdk.api.ble;

import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTBlueMeshActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTSigMeshActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTBlueMeshActivator;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTBlueMeshSearch;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.SearchBuilder;

/**
 * Bluetooth mesh pairing (mesh, Wi-Fi mesh and SIG mesh activators) and mesh search.
 */
public interface IAIoTBlueMeshConfig {

    IAIoTBlueMeshActivator newActivator(AIoTBlueMeshActivatorBuilder builder);

    IAIoTBlueMeshActivator newWifiActivator(AIoTBlueMeshActivatorBuilder builder);

    /**
     * SIG mesh has its own builder type but returns the same activator interface as the other two.
     */
    IAIoTBlueMeshActivator newSigActivator(AIoTSigMeshActivatorBuilder builder);

    IAIoTBlueMeshSearch newBlueMeshSearch(SearchBuilder builder);
}
