package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

/**
 * Singleton class for communicating with PlayFi.
 */

class PlayFiSingleton {

    private final List<PlayFiStateCallbackInterface> stateCallbacks;
    private final List<PlayFiSessionCallbackInterface> sessionCallbacks;
    private final TreeMap<String, List<VolumeCallbackEntry>> volumeCallbacks;
    private final List<PlayFiGroupsCallback> deviceCallbacks;
    private final List<ZoneStateListener> zoneStateListeners;

    private static boolean enabled = true;

    private final List<PlayFiServiceGroup> serviceGroups;

    private final Object sessionLock;
    private final Object connectionLock;
    private final HashMap<String, SparseIntArray> sessionVolumes;
    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;

    boolean connected;
    private boolean networkConnected;
    private boolean initialized;
    private boolean pairingInProgress;
    private boolean muteActive;
    private boolean active;
    private boolean adjustVolumeOnConnection;
    private ConnectionStateMonitor connectionMonitor;
    int[] averageVolumeLevels;
    private BluetoothAdapter bluetoothAdapter;
    private String lastMcuResponse;
    private boolean[] reconnecting;
    private List<Map<String, Boolean>> auxInputStates;
    private boolean[] sessionActive;
    private boolean broadcastFlag;
    private String activeDeviceId;
    private Context context;
    private final List<String> failedDeviceIds;
    private boolean attemptingPair;
    private Boolean rearChannelEnabled, rearChannelDeleteResult;
    private NetworkInformation networkInformation;
    private InetAddress localAddress;
    private InetAddress ipAddress;
    private final TreeMap<String, PlayFiSession> sessions;
    private PlayFiPlayerPublicSingletonInterface playerInterface;
    private final SparseArray<HashMap<String, String>> linkStates;

    CommandSSLSenderReceiverThread zoneControllers[];
    private int selectedZone;
    private PlayFiDeviceGroupManager deviceGroupManager;
    private boolean zoneAlive[];
    private int[] cachedSignalStrengths;
    private SdkConstants.ZoneState[] zoneDevices;
    private WifiConnectionMonitor wifiConnectionMonitor;
    private GoogleAnalyticsTracker analyticsTracker;

    /**
     * A volume change callback together with the volume and per-device volume map stored alongside
     * it.
     */
    private class VolumeCallbackEntry{
        private final PlayFiSessionVolumeChangeCallbackInterface callback;
        private final int volume;
        private final Map<String, Integer> volumeMap;

        VolumeCallbackEntry(PlayFiSessionVolumeChangeCallbackInterface callback, int volume, Map<String, Integer> volumeMap){
            this.callback = callback;
            this.volume = volume;
            this.volumeMap = volumeMap;
        }
    }

    private class SettingsEntry {
        private final DeviceRecoveryListener device;
        private final Map<String, String> params;

        SettingsEntry(DeviceRecoveryListener device, Map<String, String> params) {
            this.device = device;
            this.params = params;
        }
    }

    private class ConfigEntry {
        private final DeviceUpdateListener device;
        private final Map<String, String> attributes;

        ConfigEntry(DeviceUpdateListener device, Map<String, String> attributes) {
            this.device = device;
            this.attributes = attributes;
        }
    }

    void dispatchSessionChanges(String description, List<PlayFiSession> added, List<PlayFiSession> removed,
                                          List<PlayFiSession> started, List<PlayFiSession> stopped) {
        boolean refreshed = false;
        if ((added != null) && !added.isEmpty()) {
            refreshed = true;

            notifySessionsChanged(added, description);
        }
        if ((removed != null) && !removed.isEmpty()) {
            refreshed = true;

            notifySessionsRemoved(removed, description);
        }
        if ((started != null) && !started.isEmpty()) {
            notifySessionsStarted(started, description);
        }
        if ((stopped != null) && !stopped.isEmpty()) {
            notifySessionsStopped(stopped, description);
            // Stopped sessions' volumes are dropped under the volumeCallbacks lock, so volume
            // callback handling cannot interleave with the removal.
            synchronized (volumeCallbacks) {
                removeSessionVolumes(stopped, description);
            }
        } else {
            // The generic started notice fires only when nothing was added, removed or stopped. A
            // call with only "started" sessions, or with every list empty or null, gets it.
            if (!refreshed) {
                notifySessionStarted(description);
            }
        }
    }

