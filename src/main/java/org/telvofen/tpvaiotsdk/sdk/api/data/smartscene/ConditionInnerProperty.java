/*
 * Describes the value range of a condition's data point: a type string, integer minimum, maximum
 * and step, and a unit. buildFrom fills these in place from the cloud SDK's condition bean.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

/**
 * The value range of a condition's data point.
 */
public class ConditionInnerProperty implements java.io.Serializable {

    private String type;
    private int min;
    private int max;
    private int step;
    private String unit;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public void setStep(int step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * A null source returns without changing anything, so a fresh bean keeps null strings and zero
     * for min, max and step. That bean cannot be told apart from a source whose numbers are all
     * zero.
     */
    public void buildFrom(com.calverex.smart.scene.model.condition.ConditionInnerProperty from) {
        if (from == null) {
            return;
        }
        this.type = from.getType();
        this.min = from.getMin();
        this.max = from.getMax();
        this.step = from.getStep();
        this.unit = from.getUnit();
    }
}
