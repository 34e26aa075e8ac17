/*
 * Serializable copy of a library scene task entry. buildFrom pulls each field across, converts the
 * value schema and the condition extra info into this package's own bean types, and takes the
 * lists and the task map as they are.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.task.ConditionExtraInfoBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.task.ValueSchemaBean;

public class TaskListBean implements Serializable {

    /**
     * Fixed so Java serialization accepts previously written instances; changing it makes reading
     * those back fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2734300274087261466L;
    /**
     * Public and keyed by Object; the LinkedHashMap keeps insertion order when iterated. buildFrom
     * replaces this initial empty map.
     */
    public LinkedHashMap<Object, String> tasks = new LinkedHashMap<>();
    private String name;
    private ValueSchemaBean valueSchemaBean;
    private long id;
    private String type;
    private List<String> operators;
    private long dpId;
    private int entityType;
    private List<String> mcGroupNames;
    private ConditionExtraInfoBean condCalExtraInfo;


    public static TaskListBean buildFrom(com.calverex.smart.home.sdk.bean.scene.dev.TaskListBean bean) {
        TaskListBean outerBean = new TaskListBean();
        outerBean.setOperators(bean.getOperators());
        outerBean.setId(bean.getId());
        outerBean.setName(bean.getName());
        outerBean.setDpId(bean.getDpId());
        // Assigns the map the source returns directly and makes no copy here, so edits through
        // getTasks reach that same map object.
        outerBean.tasks = bean.getTasks();
        outerBean.setType(bean.getType());
        outerBean.setEntityType(bean.getEntityType());
        // Converted unconditionally, unlike the condition extra info below, so the source's schema
        // is passed on even when it is null.
        outerBean.setValueSchemaBean(ValueSchemaBean.buildFrom(bean.getValueSchemaBean()));
        outerBean.setMcGroupNames(bean.getMcGroupNames());
        // Without a source value condCalExtraInfo stays null, so callers of getCondCalExtraInfo
        // must handle null.
        if (bean.getCondCalExtraInfo() != null) {
            outerBean.setCondCalExtraInfo(ConditionExtraInfoBean.buildFrom(bean.getCondCalExtraInfo()));
        }
        return outerBean;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public long getDpId() {
        return this.dpId;
    }

    public LinkedHashMap<Object, String> getTasks() {
        return this.tasks;
    }


    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ValueSchemaBean getValueSchemaBean() {
        return this.valueSchemaBean;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }

    public List<String> getOperators() {
        return this.operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public int getEntityType() {
        return this.entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }



    public List<String> getMcGroupNames() {
        return this.mcGroupNames;
    }

    public void setMcGroupNames(List<String> mcGroupNames) {
        this.mcGroupNames = mcGroupNames;
    }

    public ConditionExtraInfoBean getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(ConditionExtraInfoBean condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }
}