    void setReconnecting(boolean reconnecting, int zone) {
        // Notifies only on the change from not reconnecting to reconnecting, before the flag is
        // stored; repeated true calls and any false call stay silent.
        if (reconnecting && !this.reconnecting[zone]) {
            notifyStateChanged(PlayFiStateChangedEnum.RECONNECT_STARTED, null, zone);
        }
        this.reconnecting[zone] = reconnecting;
    }

    boolean isAnyDeviceLinkedTo(PlayFiDevice leaderDevice, int zone) {
        if (leaderDevice != null) {
            for (String leaderDeviceId : leaderDevice.getIndividualDeviceIds()) {
                if (isDeviceLinkedTo(leaderDeviceId, zone)) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean isAmazonAlexaRegisteredOnSpeaker(PlayFiDevice device, int speaker, boolean enableChecks) throws PlayFiDevice.DeviceNotSupportedException {
        // Checks
        if (enableChecks) {
            checkCompatible(device);
        }

        // Get network information
        NetworkInformation networkInformation = getNetworkInformation();
        if (networkInformation != null) {
            // If speaker is specified, check boolean on that speaker specifically
            if ((device.getDeviceCategory() == PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES) && (device.getIndividualDeviceIds().size() > speaker)) {
                NetworkedDevice dev = networkInformation.getDeviceById(device.getIndividualDeviceIds().get(speaker));

                if (dev != null) {
                    return dev.isAmazonAlexaRegistered();
                } else {
                    return false;
                }
            }

            // Otherwise, check every speaker for boolean and perform an OR operation on result
            for (String deviceId : device.getIndividualDeviceIds()) {
                NetworkedDevice dev = networkInformation.getDeviceById(deviceId);

                if (dev != null && dev.isAmazonAlexaRegistered()) {
                    return true;
                }
            }

            return false;
        } else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - isAmazonAlexaRegistered() failed since there is no network information!");
            return false;
        }
    }

    boolean remoteUnlinkDevice(PlayFiDevice primaryDevice, PlayFiDevice deviceToUnlink) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(primaryDevice);
        checkCompatible(deviceToUnlink);

        String primaryDeviceId = primaryDevice.getPairedDeviceId();
        String deviceIpAddress = getIpAddressOfDevice(primaryDeviceId);
        int primaryDeviceVolume = getDeviceVolume(primaryDeviceId);
        boolean isCapricaDevice = isCapricaEnabled();
        boolean operationSuccessful = false;
        SSLSocketJNI jni;

        PlayFiLogger.logDebug("sdk", "remoteUnlinkDevice - deviceId: " + primaryDeviceId + ", ipAddress: " + deviceIpAddress +
                ", volume: " + primaryDeviceVolume);

        // Send message
        if (deviceIpAddress != null) {
            // Every individual id of the device to unlink is sent to the primary's IP with the
            // primary's volume. The returned value is the result of the last send only. It is
            // false when the IP is unknown or there are no ids.
            for (String unlinkDeviceId : deviceToUnlink.getIndividualDeviceIds()) {
                PlayFiLogger.logDebug("sdk", "remoteUnlinkDevice - unlinkDeviceId: " + unlinkDeviceId);
                jni = new SSLSocketJNI();
                operationSuccessful = jni.remoteLinkingNegotiation(false, deviceIpAddress, unlinkDeviceId, primaryDeviceVolume, isCapricaDevice, 20);
            }
        }

        return operationSuccessful;
    }

    synchronized boolean setDeviceNameOnDevice(PlayFiDevice fs, String newDeviceName, int speaker) {
        String deviceIP = getIpAddressOfDevice(fs.getId());
        // Invalid characters are stripped before XML escaping. A name that is empty afterwards
        // returns false without contacting the device.
        String formattedDeviceName = DeviceInfoUtils.escapeXml(stripInvalidChars(newDeviceName));

        // Handle TCP/SSL Negotiation
        if ((deviceIP != null) && StringUtils.isNotEmpty(formattedDeviceName)) {
            SSLSocketJNI jni = new SSLSocketJNI();
            return jni.setDeviceNameNegotiation(deviceIP, formattedDeviceName, speaker, isCapricaEnabled());
        }

        return false;
    }

    boolean isAmazon3PDAActivated(PlayFiDevice device, boolean enableChecks) throws PlayFiDevice.DeviceNotSupportedException {
        // Checks
        if (enableChecks) {
            checkCompatible(device);
        }

        // Get network information
        NetworkInformation networkInformation = getNetworkInformation();
        if (networkInformation != null) {
            for (String deviceId : device.getIndividualDeviceIds()) {
                NetworkedDevice dev = networkInformation.getDeviceById(deviceId);

                if (dev != null && dev.isAmazon3PDAActivated()) {
                    return true;
                }
            }

            return false;
        } else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - isAmazon3PDAActivated() failed since there is no network information!");
            return false;
        }
    }

