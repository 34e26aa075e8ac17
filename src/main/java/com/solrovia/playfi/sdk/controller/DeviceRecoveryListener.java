package com.solrovia.playfi.sdk.controller;

/**
 * This callback is issued when an action is taken to recover a speaker in the network.  This
 * would include one that is already recovered or one that will be recovered.
 * @hide
 */
@Deprecated
public interface DeviceRecoveryListener {


        /**
         * This function is called when one of the speakers is recovered.
         * @param playFiSetupDevice The currently updated speaker.
         * @param mac               The MAC address of the speaker.
         */
        void onDeviceRecovered(PlayFiSetupDevice playFiSetupDevice, String mac);

}
