// Stand-in for the cloud SDK's ValueSchemaBean (not served): a plain bean.
package com.calverex.smart.home.sdk.bean.scene.dev;

public class ValueSchemaBean implements java.io.Serializable {
    private int max;
    private int min;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
