package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.InputFilter;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PlayFiCoreController {
    private static boolean enabled = true;
    private PlayFiSession currentSession;
    private ControllerComponent controllerComponent;
    private ControllerBridge controllerBridge;
    private WifiManager wifiManager;
    private InetAddress localAddress;
    private ErrorListener connectionMonitor;
    private int activeZone;
    boolean broadcastFlag;
    private long lastActionTime;
    private boolean connected;
    private boolean initialized;
    private Context context;
    private boolean sessionActive;
    private BluetoothAdapter bluetoothAdapter;
    private GoogleAnalyticsTracker analyticsTracker;
    private boolean pairingInProgress;
    private NetworkInformation networkInformation;
    private WifiConnectionMonitor wifiConnectionMonitor;
    private String activeDeviceId;
    private PlayFiPlayerPublicSingletonInterface playerInterface;
    private PlayFiUpdatePublicSingletonInterface updateSingleton;
    private int eventCount;
    private Boolean primaryFlag;
    private boolean muteActive;
    private Boolean secondaryFlag;
    private boolean sendingInProgress;
    private boolean bluetoothEnabled;
    private boolean announcementsEnabled;
    private Boolean cachedFlag;
    private final HashMap<String, SparseIntArray> sessionVolumes;
    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;
    private final List<PlayFiStateCallbackInterface> stateCallbacks;
    private final List<PlayFiServiceGroupCallbackInterface> serviceGroupCallbacks;
    private final List<PlayFiSessionCallbackInterface> sessionCallbacks;
    private final TreeMap<String, List<VolumeCallbackEntry>> volumeCallbacks;
    private final TreeMap<String, PlayFiSession> sessions;
    private final TreeMap<String, DeviceGroup> groupsById;
    private final List<ZoneCallback> zoneCallbacks;
    private final TreeMap<String, SettingsEntry> pendingCommands;
    private final TreeMap<String, ConfigEntry> zoneConfigs;
    final SparseArray<Runnable> pendingTasks;
    private final List<GroupsCallback> groupsCallbacks;
    private final Object connectionLock;
    private final int maxSessions;
    private final Object flagLock;
    private final Object cachedFlagLock;
    private final SparseArray<List<String>> deviceIdsByZone;
    final Object zoneLock;
    private InetAddress ipAddress;
    /**
     * The per-zone arrays below are indexed by zone number, so every zone argument must be within
     * their bounds or an ArrayIndexOutOfBoundsException follows.
     */
    CommandSSLSenderReceiverThread[] zoneControllers;
    private ReconnectionThread[] reconnectThreads;
    private ConnectivityCheckerThread[] connectivityCheckerThreads;
    private int[] cachedSignalStrengths;
    private String[] currentDeviceIds;
    String[] deviceIdsByIndex;
    private long[] lastKeepAliveTimes;
    int[] averageVolumeLevels;
    private int[] previousAverageVolumeLevels;
    private boolean[] zoneAlive;
    private boolean[] communicationLost;
    private String[] zoneNames;
    private PlayFiActivityConstants.PlayFiErrorEnum[] zoneErrors;
    private List<Map<String, Boolean>> auxInputStates;
    private PlayFiStateChangedEnum[] zoneStates;
    private int qosValue;
    private boolean qosEnabled;
    private int zoneCount;
    private int lastZone;
    private int selectedZone;
    private int pendingZone;

    /**
     * Holds a group config with its property map, both fixed at construction.
     */
    private class ConfigEntry {
        private final GroupConfig config;
        private final Map<String, String> properties;

        ConfigEntry(GroupConfig config, Map<String, String> properties) {
            this.config = config;
            this.properties = properties;
        }
    }

    /**
     * Holds group settings with their property map, both fixed at construction.
     */
    private class SettingsEntry {
        private final GroupSettings settings;
        private final Map<String, String> properties;

        SettingsEntry(GroupSettings settings, Map<String, String> properties) {
            this.settings = settings;
            this.properties = properties;
        }
    }

    /**
     * May return null, since the field is a boxed Boolean.
     */
    Boolean getCachedFlag() {
        synchronized (cachedFlagLock) {
            return cachedFlag;
        }
    }

    /**
     * Runs under zoneLock so the id read and the lookup see the same entry. zone must be a valid
     * index.
     */
    boolean isDeviceKnownForZone(int zone) {
        synchronized (zoneLock) {
            String deviceId = deviceIdsByIndex[zone];
            if (networkInformation.findDevice(deviceId) != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reports false, after logging, when there is no network information.
     */
    boolean isUpdateInProgressForDevice(String deviceId) {
        NetworkInformation network = getNetworkInformation();
        if (network == null) {
            SdkLog.error("sdk", "PlayFiSingleton - updateInProgressForDevice() failed since there is no network information!");
            return false;
        }
        return network.isUpdateInProgress(deviceId);
    }

    // 3 is WifiManager.WIFI_STATE_ENABLED
    boolean isWifiEnabled() {
        return 3 == getWifiManager().getWifiState();
    }

    /**
     * May return null, since the field is a boxed Boolean.
     */
    Boolean getPrimaryFlag() {
        synchronized (flagLock) {
            return primaryFlag;
        }
    }

    // Returns the text without the characters rejected by isFilteredCharacter
    String stripFilteredCharacters(String text) {
        // An empty text returns an empty string, and a null text throws NullPointerException.
        String result = new String();
        for (int index = 0; index < text.length(); index++) {
            char charAt = text.charAt(index);
            if (!isFilteredCharacter(charAt)) {
                result = result.concat("" + charAt);
            }
        }
        return result;
    }

    // Clears the communication-lost flag and reports whether it was set
    boolean clearCommunicationLost(int zone) {
        boolean[] lost = communicationLost;
        if (lost[zone]) {
            lost[zone] = false;
            return true;
        }
        return false;
    }

    boolean isAnnouncementsEnabled() {
        return announcementsEnabled;
    }

    /**
     * May return null, since the field is a boxed Boolean.
     */
    Boolean getSecondaryFlag() {
        synchronized (flagLock) {
            return secondaryFlag;
        }
    }

    void clearZoneError(int zone) {
        zoneErrors[zone] = PlayFiActivityConstants.PlayFiErrorEnum.NO_ERROR;
    }

    boolean getBroadcastFlag() {
        return broadcastFlag;
    }

    PlayFiSession getCurrentSession() {
        PlayFiSession session = currentSession;
        if (session != null) {
            return session;
        }
        return null;
    }

    /**
     * Synchronized on this instance, like the per-zone command methods. Every keep-alive also
     * clears broadcastFlag.
     */
    synchronized void updateKeepAliveTime(int zone) {
        lastKeepAliveTimes[zone] = System.currentTimeMillis();
        broadcastFlag = false;
    }

    /**
     * Redistribution and rear-channel zones are never restarted here. Without a player interface
     * nothing happens.
     */
    void restartPlaybackIfNeeded(int zone) {
        if (playerInterface != null && zone != getZoneIndex(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)
                && zone != getZoneIndex(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE)) {
            playerInterface.restartPlaybackAfterReconnect(zone);
        }
    }

    boolean isConnected() {
        return connected;
    }

    /**
     * Each call starts its own thread, so repeated calls run concurrently.
     */
    void startZoneAsync(int zone) {
        new Thread(new ZoneStartTask(this, zone)).start();
    }

    /**
     * Caps names at 20 characters. A new array is built on every call.
     */
    InputFilter[] getNameInputFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(20)};
    }

    int getSelectedZone() {
        return selectedZone;
    }

    /**
     * Does nothing when the zone has no controller thread.
     */
    public synchronized void pauseAudio(int zone) {
        CommandSSLSenderReceiverThread controller = zoneControllers[zone];
        if (controller != null) {
            controller.sendCommand(CommandType.PAUSE_THE_AUDIO_REQUEST, 0, null, new String[0]);
        }
    }

    PlayFiUpdatePublicSingletonInterface getUpdateSingleton() {
        return updateSingleton;
    }

    /**
     * Each call starts its own thread, so repeated calls run concurrently.
     */
    public synchronized void callZoneUpdate(int zone) {
        new Thread(new ZoneUpdateTask(this, zone)).start();
    }

    WifiManager getWifiManager() {
        return wifiManager;
    }

    public void trackChanged(int zone) {
        synchronized (this) {
            synchronized (this) {
                CommandSSLSenderReceiverThread controller = zoneControllers[zone];
                if (controller != null) {
                    controller.sendCommand(CommandType.TRACK_CHANGED_COMMAND, 0, null, new String[0]);
                }
            }
        }
    }

    void incrementEventCount() {
        eventCount++;
    }

    synchronized void setQosValue(int qosValue) {
        this.qosValue = qosValue;
    }

    /**
     * The tracker field is replaced even when no session starts. Events are sent only when both a
     * context and a tracker instance exist.
     */
    void startAnalyticsSession() {
        GoogleAnalyticsTracker instance = GoogleAnalyticsTracker.getInstance();
        analyticsTracker = instance;
        Context context = this.context;
        if (context != null && instance != null) {
            instance.startNewSession("UA-XXXXXXXX-X", context);
            analyticsTracker.trackEvent("Clicks", "Button", "clicked", 77);
            analyticsTracker.setCustomVar(1, "Navigation Type", "Button click", 2);
            analyticsTracker.trackPageView("/testApplicationHomeScreen");
            analyticsTracker.dispatch();
        }
    }

    void setActiveZone(int zone) {
        activeZone = zone;
    }

    /**
     * The previous level is copied back in both branches. Devices are updated and listeners told
     * only when network information exists and the zone is connected. The error entry is also
     * written for a disconnected zone.
     */
    void restorePreviousAverageVolumeLevel(int zone) {
        NetworkInformation network = getNetworkInformation();
        if (network != null && isZoneConnected(zone)) {
            averageVolumeLevels[zone] = previousAverageVolumeLevels[zone];
            network.applyAverageVolume(zone);
            notifyVolumeChanged(zone);
        } else {
            SdkLog.error("sdk",
                    "PlayFiSingleton - setAverageVolumeLevelToItsPreviousLevel() failed since there is no network information!");
            averageVolumeLevels[zone] = previousAverageVolumeLevels[zone];
        }
    }

    boolean isInitialized() {
        return initialized;
    }

    void setPendingZone(int zone) {
        pendingZone = zone;
    }

    boolean hasCapabilityBit4() {
        return hasCapability(4);
    }

    void setLastZone(int zone) {
        lastZone = zone;
    }

    boolean hasCapabilityBit1() {
        return hasCapability(1);
    }

    void markZoneAlive(int zone) {
        zoneAlive[zone] = true;
    }

    public boolean isPairingInProgress() {
        return pairingInProgress;
    }

    void registerControllerAddress(int zone) {
        // Waits until no send is in progress
        while (sendingInProgress) {}
        networkInformation.registerController(getLocalInetAddress().getHostAddress(), zone);
    }

    boolean hasCapabilityBit2() {
        return hasCapability(2);
    }

    /**
     * The flag makes the state change and notification fire once per loss. clearCommunicationLost
     * re-arms it.
     */
    void markCommunicationLost(int zone) {
        if (!communicationLost[zone]) {
            setZoneState(zone, PlayFiStateChangedEnum.COMMUNICATION_LOST);
            notifyStateChanged(PlayFiStateChangedEnum.COMMUNICATION_LOST, null, zone);
            communicationLost[zone] = true;
        }
    }

    boolean hasCapabilityBit64() {
        return hasCapability(64);
    }

    void setSelectedZone(int zone) {
        selectedZone = zone;
    }

    boolean hasCapabilityBit32() {
        return hasCapability(32);
    }

    /**
     * Does nothing when the zone has no controller thread. The slot is left filled.
     */
    public synchronized void stopZoneController(int zone) {
        CommandSSLSenderReceiverThread controller = zoneControllers[zone];
        if (controller != null) {
            controller.stopRunning();
        }
    }

    boolean hasCapabilityBit128() {
        return hasCapability(128);
    }

    /**
     * Stopping first keeps at most one checker thread per zone.
     */
    void startConnectivityChecker(int zone) {
        stopConnectivityChecker(zone);
        SdkLog.debug("sdk", "PlayFiSingleton - about to start ConnectivityCheckerThread. Zone: " + zone);
        connectivityCheckerThreads[zone] = new ConnectivityCheckerThread(zone);
        connectivityCheckerThreads[zone].start();
    }

    boolean hasCapabilityBit256() {
        return hasCapability(256);
    }

    /**
     * Starts only when the slot is empty. The slot isn't cleared here, so further calls start
     * nothing until it is reset elsewhere.
     */
    void startReconnectionThread(int zone) {
        if (reconnectThreads[zone] == null) {
            reconnectThreads[zone] = new ReconnectionThread(zone);
            reconnectThreads[zone].start();
        }
    }

    boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Emptying the slot lets the next start create a fresh thread.
     */
    void stopConnectivityChecker(int zone) {
        if (connectivityCheckerThreads[zone] != null) {
            SdkLog.debug("sdk", "PlayFiSingleton - about to stop ConnectivityCheckerThread. Zone: " + zone);
            connectivityCheckerThreads[zone].stopChecking();
            connectivityCheckerThreads[zone] = null;
        }
    }

    /**
     * Missing network information counts as not ready.
     */
    boolean isNetworkReady() {
        NetworkInformation network = getNetworkInformation();
        if (network == null) {
            return false;
        }
        return network.isReady();
    }

    // Handles a numeric command for a zone; returns -1 when the command yields no result
    int dispatchCommand(int i, Object... objArr) {
        if (objArr != null && objArr.length >= 1) {
            int length = objArr.length;
            // The code must be a boxed Integer. Any other type throws ClassCastException, and a
            // null throws NullPointerException on unboxing.
            int i2 = (Integer) objArr[0];
            switch (i2) {
                case 3980000:
                    return isZoneReady(i) ? 1 : 0;
                case 3980001:
                    return isVolumeAvailable() ? 1 : 0;
                case 2500927:

                    // Argument 1 picks the status with the same 0–6 numbering that the status
                    // query below returns. Any other value, or a missing argument 1, leaves the
                    // status unchanged.
                    if (length > 1) {
                        switch ((Integer) objArr[1]) {
                            case 0:
                                setZoneStatus(ZoneStatus.State.SEARCHING_FOR_PLAYFI_DEVICES_STATE, i);
                                break;
                            case 1:
                                setZoneStatus(ZoneStatus.State.PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE, i);
                                break;
                            case 2:
                                setZoneStatus(ZoneStatus.State.ATTEMPTING_TO_PAIR_STATE, i);
                                break;
                            case 3:
                                setZoneStatus(ZoneStatus.State.PAIRED_NOT_STREAMING_STATE, i);
                                break;
                            case 4:
                                setZoneStatus(ZoneStatus.State.PAIRED_CURRENTLY_STREAMING_STATE, i);
                                break;
                            case 5:
                                setZoneStatus(ZoneStatus.State.PAIRED_STREAMING_PAUSED_STATE, i);
                                break;
                            case 6:
                                setZoneStatus(ZoneStatus.State.ZONE_NOT_PAIRED, i);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 3782699:

                    trackChanged(i);
                    break;
                case 3917388:

                    callZoneUpdate(i);
                    break;
                case 3990765:
                    ZoneStatus.State state = getZoneStatus(i);

                    // This numbering must stay in step with the setter above, since callers
                    // round-trip it. A state outside the listed ones falls through to -1. A null
                    // state throws NullPointerException at the switch.
                    switch (state) {
                        case SEARCHING_FOR_PLAYFI_DEVICES_STATE:
                            return 0;
                        case PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE:
                            return 1;
                        case ATTEMPTING_TO_PAIR_STATE:
                            return 2;
                        case PAIRED_NOT_STREAMING_STATE:
                            return 3;
                        case PAIRED_CURRENTLY_STREAMING_STATE:
                            return 4;
                        case PAIRED_STREAMING_PAUSED_STATE:
                            return 5;
                        case ZONE_NOT_PAIRED:
                            return 6;
                        default:
                            break;
                    }
                    break;
                case 8762399:

                    if (length > 1) {
                        setVolumeForZone((Integer) objArr[1], i);
                    }
                    break;
                case 9842769:

                    if (length > 1) {
                        startZoneThread((Integer) objArr[1], i);
                    }
                    break;
                case 3917391:

                    stopZoneController(i);
                    break;
                case 3917392:

                    // Only three or four arguments are honoured: tag, message, and an optional
                    // Throwable at index 3. Any other count logs nothing. The same rule applies to
                    // the four log levels that follow.
                    if (length == 3) {
                        SdkLog.debug((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        SdkLog.debug((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
                    }
                    break;
                case 3917393:

                    if (length == 3) {
                        SdkLog.info((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        SdkLog.info((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
                    }
                    break;
                case 3917394:

                    if (length == 3) {
                        SdkLog.error((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        SdkLog.error((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
                    }
                    break;
                case 3917395:

                    if (length == 3) {
                        SdkLog.warn((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        SdkLog.warn((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
                    }
                    break;
                case 3917396:

                    if (length == 3) {
                        SdkLog.verbose((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        SdkLog.verbose((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
                    }
                    break;
                case 3917397:

                    // The event is forwarded only when a monitor is registered and exactly one
                    // payload follows the code. Otherwise it is dropped without a log entry.
                    if (connectionMonitor != null) {
                        if (length == 2) {
                            connectionMonitor.onError((Throwable) objArr[1]);
                        }
                    }
                    break;
                case 3917398:

                    if (connectionMonitor != null) {
                        if (length == 2) {
                            connectionMonitor.onSuccess((String) objArr[1]);
                        }
                    }
                    break;
                case 8459021:

                    pauseAudio(i);
                    break;
                case 8459022:

                    // Needs at least 13 arguments, or it throws ArrayIndexOutOfBoundsException.
                    // Index 11 must be an Integer and the others Strings.
                    sendMetadataUpdate(i, (String) objArr[1], (String) objArr[2], (String) objArr[3], (String) objArr[4], (String) objArr[5], (String) objArr[6], (String) objArr[7], (String) objArr[8], (String) objArr[9], (String) objArr[10], (Integer) objArr[11], (String) objArr[12]);
                    break;
                case 8459023:

                    // Needs six arguments with a Boolean last. Only the fifth is XML-escaped
                    // before use.
                    startPairingThread(i, (String) objArr[1], (String) objArr[2], (String) objArr[3], DeviceInfoUtils.escapeXml((String) objArr[4]), (Boolean) objArr[5]);
                    break;
                default:
                    SdkLog.error("sdk", "PlayFiSingleton - a command was received which was not understood... command received = " + i2);
                    break;
            }
            return -1;
        } else {


            return -1;
        }
    }

    /**
     * Only the first individual device of the group is asked. An empty id list throws
     * IndexOutOfBoundsException. The result is 0 when the device has no known address, or when the
     * reply code is missing or not an integer.
     */
    int requestRemoteMcuUpdate(PlayFiDevice device, String updateArgument, String updateValue)
            throws PlayFiDevice.DeviceNotSupportedException {
        checkDeviceSupported(device);
        List<String> individualDeviceIds = device.getIndividualDeviceIds();
        int code = 0;
        String deviceId = individualDeviceIds.get(0);
        String deviceAddress = getDeviceAddress(deviceId);
        boolean sslEnabled = isSslEnabled();
        if (deviceAddress != null) {
            // The one-element array is an out-parameter that the native call fills.
            String[] codeResult = new String[1];
            boolean updateMcuRequestNegotiation = new SSLSocketJNI()
                    .updateMcuRequestNegotiation(deviceAddress, deviceId, updateArgument, updateValue, sslEnabled, 20, codeResult);
            String codeText = codeResult[0];
            SdkLog.debug("sdk",
                    "PlayFiSingleton - remoteMcuUpdateRequest code: " + codeText + ", success: " + updateMcuRequestNegotiation);
            try {
                // A null or non-numeric reply ends up in the catch, so the code stays 0.
                code = Integer.parseInt(codeText);
            } catch (Exception e) {
                SdkLog.warn("sdk", "PlayFiSingleton - remoteMcuUpdateRequest - Failed to parseInt, error is " + e);
            }
        }
        return code;
    }

    /**
     * Reuses the save negotiation with action 0, blank text fields and empty lists, so only the
     * index and numeric values reach the device. Returns -1 when the address is unknown or the
     * negotiation fails, and otherwise the device's result code.
     */
    int deleteHardwarePreset(String deviceId, int presetIndex, int presetValue1, int presetValue2, int presetValue3,
            int presetValue4, int presetValue5) {
        String deviceAddress = getDeviceAddress(deviceId);
        boolean sslEnabled = isSslEnabled();
        if (deviceAddress != null) {
            Integer[] resultCode = new Integer[1];
            String[] resultMessage = new String[1];
            boolean hardwarePresetSaveNegotiation = new SSLSocketJNI()
                    .hardwarePresetSaveNegotiation(deviceAddress, sslEnabled, 20, 0, presetIndex, "", "", "", "", "", "",
                    "", "", "", "", presetValue1, presetValue2, presetValue3, presetValue4, "", new String[0],
                    new String[0], presetValue5, resultCode, resultMessage);
            SdkLog.debug("sdk", "PlayFiSingleton - deleteHardwarePreset success: " + hardwarePresetSaveNegotiation);
            if (hardwarePresetSaveNegotiation) {
                // Unboxing throws NullPointerException if the call reports success without filling
                // the code.
                int intValue = resultCode[0];
                SdkLog.debug("sdk", "PlayFiSingleton - deleteHardwarePreset successCode: " + intValue + ", message: "
                        + resultMessage[0]);
                return intValue;
            }
        }
        return -1;
    }

    /**
     * Only texts 2–5 and 8–9 are XML-escaped. Texts 1, 6, 7, 10 and 11 and both lists are sent as
     * given. Returns -1 when the address is unknown or the negotiation fails.
     */
    int saveHardwarePreset(String deviceId, int action, int presetIndex, String presetText1, String presetText2,
            String presetText3, String presetText4, String presetText5, String presetText6, String presetText7,
            String presetText8, String presetText9, String presetText10, int presetValue1, int presetValue2,
            int presetValue3, int presetValue4, String presetText11, String[] presetList1, String[] presetList2,
            int presetValue5) {
        String deviceAddress = getDeviceAddress(deviceId);
        boolean sslEnabled = isSslEnabled();
        if (deviceAddress != null) {
            Integer[] resultCode = new Integer[1];
            String[] resultMessage = new String[1];
            boolean hardwarePresetSaveNegotiation = new SSLSocketJNI()
                    .hardwarePresetSaveNegotiation(deviceAddress, sslEnabled, 20, action, presetIndex, presetText1,
                    DeviceInfoUtils.escapeXml(presetText2), DeviceInfoUtils.escapeXml(presetText3),
                    DeviceInfoUtils.escapeXml(presetText4), DeviceInfoUtils.escapeXml(presetText5), presetText6,
                    presetText7, DeviceInfoUtils.escapeXml(presetText8), DeviceInfoUtils.escapeXml(presetText9),
                    presetText10, presetValue1, presetValue2, presetValue3, presetValue4, presetText11, presetList1,
                    presetList2, presetValue5, resultCode, resultMessage);
            SdkLog.debug("sdk", "PlayFiSingleton - saveHardwarePreset success: " + hardwarePresetSaveNegotiation);
            if (hardwarePresetSaveNegotiation) {
                int intValue = resultCode[0];
                SdkLog.debug("sdk", "PlayFiSingleton - saveHardwarePreset successCode: " + intValue + ", message: "
                        + resultMessage[0]);
                return intValue;
            }
        }
        return -1;
    }

    /**
     * Locks the sessions map because TreeMap is not synchronized. An unknown session yields 0, the
     * same as a real level of 0.
     */
    int getPreviousVolumeOfDevice(String sessionId, String deviceId) {
        synchronized (sessions) {
            PlayFiSession session = sessions.get(sessionId);
            return session != null ? session.getPreviousVolumeOfDevice(deviceId) : 0;
        }
    }

    /**
     * Only texts 3–7 and 9 are XML-escaped, and the target device id is both the address lookup
     * key and a payload field. Returns -1 when the address is unknown or the negotiation fails.
     */
    int remoteSlingPlayback(String playbackText1, String playbackText2, String playbackText3, String playbackText4,
            String playbackText5, String playbackText6, String playbackText7, int playbackValue1, int playbackValue2,
            int playbackValue3, int playbackValue4, String playbackText8, String playbackText9, String playbackText10,
            String targetDeviceId, String[] playbackList) {
        String deviceAddress = getDeviceAddress(targetDeviceId);
        boolean sslEnabled = isSslEnabled();
        if (deviceAddress != null) {
            Integer[] resultCode = new Integer[1];
            String[] resultMessage = new String[1];
            boolean slingPlaybackNegotiation = new SSLSocketJNI()
                    .slingPlaybackNegotiation(deviceAddress, sslEnabled, 20, playbackText1, playbackText2,
                    DeviceInfoUtils.escapeXml(playbackText3), DeviceInfoUtils.escapeXml(playbackText4),
                    DeviceInfoUtils.escapeXml(playbackText5), DeviceInfoUtils.escapeXml(playbackText6),
                    DeviceInfoUtils.escapeXml(playbackText7), playbackValue1, playbackValue2, playbackValue3,
                    playbackValue4, playbackText8, DeviceInfoUtils.escapeXml(playbackText9), playbackText10,
                    targetDeviceId, playbackList, resultCode, resultMessage);
            SdkLog.debug("sdk", "PlayFiSingleton - remoteSlingPlayback success: " + slingPlaybackNegotiation);
            if (slingPlaybackNegotiation) {
                int intValue = resultCode[0];
                SdkLog.debug("sdk", "PlayFiSingleton - remoteSlingPlayback successCode: " + intValue + ", message: "
                        + resultMessage[0]);
                return intValue;
            }
        }
        return -1;
    }
}
