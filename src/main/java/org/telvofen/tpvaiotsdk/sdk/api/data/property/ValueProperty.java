/*
 * Describes a numeric condition's range as minimum, maximum, step and unit. The values are read
 * once from the cloud SDK's value property in the constructor and then exposed read-only.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.property;

/**
 * The range of a numeric condition.
 */
public class ValueProperty implements IProperty {

    public static final String type = "value";

    private int min;
    private int max;
    private int step;
    private String unit;

    /**
     * The source must not be null, because the first getter call on it would throw.
     */
    public ValueProperty(com.calverex.smart.home.sdk.bean.scene.condition.property.ValueProperty valueProperty) {
        this.min = valueProperty.getMin();
        this.max = valueProperty.getMax();
        this.step = valueProperty.getStep();
        this.unit = valueProperty.getUnit();
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getStep() {
        return step;
    }

    public String getUnit() {
        return unit;
    }
}
