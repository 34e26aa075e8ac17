/*
 * Extends ResultCallback with a setter that takes another ResultCallback.
 */
package com.bellatra.loginmodule.LoginApi.ServerAPI;

import com.bellatra.loginmodule.Interface.ResultCallback;

/**
 * <p><b>OTP Callback API</b></p>
 */
public interface OTPCallBack extends ResultCallback{
    void setCallBack(ResultCallback cb);
}
