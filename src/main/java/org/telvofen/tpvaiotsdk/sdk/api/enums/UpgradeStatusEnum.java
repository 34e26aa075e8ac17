package org.telvofen.tpvaiotsdk.sdk.api.enums;

/**
 * Firmware upgrade state. Mapped from the cloud SDK's enum by ordinal.
 */
public enum UpgradeStatusEnum {
    SUCCESS, FAILURE, UPGRADING
}