    boolean removeSessionCallback(PlayFiSessionCallbackInterface sci){
        synchronized (sessionCallbacks) {
            return sessionCallbacks.remove(sci);
        }
    }

    boolean removeGroupsCallback(PlayFiGroupsCallback callback) {
        synchronized (deviceCallbacks) {
            return deviceCallbacks.remove(callback);
        }
    }

    // Method to run asynchronous task for legacy operations
    @Deprecated
    boolean runLegacyDeviceOperation(PlayFiSetupDevice setupDevice, String channelName, String eqLevel, int channel) {
        boolean canRun = setupDevice.hasChannel(channelName);

        if (canRun){
            String deviceId = setupDevice.getId();
            String deviceIpAddress = getIpAddressOfDevice(deviceId);

            if (deviceIpAddress != null){
                new Thread(new SetRearChannelLevelTask(this, setupDevice, channelName, deviceIpAddress, eqLevel, channel)).start();
            }
        }

        // The result only says the channel exists. It is still true when the IP is unknown and no
        // task started, and it never reflects the task's outcome.
        return canRun;
    }

    /**
     * Passes data through to the zone's device and waits up to 10 seconds for the reply.
     * @param data the data to be passed through
     * @param zoneIndex the zone index
     * @return returns the response as a byte array
     */
    byte[] queryPassthroughData(byte[] data, int zoneIndex){
        byte[] retval = null;

        // Check parameters and objects
        if ((data.length <= 248) && (data.length >= 1)){
            CommandSSLSenderReceiverThread senderReceiverThread;

            // The controller is read under this object's lock, but the send and the wait run
            // outside it.
            synchronized (this) {
                senderReceiverThread = zoneControllers[zoneIndex];
            }

            if (senderReceiverThread != null){
                // Encode the data as a hex string
                final char[] hexArray = "0123456789ABCDEF".toCharArray();
                // Each byte becomes two uppercase hex digits, high nibble first. For example, the
                // bytes 0x0A and 0xAF (-81 as a Java byte, 175 after the mask) encode as "0AAF".
                char[] hexChars = new char[data.length * 2];
                for ( int j = 0; j < data.length; j++ ) {
                    int v = data[j] & 0xFF;
                    hexChars[j * 2] = hexArray[v >>> 4];
                    hexChars[j * 2 + 1] = hexArray[v & 0x0F];
                }
                String[] blocks = { new String( hexChars ) };

                // Send packet
                setLastMcuResponse(null);
                markAnnounceSeen();
                // The wait below loops while this mark stays set, so it is placed before the send;
                // a reply that arrives at once cannot then be overtaken by it. The earlier reply
                // is cleared first so an old answer is never decoded as this one.
                senderReceiverThread.sendCommand(CommandType.MCU_DATA_PASS_THROUGH_QUERY_REQUEST, 1, null, blocks);

                // Look for response
                long currentTimer = System.currentTimeMillis();
                // Polls every 100 ms and gives up after 10000 ms. An interrupt is re-flagged
                // rather than ending the wait.
                while (isAnnounceSeen() && ((System.currentTimeMillis() - currentTimer) < 10000)) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException localInterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                }

                // Handle response
                if ((System.currentTimeMillis() - currentTimer) < 10000) {
                    int len = lastMcuResponse.length();
                    byte[] response = new byte[len / 2];

                    for (int j = 0; j < len; j += 2) {
                        response[j / 2] = (byte)((Character.digit(lastMcuResponse.charAt(j), 16) << 4) +
                                Character.digit(lastMcuResponse.charAt(j + 1), 16));
                    }

                    retval = response;
                }
            }
        }

