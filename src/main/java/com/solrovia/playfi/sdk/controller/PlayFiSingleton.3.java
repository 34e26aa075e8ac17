package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PlayFiSingleton {

    /**
     * Upper bound of the passthrough wait, polled every SLEEP_INTERVAL_MS.
     */
    private static final long ANNOUNCE_TIMEOUT_MS = 10000L;
    private static final long SLEEP_INTERVAL_MS = 30L;

    /**
     * Indexed by a 4-bit nibble 0–15 to give one upper-case hex digit.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    private static final String SOURCE_TAG = "sdk";
    /**
     * Keep-alive window for a zone's primary device. The UPDATE play source gets the longer window
     * below.
     */
    private static final long KEEP_ALIVE_TIMEOUT_MS = 32000L;
    private static final long UPDATE_KEEP_ALIVE_TIMEOUT_MS = 64000L;
    private Context context;


    private boolean rebootInProgress;
    private boolean pairingInProgress;
    private boolean discovering;
    boolean broadcastFlag;
    private final TreeMap<String, PlayFiSession> sessions;
    private final List<String> deviceIdList;
    private final TreeMap<String, SettingsEntry> pendingCommands;
    private final TreeMap<String, ConfigEntry> zoneConfigs;
    private final List<PlayFiStateCallbackInterface> stateCallbacks;
    private final List<PlayFiStateListener> listeners;
    private final List<PlayFiServiceGroupCallbackInterface> serviceGroupCallbacks;
    private final List<PlayFiServiceGroup> serviceGroups;
    private long[] lastKeepAliveTimes;
    private boolean[] zoneAlive;
    private List<Map<String, Boolean>> auxInputStates;
    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;
    private final TreeMap<String, List<VolumeCallbackEntry>> volumeCallbacks;
    private final List<PlayFiSessionCallbackInterface> sessionCallbacks;
    private BluetoothAdapter bluetoothAdapter;
    private String activeDeviceId;
    private NetworkInformation networkInformation;
    private NetworkInformation secondaryNetworkInformation;
    private int activeZone;
    private int activeZoneIndex;
    private boolean connected;
    private boolean sessionActive2;
    private ErrorListener connectionMonitor;
    private int connectionState;
    private long[] lastSeenTimes;
    private final TreeMap<String, PlayFiSetupDevice> deviceGroupsById;
    private final List<PlayFiGroupsCallback> deviceCallbacks;
    private final Object connectionLock;
    private PlayFiStateChangedEnum[] zoneStates;
    private PlayFiActivityConstants.PlayFiErrorEnum[] zoneErrors;
    final Object zoneLock;
    private final SparseArray<List<String>> deviceIdsByZone;
    private static boolean enabled = true;
    private Object[] zoneLocks;
    private boolean[] volumeChanged;
    private String lastArtist;
    private GoogleAnalyticsTracker analyticsTracker;
    private String lastMcuResponse;
    CommandSSLSenderReceiverThread[] zoneControllers;
    private int[] zoneVolumes;
    int[] connectedZoneIds;
    private String[] zoneNames;

    PlayFiActivityConstants.DeviceAvailabilityEnum getDeviceAvailability(PlayFiDevice device, int zone) {

        // This default is returned when the id list is empty or has more than two ids. It is also
        // returned for a stereo pair whose members report none of the five states checked below.
        PlayFiActivityConstants.DeviceAvailabilityEnum state = PlayFiActivityConstants.DeviceAvailabilityEnum.AVAILABLE_TO_PAIR_OR_LINK;

        // Grab a list of the devices ids making up this device.
        List<String> ids = device.getIndividualDeviceIds();

        // If only one id this is a mono device.
        if (ids.size() == 1) {
            // Make sure we can link/pair to the device.
            state = deviceAvailabilityToPair(ids.get(0), zone);
        }
        // Otherwise we have a stereo device.
        else if (ids.size() == 2) {
            // Check each device's availability
            PlayFiActivityConstants.DeviceAvailabilityEnum left = deviceAvailabilityToPair(ids.get(0), zone);
            PlayFiActivityConstants.DeviceAvailabilityEnum right = deviceAvailabilityToPair(ids.get(1), zone);

            // If either device has an auxiliary input connected, the pair is unavailable.
            if (left == PlayFiActivityConstants.DeviceAvailabilityEnum.AUXILIARY_INPUT_IS_CONNECTED_TO_SPEAKER ||
                    right == PlayFiActivityConstants.DeviceAvailabilityEnum.AUXILIARY_INPUT_IS_CONNECTED_TO_SPEAKER) {
                state = PlayFiActivityConstants.DeviceAvailabilityEnum.AUXILIARY_INPUT_IS_CONNECTED_TO_SPEAKER;
            }

            // If either of the two devices is connected to another, it is unavailable to pair/link.
            else if (left == PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_OTHER_DEVICE ||
                    right == PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_OTHER_DEVICE) {
                state = PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_OTHER_DEVICE;
            }

            // Same goes for our partner if it is connected to its paired device...
            else if (left == PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_PAIRED_DEVICE ||
                    right == PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_PAIRED_DEVICE) {
                state = PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_PAIRED_DEVICE;
            }

            // Or it is linked to other devices...
            else if (left == PlayFiActivityConstants.DeviceAvailabilityEnum.LINKED_TO_OTHER_DEVICE ||
                    right == PlayFiActivityConstants.DeviceAvailabilityEnum.LINKED_TO_OTHER_DEVICE) {
                state = PlayFiActivityConstants.DeviceAvailabilityEnum.LINKED_TO_OTHER_DEVICE;
            }

            // Or it is paired to another device...
            else if (left == PlayFiActivityConstants.DeviceAvailabilityEnum.PAIRED_TO_OTHER_DEVICE ||
                    right == PlayFiActivityConstants.DeviceAvailabilityEnum.PAIRED_TO_OTHER_DEVICE) {
                state = PlayFiActivityConstants.DeviceAvailabilityEnum.PAIRED_TO_OTHER_DEVICE;
            }
        }

        return state;
    }

    /**
     * Send process data to the MCU connected to the bluetooth module
     *
     * @param interfacetypeNumber - on which interface we send the data
     * @param zoneNumber          - the zone number we send the data to
     * @param data                - the data itself in string format
     * @return MCUDataPassthroughErrorEnum - enum with error type or error according to the error that returned from lower layer
     */
    PlayFiActivityConstants.MCUDataPassthroughErrorEnum sendPassthroughDataToRemoteControl(int interfacetypeNumber, int zoneNumber, String data) throws PlayFiDevice.DeviceNotSupportedException {
        PlayFiLogger.logVerbose(SOURCE_TAG, "PlayFiSingleton - sendPassthroughData2RemoteControl interfacetypeNumber : " + interfacetypeNumber + " zoneNumber : " + zoneNumber + " message : " + data);
        // Accepted length is 1 to 65530 characters. Anything outside that is rejected before any
        // controller lookup.
        if (data.length() > 65530 || data.length() < 1) {
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.DATA_SIZE_NOT_ALLOWED;
        }

        // zoneNumber must be a valid index into zoneControllers. This lookup is outside the try,
        // so an out-of-range zone throws rather than returning an error enum.
        CommandSSLSenderReceiverThread mSslSenderReceiverThread = zoneControllers[zoneNumber];
        if (mSslSenderReceiverThread == null) {
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.OTHER_ERROR;
        }

        try {

            // Raised before sending for the same reason: the loop below waits for this flag to be
            // cleared and must not miss a fast reply.
            markBroadcastSeen();

            mSslSenderReceiverThread.sendPassthroughData2RemoteControl(zoneNumber, 0, data);
            long startTime = System.currentTimeMillis();
            // With 30 ms sleeps, the 10 s limit allows about 333 polls.
            while (isBroadcastSeen() && (System.currentTimeMillis() - startTime) < 10000) {
                try {
                    Thread.sleep(SLEEP_INTERVAL_MS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored before returning, so callers further up still
                    // see the interruption.
                    Thread.currentThread().interrupt();
                    return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.THREADSLEEP_THREW_AN_EXCEPTION;
                }
            }
            if ((System.currentTimeMillis() - startTime) >= 10000) {
                return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.TIMED_OUT_WAITING_FOR_RESPONSE;
            } else if (lastArtist.equalsIgnoreCase("Success")) {
                return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.NO_ERROR;
            } else if (lastArtist.equalsIgnoreCase("Device Not Ready")) {
                return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.MCU_NOT_READY;
            } else if (lastArtist.equalsIgnoreCase("Session ID Failed")) {
                return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.MCU_INVALID_SESSION;
            } else if (lastArtist.equalsIgnoreCase("Checksum Error")) {
                return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.MCU_CHECKSUM;
            } else {
                return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.OTHER_ERROR;
            }

        } catch (Exception ex) {
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.OTHER_ERROR;
        }
    }

    /**
     * Send process data to the MCU connected to the bluetooth module
     *
     * @param data - the data itself in byte[] format
     * @param pst  - the zone we are sending to.
     * @return MCUDataPassthroughErrorEnum - enum with error type or error according to the error that returned from lower layer
     */
    PlayFiActivityConstants.MCUDataPassthroughErrorEnum sendPassthroughData(byte[] data, int pst) {

        // Make sure we were given valid data to transmit.
        if (data.length > 248 || data.length < 1) {
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.DATA_SIZE_NOT_ALLOWED;
        }

        CommandSSLSenderReceiverThread cmdSSLSenderReceiverThread;

        // Only the controller lookup is done under this lock. The send and the up-to-10 s wait run
        // without holding it.
        synchronized (this) {
            cmdSSLSenderReceiverThread = zoneControllers[pst];
            if (cmdSSLSenderReceiverThread == null) {
                return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.INVALID_ZONE;
            }
        }

        // Encode the payload as upper-case hex.
        char[] hexChars = new char[data.length * 2];
        for (int j = 0; j < data.length; j++) {
            // Java bytes are signed, so the mask is required: byte -1 becomes 255 and encodes as
            // "FF", whereas without it -1 >>> 4 is a huge int and indexes past HEX_ARRAY. A byte
            // of 10 encodes as "0A", so the output is always exactly twice the input length.
            int v = data[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        String strData = new String(hexChars);
        String[] arrayData = new String[1];
        arrayData[0] = strData;
        setLastArtist(null);

        // The flag is raised before the command goes out, so a reply that clears it straight away
        // is not overwritten and the wait loop can end as soon as it arrives.
        markAnnounceSeen();

        cmdSSLSenderReceiverThread.sendCommandToZone(CommandType.MCU_DATA_PASS_THROUGH_REQUEST, 1, null, arrayData);

        long startTime = System.currentTimeMillis();
        int countSpins = 0;
        // countSpins is used only in the log lines below.
        while (isAnnounceSeen() && (System.currentTimeMillis() - startTime) < ANNOUNCE_TIMEOUT_MS) {
            try {
                Thread.sleep(SLEEP_INTERVAL_MS);
                countSpins++;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.THREADSLEEP_THREW_AN_EXCEPTION;
            }
        }
        // Elapsed time is measured again after the loop, so a reply that lands just as the 10 s
        // window closes is still reported as a timeout.
        if ((System.currentTimeMillis() - startTime) >= ANNOUNCE_TIMEOUT_MS) {
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.TIMED_OUT_WAITING_FOR_RESPONSE;
        } else if (lastMcuResponse.equalsIgnoreCase("success")) {
            PlayFiLogger.logWarning("abc123", "sendPassthroughData   success! sleepcount = " + countSpins);
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.NO_ERROR;
        } else if (lastMcuResponse.equalsIgnoreCase("device not ready")) {
            PlayFiLogger.logWarning("abc123", "sendPassthroughData   device not ready! sleepcount = " + countSpins);
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.MCU_NOT_READY;
        } else if (lastMcuResponse.equalsIgnoreCase("session id failed")) {
            PlayFiLogger.logWarning("abc123", "sendPassthroughData   session id failed! sleepcount = " + countSpins);
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.MCU_INVALID_SESSION;
        } else if (lastMcuResponse.equalsIgnoreCase("check sum error")) {
            PlayFiLogger.logWarning("abc123", "sendPassthroughData   check sum error! sleepcount = " + countSpins);
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.MCU_CHECKSUM;
        } else {
            return PlayFiActivityConstants.MCUDataPassthroughErrorEnum.OTHER_ERROR;
        }
    }

    /**
     * Returns whether the primary device of the given zone is still paired.
     * @param isPlayerActive  Whether to update the zone state and report the loss when the device is gone.
     * @param zoneId  The zoneId to check.
     */
    PlayFiWifiStateEnum checkPrimaryDeviceAlive(boolean isPlayerActive, int zoneId) {

        // When sessionActive2 is set, the result is always WIFI_LOST_OR_ACCESS_POINT_CHANGED. No
        // keep-alive check runs and no zone state is changed.
        if (sessionActive2) {
            if (isPlayerActive && getLastUpdateTime(zoneId) != 0) {
                // The age is in whole seconds and truncated, e.g. a last update 45,900 ms ago
                // reports 45.
                int lastSeen = (int) ((System.currentTimeMillis() - getLastUpdateTime(zoneId)) / 1000L);
                PlayFiLogger.logInfo(SOURCE_TAG + zoneId, "Reporting unpair-wifilost, time: " + lastSeen);
                setLastSeenTime(0, zoneId);
                reportUnpair("devices", context.getPackageName(), "unpair-wifilost", lastSeen);
            }
            return PlayFiWifiStateEnum.WIFI_LOST_OR_ACCESS_POINT_CHANGED;
        }

        // Grab the current zone state.
        SdkConstants.ZoneState currentState = getZoneStatus(zoneId);
        // In these states the zone is reported lost at once, without touching zoneAlive or
        // reporting an unpair.
        if (currentState == SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE ||
                currentState == SdkConstants.ZoneState.PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE ||
                currentState == SdkConstants.ZoneState.ZONE_NOT_PAIRED) {
            PlayFiLogger.logError(SOURCE_TAG + zoneId, "PlayFiSingleton - Zone Number: " + zoneId + ", About to return PRIMARY_PLAYFI_DEVICE_LOST because Current State: "
                    + currentState + ", Keep Alive not sent in " + (System.currentTimeMillis() - lastKeepAliveTimes[zoneId]));
            return PlayFiWifiStateEnum.PRIMARY_PLAYFI_DEVICE_LOST;
        }

        CommandSSLSenderReceiverThread mSslSenderReceiverThread = zoneControllers[zoneId];
        // The normal window is 32 s. While the zone plays the UPDATE source it is doubled to 64 s.
        long keepAliveTimeout = KEEP_ALIVE_TIMEOUT_MS;
        if (mSslSenderReceiverThread != null && mSslSenderReceiverThread.getPlaySource() == PlayFiSourceEnum.UPDATE) {
            PlayFiLogger.logVerbose(SOURCE_TAG, "PlayFiSingleton - we are setting keep alive timeout to 64000");
            keepAliveTimeout = UPDATE_KEEP_ALIVE_TIMEOUT_MS;
        }
        // The primary device is still alive.
        if ((System.currentTimeMillis() - lastKeepAliveTimes[zoneId]) < keepAliveTimeout) {
            // zoneAlive is true only when the keep-alive expired while the zone was streaming.
            // Every other outcome sets it false.
            zoneAlive[zoneId] = false;
            return PlayFiWifiStateEnum.STILL_PAIRED_TO_PRIMARY_PLAYFI_DEVICE;
        }
        // The primary device is 'dead'.
        else {
            PlayFiLogger.logError(SOURCE_TAG + zoneId, "PlayFiSingleton - Speaker keep alive wasn't received within " + keepAliveTimeout + " milliseconds. We are assuming that it is 'dead'.");
            if ((SdkConstants.ZoneState.PAIRED_CURRENTLY_STREAMING_STATE == currentState)) {
                zoneAlive[zoneId] = true;
            } else {
                zoneAlive[zoneId] = false;
            }
            // Teardown happens only for an active player with stereo support. Otherwise the device
            // is still reported lost, but zone states are left as they were.
            if (isPlayerActive && isStereoSupported()) {
                if (isZoneConnected(zoneId)) {
                    if (isWifiEnabled()) {
                        stopZoneStreaming(true, zoneId);
                    }
                }
                setZoneDisconnected(zoneId, false);
                // This branch runs only when no zone is paired and this zone has no devices. Zone
                // 0 then goes back to searching and zones 1 through 6 are marked not paired before
                // pairing is reset.
                if (countPairedZones() <= 0 && getZoneDeviceCount(zoneId) <= 0) {
                    PlayFiLogger.logError(SOURCE_TAG + zoneId, "PlayFiSingleton - successfully set the state to 'searching for playfi devices state' - numberOfPairedZones(): " + countPairedZones());
                    setZoneStatus(SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE, 0);
                    // Mark all the other zones as not paired.
                    for (int i = 1; i < 7; i++) {
                        setZoneStatus(SdkConstants.ZoneState.ZONE_NOT_PAIRED, i);
                    }
                    PlayFiLogger.logVerbose(SOURCE_TAG, "PlayFiSingleton - primarySpeakerIsStillAlive() - startSearchingForPlayFiDevices()");
                    resetPairingState();
                } else {
                    PlayFiLogger.logError(SOURCE_TAG + zoneId, "PlayFiSingleton - successfully set the state to ZONE_NOT_PAIRED - numberOfPairedZones(): " + countPairedZones());
                    setZoneStatus(SdkConstants.ZoneState.ZONE_NOT_PAIRED, zoneId);
                }
            }

            if (isPlayerActive && getLastUpdateTime(zoneId) != 0) {
                int lastSeen = (int) ((System.currentTimeMillis() - getLastUpdateTime(zoneId)) / 1000L);
                PlayFiLogger.logInfo(SOURCE_TAG + zoneId, "Reporting unpair-connectionlost, time: " + lastSeen);
                setLastSeenTime(0, zoneId);
                reportUnpair("devices", context.getPackageName(), "unpair-connectionlost", lastSeen);
            }
            return PlayFiWifiStateEnum.PRIMARY_PLAYFI_DEVICE_LOST;
        }
    }

    ConnectResult removeServiceGroup(PlayFiServiceGroup group, int zone) throws PlayFiDevice.DeviceNotSupportedException {
        ConnectResult retVal = ConnectResult.FAIL_NOT_CONNECTED;
        // Every device is checked before anything changes, so an unsupported device throws with
        // serviceGroups untouched.
        for (PlayFiDevice device : group.getListOfPlayFiDevices()) {
            checkCompatible(device);
        }

        updateAnnounceTime();

        for (PlayFiServiceGroup group2 : serviceGroups) {
            if (group2.equals(group)) {
                // The break after this remove keeps the for-each from advancing its iterator over
                // the list it has just modified. Only the first matching group is removed.
                serviceGroups.remove(group2);
                String groupName = group2.getGroupName();
                String groupMasterId = group2.getGroupLeaderId();
                PlayFiServiceGroup.PlayFiServiceType serviceType = group2.getServiceType();

                ArrayList<String> allIndividualIdList = new ArrayList<>();
                for (PlayFiDevice device : group2.getListOfPlayFiDevices()) {
                    for (String individualId : device.getIndividualDeviceIds()) {
                        allIndividualIdList.add(individualId);
                    }
                }

                // Notify each device of the group removal, retrying once on failure.
                for (String id : allIndividualIdList) {
                    retVal = new SSLSocketJNI().serviceGroupNegotiationRemove(
                            getIpAddressOfDevice(id),
                            isSecondaryActive(),
                            id,
                            groupName,
                            "",
                            groupMasterId,
                            serviceType.ordinal(),
                            allIndividualIdList.toArray(),
                            zone
                    );
                    if (retVal != ConnectResult.SUCCESS) {
                        PlayFiLogger.logVerbose("Service-Spotify", "removeServiceGroup - failed once, retry");
                        retVal = new SSLSocketJNI().serviceGroupNegotiationRemove(
                                getIpAddressOfDevice(id),
                                isSecondaryActive(),
                                id,
                                groupName,
                                "",
                                groupMasterId,
                                serviceType.ordinal(),
                                allIndividualIdList.toArray(),
                                zone
                        );
                    }
                    PlayFiLogger.logVerbose("Service-Spotify", "removeServiceGroup - deviceId: " + id + ", status: " + retVal);
                }
                break;
            }
        }

        return retVal;
    }

    String getChannelSuffix(PlayFiActivityConstants.MultiChannelEnum channel) {
        // STEREO_LEFT gives "l", STEREO_RIGHT gives "r", and every other channel falls back to
        // "s".
        String suffix = "s";
        switch (channel) {
            case STEREO_LEFT:
                suffix = "l";
                break;
            case STEREO_RIGHT:
                suffix = "r";
                break;
            default:
                break;
        }
        return suffix;
    }

    /**
     * Get a specific repeat mode command.
     * @param repeatModeEnum The repeat mode.
     * @return The transport control command string.
     */
    String getRepeatModeString(RepeatModeEnum repeatModeEnum) {
        TransportControlCommand repeatModeOff;
        // Any value other than REPEAT_ALL or REPEAT_ONE maps to REPEAT_OFF. A null enum throws
        // NullPointerException at the switch.
        switch (repeatModeEnum) {
            case REPEAT_ALL:  // Repeat all songs.
                repeatModeOff = TransportControlCommand.TRANSPORT_CONTROL_REPEAT_ALL;
                break;
            case REPEAT_ONE:  // Repeat only one song.
                repeatModeOff = TransportControlCommand.TRANSPORT_CONTROL_REPEAT_ONE;
                break;
            default:  // No repeat.
                repeatModeOff = TransportControlCommand.TRANSPORT_CONTROL_REPEAT_OFF;
                break;
        }
        return repeatModeOff.getValue();
    }

    /**
     * Get a sorted list of the discovered PlayFiDevices for the given zone.
     *
     * @param zoneId              The zone.
     * @param sortingOptionsEnum  The sorting option to be applied.
     * @param ascending           Whether sort should be ascending or not.
     */
    List<PlayFiDevice> getSortedDevices(int zoneId, DeviceListSortingOptionsEnum sortingOptionsEnum, boolean ascending) {
        List<PlayFiDevice> sortedDevices = null;

        NetworkInformation networkInformation = this.networkInformation;
        // The result is null, not an empty list, when there is no network information or it holds
        // no devices.
        if (networkInformation != null && networkInformation.getDeviceCount() > 0) {
            sortedDevices = this.networkInformation.getPlayFiDevices(getBluetoothAddress(), zoneId, sortingOptionsEnum, ascending);
        }
        return sortedDevices;
    }

    /**
     * Clears internal state of this singleton.
     */
    void clearState() {
        serviceGroups.clear();
        stopWifiConnectionMonitor();
        stateCallbacks.clear();
        listeners.clear();
        serviceGroupCallbacks.clear();
        connectionMonitor = null;
        synchronized (sessions) {
            sessions.clear();
        }
        synchronized (volumeCallbacks) {
            volumeCallbacks.clear();
        }
        synchronized (sessionCallbacks) {
            sessionCallbacks.clear();
        }
        synchronized (deviceGroupsById) {
            deviceGroupsById.clear();
        }
        synchronized (deviceCallbacks) {
            deviceCallbacks.clear();
        }
        synchronized (zoneConfigs) {
            zoneConfigs.clear();
        }
        synchronized (pendingCommands) {
            pendingCommands.clear();
        }
        // Only the per-zone maps are emptied. The list keeps its size, so each zone slot stays in
        // place.
        synchronized (auxInputStates) {
            for (Map<String, Boolean> map : auxInputStates) {
                map.clear();
            }
        }
    }

    void refreshDevicesForZone(int zone) throws PlayFiDevice.DeviceNotSupportedException {
        PlayFiDevice device;
        List<PlayFiDevice> devicesInZone;
        // The whole scan and every link request run while holding zoneLock.
        synchronized (zoneLock) {
            // Every zone that has devices needs an entry here; a missing entry leaves deviceIds
            // null and the contains call throws. The break stops a stereo device from being
            // re-linked once per matching id.
            List<String> deviceIds = deviceIdsByZone.get(zone);
            devicesInZone = getDevicesInZone(zone);
            for (int index = 0; index < devicesInZone.size(); index++) {
                device = devicesInZone.get(index);
                for (String id : device.getIndividualDeviceIds()) {
                    if (deviceIds.contains(id)) {
                        sendLinkRequest2(device, zone, true);
                        break;
                    }
                }
            }
        }
    }

    synchronized void connectToRemoteControl(int interfacetypeNumber, int zoneNumber) throws PlayFiDevice.DeviceNotSupportedException {
        PlayFiLogger.logVerbose(SOURCE_TAG, "PlayFiSingleton - connectToRemoteControl interfacetypeNumber : " + interfacetypeNumber + " zoneNumber : " + zoneNumber);

        startRemoteControl(interfacetypeNumber, zoneNumber);
    }

    void sendConnectionlessControlMessage(int interfacetypeNumber, int controlType, PlayFiDevice device, String strData, int zoneNumber) {

        PlayFiLogger.logVerbose(SOURCE_TAG,
                "PlayFiSingleton - sendConnectionlessControlMessageRemoteControl interfacetypeNumber : " + interfacetypeNumber + " zoneNumber : " + zoneNumber + " strData : " + strData);

        // A null device or a device without an individual id sends nothing and gives no error.
        if (device != null) {
            String id = device.getIndividualId();
            if (id != null) {
                sendConnectionlessControlMessageToId(interfacetypeNumber, controlType, id, zoneNumber, strData);
            }
        }
    }

    void setZoneError(int zoneNumber, PlayFiActivityConstants.PlayFiErrorEnum error) {
        zoneErrors[zoneNumber] = error;
    }

    synchronized void connectDeviceToZone(int zoneNumber, PlayFiDevice device, int zoneId) throws PlayFiDevice.DeviceNotSupportedException {
        PlayFiLogger.logVerbose(SOURCE_TAG, "PlayFiSingleton - connectToRemoteControl interfacetypeNumber : " + zoneNumber + " zoneNumber : " + zoneId);

        if (device != null) {
            String deviceId = device.getIndividualId();
            if (deviceId != null) {
                synchronized (zoneLocks[zoneId]) {
                    // The zone's state is cleared under its own lock before the request goes out,
                    // so a state from an earlier connection is not taken as this one's result.
                    zoneStates[zoneId] = null;
                }
                sendConnectToRemoteControl(zoneNumber, deviceId, zoneId);
            }
        }
    }

    void setZoneState(int zoneNumber, PlayFiStateChangedEnum state) {
        // This uses the same per-zone lock as connectDeviceToZone. zoneNumber must index zoneLocks
        // and zoneStates.
        synchronized (zoneLocks[zoneNumber]) {
            zoneStates[zoneNumber] = state;
        }
    }

    /**
     * Set the given zone to the given repeat mode.
     *
     * @param zoneId         The zone.
     * @param repeatModeEnum The repeat mode to set.
     */
    void setRepeatMode(int zoneId, RepeatModeEnum repeatModeEnum) {
        if (isZoneOneTwentyEightFlag()) {
            TransportControlCommand repeatModeOff;
            switch (repeatModeEnum) {
                case REPEAT_ALL:  // Repeat all songs.
                    repeatModeOff = TransportControlCommand.TRANSPORT_CONTROL_REPEAT_ALL;
                    break;
                case REPEAT_ONE:  // Repeat only one song.
                    repeatModeOff = TransportControlCommand.TRANSPORT_CONTROL_REPEAT_ONE;
                    break;
                default:  // No repeat.
                    repeatModeOff = TransportControlCommand.TRANSPORT_CONTROL_REPEAT_OFF;
                    break;
            }
            String command = repeatModeOff.getValue();
            // The command is sent on a new thread, so this returns at once and reports no result.
            // Nothing is sent when the flag is off.
            Thread setRepeatMode = new Thread(new RepeatModeTask(this, zoneId, command));
            setRepeatMode.start();
        }
    }

    void addRedistributionId(int zone, String deviceId) {
        // Ids for any zone other than the redistribution zone are ignored.
        int redistributionZone = getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE);
        if (zone == redistributionZone) {
            synchronized (connectionLock) {
                deviceIdList.add(deviceId);
            }
        }
    }

    void sendZoneCommandAsync(final int zone, final String cmd, final String objectId, final String sourceOfObjectId, final String title1, final String albumArtUri,
                              final String title2, final String album, final String artist) {
        Thread zoneCommandThread = new Thread(new ZoneCommandTask(this, zone, cmd, objectId, sourceOfObjectId, title1, albumArtUri, title2, album, artist));
        zoneCommandThread.start();
    }

    void handleCommunicationLost(int zone, boolean notifyState) {
        // The zone is marked lost and disconnected before countPairedZones runs, so the count is
        // taken after this zone has been marked.
        PlayFiSingleton.getInstance().markZoneLost(zone);
        PlayFiSingleton.getInstance().setZoneDisconnected(zone, true);
        if (countPairedZones() == 0) {
            PlayFiLogger.logVerbose(SOURCE_TAG, "PlayFiSingleton - communicationLost() - startSearchingForPlayFiDevices()");
            resetPairingState();
        }
        // The state is recorded whatever notifyState says. Only the listener callback is optional.
        setZoneState(zone, PlayFiStateChangedEnum.COMMUNICATION_LOST);
        if (notifyState) {
            notifyStateChanged(PlayFiStateChangedEnum.COMMUNICATION_LOST, null, zone);
        }
    }

    void setLastSeenTime(long lastSeenTime, int listenForZoneNumber) {
        lastSeenTimes[listenForZoneNumber] = lastSeenTime;
    }

    void initialize(Context context) {
        this.context = context;
        // The system WIFI_SERVICE is cast to WifiManager. The context given here is also used
        // later for its package name when reporting unpairs.
        setWifiManager((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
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

    private class VolumeCallbackEntry {

        private final PlayFiSessionVolumeChangeCallbackInterface callback;
        private final int volume;
        private final Map<String, Integer> volumeMap;

        VolumeCallbackEntry(PlayFiSessionVolumeChangeCallbackInterface callback, int volume, Map<String, Integer> volumeMap) {
            this.callback = callback;
            this.volume = volume;
            this.volumeMap = volumeMap;
        }
    }

}
