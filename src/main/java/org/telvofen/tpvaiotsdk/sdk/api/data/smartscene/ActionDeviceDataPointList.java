/*
 * Lists one device's data points that a scene action can set: the entity id and name, plus one
 * converted detail for each data point of the source.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The data points of one device that a scene action can set.
 */
public class ActionDeviceDataPointList implements Serializable {
    private String entityId;
    private String entityName;
    /**
     * Starts as an empty list, so getDataPoints is never null before buildFrom runs.
     */
    private List<ActionDeviceDataPointDetail> dataPoints = new ArrayList<>();

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public List<ActionDeviceDataPointDetail> getDataPoints() {
        return dataPoints;
    }

    /**
     * Fills this instance in place instead of returning a new one. The list is replaced rather
     * than cleared, so a list obtained earlier keeps its old contents. A null source or a null
     * data-point list throws.
     */
    public void buildFrom(com.calverex.smart.scene.model.device.ActionDeviceDataPointList from) {
        entityId = from.getEntityId();
        entityName = from.getEntityName();
        dataPoints = new ArrayList<>();
        for (com.calverex.smart.scene.model.device.ActionDeviceDataPointDetail point : from.getDataPoints()) {
            ActionDeviceDataPointDetail detail = new ActionDeviceDataPointDetail();
            detail.buildFrom(point);
            dataPoints.add(detail);
        }
    }
}
