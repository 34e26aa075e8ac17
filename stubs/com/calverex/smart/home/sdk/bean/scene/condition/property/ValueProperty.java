// Stand-in for the cloud SDK's ValueProperty (not served): the range of a numeric condition.
package com.calverex.smart.home.sdk.bean.scene.condition.property;

public class ValueProperty implements IProperty {
    private int min;
    private int max;
    private int step = 1;
    private String unit;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
