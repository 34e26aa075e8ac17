package org.telvofen.tpvaiotsdk.sdk.api.data.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a rule.
 */
public abstract class Rule {

    /**
     * Capacity 3 fits the code, operator and value triple. getExpr returns this live list.
     */
    protected List<Object> expr = new ArrayList<>(3);

    /**
     * Get rule expression list.
     * @return Rule expression list
     * @hide
     */
    public List<Object> getExpr() {
        return expr;
    }

}
