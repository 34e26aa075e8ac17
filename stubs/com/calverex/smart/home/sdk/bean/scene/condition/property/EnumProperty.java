// Stand-in for the cloud SDK's EnumProperty (not served): the named values of an enum condition.
package com.calverex.smart.home.sdk.bean.scene.condition.property;

import java.util.LinkedHashMap;

public class EnumProperty implements IProperty {
    public LinkedHashMap<Object, String> enums = new LinkedHashMap<>();
}
