/*
 * Temperature units with int codes that getType returns: 1 for Celsius and 2 for Fahrenheit.
 */
package org.telvofen.tpvaiotsdk.sdk.api.enums;

/**
 * 温度单位
 */
public enum TempUnitEnum {
    /**
     * 摄氏度
     */
    Celsius(1),
    /**
     * 华氏度
     */
    Fahrenheit(2);

    private int type;

    TempUnitEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
