// Stand-in for the cloud SDK's StepDpProperty (not served): a plain bean.
package com.calverex.smart.scene.model.device;

public class StepDpProperty implements java.io.Serializable {
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
