// Stand-in for the cloud SDK's BoolProperty (not served): the names of a switch's two values.
package com.calverex.smart.home.sdk.bean.scene.condition.property;

import java.util.HashMap;

public class BoolProperty implements IProperty {
    public HashMap<Boolean, String> boolMap = new HashMap<>();
}
