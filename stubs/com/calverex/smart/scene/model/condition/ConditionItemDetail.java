// Stand-in for the cloud SDK's ConditionItemDetail (not served): a plain bean.
package com.calverex.smart.scene.model.condition;

import java.util.*;

public class ConditionItemDetail implements java.io.Serializable {
    private ConditionExtraInfo condCalExtraInfo;
    private String entityId;
    private String entityName;
    private String entitySubId;
    private int entityType;
    private long id;
    private List<NewMCGroup> mcGroups = new ArrayList<>();
    private String name;
    private String newIcon;
    private String operators;
    private ConditionOuterProperty property;
    private String valueRangeDisplay;
    private List<List<Object>> valueRangeJson = new ArrayList<>();

    public ConditionExtraInfo getCondCalExtraInfo() {
        return condCalExtraInfo;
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

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<NewMCGroup> getMcGroups() {
        return mcGroups;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public ConditionOuterProperty getProperty() {
        return property;
    }

    public void setProperty(ConditionOuterProperty property) {
        this.property = property;
    }

    public String getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(String valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public List<List<Object>> getValueRangeJson() {
        return valueRangeJson;
    }

    public void setValueRangeJson(List<List<Object>> valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }
}
