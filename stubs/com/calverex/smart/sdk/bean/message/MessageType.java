// Stand-in for the cloud SDK's MessageType (not served); order as the app's enum.
package com.calverex.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT, MSG_FAMILY, MSG_NOTIFY
}
