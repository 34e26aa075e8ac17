package com.solrovia.playfi.sdk.controller;

/**
 * The {@link ConnectResult} class is used by the caller of some {@link PlayFiSingleton} methods to
 * receive the success/error of an operation.
 */
@Deprecated
public enum ConnectResult {
    /**
     * When some operation is successful, this is returned.
     */
    SUCCESS,
    /**
     * When some operation fails because a {@link PlayFiDevice} is already connected, this is returned.
     */
    FAIL_CONNECTED,
    /**
     * When some operation fails because a {@link PlayFiDevice} is not connected, this is returned.
     */
    FAIL_NOT_CONNECTED
}
