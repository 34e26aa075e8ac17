package org.telvofen.tpvaiotsdk.sdk.api.enums;

/**
 * Activation state of a device found on the LAN. Mapped from the cloud SDK's enum by ordinal.
 */
public enum DeviceActiveEnum {
    INACTIVE, ACTIVATING, ACTIVE
}
