package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConditionItemList implements Serializable {
    /**
     * Equipment conditions
     */
    private List<ConditionItemDetail> devConds;
    /**
     * Environmental conditions
     */
    private List<ConditionItemDetail> envConds;

    public List<ConditionItemDetail> getEnvConds() {
        return envConds;
    }

    public void setEnvConds(List<ConditionItemDetail> envConds) {
        this.envConds = envConds;
    }

    public List<ConditionItemDetail> getDevConds() {
        return devConds;
    }

    public void setDevConds(List<ConditionItemDetail> devConds) {
        this.devConds = devConds;
    }

    /**
     * obj and both of its lists must be non-null, or the loops throw NullPointerException. Both
     * fields get fresh lists that replace any earlier contents, and item order is kept.
     */
    public void buildFrom(com.calverex.smart.scene.model.condition.ConditionItemList obj){
        envConds = new ArrayList<>();
        devConds = new ArrayList<>();
        for (com.calverex.smart.scene.model.condition.ConditionItemDetail conditionItemDetail : obj.getDevConds()) {
            ConditionItemDetail conditionItemDetail1 = new ConditionItemDetail();
            conditionItemDetail1.buildFrom(conditionItemDetail);
            devConds.add(conditionItemDetail1);
        } 
        for (com.calverex.smart.scene.model.condition.ConditionItemDetail conditionItemDetail : obj.getEnvConds()) {
            ConditionItemDetail conditionItemDetail1 = new ConditionItemDetail();
            conditionItemDetail1.buildFrom(conditionItemDetail);
            envConds.add(conditionItemDetail1);
        } 
        
        setEnvConds(envConds);
        setDevConds(devConds);
    }

}
