package com.solrovia.playfi.sdk.controller;

/** Receives the progress of a speaker firmware update. */
public interface PlayFiUpdatePublicSingletonInterface {
    void setDeviceUpdateRecoveryResponseMessageReceived(String deviceId, String status);

    void setDeviceUpdateStatus();

    void setUpdateStatusListItem(String deviceId, String status);

    void setRestartRespondedDevices(String deviceName);
}
