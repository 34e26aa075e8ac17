package com.solrovia.playfi.sdk.controller;

/**
 * The {@link ErrorListener} class is used by the caller of some {@link PlayFiSingleton} methods to
 * receive the error of an operation.
 *
 */
@Deprecated
public interface ErrorListener {
    /**
     * Receives the String returned by the operation in the form of a {@link String}.
     *
     * @param successString String containing the response from the server.
     */
    void onSuccess(String successString);

    /**
     * Receives the error of an operation.
     *
     * @param error Throwable describing the error that occurred.
     */
    void onError(Throwable error);
}
