package com.solrovia.playfi.sdk.controller;

import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.PlayFiCommunicationInterfaceTypeEnum;

/** Test plumbing: the speaker stand-ins that a test put on the network have left it. */
public final class SpeakersLeft {

    /**
     * The controller lets its speakers go, and forgets the network as it does once its announcements
     * go unanswered (an empty network, applied as such), so that a later test starts from none.
     */
    public static void forget() throws PlayFiDevice.DeviceNotSupportedException {
        PlayFiControllerSDK sdk = PlayFiControllerSDK.getInstance();
        if (sdk.weAreConnectedToRemoteControl()) {
            sdk.disconnectFromRemoteControl(PlayFiCommunicationInterfaceTypeEnum.SPI_INTERFACE);
        }
        sdk.unpair();
        sdk.stopSearchingForPlayFiDevices();
        DeviceNetwork empty = new DeviceNetwork();
        PlayFiSingleton.getInstance().setNetworkInfo(empty, false);
        PlayFiSingleton.getInstance().handleEmptyNetwork(empty);
    }

    private SpeakersLeft() {}
}
