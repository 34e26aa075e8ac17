package org.telvofen.tpvaiotsdk.sdk.api.data.property;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Rule's enum property.
 */
public class EnumProperty implements IProperty {

    private static final long serialVersionUID = 6368248715793123701L;

    /**
     * An unchangeable constant, which indicates what type an instance is.
     * @return <code>enum</code>
     */
    public static final String type = "enum";

    /**
     * Keeps entries in insertion order. getEnums hands out this same map, so changes made through
     * it change this property.
     */
    public LinkedHashMap<Object,String> enums = new LinkedHashMap<>();

    public HashMap<Object,String> getEnums(){
        return enums;
    }

}