        return retval;
    }

    int countPairingZones() {
        return countPairing(-1);
    }

    boolean isAttemptingToPair(int zone) {
        // Reads the zone's state array, not the attemptingPair field.
        return SdkConstants.ZoneState.ATTEMPTING_TO_PAIR_STATE == this.zoneDevices[zone];
    }

    /**
     * Gets the current device name for an individual
     * @param device the device to get the name of
     * @return device name
     */
    String getDeviceNameOf(PlayFiDevice device){
        String deviceName = "off";

        // Iterate through speakers to find devices and return first option
        List<String> speakers = device.getIndividualDeviceIds();

        // Returns the first speaker's external input that is not "off". With no speakers, or with
        // every speaker "off", the result is "off".
        if (speakers.size() > 0) {
            for (String speakerId : speakers) {
                String speakerDeviceName = getExternalInputForDevice(speakerId);

                if (!speakerDeviceName.contentEquals("off")) {
                    deviceName = speakerDeviceName;
                    break;
                }
            }
        }

        return deviceName;
    }

    void resetDeviceGroups() {
        deviceGroupManager.clearGroups();
    }

    synchronized void clearZoneController(int zone) {
        // Acts only when a controller is present. The zone is re-enabled and its primary speaker
        // id cleared, so a later pairing starts fresh.
        if (this.zoneControllers[zone] != null) {
            this.zoneControllers[zone] = null;
            this.setZoneEnabled(zone, true);
            this.setCurrentPrimarySpeakerDeviceId(null, zone);
        }
    }

    synchronized void startVolumeRequestThread(int zone, int requestId)
    {
        new Thread(new VolumeRequestTask(this, requestId, zone)).start();
    }

    void recordRedistributionId(int zone, String specificId) {
        // Only ids from the redistribution zone are kept. The list is guarded by connectionLock
        // and keeps duplicates.
        if (zone == getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)) {
            synchronized (connectionLock) {
                failedDeviceIds.add(specificId);
            }
        }
    }

    synchronized void unpairZone(int zone, boolean removeQueueIfNecessary)
    {
        if (this.zoneControllers[zone] != null) {
            long lastUpdateTimeMillis = getLastUpdateTime(zone);

            // Unpair time is reported only when a last update time is known. It is reset to 0 so
            // the same pairing is not reported twice. For example, 90500 ms elapsed reports 90
            // seconds, since the division truncates.
            if (lastUpdateTimeMillis != 0L) {
                int timeSeconds = (int)((System.currentTimeMillis() - lastUpdateTimeMillis) / 1000L);

                PlayFiLogger.logInfo("sdk", "Reporting unpair-user, time: " + timeSeconds);
                setLastSeenTime(0L, zone);
                sendAnalyticsEvent("devices", this.context.getPackageName(), "unpair-user", timeSeconds);
            }

            // When no zone is pairing or paired, zone 0 goes back to searching and zones 1 to 6
            // are marked not paired. Otherwise only this zone changes.
            if ((countPairingZones() <= 0) && (countPairedZones() <= 0)) {
                setZoneState(SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE, 0);
                for (int i = 1; i < 7; i++) {
                    setZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, i);
                }
            } else {
                setZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, zone);
            }

            // Tearing down the command thread runs on its own thread, so this synchronized method
            // does not wait for it.
            new Thread(new TerminateCommandThreadRunnable(this, zone, removeQueueIfNecessary)).start();
        }
    }

    void linkDeviceToLeader(PlayFiDevice leaderDevice, PlayFiDevice deviceToLink) throws PlayFiDevice.DeviceNotSupportedException {
        List<PlayFiDevice> devices = new ArrayList<PlayFiDevice>();
        devices.add(deviceToLink);

        linkDevices(leaderDevice, devices);
    }

    void setSessionDeviceVolume(String session, String deviceId, int volume){
        synchronized (sessions) {
            PlayFiSession internalSession = sessions.get(session);

            // An unknown session id is ignored.
            if (internalSession != null){
                internalSession.setVolumeOfDevice(deviceId, volume);
            }
        }
    }

    public void sendAnalyticsEvent(String category, String action, String label, int value){
        if (this.analyticsTracker != null){
            // Each event is dispatched at once rather than batched. Without a tracker nothing is
            // sent.
            analyticsTracker.trackEvent(category, action, label, value);
            analyticsTracker.dispatch();
        }
    }

    void setAdjustVolumeOnConnection(boolean adjust) {
        // The field changes even without a context. The stored preference is written with apply,
        // which does not wait for the disk write.
        this.adjustVolumeOnConnection = adjust;

        if (this.context != null){
            SharedPreferences.Editor sharedPrefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            sharedPrefEditor.putBoolean("com.solrovia.playfi.adjust_volume_on_connection", adjust);
            sharedPrefEditor.apply();
        }
    }

    void setSessionActiveAt(boolean active, int zone) {
        this.sessionActive[zone] = active;
    }

    boolean setAdditionalDspDelay(PlayFiDevice device, int delayInMilliseconds) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(device);
        String deviceId = device.getIndividualDeviceIds().get(0);
        String dlnaIpAddress = getIpAddressOfDevice(deviceId);
        boolean isCapricaEnabled = isCapricaEnabled();
        SSLSocketJNI jni;
        boolean error1 = false;

        PlayFiLogger.logDebug("sdk", "playbackAdditionalDSPDelay - deviceId: " + deviceId + ", ipAddress: " + dlnaIpAddress +
                ", dspDelayMS: " + delayInMilliseconds);

        if (dlnaIpAddress != null){
            jni = new SSLSocketJNI();
            // The delay is sent multiplied by 10; for example, 25 ms is sent as 250. Only the
            // first individual id's IP is used, and an unknown IP returns false.
            error1 = jni.playbackCommandNegotiation(dlnaIpAddress, 0, delayInMilliseconds * 10,
                    isCapricaEnabled, 20);
        }

        return error1;
    }

    boolean isAvsNotificationSoundsEnabledOnSpeaker(PlayFiDevice device, int speaker, boolean enableChecks) throws PlayFiDevice.DeviceNotSupportedException {
        // Checks
        if (enableChecks) {
            checkCompatible(device);
        }

        // Get network information
        NetworkInformation networkInformation = getNetworkInformation();
        if (networkInformation != null) {
            // If speaker is specified, check boolean on that speaker specifically
            if ((device.getDeviceCategory() == PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES) && (device.getIndividualDeviceIds().size() > speaker)) {
                NetworkedDevice dev = networkInformation.getDeviceById(device.getIndividualDeviceIds().get(speaker));

                if (dev != null) {
                    return dev.isAvsNotificationSoundsEnabled();
                } else {
                    return false;
                }
            }

            // Otherwise, check every speaker for boolean and perform an OR operation on result
            for (String deviceId : device.getIndividualDeviceIds()) {
                NetworkedDevice dev = networkInformation.getDeviceById(deviceId);

                if (dev != null && dev.isAvsNotificationSoundsEnabled()) {
                    return true;
                }
            }

            return false;
        } else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - isAvsNotificationSoundsEnabled() failed since there is no network information!");
            return false;
        }
    }

    boolean isAmazon3PDAMasterDevice(PlayFiDevice device, boolean enableChecks) throws PlayFiDevice.DeviceNotSupportedException {
        // Checks
        if (enableChecks) {
            checkCompatible(device);
        }

        // Get network information
        NetworkInformation networkInformation = getNetworkInformation();
        if (networkInformation != null) {
            for (String deviceId : device.getIndividualDeviceIds()) {
                NetworkedDevice dev = networkInformation.getDeviceById(deviceId);

                if (dev != null && dev.isAmazon3PDAMasterDevice()) {
                    return true;
                }
            }

            return false;
        } else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - isAmazon3PDAMasterDevice() failed since there is no network information!");
            return false;
        }
    }

    boolean isDeviceStale(String deviceId) {
        String capricaVersion = getCapricaVersionOf(deviceId);

        if (capricaVersion != null) {
            // The digits of the caprica version are used as the reference time. A device is stale
            // once 300000 ms (5 minutes) have passed. With no version known, the device is never
            // stale.
            return (elapsedSinceMillis(extractDigits(capricaVersion)) >= 300000);
        }

        return false;
    }

    boolean isDeviceLinkedTo(String deviceId, int zone) {
        NetworkInformation networkInformation = getNetworkInformation();
        if (networkInformation != null) {
            return networkInformation.isDeviceLinkedToPrimary(deviceId, zone);
        } else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - getIsDeviceLinkedToPrimary() failed since there is no network information!");
            return false;
        }
    }

    boolean renameDeviceGroup(String originalGroupName, String renamedGroupName)
    {
        return deviceGroupManager.renameGroup(originalGroupName, renamedGroupName);
    }

    int countPairedZones() {
        return countPaired(-1);
    }

    synchronized boolean isPairedStreaming(int zone)
    {
        SdkConstants.ZoneState state = getZoneStatus(zone);
        // True for all three paired states, including paired but not streaming, read through
        // getZoneStatus under this object's lock.
        return (SdkConstants.ZoneState.PAIRED_NOT_STREAMING_STATE == state) ||
                (SdkConstants.ZoneState.PAIRED_CURRENTLY_STREAMING_STATE == state) ||
                (SdkConstants.ZoneState.PAIRED_STREAMING_PAUSED_STATE == state);
    }

    int mapDeviceLevel(String deviceId, int requestedLevel) {
        if (!isZone8Active()) {
            return requestedLevel;
        }

        // Reserved levels are never mapped
        if ((requestedLevel == 255) ||
                (requestedLevel == 241) ||
                (requestedLevel == 242) ||
                (requestedLevel == 243)) {
            return requestedLevel;
        }

        // Handle mapping for actual levels
        if (deviceId == null) {
            return requestedLevel;
        }

        SparseIntArray candidate = deviceIdToSessionMap.get(deviceId);

        if (candidate != null) {
            // -1 marks "no mapping", so a stored value of -1 also falls back to the requested
            // level.
            int actualLevel = candidate.get(requestedLevel, -1);

            if (actualLevel != -1) {
                return actualLevel;
            } else {
                return requestedLevel;
            }
        } else {
            return requestedLevel;
        }
    }

    @Deprecated
    public PlayFiSourceType getDeviceState(PlayFiDevice device){
        String deviceId = device.getIndividualDeviceIds().get(0);
        PlayFiSourceType state = PlayFiSourceType.IDLE;

        NetworkInformation networkInformation = getNetworkInformation();
        if (networkInformation != null){
            NetworkedDevice dev = networkInformation.getDeviceById(deviceId);

            if (dev != null){
                state = dev.getState();
            }
        }

        return state;
    }

    /**
     * Gets the device name for an external input
     * @param deviceId the specific device id
     * @return return string of device name
     */
    String getExternalInputForDevice(String deviceId){
        NetworkInformation networkInformation = getNetworkInformation();

        if (networkInformation != null) {
            return networkInformation.getExternalInputForDevice(deviceId);
        } else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - externalInputForDevice() failed since there is no network information!");

            return "off";
        }
    }

    // ----------------------------------------------------------------------
    // IP Address Methods
    // ----------------------------------------------------------------------

    void clearIpAddress(){
        PlayFiLogger.logWarning("sdk", "PlayFiSingleton - clearIpAddressOfThisDevice()");

        try {
            // A literal address is parsed without a name lookup, so the catch is not reached in
            // practice.
            this.ipAddress = InetAddress.getByName("0.0.0.0");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    synchronized void clearDeviceSettings(int zone)
    {
        // An entry for this zone must already exist in linkStates; SparseArray returns null for a
        // missing key.
        this.linkStates.get(zone).clear();
    }

    void setAverageVolumeLevel(int volume, int zone) {
        // Set the average volume level for a zone
        averageVolumeLevels[zone] = volume;
    }

    synchronized void resetZoneConnection(int zone, boolean isSessionLocalAddress)
    {
        // The unpair reason is reset before unpairing. isSessionLocalAddress is passed on as
        // removeQueueIfNecessary.
        setUnpairReason(0);
        unpairZone(zone, isSessionLocalAddress);
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isAvsRequestSoundEndEnabledOnSpeaker(PlayFiDevice device, int speaker, boolean enableChecks) throws PlayFiDevice.DeviceNotSupportedException {
        // Checks
        if (enableChecks) {
            checkCompatible(device);
        }

        // Get network information
        NetworkInformation networkInformation = getNetworkInformation();
        if (networkInformation != null) {
            // If speaker is specified, check boolean on that speaker specifically
            if ((device.getDeviceCategory() == PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES) && (device.getIndividualDeviceIds().size() > speaker)) {
                NetworkedDevice dev = networkInformation.getDeviceById(device.getIndividualDeviceIds().get(speaker));

                if (dev != null) {
                    return dev.isAvsRequestSoundEndEnabled();
                } else {
                    return false;
                }
            }

            // Otherwise, check every speaker for boolean and perform an OR operation on result
            for (String deviceId : device.getIndividualDeviceIds()) {
                NetworkedDevice dev = networkInformation.getDeviceById(deviceId);

                if (dev != null && dev.isAvsRequestSoundEndEnabled()) {
                    return true;
                }
            }

            return false;
        } else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - isAvsNotificationSoundsEnabled() failed since there is no network information!");
            return false;
        }
    }

    boolean isAmazon3PDARegistered(PlayFiDevice device, boolean enableChecks) throws PlayFiDevice.DeviceNotSupportedException {
        // Checks
        if (enableChecks) {
            checkCompatible(device);
        }

        // Get network information
        NetworkInformation networkInformation = getNetworkInformation();

        if (networkInformation != null) {
            for (String deviceId : device.getIndividualDeviceIds()) {
                NetworkedDevice dev = networkInformation.getDeviceById(deviceId);
                if (dev != null && dev.isAmazon3PDARegistered()) {
                    return true;
                }
            }

            return false;
        } else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - isAmazon3PDARegistered() failed since there is no network information!");
            return false;
        }
    }

    /**
     * Requests the 3PDA service info of a speaker and returns it as an array of strings
     * @param device        - the device to request the getInfo on
     * @param speakerIndex  - if this is a stereo device, specify the speaker we want to get info for [0-1]
     * @return              - returns the response as a string of parsed elements on positions inside the array
     * @throws PlayFiDevice.DeviceNotSupportedException - if the device is not compatible with communication
     */
    String[] getAlexa3PDAServiceInfo(PlayFiDevice device, int speakerIndex) throws PlayFiDevice.DeviceNotSupportedException {
        // Checks
        checkCompatible(device);

        // Only stereo-paired devices with an in-range speaker index are queried. Any other device,
        // or a speaker with no known IP, returns null.
        if ((device.getDeviceCategory() == PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES) && (device.getIndividualDeviceIds().size() > speakerIndex)) {
            // Get necessary parameters
            String deviceIp = getIpAddressOfDevice(device.getIndividualDeviceIds().get(speakerIndex));
            boolean isCaprica = isCapricaEnabled();

            if (deviceIp != null) {
                SSLSocketJNI jni = new SSLSocketJNI();
                return jni.requestAlexa3PDAServiceGetInfoNegotiation(deviceIp, isCaprica, 20);
            }
        }

        return null;
    }

    void clearAttemptingPair() {
        this.attemptingPair = false;
    }

    boolean isPaired(int zone) {
        return (SdkConstants.ZoneState.PAIRED_NOT_STREAMING_STATE == zoneDevices[zone]) ||
                (SdkConstants.ZoneState.PAIRED_CURRENTLY_STREAMING_STATE == zoneDevices[zone]) ||
                (SdkConstants.ZoneState.PAIRED_STREAMING_PAUSED_STATE == zoneDevices[zone]);
    }

    int mapSessionLevel(String sessionId, int levelRequested) {
        if (!isZone8Active()) {
            return levelRequested;
        }

        // Reserved levels are never mapped
        if ((levelRequested == 255) ||
                (levelRequested == 241) ||
                (levelRequested == 242) ||
                (levelRequested == 243)) {
            return levelRequested;
        }

        if (sessionId == null) {
            return levelRequested;
        }

        SparseIntArray candidate = this.sessionVolumes.get(sessionId);

        if (candidate != null) {
            int actualLevel = candidate.get(levelRequested, -1);

            if (actualLevel != -1) {
                return actualLevel;
            } else {
                return levelRequested;
            }
        } else {
            return levelRequested;
        }
    }

    String getDeviceVersionOf(PlayFiDevice device) {
        String deviceId = (device != null) ? device.getIndividualId() : null;

        // A null device returns null; otherwise the individual id's version string is used.
        if (device == null) {
            return null;
        }

        return getDeviceVersionString(deviceId);
    }

    String getCapricaVersionOf(String deviceId) {
        NetworkInformation networkInformation = getNetworkInformation();

        if (networkInformation != null) {
            NetworkedDevice device = networkInformation.getDeviceById(deviceId);

            if (device != null) {
                return device.getCapricaVersion();
            }
        }

        return null;
    }

    @Deprecated
    void deleteRearChannelAsync() {
        synchronized (sessionLock) {
            // The old result is cleared under sessionLock before the task starts. A reader sees
            // null until the task stores a new one.
            this.rearChannelDeleteResult = null;
        }

        new Thread(new RearChannelDeleteTask(this)).start();
    }

    synchronized void lowerVolume(int zone)
    {
        // Lowers the current volume by 6
        if (this.getNetworkInformation() != null) {
            String sessionId;
            PlayFiSession session = playerInterface.getCurrentlyShownRemoteNotificationSession();
            boolean hasSession = session != null;
            if (session != null) {
                sessionId = session.getSessionId();
            } else {
                sessionId = null;
            }

            // Update appropriate volume level
            int volume = (hasSession) ? getSessionVolume(sessionId) : getSpeakerVolume(zone);

            if (volume != 255) {

                // Steps down by 6 and clamps at 0. For example, 20 becomes 14 and 4 becomes 0.
                if (volume >= 6) {
                    volume -= 6;
                    if (hasSession) {
                        setSessionVolume(sessionId, volume);
                    } else {
                        setGlobalVolumeLevel(volume, zone);
                    }
                } else {
                    if (hasSession) {
                        volume = 0;
                        setSessionVolume(sessionId, volume);
                    } else {
                        setGlobalVolumeLevel(0, zone);
                    }
                }
            }
        }
    }

    void updateElapsedTime(int elapsed, int zone) {
        if ((this.playerInterface != null) &&
                (zone != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)) &&
                (zone != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE))) {
            this.playerInterface.setElapsedTimeOfCurrentTrackInSeconds(elapsed, zone);
        }
    }

    void setShuffleMode(int zone, boolean shuffleOn) {
        // Shuffle is sent only while the flag holds, and on its own thread, so the caller gets no
        // result.
        if (isZoneTwoFiftySixFlag()) {
            TransportControlCommand command = shuffleOn ? TransportControlCommand.TRANSPORT_CONTROL_SHUFFLE_ON : TransportControlCommand.TRANSPORT_CONTROL_SHUFFLE_OFF;
            String commandString = command.getValue();

            new Thread(new TransportControlTask(this, zone, commandString)).start();
        }
    }
}
