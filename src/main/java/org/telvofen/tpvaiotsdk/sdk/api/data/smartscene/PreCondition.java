/*
 * Holds one scene pre-condition, with an id, a type string and a PreConditionExpr, set directly or
 * by buildFrom from the scene library's edit model.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;

/**
 * 前置条件。
 */
public class PreCondition implements Serializable {
    public static final String TYPE_TIME_CHECK = "timeCheck";
    /**
     * 前置条件独立的id。
     */
    private String id;
    /**
     * 前置条件类型。
     */
    private String condType;
    /**
     * 前置条件内容。
     */
    private PreConditionExpr expr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public PreConditionExpr getExpr() {
        return expr;
    }

    public void setExpr(PreConditionExpr expr) {
        this.expr = expr;
    }

    /**
     * Builds from [com.calverex.smart.scene.model.edit.PreCondition]
     * @param preCondition [com.calverex.smart.scene.model.edit.PreCondition]
     */
    public void buildFrom(com.calverex.smart.scene.model.edit.PreCondition preCondition){
        // preCondition must be non-null, since its getters are called without a check. A new
        // PreConditionExpr is always created and filled by its own buildFrom, so expr ends up
        // non-null and is a fresh object rather than one held elsewhere.
        setId(preCondition.getId());
        setCondType(preCondition.getCondType());
        PreConditionExpr tmpExpr = new PreConditionExpr();
        tmpExpr.buildFrom(preCondition.getExpr());
        setExpr(tmpExpr);
    }
}
