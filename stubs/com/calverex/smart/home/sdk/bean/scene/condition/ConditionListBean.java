// Stand-in for the cloud SDK's ConditionListBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean.scene.condition;

import java.util.*;

public class ConditionListBean implements java.io.Serializable {
    private String entityName;
    private int entityType;
    private long id;
    private String name;
    private String newIcon;
    private List<String> operators = new ArrayList<>();
    private com.calverex.smart.home.sdk.bean.scene.condition.property.IProperty property;
    private String type;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public List<String> getOperators() {
        return operators;
    }

    public com.calverex.smart.home.sdk.bean.scene.condition.property.IProperty getProperty() {
        return property;
    }

    public void setProperty(com.calverex.smart.home.sdk.bean.scene.condition.property.IProperty property) {
        this.property = property;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
