package com.solrovia.playfi.sdk.controller;

/**
 * This callback is issued when an action is taken to update a speaker in the network.  This
 * would include one that is already updated or one that will be updated.
 * @hide
 */
@Deprecated
public interface DeviceUpdateListener {


        /**
         * This function is called when one of the speakers is updating.
         * @param playFiSetupDevice The currently updated speaker.
         * @param mac               The MAC address of the speaker.
         */
        void onDeviceUpdated(PlayFiSetupDevice playFiSetupDevice, String mac);

}
