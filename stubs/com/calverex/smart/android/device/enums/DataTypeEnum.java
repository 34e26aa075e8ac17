// Stand-in for the cloud SDK's data point kinds (not served): the schema's "type" values.
package com.calverex.smart.android.device.enums;

public enum DataTypeEnum {
    OBJ("obj"),
    RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
