/*
 * Describes a numeric data point's range and unit as a minimum, a maximum and a unit string, built
 * from the cloud SDK's device schema bean.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.task;

/**
 * The range and unit of a numeric data point.
 */
public class ValueSchemaBean implements java.io.Serializable {

    private int min;
    private int max;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns null for a null source. There is no step field, so only these three values carry
     * over from the source.
     */
    public static ValueSchemaBean buildFrom(com.calverex.smart.home.sdk.bean.scene.dev.ValueSchemaBean from) {
        if (from == null) {
            return null;
        }
        ValueSchemaBean bean = new ValueSchemaBean();
        bean.min = from.getMin();
        bean.max = from.getMax();
        bean.unit = from.getUnit();
        return bean;
    }
}
