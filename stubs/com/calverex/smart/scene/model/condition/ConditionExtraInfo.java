// Stand-in for the cloud SDK's ConditionExtraInfo (not served): the legacy scenes' condition extra info with
// the data point's scale and the original temperature unit.
package com.calverex.smart.scene.model.condition;

public class ConditionExtraInfo extends com.calverex.smart.home.sdk.bean.scene.ConditionExtraInfoBean {
    private int dpScale;
    private String originTempUnit;

    public int getDpScale() {
        return dpScale;
    }

    public void setDpScale(int dpScale) {
        this.dpScale = dpScale;
    }

    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }
}
