package org.telvofen.tpvaiotsdk.sdk.api.data.rule;

/**
 * Represents a rule, which takes <code>$code op value</code> as output.
 */
public class ValueRule extends Rule {

    /**
     * op is passed through unchecked, and value is boxed to Integer, e.g. ("temp", ">", 25) gives
     * ["$temp", ">", 25].
     */
    private ValueRule(String code, String op, int value) {
        expr.clear();
        expr.add("$" + code);
        expr.add(op);
        expr.add(value);
    }

    /**
     * Get a generic rule.
     * @param code Code
     * @param op Operator
     * @param value Value
     * @return Generic rule
     */
    public static ValueRule newInstance(String code, String op, int value) {
        return new ValueRule(code, op, value);
    }

}
