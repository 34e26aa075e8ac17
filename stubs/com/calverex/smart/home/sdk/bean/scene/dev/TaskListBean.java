// Stand-in for the cloud SDK's TaskListBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean.scene.dev;

import java.util.*;

public class TaskListBean implements java.io.Serializable {
    private com.calverex.smart.home.sdk.bean.scene.ConditionExtraInfoBean condCalExtraInfo;
    private long dpId;
    private int entityType;
    private long id;
    private List<String> mcGroupNames = new ArrayList<>();
    private String name;
    private List<String> operators = new ArrayList<>();
    private LinkedHashMap<Object,  String> tasks = new LinkedHashMap<>();
    private String type;
    private ValueSchemaBean valueSchemaBean;

    public com.calverex.smart.home.sdk.bean.scene.ConditionExtraInfoBean getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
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

    public List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getOperators() {
        return operators;
    }

    public LinkedHashMap<Object,  String> getTasks() {
        return tasks;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ValueSchemaBean getValueSchemaBean() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }
}
