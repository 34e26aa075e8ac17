package org.telvofen.tpvaiotsdk.sdk.api.data.property;

import java.util.HashMap;

/**
 * The names of a switch condition's two values.
 */
public class BoolProperty implements IProperty {

    public static final String type = "bool";

    public HashMap<Boolean, String> boolMap = new HashMap<>();
}
