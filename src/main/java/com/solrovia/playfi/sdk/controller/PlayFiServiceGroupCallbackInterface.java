package com.solrovia.playfi.sdk.controller;

/** Told when the service groups of a type change. */
public interface PlayFiServiceGroupCallbackInterface {
    void serviceGroupsChanged(PlayFiServiceGroup.PlayFiServiceType type);
}
