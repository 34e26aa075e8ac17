package com.solrovia.playfi.sdk.controller;

/**
 * roomId names the single device whose volume changed, and sessionId names the session holding it.
 */
@Deprecated
public interface PlayFiSessionVolumeChangeCallbackInterface {

    /**
     * Callback for when volume changes for a session.
     *
     * @param sessionId Identifier of the session related to this update.
     * @param roomId    Identifier of the device whose volume was updated.
     */
    void onSessionVolumeUpdated(String sessionId, String roomId);
}
