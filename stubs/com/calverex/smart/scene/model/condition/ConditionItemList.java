// Stand-in for the cloud SDK's ConditionItemList (not served): a plain bean.
package com.calverex.smart.scene.model.condition;

import java.util.*;

public class ConditionItemList implements java.io.Serializable {
    private List<ConditionItemDetail> devConds = new ArrayList<>();
    private List<ConditionItemDetail> envConds = new ArrayList<>();

    public List<ConditionItemDetail> getDevConds() {
        return devConds;
    }

    public List<ConditionItemDetail> getEnvConds() {
        return envConds;
    }
}
