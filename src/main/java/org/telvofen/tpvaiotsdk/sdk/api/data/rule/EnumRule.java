package org.telvofen.tpvaiotsdk.sdk.api.data.rule;

/**
 * Represents an enum rule, which takes <code>$code == 'enum_value'</code> as output.
 */
public class EnumRule extends Rule {

    /**
     * Builds ["$" + code, "==", enumValue] with the value kept as a String, e.g. ["$mode", "==",
     * "cold"].
     */
    private EnumRule(String code, String enumValue) {
        expr.clear();
        expr.add("$" + code);
        expr.add("==");
        expr.add(enumValue);
    }

    /**
     * Get an enum rule.
     * @param code Code
     * @param enumValue Enum value
     * @return Rule
     */
    public static EnumRule newInstance(String code, String enumValue) {
        return new EnumRule(code, enumValue);
    }

}
