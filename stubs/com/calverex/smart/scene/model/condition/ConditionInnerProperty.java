// Stand-in for the cloud SDK's ConditionInnerProperty (not served): a plain bean.
package com.calverex.smart.scene.model.condition;

public class ConditionInnerProperty implements java.io.Serializable {
    private int max;
    private int min;
    private int step;
    private String type;
    private String unit;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
