/*
 * Extends ResultCallback with a setter through which another ResultCallback can be attached to it.
 */
package com.bellatra.loginmodule.LoginApi.ServerAPI;

import com.bellatra.loginmodule.Interface.ResultCallback;

/**
 * Access token call back.
 */

public interface AccessTokenCallBack extends ResultCallback {
    void setCallBack(ResultCallback cb);
}
