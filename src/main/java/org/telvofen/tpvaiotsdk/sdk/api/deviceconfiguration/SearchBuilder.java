/*
 * Builder for mesh device searches that overrides the library SearchBuilder and keeps its own mesh
 * name, service UUIDs, timeout and search listener. Setters return this for chaining, and build()
 * returns the same instance, so later setter calls still change the built object.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import java.util.UUID;

public class SearchBuilder extends com.calverex.smart.android.blemesh.builder.SearchBuilder {

    private AIoTBlueMeshSearchListener thingBlueMeshSearchListener;
    private UUID[] serviceUUIDs;
    private String meshName;

    /**
     * Held in milliseconds; the default 100 is stored as is, with no seconds conversion.
     */
    private int timeOut = 100;

    @Override
    public String getMeshName() {
        return meshName;
    }

    @Override
    public SearchBuilder setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    @Override
    public int getTimeOut() {
        return timeOut;
    }

    @Override
    public SearchBuilder setTimeOut(int timeOutSeconds) {
        // Takes seconds and stores milliseconds: setTimeOut(10) stores 10000, which getTimeOut
        // then returns.
        this.timeOut = timeOutSeconds * 1000;
        return this;
    }

    public AIoTBlueMeshSearchListener getBlueMeshSearchListener() {
        return thingBlueMeshSearchListener;
    }

    public SearchBuilder setBlueMeshSearchListener(AIoTBlueMeshSearchListener thingBlueMeshSearchListener) {
        this.thingBlueMeshSearchListener = thingBlueMeshSearchListener;
        return this;
    }

    @Override
    public SearchBuilder setServiceUUIDs(UUID[] serviceUUIDs) {
        this.serviceUUIDs = serviceUUIDs;
        return this;
    }

    @Override
    public UUID[] getServiceUUIDs() {
        return serviceUUIDs;
    }

    @Override
    public SearchBuilder build() {
        return this;

    }
}
