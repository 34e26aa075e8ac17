/*
 * Holds a legacy scene precondition as an id, a condition type and its expression, built from the
 * cloud SDK's scene bean. The expression is converted by PreConditionExpr.buildFrom.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.scene;

/**
 * A legacy scene's precondition (for instance the time window it may run in).
 */
public class PreCondition implements java.io.Serializable {

    private String id;
    private String condType;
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
     * This builder has no null guard and throws on a null source. A null expression in the source
     * leaves expr null.
     */
    public static PreCondition buildFrom(com.calverex.smart.home.sdk.bean.scene.PreCondition from) {
        PreCondition bean = new PreCondition();
        bean.id = from.getId();
        bean.condType = from.getCondType();
        bean.expr = PreConditionExpr.buildFrom(from.getExpr());
        return bean;
    }
}
