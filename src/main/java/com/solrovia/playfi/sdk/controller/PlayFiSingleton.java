package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.core.util.Pair;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps per-zone state in parallel arrays of seven slots, indexed by zone index 0 to 6. Every zone
 * loop in this class uses the same bound of 7, so an index outside that range throws
 * ArrayIndexOutOfBoundsException.
 */
class PlayFiSingleton {

    private class ConfigEntry {
        private final GroupConfigCallback callback;
        private final Map<String, String> values;

        ConfigEntry(GroupConfigCallback callback, Map<String, String> values) {
            this.callback = callback;
            this.values = values;
        }
    }

    private class SettingsEntry {
        private final GroupSettingsCallback callback;
        private final Map<String, String> values;

        SettingsEntry(GroupSettingsCallback callback, Map<String, String> values) {
            this.callback = callback;
            this.values = values;
        }
    }

    private class VolumeCallbackEntry {
        private final PlayFiSessionVolumeChangeCallbackInterface callback;
        private final int sessionVolume;
        private final Map<String, Integer> deviceVolumes;

        VolumeCallbackEntry(PlayFiSessionVolumeChangeCallbackInterface callback, int sessionVolume,
                Map<String, Integer> deviceVolumes) {
            this.callback = callback;
            this.sessionVolume = sessionVolume;
            this.deviceVolumes = deviceVolumes;
        }
    }

    private static boolean enabled = true;
    private PlayFiSession currentSession;
    private AnnouncementBroadcaster announcementBroadcaster;
    private AnnouncementListenerThread announcementListener;
    private WifiManager wifiManager;
    private InetAddress localAddress;
    private int connectionState;
    private NetworkHelper networkHelper;
    private int activeZone;
    boolean active;
    private long lastActionTime;
    private boolean networkConnected;
    private boolean pairingInProgress;
    private boolean bluetoothEnabled;
    private String lastPdcUsed;
    private boolean qosEnabled;
    private boolean linkingInProgress;
    private Context context;
    private boolean videoCastActive;
    private String connectedServices;
    private BluetoothAdapter bluetoothAdapter;
    private boolean muteActive;
    private GoogleAnalyticsTracker analyticsTracker;
    private boolean serverReady;
    private DeviceRegistry deviceRegistry;
    private DeviceRegistry secondaryDeviceRegistry;
    private long lastHeartbeatTime;
    private WifiConnectionMonitor wifiConnectionMonitor;
    private boolean heartbeatPending;
    private String activeDeviceId;
    private PlayFiPlayerPublicSingletonInterface playerSingleton;
    private PlayFiUpdatePublicSingletonInterface updateSingleton;
    private int qosValue;
    private boolean discovering;
    private Boolean muteBoolValue;
    private boolean sessionPlayerMuted;
    private Boolean sessionMuteValue;
    private boolean sessionActive;
    private boolean broadcastFlag;
    private boolean initialized;
    private Boolean pendingMuteValue;
    private boolean ipAddressSet;
    private final String tag;
    private final String logPrefix;
    private final HashMap<String, SparseIntArray> sessionVolumes;
    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;
    private final List<PlayFiStateCallbackInterface> stateCallbacks;
    private final List<PlayFiStateListener> stateListeners;
    private final List<PlayFiServiceGroupCallbackInterface> serviceGroupCallbacks;
    private final List<PlayFiSessionCallbackInterface> sessionCallbacks;
    private final TreeMap<String, List<VolumeCallbackEntry>> volumeCallbacks;
    private final TreeMap<String, PlayFiSession> sessions;
    private final TreeMap<String, DeviceGroup> deviceGroupsById;
    private final List<PlayFiGroupsCallback> groupCallbacks;
    private final TreeMap<String, SettingsEntry> pendingSettings;
    private final TreeMap<String, ConfigEntry> pendingConfigs;
    final SparseArray<Runnable> pendingTasks;
    private final List<ZoneCallback> zoneCallbacks;
    private final Object stateLock;
    private final int announceTimeoutMillis;
    private final Object connectionLock;
    private final List<String> deviceIdList;
    private final List<String> failedDeviceIds;
    private final Object sessionLock;
    final Object callbackLock;
    final Map<String, Boolean> pendingFlags;
    private final SparseArray<List<String>> deviceIdsByZone;
    private final SparseArray<HashMap<String, String>> linkStatesByZone;
    private PlayFiActivityConstants.PlayFiZoneEnum zone;
    final Object zoneLock;
    private String zoneName;
    private InetAddress ipAddress;
    CommandSSLSenderReceiverThread[] zoneControllers;
    private ReconnectionThread[] reconnectThreads;
    private ConnectivityCheckerThread[] connectivityCheckerThreads;
    private int[] connectedZoneIds;
    private int[] zoneSessionIds;
    int[] zoneConnectionIds;
    private SdkConstants.ZoneState[] zoneStates;
    private String[] zoneDeviceIds;
    private List<Pair<Boolean, String>> zonesUsed;
    private String[] zoneDeviceNames;
    String[] zoneSpeakerIds;
    private long[] zoneLastSeenTimes;
    int[] zoneVolumes;
    private int[] averageVolumes;
    private boolean[] communicationLost;
    private boolean[] deviceReady;
    private boolean[] volumeChanged;
    private long[] lastKeepAliveTimes;
    private boolean[] sessionStarted;
    private boolean[] zoneAlive;
    private String[] zoneKeys;
    private PlayFiActivityConstants.PlayFiErrorEnum[] zoneErrors;
    private List<Map<String, Boolean>> auxInputStates;
    private Object[] zoneLocks;
    private PlayFiStateChangedEnum[] zonePlaybackStates;
    private String lastArtist;
    private int numberOfZones;
    private List<Object> pendingItems;
    private boolean reconnectEnabled;
    private int trafficClass;
    private PlayFiStateTracker stateTracker;
    private final List<PlayFiServiceGroup> serviceGroups;
    private int redistributionSourceZoneIndex;
    private int lastSourceZoneIndex;
    private int pendingSourceZoneIndex;
    private boolean sessionCreated;
    private Handler mainHandler;

