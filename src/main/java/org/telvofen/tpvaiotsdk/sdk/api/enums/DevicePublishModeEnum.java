package org.telvofen.tpvaiotsdk.sdk.api.enums;

/**
 * 设备控制发布模式
 */
public enum DevicePublishModeEnum {
    /**
     * 局域网模式
     */
    TYDevicePublishModeLocal,
    /**
     * 互联网模式
     */
    TYDevicePublishModeInternet,
    /**
     * 自动选择发布模式
     */
    TYDevicePublishModeAuto
}
