// Stand-in for the cloud SDK's ValueSchemaBean (not served): the range of a numeric data point.
package com.calverex.smart.home.sdk.bean.scene.dev;

public class ValueSchemaBean implements java.io.Serializable {
    private int min;
    private int max;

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
}