    /**
     * The constructor fills every slot with a default so no per-zone lock, map or list is null
     * later. An id of -1 means none has been assigned yet.
     */
    private PlayFiSingleton() {
        tag = "sdk";
        logPrefix = "PlayFiSingleton - ";
        sessionVolumes = new HashMap<>();
        deviceIdToSessionMap = new HashMap<>();
        stateCallbacks = Collections.synchronizedList(new ArrayList<>());
        stateListeners = new ArrayList<>();
        serviceGroupCallbacks = new ArrayList<>();
        sessionCallbacks = new ArrayList<>();
        volumeCallbacks = new TreeMap<>();
        sessions = new TreeMap<>();
        deviceGroupsById = new TreeMap<>();
        groupCallbacks = new ArrayList<>();
        pendingSettings = new TreeMap<>();
        pendingConfigs = new TreeMap<>();
        pendingTasks = new SparseArray<>();
        zoneCallbacks = new ArrayList<>();
        stateLock = new Object();
        announceTimeoutMillis = 10000;
        connectionLock = new Object();
        deviceIdList = new ArrayList<>();
        failedDeviceIds = new ArrayList<>();
        sessionLock = new Object();
        callbackLock = new Object();
        pendingFlags = new HashMap<>();
        deviceIdsByZone = new SparseArray<>();
        linkStatesByZone = new SparseArray<>();
        zone = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_0;
        zoneLock = new Object();
        zoneName = "";
        try {
            ipAddress = InetAddress.getByName("0.0.0.0");
        } catch (UnknownHostException exception) {
            exception.printStackTrace();
        }
        zoneControllers = new CommandSSLSenderReceiverThread[7];
        reconnectThreads = new ReconnectionThread[7];
        connectivityCheckerThreads = new ConnectivityCheckerThread[7];
        connectedZoneIds = new int[7];
        zoneSessionIds = new int[7];
        zoneConnectionIds = new int[7];
        zoneStates = new SdkConstants.ZoneState[7];
        zoneDeviceIds = new String[7];
        zonesUsed = new ArrayList<>(7);
        zoneDeviceNames = new String[7];
        zoneSpeakerIds = new String[7];
        zoneLastSeenTimes = new long[7];
        zoneVolumes = new int[7];
        averageVolumes = new int[7];
        communicationLost = new boolean[7];
        deviceReady = new boolean[7];
        volumeChanged = new boolean[7];
        lastKeepAliveTimes = new long[7];
        sessionStarted = new boolean[7];
        zoneAlive = new boolean[7];
        zoneKeys = new String[7];
        zoneErrors = new PlayFiActivityConstants.PlayFiErrorEnum[7];
        auxInputStates = new ArrayList<>(7);
        zoneLocks = new Object[7];
        zonePlaybackStates = new PlayFiStateChangedEnum[7];
        for (int zoneIndex = 0; zoneIndex < 7; zoneIndex++) {
            zoneControllers[zoneIndex] = null;
            reconnectThreads[zoneIndex] = null;
            connectivityCheckerThreads[zoneIndex] = null;
            connectedZoneIds[zoneIndex] = -1;
            zoneSessionIds[zoneIndex] = -1;
            zoneConnectionIds[zoneIndex] = -1;
            zoneStates[zoneIndex] = SdkConstants.ZoneState.ZONE_NOT_PAIRED;
            zoneDeviceIds[zoneIndex] = null;
            // zonesUsed and auxInputStates are lists, so each entry is added at its index in loop
            // order to stay aligned with the arrays.
            zonesUsed.add(zoneIndex, Pair.create(Boolean.valueOf(false), null));
            zoneDeviceNames[zoneIndex] = null;
            zoneSpeakerIds[zoneIndex] = null;
            // Last-seen times start at construction time rather than 0, so elapsed time is
            // measured from startup, not from the epoch.
            zoneLastSeenTimes[zoneIndex] = System.currentTimeMillis();
            // Both the zone volume and the average volume start at 25.
            zoneVolumes[zoneIndex] = 25;
            averageVolumes[zoneIndex] = 25;
            communicationLost[zoneIndex] = false;
            deviceReady[zoneIndex] = false;
            volumeChanged[zoneIndex] = false;
            lastKeepAliveTimes[zoneIndex] = 0L;
            sessionStarted[zoneIndex] = false;
            zoneAlive[zoneIndex] = false;
            zoneKeys[zoneIndex] = null;
            zoneErrors[zoneIndex] = PlayFiActivityConstants.PlayFiErrorEnum.NO_ERROR;
            auxInputStates.add(zoneIndex, new HashMap<>());
            zoneLocks[zoneIndex] = new Object();
            zonePlaybackStates[zoneIndex] = null;
            deviceIdsByZone.put(zoneIndex, new ArrayList<>());
            linkStatesByZone.put(zoneIndex, new HashMap<>());
        }
        lastArtist = null;
        // Only zone 0 starts out searching; zones 1 to 6 keep ZONE_NOT_PAIRED from the loop.
        zoneStates[0] = SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE;
        numberOfZones = 0;
        pendingItems = new ArrayList<>();
        reconnectEnabled = true;
        trafficClass = 224;
        stateTracker = new PlayFiStateTracker();
        serviceGroups = Collections.synchronizedList(new ArrayList<>());
        redistributionSourceZoneIndex = -1;
        lastSourceZoneIndex = -1;
        pendingSourceZoneIndex = -1;
        sessionCreated = false;
        setSelectedZone(-1);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Throws instead of returning a flag. The message carries the device id and version so the
     * caller can report which device was refused.
     */
    private void checkCompatible(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
        if (!device.isCompatible()) {
            throw new PlayFiDevice.DeviceNotSupportedException("Device [" + device.getId() + "] Version ["
                    + device.getCapricaVersion()
                    + "] isn't compatible.Use PlayFiDevice.getCompatibility() to check compatibility before use.");
        }
    }

    /**
     * Returns the first group that contains the device, or null if none does. The list is locked
     * while iterating because a synchronizedList does not guard its iterator.
     */
    private PlayFiServiceGroup findServiceGroup(PlayFiDevice device) {
        synchronized (serviceGroups) {
            Iterator<PlayFiServiceGroup> iterator = serviceGroups.iterator();
            while (iterator.hasNext()) {
                PlayFiServiceGroup group = iterator.next();
                if (group.contains(device)) {
                    return group;
                }
            }
            return null;
        }
    }

    /**
     * Posts one notifier per registered callback. The callbacks run later on the main thread, so
     * the lock is held only while posting, never while a callback runs.
     */
    private void postSessionEvent(String sessionId) {
        synchronized (sessionCallbacks) {
            for (PlayFiSessionCallbackInterface callback : sessionCallbacks) {
                mainHandler.post(new SessionEventNotifier(this, callback, sessionId));
            }
        }
    }

    private boolean switchMultichannel(String deviceId) {
        return new SSLSocketJNI().multichannelSwitch(getDeviceIpAddress(deviceId), isMultichannelEnabled());
    }

    // Returns the pending flag and clears it.
    private synchronized boolean consumeHeartbeatPending() {
        // Synchronized, so the check and the clear happen as one step and two callers can never
        // both get true.
        if (heartbeatPending) {
            heartbeatPending = false;
            return true;
        }
        return false;
    }

    private synchronized long getLastHeartbeatTime() {
        return lastHeartbeatTime;
    }

    /**
     * True once more than 10000 ms have passed; exactly 10000 ms is not yet timed out. Before
     * updateLastActionTime has ever run, lastActionTime is 0, so this returns true.
     */
    private boolean isAnnounceTimedOut() {
        return System.currentTimeMillis() - lastActionTime > 10000L;
    }

    private boolean isFeature16Enabled() {
        return isFeatureEnabled(16);
    }

    private boolean isFeature8Enabled() {
        return isFeatureEnabled(8);
    }

    /**
     * Synchronized together with getLastHeartbeatTime, so the long value is never read
     * half-written.
     */
    final synchronized void updateLastHeartbeatTime() {
        lastHeartbeatTime = System.currentTimeMillis();
    }

    /**
     * A fallback that walks every interface. Each accepted non-loopback address overwrites
     * ipAddress, so the last match wins. Both IPv4 and IPv6 addresses pass the loopback filter.
     */
    private void setIpAddressOfThisDeviceTheOldWay() {
        if (context == null) {
            Logger2.warn("sdk", "PlayFiSingleton - setIpAddressOfThisDevice - mContext was NULL");
            return;
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // Tolerates a null enumeration from getNetworkInterfaces, which leaves the loop
            // without touching ipAddress.
            while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                        // The background data setting must also be on before an address is
                        // accepted.
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // Only accept the address while the active network is Wi-Fi
                        if (activeNetworkInfo != null && connectivityManager.getBackgroundDataSetting()
                                && activeNetworkInfo.getType() == 1) {
                            ipAddress = address;
                            Logger2.info("sdk",
                                    "PlayFiSingleton - setIpAddressOfThisDeviceTheOldWay() (because the normal was resulted in it being null... setting the IP address of this device; it's: "
                                    + address.getHostAddress());
                            Logger2.verbose("sdk", "PlayFiSingleton - setting BroadcastAddress after Setting IP Address");
                            // The broadcast address is recomputed only when a WifiManager is
                            // available.
                            if (getWifiManager() != null) {
                                setBroadcastAddress();
                            }
                        }
                    }
                }
            }
            // Set once the walk finishes, even if no address was accepted. It stays unchanged only
            // when enumeration throws.
            ipAddressSet = true;
        } catch (SocketException exception) {
            Logger2.error("sdk",
                    "PlayFiSingleton - Socket exception when trying to enumerate the network interfaces to determine the IP address",
                    exception);
        }
    }

    private void setPairingInProgress() {
        pairingInProgress = true;
    }

    private void setLinkingInProgress() {
        linkingInProgress = true;
    }

    /**
     * Synchronized, so at most one broadcaster is created. Returns false when one already exists.
     * Priority 3 is below Thread.NORM_PRIORITY (5).
     */
    private synchronized boolean startAnnouncementBroadcaster() {
        if (announcementBroadcaster == null) {
            announcementBroadcaster = new AnnouncementBroadcaster();
            Thread thread = new Thread(announcementBroadcaster, "AnnounceBroadcaster");
            thread.setPriority(3);
            thread.start();
            return true;
        }
        return false;
    }

    private synchronized boolean startAnnouncementListener() {
        if (announcementListener == null) {
            announcementListener = new AnnouncementListenerThread();
            Thread thread = new Thread(announcementListener, "AnnounceListener");
            thread.setPriority(3);
            thread.start();
            return true;
        }
        return false;
    }

    /**
     * The field is cleared right after terminate(), so a later start creates a new broadcaster
     * instead of reusing this one.
     */
    private synchronized void stopAnnouncementBroadcaster() {
        AnnouncementBroadcaster broadcaster = announcementBroadcaster;
        if (broadcaster != null) {
            broadcaster.terminate();
            Logger2.warn("temp", "1waiting for AnnouncementBroadcasterThread to finish terminating...");
            Logger2.warn("sdk", "PlayFiSingleton - 1waiting for AnnouncementBroadcasterThread to finish terminating...");
            announcementBroadcaster = null;
        }
    }

    private synchronized void stopAnnouncementListener() {
        // The selected zone is reset to -1 even when no listener is running.
        setSelectedZone(-1);
        AnnouncementListenerThread listener = announcementListener;
        if (listener != null) {
            listener.terminate();
            Logger2.warn("temp", "waiting for AnnouncementListenerThread to finish terminating...");
            Logger2.warn("sdk", "PlayFiSingleton - waiting for AnnouncementListenerThread to finish terminating...");
            announcementListener = null;
        }
    }

    private void updateLastActionTime() {
        lastActionTime = System.currentTimeMillis();
    }

    private boolean isPairingInProgress() {
        return pairingInProgress;
    }

    private boolean isLinkingInProgress() {
        return linkingInProgress;
    }

    // The first matching flag wins; windows video is checked before TV multiroom.
    private PlayFiSessionType getSessionType(boolean isSpotify, boolean isRedistribution, boolean isDirectStream,
            boolean isTvMultiroom, boolean isAlexaAvs, boolean isAlexa3pda, boolean isWindowsVideo,
            boolean isQplayDmr, boolean isDmr, boolean isAirplay2, boolean isGoogleCast) {
        // Spotify takes precedence over every other flag. With no flag set, the session is treated
        // as remote volume.
        if (isSpotify) {
            return PlayFiSessionType.PLAYFI_SPOTIFY_SESSION;
        }
        if (isRedistribution) {
            return PlayFiSessionType.PLAYFI_REDISTRIBUTION_SESSION;
        }
        if (isDirectStream) {
            return PlayFiSessionType.PLAYFI_DIRECT_STREAM_SESSION;
        }
        if (isWindowsVideo) {
            return PlayFiSessionType.PLAYFI_WINDOWS_VIDEO_SESSION;
        }
        if (isTvMultiroom) {
            return PlayFiSessionType.PLAYFI_TV_MULTIROOM_SESSION;
        }
        if (isAlexaAvs) {
            return PlayFiSessionType.PLAYFI_ALEXA_AVS_SESSION;
        }
        if (isAlexa3pda) {
            return PlayFiSessionType.PLAYFI_ALEXA_3PDA_SESSION;
        }
        if (isQplayDmr) {
            return PlayFiSessionType.PLAYFI_QPLAY_DMR_SESSION;
        }
        if (isDmr) {
            return PlayFiSessionType.PLAYFI_DMR_SESSION;
        }
        if (isAirplay2) {
            return PlayFiSessionType.PLAYFI_AIRPLAY2_SESSION;
        }
        if (isGoogleCast) {
            return PlayFiSessionType.PLAYFI_GOOGLE_CAST_SESSION;
        }
        return PlayFiSessionType.PLAYFI_REMOTE_VOLUME_SESSION;
    }

    /**
     * Adds at most one individual id per device, because the loop breaks after the first match. A
     * match needs pairedWith equal to primaryId ignoring case, pairedWith not the text "null", and
     * a known remote port.
     */
    private List<String> getPairedDeviceIds(List<PlayFiDevice> devices, DeviceRegistry registry, String primaryId) {
        List<String> pairedIds = new ArrayList<>();
        Iterator<PlayFiDevice> iterator = devices.iterator();
        while (iterator.hasNext()) {
            for (String individualId : iterator.next().getIndividualDeviceIds()) {
                NetworkedDevice device = registry.findDevice(individualId);
                if (device != null) {
                    String pairedWith = device.getPairedWith();
                    int remotePort = device.getRemotePort();
                    // Since the text "null" is rejected first, a primaryId of "null" never
                    // matches.
                    if (!pairedWith.equalsIgnoreCase("null") && pairedWith.equalsIgnoreCase(primaryId)
                            && isKnownRemotePort(remotePort)) {
                        pairedIds.add(device.getId());
                        break;
                    }
                }
            }
        }
        // Zone device ids come from the current registry, not from the registry argument. They are
        // appended only when not already present. For example, if a1 is paired with P and zone 0
        // holds z0, the result is [a1, z0]; if zone 0 held a1, it stays [a1].
        DeviceRegistry currentRegistry = getDeviceRegistry();
        if (currentRegistry != null) {
            for (int zoneIndex = 0; zoneIndex < 7; zoneIndex++) {
                String zoneDeviceId = currentRegistry.getDeviceIdForZone(zoneIndex);
                if (zoneDeviceId != null && !pairedIds.contains(zoneDeviceId)) {
                    pairedIds.add(zoneDeviceId);
                }
            }
        }
        return pairedIds;
    }

    private synchronized void sendConnectionlessControlMessageToRemoteControl(int messageType, int messageValue,
            String deviceId, int zoneNumber, String data) {
        Logger2.debug("sdk",
                "PlayFiSingleton - sendConnectionlessControlMessageToRemoteControlCommand Id [" + deviceId
                + "] zoneNumber : " + zoneNumber + " strData : " + data);
        // The device is resolved before its address is read. With no address, nothing is sent.
        getDeviceRegistry().resolveDevice(deviceId);
        String serverIpAddress = getDeviceRegistry().getIpAddress(deviceId);
        if (serverIpAddress == null) {
            Logger2.error("sdk", zoneNumber + "PlayFiSingleton - ipAddressOfTheServerToConnectTo == null?!");
            return;
        }
        System.currentTimeMillis();
        try {
            new SSLSocketJNI().sendConnectionlessControlMessageToRemoteControl(serverIpAddress, 21101, messageType,
                    messageValue, data);
        } catch (Exception ignored) {}
    }

    private synchronized void sendConnectToRemoteControlCommand(int command, String deviceId, int zoneNumber) {
        Logger2.debug("sdk",
                "PlayFiSingleton - sendconnectToRemoteControlCommand Id [" + deviceId + "] zoneNumber : " + zoneNumber
                + " - stopSearchingForDevices()");
        // Searching on this zone stops even when the zone has no controller and no connect command
        // is sent.
        stopSearchingForDevices(zoneNumber);
        CommandSSLSenderReceiverThread controller = zoneControllers[zoneNumber];
        if (controller != null) {
            controller.connectToRemoteControl(command, deviceId);
        }
    }

    /**
     * Does nothing when the zone has no controller. A null field is sent as an empty string, any
     * other field is encoded, and numericValue is sent as decimal text.
     */
    private synchronized void sendMetadataUpdateRequest(int zoneIndex, String metadata0, String metadata1,
            String metadata2, String metadata3, String metadata4, String metadata5, String metadata6,
            String metadata7, String metadata8, String metadata9, int numericValue, String extra) {
        if (zoneControllers[zoneIndex] != null) {
            String encoded0 = metadata0 != null ? MetadataEncoder.encode(metadata0) : "";
            String encoded1 = metadata1 != null ? MetadataEncoder.encode(metadata1) : "";
            String encoded2 = metadata2 != null ? MetadataEncoder.encode(metadata2) : "";
            String encoded3 = metadata3 != null ? MetadataEncoder.encode(metadata3) : "";
            String encoded4 = metadata4 != null ? MetadataEncoder.encode(metadata4) : "";
            String encoded5 = metadata5 != null ? MetadataEncoder.encode(metadata5) : "";
            String encoded6 = metadata6 != null ? MetadataEncoder.encode(metadata6) : "";
            String encoded7 = metadata7 != null ? MetadataEncoder.encode(metadata7) : "";
            String encoded8 = metadata8 != null ? MetadataEncoder.encode(metadata8) : "";
            String encoded9 = metadata9 != null ? MetadataEncoder.encode(metadata9) : "";
            String encodedExtra = extra != null ? MetadataEncoder.encode(extra) : "";
            zoneControllers[zoneIndex].sendCommand(ControlCommand.METADATA_UPDATE_REQUEST, 0, null, encoded0,
                    encoded1, encoded2, encoded3, encoded4, encoded5, encoded6, encoded7, encoded8, encoded9,
                    Integer.toString(numericValue), encodedExtra);
        }
    }

    private void startZoneRequest(int zoneIndex, String first, String second, String third, String fourth,
            boolean flag) {
        // Each request runs on its own new thread, so the caller is never blocked by it.
        new Thread(new ZoneRequestTask(this, zoneIndex, first, second, third, fourth, flag)).start();
    }

    private void postGroupConfigResult(DeviceGroup group, GroupConfigCallback callback, String result) {
        // Result callbacks always run on the main thread, never on the calling thread.
        mainHandler.post(new GroupConfigNotifier(this, callback, group, result));
    }

    private void postGroupSettingsResult(DeviceGroup group, GroupSettingsCallback callback, String result) {
        mainHandler.post(new GroupSettingsNotifier(this, callback, group, result));
    }

    private synchronized void sendPairWithThePrimarySpeakerCommand(String deviceId, int pairIndex, boolean pairFlag,
            PlayFiSourceEnum source, int zoneNumber) {
        Logger2.debug("sdk", "PlayFiSingleton - sendPairWithThePrimarySpeakerCommand Id [" + deviceId
                + "] - stopSearchingForDevices()");
        // The pending search is cancelled and searching on the zone stopped before pairing starts.
        // Pairing then runs on a new thread, so this method returns before pairing completes.
        cancelPendingSearch();
        stopSearchingForDevices(zoneNumber);
        new Thread(new PairWithPrimarySpeakerTask(this, zoneNumber, deviceId, pairIndex, pairFlag, source)).start();
    }

    private void postVolumeChange(String sessionId, PlayFiSessionVolumeChangeCallbackInterface callback,
            String deviceId) {
        mainHandler.post(new VolumeChangeNotifier(this, callback, sessionId, deviceId));
    }

    private void notifyGroupCallbacks(List<DeviceGroup> groups) {
        synchronized (groupCallbacks) {
            for (PlayFiGroupsCallback callback : groupCallbacks) {
                mainHandler.post(new GroupListNotifier(this, callback, groups));
            }
        }
    }

    private void postSessionListEvent(List<PlayFiSession> sessionList, String sessionId) {
        synchronized (sessionCallbacks) {
            for (PlayFiSessionCallbackInterface callback : sessionCallbacks) {
                mainHandler.post(new SessionListNotifier(this, callback, sessionList, sessionId));
            }
        }
    }

    // Sorts groups into added, updated, removed and unchanged relative to the previous map; empty results stay null.
    private void diffDeviceGroups(TreeMap<String, DeviceGroup> current, TreeMap<String, DeviceGroup> previous,
            AtomicReference<List<DeviceGroup>> added, AtomicReference<List<DeviceGroup>> updated,
            AtomicReference<List<DeviceGroup>> removed, AtomicReference<List<DeviceGroup>> unchanged) {
        List<DeviceGroup> unchangedGroups = null;
        List<DeviceGroup> removedGroups = null;
        // Removed groups are the keys of previous that are missing from current.
        for (Map.Entry<String, DeviceGroup> entry : previous.entrySet()) {
            if (!current.containsKey(entry.getKey())) {
                if (removedGroups == null) {
                    removedGroups = new ArrayList<>();
                }
                removedGroups.add(entry.getValue());
            }
        }
        List<DeviceGroup> updatedGroups = null;
        List<DeviceGroup> addedGroups = null;
        for (Map.Entry<String, DeviceGroup> entry : current.entrySet()) {
            String key = entry.getKey();
            DeviceGroup value = entry.getValue();
            DeviceGroup previousValue = previous.get(key);
            if (previousValue == null) {
                if (addedGroups == null) {
                    addedGroups = new ArrayList<>();
                }
                addedGroups.add(value);
                continue;
            }
            // equals decides between unchanged and updated. For example, previous {a, b} and
            // current {b', c} with b' not equal to b give added [c], updated [b'], removed [a],
            // and unchanged null.
            if (value.equals(previousValue)) {
                if (unchangedGroups == null) {
                    unchangedGroups = new ArrayList<>();
                }
                unchangedGroups.add(value);
                continue;
            }
            if (updatedGroups == null) {
                updatedGroups = new ArrayList<>();
            }
            updatedGroups.add(value);
        }
        // Lists with no entries are passed out as null, not as empty lists, so callers must check
        // for null.
        added.set(addedGroups);
        updated.set(updatedGroups);
        removed.set(removedGroups);
        unchanged.set(unchangedGroups);
    }

    // Letters, digits and a fixed set of punctuation are allowed; everything else is rejected.
    private boolean isDisallowedCharacter(char character) {
        // Returns true when the character is disallowed. Allowed are letters and digits (including
        // non-ASCII ones such as 'é'), plus ':' '?' '@' space ! " # ' ( ) + , - and '.'. For
        // example, '_' and '/' return true.
        if (!Character.isLetterOrDigit(character) && character != ':' && character != '?' && character != '@') {
            switch (character) {
                case ' ':
                case '!':
                case '"':
                case '#':
                case '\'':
                case '(':
                case ')':
                case '+':
                case ',':
                case '-':
                case '.':
                    break;
                default:
                    return true;
            }
        }
        return false;
    }
}
