/*
 * Hands a recovered setup device and its key to a recovery listener when run, and does nothing
 * else.
 */
package com.solrovia.playfi.sdk.controller;

class ZoneActionTask implements Runnable {
    final String key;
    final PlayFiSetupDevice zoneHandle;
    final DeviceRecoveryListener handler;

    final PlayFiSingleton controller;

    ZoneActionTask(final PlayFiSingleton controller, final DeviceRecoveryListener handler, final PlayFiSetupDevice zoneHandle, final String key) {
        this.controller = controller;
        this.handler    = handler;
        this.zoneHandle = zoneHandle;
        this.key        = key;
    }

    @Override
    public void run() {
        // The listener runs on whatever thread executes this task.
        handler.onDeviceRecovered(zoneHandle, key);
    }
}
