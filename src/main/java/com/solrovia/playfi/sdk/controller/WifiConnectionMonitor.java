/*
 * Handles Wi-Fi connectivity broadcasts for the shared singleton. Once the singleton is
 * initialized, it refreshes the broadcast address and then runs the connected or the disconnected
 * path, depending on the singleton's Wi-Fi state. Both paths can stop device searching and notify
 * four zones that the network changed, but they do so only while no sessions are active.
 */
package com.solrovia.playfi.sdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiConnectionMonitor extends BroadcastReceiver {

    private PlayFiSingleton playFiSingleton;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Stored in a field so the helper methods below can use it; it is refreshed on every
        // broadcast before they run.
        playFiSingleton = PlayFiSingleton.getInstance();
        if (playFiSingleton.isInitialized()) {
            playFiSingleton.setBroadcastAddress();

            if (playFiSingleton.isWifiConnected()) {
                handleWifiConnected();
            } else {
                handleWifiDisconnected();
            }
        }
    }

    private void handleWifiConnected() {
        playFiSingleton.clearPendingLink();

        final boolean ipChanged = playFiSingleton.updateIpAddressOfThisDevice();

        final SdkConstants.ZoneState zoneStatus = playFiSingleton.getZoneStatus(0);

        // A connect goes further only when zone 0 is still searching or has found unpaired
        // devices; in other states, only the pending link and the IP address are refreshed.
        if (SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE == zoneStatus
                || SdkConstants.ZoneState.PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE == zoneStatus) {
            final WifiManager wifiManager = (WifiManager)playFiSingleton.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();

            PlayFiLogger.logWarning("WifiConnectionMonitor", "WifiConnectionMonitor detected --- CONNECTED ---  ssid==" + connectionInfo.getSSID() + ", speed==" + connectionInfo.getLinkSpeed() + " Mbps, ipAddressChanged: " + ipChanged);

            if (0 == playFiSingleton.getNumberOfActiveSessions()) {
                if (ipChanged) {
                    PlayFiLogger.logVerbose("WifiConnectionMonitor", "justConnectedToWifiNetwork - stopSearchingForDevices()");

                    playFiSingleton.stopSearchingForDevices();

                    // Initialization is checked again after searching stops; the notifications go
                    // to zones 0 through 3.
                    if (playFiSingleton.isInitialized()) {
                        PlayFiLogger.logVerbose("WifiConnectionMonitor", "justConnectedToWifiNetwork() - startSearchingForPlayFiDevices()");

                        playFiSingleton.clearAttemptingPair();

                        // Notify every zone that the network has changed.
                        for (int i = 0; i < 4; i++) {
                            playFiSingleton.notifyStateChanged(PlayFiStateChangedEnum.NETWORK_HAS_CHANGED, null, i);
                        }
                    }
                }
            }
        }
    }

    private void handleWifiDisconnected() {
        PlayFiLogger.logWarning("WifiConnectionMonitor", "WifiConnectionMonitor detected --- DISCONNECTED ---");

        final DeviceNetwork deviceNetwork = new DeviceNetwork();

        // While sessions are active, the singleton is only marked idle and keeps its devices and
        // groups; otherwise, devices are torn down and groups are reset.
        if (playFiSingleton.getNumberOfActiveSessions() > 0) {
            playFiSingleton.markIdle();
        } else {
            playFiSingleton.tearDownDevices(deviceNetwork, true);

            playFiSingleton.resetDeviceGroups();
        }

        playFiSingleton.clearIpAddress();

        PlayFiLogger.logVerbose("WifiConnectionMonitor", "lostWifiConnectivity - stopSearchingForDevices()");

        playFiSingleton.stopSearchingForDevices();

        // The network object is applied in both branches, after the IP address is cleared and
        // searching stops.
        playFiSingleton.applyDeviceNetwork(deviceNetwork);

        // The session count is read again after idling or teardown, so zones hear of the change
        // only when no sessions remain.
        if (0 == playFiSingleton.getNumberOfActiveSessions()) {
            // Notify every zone that the network has changed.
            for (int i = 0; i < 4; i++) {
                playFiSingleton.notifyStateChanged(PlayFiStateChangedEnum.NETWORK_HAS_CHANGED, null, i);
            }
        }
    }
}
