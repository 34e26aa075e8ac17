package org.telvofen.tpvaiotsdk.sdk.api.enums;

/**
 * 扫描模式
 *
 * <p> SINGLE为单扫模式，NORMAL为普通模式。
 *
 */
public enum ScanType {
    /**
     * These constants carry no extra value, unlike the other enums.
     */
    SINGLE,
    NORMAL
}
