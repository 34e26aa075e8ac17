// Stand-in for the cloud SDK's SearchBuilder (not served): a plain, non-final builder.
package com.calverex.smart.android.blemesh.builder;

public class SearchBuilder {
    private String meshName;
    private int timeOut;
    private java.util.UUID[] serviceUUIDs;

    public String getMeshName() {
        return meshName;
    }

    public SearchBuilder setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public SearchBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public java.util.UUID[] getServiceUUIDs() {
        return serviceUUIDs;
    }

    public SearchBuilder setServiceUUIDs(java.util.UUID[] serviceUUIDs) {
        this.serviceUUIDs = serviceUUIDs;
        return this;
    }

    public SearchBuilder build() {
        return this;
    }
}
