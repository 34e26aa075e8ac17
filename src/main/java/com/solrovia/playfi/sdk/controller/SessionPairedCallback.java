/*
 * State callback for one session that, when its zone reports STATE_PAIRED, applies the session's
 * stored volume and then removes itself. STATE_UNPAIRED removes it without setting the volume, and
 * any other state, or any other zone, leaves it registered.
 */
package com.solrovia.playfi.sdk.controller;

class SessionPairedCallback implements PlayFiStateCallbackInterface {

    final PlayFiSingleton owner;
    final int sessionId;
    final String sessionName;

    SessionPairedCallback(PlayFiSingleton owner, int sessionId, String sessionName) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.sessionName = sessionName;
    }

    @Override
    public void stateChanged(PlayFiStateChangedEnum state, String msg, PlayFiActivityConstants.PlayFiZoneEnum whichPlayFiZone) {

        // make sure it's for the correct zone since callbacks contain all state change
        int pairedZone = owner.getZoneNumber(whichPlayFiZone);
        if (sessionId == pairedZone) {
            if (state == PlayFiStateChangedEnum.STATE_PAIRED) {
                owner.setLocalVolumeOfDevice(sessionName, owner.getVolume(sessionId), sessionId);
            } else if (state != PlayFiStateChangedEnum.STATE_UNPAIRED) {
                return;
            }

            owner.removeStateCallback(this);
        }
    }
}
