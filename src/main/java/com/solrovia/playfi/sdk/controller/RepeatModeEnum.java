package com.solrovia.playfi.sdk.controller;

/** The repeat mode of a session's play queue. */
public enum RepeatModeEnum {
    REPEAT_OFF,
    REPEAT_ONE,
    REPEAT_ALL
}
