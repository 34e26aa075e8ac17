package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

/**
 * The expression of a smart scene's precondition: the same fields as a legacy scene's, built from
 * the smart scene's own bean.
 */
public class PreConditionExpr extends org.telvofen.tpvaiotsdk.sdk.api.data.scene.PreConditionExpr {

    public void buildFrom(com.calverex.smart.scene.model.edit.PreConditionExpr from) {
        if (from == null) {
            return;
        }
        setCityId(from.getCityId());
        setCityName(from.getCityName());
        setStart(from.getStart());
        setEnd(from.getEnd());
        setLoops(from.getLoops());
        setTimeInterval(from.getTimeInterval());
        setTimeZoneId(from.getTimeZoneId());
    }
}
