package org.telvofen.tpvaiotsdk.sdk.api.enums;

/**
 * 配网方式
 *
 */
public enum ActivatorModelEnum {
    /**
     * ap配网
     */
    THING_AP,
    /**
     * ez配网
     */
    THING_EZ,
    /**
     * qr配网
     */
    THING_QR,
}
