// Stand-in for the cloud SDK's ActionDeviceDataPointDetail (not served): a plain bean.
package com.calverex.smart.scene.model.device;

import java.util.*;

public class ActionDeviceDataPointDetail implements java.io.Serializable {
    private int colorType;
    private Object defaultValue;
    private String dpCode;
    private int dpId;
    private String dpName;
    private String dpProperty;
    private boolean editable;
    private long id;
    private String mode;
    private StepDpProperty stepHighDpProperty;
    private StepDpProperty stepLowDpProperty;
    private Map<String,  String> tasks = new LinkedHashMap<>();
    private String valueRangeDisplay;
    private String valueRangeJson;
    private String valueType;

    public int getColorType() {
        return colorType;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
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

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getDpProperty() {
        return dpProperty;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public StepDpProperty getStepHighDpProperty() {
        return stepHighDpProperty;
    }

    public StepDpProperty getStepLowDpProperty() {
        return stepLowDpProperty;
    }

    public Map<String,  String> getTasks() {
        return tasks;
    }

    public String getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public String getValueRangeJson() {
        return valueRangeJson;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public void setDpProperty(String dpProperty) {
        this.dpProperty = dpProperty;
    }

    public void setValueRangeJson(String valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }
}
