package com.solrovia.playfi.sdk.controller;

/** The source a speaker plays from when a zone pairs with it. */
public enum PlayFiSourceEnum {
    PLAY_FI,
    LINE_IN,
    REAR_CHANNEL,
    TV_MULTIROOM,
    UPDATE,
    CRITICAL_LISTENING
}
