/*
 * Receives a state code together with the id it concerns.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * @hide
 */
@Deprecated
public interface PlayFiStateListener {
    void onStateChanged(PlayFiStateCode state, String id);
}
