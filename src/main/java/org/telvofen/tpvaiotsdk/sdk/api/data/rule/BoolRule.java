package org.telvofen.tpvaiotsdk.sdk.api.data.rule;

/**
 * Represents a bool rule, which takes <code>$code == true/false</code> as output.
 */
public class BoolRule extends Rule {

    /**
     * Builds ["$" + code, "==", value] with value kept as a Boolean, e.g. ("switch", true) gives
     * ["$switch", "==", true].
     */
    public BoolRule(String code, boolean value) {
        expr.clear();
        expr.add("$" + code);
        expr.add("==");
        expr.add(value);
    }

    /**
     * Get a bool rule.
     * @param code Code
     * @param value Value
     * @return Bool rule
     */
    public static BoolRule newInstance(String code, boolean value) {
        return new BoolRule(code, value);
    }

}
