package com.bellatra.asc.aiot.modle;

/**
 * The task being built on the device functions screen.
 */
public class CurrentSceneTask {
}
