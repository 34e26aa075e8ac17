// Stand-in for the cloud SDK's IWarningMsgListener (not served).
package com.calverex.smart.sdk.api;

public interface IWarningMsgListener {
    void onWarningMsg(String msg);
}
