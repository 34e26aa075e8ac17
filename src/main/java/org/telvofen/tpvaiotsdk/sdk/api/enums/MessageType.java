package org.telvofen.tpvaiotsdk.sdk.api.enums;

/**
 * Message kind (alarm report, home news, notice). Mapped onto the cloud SDK's enum by ordinal.
 */
public enum MessageType {
    MSG_REPORT, MSG_FAMILY, MSG_NOTIFY
}
