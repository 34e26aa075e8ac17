/*
 * Serializable description of one data point that a scene action can set on a device: its ids and
 * code, name, value type, display range and range JSON, a tasks map, a default value, and a high
 * and a low step property. Callers either fill it through the setters or call buildFrom, which
 * copies each field from the scene model's object of the same simple name. After buildFrom both
 * step properties are present even when the source had none, so readers of getStepHighDpProperty
 * and getStepLowDpProperty need not check them for null in that case.
 */
package org.telvofen.tpvaiotsdk.sdk.api.data.smartscene;

import java.io.Serializable;
import java.util.Map;

public class ActionDeviceDataPointDetail implements Serializable {
    /**
     * Data point ID
     */
    private long id;
    /**
     * Data point name
     */
    private String dpName;
    /**
     * Data point code
     */
    private String dpCode;
    /**
     * Data point serial number
     */
    private int dpId;
    /**
     * whether the current linkage is editable
     */
    private boolean editable;
    /**
     * Data point type
     */
    private String valueType;
    /**
     * Colorful type of the lamp
     */
    private int colorType;
    /**
     * dpProperty
     */
    private String dpProperty;
    /**
     * Numerical range Json
     */
    private String valueRangeJson;
    /**
     * Object property
     */
    private String mode;
    /**
     * Numerical display range
     */
    private String valueRangeDisplay;
    /**
     * Linkage category
     */
    private Map<String, String> tasks;
    /**
     * Default property value
     */
    private Object defaultValue;
    /**
     * Step property object
     */
    private StepDpProperty stepHighDpProperty;
    /**
     * Step property object
     */
    private StepDpProperty stepLowDpProperty;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public String getDpProperty() {
        return dpProperty;
    }

    public void setDpProperty(String dpProperty) {
        this.dpProperty = dpProperty;
    }

    public String getValueRangeJson() {
        return valueRangeJson;
    }

    public void setValueRangeJson(String valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(String valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public Map<String, String> getTasks() {
        return tasks;
    }

    public void setTasks(Map<String, String> tasks) {
        this.tasks = tasks;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public StepDpProperty getStepHighDpProperty() {
        return stepHighDpProperty;
    }

    public void setStepHighDpProperty(StepDpProperty stepHighDpProperty) {
        this.stepHighDpProperty = stepHighDpProperty;
    }

    public StepDpProperty getStepLowDpProperty() {
        return stepLowDpProperty;
    }

    public void setStepLowDpProperty(StepDpProperty stepLowDpProperty) {
        this.stepLowDpProperty = stepLowDpProperty;
    }

    /**
     * Copies the scalar and string fields one to one through the setters, so obj must be non-null.
     * The tasks map and the default value are stored exactly as the source getters return them,
     * and this method makes no copy of them.
     */
    public void buildFrom(com.calverex.smart.scene.model.device.ActionDeviceDataPointDetail obj) {
        setId(obj.getId());
        setDpName(obj.getDpName());
        setDpCode(obj.getDpCode());
        setDpId(obj.getDpId());
        setEditable(obj.isEditable());
        setValueType(obj.getValueType());
        setColorType(obj.getColorType());
        setDpProperty(obj.getDpProperty());
        setValueRangeJson(obj.getValueRangeJson());
        setMode(obj.getMode());
        setValueRangeDisplay(obj.getValueRangeDisplay());
        setTasks(obj.getTasks());
        setDefaultValue(obj.getDefaultValue());
        // A fresh StepDpProperty is created whether or not the source has one, and only the value
        // is carried over from the source step property.
        StepDpProperty stepDpProperty = new StepDpProperty();
        // With no high step property on the source, the new object keeps whatever value
        // StepDpProperty starts with instead of being left null.
        if (obj.getStepHighDpProperty() != null){
            stepDpProperty.setValue(obj.getStepHighDpProperty().getValue());
        }
        setStepHighDpProperty(stepDpProperty);
        // The low step property follows the same rule. For example, a source with a high step but
        // no low step yields two non-null objects, and only the first holds a copied value.
        StepDpProperty stepDpPropertylow = new StepDpProperty();
        if (obj.getStepLowDpProperty() != null){
            stepDpPropertylow.setValue(obj.getStepLowDpProperty().getValue());
        }
        setStepLowDpProperty(stepDpPropertylow);
    }
}
