package com.solrovia.playfi.sdk.controller;

/** Receives the state changes of the speaker network. */
public interface PlayFiStateCallbackInterface {
    void stateChanged(PlayFiStateChangedEnum state, String message, PlayFiActivityConstants.PlayFiZoneEnum zone);
}
