package com.solrovia.playfi.sdk.controller;

/**
 * The {@link ZoneCallback} class is used by the caller of some {@link PlayFiSingleton} methods to
 * receive zone specific information.
 *
 */
@Deprecated
public interface ZoneCallback {
    /**
     * Receives a zone event.
     *
     * @param inCallback
     *      String - call back action
     * @param inZoneState
     *      {@link PlayFiActivityConstants.PlayFiZoneEnum} - zone corresponding to call back action
     */
    void onZoneEvent(String inCallback, PlayFiActivityConstants.PlayFiZoneEnum inZoneState);
    void onZoneDetailedEvent(String inCallback, String inDeviceID, String inDeviceName, PlayFiActivityConstants.PlayFiZoneEnum inZoneState);
}
