// Stand-in for the cloud SDK's ActionDeviceDataPointList (not served): a plain bean.
package com.calverex.smart.scene.model.device;

import java.util.*;

public class ActionDeviceDataPointList implements java.io.Serializable {
    private List<ActionDeviceDataPointDetail> dataPoints = new ArrayList<>();
    private String entityId;
    private String entityName;

    public List<ActionDeviceDataPointDetail> getDataPoints() {
        return dataPoints;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
