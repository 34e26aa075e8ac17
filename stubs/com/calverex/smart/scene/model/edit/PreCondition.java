// Stand-in for the cloud SDK's PreCondition (not served): a plain bean.
package com.calverex.smart.scene.model.edit;

public class PreCondition implements java.io.Serializable {
    private String condType;
    private PreConditionExpr expr;
    private String id;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
