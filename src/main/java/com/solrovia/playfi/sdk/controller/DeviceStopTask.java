/*
 * Asks the native layer to cancel the negotiation with one device, passing this handset's
 * manufacturer and model and the singleton's negotiation context.
 */
package com.solrovia.playfi.sdk.controller;

/**
 * Runnable used to terminate a negotiation on a specific device.
 */
class DeviceStopTask implements Runnable {
    final String deviceId;

    final PlayFiSingleton singleton;

    DeviceStopTask(PlayFiSingleton singleton, String deviceId)  {
        this.singleton  = singleton;
        this.deviceId   = deviceId;
    }

    @Override
    public void run() {

        SSLSocketJNI myJNI = new SSLSocketJNI();
        // Blocks the running thread until the native call returns.
        myJNI.negotiatePlayFiCancel(deviceId, DeviceInfoUtils.getManufacturer(), DeviceInfoUtils.getModel(), "", "", singleton.getNegotiationContext(), 20);

    }
}
