/*
 * Serializable pair of condition lists, device conditions and environment conditions, each
 * converted element by element from the scene model's list object of the same simple name.
 */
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
     * Both lists are rebuilt from scratch, so earlier contents are dropped. obj and both of its
     * source lists must be non-null, because the for-each loops read them directly, and an empty
     * source list yields an empty list here.
     */
    public void buildFrom(com.calverex.smart.scene.model.condition.ConditionItemList obj){
        envConds = new ArrayList<>();
        devConds = new ArrayList<>();
        for (com.calverex.smart.scene.model.condition.ConditionItemDetail conditionItemDetail : obj.getDevConds()) {
            ConditionItemDetail detail = new ConditionItemDetail();
            detail.buildFrom(conditionItemDetail);
            devConds.add(detail);
        } 
        for (com.calverex.smart.scene.model.condition.ConditionItemDetail conditionItemDetail : obj.getEnvConds()) {
            ConditionItemDetail detail = new ConditionItemDetail();
            detail.buildFrom(conditionItemDetail);
            envConds.add(detail);
        } 
        
        // The fields were already assigned above, so these calls set the same lists again.
        setEnvConds(envConds);
        setDevConds(devConds);
    }

}
