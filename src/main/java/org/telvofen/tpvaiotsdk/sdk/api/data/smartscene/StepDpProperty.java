package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

/**
 * One step of a data point's value range.
 */
public class StepDpProperty implements java.io.Serializable {

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
