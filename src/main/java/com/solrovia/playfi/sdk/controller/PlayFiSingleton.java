package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import androidx.core.util.Pair;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solrovia.playfi.sdk.controller.PlayFiServiceGroup.PlayFiServiceType;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.commons.lang.StringUtils;

/**
 * Keeps per-zone state in parallel arrays of seven slots, indexed by zone index 0 to 6. Every zone
 * loop in this class uses the same bound of 7, so an index outside that range throws
 * ArrayIndexOutOfBoundsException.
 */
class PlayFiSingleton {

    // holder
    private static class InstanceHolder {
        private static final PlayFiSingleton instance = new PlayFiSingleton();
    }

    /**
     * Expected channel addresses, keyed by channel name, that notifySettingsChanges compares
     * against a device's reported ones.
     */
    private class SettingsEntry {
        private final DeviceRecoveryListener device;
        private final Map<String, String> params;

        SettingsEntry(DeviceRecoveryListener pd, Map<String, String> pa) {
            device = pd;
            params = pa;
        }
    }

    /**
     * Expected channel names that notifyConfigChanges compares against a device's reported ones.
     */
    private class ConfigEntry {
        private final DeviceUpdateListener device;
        private final Map<String, String> attributes;

        ConfigEntry(DeviceUpdateListener pd, Map<String, String> ch) {
            device = pd;
            attributes = ch;
        }
    }

    /**
     * Global and per-device volumes recorded for a session. processVolumeCallbacks fires the
     * callback when the session no longer matches them.
     */
    private class VolumeCallbackEntry {
        private final PlayFiSessionVolumeChangeCallbackInterface callback;
        private final int volume;
        private final Map<String, Integer> volumeMap;

        VolumeCallbackEntry(PlayFiSessionVolumeChangeCallbackInterface cb, int vol, Map<String, Integer> volMap) {
            callback = cb;
            volume = vol;
            volumeMap = volMap;
        }
    }
    //endregion

    private static boolean enabled = true;
    private PlayFiSession currentSession;
    private AnnouncementBroadcaster announcementBroadcaster;
    private AnnouncementListenerThread announcementListener;
    private WifiManager wifiManager;
    private int connectionState;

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
    private DeviceNetwork networkInformation;
    private DeviceNetwork secondaryNetworkInformation;
    private long lastHeartbeatTime;
    private WifiConnectionMonitor wifiConnectionMonitor;
    private boolean heartbeatPending;
    private String activeDeviceId;
    private PlayFiPlayerPublicSingletonInterface playerInterface;
    private PlayFiUpdatePublicSingletonInterface updateSingleton;
    private int qosValue;
    private boolean discovering;
    private Boolean muteBoolValue;
    private boolean sessionPlayerMuted;
    private Boolean sessionMuteValue;
    private boolean sessionActive2;
    private boolean broadcastFlag;
    private boolean initialized;
    private Boolean pendingMuteValue;
    private boolean ipAddressSet;
    private final String tag;
    private final String logPrefix;
    private final HashMap<String, SparseIntArray> sessionVolumes;
    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;
    private final List<PlayFiStateCallbackInterface> stateCallbacks;
    private final List<PlayFiStateListener> listeners;
    private final List<PlayFiServiceGroupCallbackInterface> serviceGroupCallbacks;
    private final List<PlayFiSessionCallbackInterface> sessionCallbacks;
    private final TreeMap<String, List<VolumeCallbackEntry>> volumeCallbacks;
    private final TreeMap<String, PlayFiSession> sessions;
    private final TreeMap<String, PlayFiSetupDevice> deviceGroupsById;
    private final List<PlayFiGroupsCallback> deviceCallbacks;
    private final TreeMap<String, SettingsEntry> pendingCommands;
    private final TreeMap<String, ConfigEntry> zoneConfigs;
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
    private final SparseArray<HashMap<String, String>> linkStates;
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
    private SdkConstants.ZoneState[] zoneDevices;
    private String[] zoneDeviceIds;
    private String[] zoneNames;
    String[] speakerIds;
    private long[] lastSeenTimes;
    int[] zoneVolumes;
    private int[] averageVolumes;
    private boolean[] communicationLost;
    private boolean deviceReady;
    private boolean[] volumeChanged;
    private long[] lastKeepAliveTimes;
    private boolean[] sessionStarted;
    private boolean[] zoneAlive;
    private String[] zoneKeys;
    private PlayFiActivityConstants.PlayFiErrorEnum[] zoneErrors;
    private List<Map<String, Boolean>> auxInputStates;
    private Object[] zoneLocks;
    private PlayFiStateChangedEnum[] zoneStates;
    private String lastArtist;
    private int numberOfZones;
    private List<Object> pendingItems;
    private boolean reconnectEnabled;
    private int trafficClass;

    private final List<PlayFiServiceGroup> serviceGroups;
    private int redistributionSourceZoneIndex;
    private int lastSourceZoneIndex;
    private int pendingSourceZoneIndex;
    private boolean sessionCreated;
    private Handler mainHandler;
    private boolean announceSeen;
    private boolean mutingFlag;
    private String lastMcuResponse;
    private boolean broadcastSeen;
    private boolean connected;
    private Boolean cachedState;
    private Boolean cachedSetting;
    private List<Pair<Boolean, String>> pendingPairs;
    String[] deviceIdsByIndex;
    private int[] cachedSignalStrengths;
    private boolean[] sessionActive;
    private int activeZoneIndex;
    private int selectedZone;
    private int pendingZone;
    private int lastZone;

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

    private boolean rebootInProgress;
    private ErrorListener connectionMonitor;
    /**
     * Written with the requested level when there is no network info. Otherwise it is recomputed
     * from getSpeakerVolume after each set. It also supplies the starting volume for pairing.
     */
    int[] averageVolumeLevels;
    private PlayFiDeviceGroupManager deviceGroupManager;

    private final HashMap<String, SparseIntArray> intArraysByKey;
    private HashMap<String, SparseIntArray> savedIntArraysByKey;
    private int configValue;

    private String[] zoneStrings;
    private List<Pair<Boolean, String>> statusPairs;
    private String[] zoneExtraStrings;
    private boolean[] zoneFlags;

   boolean responsePending;
   private Boolean cachedBoolean;
   private String bluetoothAddress;
   private List<Pair<Boolean, String>> connectedDeviceTaken;
    private List<ZoneCallback> zoneStateListeners;
    private boolean adjustVolumeOnConnection;
    private boolean[] reconnecting;
    private boolean attemptingPair;
    private Boolean rearChannelEnabled, rearChannelDeleteResult;

    private static boolean firstPlayLog = true;

    /** Broadcast address of the current Wifi network. **/
    private InetAddress broadcastAddress;

    private boolean announcementsEnabled;

    private String regId;

    private boolean mdnsMode;

    /** While set, the network information is being updated. **/
    private boolean networkUpdateInProgress;

    private int maxSessions;

    private final List<String> linkedDeviceIdList;

    private int[] zoneIds;

    int[] previousZoneVolumes;

    int[] globalVolumeLevels;

    private int[] lastVolumeLevels;

    private List<Map<String, Boolean>> deviceFlagMaps;

    private String activeZoneId;

    private boolean sessionEnded;
    //region: Members!
    //Constants
    private static final String LOG_TAG = "sdk";

    private boolean mSearching;
    private boolean mSearchRestarted;
    private boolean mZonesReset;
    private boolean mBuilding;

    private String[] mMetadataDeviceIds;
    private int[] mCachedVolumes;

    private String[] currentDeviceIds;

    /** Indicates whether or not our WifiConnectionMonitor receiver is active. */
    private boolean wifiMonitorRegistered;

    private String activeInputChannel;
    private Boolean redistributionInputResult;
    private Boolean redistributionFlagResult;
    private String inputChannel;

    private int eventCount;
    private Boolean primaryFlag;
    private Boolean secondaryFlag;
    private boolean sendingInProgress;
    private Boolean cachedFlag;
    private List<PlayFiGroupsCallback> groupsCallbacks;
    private final Object flagLock;
    private final Object cachedFlagLock;
    private int[] previousAverageVolumeLevels;
    private int zoneCount;

    private final Object lock;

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
        listeners = new ArrayList<>();
        serviceGroupCallbacks = new ArrayList<>();
        sessionCallbacks = new ArrayList<>();
        volumeCallbacks = new TreeMap<>();
        sessions = new TreeMap<>();
        deviceGroupsById = new TreeMap<>();
        deviceCallbacks = new ArrayList<>();
        pendingCommands = new TreeMap<>();
        zoneConfigs = new TreeMap<>();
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
        linkStates = new SparseArray<>();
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
        zoneDevices = new SdkConstants.ZoneState[7];
        zoneDeviceIds = new String[7];
        connectedDeviceTaken = new ArrayList<>(7);
        zoneNames = new String[7];
        speakerIds = new String[7];
        lastSeenTimes = new long[7];
        zoneVolumes = new int[7];
        averageVolumes = new int[7];
        communicationLost = new boolean[7];
        zoneFlags = new boolean[7];
        volumeChanged = new boolean[7];
        lastKeepAliveTimes = new long[7];
        sessionStarted = new boolean[7];
        zoneAlive = new boolean[7];
        zoneKeys = new String[7];
        zoneErrors = new PlayFiActivityConstants.PlayFiErrorEnum[7];
        auxInputStates = new ArrayList<>(7);
        zoneLocks = new Object[7];
        zoneStates = new PlayFiStateChangedEnum[7];
        for (int zoneIndex = 0; zoneIndex < 7; zoneIndex++) {
            zoneControllers[zoneIndex] = null;
            reconnectThreads[zoneIndex] = null;
            connectivityCheckerThreads[zoneIndex] = null;
            connectedZoneIds[zoneIndex] = -1;
            zoneSessionIds[zoneIndex] = -1;
            zoneConnectionIds[zoneIndex] = -1;
            zoneDevices[zoneIndex] = SdkConstants.ZoneState.ZONE_NOT_PAIRED;
            zoneDeviceIds[zoneIndex] = null;
            // connectedDeviceTaken and auxInputStates are lists, so each entry is added at its index in loop
            // order to stay aligned with the arrays.
            connectedDeviceTaken.add(zoneIndex, Pair.create(Boolean.valueOf(false), null));
            zoneNames[zoneIndex] = null;
            speakerIds[zoneIndex] = null;
            // Last-seen times start at construction time rather than 0, so elapsed time is
            // measured from startup, not from the epoch.
            lastSeenTimes[zoneIndex] = System.currentTimeMillis();
            // Both the zone volume and the average volume start at 25.
            zoneVolumes[zoneIndex] = 25;
            averageVolumes[zoneIndex] = 25;
            communicationLost[zoneIndex] = false;
            zoneFlags[zoneIndex] = false;
            volumeChanged[zoneIndex] = false;
            lastKeepAliveTimes[zoneIndex] = 0L;
            sessionStarted[zoneIndex] = false;
            zoneAlive[zoneIndex] = false;
            zoneKeys[zoneIndex] = null;
            zoneErrors[zoneIndex] = PlayFiActivityConstants.PlayFiErrorEnum.NO_ERROR;
            auxInputStates.add(zoneIndex, new HashMap<>());
            zoneLocks[zoneIndex] = new Object();
            zoneStates[zoneIndex] = null;
            deviceIdsByZone.put(zoneIndex, new ArrayList<>());
            linkStates.put(zoneIndex, new HashMap<>());
        }
        lastArtist = null;
        // Only zone 0 starts out searching; zones 1 to 6 keep ZONE_NOT_PAIRED from the loop.
        zoneDevices[0] = SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE;
        numberOfZones = 0;
        pendingItems = new ArrayList<>();
        reconnectEnabled = true;
        trafficClass = 224;

        serviceGroups = Collections.synchronizedList(new ArrayList<>());
        redistributionSourceZoneIndex = -1;
        lastSourceZoneIndex = -1;
        pendingSourceZoneIndex = -1;
        sessionCreated = false;
        setSelectedZone(-1);
        mainHandler = new Handler(Looper.getMainLooper());
        // The state the other parts of the class keep per zone starts empty here too.
        deviceIdsByIndex = new String[7];
        currentDeviceIds = new String[7];
        mMetadataDeviceIds = new String[7];
        sessionActive = new boolean[7];
        reconnecting = new boolean[7];
        averageVolumeLevels = new int[7];
        previousAverageVolumeLevels = new int[7];
        mCachedVolumes = new int[7];
        java.util.Arrays.fill(averageVolumeLevels, 25);
        java.util.Arrays.fill(mCachedVolumes, 25);
        globalVolumeLevels = new int[7];
        previousZoneVolumes = new int[7];
        lastVolumeLevels = new int[7];
        zoneIds = new int[7];
        linkedDeviceIdList = new ArrayList<>();
        intArraysByKey = new HashMap<>();
        deviceGroupManager = new PlayFiDeviceGroupManager();
        lock = new Object();
        flagLock = new Object();
        cachedFlagLock = new Object();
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
                mainHandler.post(new SessionsNotFoundTask(this, callback, sessionId));
            }
        }
    }

    private boolean switchMultichannel(String deviceId) {
        return new SSLSocketJNI().multichannelSwitch(getIpAddressOfDevice(deviceId), isQosEnabled());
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
        return isFlagSet(16);
    }

    private boolean isFeature8Enabled() {
        return isFlagSet(8);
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
            PlayFiLogger.logWarning("sdk", "PlayFiSingleton - setIpAddressOfThisDevice - mContext was NULL");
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
                                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            ipAddress = address;
                            PlayFiLogger.logInfo("sdk",
                                    "PlayFiSingleton - setIpAddressOfThisDeviceTheOldWay() (because the normal was resulted in it being null... setting the IP address of this device; it's: "
                                    + address.getHostAddress());
                            PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - setting BroadcastAddress after Setting IP Address");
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
            PlayFiLogger.logError("sdk",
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
            PlayFiLogger.logWarning("temp", "1waiting for AnnouncementBroadcasterThread to finish terminating...");
            PlayFiLogger.logWarning("sdk", "PlayFiSingleton - 1waiting for AnnouncementBroadcasterThread to finish terminating...");
            announcementBroadcaster = null;
        }
    }

    private synchronized void stopAnnouncementListener() {
        // The selected zone is reset to -1 even when no listener is running.
        setSelectedZone(-1);
        AnnouncementListenerThread listener = announcementListener;
        if (listener != null) {
            listener.terminate();
            PlayFiLogger.logWarning("temp", "waiting for AnnouncementListenerThread to finish terminating...");
            PlayFiLogger.logWarning("sdk", "PlayFiSingleton - waiting for AnnouncementListenerThread to finish terminating...");
            announcementListener = null;
        }
    }

    void updateLastActionTime() {
        lastActionTime = System.currentTimeMillis();
    }

    boolean isPairingInProgress() {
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
    private List<String> getPairedDeviceIds(List<PlayFiDevice> devices, DeviceNetwork registry, String primaryId) {
        List<String> pairedIds = new ArrayList<>();
        Iterator<PlayFiDevice> iterator = devices.iterator();
        while (iterator.hasNext()) {
            for (String individualId : iterator.next().getIndividualDeviceIds()) {
                NetworkedDevice device = registry.getDeviceById(individualId);
                if (device != null) {
                    String pairedWith = device.getPairedWith();
                    int remotePort = device.getRemotePort();
                    // Since the text "null" is rejected first, a primaryId of "null" never
                    // matches.
                    if (!pairedWith.equalsIgnoreCase("null") && pairedWith.equalsIgnoreCase(primaryId)
                            && isZoneBound(remotePort)) {
                        pairedIds.add(device.getId());
                        break;
                    }
                }
            }
        }
        // Zone device ids come from the current registry, not from the registry argument. They are
        // appended only when not already present. For example, if a1 is paired with P and zone 0
        // holds z0, the result is [a1, z0]; if zone 0 held a1, it stays [a1].
        DeviceNetwork currentRegistry = getDeviceRegistry();
        if (currentRegistry != null) {
            for (int zoneIndex = 0; zoneIndex < 7; zoneIndex++) {
                String zoneDeviceId = currentRegistry.getDeviceIdAtIndex(zoneIndex);
                if (zoneDeviceId != null && !pairedIds.contains(zoneDeviceId)) {
                    pairedIds.add(zoneDeviceId);
                }
            }
        }
        return pairedIds;
    }

    private synchronized void sendConnectionlessControlMessageToRemoteControl(int messageType, int messageValue,
            String deviceId, int zoneNumber, String data) {
        PlayFiLogger.logDebug("sdk",
                "PlayFiSingleton - sendConnectionlessControlMessageToRemoteControlCommand Id [" + deviceId
                + "] zoneNumber : " + zoneNumber + " strData : " + data);
        // The device is resolved before its address is read. With no address, nothing is sent.
        getDeviceRegistry().getDeviceById(deviceId);
        String serverIpAddress = getDeviceRegistry().getIpAddressForId(deviceId);
        if (serverIpAddress == null) {
            PlayFiLogger.logError("sdk", zoneNumber + "PlayFiSingleton - ipAddressOfTheServerToConnectTo == null?!");
            return;
        }
        System.currentTimeMillis();
        try {
            new SSLSocketJNI().sendConnectionlessControlMessageToRemoteControl(serverIpAddress, 21101, messageType,
                    messageValue, data);
        } catch (Exception ignored) {}
    }

    private synchronized void sendConnectToRemoteControlCommand(int command, String deviceId, int zoneNumber) {
        PlayFiLogger.logDebug("sdk",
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
            String encoded0 = metadata0 != null ? DeviceInfoUtils.escapeXml(metadata0) : "";
            String encoded1 = metadata1 != null ? DeviceInfoUtils.escapeXml(metadata1) : "";
            String encoded2 = metadata2 != null ? DeviceInfoUtils.escapeXml(metadata2) : "";
            String encoded3 = metadata3 != null ? DeviceInfoUtils.escapeXml(metadata3) : "";
            String encoded4 = metadata4 != null ? DeviceInfoUtils.escapeXml(metadata4) : "";
            String encoded5 = metadata5 != null ? DeviceInfoUtils.escapeXml(metadata5) : "";
            String encoded6 = metadata6 != null ? DeviceInfoUtils.escapeXml(metadata6) : "";
            String encoded7 = metadata7 != null ? DeviceInfoUtils.escapeXml(metadata7) : "";
            String encoded8 = metadata8 != null ? DeviceInfoUtils.escapeXml(metadata8) : "";
            String encoded9 = metadata9 != null ? DeviceInfoUtils.escapeXml(metadata9) : "";
            String encodedExtra = extra != null ? DeviceInfoUtils.escapeXml(extra) : "";
            zoneControllers[zoneIndex].sendCommand(CommandType.METADATA_UPDATE_REQUEST, 0, null, encoded0,
                    encoded1, encoded2, encoded3, encoded4, encoded5, encoded6, encoded7, encoded8, encoded9,
                    Integer.toString(numericValue), encodedExtra);
        }
    }

    private void startZoneRequest(int zoneIndex, String first, String second, String third, String fourth,
            boolean flag) {
        // Each request runs on its own new thread, so the caller is never blocked by it.
        new Thread(new ZoneRequestTask(this, zoneIndex, first, second, third, fourth, flag)).start();
    }

    private void postGroupConfigResult(PlayFiSetupDevice group, DeviceUpdateListener callback, String result) {
        // Result callbacks always run on the main thread, never on the calling thread.
        mainHandler.post(new GroupConfigNotifier(this, callback, group, result));
    }

    private void postGroupSettingsResult(PlayFiSetupDevice group, DeviceRecoveryListener callback, String result) {
        mainHandler.post(new ZoneActionTask(this, callback, group, result));
    }

    private synchronized void sendPairWithThePrimarySpeakerCommand(String deviceId, int pairIndex, boolean pairFlag,
            PlayFiSourceEnum source, int zoneNumber) {
        PlayFiLogger.logDebug("sdk", "PlayFiSingleton - sendPairWithThePrimarySpeakerCommand Id [" + deviceId
                + "] - stopSearchingForDevices()");
        // The pending search is cancelled and searching on the zone stopped before pairing starts.
        // Pairing then runs on a new thread, so this method returns before pairing completes.
        cancelPendingSearch();
        stopSearchingForDevices(zoneNumber);
        new Thread(new PairWithPrimarySpeakerTask(this, zoneNumber, deviceId, pairIndex, pairFlag, source)).start();
    }

    private void postVolumeChange(String sessionId, PlayFiSessionVolumeChangeCallbackInterface callback,
            String deviceId) {
        mainHandler.post(new SessionVolumeChangedTask(this, callback, sessionId, deviceId));
    }

    private void notifyGroupCallbacks(List<PlayFiSetupDevice> groups) {
        synchronized (deviceCallbacks) {
            for (PlayFiGroupsCallback callback : deviceCallbacks) {
                mainHandler.post(new StateChangeTaskD(this, callback, groups));
            }
        }
    }

    private void postSessionListEvent(List<PlayFiSession> sessionList, String sessionId) {
        synchronized (sessionCallbacks) {
            for (PlayFiSessionCallbackInterface callback : sessionCallbacks) {
                mainHandler.post(new SessionsCreatedRunnable(this, callback, sessionList, sessionId));
            }
        }
    }

    // Sorts groups into added, updated, removed and unchanged relative to the previous map; empty results stay null.
    private void diffDeviceGroups(TreeMap<String, PlayFiSetupDevice> current, TreeMap<String, PlayFiSetupDevice> previous,
            AtomicReference<List<PlayFiSetupDevice>> added, AtomicReference<List<PlayFiSetupDevice>> updated,
            AtomicReference<List<PlayFiSetupDevice>> removed, AtomicReference<List<PlayFiSetupDevice>> unchanged) {
        List<PlayFiSetupDevice> unchangedGroups = null;
        List<PlayFiSetupDevice> removedGroups = null;
        // Removed groups are the keys of previous that are missing from current.
        for (Map.Entry<String, PlayFiSetupDevice> entry : previous.entrySet()) {
            if (!current.containsKey(entry.getKey())) {
                if (removedGroups == null) {
                    removedGroups = new ArrayList<>();
                }
                removedGroups.add(entry.getValue());
            }
        }
        List<PlayFiSetupDevice> updatedGroups = null;
        List<PlayFiSetupDevice> addedGroups = null;
        for (Map.Entry<String, PlayFiSetupDevice> entry : current.entrySet()) {
            String key = entry.getKey();
            PlayFiSetupDevice value = entry.getValue();
            PlayFiSetupDevice previousValue = previous.get(key);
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

    private boolean isLinkedSpeakerOrReceiver(PlayFiDevice device, DeviceNetwork networkInfo) {

        List<String> ids = device.getIndividualDeviceIds();
        String id;
        if (ids.size() > 0) {
            Iterator<String> iterator = ids.iterator();
            // Returns true at the first id that is on auxiliary input and either both the device
            // and that id are SPEAKER, or the device is a RECEIVER. With no ids, the result is
            // false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                id = iterator.next();
            } while (!this.isAuxInputForDevice(id, networkInfo)
                    || (device.getDeviceType() != PlayFiActivityConstants.DeviceType.SPEAKER
                    || device.getDeviceType(id) != PlayFiActivityConstants.DeviceType.SPEAKER)
                    && device.getDeviceType() != PlayFiActivityConstants.DeviceType.RECEIVER);
            return true;
        }
        return false;
    }

    private boolean sendTransportControl(String ipAddress, TransportControlCommand commandPlay) {

        // The command value must be a decimal integer, or parseInt throws NumberFormatException.
        int play = Integer.parseInt(commandPlay.getValue());
        boolean result = new SSLSocketJNI().transportControlRequestNegotiation(ipAddress, play, isQosEnabled(), 30);

        PlayFiLogger.logDebug("sdk", "transportControlRequestNegotiation Command [" + commandPlay + "] Result [" + result + "]");
        return result;
    }

    private boolean isAuxInputForDevice(String deviceId, DeviceNetwork networkInfo)
    {
        // Without network information, no device counts as being on auxiliary input.
        if (networkInfo == null) {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - getIsInputAuxInForDevice() failed since there is no network information!");
            return false;
        }

        return networkInfo.isConnectedOverAuxiliary(deviceId);
    }

    private boolean addMultiChannel(String deviceId, String pairName, PlayFiActivityConstants.MultiChannelEnum channel) {

        String ip = getIpAddressOfDevice(deviceId);

        return new SSLSocketJNI().multichannelAdd(ip, isQosEnabled(), pairName, getChannelSuffix(channel));
    }

    private boolean renameMultiChannel(String deviceId, String newName, String oldName) {

        String ip = getIpAddressOfDevice(deviceId);

        return new SSLSocketJNI().multichannelRename(ip, isQosEnabled(), newName, oldName);
    }

    /**
     * Reads a CSV asset with a header row. Each later row holds a key in column 0 and the mapped
     * values for volumes 0 to 100 in columns 1 to 101. The forward table goes to sessionVolumes
     * and the inverse table to deviceIdToSessionMap, both keyed by column 0. A later row with the
     * same key replaces the earlier one.
     */
    private void loadVolumeNormalizationTable(Context context) {
        try {
            InputStream raw = context.getAssets().open("VolumeNormalizationTable.csv");
            BufferedReader br = new BufferedReader(new InputStreamReader(raw, "UTF-8"));
            // skip the header line
            br.readLine();

            for (String line = br.readLine(); line != null; line = br.readLine()) {
                String[] vals = line.split(",");
                String device = vals[0];

                SparseIntArray map = new SparseIntArray();
                SparseIntArray reverse = new SparseIntArray();
                int i = 0;
                int prev = 0;
                // A row with fewer than 102 columns throws ArrayIndexOutOfBoundsException, and a
                // non-numeric cell throws NumberFormatException. Neither is caught here.
                for (int j = 0; j <= 100; j++) {

                    String nextStr = vals[j + 1];
                    int newNo = Integer.parseInt(nextStr);
                    map.append(j, newNo);

                    // Inverse values that fall between two mapped points resolve to the lower
                    // input volume, which is j - 1 (or 0 when j is 0).
                    int newPrev = j;
                    if (j > 0)
                        newPrev--;

                    // Fills the gap below newNo. Example: a row starting 0,2,5 gives reverse 0→0,
                    // 1→0, 2→1, 3→1, 4→1, 5→2.
                    while (i < newNo) {
                        reverse.append(i, newPrev);
                        prev = newPrev;
                        i++;
                    }

                    // When two input volumes map to the same value, the inverse keeps the first
                    // (lowest) j.
                    if (reverse.indexOfKey(newNo) < 0) {
                        reverse.append(newNo, j);
                        prev = j;
                    }

                    // Resumes filling right after the value just mapped, even if it is lower than
                    // an earlier one.
                    i = newNo + 1;
                }

                // Values above the last mapped point resolve to the last input volume recorded.
                if (i <= 100) {
                    while (i <= 100) {
                        reverse.append(i, prev);
                        i++;
                    }
                }

                sessionVolumes.put(device, map);
                deviceIdToSessionMap.put(device, reverse);
            }
            br.close();
            raw.close();
        } catch (FileNotFoundException ex) {
            // Without the asset both tables stay empty and startup continues.
            PlayFiLogger.logDebug("sdk", "Volume Normalization data unavailable");
        } catch (IOException ex) {
            PlayFiLogger.logError("sdk", "IOException in initializeVolumeNormalizationData [" + ex.getMessage() + "]");
            // Any other read failure aborts with an unchecked exception.
            throw new RuntimeException("Unable to read volume normalization data");
        }
    }

    private synchronized void sendPairWithPrimarySpeakerLastUserWins(String deviceId, int volume, boolean muteAll, PlayFiSourceEnum source, int zone)
    {
        String deviceIp = getNetworkInfo().getIpAddressForId(deviceId);

        PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - sendPairWithThePrimarySpeakerCommandUsingLastUserWins Id [" + deviceId + "] IP [" + deviceIp + "] - stopSearchingForDevices()");

        // With no known address, nothing is stopped or started and the call only logs.
        if (deviceIp != null) {

            // Discovery stops and the zone session starts before the pairing thread, so the zone's
            // controller is in place before the task runs.
            stopSearchingForDevices();

            startZoneSession(zone);

            new Thread(new PairWithPrimarySpeakerTask(this, deviceIp, zone, deviceId, volume, muteAll, source)).start();

        } else {
            PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - sendPairWithThePrimarySpeakerCommandUsingLastUserWins ipAddress is null");
        }
    }

    private void notifyDevicesFound(final List<PlayFiSetupDevice> deviceList) {
        // The list lock is held only while posting. The callbacks run later on the handler's
        // thread, outside this lock, and all share the same list instance.
        synchronized (this.deviceCallbacks) {
            Iterator<PlayFiGroupsCallback> iterator = this.deviceCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiGroupsCallback callback = iterator.next();
                this.mainHandler.post(new StateChangeTaskA(this, callback, deviceList));
            }
        }
    }

    private void notifySessionsDestroyed(final List<PlayFiSession> sessionList, String subject) {
        // Same posting pattern as notifyDevicesFound.
        synchronized (this.sessionCallbacks) {
            Iterator<PlayFiSessionCallbackInterface> iterator = this.sessionCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiSessionCallbackInterface callback = iterator.next();
                this.mainHandler.post(new SessionsDestroyedTask(this, callback, sessionList, subject));
            }
        }
    }

    /**
     * Classifies sessions by key: old-only keys are removed, new-only keys are added, keys in both
     * compare with equals() as unchanged or drifted. Each list follows the TreeMap key order.
     */
    private void diffSessionMaps(TreeMap<String, PlayFiSession> newList, TreeMap<String, PlayFiSession> oldList, AtomicReference<List<PlayFiSession>> added, AtomicReference<List<PlayFiSession>> drifted, AtomicReference<List<PlayFiSession>> removed, AtomicReference<List<PlayFiSession>> unchanged) {
        List<PlayFiSession> unchangedList = null;
        List<PlayFiSession> removedList = null;

        for (Map.Entry<String, PlayFiSession> entry : oldList.entrySet()) {
            if (!newList.containsKey(entry.getKey())) {
                if (removedList == null) {
                    removedList = new ArrayList<>();
                }

                removedList.add(entry.getValue());
            }
        }

        List<PlayFiSession> driftedList = null;
        List<PlayFiSession> addedList = null;

        for (Map.Entry<String, PlayFiSession> entry : newList.entrySet()) {
            String key = entry.getKey();
            PlayFiSession session = entry.getValue();
            PlayFiSession oldSession = oldList.get(key);
            if (oldSession == null) {
                if (addedList == null) {
                    addedList = new ArrayList<>();
                }

                addedList.add(session);
                continue;
            }
            if (session.equals(oldSession)) {
                if (unchangedList == null) {
                    unchangedList = new ArrayList<>();
                }

                unchangedList.add(session);
                continue;
            }
            if (driftedList == null) {
                driftedList = new ArrayList<>();
            }

            driftedList.add(session);
        }

        // A category with no entries is set to null, not to an empty list, so callers must check
        // for null.
        added.set(addedList);
        drifted.set(driftedList);
        removed.set(removedList);
        unchanged.set(unchangedList);
    }

    private boolean isLinkedReceiver(PlayFiDevice device, DeviceNetwork networkInfo) {

        if (device.getDeviceType() == PlayFiActivityConstants.DeviceType.RECEIVER && this.isLinkedSpeakerOrReceiver(device, networkInfo)) {
            return true;
        }

        return false;
    }

    private boolean removeMultiChannel(String deviceId, String pairName, PlayFiActivityConstants.MultiChannelEnum channel) {

        String ip = getIpAddressOfDevice(deviceId);

        return new SSLSocketJNI().multichannelRemove(ip, isQosEnabled(), pairName, getChannelSuffix(channel));
    }

    private synchronized void startDeviceCommandThread(String command, int screenIndex, int zoneNumber)
    {
        new Thread(new DeviceCommandTask(this, zoneNumber, command, screenIndex)).start();
    }

    private void notifyDevicesLost(final List<PlayFiSetupDevice> deviceList) {
        synchronized (this.deviceCallbacks) {
            Iterator<PlayFiGroupsCallback> iterator = this.deviceCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiGroupsCallback callback = iterator.next();
                this.mainHandler.post(new StateChangeTaskB(this, callback, deviceList));
            }
        }
    }

    private void notifySessionsUnchanged(final List<PlayFiSession> sessionList, String subject) {
        synchronized (this.sessionCallbacks) {
            Iterator<PlayFiSessionCallbackInterface> iterator = this.sessionCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiSessionCallbackInterface callback = iterator.next();
                this.mainHandler.post(new SessionsUnchangedTask(this, callback, sessionList, subject));
            }
        }
    }

    private void notifyDevicesUpdated(final List<PlayFiSetupDevice> deviceList) {
        synchronized (this.deviceCallbacks) {
            Iterator<PlayFiGroupsCallback> iterator = this.deviceCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiGroupsCallback callback = iterator.next();
                this.mainHandler.post(new StateChangeTaskC(this, callback, deviceList));
            }
        }
    }

    private void notifySessionsUpdated(final List<PlayFiSession> sessionList, String subject) {
        synchronized (this.sessionCallbacks) {
            Iterator<PlayFiSessionCallbackInterface> iterator = this.sessionCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiSessionCallbackInterface callback = iterator.next();
                this.mainHandler.post(new SessionsUpdateTask(this, callback, sessionList, subject));
            }
        }
    }

    // Picks the device with module version 3 or later whose signal strength beats the current choice
    private PlayFiDevice findBestCapableDevice(List<PlayFiDevice> devices) {

        PlayFiDevice playFiDevice = null;

        for (PlayFiDevice device : devices) {
            // Only the first id with a numeric module version of 3 or more speaks for each device.
            // Ids with a non-numeric version are skipped.
            for (String id : device.getIndividualDeviceIds()) {
                try {
                    if (Integer.parseInt(device.getModuleVersion(id)) < 3) {
                        continue;
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
                // The comparison is strict, so on a tie the earlier device in the list wins. The
                // result is null when no device qualifies or the list is empty.
                if (playFiDevice == null || getSignalStrengthOfDevice(id) > getAverageCapability(playFiDevice)) {
                    playFiDevice = device;
                }
                break;
            }
        }

        return playFiDevice;
    }

    /**
     * For each device with a pending SettingsEntry, compares the expected address per channel,
     * ignoring case. The callback fires once per device, on the first mismatch. A null address
     * from the device counts as a mismatch. The entry is left in place.
     */
    private void notifySettingsChanges(List<PlayFiSetupDevice> setupDevices, String key)
    {
        for (PlayFiSetupDevice setupDevice : setupDevices) {

            String deviceId = setupDevice.getId();
            SettingsEntry settingsEntry = this.pendingCommands.get(deviceId);

            if (settingsEntry != null) {
                for (Map.Entry<String, String> entry : settingsEntry.params.entrySet())
                {
                    String channel = entry.getKey();

                    if (!entry.getValue().equalsIgnoreCase(setupDevice.getChannelIpAddress(channel)))
                    {
                        postDeviceCallback(setupDevice, settingsEntry.device, key);
                        break;
                    }
                }
            }
        }
    }

    private List<PlayFiDevice> getDefaultSortedDevices(int zoneId, boolean ascending) {
        return getSortedDevices(zoneId, DeviceListSortingOptionsEnum.DEFAULT, ascending);
    }

    /**
     * Same rule as notifySettingsChanges, but it compares channel names against the pending
     * ConfigEntry.
     */
    private void notifyConfigChanges(List<PlayFiSetupDevice> setupDevices, String key) {

        for (PlayFiSetupDevice setupDevice : setupDevices) {

            String deviceId = setupDevice.getId();
            ConfigEntry configEntry = this.zoneConfigs.get(deviceId);

            if (configEntry != null) {
                for (Map.Entry<String, String> entry : configEntry.attributes.entrySet())
                {
                    String channel = entry.getKey();

                    if (!entry.getValue().equalsIgnoreCase(setupDevice.getChannelName(channel)))
                    {
                        postServiceCallback(setupDevice, configEntry.device, key);
                        break;
                    }
                }
            }
        }
    }

    private void clearAuxInputState(int zoneNumber, boolean isClearFlag) {
        // The aux map and the device ids are cleared under separate locks, auxInputStates and then
        // zoneLock, and never both at once.
        synchronized (this.auxInputStates) {
            Map<String, Boolean> status = this.auxInputStates.get(zoneNumber);
            status.clear();
        }

        if (isClearFlag) {
            clearZoneDeviceIds(zoneNumber);
        }
    }

    /**
     * An entry fires when the session's global volume or any recorded per-device volume differs
     * from what the entry holds. Entries are not removed here, so they fire again on each later
     * mismatch.
     */
    private void processVolumeCallbacks(List<PlayFiSession> updatedSessions, String deviceId)
    {

        for (PlayFiSession session : updatedSessions) {

            String sessionId = session.getSessionId();
            List<VolumeCallbackEntry> entries = this.volumeCallbacks.get(sessionId);
            if (entries == null) {
                continue;
            }

            for (VolumeCallbackEntry entry : entries) {

                // Skip callbacks whose recorded volumes still match the session
                if (session.getGlobalVolumeLevel() == entry.volume) {
                    boolean changed = false;
                    for (Map.Entry<String, Integer> volumeEntry : entry.volumeMap.entrySet())
                    {
                        if (volumeEntry.getValue().intValue() != session.getVolumeOfDevice(volumeEntry.getKey())) {
                            changed = true;
                            break;
                        }
                    }
                    if (!changed) {
                        continue;
                    }
                }
                DeviceNetwork info = getNetworkInfo();

                for (PlayFiDevice device : session.getDevices()) {

                    for (String id : device.getIndividualDeviceIds()) {

                        NetworkedDevice networkedDevice = info.getDeviceById(id);

                        if (networkedDevice != null) {

                            // Each device's current level is saved as its pre-mute level before
                            // the callback is posted. Ids without a networked device are skipped.
                            networkedDevice.setPreviousVolumeLevelBeforeMuted(networkedDevice.getVolumeLevel());
                        }
                    }
                }

                postVolumeChange(sessionId, entry.callback, deviceId);
            }
        }
    }

    void setStatusFlag(final int flag, boolean set) {
        // connectionState is a bit mask. Example: state 0b0001 with set(0b0100, true) gives
        // 0b0101, and then set(0b0001, false) gives 0b0100.
        connectionState = (set ? (connectionState | flag) : (connectionState & ~flag));
    }

    void clearZoneDeviceIds(int zoneNumber) {
        synchronized (this.zoneLock) {
            // The cleared slot holds an empty string, not null.
            this.deviceIdsByIndex[zoneNumber] = "";
            List<String> idList = this.deviceIdsByZone.get(zoneNumber);
            idList.clear();
        }
    }

    final List<PlayFiDevice> getDevicesInZone(int zoneId) {
        return getDefaultSortedDevices(zoneId, true);
    }

    private int countLinkedDevicesInZone(int zoneNumber) {
        int count = 0;

        // Counts only values exactly equal to "link", which is case-sensitive. The zone must have
        // a map in linkStates.
        for (Map.Entry<String, String> entry : this.linkStates.get(zoneNumber).entrySet()) {
            if (entry.getValue().contentEquals("link")) {
                ++count;
            }
        }

        return count;
    }

    private boolean isFlagSet(final int flag) {
        // Every bit of flag must be set. With state 0b0101, flag 0b0100 gives true and flag 0b0110
        // gives false. A flag of 0 is always true.
        return (this.connectionState & flag) == flag;
    }

    /**
     * A zone is bound if any of the 7 slots names it in averageVolumes or connectedZoneIds, where
     * -1 marks an empty slot. Both arrays need at least 7 entries.
     */
    private boolean isZoneBound(int zoneNumber) {
        boolean bound = false;

        for (int i = 0; i < 7; ++i) {
            int destination = averageVolumes[i];
            int source;

            // connectedZoneIds is read under the pendingTasks lock, while averageVolumes is read
            // without a lock.
            synchronized (pendingTasks) {
                source = connectedZoneIds[i];
            }
            if ((destination != -1 && zoneNumber == destination) || (source != -1 && zoneNumber == source)) {
                bound = true;
                break;
            }
        }
        return bound;
    }

    /**
     * Keeps at most one timeout per zone. A new call cancels the earlier task and restarts the
     * 3000 ms wait.
     */
    void scheduleDelayedTask(final int zoneNumber) {
        final Runnable existing = this.pendingTasks.get(zoneNumber);
        if (existing != null) {
            this.mainHandler.removeCallbacks(existing);
        }

        final ZoneResponseTimeoutTask task = new ZoneResponseTimeoutTask(this, zoneNumber);
        this.pendingTasks.put(zoneNumber, task);
        this.mainHandler.postDelayed(task, 3000L);
    }

    private synchronized void startMonitorThread(int zoneNumber) {
        Thread localThread = new Thread(new ZoneMonitorTask(this, zoneNumber));
        localThread.start();
    }

    synchronized void startZoneSession(int zoneNumber)
    {

        PlayFiPlayerPublicSingletonInterface callback;

        // Redistribution, rear-channel and remote-control zones get no player callback.
        if ((zoneNumber != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)) && (zoneNumber != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE)) && (zoneNumber != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE)))
        {
            callback = playerInterface;
        }
        else
        {
            callback = null;
        }
        zoneControllers[zoneNumber] = new CommandSSLSenderReceiverThread(callback, zoneNumber);

        Thread thread = new Thread(zoneControllers[zoneNumber]);
        // Priority 7 is above Thread.NORM_PRIORITY (5).
        thread.setPriority(7);
        thread.start();

        // A connected ordinary zone starts the zone checker. Otherwise every zone except remote
        // control starts the connectivity checker, so the remote-control zone gets neither.
        if ((this.connected) && (zoneNumber != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)) && (zoneNumber != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE)) && (zoneNumber != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE)))
        {

            PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to start ReconnectionThread. Zone: " + zoneNumber);
            startReconnectionThread(zoneNumber);
        }
        else if (zoneNumber != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE))
        {

            PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to start ConnectivityCheckerThread. Zone: " + zoneNumber);
            startConnectivityChecker(zoneNumber);
        }
    }

    /**
     * Gets the Singleton instance of {@link PlayFiSingleton}
     * @return the singleton instance
     */
    static PlayFiSingleton getInstance() {
        // The holder class is initialized on the first call, so the instance is created lazily,
        // and the JVM's class initialization makes that creation thread-safe.
        return PlayFiSingleton.InstanceHolder.instance;
    }

    /**
     * Counts the zones in use, leaving out the given zone
     * @param zoneNumber the zone to leave out, or -1 to count all zones
     * @return the number of zones in use
     */
    int countZonesInUseExcept(int zoneNumber) {
        int count = 0;

        for (int index = 0; index < 7; ++index) {
            // -1 never equals an index from 0 to 6, so it counts all zones. Example: with zones 1
            // and 3 in use, passing 3 gives 1 and passing -1 gives 2.
            if ((zoneNumber == -1 || zoneNumber != index) && this.isZoneInUse(index)) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Get a system wide unique ID
     *
     * @return a system wide unique id
     */
    String getUniqueId() {
        // Returns null when there is no WifiManager. Otherwise the id is computed once and cached
        // in activeDeviceId.
        if (getWifiManager() != null) {

            if (activeDeviceId == null) {

                // Above API 28 a GUID kept in the default shared preferences is used, made of a
                // random UUID, a dash and the current time in ms.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {

                    String uniqueID = null;
                    if (this.context != null) {
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                        uniqueID = sharedPrefs.getString("com.solrovia.playfi.application_guid", null);

                        if (sharedPrefs.getString("com.solrovia.playfi.application_guid", null) == null) {
                            uniqueID = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
                            PlayFiLogger.logDebug("MacAddress", "Generate New GUID : uniqueID - " + uniqueID);
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putString("com.solrovia.playfi.application_guid", uniqueID);
                            // apply() writes asynchronously. The value is already cached in memory
                            // for this process.
                            editor.apply();
                        }
                    }

                    // With a null context the id stays null, so the next call tries again.
                    activeDeviceId = uniqueID;
                    PlayFiLogger.logDebug("MacAddress", "GUID : uniqueID - " + uniqueID);
                } else {

                    "N".equals(android.os.Build.VERSION.CODENAME);
                    // On API 28 and below the order is the telephony id, then Build.SERIAL, then
                    // Settings.Secure.ANDROID_ID. Each one is used only if the previous one gave
                    // nothing.
                    TelephonyManager manager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (manager != null) {
                        // getDeviceId() needs the phone-state permission and throws
                        // SecurityException without it.
                        String id = manager.getDeviceId();
                        PlayFiLogger.logDebug("MacAddress", "telephonyId: " + id);
                        if (id != null && id.length() > 0) {
                            activeDeviceId = id;
                        }
                    }

                    if (activeDeviceId == null) {
                        String serial = Build.SERIAL;
                        if (serial != null && 0 < serial.length()) {
                            PlayFiLogger.logDebug("MacAddress", "Build.SERIAL: " + android.os.Build.SERIAL);
                            activeDeviceId = android.os.Build.SERIAL;
                        }
                    }

                    if (activeDeviceId == null) {
                        PlayFiLogger.logDebug("MacAddress", "Settings.Secure.ANDROID_ID: " + Settings.Secure.ANDROID_ID);
                        activeDeviceId = Settings.Secure.ANDROID_ID;
                    }
                    PlayFiLogger.logDebug("MacAddress", "\"N\".equals( Build.VERSION.CODENAME )    MacAddress: " + activeDeviceId);
                }
            }

            return activeDeviceId;
        } else return null;
    }

    void setLastMcuResponse(String n) {
        this.lastMcuResponse = n;
        // Storing a new response always resets announceSeen.
        this.announceSeen = false;
    }

    boolean isDeviceReady() {
        return this.deviceReady;
    }

    int getSelectedZone() {
        return this.selectedZone;
    }

    /**
     * Counts the zones that are attempting to pair, leaving out the given zone
     * @param zoneNumber the zone to leave out, or -1 to count all zones
     * @return the number of zones attempting to pair
     */
    int countZonesAttemptingToPair(int zoneNumber) {
        int count = 0;

        for (int index = 0; index < 7; ++index) {
            if ((zoneNumber == -1 || zoneNumber != index) && this.isAttemptingToPair(index)) {
                ++count;
            }
        }

        return count;
    }

    void setLastArtist(String n) {
        this.lastArtist = n;
        // Storing a new artist always resets broadcastSeen.
        this.broadcastSeen = false;
    }

    /**
     * Check if WiFi hotspot is currently enabled
     *
     * @return true if the hotspot is enabled
     */
    boolean isWifiHotspotEnabled() {
        // isWifiApEnabled is looked up by reflection. The result is false if it is missing or the
        // call fails. Exceptions are printed, not rethrown.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        Method[] methods = wifi.getClass().getDeclaredMethods();
        boolean result = false;
        for (Method method : methods) {
            if (method.getName().equals("isWifiApEnabled")) {
                try {
                    result = (Boolean) method.invoke(wifi);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - wifiHotSpotIsEnabled returns: " + result);
        return result;
    }

    boolean isQosEnabled() {
        return this.qosEnabled;
    }

    /**
     * Returns the session active flag of the zone and clears it
     * @param zoneNumber the zone
     * @return the flag
     */
    boolean consumeSessionActive(int zoneNumber) {

        boolean active = this.sessionActive[zoneNumber];
        if (active) {
            this.sessionActive[zoneNumber] = false;
            return true;
        }

        return false;
    }

    /**
     * Removes the SettingsEntry of the given device.
     * @param deviceId
     * @return if the entry was removed
     */
    boolean removeSettingsEntry(String deviceId) {
        synchronized (this.pendingCommands) {
            return this.pendingCommands.remove(deviceId) != null;
        }
    }

    /**
     * Checks whether the WiFi network is connected; true when no WiFi network is listed
     */
    boolean isNetworkConnected() {

        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();

        // A null or empty network list gives false, even though a list without any WiFi entry
        // gives true.
        if (netInfo == null || netInfo.length == 0) {

            return false;
        }
        else {

            // The first WiFi entry decides the result. Any other entries after it are not checked.
            for (NetworkInfo ni : netInfo) {

                if (ni.getType() == ConnectivityManager.TYPE_WIFI) {

                    if (((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {

                        return true;
                    } else {

                        return false;
                    }
                }
            }
        }

        return true;
    }

    int getQosValue() {
        return this.qosValue;
    }

    /**
     * Returns the volume changed flag of the zone and clears it
     * @param zoneNumber the zone
     * @return the flag
     */
    boolean consumeVolumeChanged(int zoneNumber) {

        boolean changed = this.volumeChanged[zoneNumber];
        if (changed) {
            this.volumeChanged[zoneNumber] = false;
            return true;
        }

        return false;
    }

    /**
     * Removes the ConfigEntry of the given device.
     * @param deviceId
     * @return if the entry was removed
     */
    boolean removeConfigEntry(String deviceId) {
        synchronized (this.zoneConfigs) {
            return this.zoneConfigs.remove(deviceId) != null;
        }
    }

    /**
     * Checks whether there is an active connection to a WiFi network
     * @return true if a connection is currently active
     */
    boolean isWifiConnected()
    {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();

        // Both checks must hold: WiFi enabled and the WiFi network connected.
        return isWifiEnabled() && isConnected;
    }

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

        cmdSSLSenderReceiverThread.sendCommand(CommandType.MCU_DATA_PASS_THROUGH_REQUEST, 1, null, arrayData);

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
                sendAnalyticsEvent("devices", context.getPackageName(), "unpair-wifilost", lastSeen);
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
                    updateZoneState(SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE, 0);
                    // Mark all the other zones as not paired.
                    for (int i = 1; i < 7; i++) {
                        updateZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, i);
                    }
                    PlayFiLogger.logVerbose(SOURCE_TAG, "PlayFiSingleton - primarySpeakerIsStillAlive() - startSearchingForPlayFiDevices()");
                    clearAttemptingPair();
                } else {
                    PlayFiLogger.logError(SOURCE_TAG + zoneId, "PlayFiSingleton - successfully set the state to ZONE_NOT_PAIRED - numberOfPairedZones(): " + countPairedZones());
                    updateZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, zoneId);
                }
            }

            if (isPlayerActive && getLastUpdateTime(zoneId) != 0) {
                int lastSeen = (int) ((System.currentTimeMillis() - getLastUpdateTime(zoneId)) / 1000L);
                PlayFiLogger.logInfo(SOURCE_TAG + zoneId, "Reporting unpair-connectionlost, time: " + lastSeen);
                setLastSeenTime(0, zoneId);
                sendAnalyticsEvent("devices", context.getPackageName(), "unpair-connectionlost", lastSeen);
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

        updateLastActionTime();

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
                            isInSecondaryState(),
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
                                isInSecondaryState(),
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

        DeviceNetwork networkInformation = this.networkInformation;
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
                        sendLinkRequest(device, zone, true);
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
                sendConnectionlessControlMessageToRemoteControl(interfacetypeNumber, controlType, id, zoneNumber, strData);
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
            Thread setRepeatMode = new Thread(new TransportControlTask(this, zoneId, command));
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
        PlayFiSingleton.getInstance().markCommunicationLost(zone);
        PlayFiSingleton.getInstance().setZoneDisconnected(zone, true);
        if (countPairedZones() == 0) {
            PlayFiLogger.logVerbose(SOURCE_TAG, "PlayFiSingleton - communicationLost() - startSearchingForPlayFiDevices()");
            clearAttemptingPair();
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

    void initialize(Context context, PlayFiPlayerPublicSingletonInterface pfppsi, boolean debug, int versionMajor, int versionMinor, int versionRevision) {
        // Sampled before setContext, so the one-time block below runs only while no context has
        // been stored yet.
        boolean firstLoad = (this.context == null);

        setContext(context);
        if(firstLoad) {

            try {
                // Masking with FLAG_DEBUGGABLE leaves a nonzero value only for a debuggable
                // package. Only then are all log levels and file logging turned on.
                if ((this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), 0).flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    PlayFiLogger.setLogLevelsEnabled(true);
                    PlayFiLogger.setFileLogging(true);
                }
            } catch (PackageManager.NameNotFoundException e) {
                //not debuggable
            }

            NativeLibraryLoader.loadNativeLibraries();

            startAnalyticsSession();

            hasBluetooth();

            setPlayerInterface(pfppsi);

            SharedPreferences qosPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.qosEnabled = qosPreferences.getBoolean("mbqosisenabledforcommands",
                    true);

            if (this.qosEnabled) {
                // The three ORed bits give 0x80 | 0x40 | 0x20 = 0xE0 (224). Each "& 0xff" leaves
                // its constant unchanged.
                this.qosValue = 0x80 & 0xff;
                this.qosValue |= 0x40 & 0xff;
                this.qosValue |= 0x20 & 0xff;
            } else {
                this.qosValue = 0;
            }

            // This field holds the adjust-volume-on-connection preference, which defaults to true,
            // not the live connection state.
            this.networkConnected = qosPreferences.getBoolean("com.solrovia.playfi.adjust_volume_on_connection",
                    true);

            if (playerInterface != null) {
                // Applies the same QoS flag to indices 0 through 3.
                for (int i = 0; i < 4; i++) {
                    playerInterface.setQOS(qosEnabled, i);
                }
            }
        }

        //this toggles full debug logging if the app's apk is debuggable
        if (context != null) {
            // Runs on every call, so a later call resets the log levels from the debuggable flag.
            // File logging is only ever switched on, in the first-load block.
            try {
                boolean debuggable = (context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                PlayFiLogger.setLogLevelsEnabled(debuggable);
            } catch (PackageManager.NameNotFoundException e) {
                //not debuggable
                PlayFiLogger.setLogLevelsEnabled(false);
            }
        }

        registerWifiReceiver();

        attachContext(context);
    }

    synchronized void setWifiManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        // The broadcast address is derived only while localAddress is still null. Later
        // WifiManager changes keep the existing address.
        if (this.broadcastAddress == null) { //update broadcast address if it's not been set
            setBroadcastAddress();
        }
    }

    void setZone(PlayFiActivityConstants.PlayFiZoneEnum zone) {
        this.zone = zone;
    }

    //high level abstractions

    /**
     * Sets the volume of a given device in a given zone.
     * 
     * @param device the device to set the volume on
     * @param level the level to set
     * @param zone the zone to set
     */
    void setDeviceVolume(PlayFiDevice device, int level, int zone, boolean isEnableDeviceCompatibilityCheck) throws PlayFiDevice.DeviceNotSupportedException {
        if (isEnableDeviceCompatibilityCheck) {
            checkCompatible(device);
        }

        // With no network info nothing is sent; only the zone's cached level is updated.
        DeviceNetwork networkInfo = getNetworkInfo();

        if (networkInfo == null) {
            averageVolumeLevels[zone] = level;
            PlayFiLogger.logError("sdk", "PlayFiSingleton - setVolumeOfDevice() failed since there is no network information!");
        } else {
            List<String> deviceIds = device.getIndividualDeviceIds();
            for (String deviceId : deviceIds) {
                PlayFiDevice.VolumeCapability volumeCapability = device.getVolumeCapability(deviceId);
                // step levels are only sent to devices supporting STEP volume
                if (level == 241 || level == 242 || level == 243) {
                    // A skipped device gets neither its stored volume updated nor a message sent.
                    if (volumeCapability != PlayFiDevice.VolumeCapability.STEP) {
                        PlayFiLogger.logWarning("sdk", "PlayFiSingleton - setVolumeOfDevice - attempted to send STEP messages to " + deviceId +
                                ". Why did this happen? Supports: " + volumeCapability);
                        continue;
                    }
                }

                networkInfo.setVolumeForDeviceId(deviceId, level);

                // Linked devices get the level through sendLinkedVolume; all others through a
                // per-device thread.
                if (isDeviceLinkedTo(deviceId, zone)) {
                    PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - setVolumeOfDevice - deviceIsLinkedToUs");
                    setLocalVolumeOfDevice(deviceId, level, zone);
                } else {
                    PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - setVolumeOfDevice - !deviceIsLinkedToUs");
                    startDeviceThread(deviceId, level);
                }
            }

            // The zone average is read back from the speakers rather than set to level. It can
            // differ from the requested value, especially when some devices were skipped.
            averageVolumeLevels[zone] = getVolume(zone);
        }
    }

    /**
     * Pairs a device to a particular zone.
     *
     * @param device object representing the device to be paired
     * @param zone the zone to set
     */
    synchronized void pairDevice(PlayFiDevice device, int zone, boolean muteAll, PlayFiSourceEnum source,
                                 boolean isEnableDeviceCompatibilityCheck, boolean setPrimaryAIR) throws PlayFiDevice.DeviceNotSupportedException {
        // A null device or a null individual id returns silently, before any zone state change.
        if (device == null) {
            return;
        }

        if (isEnableDeviceCompatibilityCheck) {
            checkCompatible(device);
        }

        //If individual ID is null, we don't have a PlayFiDevice object with all it's required fields, that's a critical failure
        String deviceId = device.getIndividualId();
        if (deviceId == null) {
            return;
        }

        // The zone is marked as attempting to pair before any pairing work is started.
        updateZoneState(SdkConstants.ZoneState.ATTEMPTING_TO_PAIR_STATE, zone);

        // For a grouped device with more than one id, a callback is queued for the second id. The
        // first id is the one paired below.
        if (device.getDeviceCategory() != PlayFiDevice.DeviceCategory.SINGLE_DEVICE &&
                device.getIndividualDeviceIds().size() > 1) {
            String secondaryDeviceId = device.getIndividualDeviceIds().get(1);
            SessionPairedCallback r = new SessionPairedCallback(PlayFiSingleton.this, zone, secondaryDeviceId);
            addStateCallback(r);
        }

        setDaEnabled(true);

        if (zone == getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE) && source == PlayFiSourceEnum.LINE_IN) {
            // Only the redistribution zone with a line-in source resets the tracked and failed
            // device ids, under connectionLock.
            synchronized (connectionLock) {
                deviceIdList.clear();
                failedDeviceIds.clear();
            }

            int iZoneVolLevel;
            NetworkedDevice networkedDevice = getNetworkInfo().getDeviceById(device.getIndividualDeviceIds().get(0));

            // Get the "Volume Level"
            int volumeLevel = 25;

            // The level starts at 25 and is replaced by the device's rounded level when the device
            // is known. A level of 255 falls back to 25 unless the device reports a local
            // redistribution stream. For example, 255 without redistribution gives 25, and 40
            // gives 40.
            boolean isRedistributionEnabled = false;
            if (networkedDevice != null) {
                volumeLevel = Math.round(networkedDevice.getVolumeLevel());
                isRedistributionEnabled = networkedDevice.isRedistributionLocalStream();
            }
            if (isRedistributionEnabled || volumeLevel != 255) {
                iZoneVolLevel = volumeLevel;
            } else {
                iZoneVolLevel = 25;
            }

            averageVolumeLevels[zone] = iZoneVolLevel;
        }

        // Clears the stored zone state under that zone's own lock.
        synchronized (zoneLocks[zone]) {
            zoneStates[zone] = null;
        }

        // Unless setPrimaryAIR is set, a device not available to pair or link is paired through
        // the primary speaker. Both paths use the zone's average level as the start volume.
        if (!setPrimaryAIR && deviceAvailabilityToPair(deviceId, zone) != PlayFiActivityConstants.DeviceAvailabilityEnum.AVAILABLE_TO_PAIR_OR_LINK) {
            sendPairWithPrimarySpeakerLastUserWins(deviceId, averageVolumeLevels[zone], muteAll, source, zone);
        } else {
            sendPairWithThePrimarySpeakerCommand(deviceId, averageVolumeLevels[zone], muteAll, source, zone);
        }
    }

    /**
     * Renames a device within a particular zone.
     * 
     * @param device the device to rename
     * @param name the name to set
     * @param zone the zone to set
     */
    synchronized void renameDeviceChecked(PlayFiDevice device, String name, int zone, boolean isEnableDeviceCompatibilityCheck) throws PlayFiDevice.DeviceNotSupportedException {

        if (isEnableDeviceCompatibilityCheck) {
            checkCompatible(device);
        }

        // A null stripped name ends the call. So does a name that becomes empty after escaping.
        String stripedName = stripFilteredCharacters(name);

        if (stripedName == null) {
            return;
        }

        String renameDevice = DeviceInfoUtils.escapeXml(stripedName);
        //the stripped name can't be ""
        if (renameDevice.contentEquals("")) {
            return;
        }

        DeviceNetwork networkInfo = getNetworkInfo();

        //if there is no stereo pair then just rename the speaker
        if (networkInfo != null && device.getDeviceCategory() == PlayFiDevice.DeviceCategory.SINGLE_DEVICE) {
            renameDevice(device.getIndividualId(),renameDevice, zone);
        }
        //stereo pairs are renamed with the unescaped name
        else if (device.getDeviceCategory() == PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES){
            // This receives the caller's original name, neither stripped nor escaped. The
            // stripping above only decides whether anything happens.
            renameStereoPairPreset(device, name, device.getName(),isEnableDeviceCompatibilityCheck);
        }
    }

    /**
     * Renames the device that is selected in the currently selected zone.
     * @param device the device to rename
     * @param name the name to set
     */
    void renameDeviceInZone(PlayFiDevice device, String name, boolean isEnableDeviceCompatibilityCheck) throws PlayFiDevice.DeviceNotSupportedException{
        // Targets the primary zone's number.
        renameDeviceChecked(device, name, getZoneNumber(getPrimaryZone()),isEnableDeviceCompatibilityCheck);
    }

    /**
     * Disconnects a list of speakers from a source speaker
     *
     * @param source the source speaker that the devices are disconnected from
     * @param devices the list of devices that should be disconnected from the source
     */
    void disconnectDevices(PlayFiDevice source, List<PlayFiDevice> devices) throws PlayFiDevice.DeviceNotSupportedException {
        List<String> fullDeviceIds = new ArrayList<>();

        // Every device is checked before any work starts. One unsupported device throws and aborts
        // the whole request.
        checkCompatible(source);

        for (PlayFiDevice device : devices) {
            checkCompatible(device);

            List<String> individualIds = device.getIndividualDeviceIds();
            fullDeviceIds.addAll(individualIds);
        }

        //grab the ip address of the source device
        String sourceAddr;
        List<String> individualIds = source.getIndividualDeviceIds();
        // The source is addressed by its first individual id. An empty id list throws, and an
        // unknown address makes the call do nothing.
        sourceAddr = getIpAddressOfDevice(individualIds.get(0));

        if (sourceAddr != null) {
            // The task runs on its own thread, so this returns before the devices are
            // disconnected.
            Thread mTask = new Thread(new MultiroomDisconnectTask(this, fullDeviceIds, sourceAddr));
            mTask.start();
        }
    }

    void connectDevicesTo(PlayFiDevice source, List<PlayFiDevice> devices, String room) throws PlayFiDevice.DeviceNotSupportedException {
        List<String> fullDeviceIds = new ArrayList<>();

        checkCompatible(source);

        for (PlayFiDevice device : devices) {
            checkCompatible(device);

            List<String> individualIds = device.getIndividualDeviceIds();
            fullDeviceIds.addAll(individualIds);
        }

        //grab the ip address of the source device
        String sourceAddr;
        List<String> individualIds = source.getIndividualDeviceIds();
        sourceAddr = getIpAddressOfDevice(individualIds.get(0));

        if (sourceAddr != null) {
            // Runs on its own thread; the caller is not told when the connection completes.
            Thread mTask = new Thread(new MultiroomConnectTask(this, fullDeviceIds, sourceAddr, room));
            mTask.start();
        }
    }

    void linkDevices(PlayFiDevice source, List<PlayFiDevice> devicesToKeep, List<PlayFiDevice> devicesToRemove)
            throws PlayFiDevice.DeviceNotSupportedException {
        List<String> fullDeviceIdsToKeep = new ArrayList<>();
        List<String> fullDeviceIdsToRemove = new ArrayList<>();

        // All keep and remove lists are checked up front, so nothing is sent if any device is
        // unsupported.
        checkCompatible(source);

        for (PlayFiDevice device : devicesToKeep) {
            checkCompatible(device);

            List<String> individualIds = device.getIndividualDeviceIds();
            fullDeviceIdsToKeep.addAll(individualIds);
        }

        for (PlayFiDevice device : devicesToRemove) {
            checkCompatible(device);

            List<String> individualIds = device.getIndividualDeviceIds();
            fullDeviceIdsToRemove.addAll(individualIds);
        }

        //grab the ip address of the source device
        String sourceAddr;
        List<String> individualDeviceIdsFromSource = source.getIndividualDeviceIds();
        sourceAddr = getIpAddressOfDevice(individualDeviceIdsFromSource.get(0));

        if (sourceAddr != null) {
            // Keep and remove ids go to a single task, bound to the source's address.
            Thread mTask = new Thread(new MultiroomConnectDisconnectTask(this, fullDeviceIdsToKeep, sourceAddr, fullDeviceIdsToRemove));
            mTask.start();
        }
    }

    /**
     * edit the list of devices in a device group
     *
     * @param editDeviceGroup object instance of the device group to be edited
     * @param newDeviceList the list of new devices that should be in the group. Devices in the current list not in the new list are removed.
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    void editDeviceGroup(PlayFiDeviceGroup editDeviceGroup, List<PlayFiDevice> newDeviceList) throws PlayFiDevice.DeviceNotSupportedException {
        String deviceGroupName = editDeviceGroup.getGroupName();

        List<PlayFiDevice> devices = editDeviceGroup.getListOfPlayFiDevices(); // Get devices in device group

        editDeviceGroup.printGroupLeaderDebugLogs("editGroup");

        // Devices in the group but not in the new list need to be removed
        LinkedHashSet<PlayFiDevice> deviceListToDelete = new LinkedHashSet<>();
        // Set differences rely on PlayFiDevice equals and hashCode. LinkedHashSet keeps the
        // original order and drops duplicates.
        deviceListToDelete.addAll(devices);
        deviceListToDelete.removeAll(newDeviceList);

        // get devices to add to the group
        LinkedHashSet<PlayFiDevice> deviceListToAdd = new LinkedHashSet<>();
        deviceListToAdd.addAll(newDeviceList);
        deviceListToAdd.removeAll(devices);

        PlayFiDevice newLeaderDevice = null;
        boolean bFindNewLeader = false;

        // remove devices from deviceListToDelete, check if we are deleting the leader, if so, we need to choose a new leader
        for (PlayFiDevice curDev : deviceListToDelete) {
            // checkCompatible runs per device inside this loop. An exception leaves the removals
            // already made in place.
            if (curDev != null) {
                checkCompatible(curDev);

                PlayFiLogger.logDebug("sdk", "editGroup - removeDeviceFromGroup - group: " + deviceGroupName + ", device: " + curDev.getName());
                deviceGroupManager.removeDeviceFromGroup(deviceGroupName, curDev);

                // A new leader is needed only when the removed device was a leader and at most one
                // leader was counted.
                if (editDeviceGroup.isDeviceGroupLeader(curDev)) {
                    int numberOfGroupLeaders = editDeviceGroup.getNumberOfGroupLeaders();
                    if (numberOfGroupLeaders <= 1) {
                        bFindNewLeader = true;
                    }
                }
            }
        }

        // Choose a new groupLeader
        if (bFindNewLeader || editDeviceGroup.getNumberOfGroupLeaders() == 0) {
            // The new leader is picked from the whole new device list, which can include devices
            // already in the group.
            newLeaderDevice = findMasterDeviceId(newDeviceList);
        }

        PlayFiLogger.logDebug("sdk", "editGroup - newLeaderDevice - " + newLeaderDevice + ", name: " + ((newLeaderDevice != null) ? newLeaderDevice.getName() : "null") + ", bFindNewLeader: " + bFindNewLeader);

        // The leader count is read after the removals above.
        int numberOfGroupLeaders = editDeviceGroup.getNumberOfGroupLeaders();
        if (newLeaderDevice != null) {
            PlayFiLogger.logDebug("sdk", "editGroup - addDeviceToGroup(leader) - group: " + deviceGroupName + ", device: " + newLeaderDevice.getName());
            deviceGroupManager.assignDeviceToGroup(deviceGroupName, newLeaderDevice, 0, true);
        } else if (numberOfGroupLeaders > 1) {
            PlayFiLogger.logWarning("sdk", "editGroup - about to remove excess leaders - group: " + deviceGroupName + ", numberOfGroupLeaders: " + numberOfGroupLeaders);
            // Reached only when no new leader was picked and more than one leader remains. The
            // best leader stays and the others are reassigned.
            List<PlayFiDevice> groupLeaderDevices = editDeviceGroup.getListOfGroupLeaderDevices();
            // Iterating the leader list while holding its monitor.
            synchronized(groupLeaderDevices) {
                // find new best suiting leader
                PlayFiDevice bestLeaderDevice = findMasterDeviceId(groupLeaderDevices);
                if (bestLeaderDevice != null) {
                    PlayFiLogger.logInfo("sdk", "editGroup - best leader was: " + bestLeaderDevice.getName());
                    // every other remaining leader stops being a leader
                    for (PlayFiDevice curDev : groupLeaderDevices) {
                        // The best leader keeps its role, and devices being deleted are not
                        // reassigned.
                        if (bestLeaderDevice.equals(curDev)) {
                            continue;
                        }
                        if (deviceListToDelete.contains(curDev)) {
                            // device we are deleting
                            continue;
                        }
                        PlayFiLogger.logInfo("sdk", "editGroup - removing as a leader: " + curDev.getName());
                        deviceGroupManager.assignDeviceToGroup(deviceGroupName, curDev, 2, true);
                    }
                }
                else {
                    PlayFiLogger.logError("sdk", "editGroup - best leader returned NULL???");
                }
            }
        }

        // add the new devices to the group
        // We exclude the newLeaderDevice if it exists because we already added it as a leader
        for (PlayFiDevice curDev : deviceListToAdd) {
            // The new leader is skipped by reference identity, since it was already assigned as a
            // leader above.
            if (curDev != null) {
                checkCompatible(curDev);
                if (curDev != newLeaderDevice) {
                    PlayFiLogger.logDebug("sdk", "editGroup - addDeviceToGroup - group: " + deviceGroupName + ", device: " + curDev.getName());
                    deviceGroupManager.assignDeviceToGroup(deviceGroupName, curDev, 2, false);
                }
            }
        }
    }

    /**
     * Sets the singleton player interface.
     * 
     * @param playerInterface the interface to set
     */
    void setPlayerInterface(PlayFiPlayerPublicSingletonInterface playerInterface) {
        this.playerInterface = playerInterface;
    }

    /**
     * Notifies observers that the service groups of a particular type have
     * changed.
     * 
     * @param type the type of service group that has changed
     */
    void notifyServiceGroupsChanged(PlayFiServiceGroup.PlayFiServiceType type) {
        for (PlayFiServiceGroupCallbackInterface observer : serviceGroupCallbacks) {
            if (observer != null) {
                // Null observers are skipped; the rest are notified asynchronously through
                // handler.
                mainHandler.post(new ServiceGroupTypeRunnable(this, observer, type));
            }
        }
    }

    void addServiceGroupCallback(PlayFiServiceGroupCallbackInterface pfsgci) {
        if (!serviceGroupCallbacks.contains(pfsgci)) {
            serviceGroupCallbacks.add(pfsgci);
        }
    }

    //Callbacks

    /**
     * Adds a callback to listen for session updates.
     * 
     * @param pfsci the session callback
     */
    void addSessionCallback(PlayFiSessionCallbackInterface pfsci) {
        synchronized (sessionCallbacks) {
            if (!sessionCallbacks.contains(pfsci)) {
                sessionCallbacks.add(pfsci);
            }
        }
    }

    /**
     * Adds a callback to listen for state changes.
     * 
     * @param callback the callback
     */
    void addStateCallback(PlayFiStateCallbackInterface callback) {
        if (!stateCallbacks.contains(callback)) {
            stateCallbacks.add(callback);
        }
    }

    /**
     * Notifies observers that the state of a particular zone has changed.
     * 
     * @param type the type of change
     * @param message the message
     * @param zone the zone that changed
     */
    void notifyStateChanged(PlayFiStateChangedEnum type, String message, int zone) {

        // volume request notifications are only passed on when enabled
        if (type == PlayFiStateChangedEnum.VOLUME_REQUEST_SENT) {
            if (!isZone16Active()) {
                return;
            }
        }

        // Observers are iterated while holding the stateCallbacks monitor.
        synchronized (stateCallbacks) {
            for (PlayFiStateCallbackInterface observer : stateCallbacks) {
                if (observer != null) {
                    Runnable mObserverNotifier = null;

                    mObserverNotifier = new StateChangedRunnable(this, observer, type,
                            message, zone);

                    mainHandler.post(mObserverNotifier);
                }
            }
        }
    }

    void setUpdateInterface(PlayFiUpdatePublicSingletonInterface updateSingleton) {
        this.updateSingleton = updateSingleton;
    }

    /**
     * addGroupsCallback.
     *
     * @param callback the callback to receive update notifications
     */
    void addGroupsCallback(PlayFiGroupsCallback callback) {
        synchronized (deviceCallbacks) {
            if (!deviceCallbacks.contains(callback)) {
                deviceCallbacks.add(callback);
            }
        }
    }

    /**
     * Adds a listener for state updates.
     * 
     * @param listener the listener
     */
    void addDeviceListener(PlayFiStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Notifies observers of a state event.
     * 
     * @param code the state code
     * @param string any string to be passed
     */
    void notifyStateCode(PlayFiStateCode code, String string) {
        for (PlayFiStateListener observer : listeners) {
            if (observer != null) {
                Runnable r = null;

                r = new StateCodeRunnable(this, observer, code, string);

                mainHandler.post(r);
            }
        }
    }

    /**
     * Sets the error listener.
     * 
     * @param connectionMonitor the listener
     */
    public void setErrorListener(ErrorListener connectionMonitor) {
        this.connectionMonitor = connectionMonitor;
    }

    /**
     * Handles empty network info.
     *
     * @param networkInfo the empty network info
     */
    void handleEmptyNetwork(DeviceNetwork networkInfo) {
        // Precondition: the network must have zero devices, otherwise IllegalStateException.
        if (networkInfo.getDeviceCount() != 0) {
            throw(new IllegalStateException("handleEmptyNetworkInfo should handle only empty networks"));
        }

        // This list stays empty, so the session and device lists below are computed from no
        // devices.
        ArrayList<PlayFiDevice> allDevices = new ArrayList<>();

        // Session lists are recomputed only when this flag is set; device lists always are.
        if (isZoneThirtyTwoFlag()) {
            // notify sessions
            AtomicReference<List<PlayFiSession>> playfiAtomicSession = new AtomicReference<>();
            AtomicReference<List<PlayFiSession>> playfiAtomicTrueWirelessSession = new AtomicReference<>();
            AtomicReference<List<PlayFiSession>> playfiAtomicChimeSession = new AtomicReference<>();
            AtomicReference<List<PlayFiSession>> playfiAtomicRemoteSession = new AtomicReference<>();

            computeSessions(allDevices, networkInfo, playfiAtomicSession, playfiAtomicChimeSession, playfiAtomicTrueWirelessSession, playfiAtomicRemoteSession);

            dispatchSessionChanges(null, playfiAtomicSession.get(), playfiAtomicChimeSession.get(), playfiAtomicTrueWirelessSession.get(), playfiAtomicRemoteSession.get());
        }

        // notify devices
        AtomicReference<List<PlayFiSetupDevice>> playfiAtomicSetupDevice = new AtomicReference<>();
        AtomicReference<List<PlayFiSetupDevice>> playfiAtomicChimeSetupDevice = new AtomicReference<>();
        AtomicReference<List<PlayFiSetupDevice>> playfiAtomicTrueWirelessSetupDevice = new AtomicReference<>();
        AtomicReference<List<PlayFiSetupDevice>> playfiAtomicRemoteSetupDevice = new AtomicReference<>();

        computeWirelessSessions(allDevices, playfiAtomicSetupDevice, playfiAtomicTrueWirelessSetupDevice,
                playfiAtomicChimeSetupDevice, playfiAtomicRemoteSetupDevice);

        // The volume argument is null because there is no device to take it from.
        updateDeviceLists(null, playfiAtomicSetupDevice.get(), playfiAtomicTrueWirelessSetupDevice.get(),
                playfiAtomicChimeSetupDevice.get(), playfiAtomicRemoteSetupDevice.get());
    }

    synchronized void setNetworkInfo(DeviceNetwork networkInfo, boolean checkOldNetwork) {
        // store the current network info for later use
        DeviceNetwork previousNetwork = this.networkInformation;

        // The replaced network is kept as the secondary network info.
        this.secondaryNetworkInformation = previousNetwork;

        //mark condition as active
        bluetoothEnabled = true;

        // check if we should copy the volumes
        if (checkOldNetwork && previousNetwork != null) {
            // Volumes are merged into the new network only when requested and a previous network
            // exists.
            networkInfo.cloneVolumes(previousNetwork);
        }

        // grab saved volumes
        String[] previousVolumes = new String[7];

        // Seven backup slots, 0 through 6, are read from the outgoing network. They stay null when
        // there was none.
        if (this.networkInformation != null) // check to make sure the current network information is NOT null
            for (int x = 0; x < previousVolumes.length; x++) {
                previousVolumes[x] = this.networkInformation.getDeviceIdAtIndex(x);
            }

        this.networkInformation = networkInfo;

        // restore backup index to new network object
        for (int x = 0; x < previousVolumes.length; x++) {
            // Only non-null backups are copied, so a slot with no old value keeps the new
            // network's own value.
            String currentVol = previousVolumes[x];

            if (currentVol != null) {
                this.networkInformation.setIndexedDeviceId(currentVol, x);
            }
        }
        //condition stopped
        bluetoothEnabled = false;
    }

    /**
     * Adds a listener for zone changes.
     * 
     * @param listener the listener
     */
    void addZoneCallback(ZoneCallback listener) {
        if (!zoneCallbacks.contains(listener)) {
            zoneCallbacks.add(listener);
        }
    }

    /**
     * Updates the state of a zone.
     * 
     * @param state the state
     * @param zoneId the zone id
     */
    synchronized void updateZoneState(SdkConstants.ZoneState state, int zoneId) {
        // zoneDevices is always updated, even for zones excluded from the player update below.
        zoneDevices[zoneId] = state;

        // The redistribution, rear channel and remote control zones are not reported to the player
        // interface.
        if (playerInterface != null
                && zoneId != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)
                && zoneId != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE)
                && zoneId != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE)) {

            playerInterface.updatePlayerSystemStateFromController(zoneId);

        }

        // Only the paired and searching states produce a notification. The searching state also
        // records the zone as unpaired.
        if (state == SdkConstants.ZoneState.PAIRED_NOT_STREAMING_STATE) {
            notifyStateChanged(PlayFiStateChangedEnum.STATE_PAIRED, null, zoneId);
        } else if (SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE == state) {
            setZoneState(zoneId, PlayFiStateChangedEnum.STATE_UNPAIRED);
            notifyStateChanged(PlayFiStateChangedEnum.STATE_UNPAIRED, null, zoneId);
        }
    }

    /**
     * Notifies observers of an event in a zone.
     * 
     * @param message the message of the event
     * @param type the type of event
     */
    void notifyZoneEvent(String message, int type) {
        for (ZoneCallback observer : zoneCallbacks) {
            if (observer != null) {
                Runnable mObserverNotifier = null;

                mObserverNotifier = new ZoneEventRunnable(this, observer, message, type);

                mainHandler.post(mObserverNotifier);
            }
        }
    }

    //Playback Commands

    /**
     * Sends the volume to a particular IP address asynchronously.
     * 
     * @param address the address to send the volume to
     * @param volume the volume to set
     */
    synchronized void sendVolumeAsync(String address, int volume, int zone) {
        // Each call starts a new thread. The lock covers only the thread start, not the send.
        DeviceCommandTask task = new DeviceCommandTask(this, zone, address, volume);
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * Adds a volume callback for listening to volume changes. An existing
     * entry with the same callback is replaced.
     * 
     * @param ip the key to listen for
     * @param callback the callback invoked when the volume is changed
     * @param resourceIds the ids of the resources
     */
    void addVolumeCallback(String ip, PlayFiSessionVolumeChangeCallbackInterface callback, int zone,
                           Map<String, Integer> resourceIds) {
        synchronized (volumeCallbacks) {
            List<VolumeCallbackEntry> entries = volumeCallbacks.get(ip);

            // add the entry or create a new one
            if (entries != null) {
                // check for existing entry with the same callback so we don't queue a duplicate

                Iterator<VolumeCallbackEntry> iterator = entries.iterator();
                // Matching is by reference. The first match is removed and the new entry goes to
                // the end, so a replaced callback moves last.
                while (iterator.hasNext()) {
                    if (iterator.next().callback == callback) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                // The first callback for a key creates its list.
                entries = new ArrayList<>();
                volumeCallbacks.put(ip, entries);
            }

            entries.add(new VolumeCallbackEntry(callback, zone, resourceIds));
        }
    }

    /**
     * Queues commands and a callback for a device.
     * 
     * @param commands the commands to send to the device
     * @param callback the callback to be invoked
     */
    void addDeviceCallback(String serverIp, DeviceUpdateListener callback,
                                  Map<String, String> commands) {
        synchronized (zoneConfigs) {
            // One pending entry per server IP; a later call replaces both the listener and the
            // commands.
            zoneConfigs.put(serverIp, new ConfigEntry(callback, commands));
        }
    }

    /**
     * Adds a device recovery callback.
     *
     * @param config the config for the device
     */
    void addRecoveryCallback(String deviceId, DeviceRecoveryListener callback,
                                    Map<String, String> config) {
        synchronized (pendingCommands) {
            // add the mapping
            pendingCommands.put(deviceId, new SettingsEntry(callback, config));
        }
    }

    //Internal Commands to Devices

    /**
     * Renames a device asynchronously.
     *
     * @param oldInfo the device to rename
     * @param sNewNameTemp the new name to be configured for the device
     * @param zone zone that the device belongs to
     */
    synchronized void renameDevice(String oldInfo, String sNewNameTemp, int zone) {
        // Runs on its own thread; the caller is not told when the rename completes.
        Thread mTask = new Thread(new RenameDeviceTask(this, zone,oldInfo, sNewNameTemp));
        mTask.start();
    }

    /**
     * Notifies zone callbacks of a detailed zone event.
     */
    void notifyZoneDetailedEvent(String zone, String groupIds, String groupName,
                                           int groupMembers) {
        for (ZoneCallback observer : zoneCallbacks) {
            if (observer != null) {
                Runnable mObserverNotifier = null;

                mObserverNotifier = new ZoneDetailedEventRunnable(this, observer, zone, groupIds,
                        groupName, groupMembers);

                mainHandler.post(mObserverNotifier);
            }
        }
    }

    /**
     * Connects rear channel speakers asynchronously.
     */
    @Deprecated
    public void connectRearChannel(String rearSpeakers, String primaryIP, String rearVirtualId, String rearName, String channel, String add) {
        Thread mTask = new Thread(new RearChannelConnectTask(this,rearSpeakers, primaryIP,rearVirtualId, rearName,channel, add));
        mTask.start();
    }

    void setVolumeLevels(String serverIP, List<String> deviceIdList, List<String> volumeLevel) {
        // The size check runs on the caller's thread, before any thread is started.
        if (deviceIdList.size() != volumeLevel.size()) {
            throw new IllegalArgumentException("deviceId and volume level list should be of same size");
        }

        Thread mTask = new Thread(new VolumeListTask(this, serverIP, deviceIdList, volumeLevel));
        mTask.start();
    }

    /**
     * Updates the device setup lists.
     * 
     * @param volume passed on to the handlers of the last list
     * @param speakerList the list of speakers to update
     * @param trueWirelessSpeakers the speakers using true wireless stereo
     * @param chime the chime speakers
     * @param battery the battery powered speakers
     */
    void updateDeviceLists(String volume, List<PlayFiSetupDevice> speakerList,
                                   List<PlayFiSetupDevice> trueWirelessSpeakers, List<PlayFiSetupDevice> chime, List<PlayFiSetupDevice> battery) {

        boolean notifyDevices = false;

        // Empty lists are treated like null lists.
        if (speakerList != null && speakerList.size() > 0) {
            notifyDevicesFound(speakerList);
            notifyDevices = true;
        }

        if (trueWirelessSpeakers != null && trueWirelessSpeakers.size() > 0) {
            notifyDevicesLost(trueWirelessSpeakers);
            notifyDevices = true;
        }

        if (chime != null && chime.size() > 0) {

            notifyDevicesUpdated(chime);
            notifyDevices = true;
        }

        // The battery list is handled with the volume but does not by itself trigger the change
        // notification.
        if (battery != null && battery.size() > 0) {
            notifySettingsChanges(battery, volume);
            notifyConfigChanges(battery, volume);
        }

        if (notifyDevices) {
            // The combined list holds the speaker, true wireless and battery entries.
            List<PlayFiSetupDevice> setupDevices = new ArrayList<>();
            if (speakerList != null) {
                setupDevices.addAll(speakerList);
            }

            if (trueWirelessSpeakers != null) {
                setupDevices.addAll(trueWirelessSpeakers);
            }

            if (battery != null) {
                setupDevices.addAll(battery);
            }
            notifyDevicesChanged(setupDevices);
        }
    }

    // -------------------------------------------------------------------------
    // Remote linking for stereo pair.
    // -------------------------------------------------------------------------

    /**
     * Command linking a device remotely over the network.
     *
     * @param leftChannel: The device that will be linked FROM
     * @param rightChannel: The device whose individual devices get linked
     * @return result of the last link call, false if nothing was sent
     */
    boolean remoteLinkDevice(PlayFiDevice leftChannel, PlayFiDevice rightChannel) throws PlayFiDevice.DeviceNotSupportedException {
        final String tag = "remoteLinkDevice";
        boolean succeeded = false;

        // Check to make sure that the devices are compatible.
        checkCompatible(leftChannel);
        checkCompatible(rightChannel);

        // The link is driven from the left channel's paired device id. That device's address and
        // volume are used for every link call.
        final String deviceId = leftChannel.getPairedDeviceId();
        final String playFiAddress = getIpAddressOfDevice(deviceId);

        boolean solicited = true;
        int maxRetries = 20;
        int speakerVolume;

        // Aux input without aux volume support uses the fixed volume 256.
        if(!isAuxVolumeSupported() && isDeviceUsingAuxInput(deviceId))
            speakerVolume = 256;
        else
            speakerVolume = getDeviceVolume(deviceId);

        boolean secure = isQosEnabled();

        PlayFiLogger.logDebug("sdk", tag + " - deviceId: " + deviceId + ", ipAddress: " + playFiAddress + ", volume: " + speakerVolume);

        if(playFiAddress != null) {
            for (String temp: rightChannel.getIndividualDeviceIds()) {
                PlayFiLogger.logDebug("sdk", tag + " - linkDeviceId: " + temp);
                // Make the call.
                succeeded = new SSLSocketJNI().remoteLinkingNegotiation(solicited, playFiAddress, temp, speakerVolume, secure, maxRetries);
                PlayFiLogger.logDebug("sdk", tag + " - linkDeviceId: " + temp + ", success: " + succeeded);
            }
        }

        // succeeded is overwritten for each id, so only the last link call decides the result.
        // With no address, or an empty id list on the right channel, nothing is sent and false is
        // returned.
        return succeeded;
    }

    // -------------------------------------------------------------------------
    // Stereo Pair.
    // -------------------------------------------------------------------------

    /**
     * Adds a Stereo Pair preset consisting of two channels.
     *
     * @param leftChannel: The device for the left channel
     * @param rightChannel: The device for the right channel
     * @param pairName: Name for the preset
     * @return true if successful, false otherwise
     */
    boolean addStereoPairPreset(PlayFiDevice leftChannel, PlayFiDevice rightChannel, String pairName) throws PlayFiDevice.DeviceNotSupportedException {
        final String tag = "addStereoPairPreset";
        boolean succeeded = false;

        if (leftChannel != null && rightChannel != null && pairName != null) {

            // Check to make sure that the devices are compatible.
            checkCompatible(leftChannel);
            checkCompatible(rightChannel);

            // Stop if neither device is a single device.
            if (leftChannel.getDeviceCategory() != PlayFiDevice.DeviceCategory.SINGLE_DEVICE && rightChannel.getDeviceCategory() != PlayFiDevice.DeviceCategory.SINGLE_DEVICE)
            {
                // The pair is refused only when both sides are already grouped; if one side is
                // still a single device the preset is created anyway.
                PlayFiLogger.logError("sdk", "PlayFiSingleton - " + tag + " - one of the devices was already part of stereo! leftChannel.getDeviceCategory(): " + leftChannel.getDeviceCategory() + ", rightChannel.getDeviceCategory(): " + rightChannel.getDeviceCategory());
            }
            else {
                // The pair id puts a "$" before each individual id: left "A1" and right "B2" give
                // "$A1$B2", and the preset name sent to both channels is the pair name plus this
                // suffix, e.g. "Kitchen$A1$B2". The polling below looks for this exact id, and
                // renameStereoPairPreset rebuilds it the same way.
                final String channelPairId = "$" + leftChannel.getIndividualId() + "$" + rightChannel.getIndividualId();

                PlayFiLogger.logInfo("sdk", "PlayFiSingleton - " + tag + " - creating Stereo Pair \"" + pairName + channelPairId + "\"");

                // Left channel.
                boolean leftSuccess = addMultiChannel(leftChannel.getIndividualId(), pairName + channelPairId, PlayFiActivityConstants.MultiChannelEnum.STEREO_LEFT);

                // Each channel gets exactly one retry. The preset counts as created only if both
                // channels end up added; a left channel added while the right one fails is left in
                // place.
                if(!leftSuccess) {
                    PlayFiLogger.logError("sdk", "PlayFiSingleton - " + tag + " - leftChannel: " + leftChannel.getName() + " failed to add! Retrying");
                    leftSuccess = addMultiChannel(leftChannel.getIndividualId(), pairName + channelPairId, PlayFiActivityConstants.MultiChannelEnum.STEREO_LEFT);
                    PlayFiLogger.logError("sdk", "PlayFiSingleton - " + tag + " - leftChannel: " + leftChannel.getName() + ", Retry Success? " + leftSuccess);
                }

                // Right channel.
                boolean rightSuccess = addMultiChannel(rightChannel.getIndividualId(), pairName + channelPairId, PlayFiActivityConstants.MultiChannelEnum.STEREO_RIGHT);

                if(!rightSuccess) {
                    PlayFiLogger.logError("sdk", "PlayFiSingleton - " + tag + " - rightChannel: " + rightChannel.getName() + " failed to add! Retrying");
                    rightSuccess = addMultiChannel(rightChannel.getIndividualId(), pairName + channelPairId, PlayFiActivityConstants.MultiChannelEnum.STEREO_RIGHT);
                    PlayFiLogger.logError("sdk", "PlayFiSingleton - " + tag + " - rightChannel: " + rightChannel.getName() + ", Retry Success? " + rightSuccess);
                }

                if (leftSuccess && rightSuccess)
                {
                    succeeded = true;
                }

                if(succeeded) {
                    // The wait is bounded: up to 10 lookups 1000 ms apart, about 10 s, plus 1500
                    // ms once the pair shows up. The orientation step below runs even if the pair
                    // never appeared.
                    final long waitFor = 1000;
                    PlayFiDevice stereoPair = null;

                    // Cycle through up to 10 times.
                    for (int i = 0; i < 10; i++) {
                        // Run get network.
                        List<PlayFiDevice> deviceList = getSortedDevices(0, DeviceListSortingOptionsEnum.ALPHABETICAL, true);

                        if (deviceList != null) {

                            // Look for the stereo pair with matching ID and two devices.
                            for (PlayFiDevice device : deviceList)
                            {
                                // A match needs the exact "$left$right" id and exactly two member
                                // ids, so a pair the network reports with only one member keeps
                                // the polling going.
                                if (device.getId().contentEquals(channelPairId) && device.getIndividualDeviceIds().size() == 2)
                                {
                                    stereoPair = device;
                                    break;
                                }
                            }
                        }

                        if (stereoPair != null)
                        {
                            // Log.
                            PlayFiLogger.logDebug("sdk", tag + " - Found " + pairName + ", ID: " + channelPairId);

                            // Sleep for stability.
                            try {
                                PlayFiLogger.logDebug("sdk", tag + " - sleep for stability");
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                PlayFiLogger.logError("sdk", "InterruptedException when waiting for stereo pair");
                            }

                            // Break out of loop.
                            break;
                        }
                        else {
                            try {
                                PlayFiLogger.logDebug("sdk", tag + " - Checking for " + pairName + ", ID: " + channelPairId + ", i: " + i);
                                Thread.sleep(waitFor);
                            } catch (InterruptedException e) {
                                PlayFiLogger.logError("sdk", "InterruptedException when waiting for stereo pair");
                            }
                        }
                    }

                    // Try to orient accordingly.
                    DeviceNetwork network = getNetworkInfo();

                    if (network != null) {

                        // Get devices so we know which channel is master.
                        NetworkedDevice leftNetworkedChannel = network.getDeviceById(leftChannel.getIndividualId());
                        NetworkedDevice rightNetworkedChannel = network.getDeviceById(rightChannel.getIndividualId());

                        // A channel counts as primary when its paired-with value is anything other
                        // than the text "null", compared ignoring case.
                        boolean leftPrimary = false;
                        boolean rightPrimary = false;
                        boolean leftLinked = false;
                        boolean rightLinked = false;
                        String leftLinkedDevice = null, rightLinkedDevice = null;

                        // Find out how the devices are.
                        if (leftNetworkedChannel != null) {
                            // Check for master.
                            leftPrimary = !leftNetworkedChannel.getPairedWith().equalsIgnoreCase("null");

                            // Check for list of linked.
                            for (String temp : leftNetworkedChannel.getListOfLinkedDevices()) {
                                // Unused link slots are reported as the text "null"; the first
                                // other entry is taken as the device this channel is linked to.
                                if (!temp.equalsIgnoreCase("null")) {
                                    leftLinked = true;
                                    leftLinkedDevice = temp;
                                    break;
                                }
                            }
                        }

                        // Find out how the right channel is.
                        if (rightNetworkedChannel != null) {
                            // Check for master.
                            rightPrimary = !rightNetworkedChannel.getPairedWith().equalsIgnoreCase("null");

                            // Check for list of linked.
                            for (String temp : rightNetworkedChannel.getListOfLinkedDevices()) {
                                if (!temp.equalsIgnoreCase("null")) {
                                    rightLinked = true;
                                    rightLinkedDevice = temp;
                                    break;
                                }
                            }
                        }

                        // The checks below run in a fixed order: a primary left channel wins over
                        // a primary right one, and link state is looked at only when neither is
                        // primary. The results of remoteLinkDevice are ignored, so once both
                        // channels were added the method returns true whatever the linking does.
                        PlayFiLogger.logDebug("sdk", tag + " - leftPrimary: " + leftPrimary + ", leftLinked: " + leftLinked + ", leftLinkedTo: " + leftLinkedDevice + ", rightPrimary: " + rightPrimary + ", rightLinked: " + rightLinked + ", rightLinkedTo: " + rightLinkedDevice);

                        // Make the necessary links.
                        if (leftPrimary) {
                            // The right channel should be linked to this channel.
                            PlayFiLogger.logDebug("sdk", tag + " - linking right channel to left channel");
                            remoteLinkDevice(leftChannel, rightChannel);
                        }
                        else if (rightPrimary) {
                            // The left channel should be linked to this channel.
                            PlayFiLogger.logDebug("sdk", tag + " - linking left channel to right channel");
                            remoteLinkDevice(rightChannel, leftChannel);
                        }
                        else if (leftLinked) {
                            // The right channel should be linked to the master.
                            List<PlayFiDevice> deviceList = getDevicesInZone(0);

                            if (deviceList != null) {
                                // Cycle through devices.
                                for (PlayFiDevice device : deviceList) {
                                    if (device != null) {
                                        // Compare IDs.
                                        List<String> deviceIds = device.getIndividualDeviceIds();

                                        for (String temp : deviceIds) {
                                            if (temp.equals(leftLinkedDevice)) {
                                                // Make link.
                                                PlayFiLogger.logDebug("sdk", tag + " - linking right channel to " + leftLinkedDevice);
                                                remoteLinkDevice(device, rightChannel);
                                                // succeeded is true at this point. If no zone-0
                                                // device carries the linked id, no link is made and
                                                // the method still returns true.
                                                return succeeded;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else if (rightLinked) {
                            // The left channel should be linked to the master.
                            List<PlayFiDevice> deviceList = getDevicesInZone(0);

                            if (deviceList != null) {
                                // Cycle through devices.
                                for (PlayFiDevice device : deviceList) {
                                    if (device != null) {
                                        // Compare IDs.
                                        List<String> deviceIds = device.getIndividualDeviceIds();

                                        for (String temp : deviceIds) {
                                            if (temp.contentEquals(rightLinkedDevice)) {
                                                // Make link.
                                                PlayFiLogger.logDebug("sdk", tag + " - linking left channel to " + rightLinkedDevice);
                                                remoteLinkDevice(device, leftChannel);
                                                return succeeded;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - " + tag + " - something was null!!! leftChannel: " + leftChannel + ", rightChannel: " + rightChannel + ", pairName: " + pairName);
        }

        return succeeded;
    }

    /**
     * Sets Alexa to a new Locale
     *
     * @param accountInfo An existing device to be checked
     * @param code the locale to set
     * @return true if successful, false otherwise
     */
    boolean setAlexaLocale(PlayFiDevice accountInfo, String code) throws PlayFiDevice.DeviceNotSupportedException {
        boolean locationSet = false;

        // Check to make sure that the devices are compatible.
        checkCompatible(accountInfo);

        // Only the first individual id is addressed, so the device needs at least one; the other
        // side of a stereo pair is not contacted. Without an address nothing is sent and false is
        // returned.
        final String deviceId = accountInfo.getIndividualDeviceIds().get(0);
        final String playFiAddress = getIpAddressOfDevice(deviceId);

        boolean secure = isQosEnabled();
        int maxRetries = 20;

        if(playFiAddress != null) {
            locationSet = new SSLSocketJNI().requestAlexaServiceSetLocaleNegotiation(playFiAddress, code, secure, maxRetries);
        }

        return locationSet;
    }

    /**
     * Play audio cue on player(s)
     *
     * @param playerInfo. If this is for a stereo pair, then two devices will be retrieved and sent the notification
     * @param filePath. Path of the audio cue file
     * @param volume. Volume used to compute the cue volume
     * @return true if successful, false otherwise
     */
    boolean sendAudioCue(PlayFiDevice playerInfo, String filePath, int volume) throws PlayFiDevice.DeviceNotSupportedException {
        // Check to make sure that the devices are compatible.
        checkCompatible(playerInfo);

        // Starts true so every device is tried and one failure makes the result false without
        // stopping the rest. An empty id list returns true.
        boolean succeeded = true;

        // Go through available devices.
        for (String deviceId: playerInfo.getIndividualDeviceIds()) {

            // Prepare search for device.
            String productId = getProductId(deviceId);
            // The cue volume is derived per product id, so the two sides of a stereo pair may get
            // different values from the same input volume.
            int cue_volume = mapSessionLevel(productId, volume);

            String playFiAddress = getIpAddressOfDevice(deviceId);

            // A device without an address counts as a failure.
            boolean success = !TextUtils.isEmpty(playFiAddress) && new SSLSocketJNI().audioCueNegotiation(playFiAddress, cue_volume, isQosEnabled(), filePath);

            if (!success) {
                succeeded = false;
            }
        }

        return succeeded;
    }

    /**
     * Sends authorization code to Alexa service
     *
     * @param accountInfo An existing device to be checked
     * @param code code of the result
     * @param clientId client id of the result
     * @param redirect redirect url of the result
     * @return true if successful, false otherwise
     */
    boolean authorizeAlexaProduct(PlayFiDevice accountInfo, String code, String clientId, String redirect) throws PlayFiDevice.DeviceNotSupportedException {
        boolean locationSet = false;

        // Check to make sure that the devices are compatible.
        checkCompatible(accountInfo);

        // As with the locale call, only the first individual id is contacted, and a missing
        // address returns false without sending.
        final String deviceId = accountInfo.getIndividualDeviceIds().get(0);
        final String playFiAddress = getIpAddressOfDevice(deviceId);

        boolean secure = isQosEnabled();
        int maxRetries = 20;

        if(playFiAddress != null) {
            locationSet = new SSLSocketJNI().authorizeAlexaServiceProductNegotiation(playFiAddress, code, clientId, redirect, secure, maxRetries);
        }

        return locationSet;
    }

    /**
     * Renames a stereo pair preset. The preset name carries the "$left$right" channel id suffix.
     *
     * @param stereoPair the stereo pair to rename
     * @param newStereoPairName new name for the stereo pair
     * @param channelName old name prefix of the stereo pair
     * @param runConditions whether to check the device for compatibility
     * @return true if successful, false otherwise
     */
    boolean renameStereoPairPreset(PlayFiDevice stereoPair, String newStereoPairName, String channelName, boolean runConditions) throws PlayFiDevice.DeviceNotSupportedException {
        final String tag = "renameStereoPairPreset";
        boolean succeeded = false;

        // Check to make sure that the devices are compatible.
        if (runConditions) {
            checkCompatible(stereoPair);
        }

        // A single device is rejected without any network call.
        if (stereoPair.getDeviceCategory() == PlayFiDevice.DeviceCategory.SINGLE_DEVICE) {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - " + tag + " - stereoPair was not a stereo pair! stereoPair.getDeviceCategory(): " + stereoPair.getDeviceCategory());
        } else {
            List<String> ids = stereoPair.getIndividualDeviceIds();

            String leftChannelDeviceId = null, rightChannelDeviceId = null;
            String channelPairId = null;

            if (ids.size() > 0)
                leftChannelDeviceId = ids.get(0);

            if (ids.size() > 1)
                rightChannelDeviceId = ids.get(1);

            // Both member ids are needed; with fewer than two, nothing is sent and false is
            // returned.
            if (leftChannelDeviceId != null && rightChannelDeviceId != null) {
                // Current ID of the stereo pair.
                final String currentStereoPairName = stereoPair.getId();

                // The old name given to the device is channelName plus the pair's current id, the
                // new one is newStereoPairName plus the rebuilt id. With channelName "Kitchen", id
                // "$A1$B2" and new name "Den" this sends old "Kitchen$A1$B2" and new "Den$A1$B2".
                // Only the left channel device receives the rename.
                channelPairId = "$" + leftChannelDeviceId + "$" + rightChannelDeviceId;

                PlayFiLogger.logDebug("sdk", "PlayFiSingleton - " + tag + " - New Name: \"" + newStereoPairName + channelPairId + "\" - Old Name: \"" + channelName + currentStereoPairName + "\"");

                // Rename through the left channel device.
                succeeded = renameMultiChannel(leftChannelDeviceId, newStereoPairName + channelPairId, channelName + currentStereoPairName);
            }

            // The polling only waits. succeeded already holds the result of the rename call and
            // stays as is if the renamed pair never shows up within about 10 s.
            if (succeeded) {
                final long waitFor = 1000;

                PlayFiDevice updatedStereo = null;

                // Cycle through up to 10 times.
                for (int i = 0; i < 10; i++) {
                    // Run get network.
                    List<PlayFiDevice> deviceList = getSortedDevices(0, DeviceListSortingOptionsEnum.ALPHABETICAL, true);

                    if (deviceList != null) {

                        // Look for device with matching ID and friendly name.
                        for (PlayFiDevice device : deviceList) {
                            // The wait ends only when the network reports a stereo pair with the
                            // rebuilt id and exactly the new name.
                            if (device.getDeviceCategory() == PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES && device.getId().contentEquals(channelPairId) && device.getName().contentEquals(newStereoPairName)) {
                                updatedStereo = device;
                                break;
                            }
                        }
                    }

                    if (updatedStereo != null) {
                        // Log.
                        PlayFiLogger.logDebug("sdk", tag + " - Found " + newStereoPairName + ", ID: " + channelPairId);

                        // Break out of loop.
                        break;
                    } else {
                        try {
                            PlayFiLogger.logDebug("sdk", tag + " - Checking for " + newStereoPairName + ", ID: " + channelPairId + ", i: " + i);
                            Thread.sleep(waitFor);
                        } catch (InterruptedException e) {
                            PlayFiLogger.logError("sdk", "InterruptedException when waiting for stereo pair");
                        }
                    }
                }
            }
        }

        return succeeded;
    }

    /**
     * Check is a stereo pair is compatible or not. Checks each individual speaker for rearAllowed bit
     *
     * @param playerInfo. If this is for a stereo pair, then two devices will be retrieved
     * @return true or false if player is rear allowed
     */
    boolean isDeviceAllowedToBeRear(PlayFiDevice playerInfo, boolean runConditions) throws PlayFiDevice.DeviceNotSupportedException {
        // Check to make sure that the devices are compatible.
        if (runConditions) {
            checkCompatible(playerInfo);
        }

        boolean allowed = false;

        // Get Speaker Info.
        final DeviceNetwork networkInfo = getNetworkInfo();

        if (networkInfo != null) {
            final List<String> individualDeviceIds = playerInfo.getIndividualDeviceIds();
            final int individualDeviceNum = individualDeviceIds.size();

            int i;
            for (i = 0; i < individualDeviceNum; i++) {
                final NetworkedDevice thisDevice = networkInfo.getDeviceById(individualDeviceIds.get(i));
                if (thisDevice != null && thisDevice.isNotAllowedToBeRearDevice()) {
                    break;
                }
            }

            // allowed is true only when the loop ran to the end. Ids missing from the network info
            // do not block, and an empty id list gives true. Without network info the result is
            // false.
            allowed = i == individualDeviceNum;
        }
        else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - deviceAllowedToBeRear() failed since there is no network information!");
        }

        return allowed;
    }

    // -------------------------------------------------------------------------
    // Service groups.
    // -------------------------------------------------------------------------

    /**
     * Adds a service group.
     *
     * @param type PLayFi service type
     * @param groupName Name of group
     * @param deviceList List of devices that need to be added
     * @param zone value passed on to each device negotiation
     * @return result of the call to the last device, false if no group was added
     */
    boolean addServiceGroup(PlayFiServiceGroup.PlayFiServiceType type, String groupName, List<PlayFiDevice> deviceList, int zone) throws PlayFiDevice.DeviceNotSupportedException {
        final String tag = "addServiceGroup";

        // Make sure each device is compatible.
        for (PlayFiDevice device : deviceList) {
            // An incompatible device throws before the announce time is updated or anything is
            // sent.
            checkCompatible(device);
        }

        // Need to set when announce happened.
        updateLastActionTime();

        // Log.
        PlayFiLogger.logVerbose("Service-Spotify", "serviceType: " + type + ", groupName: " + groupName + ", deviceList.size(): " + deviceList.size());

        boolean isSuccessful = false;

        // Add device ids to string array.
        ArrayList<String> deviceIds = new ArrayList<>();
        String groupLeader = null;

        ArrayList<PlayFiDevice> listOfDevicesThatCanBeAdded = new ArrayList<>();

        // Cycle through devices and make sure that all of these devices are not part of other service groups.
        for (PlayFiDevice device : deviceList) {
            boolean containedInServiceGroups = false;

            // A device already in any stored group is skipped, so this method never puts a device
            // in two groups.
            for (PlayFiServiceGroup group : serviceGroups) {
                if (group.contains(device)) {
                    containedInServiceGroups = true;
                    PlayFiLogger.logVerbose("Service-Spotify", tag + " - " + device.getName() + " is contained in " + group.getGroupName());
                    break;
                }
            }

            // Skip devices where any individual device has module version 1 (not supported).
            boolean unsupportedNonMainDevice = false;
            for (String id : device.getIndividualDeviceIds()) {
                // A device is dropped as a whole if any of its individual ids reports module
                // version "1", so one such speaker excludes the whole stereo pair.
                if (device.getModuleVersion(id).equals("1")) {
                    PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - skipping " + device.getName() + " since it is not supported");
                    unsupportedNonMainDevice = true;
                    break;
                }
            }

            if (!containedInServiceGroups && !unsupportedNonMainDevice) {
                PlayFiLogger.logVerbose("Service-Spotify", tag + " - " + device.getName() + " added to checkedDeviceList");

                // Add to the list.
                listOfDevicesThatCanBeAdded.add(device);

                // The first Spotify device id of each device takes over as group leader.
                boolean alreadyFoundSpotifySystem = false;

                // Build Device IDs
                for (String id : device.getIndividualDeviceIds()) {
                    deviceIds.add(id);

                    // alreadyFoundSpotifySystem is reset for each device, so a later eligible
                    // device with a Spotify id replaces the leader picked from an earlier one. For
                    // SPOTIFY groups the leader ends up as the first Spotify id of the last device
                    // that has one.
                    if (!alreadyFoundSpotifySystem && type == PlayFiServiceGroup.PlayFiServiceType.SPOTIFY && getServiceName(id).equalsIgnoreCase("Spotify")) {
                        groupLeader = id;
                        alreadyFoundSpotifySystem = true;
                    }
                }

                // Otherwise the first device is the group leader.
                if (groupLeader == null) {
                    // Only the first eligible device can set the leader here, because groupLeader
                    // stays non-null afterwards. For other service types that device's individual
                    // id is the leader.
                    groupLeader = device.getIndividualId();
                }
            }
        }

        PlayFiLogger.logVerbose("Service-Spotify", tag + " - groupLeaderId: " + groupLeader + ", checkedDeviceList.size(): " + listOfDevicesThatCanBeAdded.size() + ", deviceIdStringArrayList.size(): " + deviceIds.size()) ;

        // Inside this block the service type goes to each device as its ordinal, so reordering or
        // inserting PlayFiServiceType constants changes the value devices receive. Every device is
        // sent the full id list of the group, not only its own id. A null leader means no device
        // passed the filters, so nothing is recorded or sent and false is returned.
        if (groupLeader != null && listOfDevicesThatCanBeAdded.size() > 0 && deviceIds.size() > 0) {
            // The group is recorded locally before any device is told, and stays in serviceGroups
            // even if every negotiation below fails.
            PlayFiServiceGroup serviceGroup = new PlayFiServiceGroup(groupName, groupLeader, type, listOfDevicesThatCanBeAdded);

            // Add this service group
            serviceGroups.add(serviceGroup);

            // Send the group to each device id.
            for (String deviceId: deviceIds) {
                // Add the devices.
                boolean success = new SSLSocketJNI().serviceGroupNegotiationAdd(getIpAddressOfDevice(deviceId), isQosEnabled(), deviceId, groupName, "", groupLeader, type.ordinal(), deviceIds.toArray(), zone);

                if (!success) {
                    PlayFiLogger.logVerbose("Service-Spotify", tag + " - failed once, retry");
                    success = new SSLSocketJNI().serviceGroupNegotiationAdd(getIpAddressOfDevice(deviceId), isQosEnabled(), deviceId, groupName, "", groupLeader, type.ordinal(), deviceIds.toArray(), zone);
                }

                PlayFiLogger.logVerbose("Service-Spotify", tag + " - deviceId: " + deviceId + ", success: " + success);
                // isSuccessful is overwritten on each pass, so only the last device id decides the
                // result and an earlier failure is not reported.
                isSuccessful = success;
            }
        }
        else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - " + tag + " - groupLeader was null!");
        }

        return isSuccessful;
    }

    /**
     * Renames a previously added service group.
     *
     * @param oldServiceGroup A pre-existing service group.
     * @param newGroupName Name of group
     * @param zone value passed on to each device negotiation
     * @return result of the call to the last device, false if the group was not found
     */
    boolean renameServiceGroup(PlayFiServiceGroup oldServiceGroup, String newGroupName, int zone) throws PlayFiDevice.DeviceNotSupportedException {
        final String tag = "renameServiceGroup";

        // Make sure each device is compatible.
        for (PlayFiDevice device : oldServiceGroup.getListOfPlayFiDevices()) {
            // Compatibility is checked on the devices of the passed group, while the ids sent
            // below come from the stored group it matches.
            checkCompatible(device);
        }

        // Need to set when announce happened.
        updateLastActionTime();

        boolean isSuccessful = false;

        // Need to get PlayFi service type, old name, groupLeaderId, and device id string array.
        PlayFiServiceGroup.PlayFiServiceType serviceType;
        String oldGroupName, groupLeaderId;
        ArrayList<String> deviceIds = new ArrayList<>();

        // Iterate through service groups to find match.
        for (PlayFiServiceGroup group : serviceGroups) {
            // Only the first stored group equal to oldServiceGroup is renamed. If none matches,
            // nothing is sent and false is returned.
            if (group.equals(oldServiceGroup)) {
                serviceType = group.getServiceType();
                oldGroupName = group.getGroupName();
                // The old name is read before the local rename, because each device receives it
                // alongside the new name. The local name changes before any device answers and
                // stays changed if every call fails.
                groupLeaderId = group.getGroupLeaderId();

                // Iterate through devices.
                for (PlayFiDevice device : group.getListOfPlayFiDevices()) {
                    for (String deviceId : device.getIndividualDeviceIds()) {
                        deviceIds.add(deviceId);
                    }
                }

                // Log.
                PlayFiLogger.logVerbose("Service-Spotify", tag + " - serviceType: " + serviceType + ", oldName: " + oldGroupName + ", newName: " + newGroupName + ", groupLeaderId: " + groupLeaderId + ", deviceIdStringArrayList.size(): " + deviceIds.size());

                // Update name in service group.
                group.setGroupName(newGroupName);

                // Send the new name to each device id.
                for (String deviceId: deviceIds) {
                    // Rename on the device.
                    boolean success = new SSLSocketJNI().serviceGroupNegotiationRename(getIpAddressOfDevice(deviceId), isQosEnabled(), deviceId, newGroupName, oldGroupName, groupLeaderId, serviceType.ordinal(), deviceIds.toArray(), zone);

                    if (!success) {
                        PlayFiLogger.logVerbose("Service-Spotify", tag + " - failed once, retry");
                        success = new SSLSocketJNI().serviceGroupNegotiationRename(getIpAddressOfDevice(deviceId), isQosEnabled(), deviceId, newGroupName, oldGroupName, groupLeaderId, serviceType.ordinal(), deviceIds.toArray(), zone);
                    }

                    PlayFiLogger.logVerbose("Service-Spotify", tag + " - deviceId: " + deviceId + ", success: " + success);
                    // As in addServiceGroup, each device gets one retry and only the last device
                    // id decides the result.
                    isSuccessful = success;
                }

                break;
            }
        }

        return isSuccessful;
    }

   /**
    * Edits the given group so its members become the filtered edit list, then sends the edit to
    * every device. All devices are checked for compatibility before anything changes, so a
    * DeviceNotSupportedException leaves serviceGroups untouched.
    */
   boolean editServiceGroup(final PlayFiServiceGroup playFiServiceGroup,
                            final List<PlayFiDevice> edits,
                            final int outputAudio) throws PlayFiDevice.DeviceNotSupportedException {
      // Make sure all the PlayFiDevices are supported before we start doing anything
      for (PlayFiDevice edit : edits) {
         checkCompatible(edit);
      }

      updateLastActionTime();
      boolean successForAny = false;

      // Try to avoid possible duplicates by checking each PlayFiDevice in the given list against
      // the other Service Groups.
      final List<PlayFiDevice> checkedDeviceList = new ArrayList<>();

      // A device is dropped from the edit when it already belongs to another service group or when
      // any of its individual ids reports module version "1".
      for (PlayFiDevice device : edits) {
         boolean isAlreadyInGroup = false;
         boolean isFirstGen = false;

         // The group being edited is skipped so that its current members can stay in it.
         for (PlayFiServiceGroup group : serviceGroups) {
            if (group.equals(playFiServiceGroup)) {
               PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - skipping " +
                     group.getGroupName() + " since we are editing it.");
               continue;
            }
            if (group.contains(device)) {
               isAlreadyInGroup = true;
               PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - "
                     + device.getName() + " is contained in " + group.getGroupName());
               break;
            }
         }

         // One id with module version "1" is enough to exclude the whole device, even when it has
         // other ids.
         for (String deviceId : device.getIndividualDeviceIds()) {
            if (device.getModuleVersion(deviceId).equals("1")) {
               isFirstGen = true;
               PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - skipping "
                     + device.getName() + " since it is not supported");
               break;
            }
         }

         if (!isAlreadyInGroup && !isFirstGen) {
            PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - "
                  + device.getName() + " added to checkedDeviceList");
            checkedDeviceList.add(device);
         }
      }

      for (final PlayFiServiceGroup group : serviceGroups) {
         if (group.equals(playFiServiceGroup)) {
            final String groupName = group.getGroupName();
            final String originalGroupLeaderId = group.getGroupLeaderId();
            final PlayFiServiceType serviceType = group.getServiceType();
            PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - serviceType: " + serviceType
                  + ", groupName: " + groupName
                  + ", groupLeaderId: " + originalGroupLeaderId
                  + ", checkedDeviceList.size(): " + checkedDeviceList.size());

            // Collection of all device ids to send to.
            final Set<String> deviceIdsForSendMessage = new LinkedHashSet<>();
            String groupLeaderId = originalGroupLeaderId;
            // Only the filtered devices go into the member list sent with the edit.
            final List<Object> deviceIdsForServiceUpdate = new ArrayList<>();
            String alternateDeviceId = null;
            boolean isGroupLeaderPresent = false;

            // Get all device ids from checkedDeviceList;
            for (final PlayFiDevice playFiDevice : checkedDeviceList) {
               for (final String deviceId : playFiDevice.getIndividualDeviceIds()) {
                  // For Spotify groups, a new member already playing Spotify becomes the fallback
                  // leader. If several are, the last one found wins.
                  if (serviceType == PlayFiServiceType.SPOTIFY && getServiceName(deviceId).equalsIgnoreCase("Spotify")) {
                     alternateDeviceId = deviceId;
                  }
                  if (deviceId.contentEquals(groupLeaderId)) {
                     isGroupLeaderPresent = true;
                  }
                  PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - deviceId( from checkedDeviceList ): " + deviceId);
                  deviceIdsForServiceUpdate.add(deviceId);
                  deviceIdsForSendMessage.add(deviceId);
               }
            }

            // Get all deviceIds from service group.
            for (final PlayFiDevice playFiDevice : group.getListOfPlayFiDevices()) {
               for (final String deviceId : playFiDevice.getIndividualDeviceIds()) {
                  PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - deviceId( from group.getListOfPlayFiDevices() ): " + deviceId);
                  deviceIdsForSendMessage.add(deviceId);
               }
            }

            // The old leader is kept only if it is still among the new members. Otherwise the
            // fallback is used, or failing that the first id of the first new device. If the
            // filtered list is empty, that get(0) throws IndexOutOfBoundsException.
            if (!isGroupLeaderPresent) {
               if (alternateDeviceId == null) {
                  alternateDeviceId = checkedDeviceList.get(0).getIndividualDeviceIds().get(0);
               }
               groupLeaderId = alternateDeviceId;

               PlayFiLogger.logWarning("Service-Spotify", "editServiceGroup - groupLeaderId was no longer valid. Changing ID to " + groupLeaderId);
            }
            if (groupLeaderId != null) {
               // The group is replaced by a new object rather than changed in place. Callers
               // holding the old instance keep the old member list.
               serviceGroups.remove(group);

               // Construct the new PlayFiServiceGroup.
               final PlayFiServiceGroup newPlayFiServiceGroup =
                     new PlayFiServiceGroup(groupName, groupLeaderId, serviceType, new ArrayList<>(checkedDeviceList));
               serviceGroups.add(newPlayFiServiceGroup);

               for (final String deviceId : deviceIdsForSendMessage) {
                  PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - deviceIdForSendMessage: " + deviceId);
                  final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();

                  boolean success = sslSocketJNI.serviceGroupNegotiationEdit(getIpAddressOfDevice(deviceId),
                        getCachedFlag(),
                        deviceId, groupName, "", groupLeaderId, serviceType.ordinal(), deviceIdsForServiceUpdate.toArray(), outputAudio);

                  // Each device gets one retry on a fresh SSLSocketJNI before the result is
                  // recorded.
                  if (!success) {
                     PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - failed once, retry");
                     success = new SSLSocketJNI().serviceGroupNegotiationEdit(getIpAddressOfDevice(deviceId),
                           getCachedFlag(),
                           deviceId, groupName, "", groupLeaderId, serviceType.ordinal(), deviceIdsForServiceUpdate.toArray(), outputAudio);
                  }
                  PlayFiLogger.logVerbose("Service-Spotify", "editServiceGroup - deviceId: " + deviceId + ", success: " + success);
                  successForAny = success;
               }
            } else {
               PlayFiLogger.logError("Service-Spotify", "editServiceGroup - groupLeaderId was NULL!");
            }
            // Leaving right away means the for-each does not advance an iterator over the list
            // that was just changed, and only the first equal group is edited.
            break;
         }
      }

      return successForAny;
   }

   /**
    * Only the local setting's result is returned. The remote task starts only when applySetting
    * succeeds and the device's IP is known, and its outcome is not reported here.
    */
   @Deprecated
   boolean runDeviceOperation(PlayFiSetupDevice setupDevice, String name, String data, int satelliteLeftChannelOnly) {
      boolean flag = setupDevice.hasChannel(name);
      if (flag) {
         String ipAddress = getIpAddressOfDevice(setupDevice.getId());
         if (ipAddress != null) {
            new java.lang.Thread(new SetRearChannelDistanceTask(this,setupDevice,name,ipAddress,data,satelliteLeftChannelOnly)).start();
         }
      }
      return flag;
   }

   @Deprecated
   boolean isRearChannelActive(PlayFiSetupDevice setupDevice, boolean isAudioBurst) throws PlayFiDevice.DeviceNotSupportedException {
      boolean flag = false;
      // Compatibility is enforced only when isAudioBurst is true.
      if (isAudioBurst) {
         checkCompatible(setupDevice);
      }
      if (setupDevice.isSourceSupported(PlayFiSourceEnum.REAR_CHANNEL)) {
         DeviceNetwork networkInfo = getNetworkInfo();
         if (networkInfo == null) {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - " +
                  "isRearChannelInProgress() failed since there is no network information!");
         } else {
            final NetworkedDevice networkedDevice = networkInfo.getDeviceById(setupDevice.getIndividualDeviceIds().get(0));
            if (networkedDevice != null) {
               flag = networkedDevice.isRearChannelActive();
            }
         }
      }
      return flag;
   }

   boolean hasGroup(String name) {
      return deviceGroupManager.addGroup(name);
   }

   @Deprecated
   boolean addDevice(String name, PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
      checkCompatible(device);
      return deviceGroupManager.assignDeviceToGroup(name, device,
            1, false);
   }

   @Deprecated
   boolean addDeviceChecked(String name, PlayFiDevice device, boolean isAudioBurst) throws PlayFiDevice.DeviceNotSupportedException {
      if (isAudioBurst) {
         checkCompatible(device);
      }
      return deviceGroupManager.removeDeviceFromGroup(name, device);
   }

   /**
    * Removes the first entry whose callback is the same instance (not equals). A session whose
    * list becomes empty is dropped from the map, so a missing key means no callbacks.
    */
   boolean removeVolumeChangeCallback(String sessionId, PlayFiSessionVolumeChangeCallbackInterface callback) {
      synchronized (volumeCallbacks) {
         final List<VolumeCallbackEntry> entries = volumeCallbacks.get(sessionId);
         boolean removed = false;
         if (entries != null) {
            final Iterator<VolumeCallbackEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
               if (iterator.next().callback == callback) {
                  iterator.remove();
                  removed = true;
                  break;
               }
            }
            if (entries.size() == 0) {
               volumeCallbacks.remove(sessionId);
            }
         }
         return removed;
      }
   }

   /**
    * Returns false without assigning anything when hasGroup fails. Null entries are skipped.
    */
   boolean addGroup(String name, List<PlayFiDevice> devices) throws PlayFiDevice.DeviceNotSupportedException {
      final PlayFiDevice newLeaderDevice = findBestCapableDevice(devices);
      PlayFiLogger.logDebug("sdk", "addGroup - newLeaderDevice - " + newLeaderDevice
            + ", name: " + (newLeaderDevice != null ? newLeaderDevice.getName() : null));
      boolean success = false;
      if (hasGroup(name)) {
         for (PlayFiDevice device : devices) {
            if (device != null) {
               // Compatibility is checked per device inside the loop. An exception here leaves
               // devices earlier in the list already assigned.
               checkCompatible(device);
               // The leader device is assigned with 0 and every other device with 2.
               deviceGroupManager.assignDeviceToGroup(name, device, device.equals(newLeaderDevice) ? 0 : 2, false);
            }
         }
         success = true;
      }
      return success;
   }

   PlayFiActivityConstants.DeviceAvailabilityEnum deviceAvailabilityToPair(String ipAddress, int value) {
      DeviceNetwork networkInfo = getNetworkInfo();
      if(networkInfo == null) {
         PlayFiLogger.logError("sdk", "PlayFiSingleton - " +
               "deviceIsAvailableToPairTo() failed since there is no network information!");
         // With no network information, the device is reported as PAIRED_TO_OTHER_DEVICE.
         return PlayFiActivityConstants.DeviceAvailabilityEnum.PAIRED_TO_OTHER_DEVICE;
      } else {
         return networkInfo.getDeviceAvailability(ipAddress, getBluetoothAddress(), value);
      }
   }

   /**
    * Rebuilds serviceGroups from announcement data, but only when the announce time has run out.
    * Returns true only when the rebuild ran.
    */
   synchronized boolean restoreServiceGroups(final List<PlayFiDevice> master, final HashMap<String, String> value) {
      boolean result = false;
      if (isAnnounceTimedOut()) {
         final PlayFiServiceType[] types = PlayFiServiceType.values();
         final HashMap<String, PlayFiServiceGroup> sgToBeEdited = new HashMap<>();
         int numberOfGroups;
         for (final PlayFiDevice playFiDevice : master) {
            final String deviceId = playFiDevice.getIndividualId();
            try {
               // Keys are device id + key name, plus a group index for the per-group keys. For
               // example, device "A1" with count "2" reads
               // "A1com.solrovia.playfi.servicegroup.key_name0" and "...key_name1". A missing or
               // unparsable count means no groups.
               final String numberOfGroupsString = value.get(deviceId + "com.solrovia.playfi.servicegroup.key_number_of_groups");
               if (numberOfGroupsString != null) {
                  numberOfGroups = Integer.parseInt(numberOfGroupsString);
               } else {
                  numberOfGroups = 0;
               }
            } catch (final NumberFormatException numberOfFormatException) {
               numberOfGroups = 0;
               PlayFiLogger.logError("sdk",
                     "PlayFiSingleton - NumberFormatException when converting numberOfGroupsString to int",
                     numberOfFormatException);
            }
            for (int i = 0; i < numberOfGroups; i++) {
               final String deviceServiceGroupName = value.get(deviceId + "com.solrovia.playfi.servicegroup.key_name" + i);
               final String serviceGroupTypeString = value.get(deviceId + "com.solrovia.playfi.servicegroup.key_service_type" + i);
               final String groupLeaderId = value.get(deviceId + "com.solrovia.playfi.servicegroup.key_group_leader_id" + i);

               // A group entry missing its name, type or leader is skipped.
               if (deviceServiceGroupName != null && serviceGroupTypeString != null && groupLeaderId != null) {
                  // An unparsable type becomes 0, so it maps to types[0]. A value at or past
                  // types.length maps to NONE.
                  int serviceGroupTypeInt = 0;
                  try {
                     serviceGroupTypeInt = Integer.parseInt(serviceGroupTypeString);
                  } catch (final Exception exception) {
                     PlayFiLogger.logWarning("sdk",
                           "PlayFiSingleton - serviceGroupType wasn't a number!  It's: " + serviceGroupTypeString +
                                 ", the error is: " + exception);
                  }
                  PlayFiServiceType serviceGroupType;
                  if (serviceGroupTypeInt < types.length) {
                     serviceGroupType = types[serviceGroupTypeInt];
                  } else {
                     serviceGroupType = PlayFiServiceType.NONE;
                  }

                  PlayFiServiceGroup serviceGroup;
                  // Groups are merged by name plus the raw type string. The first device
                  // announcing a group fixes its leader id, and later devices are only added to
                  // it.
                  if (sgToBeEdited.containsKey(deviceServiceGroupName + serviceGroupTypeString)) {
                     serviceGroup = sgToBeEdited.get(deviceServiceGroupName + serviceGroupTypeString);
                  } else {
                     serviceGroup = new PlayFiServiceGroup(deviceServiceGroupName, groupLeaderId, serviceGroupType);
                  }
                  serviceGroup.addDeviceFromAnnouncement(playFiDevice);
                  sgToBeEdited.put(deviceServiceGroupName + serviceGroupTypeString, serviceGroup);
               }
            }
         }
         synchronized (serviceGroups) {
            final List<PlayFiServiceGroup> announcedGroups = new ArrayList<>();
            final List<PlayFiServiceGroup> changedGroups = new ArrayList<>();
            for (final String s : sgToBeEdited.keySet()) {
               final PlayFiServiceGroup key = sgToBeEdited.get(s);
               announcedGroups.add(key);

               // A group counts as changed when it is new or its devices differ from the known group.
               boolean contains = false;
               // Marks the group as changed when either member set has a device the other lacks.
               // For example, {A, B} against {A, C} differs both ways.
               boolean membersDiffer = false;
               for (final PlayFiServiceGroup knownGroup : serviceGroups) {
                  if (knownGroup.equals(key)) {
                     contains = true;
                     final Set<PlayFiDevice> set = new HashSet<PlayFiDevice>();
                     set.addAll(key.getListOfPlayFiDevices());
                     set.removeAll(knownGroup.getListOfPlayFiDevices());

                     final Set<PlayFiDevice> set2 = new HashSet<PlayFiDevice>();
                     set2.addAll(knownGroup.getListOfPlayFiDevices());
                     set2.removeAll(key.getListOfPlayFiDevices());

                     if (set.size() > 0 || set2.size() > 0) {
                        membersDiffer = true;
                     }
                     break;
                  }
               }
               if (!contains || membersDiffer) {
                  changedGroups.add(key);
               }
            }
            // The whole list is replaced, so a known group that no device announced any more is
            // dropped.
            serviceGroups.clear();
            serviceGroups.addAll(announcedGroups);
            if (changedGroups.size() > 0) {
               // Listeners are notified once, with the type of the first changed group in HashMap
               // iteration order.
               notifyServiceGroupsChanged(changedGroups.get(0).getServiceType());
            }
            result = true;
         }
      }
      return result;
   }

   /**
    * The slot is cleared after terminate(), so a second call for the same zone does nothing.
    */
   void stopReconnectionThread(int n) {
      PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to stop ReconnectionThread. " +
            "Zone: " + n);

      final ReconnectionThread reconnectionThread = reconnectThreads[n];
      if (reconnectionThread != null) {
         reconnectionThread.terminate();
         reconnectThreads[n] = null;
      }
   }

   /**
    * Reads and clears the flag, so each set is reported as true only once.
    */
   boolean takeRestartFlag() {
      boolean did_set_ip = false;
      if(ipAddressSet){
         did_set_ip = true;
         ipAddressSet = false;
      }
      return did_set_ip;
   }

   /**
    * Null or any unlisted zone gives 0. The known zones map to 1 through 6.
    */
   public int getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum zoneEnum) {
      int zoneNumber = 0;
      if(zoneEnum != null) {
         switch(zoneEnum) {
            case ZONE_1:
               zoneNumber = 1;
               break;
            case ZONE_2:
               zoneNumber = 2;
               break;
            case ZONE_3:
               zoneNumber = 3;
               break;
            case REDISTRIBUTION_ZONE:
               zoneNumber = 4;
               break;
            case REAR_CHANNEL_ZONE:
               zoneNumber = 5;
               break;
            case REMOTE_CONTROL_ZONE:
               zoneNumber = 6;
               break;
            default:
               break;
         }
      }
      return zoneNumber;
   }

   /**
    * Uses only the device's first individual id. Returns 0 when its IP is unknown or the returned
    * code is not a number, including when no code was written. The success flag is only logged.
    */
   int remoteRecoveryUpdateRequest(PlayFiDevice devices, String policies,
                                   String audioPassword) throws PlayFiDevice.DeviceNotSupportedException {
      int updateCodeInt = 0;

      checkCompatible(devices);
      String deviceId = devices.getIndividualDeviceIds().get(0);
      String ipAddress = getIpAddressOfDevice(deviceId);
      boolean isWiFi = getCachedFlag();
      if (ipAddress != null) {
         final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
         final String[] newUpdateCodes = new String[1];
         final boolean success = sslSocketJNI.updateRecoveryRequestNegotiation( ipAddress,
               deviceId, policies, audioPassword, isWiFi, 20, newUpdateCodes );
         final String updateCode = newUpdateCodes[0];
         PlayFiLogger.logDebug("sdk", "PlayFiSingleton - remoteRecoveryUpdateRequest " +
               "code: " + updateCode +
               ", success: " + success);
         try {
            updateCodeInt = Integer.parseInt(updateCode);
         } catch (Exception e) {
            updateCodeInt = 0;
            PlayFiLogger.logWarning("sdk", "PlayFiSingleton - remoteRecoveryUpdateRequest " +
                  "- Failed to parseInt, error is " + e);
         }
      }

      return updateCodeInt;
   }

   /**
    * Same contract as remoteRecoveryUpdateRequest: first individual id only, 0 on unknown IP or an
    * unparsable code.
    */
   int remoteFinalUpdateRequest(PlayFiDevice driverIp, String policies, String
         maximumDuration,
                                String latencyOffsetMS) throws PlayFiDevice.DeviceNotSupportedException {
      int updateCodeInt = 0;
      checkCompatible(driverIp);
      String deviceId = driverIp.getIndividualDeviceIds().get(0);
      String ipAddress = getIpAddressOfDevice(deviceId);
      boolean isWiFi = getCachedFlag();
      if (ipAddress != null) {
         final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
         final String[] newUpdateCodes = new String[1];
         // The native call takes latencyOffsetMS before maximumDuration, the reverse of this
         // method's parameter order.
         final boolean success = sslSocketJNI.updateFinalRequestNegotiation(
               ipAddress, deviceId, policies, latencyOffsetMS, maximumDuration,
               isWiFi, 20, newUpdateCodes );
         final String updateCode = newUpdateCodes[0];
         PlayFiLogger.logDebug("sdk", "PlayFiSingleton - remoteFinalUpdateRequest " +
               "code: " + updateCode +
               ", success: " + success);
         try {
            updateCodeInt = Integer.parseInt(updateCode);
         } catch (Exception e) {
            updateCodeInt = 0;
            PlayFiLogger.logWarning("sdk", "PlayFiSingleton - remoteFinalUpdateRequest " +
                  "- Failed to parseInt, error is " + e);
         }
      }
      return updateCodeInt;
   }

   /**
    * Returns -1 for null or non-numeric input.
    */
   int convertStringToInt(String zoneNumberString) {
      int zoneNumber = -1;
      try {
         zoneNumber = Integer.parseInt(zoneNumberString);
      } catch (Exception e) {
         PlayFiLogger.logWarning("sdk", "PlayFiSingleton - " +
               "convertStringToInt - Failed to parseInt, error is " + e);
      }
      return zoneNumber;
   }

   /**
    * Returns 0 when no session exists for speakerId.
    */
   int getVolumeOfDevice(String speakerId, String ipAddress) {
      int volumeOfDevice = 0;
      synchronized(sessions) {
         final PlayFiSession session = sessions.get(speakerId);
         if (session != null) {
            volumeOfDevice = session.getVolumeOfDevice(ipAddress);
         }
      }
      return volumeOfDevice;
   }

   /**
    * zoneNumber indexes zoneControllers directly and must be within its bounds.
    */
   String sendPassthroughQueryData(int interfacetypeNumber, int zoneNumber, String message) throws
         PlayFiDevice.DeviceNotSupportedException {
      PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - " +
            "sendPassthroughQueryData2RemoteControl interfacetypeNumber : " +
            interfacetypeNumber + " zoneNumber : " +
            zoneNumber + " message : " + message);

      String response = null;
      if(zoneControllers[zoneNumber] != null) {
         try {
            // The flag is set before sending so a quick reply is not missed. The wait ends once
            // isBroadcastSeen() turns false, polling every 100 ms for at most 10 s.
            markBroadcastSeen();
            zoneControllers[zoneNumber].sendPassthroughQueryData2RemoteControl(zoneNumber, 0, message);
            long currentTime = System.currentTimeMillis();
            while (isBroadcastSeen()) {
               long timeout = 10000;
               if (System.currentTimeMillis() - currentTime < timeout) {
                  try {
                     Thread.sleep(100);
                  } catch (InterruptedException e) {
                     Thread.currentThread().interrupt();
                  }
               } else {
                  break;
               }
            }
            // lastArtist is returned only if the wait ended inside the 10 s limit. Otherwise, or
            // on any exception, the result is null.
            if (System.currentTimeMillis() - currentTime < 10000) response = lastArtist;
         } catch(Exception e) {}
      }
      return response;
   }

   String getShuffleModeString(boolean shuffleMode) {
      String shuffleModeString;
      if(shuffleMode) {
         shuffleModeString = TransportControlCommand.TRANSPORT_CONTROL_SHUFFLE_ON.getValue();
      } else {
         shuffleModeString = TransportControlCommand.TRANSPORT_CONTROL_SHUFFLE_OFF.getValue();
      }
      return shuffleModeString;
   }

   List<PlayFiServiceGroup> getServiceGroupsByType(PlayFiServiceType serviceType) {
      // Sorts the shared list in place, so the result follows PlayFiServiceGroup's natural order.
      Collections.sort(serviceGroups);
      List<PlayFiServiceGroup> serviceGroupList = new ArrayList<>();
      for (PlayFiServiceGroup serviceGroup : serviceGroups) {
         if (serviceGroup.getServiceType() == serviceType) {
            serviceGroupList.add(serviceGroup);
         }
      }
      return serviceGroupList;
   }

   void resetRetryCounter() {
      numberOfZones = 0;
   }

   void attemptToPairToPreviouslyPairedSpeakerStreaming(final int zoneNumber) {
      // The zone state is set, and discovery and the zone's connection are stopped, before the
      // pairing task starts on its own thread.
      setZoneState(SdkConstants.ZoneState.ATTEMPTING_TO_PAIR_STATE, zoneNumber);
      PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - ReconnectionThread - " +
            "attemptToPairToPreviouslyPairedSpeakerStreaming - stopSearchingForDevices()");
      stopSearchingForDevices();
      stopZoneController(zoneNumber);
      new Thread(new PairToPreviousSpeakerTask(this, zoneNumber)).start();
   }

   public synchronized void startZoneThread(final int zoneNumber, final int zoneController) {
      new Thread(new StartZoneTask(this, zoneController, zoneNumber)).start();
   }

   void setPairedStatus(int zoneNumber, String deviceId) {
      // zoneNumber must already be a valid index of connectedDeviceTaken. set() does not grow the
      // list.
      connectedDeviceTaken.set(zoneNumber,
            Pair.<Boolean, String>create(true, deviceId));
   }

   synchronized void disconnectZone(int zoneNumber, boolean excplicitlyDisconnected) throws
         PlayFiDevice.DeviceNotSupportedException {
      final DeviceNetwork networkInfo = getNetworkInfo();
      String bluetoothAddress = getBluetoothAddress();
      // The disconnect is sent only when both network information and the local Bluetooth address
      // are available.
      if (networkInfo != null && bluetoothAddress != null) {
         networkInfo.disconnectFrom(bluetoothAddress);
      }
   }

   void startDeviceRefresh(PlayFiDevice driver_ip) throws PlayFiDevice.DeviceNotSupportedException {
      checkCompatible(driver_ip);
      String ip = getIpAddressOfDevice(driver_ip.getIndividualId());
      if (ip != null) {
         new java.lang.Thread(new DeviceStopTask(this, ip)).start();
      }
   }

   void addDeviceWithLeader(PlayFiDevice deviceIdNeedsLeader, PlayFiDevice firstAlbumArtUrlIfLeader, String deviceName) throws PlayFiDevice.DeviceNotSupportedException {
      // Wraps the single device in a list for addDevices.
      List<PlayFiDevice> driver_ip = new ArrayList<>();
      driver_ip.add(firstAlbumArtUrlIfLeader);
      connectDevicesTo(deviceIdNeedsLeader,driver_ip,deviceName);
   }

   void sendDeviceAction(PlayFiDevice device, String action) throws PlayFiDevice.DeviceNotSupportedException {
      checkCompatible(device);
      String deviceId = device.getIndividualDeviceIds().get(0);
      String computed_ip = getIpAddressOfDevice(deviceId);
      if (computed_ip != null) {
         new java.lang.Thread(new DeviceActionTask(this, deviceId, computed_ip, action)).start();
      }
   }

   void removeServiceGroupCallback(PlayFiServiceGroupCallbackInterface playFiServiceGroupCallbackInterface) {
      serviceGroupCallbacks.remove(playFiServiceGroupCallbackInterface);
   }

   void removeStateCallback(PlayFiStateCallbackInterface playFiStateCallbackInterface) {
      stateCallbacks.remove(playFiStateCallbackInterface);
   }

   void removeDeviceListener(PlayFiStateListener playFiDeviceListener) {
      listeners.remove(playFiDeviceListener);
   }

   void removeZoneCallback(ZoneCallback zoneListener) {
      zoneCallbacks.remove(zoneListener);
   }

   void setLocalVolumeOfDevice(String deviceId, int value, int zoneNumber) {
      // Without network information, the given value is stored as the zone's volume level
      // directly. Otherwise the value is pushed, and the level is recomputed from getSpeakerVolume
      // for the zone.
      DeviceNetwork networkInfo = getNetworkInfo();
      if(networkInfo == null) {
         averageVolumeLevels[zoneNumber] = value;
         PlayFiLogger.logError("sdk", "PlayFiSingleton - " +
               "setLocalVolumeOfDevice() failed since there is no network information!");
      } else {
         networkInfo.setVolumeForDeviceId(deviceId, value);
         averageVolumeLevels[zoneNumber] = getVolume(zoneNumber);
      }
   }

   void setSessionVolumeFromString(String s, String string, int session) {
      // Nothing is sent when the text is null after stripping or empty after XML escaping, or when
      // there is no network information.
      string = stripFilteredCharacters(string);
      if (string == null) {
         return;
      }
      string = DeviceInfoUtils.escapeXml(string);
      if (string.contentEquals("")) {
         return;
      }
      final DeviceNetwork networkInfo = getNetworkInfo();
      if (networkInfo != null) {
         sendEscapedText(s, string, session);
      }
   }

   synchronized void startVolumeThread(String call, String volumeCallbackInterface, String ipAddress, int sessionId) {
      new Thread(new UpdateRecoveryRunnable(this, sessionId, call, volumeCallbackInterface, ipAddress)).start();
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

            notifySessionsDestroyed(removed, description);
        }
        if ((started != null) && !started.isEmpty()) {
            notifySessionsUpdated(started, description);
        }
        if ((stopped != null) && !stopped.isEmpty()) {
            notifySessionsUnchanged(stopped, description);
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
        DeviceNetwork networkInformation = getNetworkInformation();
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
        boolean isCapricaDevice = isAmazonDevice();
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
        String formattedDeviceName = DeviceInfoUtils.escapeXml(stripFilteredCharacters(newDeviceName));

        // Handle TCP/SSL Negotiation
        if ((deviceIP != null) && StringUtils.isNotEmpty(formattedDeviceName)) {
            SSLSocketJNI jni = new SSLSocketJNI();
            return jni.setDeviceNameNegotiation(deviceIP, formattedDeviceName, speaker, isAmazonDevice());
        }

        return false;
    }

    boolean isAmazon3PDAActivated(PlayFiDevice device, boolean enableChecks) throws PlayFiDevice.DeviceNotSupportedException {
        // Checks
        if (enableChecks) {
            checkCompatible(device);
        }

        // Get network information
        DeviceNetwork networkInformation = getNetworkInformation();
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

        linkDevices(leaderDevice, devices, new ArrayList<PlayFiDevice>());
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
        boolean isCapricaEnabled = isAmazonDevice();
        SSLSocketJNI jni;
        boolean success = false;

        PlayFiLogger.logDebug("sdk", "playbackAdditionalDSPDelay - deviceId: " + deviceId + ", ipAddress: " + dlnaIpAddress +
                ", dspDelayMS: " + delayInMilliseconds);

        if (dlnaIpAddress != null){
            jni = new SSLSocketJNI();
            // The delay is sent multiplied by 10; for example, 25 ms is sent as 250. Only the
            // first individual id's IP is used, and an unknown IP returns false.
            success = jni.playbackCommandNegotiation(dlnaIpAddress, 0, delayInMilliseconds * 10,
                    isCapricaEnabled, 20);
        }

        return success;
    }

    boolean isAvsNotificationSoundsEnabledOnSpeaker(PlayFiDevice device, int speaker, boolean enableChecks) throws PlayFiDevice.DeviceNotSupportedException {
        // Checks
        if (enableChecks) {
            checkCompatible(device);
        }

        // Get network information
        DeviceNetwork networkInformation = getNetworkInformation();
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
        DeviceNetwork networkInformation = getNetworkInformation();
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
        DeviceNetwork networkInformation = getNetworkInformation();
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

        DeviceNetwork networkInformation = getNetworkInformation();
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
        DeviceNetwork networkInformation = getNetworkInformation();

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
        DeviceNetwork networkInformation = getNetworkInformation();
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
        DeviceNetwork networkInformation = getNetworkInformation();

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
            boolean isCaprica = isAmazonDevice();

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
        DeviceNetwork networkInformation = getNetworkInformation();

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
            int volume = (hasSession) ? getSessionVolume(sessionId) : getVolume(zone);

            if (volume != 255) {

                // Steps down by 6 and clamps at 0. For example, 20 becomes 14 and 4 becomes 0.
                if (volume >= 6) {
                    volume -= 6;
                    if (hasSession) {
                        setSessionGlobalVolume(sessionId, volume);
                    } else {
                        setGlobalVolumeLevel(volume, zone);
                    }
                } else {
                    if (hasSession) {
                        volume = 0;
                        setSessionGlobalVolume(sessionId, volume);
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

    void clearPendingLink() {
        connected = false;
    }

    void notifyNoInternetConnection() {
        setZoneError(PlayFiControllerSDK.getInstance().zoneEnumToInt(zone),
                PlayFiActivityConstants.PlayFiErrorEnum.NO_INTERNET_CONNECTION);
    }

    /**
     * Runs on this object's monitor. zoneId must be a valid index into the zone arrays.
     */
    synchronized void setGlobalVolumeLevel(int volume, int zoneId) {
        DeviceNetwork deviceNetwork = getNetworkInfo();
        if (deviceNetwork == null) {
            PlayFiLogger
                    .logError("sdk",
                            "PlayFiSingleton - setGlobalVolumeLevel() failed since there is no network information!");
        } else {
            deviceNetwork.setGroupVolume(volume, zoneId);
            refreshZoneVolume(zoneId);
        }
        // 255 is not remembered as the last volume level
        if (volume != 255) {
            lastVolumeLevels[zoneId] = volume;
        }

        // The requested volume is stored even when there is no network information, so
        // getGlobalVolumeLevel returns it regardless of whether the network call ran.
        globalVolumeLevels[zoneId] = volume;
    }

    String getPrimarySpeakerId() {
        synchronized (connectionLock) {
            return activeZoneId;
        }
    }

    synchronized void setSpeakerId(String id, int zoneId) {
        speakerIds[zoneId] = id;
    }

    List<String> getDeviceIdList() {
        synchronized (connectionLock) {
            // The lock covers only reading the reference. The caller gets the list field itself,
            // so reading its contents happens outside the lock.
            return deviceIdList;
        }
    }

    List<String> getLinkedDeviceIdList() {
        synchronized (connectionLock) {
            return linkedDeviceIdList;
        }
    }

    void setBroadcastFlag(boolean state) {
        this.broadcastFlag = state;
    }

    boolean isDeviceOnline(String deviceId) {
        DeviceNetwork networkInformation = this.networkInformation;
        // Without network information, every device counts as offline.
        return networkInformation != null ? networkInformation.getDeviceById(deviceId) != null : false;
    }

    boolean isReady() {
        return networkConnected;
    }

    void setFlagOne(boolean state) {
        // Passes bit value 1. setFlagFour and setFlagSixteen pass 4 and 16.
        setStatusFlag(1, state);
    }

    void startDeviceThread(String name, int zoneId) {
        // Each call starts a new thread and returns at once, before the work is done.
        Runnable runnable = new DeviceStartThread(this, name, zoneId);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    synchronized void startDeviceOperation(final PlayFiDevice device, final int zoneId, final boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {
        // Verification runs on the caller's thread, so DeviceNotSupportedException is thrown
        // before any thread is started.
        if (verifyDevice) {
            checkCompatible(device);
        }
        Runnable runnable = new DeviceOperationThread(this, zoneId, device);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Deprecated
    boolean isRearChannelDevicePaired(PlayFiDevice device, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        // Only verify the device when asked to
        if (verifyDevice) {
            checkCompatible(device);
        }
        boolean returnFlag = false;
        // Devices without the REAR_CHANNEL source return false without reading network
        // information.
        if (device.isSourceSupported(PlayFiSourceEnum.REAR_CHANNEL)) {
            DeviceNetwork deviceNetwork = getNetworkInfo();
            if (deviceNetwork == null) {
                PlayFiLogger
                        .logError(
                                "sdk",
                                "PlayFiSingleton - isRearChannelDevicePaired() failed since there is no network information!");
            } else {
                // Only the first individual device is consulted. An empty id list throws
                // IndexOutOfBoundsException.
                NetworkedDevice networkedDevices = deviceNetwork.getDeviceById(device.getIndividualDeviceIds()
                        .get(0));
                if (networkedDevices != null) {
                    returnFlag = networkedDevices.isRearChannelPaired();
                }
            }
        }
        return returnFlag;
    }

    boolean isReconnecting(final int zone)
    {
        return reconnecting[zone];
    }

    boolean isAmazonAlexaRegistered(PlayFiDevice device, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

                // Only verify the device when asked to
                if (verifyDevice) {
                    checkCompatible(device);
                }
                boolean amazonAlexaRegisteredFlag = false;
                DeviceNetwork deviceNetwork = getNetworkInfo();
                if (deviceNetwork != null) {
                    List<String> deviceIds = device.getIndividualDeviceIds();
                    // An id missing from the network information is skipped, so an empty list or
                    // no known ids gives false.
                    for (String singleDeviceId : deviceIds) {
                        NetworkedDevice networkedDevice = deviceNetwork.getDeviceById(singleDeviceId);
                        if (networkedDevice != null) {
                            if (networkedDevice.isAmazonAlexaRegistered()) {
                                // One registered downstream device is enough
                                amazonAlexaRegisteredFlag = true;
                                break;
                            }
                        }
                    }
                } else {
                    PlayFiLogger
                            .logError(
                                    "sdk",
                                    "PlayFiSingleton - isAmazonAlexaRegistered() failed since there is no network information!");
                }
                return amazonAlexaRegisteredFlag;
    }

    /**
     * Checks the request sound start setting. For a stereo-paired set with a device at the given index only that
     * device is checked, otherwise every device of the set.
     */
    boolean isAvsRequestSoundStartEnabled(PlayFiDevice device, int sipExtensionNumber, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        // Only verify the device when asked to
        if (verifyDevice) {
            checkCompatible(device);
        }
        boolean amazonAvsRequestSoundStartEnabledFlag = false;
        DeviceNetwork deviceNetwork = getNetworkInfo();
        if (deviceNetwork != null) {
            // sipExtensionNumber must not be negative. A negative value passes this test and makes
            // get throw IndexOutOfBoundsException. A non-stereo device, or an index past the end,
            // falls back to checking every device.
            if (device.getDeviceCategory() != PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES
                    || device.getIndividualDeviceIds().size() <= sipExtensionNumber) {
                List<String> deviceIds = device.getIndividualDeviceIds();
                for (String singleDeviceId : deviceIds) {
                    NetworkedDevice networkedDevice = deviceNetwork.getDeviceById(singleDeviceId);
                    if (networkedDevice != null) {
                        if (networkedDevice.isAvsRequestSoundStartEnabled()) {
                            amazonAvsRequestSoundStartEnabledFlag = true;
                            break;
                        }
                    }
                }
            } else {
                NetworkedDevice networkedDevice = deviceNetwork.getDeviceById(device.getIndividualDeviceIds()
                        .get(sipExtensionNumber));
                // A device missing from the network information counts as disabled.
                if (networkedDevice != null && networkedDevice.isAvsRequestSoundStartEnabled()) {
                    amazonAvsRequestSoundStartEnabledFlag = true;
                }
            }
        } else {
            PlayFiLogger
                    .logError(
                            "sdk",
                            "PlayFiSingleton - isAvsRequestSoundStartEnabled() failed since there is no network information!");
        }
        return amazonAvsRequestSoundStartEnabledFlag;
    }

    boolean isAvsRequestSoundStartEnabled(PlayFiDevice device, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        // Only verify the device when asked to
        if (verifyDevice) {
            checkCompatible(device);
        }
        boolean amazonAvsRequestSoundStartEnabledFlag = false;
        DeviceNetwork deviceNetwork = getNetworkInfo();
        if (deviceNetwork != null) {
            List<String> deviceIds = device.getIndividualDeviceIds();
            for (String singleDeviceId : deviceIds) {
                NetworkedDevice networkedDevice = deviceNetwork.getDeviceById(singleDeviceId);
                if (networkedDevice != null) {
                    if (networkedDevice.isAvsRequestSoundStartEnabled()) {
                        // If there is a downstream device, set flag to true and break
                        amazonAvsRequestSoundStartEnabledFlag = true;
                        break;
                    }
                }
            }
        } else {
            PlayFiLogger
                    .logError(
                            "sdk",
                            "PlayFiSingleton - isAvsRequestSoundStartEnabled() failed since there is no network information!");
        }
        return amazonAvsRequestSoundStartEnabledFlag;
    }

    boolean isAvsRequestSoundEndEnabled(PlayFiDevice device, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        // Only verify the device when asked to
        if (verifyDevice) {
            checkCompatible(device);
        }
        boolean amazonAvsRequestSoundEndEnabledFlag = false;
        DeviceNetwork deviceNetwork = getNetworkInfo();
        if (deviceNetwork != null) {
            List<String> deviceIds = device.getIndividualDeviceIds();
            for (String singleDeviceId : deviceIds) {
                NetworkedDevice networkedDevice = deviceNetwork.getDeviceById(singleDeviceId);
                if (networkedDevice != null) {
                    if (networkedDevice.isAvsRequestSoundEndEnabled()) {
                        // If there is a downstream device, set flag to true and break
                        amazonAvsRequestSoundEndEnabledFlag = true;
                        break;
                    }
                }
            }
        } else {
            PlayFiLogger
                    .logError(
                            "sdk",
                            "PlayFiSingleton - isAvsNotificationSoundsEnabled() failed since there is no network information!");
        }
        return amazonAvsRequestSoundEndEnabledFlag;
    }

    boolean isAvsNotificationSoundsEnabled(PlayFiDevice device, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        // Only verify the device when asked to
        if (verifyDevice) {
            checkCompatible(device);
        }
        boolean amazonAvsNotificationSoundsEnabledFlag = false;
        DeviceNetwork deviceNetwork = getNetworkInfo();
        if (deviceNetwork != null) {
            List<String> deviceIds = device.getIndividualDeviceIds();
            for (String singleDeviceId : deviceIds) {
                NetworkedDevice networkedDevice = deviceNetwork.getDeviceById(singleDeviceId);
                if (networkedDevice != null) {
                    if (networkedDevice.isAvsNotificationSoundsEnabled()) {
                        // If there is a downstream device, set flag to true and break
                        amazonAvsNotificationSoundsEnabledFlag = true;
                        break;
                    }
                }
            }
        } else {
            PlayFiLogger
                    .logError(
                            "sdk",
                            "PlayFiSingleton - isAvsNotificationSoundsEnabled() failed since there is no network information!");
        }
        return amazonAvsNotificationSoundsEnabledFlag;
    }

    /**
     * Method to command downstream device to set its Amazon Alexa-Service notification sound chimes enabled
     *
     * @param device
     *            device object that will have the setting changed on downstream devices
     * @param sipExtensionNumber
     *            index of the target device within a stereo-paired set
     * @param enable
     *            flag to set the notification sound chimes enabled or disabled on the target device
     * @return the AVS Service notification sound chimes enabled success
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    boolean setAlexaNotificationSoundsEnabled(PlayFiDevice device, int sipExtensionNumber, boolean enable)
            throws PlayFiDevice.DeviceNotSupportedException {

                checkCompatible(device);
                boolean success = false;
                // Only a stereo-paired set with a device at sipExtensionNumber is contacted. Any
                // other device returns false without sending anything. Verification always runs
                // here; there is no flag to skip it.
                if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                        && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
                    String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(
                            sipExtensionNumber));
                    boolean sslEnabled = isQosEnabled();
                    // The device address comes from the network information. Without it, no
                    // request is sent and the result stays false.
                    if (deviceIpAddress != null) {
                        SSLSocketJNI ssl = new SSLSocketJNI();
                        success = ssl.requestAlexaServiceSetNotificationSoundsEnabledNegotiation(deviceIpAddress,
                                enable, sslEnabled, 20);
                    }
                }
                return success;
    }

    /**
     * Method to command downstream device to set its Amazon Alexa-Service request sound end enabled
     *
     * @param device
     *            device object that will have the setting changed on downstream devices
     * @param sipExtensionNumber
     *            index of the target device within a stereo-paired set
     * @param enable
     *            flag to set the request sound end enabled or disabled on the target device
     * @return the AVS Service request sound end enabled success
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    boolean setAlexaRequestSoundEndEnabled(PlayFiDevice device, int sipExtensionNumber, boolean enable)
            throws PlayFiDevice.DeviceNotSupportedException {

                checkCompatible(device);
                boolean success = false;
                if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                        && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
                    String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(
                            sipExtensionNumber));
                    boolean sslEnabled = isQosEnabled();
                    if (deviceIpAddress != null) {
                        SSLSocketJNI ssl = new SSLSocketJNI();
                        success = ssl.requestAlexaServiceSetRequestSoundEndEnabledNegotiation(deviceIpAddress,
                                enable, sslEnabled, 20);
                    }
                }
                return success;
    }

    /**
     * Method to command downstream device to set its Amazon Alexa-Service request sound start enabled
     *
     * @param device
     *            device object that will have the setting changed on downstream devices
     * @param sipExtensionNumber
     *            index of the target device within a stereo-paired set
     * @param enable
     *            flag to set the request sound start enabled or disabled on the target device
     * @return the AVS Service request sound start enabled success
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    boolean setAlexaRequestSoundStartEnabled(PlayFiDevice device, int sipExtensionNumber, boolean enable)
            throws PlayFiDevice.DeviceNotSupportedException {

        checkCompatible(device);
        boolean success = false;
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isQosEnabled();
            if (deviceIpAddress != null) {
                SSLSocketJNI ssl = new SSLSocketJNI();
                success = ssl.requestAlexaServiceSetRequestSoundStartEnabledNegotiation(deviceIpAddress, enable,
                        sslEnabled, 20);
            }
        }
        return success;
    }

    /**
     * Method to command downstream device to skip the Amazon Alexa-Service setup
     *
     * @param device
     *            device object whose downstream device is commanded
     * @param sipExtensionNumber
     *            index of the target device within a stereo-paired set
     * @return the AVS Service setup skip success
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    boolean skipAlexaSetup(PlayFiDevice device, int sipExtensionNumber)
            throws PlayFiDevice.DeviceNotSupportedException {

        checkCompatible(device);
        boolean success = false;
        // Same stereo-pair and index rule as the setters above. Any other device returns false.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isQosEnabled();
            if (deviceIpAddress != null) {
                SSLSocketJNI ssl = new SSLSocketJNI();
                success = ssl.requestAlexaServiceSetupSkipNegotiation(deviceIpAddress, sslEnabled, 20);
            }
        }
        return success;
    }

    /**
     * Method to command downstream device to log out of the Amazon Alexa-Service
     *
     * @param device
     *            device object that will be commanded to log out of Amazon Alexa-Service on downstream devices
     * @param sipExtensionNumber
     *            index of the target device within a stereo-paired set
     * @return the AVS Service log out success
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    boolean logoutAlexaService(PlayFiDevice device, int sipExtensionNumber)
            throws PlayFiDevice.DeviceNotSupportedException {

        checkCompatible(device);
        boolean success = false;
        // Same stereo-pair and index rule. Any other device returns false without a request.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isQosEnabled();
            if (deviceIpAddress != null) {
                SSLSocketJNI ssl = new SSLSocketJNI();
                success = ssl.requestAlexaServiceLogoutNegotiation(deviceIpAddress, sslEnabled, 20);
            }
        }
        return success;
    }

    /**
     * Method to command downstream device to log out of the Amazon Alexa 3PDA service
     *
     * @param device
     *            device object whose downstream device is commanded
     * @param sipExtensionNumber
     *            index of the target device within a stereo-paired set
     * @return the log out success
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    boolean logoutAlexa3PDA(PlayFiDevice device, int sipExtensionNumber)
            throws PlayFiDevice.DeviceNotSupportedException {

        checkCompatible(device);
        boolean success = false;
        // Same stereo-pair and index rule. Any other device returns false without a request.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isQosEnabled();
            if (deviceIpAddress != null) {
                SSLSocketJNI ssl = new SSLSocketJNI();
                success = ssl.requestAlexa3PDAServiceLogoutNegotiation(deviceIpAddress, sslEnabled, 20);
            }
        }
        return success;
    }

    /**
     * Returns Head-Fi input source of the first downstream device
     *
     * @param device
     *            device object whose downstream device is queried
     * @return String of this device input source, empty if it could not be read
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    String getHeadFiInputSource(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {

        checkCompatible(device);
        String returnString = "";
        // Only the first individual device is asked. An empty id list throws
        // IndexOutOfBoundsException.
        String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(0));
        if (deviceIpAddress != null) {
            SSLSocketJNI ssl = new SSLSocketJNI();
            String inputNegotiation;
            inputNegotiation = ssl.headFiInputSourceRequestNegotiation(deviceIpAddress, isQosEnabled(), 20);
            // The native call reports a failed read as the literal text "NULL", which is returned
            // here as an empty string.
            if (!inputNegotiation.equals("NULL")) {
                returnString = inputNegotiation;
            }
        }
        return returnString;
    }

    /**
     * Method to command downstream device to get its Amazon Alexa-Service locale
     *
     * @param device
     *            device object whose downstream device is queried
     * @param sipExtensionNumber
     *            index of the target device within a stereo-paired set
     * @return the AVS Service locale
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    String getAlexaLocale(PlayFiDevice device, int sipExtensionNumber)
            throws PlayFiDevice.DeviceNotSupportedException {

        checkCompatible(device);
        String returnLocale = "";
        // A non-stereo device, an index past the end, a missing address or a null reply all give
        // an empty string.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isQosEnabled();
            String localeNegotiation;
            if (deviceIpAddress != null) {
                SSLSocketJNI ssl = new SSLSocketJNI();
                localeNegotiation = ssl.requestAlexaServiceGetLocaleNegotiation(deviceIpAddress, sslEnabled, 20);
            } else {
                localeNegotiation = "";
            }
            if (localeNegotiation != null) {
                returnLocale = localeNegotiation;
            }
        }
        return returnLocale;
    }

    /**
     * Method to command downstream device to report its Amazon Alexa-Service product metadata
     *
     * @param device
     *            device object whose downstream device is queried
     * @param sipExtensionNumber
     *            index of the target device within a stereo-paired set
     * @return the AVS Service product metadata, <code>null</code> if it could not be read
     * @throws PlayFiDevice.DeviceNotSupportedException
     */
    String[] getAlexaProductMetadata(PlayFiDevice device, int sipExtensionNumber)
            throws PlayFiDevice.DeviceNotSupportedException {

        checkCompatible(device);
        String[] product = null;
        // Stays null for non-stereo devices, an index past the end, or a missing address.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isQosEnabled();
            if (deviceIpAddress != null) {
                SSLSocketJNI ssl = new SSLSocketJNI();
                product = ssl.requestAlexaServiceProductMetadataNegotiation(deviceIpAddress, sslEnabled, 20);
            }
        }
        return product;
    }

    /**
     * Returns the current primary speaker device ID.
     * 
     * @param zoneId
     *            The zone to get the current primary speaker device ID in.
     * 
     * @return The current primary speaker device ID. <code>null</code> if there is none.
     */
    String getCurrentPrimarySpeakerDeviceId(int zoneId) {

        DeviceNetwork deviceNetwork = getNetworkInfo();
        if (deviceNetwork != null) {
            // The zone id is used as the index into the network information's primary device list.
            return deviceNetwork.getDeviceIdAtIndex(zoneId);
        } else {
            PlayFiLogger.logError("sdk",
                    "PlayFiSingleton - mNetworkInformation was null in getCurrentPrimarySpeakerDeviceId()!!");
        }
        return null;
    }

    synchronized void setCurrentPrimarySpeakerDeviceId(String deviceId, int zoneId) {
        // Wait until the network information update has finished
        while (networkUpdateInProgress) {}
        // Read the field once so the null check and the call below see the same reference.
        DeviceNetwork networkInformation = this.networkInformation;
        if (networkInformation != null) {
            networkInformation.setIndexedDeviceId(deviceId, zoneId);
        } else {
            PlayFiLogger.logError("sdk",
                    "PlayFiSingleton - mNetworkInformation was null in setCurrentPrimarySpeakerDeviceId()!!");
        }
    }

    /**
     * Gets the current global volume level of the given zone
     * 
     * @param zoneId
     *            The zone of to get the volume level of
     * @return The volume level
     */
    int getGlobalVolumeLevel(int zoneId) {
        return globalVolumeLevels[zoneId];
    }

    /**
     * Gets the volume of the given zone from the network information when the zone qualifies, else the stored
     * global volume level.
     */
    int getZoneVolume(int zoneId) {
        DeviceNetwork deviceNetwork = getNetworkInfo();
        // Math.round on the float group volume gives an int, so 42.5 becomes 43. Inactive zones,
        // or a missing network, fall back to the stored global level.
        if (deviceNetwork != null && isZoneActive(zoneId)) {
            return Math.round(deviceNetwork.getAverageVolumeForIndex(zoneId));
        }
        return globalVolumeLevels[zoneId];
    }

    /**
     * Gets the average volume level of the given device
     *
     * @param device
     *            The device to get the volume level of
     * @return The volume level as an int from 0-100, 255 if no device has a valid volume, or 0 if the device has no
     *         individual devices
     */
    int getAverageVolumeLevel(PlayFiDevice device) {

        int returnLevel = 0;
        int currentAggregateVolume = 0;
        int validDevices = 0;
        List<String> idList = device.getIndividualDeviceIds();

        if (idList.size() > 0) {
            for (String id : idList) {
                // A single invalid reading is skipped rather than failing the whole average. For
                // example, 40, 60 and 255 give (40 + 60) / 2 = 50.
                int tempVolume = getDeviceVolume(id);

                // Only count the volume if it is a valid volume (0-100)
                if (tempVolume >= 0 && tempVolume <= 100) {
                    currentAggregateVolume += tempVolume;
                    validDevices += 1;
                }
            }
            // Ensure that the divisor is non zero (ignore invalid devices)
            if (validDevices > 0) {
                // Integer division truncates, so 33 and 34 give 33.
                returnLevel = currentAggregateVolume / validDevices;
            } else {
                returnLevel = 255;
            }
        }

        return returnLevel;
    }

    /**
     * Gets the average signal strength of a device.
     * 
     * @return The signal strength
     */
    int getAverageCapability(PlayFiDevice device) {
        int returnCapability = 0, currentAggregateCapability = 0;
        List<String> idList = device.getIndividualDeviceIds();

        if (idList.size() > 0) {
            for (String id : idList) {
                // Every id counts, with no range filter, so one out-of-range strength shifts the
                // average. Example: 60, 70 and 81 give 211 / 3 = 70.
                currentAggregateCapability += getSignalStrengthOfDevice(id);
            }
            returnCapability = currentAggregateCapability / idList.size();
        }

        return returnCapability;
    }

    /**
     * Gets the average previous volume of the individual devices of the given device.
     * 
     * @param device
     *            The device to get the volume level of
     * @return The average, 0 if the device has no individual devices
     */
    int getAverageVolume(PlayFiDevice device) {
        int returnVolume = 0;
        int currentAggregateVolume = 0;
        List<String> idList = device.getIndividualDeviceIds();

        if (idList.size() > 0) {
            for (String id : idList) {
                // Every id counts toward the average. Integer division truncates, so 10 and 15
                // give 12.
                currentAggregateVolume += getPreviousVolumeOfDevice(id);
            }

            returnVolume = currentAggregateVolume / idList.size();
        }

        return returnVolume;
    }

    /**
     * Gets the global volume level of the given session.
     *
     * @return The volume level, 0 if there is no such session
     */
    int getSessionVolume(String userId) {
        // The sessions map is guarded by its own monitor, so this read excludes other users of
        // that lock but not this object's synchronized methods.
        synchronized (sessions) {
            PlayFiSession session = sessions.get(userId);
            return session != null ? session.getGlobalVolumeLevel() : 0;
        }
    }

    /**
     * Updates the volume of the zone, keeping the former one; -1 leaves the volume unchanged.
     */
    void updateVolumeLevel(int volumePercent, int zoneId) {
        // Records the zone slot as used, even when the volume is left unchanged.
        zoneIds[zoneId] = zoneId;

        if (volumePercent != -1) {
            // The pending volume task is updated and the old volume saved under the same lock. The
            // save must happen before the overwrite below, or the previous volume would equal the
            // new one.
            synchronized (pendingTasks) {
                scheduleDelayedTask(zoneId);
                previousZoneVolumes[zoneId] = zoneVolumes[zoneId];
            }

            // Written outside the pendingTasks lock.
            zoneVolumes[zoneId] = volumePercent;
        }
    }

    boolean isInitialized() {
        return initialized;
    }

    /**
     * Check whether or not the zone is in an active state.
     */
    boolean isZoneStateActive(int zoneIndex) {

        SdkConstants.ZoneState currentState = getZoneStatus(zoneIndex);

        // Any state not in this list counts as active. That includes a state added to ZoneState
        // later, unless it is added here.
        if (currentState != SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE &&
                currentState != SdkConstants.ZoneState.PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE &&
                currentState != SdkConstants.ZoneState.ATTEMPTING_TO_PAIR_STATE &&
                currentState != SdkConstants.ZoneState.PAIRED_NOT_STREAMING_STATE &&
                currentState != SdkConstants.ZoneState.PAIRED_STREAMING_PAUSED_STATE &&
                currentState != SdkConstants.ZoneState.ZONE_NOT_PAIRED) {
            return true;
        }

        else {
            return false;
        }
    }

    void setFlagFour(boolean state) {
        setStatusFlag(4, state);
    }

    void setFlagSixteen(boolean state) {
        setStatusFlag(16, state);
    }

    boolean isPairedStreamingPaused(int zoneId) {
        SdkConstants.ZoneState currentState = getZoneStatus(zoneId);

        if (SdkConstants.ZoneState.PAIRED_STREAMING_PAUSED_STATE == currentState) {
            return true;
        }

        else {
            return false;
        }
    }

    boolean isLinkingActive() {
        return linkingInProgress;
    }

    String getDeviceIdAt(int location) {
        return speakerIds[location];
    }

    PlayFiSourceEnum getSourceForZone(int zoneId) {
        // Returns null when the zone has no controller.
        CommandSSLSenderReceiverThread controller = zoneControllers[zoneId];
        if (controller != null) {
            return controller.getPlaySource();
        }
        return null;
    }

    synchronized boolean sendLinkRequest(final PlayFiDevice dev, final int zoneId, final boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        int numberOfDevicesToLink = dev.getIndividualDeviceIds().size();
        DeviceNetwork deviceNetwork = getNetworkInfo();

        if (deviceNetwork == null) {
            PlayFiLogger.logError("sdk",
                    "PlayFiSingleton - sendLinkRequest() failed since there is no network information!");
            return false;
        }

        // Return if 16 devices are already linked or linking in this zone
        if (deviceNetwork.countDevicesAtIndex(zoneId) + getLinkingCount(zoneId) >= 16) {
            return false;
        }

        // Only verify the device when asked to
        if (verifyDevice) {
            checkCompatible(dev);
        }
        // Recounted after verification. Every individual device of dev must still fit within the
        // 16.
        int currentNumberOfLinkedOrLinking = deviceNetwork.countDevicesAtIndex(zoneId)
                + getLinkingCount(zoneId);
        // Example: 14 linked and 0 linking. A stereo pair of 2 passes (14 > 14 is false), but a
        // set of 3 is refused (14 > 13).
        if (currentNumberOfLinkedOrLinking > 16 - numberOfDevicesToLink) {
            PlayFiLogger.logWarning("sdk",
                    "PlayFiSingleton - linkDevice - currentNumberOfLinkedOrLinking: "
                            + currentNumberOfLinkedOrLinking + ", numberOfDevicesToLink: "
                            + numberOfDevicesToLink);
            return false;
        }
        // send request to link
        Runnable runnable = new LinkRequestThread(this, dev, zoneId);
        Thread thread = new Thread(runnable);
        thread.start();
        return true;
    }

    /**
     * Returns the IP address of the given device from the network information.
     */
    String getIpAddressOfDevice(String deviceId) {

        DeviceNetwork deviceNetwork = getNetworkInfo();

        if (deviceNetwork == null) {
            PlayFiLogger.logError("sdk",
                    "PlayFiSingleton - getIPAddressOfDevice() failed since there is no network information!");
            return null;
        }

        return deviceNetwork.getIpForDevice(deviceId);
    }

    /**
     * @return The version String for a device that is being looked at.
     */
    String getDeviceVersionString(String deviceId) {

        DeviceNetwork deviceNetwork = getNetworkInfo();

        if (deviceNetwork == null) {
            PlayFiLogger.logError("sdk",
                    "PlayFiSingleton - getDeviceVersionString() failed since there is no network information!");
            return null;
        }

        String returnString;
        String bluetoothString = deviceNetwork.getBluetoothVersionForDevice(deviceId);
        // A Bluetooth version of "00000" or "0.000", compared without regard to case, leaves out
        // the BT part, giving "CAP: x MCU: y". A null Bluetooth version is printed as "BT: null".
        if (bluetoothString != null
                && (bluetoothString.equalsIgnoreCase("00000") || bluetoothString.equalsIgnoreCase("0.000"))) {
            returnString = "CAP: "
                    + deviceNetwork.getCapricaVersionForDevice(deviceId)
                    + " MCU: "
                    + deviceNetwork.getMCUVersionForDevice(deviceId);
        } else {
            returnString = "CAP: "
                    + deviceNetwork.getCapricaVersionForDevice(deviceId)
                    + " MCU: "
                    + deviceNetwork.getMCUVersionForDevice(deviceId)
                    + " BT: "
                    + deviceNetwork.getBluetoothVersionForDevice(deviceId);
        }

        return returnString;
    }

    void setMuteActive(boolean flag) {
        muteActive = flag;
    }

    synchronized void startAsyncCommand(final String identifier, final int zoneId) {
        Runnable runnable = new AsyncCommandThread(this, zoneId, identifier);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Starts the terminate task when the zone has a controller and is the remote control zone.
     */
    synchronized void startRemoteControl(int controlId, int zoneId) {

        boolean allowInterrupt;
        // Only a zone that has a controller and is the remote control zone starts the terminate
        // task. Every other call does nothing.
        CommandSSLSenderReceiverThread controller = zoneControllers[zoneId];
        if (controller != null) {

            allowInterrupt = zoneId == getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE);
            if (allowInterrupt) {
                Runnable runnable = new CommandSenderTerminateTask(this, zoneId);
                Thread thread = new Thread(runnable);
                thread.start();
            }
        }
    }

    /**
     * Computes the broadcast address of the current Wifi network from its DHCP information.
     */
    synchronized void setBroadcastAddress() {
        // getWifiManager is called again below, so it must keep returning the same non-null
        // manager for the length of this method.
        if (getWifiManager() == null) {
            PlayFiLogger.logError("sdk",
                    "PlayFiSingleton - in getBroadcastAddress() -> mWifiManager was null! You should never see this error!");
            return;
        }
        DhcpInfo dhcpInfo = getWifiManager().getDhcpInfo();
        int ipAddress = dhcpInfo.ipAddress;
        int netmask = dhcpInfo.netmask;
        int broadcast = ~netmask | ipAddress & netmask;
        byte[] addressBytes = new byte[4];
        for (int index = 0; index < 4; index++) {
            // Shifts by 0, 8, 16 and 24 bits, so the lowest byte becomes the first octet. This is
            // the same order setIpAddressOfThisDevice reads its address in. The & 0xff drops the
            // sign bits that >> copies in for the top byte.
            addressBytes[index] = (byte) (broadcast >> index * 8 & 0xff);
        }
        try {
            // The array always holds exactly four bytes, which getByAddress accepts as an IPv4
            // address. If the lookup fails, broadcastAddress keeps its previous value.
            broadcastAddress = InetAddress.getByAddress(addressBytes);
        } catch (IOException e) {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - Couldn't get the broadcast address!! Error = " + e);
        }
    }

    /**
     * Reads the Wifi IP address of this device.
     *
     * @return true if the address changed from a previously known one
     */
    boolean setIpAddressOfThisDevice() {
        InetAddress previousIpAddress = this.ipAddress;
        Context context = this.context;
        boolean ipAddressChanged = false;
        if (context == null) {
            PlayFiLogger.logWarning("sdk", "PlayFiSingleton - setIpAddressOfThisDevice - mContext was NULL");
            return false;
        }
        // The manager is taken from the application context, not from the stored context itself.
        int ipAddress = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getIpAddress();
        try {
            this.ipAddress = InetAddress.getByName(String.format((Locale) null, "%d.%d.%d.%d",
                    ipAddress & 0xff, ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff));
            if (this.ipAddress != null) {
                PlayFiLogger.logInfo("sdk",
                        "PlayFiSingleton - setIpAddressOfThisDevice() -> Ipaddress was just set to: "
                        + this.ipAddress.getHostAddress());
                PlayFiLogger.logInfo("sdk", "PlayFiSingleton - setting BroadcastAddress after Setting IP Address");
                // The broadcast address is recomputed every time the local address is set, so both
                // always describe the same network.
                if (getWifiManager() != null) {
                    setBroadcastAddress();
                }
            } else {
                PlayFiLogger.logDebug("sdk",
                        "PlayFiSingleton - setIpAddressOfThisDevice() -> Ipaddress was null somehow!!");
            }
            // Set whenever the address parsed, even if it matches the old one.
            ipAddressSet = true;
            PlayFiLogger.logVerbose("sdk",
                    "setIpAddressOfThisDevice - previousIpAddress: " + previousIpAddress
                    + ", mAddressOfThisDevice: " + this.ipAddress);
            // On the first call previousIpAddress is null, so a change is never reported. A
            // missing context or a parse failure also returns false.
            if (previousIpAddress != null) {
                InetAddress currentAddress = this.ipAddress;
                if (currentAddress != null && !previousIpAddress.equals(currentAddress)) {
                    ipAddressChanged = true;
                }
            }
        } catch (UnknownHostException e) {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - UnknownHostException when trying to make InetAddress object",
                    e);
        }
        PlayFiLogger.logVerbose("sdk", "setIpAddressOfThisDevice - ipAddressChanged: " + ipAddressChanged);
        return ipAddressChanged;
    }

    /** Sets the global volume level of the session with the given key, if there is one. */
    void setSessionGlobalVolume(String sessionKey, int volume) {
        // Locks the session map itself, so this and getPreviousGlobalVolumeLevel() are serialized
        // with other holders of sessions. An unknown key is ignored.
        synchronized (sessions) {
            PlayFiSession session = sessions.get(sessionKey);
            if (session != null) {
                session.setGlobalVolumeLevel(volume);
            }
        }
    }

    void setFlagBit8(boolean enabled) {
        setStatusFlag(8, enabled);
    }

    /** Returns whether the Caprica version of the device, read as a number, is above 245000. */
    synchronized boolean isCapricaVersionSupported(PlayFiDevice device) {
        // getDigits() drops every non-digit, so "v2.45.1" becomes "2451" before it is compared
        // with 245000. A null version is passed on as null.
        return parseVersionNumber(getDigits(device.getCapricaVersion())) > 245000;
    }

    @Deprecated
    boolean isRedistributionDevicePaired(PlayFiDevice device, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        if (checkCompatibility) {
            checkCompatible(device);
        }

        boolean sourceSupported = device.isSourceSupported(PlayFiSourceEnum.LINE_IN);
        boolean paired = false;
        // Only LINE_IN devices can report pairing, and only the first individual device is
        // consulted. Everything else gives false.
        if (sourceSupported) {
            DeviceNetwork networkInformation = getNetworkInformation();
            if (networkInformation == null) {
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - isRedistributionDevicePaired() failed since there is no network information!");
            } else {
                NetworkedDevice networkedDevice = networkInformation.getDeviceById(device.getIndividualDeviceIds().get(0));
                if (networkedDevice != null) {
                    paired = networkedDevice.isRedistributionPaired();
                }
            }
        }
        return paired;
    }

    /**
     * Get the MCU version of the given device for stereo pair compatibility.
     *
     * @param deviceId The id of the device that we want to retrieve the MCU version of.
     */
    int[] getMcuVersionInts(String deviceId) {
        DeviceNetwork netInfo = getNetworkInformation();
        // Returns null, not an empty array, when there is no network information.
        if (netInfo == null) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getMCUVersionIntOfDeviceGivenAnId() failed since there is no network information!");
            return null;
        }
        return netInfo.getMCUVersionAsIntForDevice(deviceId);
    }

    synchronized void markInitialized() {
        initialized = true;
    }

    /**
     * Get the Mac Address of the registered Bluetooth Adapter for the device.
     *
     * @return String The Bluetooth Mac Address, or null if there is no adapter.
     */
    String getBluetoothAddress() {
        // Reads the field once, so the null check and the call use the same adapter.
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.getAddress();
        }
        return null;
    }

    /**
     * Returns the name of the device whose id was stored at the passed index (used when updating metadata),
     * and clears the stored id.
     *
     * @param index int An index
     * @return String The device name found for the stored id
     */
    String getDeviceNameForIndex(int index) {
        // The stored id is used once. After the lookup it is cleared whether or not a name was
        // found, so a second call for the same index returns null.
        String id = mMetadataDeviceIds[index];
        String output = null;
        if (id != null) {
            // The same index selects the zone's device list, so metadata ids are stored per zone.
            List<PlayFiDevice> devices = getDevicesInZone(index);
            if (devices != null) {
                for (PlayFiDevice currentDevice : devices) {
                    if (currentDevice != null) {
                        for (String individualId : currentDevice.getIndividualDeviceIds()) {
                            if (individualId.contentEquals(id)) {
                                output = currentDevice.getName();
                                // This break only leaves the scan of the current device's ids. A
                                // later device with a matching id replaces the name.
                                break;
                            }
                        }
                    }
                }
            }
            mMetadataDeviceIds[index] = null;
        }
        return output;
    }

    /** Returns only the digits of the given string, or null if the string is null. */
    String getDigits(String value) {
        if (value == null) {
            return null;
        }
        // An empty input, or one without digits, gives an empty string, not null.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char charAt = value.charAt(i);
            if (Character.isDigit(charAt)) {
                buffer.append(charAt);
            }
        }
        return buffer.toString();
    }

    synchronized void sendUnlinkRequest(PlayFiDevice device, int zoneIndex, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        // The compatibility check runs only when network information exists. Without it the call
        // just logs and returns.
        if (getNetworkInformation() == null) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - sendUnlinkRequest() failed since there is no network information!");
        } else {
            if (checkCompatibility) {
                checkCompatible(device);
            }
            // Every individual device of a group is unlinked from the zone, not just the first.
            for (String deviceId : device.getIndividualDeviceIds()) {
                sendUnlinkRequestToDevice(deviceId, zoneIndex);
            }
        }
    }

    /**
     * Sets the deviceId into the deviceIdsByIndex at the given index in the array.
     *
     * @param deviceId String The deviceId you wish to store at the array index.
     * @param index int Is the index number in the deviceIdsByIndex
     */
    void setDeviceIdAt(String deviceId, int index) {
        // Writes to this array go through zoneLock, which is package-visible for the same reason.
        synchronized (zoneLock) {
            deviceIdsByIndex[index] = deviceId;
        }
    }

    /** Enables or disables QoS for commands on all four channels and stores the choice in the preferences. */
    void setQosEnabled(boolean enabled) {
        // The flag and value are stored before the channels are updated, so they change even when
        // there is no player interface.
        qosEnabled = enabled;
        int channel = 0;
        if (enabled) {
            // qosValue is 224 while QoS is on and 0 while it is off. setQOS below receives only
            // the flag, not this value.
            qosValue = 224;
        } else {
            qosValue = 0;
        }
        if (playerInterface != null) {
            // Channels 0 to 3 are updated; a null player interface skips this step but the
            // preference is still written.
            for (; channel < 4; channel++) {
                playerInterface.setQOS(enabled, channel);
            }
        }
        Context context = this.context;
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("mbqosisenabledforcommands", enabled);
            // apply() commits the preference in the background without blocking this thread.
            editor.apply();
        }
    }

    /** Returns true if sleep mode is enabled on any of the individual devices. */
    boolean isSleepModeEnabled(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
        // This check runs before the network information is read, so an unsupported device throws
        // even when there is no network information.
        checkCompatible(device);
        DeviceNetwork networkInformation = getNetworkInformation();
        if (networkInformation != null) {
            // One sleeping member is enough to return true. Ids the network information does not
            // know are skipped.
            Iterator<String> iterator = device.getIndividualDeviceIds().iterator();
            while (iterator.hasNext()) {
                NetworkedDevice networkedDevice = networkInformation.getDeviceById(iterator.next());
                if (networkedDevice != null && networkedDevice.isSleepModeEnabled()) {
                    return true;
                }
            }
            return false;
        }
        PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - isSleepModeEnabled() failed since there is no network information!");
        return false;
    }

    @Deprecated
    boolean isRedistributionInProgress(PlayFiDevice device, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        if (checkCompatibility) {
            checkCompatible(device);
        }

        // As with pairing, only LINE_IN devices and only the first individual device are
        // consulted.
        boolean sourceSupported = device.isSourceSupported(PlayFiSourceEnum.LINE_IN);
        boolean inProgress = false;
        if (sourceSupported) {
            DeviceNetwork networkInformation = getNetworkInformation();
            if (networkInformation == null) {
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - isRedistributionInProgress() failed since there is no network information!");
            } else {
                NetworkedDevice networkedDevice = networkInformation.getDeviceById(device.getIndividualDeviceIds().get(0));
                if (networkedDevice != null) {
                    inProgress = networkedDevice.isRedistributionInProgress();
                }
            }
        }
        return inProgress;
    }

    void markConnected() {
        connected = true;
    }

    /** Returns the previous global volume level of the session with the given key, or 0 if there is none. */
    int getPreviousGlobalVolumeLevel(String sessionKey) {
        synchronized (sessions) {
            // An unknown key gives 0, which looks the same as a stored level of 0.
            PlayFiSession session = sessions.get(sessionKey);
            return session != null ? session.getPreviousGlobalVolumeLevel() : 0;
        }
    }

    /**
     * Get the deviceId found at the given index of currentDeviceIds.
     *
     * @param index int The passed index returns deviceID at this location of currentDeviceIds
     * @return String the device id found at the given index
     */
    String getIdAt(int index) {
        return currentDeviceIds[index];
    }

    /** Returns the broadcast address of the Wifi network. */
    InetAddress getBroadcastAddress() {
        return broadcastAddress;
    }

    /** Stores the id of the device whose name is looked up later by getDeviceNameForIndex(). */
    void setMetadataDeviceIdAt(String id, int index) {
        // Paired with getDeviceNameForIndex(), which reads and then clears this slot.
        mMetadataDeviceIds[index] = id;
    }

    void setPendingBooleanThree(boolean value) {
        synchronized (sessionLock) {
            rearChannelDeleteResult = value;
        }
    }

    /** Requests to cancel a Alexa request negotiation. */
    boolean cancelRequestNegotiation(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(device);

        // Alexa requests go to the first individual device only. An empty id list makes get(0)
        // throw IndexOutOfBoundsException.
        String deviceId = device.getIndividualDeviceIds().get(0);
        String deviceIpAddress = getIpAddressOfDevice(deviceId);
        boolean secure = isQosEnabled();

        // Returns false without contacting the device when its IP address is unknown.
        return deviceIpAddress != null ? new SSLSocketJNI().updateCancelRequestNegotiation(deviceIpAddress, deviceId, secure, 20) : false;
    }

    boolean isTvMultiroomActive(PlayFiDevice device, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        if (checkCompatibility) {
            checkCompatible(device);
        }

        // Only devices that support TV_MULTIROOM are checked, using the first individual device.
        boolean sourceSupported = device.isSourceSupported(PlayFiSourceEnum.TV_MULTIROOM);
        boolean active = false;
        if (sourceSupported) {
            DeviceNetwork networkInformation = getNetworkInformation();
            if (networkInformation == null) {
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - isRedistributionInProgress() failed since there is no network information!");
            } else {
                NetworkedDevice networkedDevice = networkInformation.getDeviceById(device.getIndividualDeviceIds().get(0));
                if (networkedDevice != null) {
                    active = networkedDevice.isTvMultiroomActive();
                }
            }
        }
        return active;
    }

    /**
     * Returns whether or not the Android device has Bluetooth capabilities.
     *
     * @return Whether or not the Android device has Bluetooth capabilities.
     */
    boolean hasBluetooth() {
        // context must be set before this is called.
        if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth")) {
            return false;
        }
        // Side effect: this caches the adapter that getBluetoothAddress() reads. A device without
        // the Bluetooth feature leaves the cached adapter unchanged.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null;
    }

    /** Get the previous volume of a device. */
    int getPreviousVolumeOfDevice(String deviceId) {
        DeviceNetwork networkInformation = getNetworkInformation();
        // Returns 0 when there is no network information. The stored float is rounded to the
        // nearest int.
        if (networkInformation == null) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPreviousVolumeOfDevice() failed since there is no network information!");
            return 0;
        }
        return Math.round(networkInformation.getPreviousVolumeForDevice(deviceId));
    }

    /**
     * Returns the last update time stored for the index.
     *
     * @param index int An index
     * @return long The last update time stored for the index
     */
    long getLastUpdateTime(int index) {
        return lastSeenTimes[index];
    }

    Context getContext() {
        return context;
    }

    /** Starts a RemoteCloseTask for the paired device of the given device, if its IP address is known. */
    void startDeviceThread(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(device);

        // Uses the paired device's id, not the individual ids. The thread is not kept, so it
        // cannot be joined or cancelled from here.
        String deviceId = device.getPairedDeviceId();
        String deviceIpAddress = getIpAddressOfDevice(deviceId);

        if (deviceIpAddress != null) {
            new Thread(new RemoteCloseTask(this, deviceIpAddress, deviceId)).start();
        }
    }

    /**
     * Sets the deviceId at index into the currentDeviceIds array of deviceID's.
     *
     * @param id String
     * @param index int
     */
    void setIdAt(String id, int index) {
        currentDeviceIds[index] = id;
    }

    void setFlagBit2(boolean enabled) {
        setStatusFlag(2, enabled);
    }

    /**
     * Sends request to remove the preset for the stereo pair group on both of its devices, then waits
     * up to ten seconds for the stereo pair to disappear from the device list.
     */
    boolean removeStereoPairPreset(PlayFiDevice stereoPair, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        if (checkCompatibility) {
            checkCompatible(stereoPair);
        }

        if (stereoPair.getDeviceCategory() == PlayFiDevice.DeviceCategory.SINGLE_DEVICE) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - removeStereoPairPreset - stereoPair was not a stereo pair! stereoPair.getDeviceCategory(): " + stereoPair.getDeviceCategory());
            return false;
        }

        String stereoPairDeviceUdn = stereoPair.getId();
        String stereoPairName = stereoPair.getName();

        List<String> individualDeviceIds = stereoPair.getIndividualDeviceIds();

        String firstDeviceId = null;
        if (individualDeviceIds.size() > 0) {
            firstDeviceId = individualDeviceIds.get(0);
        }

        PlayFiActivityConstants.MultiChannelEnum firstMultiChannelEnum = null;
        if (firstDeviceId != null) {
            firstMultiChannelEnum = stereoPair.getMultiChannelEnum(firstDeviceId);
        }

        String secondDeviceId = null;
        if (individualDeviceIds.size() > 1) {
            secondDeviceId = individualDeviceIds.get(1);
        }

        PlayFiActivityConstants.MultiChannelEnum secondMultiChannelEnum = null;
        if (secondDeviceId != null) {
            secondMultiChannelEnum = stereoPair.getMultiChannelEnum(secondDeviceId);
        }

        // The group id is the pair's name followed by its id, so a pair named "Kitchen" with id
        // "abc123" uses "Kitchenabc123". Both devices must be sent this same string.
        String primaryChannelGroupId = stereoPairName + stereoPairDeviceUdn;

        boolean status;
        boolean firstDeviceIdStatus = false;
        if (firstDeviceId != null) {
            // Each device gets at most two attempts. A failure on one device does not stop the
            // attempt on the other.
            status = firstDeviceIdStatus = removeMultiChannel(firstDeviceId, primaryChannelGroupId, firstMultiChannelEnum);
            if (!status) { //Attempt again just in case
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - removeStereoPairPreset - firstDeviceId: " + firstDeviceId + " failed to remove! Retrying");
                status = firstDeviceIdStatus = removeMultiChannel(firstDeviceId, primaryChannelGroupId, firstMultiChannelEnum);
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - removeStereoPairPreset - firstDeviceId: " + firstDeviceId + ", Retry Success? " + status);
            }
        }

        boolean secondDeviceIdStatus = false;
        if (secondDeviceId != null) {
            status = secondDeviceIdStatus = removeMultiChannel(secondDeviceId, primaryChannelGroupId, secondMultiChannelEnum);
            if (!status) { //Attempt again just in case
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - removeStereoPairPreset - secondDeviceId: " + secondDeviceId + " failed to remove! Retrying");
                status = secondDeviceIdStatus = removeMultiChannel(secondDeviceId, primaryChannelGroupId, secondMultiChannelEnum);
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - removeStereoPairPreset - secondDeviceId: " + secondDeviceId + ", Retry Success? " + status);
            }
        }

        // The removal counts as successful if either device accepted it, even if the other one
        // refused both times.
        if (firstDeviceIdStatus || secondDeviceIdStatus) {
            status = true;
        } else {
            status = false;
        }

        // Polls about once a second, up to ten times, while the pair's id is still listed. It
        // stops early once the pair is gone or the list is null. The result does not depend on
        // whether the pair disappeared in time.
        if (status) {
            int tries = 0;
            while (tries < 10) {
                List<PlayFiDevice> sortedDevices = getSortedDevices(0, DeviceListSortingOptionsEnum.ALPHABETICAL, true);
                if (sortedDevices != null) {
                    boolean foundDevice = false;
                    for (PlayFiDevice d : sortedDevices) {
                        if (d.getId().contentEquals(stereoPairDeviceUdn)) {
                            PlayFiLogger.logDebug(LOG_TAG, "removeStereoPairPreset - Found " + stereoPairName + ", ID: " + stereoPairDeviceUdn);
                            foundDevice = true;
                            break;
                        }
                    }
                    if (foundDevice) {
                        try {
                            PlayFiLogger.logDebug(LOG_TAG, "removeStereoPairPreset - Checking for " + stereoPairName + ", ID: " + stereoPairDeviceUdn + ", i: " + tries);
                            // An interrupt is only logged; the attempt is still counted and
                            // polling continues.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            PlayFiLogger.logError(LOG_TAG, "InterruptedException when waiting for stereo pair");
                        }
                        ++tries;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return status;
    }

    boolean isSession2Active() {
        return sessionActive2;
    }

    /** Get the volume of a device, or -1 if there is no network information. */
    float getVolumeOfDevice(String deviceId) {
        DeviceNetwork networkInformation = this.networkInformation;
        // Returns -1 when there is no network information, unlike getPreviousVolumeOfDevice(),
        // which returns 0. Callers can tell "unknown" apart from silence only here.
        return networkInformation != null ? networkInformation.getPreviousVolumeForDevice(deviceId) : -1.0F;
    }

    /** Returns the stored pair for the zone and resets it once it has reported TRUE. */
    Pair<Boolean, String> getConnectedDeviceWasTaken(int zoneIndex) {
        // This is a read-and-reset. A TRUE entry is replaced by (false, null), but the original
        // pair is still returned, so each "taken" event is reported once. A null first element
        // counts as not taken.
        Pair<Boolean, String> output = connectedDeviceTaken.get(zoneIndex);
        Boolean first = output.first;
        if (first != null && first) {
            connectedDeviceTaken.set(zoneIndex, Pair.create(false, null));
            PlayFiLogger.logInfo(LOG_TAG, "PlayFiSingleton - getConnectedDeviceWasTaken() about to return TRUE!");
        }
        return output;
    }

    void setPendingBooleanOne(boolean value) {
        synchronized (connectionLock) {
            redistributionInputResult = value;
        }
    }

    /** Requests to set the Alexa master device. */
    boolean requestAlexaSetMasterDevice(PlayFiDevice masterDevice, boolean expectedValue) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(masterDevice);

        List<String> individualDeviceIds = masterDevice.getIndividualDeviceIds();
        String deviceIpAddress = getIpAddressOfDevice(individualDeviceIds.get(0));
        boolean secure = isQosEnabled();

        if (deviceIpAddress != null) {
            SSLSocketJNI jni = new SSLSocketJNI();
            // Like the other Alexa requests, this gives false when the device's IP address is
            // unknown. Otherwise it passes on the native call's result, using the same secure flag
            // and the same 20 as every request here.
            return jni.requestAlexa3PDAServiceSetMasterDeviceNegotiation(deviceIpAddress, expectedValue, secure, 20);
        }
        return false;
    }

    /** Requests Alexa service device info. */
    String[] getAlexaDeviceInfo(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(device);

        String[] alexaDeviceInfo = null;

        List<String> individualDeviceIds = device.getIndividualDeviceIds();
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()) {
            for (String deviceId : individualDeviceIds) {
                String deviceIpAddress = getIpAddressOfDevice(deviceId);
                boolean secure = isQosEnabled();

                if (deviceIpAddress != null) {
                    SSLSocketJNI jni = new SSLSocketJNI();
                    alexaDeviceInfo = jni.requestAlexa3PDAServiceGetInfoNegotiation(deviceIpAddress, secure, 20);
                }

                // Only elements 1 to 3 are checked, so a reply must have at least four elements.
                // The loop stops at the first device that fills all three. If none does, the last
                // reply is returned, which may be partial or null.
                if (alexaDeviceInfo != null &&
                        !alexaDeviceInfo[1].equals("") &&
                        !alexaDeviceInfo[2].equals("") &&
                        !alexaDeviceInfo[3].equals("")) {
                    break;
                }
            }
        } else {
            String deviceIpAddress = getIpAddressOfDevice(individualDeviceIds.get(0));
            boolean secure = isQosEnabled();

            if (deviceIpAddress != null) {
                SSLSocketJNI jni = new SSLSocketJNI();
                alexaDeviceInfo = jni.requestAlexa3PDAServiceGetInfoNegotiation(deviceIpAddress, secure, 20);
            }
        }
        return alexaDeviceInfo;
    }

    /** Stop the Analytics (Google) session. */
    void stopAnalyticsSession() {
        GoogleAnalyticsTracker analyticsTracker = this.analyticsTracker;
        // Does nothing when no tracker was set.
        if (analyticsTracker != null) {
            analyticsTracker.stopSession();
        }
    }

    int getActiveZoneIndex() {
        return activeZoneIndex;
    }

    /** Get the error code corresponding to the zone passed into the method. */
    PlayFiActivityConstants.PlayFiErrorEnum getErrorCode(int zoneNumber) {
        return zoneErrors[zoneNumber];
    }

    /** Returns the product id of the device, or null if it is unknown. */
    String getProductIdOfDevice(String deviceId) {
        DeviceNetwork networkInformation = getNetworkInformation();
        // Null means either that there is no network information or that the id is unknown.
        if (networkInformation != null) {
            NetworkedDevice networkedDevice = networkInformation.getDeviceById(deviceId);
            if (networkedDevice != null) {
                return networkedDevice.getProductId();
            }
        }
        return null;
    }

    void setPendingBooleanTwo(boolean value) {
        synchronized (connectionLock) {
            redistributionFlagResult = value;
        }
    }

    /**
     * Performs the Alexa logout negotiation over a secure TCP socket.
     *
     * @param device to communicate with
     * @return true if the negotiation succeeded, false otherwise
     * @throws PlayFiDevice.DeviceNotSupportedException if the device is not supported
     */
    boolean requestAlexaLogout(final PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException
    {
        checkCompatible(device);
        // Get ipAddress and secure channel flag
        final String ipAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(0));
        boolean haveSecureChannel = isQosEnabled();
        boolean isSuccessful = false;
        // An unknown address means no negotiation is attempted and false is returned.
        if (ipAddress != null)
        {
            final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
            isSuccessful = sslSocketJNI.requestAlexaServiceLogoutNegotiation(ipAddress, haveSecureChannel, 20);
        }
        return isSuccessful;
    }

    /** Requests to set the Alexa Notification Sounds setting given the expectedValue. */
    boolean requestAlexaNotificationSounds(PlayFiDevice alexaDevice, boolean expectedValue) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(alexaDevice);

        List<String> individualDeviceIds = alexaDevice.getIndividualDeviceIds();
        String deviceIpAddress = getIpAddressOfDevice(individualDeviceIds.get(0));
        boolean secure = isQosEnabled();

        if (deviceIpAddress != null) {
            SSLSocketJNI jni = new SSLSocketJNI();
            return jni.requestAlexaServiceSetNotificationSoundsEnabledNegotiation(deviceIpAddress, expectedValue, secure, 20);
        }
        return false;
    }

    /** Clears the network information and puts every zone back into the searching / not paired state. */
    void restartDeviceSearch() {
        // Paired or connecting zones are only logged here; the reset still goes ahead for them.
        int numberPaired = countPairedZones();
        int numberAttempting = countPairingZones();
        if (numberPaired > 0 || numberAttempting > 0) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - numberPaired: " + numberPaired + ", numberAttempting: " + numberAttempting + ", should have been unpaired first!!!");
            PlayFiLogger.logWarning(LOG_TAG, "PlayFiSingleton - numberPaired: " + numberPaired + ", numberAttempting: " + numberAttempting + ", should have been unpaired first!!!");
            PlayFiLogger.logInfo(LOG_TAG, "PlayFiSingleton - numberPaired: " + numberPaired + ", numberAttempting: " + numberAttempting + ", should have been unpaired first!!!");
            PlayFiLogger.logVerbose(LOG_TAG, "PlayFiSingleton - numberPaired: " + numberPaired + ", numberAttempting: " + numberAttempting + ", should have been unpaired first!!!");
        }
        DeviceNetwork networkInformation = this.networkInformation;
        if (networkInformation != null) {
            networkInformation.clear();
        }
        // Zone 0 goes to the searching state and zones 1 to 6 go to not paired, seven zones in
        // all.
        setZoneState(SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE, 0);
        for (int zone = 1; zone < 7; zone++) {
            setZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, zone);
        }
        setSearching(true);
        // Clearing sessions and stopping the announce listener and broadcaster happen together
        // under stateLock.
        synchronized (stateLock) {
            clearSessions();
            stopAnnouncementListener();
            stopAnnouncementBroadcaster();
        }
        // The restart flags are set only after all the state above has been reset.
        mSearchRestarted = true;
        mZonesReset = true;
    }

    int getNumberOfZones() {
        return numberOfZones;
    }

    /**
     * Gets the volume for a zone: from the network information while paired, otherwise the cached value.
     *
     * @param index int Index location of the volume you want to fetch for a given zone.
     * @return int The volume last reported.
     */
    int getVolume(int index) {
        // While the zone is paired, the live value from the network information is rounded, so
        // 37.5 gives 38. Otherwise the last cached value for the index is returned.
        DeviceNetwork networkInformation = getNetworkInformation();
        if (networkInformation != null && isPaired(index)) {
            return Math.round(networkInformation.getPreviousVolumeForIndex(index));
        }
        return mCachedVolumes[index];
    }

    /** Get the RSSI (signal strength) of a device. */
    int getSignalStrengthOfDevice(String deviceId) {
        DeviceNetwork networkInformation = getNetworkInformation();
        // 0 is also what callers get when there is no network information.
        if (networkInformation == null) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getSignalStrengthOfDevice() failed since there is no network information!");
            return 0;
        }
        return networkInformation.getRssiForDevice(deviceId);
    }

    /** Requests the Alexa service locale, or an empty string if it is unavailable. */
    String getAlexaLocale(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(device);

        List<String> individualDeviceIds = device.getIndividualDeviceIds();
        String deviceIpAddress = getIpAddressOfDevice(individualDeviceIds.get(0));
        boolean secure = isQosEnabled();

        String locale = "";
        if (deviceIpAddress != null) {
            SSLSocketJNI jni = new SSLSocketJNI();
            locale = jni.requestAlexaServiceGetLocaleNegotiation(deviceIpAddress, secure, 20);
        }
        // Never returns null. An unknown IP address or a null reply both give "".
        if (locale != null) {
            return locale;
        } else {
            return "";
        }
    }

    void setFlagBit64(boolean enabled) {
        setStatusFlag(64, enabled);
    }

    /** Requests to set the Alexa Request Sound End setting given the expectedValue. */
    boolean requestAlexaRequestSoundEnd(PlayFiDevice alexaDevice, boolean expectedValue) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(alexaDevice);

        List<String> individualDeviceIds = alexaDevice.getIndividualDeviceIds();
        String deviceIpAddress = getIpAddressOfDevice(individualDeviceIds.get(0));
        boolean secure = isQosEnabled();

        if (deviceIpAddress != null) {
            SSLSocketJNI jni = new SSLSocketJNI();
            return jni.requestAlexaServiceSetRequestSoundEndEnabledNegotiation(deviceIpAddress, expectedValue, secure, 20);
        }
        return false;
    }

    /** Registers the Wi-Fi connection monitor once. */
    void registerWifiReceiver() {
        // The flag is set before registering, so a second call does nothing until it is cleared
        // elsewhere.
        if (!wifiMonitorRegistered) {
            wifiMonitorRegistered = true;
            wifiConnectionMonitor = new WifiConnectionMonitor();
            // Wakes on connectivity changes and on Wi-Fi supplicant state changes.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
            context.registerReceiver(wifiConnectionMonitor, filter);
        }
    }

    PlayFiActivityConstants.PlayFiZoneEnum getZone() {
        return zone;
    }

    /** Returns the device of the zone that contains the current primary speaker, or null if it cannot be found. */
    PlayFiDevice getPrimaryDevice(int zoneIndex) {
        DeviceNetwork networkInformation = this.networkInformation;
        int index = 0;
        // The first pass skips null entries and ignores an index that runs past the list's end, in
        // case the list changes while it is being walked. Ids are matched without regard to case.
        if (networkInformation != null && networkInformation.getDeviceCount() > 0) {
            String primaryId = getCurrentPrimarySpeakerDeviceId(zoneIndex);
            List<PlayFiDevice> devices = networkInformation.getPlayFiDevices(getBluetoothAddress(), zoneIndex, DeviceListSortingOptionsEnum.ALPHABETICAL, true);
            for (int i = 0; i < devices.size(); i++) {
                PlayFiDevice device;
                try {
                    device = devices.get(i);
                    if (device == null) {
                        continue;
                    }
                } catch (IndexOutOfBoundsException e) {
                    continue;
                }
                for (String individualId : device.getIndividualDeviceIds()) {
                    if (individualId.equalsIgnoreCase(primaryId)) {
                        return device;
                    }
                }
            }
        }
        // Diagnostic pass. It repeats the lookup while logging the inputs, and it returns the
        // device if this second search finds it.
        PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice is about to return NULL!!! Are we paired? " + isPaired(zoneIndex));
        if (networkInformation != null) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - networkInformation.getDeviceCount(): " + networkInformation.getDeviceCount());
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - getCurrentPrimarySpeakerDeviceId(): " + getCurrentPrimarySpeakerDeviceId(zoneIndex));
            String primaryId = getCurrentPrimarySpeakerDeviceId(zoneIndex);
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - idOfPrimary: " + primaryId);
            List<PlayFiDevice> devices = networkInformation.getPlayFiDevices(getBluetoothAddress(), zoneIndex, DeviceListSortingOptionsEnum.ALPHABETICAL, true);
            for (; index < devices.size(); index++) {
                PlayFiDevice device = devices.get(index);
                if (device != null) {
                    for (String individualId : device.getIndividualDeviceIds()) {
                        if (individualId.equalsIgnoreCase(primaryId)) {
                            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - We should have returned this device!! " + device.getId() + ", " + device.getName());
                            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - FOUND ON SECOND LOOP - return!!!");
                            return device;
                        }
                    }
                } else if (device != null) {
                    PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - check device (individual): " + device.getId() + ", currentDevice.getId(): " + device.getId());
                }
            }
        } else {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - networkInformation is NULL!!!");
        }
        return null;
    }

    /**
     * Removes a pending flag.
     *
     * @param key of the flag
     * @return the removed flag, or null if there was none
     */
    Boolean removePendingFlag(final String key)
    {
        synchronized (callbackLock)
        {
            // Taken under callbackLock, the lock that guards pendingFlags.
            return pendingFlags.remove(key);
        }
    }

    void setOptionFlag32(final boolean isSet)
    {
        // Always sets option 32. The value is passed through unchanged.
        setStatusFlag(32, isSet);
    }

    /**
     * Performs the Alexa set request sound start enabled negotiation over a secure TCP socket.
     *
     * @param device to communicate with
     * @param enabled - whether the request start sound is enabled
     * @return true if the negotiation succeeded, false otherwise
     * @throws PlayFiDevice.DeviceNotSupportedException if the device is not supported
     */
    boolean setAlexaSoundStartEnabled(final PlayFiDevice device, final boolean enabled) throws PlayFiDevice.DeviceNotSupportedException
    {
        // The device should not be null, so a null pointer exception will get thrown here if it is
        checkCompatible(device);
        // Get ipAddress and secure channel flag
        final String ipAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(0));
        boolean haveSecureChannel = isQosEnabled();
        boolean isSuccessful = false;
        if (ipAddress != null)
        {
            final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
            isSuccessful = sslSocketJNI.requestAlexaServiceSetRequestSoundStartEnabledNegotiation(ipAddress, enabled, haveSecureChannel, 20);
        }
        return isSuccessful;
    }

    /**
     * Stops and terminates the ConnectivityCheckerThread if any of the zones is being managed by one.
     */
    void stopConnectivityCheckers()
    {
        PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to stop ALL ConnectivityCheckerThread.");

        // Seven zones are handled, indexes 0 to 6. Each slot is nulled after terminate, so a
        // second call skips zones already stopped.
        for (int i = 0; i < 7; i++)
        {
            final ConnectivityCheckerThread checker = connectivityCheckerThreads[i];
            if (checker != null)
            {
                checker.terminate();
                connectivityCheckerThreads[i] = null;
            }
        }
    }

    /**
     * Grabs the currently active zone id.
     *
     * @return The id of the active zone.
     */
    int getActiveZone()
    {
        return activeZone;
    }

    /**
     * Returns the update status of a given device.
     *
     * @param udid identifier of the singular device to grab the status of
     * @return update status of the device, empty if there is no network information
     */
    String getUpdateStatus(final String udid)
    {
        final DeviceNetwork networkInfo = getNetworkInfo();
        if (networkInfo == null)
        {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - getUpdateStatusForDevice() failed since there is no network information!");
            // An empty string stands for missing network information, not for a status reported by
            // the device.
            return "";
        }

        return networkInfo.getUpdateStatusForDevice(udid);
    }

    /**
     * Adds a device to, or removes it from, the primary zone.
     *
     * @param device     into or from the zone
     * @param isAdd      whether to add to, or delete from, the zone
     */
    void setDeviceZoneState(final PlayFiDevice device, final boolean isAdd) throws PlayFiDevice.DeviceNotSupportedException
    {
        // The zone is always the primary zone, whatever zone the device is in now.
        final int zone = getZoneNumber(getPrimaryZone());

        startDeviceOperation(device, zone, isAdd);
    }

    /**
     * Set the session active flag to the specified value
     *
     * @param sessionActive flag
     */
    void setSessionActive(final boolean sessionActive)
    {
        // The flag is stored in pairingInProgress. No separate session-active field is written.
        pairingInProgress = sessionActive;
    }

    /**
     * Requests the product metadata of the Alexa service.
     *
     * @param device device to communicate with
     * @return the metadata, or null if the device address is unknown or the negotiation failed
     * @throws PlayFiDevice.DeviceNotSupportedException if the device is not supported
     */
    String[] getAlexaProductMetadata(final PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException
    {
        // The device should not be null, so a null pointer exception will get thrown here if it is
        checkCompatible(device);
        // Get ipAddress and secure channel flag
        final String ipAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(0));
        boolean haveSecureChannel = isQosEnabled();
        String[] alexaDeviceIdentity = null;
        // The result stays null when the address is unknown, so null can mean either no address or
        // a failed negotiation.
        if (ipAddress != null)
        {
            final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
            alexaDeviceIdentity = sslSocketJNI.requestAlexaServiceProductMetadataNegotiation(ipAddress, haveSecureChannel, 20);
        }
        return alexaDeviceIdentity;
    }

    /**
     * Stops and terminates the ReconnectionThread if any of the zones is being managed by one.
     */
    void stopReconnectionThreads()
    {
        PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to stop ALL ReconnectionThread.");

        // Seven zones are handled, indexes 0 to 6. Each slot is nulled after terminate, so a
        // second call skips zones already stopped.
        for (int i = 0; i < 7; i++)
        {
            final ReconnectionThread reconnectThread = reconnectThreads[i];
            if (reconnectThread != null)
            {
                reconnectThread.terminate();
                reconnectThreads[i] = null;
            }
        }
    }

    /**
     * Returns the current volume of the device with the given udid.
     *
     * @param udid string of the device
     * @return volume level of the device.  Returns 0 if there is no network information.
     */
    int getDeviceVolume(final String udid)
    {
        final DeviceNetwork networkInfo = getNetworkInfo();
        if (networkInfo == null)
        {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - getVolumeOfDevice() failed since there is no network information!");
            return 0;
        }

        // The float volume is rounded to the nearest int, for example 49.5 becomes 50. A return of
        // 0 can mean either no network information or a real volume of 0.
        return Math.round(networkInfo.getVolumeForDevice(udid));
    }

    /**
     * Returns the current state of the zone sent as a parameter.
     *
     * @return current state of the zone sent as a parameter
     */
    PlayFiStateChangedEnum getZoneState(final int zone)
    {
        PlayFiStateChangedEnum zoneState;

        // Reads under the zone's own lock, so a read does not block on other zones.
        synchronized (zoneLocks[zone])
        {
            zoneState = zoneStates[zone];
        }

        return zoneState;
    }

    /**
     * Pause or resume searching depending on {@code isPause}
     *
     * @param isPause flag to resume/pause searching for devices
     */
    void setSearchPaused(final boolean isPause)
    {
        // The flag is stored in broadcastFlag.
        broadcastFlag = isPause;
    }

    /**
     * Performs the Alexa setup skip negotiation over a secure TCP socket.
     *
     * @param device to communicate with
     * @return true if the execution went through cleanly.
     * @throws PlayFiDevice.DeviceNotSupportedException if the device is not supported
     */
    boolean requestAlexaSetupSkip(final PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException
    {
        // The device should not be null, so a null pointer exception will get thrown here if it is
        checkCompatible(device);
        // Get ipAddress and secure channel flag
        final String ipAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(0));
        boolean haveSecureChannel = isQosEnabled();
        boolean isSuccessful = false;
        if (ipAddress != null)
        {
            final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
            isSuccessful = sslSocketJNI.requestAlexaServiceSetupSkipNegotiation(ipAddress, haveSecureChannel, 20);
        }
        return isSuccessful;
    }

    /**
     * Performs the Set sleep mode negotiation over a secure TCP socket.
     *
     * @param device    to communicate with
     * @param sleepMode flag to enable/disable sleep mode
     * @return true if the execution went through cleanly.
     * @throws PlayFiDevice.DeviceNotSupportedException if the device is not supported
     */
    boolean setSleepMode(final PlayFiDevice device, final boolean sleepMode) throws PlayFiDevice.DeviceNotSupportedException
    {
        checkCompatible(device);

        // Get ipAddress and secure channel flag
        final String ipAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(0));
        boolean haveSecureChannel = isQosEnabled();
        boolean isSuccessful = false;

        if (ipAddress != null)
        {
            final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
            isSuccessful = sslSocketJNI.setSleepModeNegotiation(ipAddress, sleepMode, haveSecureChannel, 20);
        }
        return isSuccessful;
    }

    /**
     * Creates input filters for name text.
     *
     * @return array of input filters
     */
    InputFilter[] createInputFilters()
    {
        // Filters run in array order, so the 20 character cap applies before the URL-safe filter.
        final InputFilter[] filters = new InputFilter[2];

        // Only allow max of 20 characters
        filters[0] = new InputFilter.LengthFilter(20);

        filters[1] = new UrlSafeInputFilter(this);

        return filters;
    }

    /**
     * Stops searching for devices by stopping the announce broadcaster and listener.
     */
    synchronized void stopSearchingForDevices()
    {
        PlayFiLogger.logInfo("temp4", "PlayFiSingleton - stopSearchingForDevices");

        // Linking is marked as stopped before the broadcaster and listener are stopped.
        linkingInProgress = false;

        stopAnnouncementBroadcaster();
        stopAnnouncementListener();
    }

    /**
     * Retrieves the current volume of a given device.
     *
     * @param udid identifier of the device
     * @return volume of the device, -1 if there is no network information.
     */
    float getDeviceVolumeLevel(final String udid)
    {
        // Reads the primary network information directly, not through getNetworkInfo, so
        // bluetoothEnabled has no effect here. -1 tells a missing source apart from a real volume
        // of 0.
        final DeviceNetwork networkInfo = networkInformation;
        if (networkInfo != null)
        {
            return networkInfo.getVolumeForDevice(udid);
        }

        return -1.0f;
    }

    /**
     * Grabs the state of the requested zone.
     *
     * @param zone identifier of the zone to grab
     * @return state of the zone
     */
    SdkConstants.ZoneState getZoneStatus(final int zone)
    {
        return zoneDevices[zone];
    }

    public String getActiveInputChannel()
    {
        return activeInputChannel;
    }

    void requestPairedDeviceInfo(final PlayFiDevice device)
    {
        // The request goes to the paired device, not to this device. An unknown address silently
        // skips it.
        final String pairedDeviceId = device.getPairedDeviceId();
        final String ipAddress = getIpAddressOfDevice(pairedDeviceId);
        if (ipAddress != null)
        {
            new Thread(new PairedDeviceInfoRequest(this, ipAddress, pairedDeviceId)).start();
        }
    }

    void requestDeviceOperation(final PlayFiDevice device, final boolean checkSupport) throws PlayFiDevice.DeviceNotSupportedException
    {
        if (isDeviceOperationAllowed(device, checkSupport))
        {
            // Uses the device's own id rather than its first individual id. Nothing is sent when
            // the operation is not allowed or the address is unknown.
            final String ipAddress = getIpAddressOfDevice(device.getId());
            if (ipAddress != null)
            {
                new Thread(new RemoteCloseTask(this, ipAddress, device.getId())).start();
            }
        }
    }

    void requestRedistributionFlag(final boolean value)
    {
        final int zone = getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE);

        synchronized (sessionLock)
        {
            // The previous result is cleared under sessionLock before the request thread starts,
            // so null marks a result this request has not yet delivered.
            redistributionFlagResult = null;
        }

        new Thread(new RedistributionFlagRequest(this, zone, value)).start();
    }

    /**
     * Unregisters the wifi connection monitor if it was registered.
     */
    void stopWifiConnectionMonitor()
    {
        if (wifiMonitorRegistered)
        {
            final WifiConnectionMonitor monitor = wifiConnectionMonitor;
            if (monitor != null)
            {
                try
                {
                    // unregisterReceiver throws IllegalArgumentException when the receiver is not
                    // registered. Both paths drop the monitor, and the registered flag is cleared
                    // even when the monitor is already null.
                    context.unregisterReceiver(monitor);
                    wifiConnectionMonitor = null;
                }
                catch (IllegalArgumentException e)
                {
                    PlayFiLogger.logError("sdk", "PlayFiSingleton - stopWifiConnectionMonitor - caught IllegalArgumentException");
                    wifiConnectionMonitor = null;
                }
            }
            wifiMonitorRegistered = false;
        }
    }

    void requestPairedDeviceStatus(final PlayFiDevice device)
    {
        // The request goes to the paired device. An unknown address silently skips it.
        final String pairedDeviceId = device.getPairedDeviceId();
        final String ipAddress = getIpAddressOfDevice(pairedDeviceId);
        if (ipAddress != null)
        {
            new Thread(new PairedDeviceStatusRequest(this, ipAddress, pairedDeviceId)).start();
        }
    }

    /**
     * Switches the preset of both devices of a stereo pair and waits for the switched pair to show up.
     *
     * @param stereoPair   the stereo pair to switch
     * @param checkSupport whether to check that the device is supported first
     * @return true if at least one device switched and the switched pair was found, false otherwise
     * @throws PlayFiDevice.DeviceNotSupportedException if the device is not supported
     */
    boolean switchStereoPairPreset(final PlayFiDevice stereoPair, final boolean checkSupport) throws PlayFiDevice.DeviceNotSupportedException
    {
        if (checkSupport)
        {
            checkCompatible(stereoPair);
        }

        // Anything other than SINGLE_DEVICE is taken as a pair. Its individual ids are read as
        // first and second below.
        if (stereoPair.getDeviceCategory() == PlayFiDevice.DeviceCategory.SINGLE_DEVICE)
        {
            PlayFiLogger.logError("sdk",
                "PlayFiSingleton - switchStereoPairPreset - stereoPair was not a stereo pair! stereoPair.getDeviceCategory(): "
                    + stereoPair.getDeviceCategory());
            return false;
        }

        final List<String> deviceIds = stereoPair.getIndividualDeviceIds();
        final String firstDeviceId = deviceIds.size() > 0 ? deviceIds.get(0) : null;
        final String secondDeviceId = deviceIds.size() > 1 ? deviceIds.get(1) : null;

        boolean firstSwitched = false;
        if (firstDeviceId != null)
        {
            // Each device gets one retry when its first switch fails. A failure on the first
            // device does not stop the attempt on the second one.
            firstSwitched = switchMultichannel(firstDeviceId);
            if (!firstSwitched)
            {
                PlayFiLogger.logError("sdk", "PlayFiSingleton - switchStereoPairPreset - firstDeviceId: " + firstDeviceId + " failed to switch! Retrying");
                firstSwitched = switchMultichannel(firstDeviceId);
                PlayFiLogger.logError("sdk", "PlayFiSingleton - switchStereoPairPreset - firstDeviceId: " + firstDeviceId + ", Retry Success? " + firstSwitched);
            }
        }

        boolean secondSwitched = false;
        if (secondDeviceId != null)
        {
            secondSwitched = switchMultichannel(secondDeviceId);
            if (!secondSwitched)
            {
                PlayFiLogger.logError("sdk", "PlayFiSingleton - switchStereoPairPreset - secondDeviceId: " + secondDeviceId + " failed to switch! Retrying");
                secondSwitched = switchMultichannel(secondDeviceId);
                PlayFiLogger.logError("sdk", "PlayFiSingleton - switchStereoPairPreset - secondDeviceId: " + secondDeviceId + ", Retry Success? " + secondSwitched);
            }
        }

        // True if either device switched, so a pair where only one half switched still counts as
        // switched.
        final boolean isSwitched = firstSwitched || secondSwitched;

        if (isSwitched)
        {
            final String originalId = stereoPair.getId();
            // After switching, the pair shows up with its devices in swapped order
            final String switchedId = "$" + secondDeviceId + "$" + firstDeviceId;
            boolean found = false;

            // Polls the device list up to 10 times with a 1000 ms pause between tries, about 10 s
            // in all. A candidate only counts if its id matches and it still has exactly 2
            // individual devices.
            for (int attempt = 0; attempt < 10; attempt++)
            {
                final List<PlayFiDevice> devices = getSortedDevices(0, DeviceListSortingOptionsEnum.ALPHABETICAL, true);
                if (devices != null)
                {
                    for (final PlayFiDevice candidate : devices)
                    {
                        if (candidate.getId().contentEquals(switchedId) && candidate.getIndividualDeviceIds().size() == 2)
                        {
                            PlayFiLogger.logDebug("sdk", "switchStereoPairPreset - Found " + candidate.getName() + ", ID: " + candidate.getId());
                            found = true;
                            break;
                        }
                    }
                }

                if (found)
                {
                    break;
                }

                try
                {
                    PlayFiLogger.logDebug("sdk", "switchStereoPairPreset - Checking for switching device, i: " + attempt
                        + ". Original: " + originalId + ", New: " + switchedId);
                    Thread.sleep(1000L);
                }
                catch (InterruptedException e)
                {
                    PlayFiLogger.logError("sdk", "InterruptedException when waiting for stereo pair");
                }
            }

            // At least one device switched, but the pair never showed up under the swapped id, so
            // false is returned even though a preset may already have changed.
            if (!found)
            {
                return false;
            }

            // Once the pair is found, the method waits another 1500 ms before returning true.
            try
            {
                PlayFiLogger.logDebug("sdk", "switchStereoPairPreset - Extra buffer time 1500 ms");
                Thread.sleep(1500L);
            }
            catch (InterruptedException e)
            {
                PlayFiLogger.logError("sdk", "InterruptedException when waiting for stereo pair");
            }
        }

        return isSwitched;
    }

    /**
     * Requests the hardware preset info of a device.
     *
     * @param udid identifier of the device
     * @return the preset info, or null if the device address is unknown or the negotiation failed
     */
    String[] getHardwarePresetInfo(final String udid)
    {
        // The udid is used directly, unlike the device-based requests, which take the first
        // individual id.
        final String ipAddress = getIpAddressOfDevice(udid);
        boolean haveSecureChannel = isQosEnabled();
        String[] presetInfo = null;
        if (ipAddress != null)
        {
            final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
            presetInfo = sslSocketJNI.hardwarePresetGetInfoNegotiation(ipAddress, haveSecureChannel, 20);
        }
        return presetInfo;
    }

    /**
     * Resets the state of all zones and unpairs every zone that has a command sender thread.
     */
    synchronized void unpairAllZones()
    {
        for (int zone = 0; zone < 7; zone++)
        {
            // Zone 0 goes back to searching for devices, while zones 1 to 6 become not paired.
            updateZoneState(zone == 0 ? SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE : SdkConstants.ZoneState.ZONE_NOT_PAIRED, zone);

            if (zoneControllers[zone] != null)
            {
                // A pair time of 0 means nothing is to be reported. It is reset to 0 after
                // reporting, so the same pairing is reported only once.
                if (getPairTime(zone) != 0L)
                {
                    // Whole seconds since pairing, truncated. For example, a pair time 90500 ms
                    // ago gives 90.
                    final int pairedSeconds = (int) ((System.currentTimeMillis() - getPairTime(zone)) / 1000L);
                    PlayFiLogger.logInfo("sdk", "Reporting unpair-user, time: " + pairedSeconds);
                    setLastSeenTime(0L, zone);
                    sendAnalyticsEvent("devices", context.getPackageName(), "unpair-user", pairedSeconds);
                }

                // Unpairing runs on its own thread per zone, so this synchronized method returns
                // without waiting for it.
                new Thread(new ZoneUnpairRunnable(this, zone)).start();
            }
        }
    }

    /**
     * Returns the IP address of this device, refreshing it when it is unknown.
     *
     * @return the IP address of this device
     */
    InetAddress getLocalIpAddress()
    {
        InetAddress address = ipAddress;
        if (address == null || address.getHostAddress().equals("0.0.0.0"))
        {
            setIpAddressOfThisDevice();

            address = ipAddress;
            if (address == null || address.getHostAddress().equals("0.0.0.0"))
            {
                setIpAddressOfThisDeviceTheOldWay();
            }
        }
        // The field is returned rather than the local copy, so a value set by either refresh is
        // returned.
        return ipAddress;
    }

    /**
     * Updates the zone states after the command sender thread of a zone went away and restarts the announcements.
     *
     * @param zone the terminated zone
     */
    void onZoneTerminated(final int zone)
    {
        int waitCount = 0;

        // If neither this zone nor any other zone has paired devices, every zone is reset: zone 0
        // goes back to searching and zones 1 to 6 to not paired. Otherwise only the terminated
        // zone is marked not paired.
        if (getZoneDeviceCount(zone) <= 0 && countPairedZones() <= 0)
        {
            updateZoneState(SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE, 0);
            for (int i = 1; i < 7; i++)
            {
                updateZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, i);
            }
        }
        else
        {
            updateZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, zone);
        }

        synchronized (this)
        {
            if (zoneControllers[zone] != null)
            {
                // Polls isTerminating at most 300 times, with no pause between polls. After that
                // the slot is cleared whether or not the thread has finished terminating.
                while (zoneControllers[zone].isRunning() && waitCount < 300)
                {
                    waitCount++;
                    PlayFiLogger.logWarning("sdk", "PlayFiSingleton - waiting for CommandSenderReceiverThread to finish terminating...");
                }
                // The slot is cleared before the zone state is reset and disconnection is
                // reported, all under the same monitor as isCommandSenderRunning, so no reader
                // sees a cleared zone that still has a controller.
                zoneControllers[zone] = null;
                clearZoneState(zone, true);
                setDeviceIdAt(null, zone);
                resetZoneSession(zone);
                notifyZoneDisconnected(zone);
            }
        }

        // A failed listener start is only logged. The broadcaster is started regardless.
        if (!startAnnouncementListener())
        {
            PlayFiLogger.logError("sdk",
                "PlayFiSingleton - Couldn't starting of the Announcement listener failed because the old one hasn't finished terminating yet!");
        }

        startAnnouncementBroadcaster();
    }

    void requestPairedDeviceSettings(final PlayFiDevice device)
    {
        // The request goes to the paired device. An unknown address silently skips it.
        final String pairedDeviceId = device.getPairedDeviceId();
        final String ipAddress = getIpAddressOfDevice(pairedDeviceId);
        if (ipAddress != null)
        {
            new Thread(new PairedDeviceSettingsRequest(this, ipAddress, pairedDeviceId)).start();
        }
    }

    boolean hasDeviceGroup(final String groupId)
    {
        return deviceGroupManager.hasGroup(groupId);
    }

    boolean isAmazonDevice()
    {
        // The manufacturer name is compared without regard to case.
        return Build.MANUFACTURER.equalsIgnoreCase("Amazon");
    }

    List<PlayFiDeviceGroup> getDeviceGroups()
    {
        return deviceGroupManager.getGroups();
    }

    /**
     * Raises the volume of the shown remote notification session, or of the zone if there is none, by 6 up to 100.
     *
     * @param zone the zone to raise the volume of
     */
    synchronized void volumeUp(final int zone)
    {
        if (getNetworkInfo() != null)
        {
            // A shown remote notification session takes precedence over the zone. Its volume is
            // read and written by session id instead of by zone.
            final PlayFiSession session = playerInterface.getCurrentlyShownRemoteNotificationSession();
            final boolean hasSession = session != null;
            final String sessionId = hasSession ? session.getSessionId() : null;

            int volume = hasSession ? getSessionVolume(sessionId) : getZoneVolume(zone);

            // A volume of 255 is left unchanged
            if (volume != 255)
            {
                if (volume < 94)
                {
                    volume += 6;
                    if (hasSession)
                    {
                        setSessionGlobalVolume(sessionId, volume);
                    }
                    else
                    {
                        updateVolumeLevel(volume, zone);
                    }
                }
                else if (hasSession)
                {
                    setSessionGlobalVolume(sessionId, 100);
                }
                else
                {
                    updateVolumeLevel(100, zone);
                }
            }
        }
    }

    void requestPairedDeviceConfig(final PlayFiDevice device)
    {
        // The request goes to the paired device. An unknown address silently skips it.
        final String pairedDeviceId = device.getPairedDeviceId();
        final String ipAddress = getIpAddressOfDevice(pairedDeviceId);
        if (ipAddress != null)
        {
            new Thread(new PairedDeviceConfigRequest(this, ipAddress, pairedDeviceId)).start();
        }
    }

    void requestRedistributionInput(final String value)
    {
        final int zone = getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE);

        synchronized (sessionLock)
        {
            // The previous result is cleared under sessionLock before the request thread starts,
            // so null marks a result this request has not yet delivered.
            redistributionInputResult = null;
        }

        new Thread(new RedistributionInputRequest(this, zone, value)).start();
    }

    public void clearMessageListener()
    {
        connectionMonitor = null;
    }

    /**
     * Maps a zone index to its zone enum.
     *
     * @param zone index of the zone
     * @return the zone enum, ZONE_0 for unknown indexes
     */
    public PlayFiActivityConstants.PlayFiZoneEnum getZoneEnum(final int zone)
    {
        // Indexes 1 to 6 map to their own zones: 4 is redistribution, 5 rear channel and 6 remote
        // control. Anything else, including negative numbers, falls back to ZONE_0.
        PlayFiActivityConstants.PlayFiZoneEnum zoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_0;

        switch (zone)
        {
            case 1:
                zoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_1;
                break;
            case 2:
                zoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_2;
                break;
            case 3:
                zoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_3;
                break;
            case 4:
                zoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE;
                break;
            case 5:
                zoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE;
                break;
            case 6:
                zoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE;
                break;
            default:
                break;
        }

        return zoneEnum;
    }

    List<PlayFiSetupDevice> getDeviceGroupRecords()
    {
        synchronized (deviceGroupsById)
        {
            // Returns a copy made under the map's lock, so callers can iterate it without holding
            // the lock.
            return new ArrayList<PlayFiSetupDevice>(deviceGroupsById.values());
        }
    }

    void requestPairedDeviceSync(final PlayFiDevice device)
    {
        // The request goes to the paired device. An unknown address silently skips it.
        final String pairedDeviceId = device.getPairedDeviceId();
        final String ipAddress = getIpAddressOfDevice(pairedDeviceId);
        if (ipAddress != null)
        {
            new Thread(new PairedDeviceSyncRequest(this, ipAddress, pairedDeviceId)).start();
        }
    }

    void setInputChannel(final String channel)
    {
        // The listener is read once into a local, so clearMessageListener running at the same time
        // cannot null it between the check and the call.
        final ErrorListener listener = connectionMonitor;
        if (listener != null)
        {
            listener.onSuccess("[sdk] Input Channel Set [" + channel + "]");
        }

        // inputChannel is written under sessionLock, separately from activeInputChannel.
        synchronized (sessionLock)
        {
            inputChannel = channel;
        }
    }

    /**
     * Restarts the device search if the last one is more than 3 seconds old and no zone is connected
     * or a restart is needed.
     *
     * @return true if the search was restarted
     */
    synchronized boolean restartSearchIfIdle()
    {
        // The last search must be more than 3000 ms old, and either no zone is connected or a
        // restart is flagged as needed. A search 2999 ms old is never restarted.
        if (System.currentTimeMillis() - getLastSearchTime() > 3000L && (getConnectedZoneCount() == 0 || isSearchRestartNeeded()))
        {
            restartSearch();
            return true;
        }

        return false;
    }

    int getLastZone()
    {
        return lastZone;
    }

    void requestPairedDeviceUpdate(final PlayFiDevice device)
    {
        // The request goes to the paired device. An unknown address silently skips it.
        final String pairedDeviceId = device.getPairedDeviceId();
        final String ipAddress = getIpAddressOfDevice(pairedDeviceId);
        if (ipAddress != null)
        {
            new Thread(new PairedDeviceUpdateRequest(this, ipAddress, pairedDeviceId)).start();
        }
    }

    public void setActiveInputChannel(final String channel)
    {
        activeInputChannel = channel;
    }

    /**
     * Check to see if a zone is associated with a communications thread
     *
     * @param zone to look for in the thread map.
     * @return true if an open communications thread for the requested zone is found, false otherwise.
     */
    boolean isCommandSenderRunning(final int zone)
    {
        // Shares the monitor used by onZoneTerminated and the synchronized unpairAllZones.
        synchronized (this)
        {
            return zoneControllers[zone] != null;
        }
    }

    /**
     * Checks whether this device's Bluetooth address is reported as connected.
     *
     * @return true if it is connected, false otherwise.
     */
    boolean isDeviceConnected()
    {
        final DeviceNetwork networkInfo = getNetworkInfo();
        final String bluetoothAddress = getBluetoothAddress();
        // Returns false when either the network information or the Bluetooth address is unknown.
        if (networkInfo != null && bluetoothAddress != null)
        {
            return networkInfo.isBluetoothMacConnected(bluetoothAddress);
        }

        return false;
    }

    /**
     * Return the number of devices connected to a zone.
     *
     * @param zone index to get the devices for
     * @return The number of devices connected to that zone.
     */
    int numberOfConnectedDevices(final int zone)
    {
        final DeviceNetwork networkInfo = getNetworkInfo();
        if (networkInfo == null)
        {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - numberOfConnectedDevices failed since there is no network information!");
            return 0;
        }

        // Returns 0 both when the network information is missing and when the zone has no devices.
        final int result = networkInfo.countDevicesAtIndex(zone);

        PlayFiLogger.logWarning("sdk", "PlayFiSingleton - numberOfConnectedDevices - return: " + result);

        return result;
    }

    /**
     * Returns the network information in use.
     *
     * @return the secondary network information if enabled, the primary one otherwise
     */
    DeviceNetwork getNetworkInfo()
    {
        // bluetoothEnabled decides which network information every caller of this method sees.
        // When it is set, the secondary information is returned even if it is null.
        if (bluetoothEnabled)
        {
            return secondaryNetworkInformation;
        }

        return networkInformation;
    }

    /**
     * Restores the global volume of a session to its previous level.
     *
     * @param sessionId session to restore the volume for
     */
    void restoreSessionVolume(final String sessionId)
    {
        // An unknown session id is ignored. The session is looked up and restored while holding
        // the sessions lock.
        synchronized (sessions)
        {
            final PlayFiSession session = sessions.get(sessionId);

            if (session != null)
            {
                session.setGlobalVolumeLevelToItsPreviousLevel();
            }
        }
    }

    /**
     * Checks whether any device of the group reports an update in progress.
     *
     * @param deviceGroup group to check the udid's of
     * @return true if any device of the group matches, false otherwise
     */
    boolean isAnyDeviceIdConnected(final PlayFiDevice deviceGroup)
    {
        final List<String> deviceIds = deviceGroup.getIndividualDeviceIds();

        // An empty id list returns false.
        if (deviceIds.size() > 0)
        {
            for (final String udid : deviceIds)
            {
                if (isUpdateInProgress(udid))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks whether the number of paired devices is 2.
     *
     * @return true if exactly 2 devices are paired
     */
    boolean isInSecondaryState()
    {
        // True for exactly 2 paired devices only, not for 2 or more.
        return countPairedZones() == 2;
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
            if (networkInformation.getDeviceById(deviceId) != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reports false, after logging, when there is no network information.
     */
    boolean isUpdateInProgressForDevice(String deviceId) {
        DeviceNetwork network = getNetworkInformation();
        if (network == null) {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - updateInProgressForDevice() failed since there is no network information!");
            return false;
        }
        return network.isDeviceUpdating(deviceId);
    }

    boolean isWifiEnabled() {
        return WifiManager.WIFI_STATE_ENABLED == getWifiManager().getWifiState();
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
            if (!isDisallowedCharacter(charAt)) {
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
        if (playerInterface != null && zone != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)
                && zone != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE)) {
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
        DeviceNetwork network = getNetworkInformation();
        if (network != null && isZoneConnected(zone)) {
            averageVolumeLevels[zone] = previousAverageVolumeLevels[zone];
            network.setGroupVolume(averageVolumeLevels[zone], zone);
            notifyVolumeChanged(zone);
        } else {
            PlayFiLogger.logError("sdk",
                    "PlayFiSingleton - setAverageVolumeLevelToItsPreviousLevel() failed since there is no network information!");
            averageVolumeLevels[zone] = previousAverageVolumeLevels[zone];
        }
    }

    void setPendingZone(int zone) {
        pendingZone = zone;
    }

    boolean hasCapabilityBit4() {
        return isFlagSet(4);
    }

    void setLastZone(int zone) {
        lastZone = zone;
    }

    boolean hasCapabilityBit1() {
        return isFlagSet(1);
    }

    void markZoneAlive(int zone) {
        zoneAlive[zone] = true;
    }

    void registerControllerAddress(int zone) {
        // Waits until no send is in progress
        while (sendingInProgress) {}
        networkInformation.setPairedWithForIndex(getLocalInetAddress().getHostAddress(), zone);
    }

    boolean hasCapabilityBit2() {
        return isFlagSet(2);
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
        return isFlagSet(64);
    }

    void setSelectedZone(int zone) {
        selectedZone = zone;
    }

    boolean hasCapabilityBit32() {
        return isFlagSet(32);
    }

    /**
     * Does nothing when the zone has no controller thread. The slot is left filled.
     */
    public synchronized void stopZoneController(int zone) {
        CommandSSLSenderReceiverThread controller = zoneControllers[zone];
        if (controller != null) {
            controller.terminate();
        }
    }

    boolean hasCapabilityBit128() {
        return isFlagSet(128);
    }

    /**
     * Stopping first keeps at most one checker thread per zone.
     */
    void startConnectivityChecker(int zone) {
        stopConnectivityChecker(zone);
        PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to start ConnectivityCheckerThread. Zone: " + zone);
        connectivityCheckerThreads[zone] = new ConnectivityCheckerThread(zone);
        connectivityCheckerThreads[zone].start();
    }

    boolean hasCapabilityBit256() {
        return isFlagSet(256);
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
        return sessionActive2;
    }

    /**
     * Emptying the slot lets the next start create a fresh thread.
     */
    void stopConnectivityChecker(int zone) {
        if (connectivityCheckerThreads[zone] != null) {
            PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to stop ConnectivityCheckerThread. Zone: " + zone);
            connectivityCheckerThreads[zone].stopChecking();
            connectivityCheckerThreads[zone] = null;
        }
    }

    /**
     * Missing network information counts as not ready.
     */
    boolean isNetworkReady() {
        DeviceNetwork network = getNetworkInformation();
        if (network == null) {
            return false;
        }
        return network.getDeviceCount() > 0;
    }

    // Handles a numeric command for a zone; returns -1 when the command yields no result
    int dispatchCommand(int i, Object... objArr) {
        if (objArr != null && objArr.length >= 1) {
            int length = objArr.length;
            // The code must be a boxed Integer. Any other type throws ClassCastException, and a
            // null throws NullPointerException on unboxing.
            int command = (Integer) objArr[0];
            switch (command) {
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
                                updateZoneState(SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE, i);
                                break;
                            case 1:
                                updateZoneState(SdkConstants.ZoneState.PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE, i);
                                break;
                            case 2:
                                updateZoneState(SdkConstants.ZoneState.ATTEMPTING_TO_PAIR_STATE, i);
                                break;
                            case 3:
                                updateZoneState(SdkConstants.ZoneState.PAIRED_NOT_STREAMING_STATE, i);
                                break;
                            case 4:
                                updateZoneState(SdkConstants.ZoneState.PAIRED_CURRENTLY_STREAMING_STATE, i);
                                break;
                            case 5:
                                updateZoneState(SdkConstants.ZoneState.PAIRED_STREAMING_PAUSED_STATE, i);
                                break;
                            case 6:
                                updateZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, i);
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
                    SdkConstants.ZoneState state = getZoneStatus(i);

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
                        PlayFiLogger.logDebug((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        PlayFiLogger.logDebug((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
                    }
                    break;
                case 3917393:

                    if (length == 3) {
                        PlayFiLogger.logInfo((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        PlayFiLogger.logInfo((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
                    }
                    break;
                case 3917394:

                    if (length == 3) {
                        PlayFiLogger.logError((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        PlayFiLogger.logError((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
                    }
                    break;
                case 3917395:

                    if (length == 3) {
                        PlayFiLogger.logWarning((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        PlayFiLogger.logWarning((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
                    }
                    break;
                case 3917396:

                    if (length == 3) {
                        PlayFiLogger.logVerbose((String) objArr[1], (String) objArr[2]);
                    } else if (length == 4) {
                        PlayFiLogger.logVerbose((String) objArr[1], (String) objArr[2], (Throwable) objArr[3]);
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
                    PlayFiLogger.logError("sdk", "PlayFiSingleton - a command was received which was not understood... command received = " + command);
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
        checkCompatible(device);
        List<String> individualDeviceIds = device.getIndividualDeviceIds();
        int code = 0;
        String deviceId = individualDeviceIds.get(0);
        String deviceAddress = getIpAddressOfDevice(deviceId);
        boolean sslEnabled = isQosEnabled();
        if (deviceAddress != null) {
            // The one-element array is an out-parameter that the native call fills.
            String[] codeResult = new String[1];
            boolean updateMcuRequestNegotiation = new SSLSocketJNI()
                    .updateMcuRequestNegotiation(deviceAddress, deviceId, updateArgument, updateValue, sslEnabled, 20, codeResult);
            String codeText = codeResult[0];
            PlayFiLogger.logDebug("sdk",
                    "PlayFiSingleton - remoteMcuUpdateRequest code: " + codeText + ", success: " + updateMcuRequestNegotiation);
            try {
                // A null or non-numeric reply ends up in the catch, so the code stays 0.
                code = Integer.parseInt(codeText);
            } catch (Exception e) {
                PlayFiLogger.logWarning("sdk", "PlayFiSingleton - remoteMcuUpdateRequest - Failed to parseInt, error is " + e);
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
        String deviceAddress = getIpAddressOfDevice(deviceId);
        boolean sslEnabled = isQosEnabled();
        if (deviceAddress != null) {
            Integer[] resultCode = new Integer[1];
            String[] resultMessage = new String[1];
            boolean hardwarePresetSaveNegotiation = new SSLSocketJNI()
                    .hardwarePresetSaveNegotiation(deviceAddress, sslEnabled, 20, 0, presetIndex, "", "", "", "", "", "",
                    "", "", "", "", presetValue1, presetValue2, presetValue3, presetValue4, "", new String[0],
                    new String[0], presetValue5, resultCode, resultMessage);
            PlayFiLogger.logDebug("sdk", "PlayFiSingleton - deleteHardwarePreset success: " + hardwarePresetSaveNegotiation);
            if (hardwarePresetSaveNegotiation) {
                // Unboxing throws NullPointerException if the call reports success without filling
                // the code.
                int intValue = resultCode[0];
                PlayFiLogger.logDebug("sdk", "PlayFiSingleton - deleteHardwarePreset successCode: " + intValue + ", message: "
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
        String deviceAddress = getIpAddressOfDevice(deviceId);
        boolean sslEnabled = isQosEnabled();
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
            PlayFiLogger.logDebug("sdk", "PlayFiSingleton - saveHardwarePreset success: " + hardwarePresetSaveNegotiation);
            if (hardwarePresetSaveNegotiation) {
                int intValue = resultCode[0];
                PlayFiLogger.logDebug("sdk", "PlayFiSingleton - saveHardwarePreset successCode: " + intValue + ", message: "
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
        String deviceAddress = getIpAddressOfDevice(targetDeviceId);
        boolean sslEnabled = isQosEnabled();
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
            PlayFiLogger.logDebug("sdk", "PlayFiSingleton - remoteSlingPlayback success: " + slingPlaybackNegotiation);
            if (slingPlaybackNegotiation) {
                int intValue = resultCode[0];
                PlayFiLogger.logDebug("sdk", "PlayFiSingleton - remoteSlingPlayback successCode: " + intValue + ", message: "
                        + resultMessage[0]);
                return intValue;
            }
        }
        return -1;
    }

    void updateAuxInput(final String ipAddress, final boolean isAuxInPlugged) {
        final int zoneToCheck = getZoneNumber(zone);
        if (isDeviceInZone(ipAddress,zoneToCheck)) {
            PlayFiStateChangedEnum stateChange = null;
            boolean updated = false;
            synchronized (auxInputStates) {
                // auxInputStates is indexed by zone number, so an entry must already exist for
                // zoneToCheck. previousEntry is unboxed for the comparison, so values are
                // compared, not identities.
                final Map<String, Boolean> auxInputState = auxInputStates.get(zoneToCheck);
                final Boolean previousEntry = auxInputState.get(ipAddress);
                // An unknown device reported as unplugged produces no event and no entry; an
                // unknown device reported as plugged produces AUXIN_PLUGGED_IN.
                if ((previousEntry == null && isAuxInPlugged) || (previousEntry != null && previousEntry != isAuxInPlugged)) {
                    stateChange = isAuxInPlugged? PlayFiStateChangedEnum.AUXIN_PLUGGED_IN: PlayFiStateChangedEnum.AUXIN_REMOVED;
                    auxInputState.put(ipAddress,isAuxInPlugged);
                    updated = true;
                }
            }
            // Listeners are notified after the lock is released, so callbacks never run while
            // auxInputStates is held.
            if (updated) {
                notifyStateChanged(stateChange,null,zoneToCheck);
            }
        }
    }

    void updateLinkedDeviceIds(final String ipAddress, final boolean linked, final int zoneNumber) {
        synchronized (zoneLock) {
            final List<String> ids = deviceIdsByZone.get(zoneNumber);
            if (linked) {
                // Adding does not check for duplicates: linking the same address twice leaves two
                // entries, and each unlink removes only one.
                ids.add(ipAddress);
            } else {
                ids.remove(ipAddress);
            }
        }
    }

    /**
     * This is guarded by the controller's own monitor, not zoneLock. An inactive link drops the
     * entry instead of storing "unlink".
     */
    synchronized void updateLinkState(final String ipAddress, final boolean active, boolean linked, final int zoneNumber) {
        final Map<String,String> linkState = linkStates.get(zoneNumber);
        if (active) {
            linkState.put(ipAddress, linked? "link": "unlink");
        } else {
            linkState.remove(ipAddress);
        }
    }

    void scheduleRefresh(ArrayList<String> deviceList) {
        // This is the same as passing group index 0.
        scheduleRefresh(deviceList,0);
    }

    /**
     * Each call starts its own thread; the monitor covers only starting it, not the refresh
     * itself.
     */
    synchronized void scheduleRefresh(ArrayList<String> deviceList, int groupIndex) {
        final Thread thread = new Thread(new RestartDevicesRunnable(this,groupIndex,deviceList));
        thread.start();
    }

    synchronized void scheduleSourceRefresh(ArrayList<String> sources, String currentIpAddress, int groupIndex) {
        final Thread thread = new Thread(new UpdateDeviceRunnable(this,groupIndex,sources,currentIpAddress));
        thread.start();
    }

    void groupDevices (ArrayList<ArrayList<String>> deviceList, List<PlayFiDevice> names) {
        deviceGroupManager.updateGroups(deviceList,names);
    }

    /**
     * Rebuilds all sessions from one snapshot of devices and network info. It fills the four
     * references with the differences from the previous sessions and then replaces them.
     */
    void computeSessions(List<PlayFiDevice> devices, DeviceNetwork networkInfo, AtomicReference<List<PlayFiSession>> addedReference, AtomicReference<List<PlayFiSession>> removedReference, AtomicReference<List<PlayFiSession>> mergeReference, AtomicReference<List<PlayFiSession>> splitReference) {
        //final assignments
        final TreeMap<String, PlayFiSession> streams = new TreeMap<>();
        final TreeMap<String, String> ipAddressToDeviceIdMap = new TreeMap<>();
        final TreeMap<String, String> deviceIds = new TreeMap<>();
        final TreeMap<String, PlayFiDevice> deviceList = new TreeMap<>();

        final String ownIP = getLocalInetAddress().getHostAddress();
        // Devices paired to this phone never join a session and are removed from the leftovers, so
        // they do not show up as an external source either.
        List<String> ipAddrsNotToAddToSessions = getPairedDeviceIds(devices, networkInfo, ownIP);
        // With one device or none, every session built here gets remote linking disabled.
        final boolean onlyPlacePlugedIn = networkInfo.getDeviceCount() <= 1;
        boolean errorReported = false;

        //create the new session map
        for (PlayFiDevice device : devices) {
            List<String> individualDeviceIds = device.getIndividualDeviceIds();
            // Every device starts as a leftover and is removed once a session claims it; whatever
            // remains at the end goes into the external source session.
            deviceList.put(device.getIndividualId(), device);
            List<String> linkedDevices = new ArrayList<>();
            String pairedWithIp = "";
            String externalInput = "";
            String pairedWithName = "";
            String playingState = "";
            String playingMode = "";
            String ipAddress = "";
            int port = -1;
            String album = null;
            String artist = null;
            String trackName = null;
            String imageUrl = null;
            String iconUrl = null;
            String mediaSource = null;
            List<TransportControl> transportControls = null;
            boolean hasDeviceDetails = false;
            boolean playbackChangeInProgress = false;
            boolean skip = false;
            boolean tvMultiroom = false;
            boolean linkedToPrimary = false;
            boolean redistribution = false;
            boolean windowsApp = false;
            boolean tvMultiroomLocalStream = false;
            boolean remoteLinkingAllowed = false;
            boolean remoteTransportAllowed = false;
            boolean spotify = false;
            boolean alexa = false;
            boolean threePda = false;
            boolean directStream = false;
            boolean cplay = false;
            boolean dmr = false;
            boolean airPlay = false;
            boolean cast = false;
            boolean liveStream = false;

            // walk the individual devices until one of them decides where this device goes
            for (String individualId : individualDeviceIds) {
                NetworkedDevice networkedDevice = networkInfo.getDeviceById(individualId);
                String pairedWith = networkedDevice.getPairedWith();
                if (ipAddrsNotToAddToSessions.contains(individualId)) {
                    PlayFiLogger.logDebug("sdk", "Ignore speaker ["+device.getName()+"] as it is paired to this device");
                    // An announce that names some other address as pair partner, while this phone
                    // holds the pairing, is reported as an inconsistency. The string "null" means
                    // no partner.
                    if (enabled && connectionMonitor != null && !pairedWith.equalsIgnoreCase("null") && !pairedWith.equalsIgnoreCase(ownIP)) {
                        PlayFiLogger.logDebug("sdk", "Inconsistent announce pulse for ["+device.getName()+"]");
                        final String message = "Phone ["+ownIP+"] paired with ["+individualId+"] but announce pulse has a different ip address ["+pairedWith+"]";
                        connectionMonitor.onError(new Throwable(message));
                        errorReported = true;
                    }
                    deviceList.remove(individualId);
                    skip = true;
                    break;
                }

                redistribution = networkedDevice.isRedistributionInProgress() || pairedWith.equals("0.0.0.0");
                if (isZoneTwoFlag()) {
                    tvMultiroom = networkedDevice.isTvMultiroomActive() || pairedWith.equals("888.888.888.888");
                    if (tvMultiroom) {
                        windowsApp = networkedDevice.isWindowsPlayFiApp();
                    }
                }
                final boolean sppaired = networkedDevice.isRedistributionPaired();
                final String actualExternalInput = networkedDevice.getActualExternalInput();
                // An unpaired or redistribution-paired device takes no details of its own: it is a
                // secondary, and the first non-"null" entry in its linked list names its primary.
                if (!redistribution && (pairedWith.equalsIgnoreCase("null") || sppaired)) {
                    List<String> linkedDevicesOfDevice = networkedDevice.getListOfLinkedDevices();
                    linkedDevices.addAll(linkedDevicesOfDevice);
                    // the first real linked device is the primary speaker
                    for (String linkedDevice : linkedDevicesOfDevice) {
                        if (!linkedDevice.equalsIgnoreCase("null")) {
                            // A secondary whose primary is paired to this phone is hidden too.
                            // linkedToPrimary is still set, but skip keeps it out of every
                            // session.
                            if (ipAddrsNotToAddToSessions.contains(linkedDevice)) {
                                PlayFiLogger.logDebug("sdk", "Ignore speaker ["+device.getName()+"] as it is a linked to a primary speaker paired to this device");
                                deviceList.remove(individualId);
                                skip = true;
                            }
                            linkedToPrimary = true;
                            break;
                        }
                    }
                } else {
                    final boolean paired = networkedDevice.isRearChannelPaired();
                    final boolean updating = networkedDevice.isUpdating();
                    // Only a device that is neither rear-channel paired nor active nor updating,
                    // and not redistributing outside zone two, supplies the session details.
                    // Rear-channel-active devices are skipped but stay in deviceList, so they
                    // become leftovers.
                    if (!paired && !networkedDevice.isRearChannelActive() && !updating && (!redistribution || isZoneTwoFlag())) {
                        ipAddress = networkedDevice.getIp();
                        album = networkedDevice.getAlbum();
                        artist = networkedDevice.getArtist();
                        trackName = networkedDevice.getTrackName();
                        imageUrl = networkedDevice.getImageUrl();
                        iconUrl = networkedDevice.getIconUrl();
                        mediaSource = networkedDevice.getMediaSource();
                        pairedWithName = networkedDevice.getPairedWithName();
                        port = networkedDevice.getRemotePort();
                        playingState = networkedDevice.getPlayingState();
                        playingMode = networkedDevice.getPlayingMode();
                        playbackChangeInProgress = networkedDevice.playbackChangeInProgress();
                        remoteLinkingAllowed = networkedDevice.isRemoteLinkingAllowed();
                        remoteTransportAllowed = networkedDevice.isRemoteTransportControlAllowed();
                        transportControls = networkedDevice.getTransportControls();
                        hasDeviceDetails = true;
                        pairedWithIp = pairedWith;
                    } else {
                        if (updating || paired) {
                            deviceList.remove(individualId);
                        }
                        skip = true;
                    }
                }

                if (skip) {
                    break;
                }
                externalInput = networkedDevice.getExternalInput();
                // Source types are checked only when there is a partner; the first match ends the
                // walk, so later individual ids of the same device are not looked at.
                if (!pairedWith.equalsIgnoreCase("null")) {
                    if (actualExternalInput.equalsIgnoreCase("Spotify")) {
                        spotify = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:Alexa")) {
                        alexa = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:3Pda")) {
                        threePda = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:DirectStream")) {
                        directStream = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:QPLAY-DMR")) {
                        cplay = true;   // CPLAY = QPLAY
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:DMR")) {
                        dmr = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:AirPlay")) {
                        airPlay = true;
                        break;
                    } else if (actualExternalInput.equalsIgnoreCase("hide src:Cast_Media")) {
                        cast = true;
                        break;
                    }
                }
                // A redistributing device ends the walk once its local-stream flag is read.
                if (redistribution) {
                    liveStream = networkedDevice.isRedistributionLocalStream();
                    break;
                }
                if (tvMultiroom) {
                    tvMultiroomLocalStream = networkedDevice.isTvMultiroomLocalStream();
                }
            }

            // A device seen before its primary speaker needs the individual-id-to-group-id map
            // filled here, so later linked devices can resolve their primary's session under the
            // group id instead of the individual id.
            if (!skip) {
                final String deviceId = device.getId();
                List<String> containedIndividualIds = new ArrayList<>();
                for (String s : device.getIndividualDeviceIds()) {
                    containedIndividualIds.add(s);
                    deviceIds.put(s, deviceId);
                }
                final boolean deviceEnabled = isDeviceEnabled(device,networkInfo);
                PlayFiSession session = null;
                // A device with no details and no primary gets no session here and stays a
                // leftover.
                if (!hasDeviceDetails) {
                    // no details of its own: add it to the session of its primary speaker
                    if (linkedToPrimary) {
                        String primaryId = null;
                        for (String s : linkedDevices) {
                            if (!s.equalsIgnoreCase("null")) {
                                primaryId = s;
                                break;
                            }
                        }
                        if (primaryId != null) {
                            String mappedId = deviceIds.get(primaryId);
                            if (mappedId == null) {
                                mappedId = primaryId;
                            }
                            session = streams.get(mappedId);
                            if (session == null) {
                                session = new PlayFiSession(primaryId);
                                streams.put(primaryId, session);
                            }
                        }
                    }
                } else {
                    //get the original device that has the actual stream
                    String primaryDeviceId;
                    boolean shouldHaveSession;
                    if (tvMultiroom) {
                        // Only TV multiroom devices register their address, so only devices paired
                        // to a TV multiroom device seen earlier join an existing session; everyone
                        // else opens its own.
                        ipAddressToDeviceIdMap.put(ipAddress, deviceId); //add the device as new primary speaker
                        primaryDeviceId = "";
                        shouldHaveSession = true;
                    } else {
                        primaryDeviceId = ipAddressToDeviceIdMap.get(pairedWithIp);
                        shouldHaveSession = (primaryDeviceId == null);
                    }

                    if (shouldHaveSession) {
                        //------------------------------------------------------------------------------------------------------
                        //Creating new session
                        //------------------------------------------------------------------------------------------------------
                        PlayFiSession deviceSession = streams.get(deviceId);
                        if (deviceSession == null) {
                            // Picks up a placeholder created earlier by a linked device under one
                            // of this device's individual ids; every such key is removed before
                            // the session is stored under deviceId, so one session never sits
                            // under two keys.
                            for (String s : containedIndividualIds) {
                                deviceSession = streams.get(s);
                                if (deviceSession != null) {
                                    break;
                                }
                            }

                            if (deviceSession == null) {
                                deviceSession = new PlayFiSession(deviceId);
                            } else {
                                for (String s : containedIndividualIds) {
                                    streams.remove(s);
                                }
                                deviceSession.updateSessionLeaderId(deviceId);
                            }
                            streams.put(deviceId, deviceSession);
                        }
                        String sessionName = device.getName();
                        // Spotify takes its name from the service group when one is found, and
                        // Spotify and the default branch are always live streams.
                        if (spotify) {
                            PlayFiServiceGroup serviceGroup = findServiceGroup(device);
                            if (serviceGroup != null) {
                                sessionName = serviceGroup.getGroupName();
                                deviceSession.setGroupSession(true);
                            }
                            liveStream = true;
                        } else if (redistribution) {
                            deviceSession.setInputSource(externalInput);
                        } else if (tvMultiroom) {
                            deviceSession.setInputSource(externalInput);
                            liveStream = tvMultiroomLocalStream;
                        } else {
                            liveStream = true;
                        }
                        deviceSession.setSessionType(getSessionType(spotify, redistribution, directStream, tvMultiroom, alexa, threePda, windowsApp, cplay, dmr, airPlay, cast));
                        deviceSession.setSessionInfo(sessionName, pairedWithName, port, playingState, playingMode, pairedWithIp, playbackChangeInProgress);
                        deviceSession.addDevice(device,true,liveStream,deviceEnabled);
                        deviceSession.setMetaData(album, artist, trackName, imageUrl, iconUrl, mediaSource, transportControls);
                        deviceSession.setRemoteLinkingAllowed(remoteLinkingAllowed);
                        deviceSession.setRemoteLinkingDisabled(onlyPlacePlugedIn);
                        deviceSession.setRemoteTransportControlAllowed(remoteTransportAllowed);

                        //------------------------------------------------------------------------------------------------------
                        //TV multiroom: sessions paired with this device are merged into its session
                        //------------------------------------------------------------------------------------------------------
                        if (tvMultiroom){
                            List<String> deletePending = new ArrayList<>();
                            for (PlayFiSession existingSession : streams.values()){
                                if (ipAddress.equalsIgnoreCase(existingSession.getPairedWithIp())){
                                    PlayFiDevice primaryDevice = existingSession.getPrimaryDevice();
                                    deletePending.add(existingSession.getSessionId());
                                    deviceSession.addDevice(primaryDevice,false,true,isDeviceEnabled(primaryDevice, networkInfo));
                                }
                            }
                            for (String sessionId : deletePending){
                                streams.remove(sessionId);
                            }
                        }
                    } else {
                        //------------------------------------------------------------------------------------------------------
                        //NOT Creating new session, add current device to existing session primary speaker found
                        //------------------------------------------------------------------------------------------------------
                        session = streams.get(primaryDeviceId);
                    }
                }
                if (session != null) {
                    session.addDevice(device,false,true,deviceEnabled);
                }
            }
        }

        // Placeholders whose primary never appeared have no primary speaker and are dropped; their
        // devices stay in deviceList and so end up in the external source session below.
        Iterator<Map.Entry<String, PlayFiSession>> toDelete = streams.entrySet().iterator();
        while (toDelete.hasNext()) {
            PlayFiSession value = toDelete.next().getValue();
            if (value.hasPrimarySpeaker()){
                for (PlayFiDevice d : value.getDevices()){
                    deviceList.remove(d.getIndividualId());
                }
            } else{
                PlayFiLogger.logDebug("sdk", "Ignoring session ["+value+"] as its Primary Speaker isn't known");
                toDelete.remove();
                if (enabled && connectionMonitor != null) {
                    final String message = "Session ["+value+"] created without any primary speakers";
                    connectionMonitor.onError(new Throwable(message));
                    errorReported = true;
                }
            }
        }
        // Reporting is switched off after the first run that reported anything; the flag is
        // static, so this holds for every controller instance. Several reports can still come from
        // that one run.
        if (errorReported) {
            enabled = false;
        }

        //------------------------------------------------------------------------------------------------------
        //Devices left without a session are gathered in one external source session
        //------------------------------------------------------------------------------------------------------
        if (!deviceList.isEmpty()){
            PlayFiSession PlayFiSession2 = null;
            for (Map.Entry<String, PlayFiDevice> entry : deviceList.entrySet()) {
                PlayFiDevice value = entry.getValue();
                boolean primaryDevice;
                if (PlayFiSession2 == null) {
                    PlayFiSession2 = new PlayFiSession(value.getId());
                    PlayFiSession2.setSessionType(PlayFiSessionType.PLAYFI_EXTERNAL_SOURCE_SESSION);
                    PlayFiSession2.setRemoteLinkingAllowed(false);
                    PlayFiSession2.setRemoteLinkingDisabled(true);
                    PlayFiSession2.setRemoteTransportControlAllowed(false);
                    primaryDevice = true;
                } else {
                    primaryDevice = false;
                }
                PlayFiSession2.addDevice(value,primaryDevice,true,isDeviceEnabled(value, networkInfo));
            }
            currentSession = PlayFiSession2;
            streams.put(PlayFiSession2.getSessionId(),PlayFiSession2);
        }

        // The diff is taken against the previous map before it is replaced, all under the sessions
        // lock, so readers holding that lock see either the old map or the new one, never a mix.
        synchronized (sessions) {
            computeSessionChanges(streams, sessions, addedReference, removedReference, mergeReference, splitReference);
            sessions.clear();
            sessions.putAll(streams);
        }
    }

    /**
     * This does nothing while wireless setup is off. Only PlayFiSetupDevice instances are tracked,
     * with the same diff-then-replace steps under the deviceGroupsById lock as for sessions.
     */
    void computeWirelessSessions(List<PlayFiDevice> devices, AtomicReference<List<PlayFiSetupDevice>> addedReference, AtomicReference<List<PlayFiSetupDevice>> removedReference, AtomicReference<List<PlayFiSetupDevice>> mergeReference, AtomicReference<List<PlayFiSetupDevice>> splitReference) {
        if (!isWirelessSetupEnabled()) return;
        final TreeMap<String, PlayFiSetupDevice> groups = new TreeMap<>();

        for (PlayFiDevice device : devices) {
            if (device instanceof PlayFiSetupDevice) {
                groups.put(device.getId(), (PlayFiSetupDevice)device);
            }
        }

        synchronized (deviceGroupsById) {
            computeSetupDeviceChanges(groups, deviceGroupsById, addedReference, removedReference, mergeReference, splitReference);
            deviceGroupsById.clear();
            deviceGroupsById.putAll(groups);
        }
    }

    void notifySessionChanges(TreeMap<String, PlayFiSession> newSessions, AtomicReference<List<PlayFiSession>> added,
                              AtomicReference<List<PlayFiSession>> removed, AtomicReference<List<PlayFiSession>> merge,
                              AtomicReference<List<PlayFiSession>> split) {
        // Only the change lists are filled here; the stored sessions are not replaced.
        synchronized (sessions) {
            computeSessionChanges(sessions, newSessions, added, removed, merge, split);
        }
    }

    public void onStateChanged(boolean connected) {

    }

    void setFlags(boolean privateTvMultiroom, boolean privateCplay) {
        setStatusFlag(128, privateTvMultiroom);
        setStatusFlag(256, privateCplay);
    }

    boolean isSpeakerSupported(PlayFiDevice device, DeviceNetwork network) {
        return network != null && network.getDeviceById(device.getIndividualId()) != null && isCapricaVersionSupported(device);
    }

    int getDeviceVolume(PlayFiDevice device) {
        return getDeviceVolume(device.getIndividualId());
    }

    int getGlobalVolumeLevel(String sessionKey) {
        synchronized (sessions) {
            PlayFiSession session = sessions.get(sessionKey);
            return session != null ? session.getGlobalVolumeLevel() : 0;
        }
    }

    /** Hands the answer of a speaker to an Alexa certificate signing request to the zone callbacks. */
    void authorizeAlexaProduct(String gatewayId, String error, String result, int zone) {
        notifyZoneDetailedEvent(result, gatewayId, error, zone);
    }

    boolean isSpeakerSupported(final PlayFiDevice playFiDevice) {
        return isSpeakerSupported(playFiDevice,getNetworkInfo());
    }

    boolean requestAlexaLocale(PlayFiDevice implementation, int subDeviceIndex,String aliousLocal) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(implementation);
        boolean result = false;
        PlayFiDevice.DeviceCategory deviceCategory = implementation.getDeviceCategory();
        // Only stereo-paired devices with an in-range sub-device index reach the device; all other
        // cases, and an unknown address, return false without any network call.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == deviceCategory && implementation.getIndividualDeviceIds().size() > subDeviceIndex){
            String individualId = implementation.getIndividualDeviceIds().get(subDeviceIndex);
            String controlPoint = getIpAddressOfDevice(individualId);
            boolean isIPv6 = isIPv6();
            if (controlPoint != null){
                result = new SSLSocketJNI().requestAlexaServiceSetLocaleNegotiation( controlPoint, aliousLocal, isIPv6, 20);
            }
        }
        return result;
    }

    boolean authorizeAlexaProduct(PlayFiDevice implementation, int subDeviceIndex, String wacString, String ssoStateString, String ssLCertString) throws PlayFiDevice.DeviceNotSupportedException{
        checkCompatible(implementation);
        boolean result = false;
        PlayFiDevice.DeviceCategory deviceCategory = implementation.getDeviceCategory();
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == deviceCategory && implementation.getIndividualDeviceIds().size() > subDeviceIndex){
            String individualId = implementation.getIndividualDeviceIds().get(subDeviceIndex);
            String curIp = getIpAddressOfDevice(individualId);
            boolean isIPv6 = isIPv6();
            if (curIp != null){
                result = new SSLSocketJNI().authorizeAlexaServiceProductNegotiation( curIp, wacString, ssoStateString, ssLCertString, isIPv6, 20);
            }
        }
        return result;
    }

    boolean isAmazon3PDARegistered2(PlayFiDevice implementation, int subDeviceIndex, boolean checkDeviceSupport) throws PlayFiDevice.DeviceNotSupportedException{
        // With checkDeviceSupport false, unsupported devices are checked without throwing.
        if (checkDeviceSupport) {
            checkCompatible(implementation);
        }
        boolean result = false;
        DeviceNetwork networkInformation = getNetworkInfo();
        if (networkInformation != null) {
            NetworkedDevice networkedDevice;
            PlayFiDevice.DeviceCategory deviceCategory = implementation.getDeviceCategory();
            // For a stereo pair with an out-of-range index this falls through to the loop, which
            // reports true if any member is registered.
            if(PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == deviceCategory && implementation.getIndividualDeviceIds().size() > subDeviceIndex){
                networkedDevice = networkInformation.getDeviceById(implementation.getIndividualDeviceIds().get(subDeviceIndex));
                if (networkedDevice != null && networkedDevice.isAmazon3PDARegistered()){
                    result = true;
                }
            }else {
                for (String individualDeviceId : implementation.getIndividualDeviceIds()) {
                    networkedDevice = networkInformation.getDeviceById(individualDeviceId);
                    if (networkedDevice != null && networkedDevice.isAmazon3PDARegistered()) {
                        result = true;
                        break;
                    }
                }
            }
        } else {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - isAmazon3PDARegistered() failed since there is no network information!");
        }
        return result;
    }

    //region: accessors and forwarding overloads used by the other controller classes

    boolean getNegotiationContext() {
        return isQosEnabled();
    }

    boolean isZoneTwoFlag() {
        return isFlagSet(2);
    }

    boolean isZoneFourFlag() {
        return isFlagSet(4);
    }

    boolean isZone8Active() {
        return isFlagSet(8);
    }

    boolean isZone16Active() {
        return isFlagSet(16);
    }

    boolean isZoneThirtyTwoFlag() {
        return isFlagSet(32);
    }

    boolean isZoneSixtyFourFlag() {
        return isFlagSet(64);
    }

    boolean isZoneOneTwentyEightFlag() {
        return isFlagSet(128);
    }

    boolean isZoneTwoFiftySixFlag() {
        return isFlagSet(256);
    }

    DeviceNetwork getDeviceRegistry() {
        return networkInformation;
    }

    DeviceNetwork getNetworkInformation() {
        return networkInformation;
    }

    void applyDeviceNetwork(DeviceNetwork networkInfo, boolean checkOldNetwork) {
        setNetworkInfo(networkInfo, checkOldNetwork);
    }

    void applyDeviceNetwork(DeviceNetwork networkInfo) {
        setNetworkInfo(networkInfo, false);
    }

    void tearDownDevices(DeviceNetwork networkInfo, boolean notify) {
        if (networkInfo != null) {
            networkInfo.clear();
        }
        if (notify) {
            notifyStateChanged(PlayFiStateChangedEnum.NETWORK_HAS_CHANGED, null, 0);
        }
    }

    void stopSearchingForDevices(int zone) {
        if (zone == 0) {
            stopSearchingForDevices();
        }
    }

    void cancelPendingSearch() {
        mSearching = false;
    }

    void setSearching(boolean searching) {
        mSearching = searching;
        lastActionTime = System.currentTimeMillis();
    }

    boolean isEnabledSearching() {
        return mSearching;
    }

    long getLastSearchTime() {
        return lastActionTime;
    }

    boolean isSearchRestartNeeded() {
        return mSearchRestarted;
    }

    boolean isSearchingForNetwork() {
        return mSearching && getZoneStatus(0) == SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE;
    }

    /**
     * Starts the announce listener first, so that the broadcaster can put the port the listener
     * bound into its announcement.
     */
    synchronized void startSearchingForDevices() {
        if (countPairedZones() <= 0 && countPairingZones() <= 0) {
            updateZoneState(SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE, 0);
        }
        setSearching(true);
        startAnnouncementListener();
        startAnnouncementBroadcaster();
    }

    void restartSearch() {
        restartDeviceSearch();
        startSearchingForDevices();
    }

    void setAnnouncementActive(boolean active) {
        announcementsEnabled = active;
    }

    void incrementCount() {
        numberOfZones++;
    }

    void markBroadcastSeen() {
        broadcastSeen = true;
    }

    boolean isBroadcastSeen() {
        return broadcastSeen;
    }

    void markAnnounceSeen() {
        announceSeen = true;
    }

    boolean isAnnounceSeen() {
        return announceSeen;
    }

    InetAddress getLocalInetAddress() {
        return ipAddress;
    }

    /** The digits are read as a time in milliseconds; an empty value counts from 0. */
    long elapsedSinceMillis(String digits) {
        return System.currentTimeMillis() - parseVersionNumber(digits);
    }

    int getVersionCode(long version) {
        return (int) Math.min(version, Integer.MAX_VALUE);
    }

    InetAddress getOurIpAddress() {
        return ipAddress;
    }

    String getOurMacAddress() {
        WifiManager manager = getWifiManager();
        if (manager == null || manager.getConnectionInfo() == null) {
            return null;
        }
        return manager.getConnectionInfo().getMacAddress();
    }

    boolean isIPv6() {
        return ipAddress instanceof java.net.Inet6Address;
    }

    /** Refreshes the address of this device, falling back to walking the interfaces. */
    boolean updateIpAddressOfThisDevice() {
        setIpAddressOfThisDevice();
        if (ipAddress == null || ipAddress.isAnyLocalAddress()) {
            setIpAddressOfThisDeviceTheOldWay();
        }
        return ipAddress != null && !ipAddress.isAnyLocalAddress();
    }

    boolean isWifiAvailableAndEnabled() {
        return getWifiManager() != null && isWifiEnabled();
    }

    boolean isNetworkDataStale() {
        return networkInformation == null || isAnnounceTimedOut();
    }

    int getTrafficClass() {
        return isQosEnabled() ? getQosValue() : 0;
    }

    boolean getQOS() {
        return isQosEnabled();
    }

    void setQOS(boolean enabled) {
        setQosEnabled(enabled);
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("mbqosisenabledforcommands", enabled).apply();
        }
    }

    void setContext(Context context) {
        this.context = context;
    }

    /** Hands the context to the members that read files or system services from it. */
    void attachContext(Context context) {
        if (context != null && getWifiManager() == null) {
            initialize(context);
        }
        loadVolumeNormalizationTable(context);
    }

    ErrorListener getConnectionMonitor() {
        return connectionMonitor;
    }

    PlayFiUpdatePublicSingletonInterface getUpdateInterface() {
        return updateSingleton;
    }

    void setUpdatePublicSingleton(PlayFiUpdatePublicSingletonInterface updateSingleton) {
        setUpdateInterface(updateSingleton);
    }

    void registerSessionCallback(PlayFiSessionCallbackInterface callback) {
        addSessionCallback(callback);
    }

    boolean unregisterSessionCallback(PlayFiSessionCallbackInterface callback) {
        synchronized (sessionCallbacks) {
            return sessionCallbacks.remove(callback);
        }
    }

    boolean removeSetupCallback(PlayFiGroupsCallback callback) {
        synchronized (deviceCallbacks) {
            return deviceCallbacks.remove(callback);
        }
    }

    void registerAlexa3PDACallback(ZoneCallback callback) {
        addZoneCallback(callback);
    }

    void unregisterAlexa3PDACallback(ZoneCallback callback) {
        removeZoneCallback(callback);
    }

    void registerVolumeCallback(String sessionId, PlayFiSessionVolumeChangeCallbackInterface callback, int volume, Map<String, Integer> volumes) {
        addVolumeCallback(sessionId, callback, volume, volumes);
    }

    void registerRearChannelLevelCallback(String deviceId, DeviceRecoveryListener listener, Map<String, String> settings) {
        addRecoveryCallback(deviceId, listener, settings);
    }

    void registerRearChannelDistanceCallback(String deviceId, DeviceUpdateListener listener, Map<String, String> settings) {
        addDeviceCallback(deviceId, listener, settings);
    }

    void postDeviceCallback(PlayFiSetupDevice device, DeviceRecoveryListener listener, String key) {
        mainHandler.post(new ZoneActionTask(this, listener, device, key));
    }

    void postServiceCallback(PlayFiSetupDevice device, DeviceUpdateListener listener, String key) {
        mainHandler.post(new GroupConfigNotifier(this, listener, device, key));
    }

    void setZoneState(SdkConstants.ZoneState state, int zone) {
        updateZoneState(state, zone);
    }

    PlayFiStateChangedEnum getState(int zone) {
        return getZoneState(zone);
    }

    boolean isZoneConnected(int zone) {
        return zoneControllers[zone] != null && isPaired(zone);
    }

    boolean isZoneInUse(int zone) {
        return zoneControllers[zone] != null;
    }

    void setZoneEnabled(int zone, boolean enabled) {
        zoneAlive[zone] = enabled;
    }

    boolean isZoneActive(int zone) {
        return zoneControllers[zone] != null;
    }

    boolean isZoneReady(int zone) {
        return isPaired(zone) && !communicationLost[zone];
    }

    int getZoneDeviceCount(int zone) {
        List<String> ids = deviceIdsByZone.get(zone);
        return ids == null ? 0 : ids.size();
    }

    /** Counts the zones attempting to pair, leaving out the given zone (-1 leaves out none). */
    int countPairing(int exceptZone) {
        int count = 0;
        for (int zone = 0; zone < 7; zone++) {
            if (zone != exceptZone && isAttemptingToPair(zone)) {
                count++;
            }
        }
        return count;
    }

    /** Counts the paired zones, leaving out the given zone (-1 leaves out none). */
    int countPaired(int exceptZone) {
        int count = 0;
        for (int zone = 0; zone < 7; zone++) {
            if (zone != exceptZone && isPaired(zone)) {
                count++;
            }
        }
        return count;
    }

    int getConnectedZoneCount() {
        int count = 0;
        for (int zone = 0; zone < 7; zone++) {
            if (zoneControllers[zone] != null) {
                count++;
            }
        }
        return count;
    }

    int getZoneCount() {
        return zoneCount;
    }

    int getNumberOfActiveSessions() {
        synchronized (sessions) {
            return sessions.size();
        }
    }

    PlayFiActivityConstants.PlayFiZoneEnum getPrimaryZone() {
        return zone;
    }

    void setCurrentZone(PlayFiActivityConstants.PlayFiZoneEnum zoneEnum) {
        setZone(zoneEnum);
    }

    boolean isDeviceInZone(String deviceId, int zone) {
        List<String> ids = deviceIdsByZone.get(zone);
        return ids != null && ids.contains(deviceId);
    }

    boolean isDeviceUnavailable(int zone) {
        return communicationLost[zone];
    }

    boolean canReconnect(int zone) {
        return reconnectEnabled && !isPaired(zone);
    }

    void setZoneDisconnected(int zone, boolean notify) {
        try {
            disconnectZone(zone, notify);
        } catch (PlayFiDevice.DeviceNotSupportedException e) {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - setZoneDisconnected - " + e.getMessage());
        }
    }

    void setZoneFlag(int zone, boolean flag) {
        zoneFlags[zone] = flag;
    }

    void notifyZoneDisconnected(int zone) {
        notifyStateChanged(PlayFiStateChangedEnum.COMMUNICATION_LOST, null, zone);
    }

    void stopZoneStreaming(boolean removeQueue, int zone) {
        unpairZone(zone, removeQueue);
    }

    void resetZone(int zone) {
        clearZoneState(zone, false);
    }

    void resetZoneSession(int zone) {
        sessionActive[zone] = false;
    }

    void clearZoneState(int zone, boolean keepDevices) {
        zoneErrors[zone] = PlayFiActivityConstants.PlayFiErrorEnum.NO_ERROR;
        communicationLost[zone] = false;
        reconnecting[zone] = false;
        if (!keepDevices) {
            clearZoneDeviceIds(zone);
        }
    }

    void onZoneUnpaired(int zone) {
        clearZoneDeviceIds(zone);
        notifyStateChanged(PlayFiStateChangedEnum.STATE_UNPAIRED, null, zone);
    }

    void onDeviceLinked(int zone, String deviceId) {
        updateLinkedDeviceIds(deviceId, true, zone);
        notifyStateChanged(PlayFiStateChangedEnum.LINK_ATTEMPT_COMPLETE, deviceId, zone);
    }

    void onDeviceUnlinked(int zone, String deviceId) {
        updateLinkedDeviceIds(deviceId, false, zone);
        notifyStateChanged(PlayFiStateChangedEnum.UNLINK_ATTEMPT_COMPLETE, deviceId, zone);
    }

    static void finishTerminate(PlayFiSingleton singleton, int zone, boolean notifyListeners) {
        singleton.onZoneTerminated(zone);
        if (notifyListeners) {
            singleton.notifyStateChanged(PlayFiStateChangedEnum.STATE_UNPAIRED, null, zone);
        }
    }

    long getPairTime(int zone) {
        return lastSeenTimes[zone];
    }

    void markUpdateTime(int zone) {
        setLastSeenTime(System.currentTimeMillis(), zone);
    }

    void markIdle() {
        setSearchPaused(false);
    }

    void setPairingFailed(boolean failed, int zone) {
        zoneFlags[zone] = failed;
        attemptingPair = false;
    }

    boolean pairingHasFailed(int zone) {
        return zoneFlags[zone];
    }

    boolean canPairDevice(String deviceId) {
        return deviceId != null && isDeviceOnline(deviceId);
    }

    /** Why the next unpair happens: 0 from the user, 1 for a speaker taken over by Bluetooth. */
    private int unpairReason;

    void setUnpairReason(int reason) {
        unpairReason = reason;
    }

    void setPowerState(String deviceName, int zone) {
        zoneNames[zone] = deviceName;
    }

    void setDataPassthroughStatus(String status) {
        lastArtist = status;
        broadcastSeen = false;
        lastMcuResponse = status;
        announceSeen = false;
    }

    void markVolumeChanged(int zone) {
        volumeChanged[zone] = true;
    }

    void handleKeepAlive(int zone, int value) {
        updateKeepAliveTime(zone);
    }

    void resumeAudio(int zone) {
        if (zoneControllers[zone] != null) {
            zoneControllers[zone].sendCommand(CommandType.RESUME_THE_AUDIO_REQUEST, 0, null, new String[0]);
        }
    }

    String getAlexaProductIdUnused() {
        return "";
    }

    void reportUnpairForAllZones() {
        for (int zone = 0; zone < 7; zone++) {
            long pairTime = getPairTime(zone);
            if (zoneControllers[zone] != null && pairTime != 0L && context != null) {
                sendAnalyticsEvent("devices", context.getPackageName(), "unpair-app-closed", (int) ((System.currentTimeMillis() - pairTime) / 1000L));
            }
        }
    }

    void unpair(int zone, boolean removeQueueIfNecessary) {
        unpairZone(zone, removeQueueIfNecessary);
    }

    /** Nothing else starts the remote-control zone, so its command thread starts before it connects. */
    void sendConnectToRemoteControl(int interfaceNumber, String deviceId, int zone) {
        synchronized (this) {
            if (zoneControllers[zone] == null) {
                startZoneSession(zone);
            }
        }
        sendConnectToRemoteControlCommand(interfaceNumber, deviceId, zone);
    }

    void disconnectFromRemoteControl(int interfaceNumber, int zone) {
        startRemoteControl(interfaceNumber, zone);
    }

    PlayFiActivityConstants.MCUDataPassthroughErrorEnum sendPassthroughData2RemoteControl(int interfaceNumber, int zone, String data) throws PlayFiDevice.DeviceNotSupportedException {
        return sendPassthroughDataToRemoteControl(interfaceNumber, zone, data);
    }

    String sendPassthroughQueryData2RemoteControl(int interfaceNumber, int zone, String data) throws PlayFiDevice.DeviceNotSupportedException {
        return sendPassthroughQueryData(interfaceNumber, zone, data);
    }

    byte[] sendPassthroughQueryData(byte[] data, int zone) {
        return queryPassthroughData(data, zone);
    }

    void notifyDevicesChanged(List<PlayFiSetupDevice> devices) {
        synchronized (deviceCallbacks) {
            for (PlayFiGroupsCallback callback : deviceCallbacks) {
                mainHandler.post(new StateChangeTaskD(this, callback, devices));
            }
        }
    }

    void notifySessionsChanged(List<PlayFiSession> sessionList, String subject) {
        synchronized (sessionCallbacks) {
            for (PlayFiSessionCallbackInterface callback : sessionCallbacks) {
                mainHandler.post(new SessionsCreatedRunnable(this, callback, sessionList, subject));
            }
        }
    }

    void notifySessionStarted(String subject) {
        synchronized (sessionCallbacks) {
            for (PlayFiSessionCallbackInterface callback : sessionCallbacks) {
                mainHandler.post(new SessionsNotFoundTask(this, callback, subject));
            }
        }
    }

    void removeSessionVolumes(List<PlayFiSession> sessionList, String subject) {
        for (PlayFiSession session : sessionList) {
            volumeCallbacks.remove(session.getSessionId());
        }
    }

    void computeSessionChanges(TreeMap<String, PlayFiSession> previous, TreeMap<String, PlayFiSession> current,
            AtomicReference<List<PlayFiSession>> added, AtomicReference<List<PlayFiSession>> removed,
            AtomicReference<List<PlayFiSession>> merged, AtomicReference<List<PlayFiSession>> split) {
        diffSessionMaps(current, previous, added, merged, removed, split);
    }

    /** Sorts the groups into those that appeared, disappeared, and that stayed under the same id. */
    void computeSetupDeviceChanges(TreeMap<String, PlayFiSetupDevice> current, TreeMap<String, PlayFiSetupDevice> previous,
            AtomicReference<List<PlayFiSetupDevice>> added, AtomicReference<List<PlayFiSetupDevice>> removed,
            AtomicReference<List<PlayFiSetupDevice>> changed, AtomicReference<List<PlayFiSetupDevice>> unchanged) {
        List<PlayFiSetupDevice> addedList = new ArrayList<>();
        List<PlayFiSetupDevice> removedList = new ArrayList<>();
        List<PlayFiSetupDevice> changedList = new ArrayList<>();
        List<PlayFiSetupDevice> unchangedList = new ArrayList<>();
        for (Map.Entry<String, PlayFiSetupDevice> entry : current.entrySet()) {
            PlayFiSetupDevice old = previous.get(entry.getKey());
            if (old == null) {
                addedList.add(entry.getValue());
            } else if (old.equals(entry.getValue())) {
                unchangedList.add(entry.getValue());
            } else {
                changedList.add(entry.getValue());
            }
        }
        for (Map.Entry<String, PlayFiSetupDevice> entry : previous.entrySet()) {
            if (!current.containsKey(entry.getKey())) {
                removedList.add(entry.getValue());
            }
        }
        added.set(addedList);
        removed.set(removedList);
        changed.set(changedList);
        unchanged.set(unchangedList);
    }

    void clearSessions() {
        synchronized (sessions) {
            sessions.clear();
        }
    }

    List<PlayFiSetupDevice> getDeviceGroupsList() {
        return new ArrayList<>(deviceGroupsById.values());
    }

    boolean renameGroup(String groupId, String name) {
        return renameDeviceGroup(groupId, name);
    }

    void editGroup(PlayFiDeviceGroup group, List<PlayFiDevice> devices) throws PlayFiDevice.DeviceNotSupportedException {
        editDeviceGroup(group, devices);
    }

    void setDaEnabled(boolean enabled) {
        mBuilding = enabled;
    }

    boolean isStereoSupported() {
        return isFlagSet(2);
    }

    boolean isAuxVolumeSupported() {
        return isFlagSet(4);
    }

    boolean isDeviceUsingAuxInput(String deviceId) {
        return isAuxInputForDevice(deviceId, networkInformation);
    }

    boolean isLineInEnabled() {
        return isFlagSet(1);
    }

    void setLineInEnabled(boolean enabled) {
        setFlagOne(enabled);
    }

    void setExternalSourceEnabled(boolean enabled) {
        setFlagFour(enabled);
    }

    /** Volume levels go through the normalization table while flag 8 is set. */
    void setNormalizedVolumeEnabled(boolean enabled) {
        setFlagBit8(enabled);
    }

    void setRearChannelEnabled(boolean enabled) {
        setFlagBit2(enabled);
    }

    /** Sessions are computed from the announcements only while flag 32 is set. */
    void setRemoteSessionsEnabled(boolean enabled) {
        setOptionFlag32(enabled);
    }

    /** The track metadata of an announcement is kept only while flags 32 and 64 are set. */
    void setRemoteMetadataEnabled(boolean enabled) {
        setFlagBit64(enabled);
    }

    /** Repeat (flag 128) and shuffle (flag 256) are sent to speakers only while their flags are set. */
    void setRemoteTransportControlUpdateEnabled(boolean enabled, boolean updatesEnabled) {
        setFlags(enabled, updatesEnabled);
    }

    /** Volume request notifications are passed on only while flag 16 is set. */
    void setGlobalVolumeControlEnabled(boolean enabled) {
        setFlagSixteen(enabled);
    }

    boolean isWirelessSetupEnabled() {
        return isFlagSet(256);
    }

    boolean isBluetoothPaired() {
        return bluetoothEnabled;
    }

    static String extractDigits(String text) {
        return text == null ? null : text.replaceAll("[^0-9]", "");
    }

    long parseVersionNumber(String digits) {
        if (digits == null || digits.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    long parseVersion(String version) {
        return parseVersionNumber(extractDigits(version));
    }

    String getProductId(String deviceId) {
        return getProductIdOfDevice(deviceId);
    }

    String getServiceName(String deviceId) {
        String name = networkInformation != null ? networkInformation.getNameForDevice(deviceId) : null;
        return name == null ? "" : name;
    }

    String getDeviceVersionString(PlayFiDevice device) {
        return getDeviceVersionString(device.getIndividualId());
    }

    String getInputSourceList(PlayFiDevice device) {
        return getExternalInputForDevice(device.getIndividualId());
    }

    boolean isDeviceOperationAllowed(PlayFiDevice device, boolean checkSupport) throws PlayFiDevice.DeviceNotSupportedException {
        if (checkSupport) {
            checkCompatible(device);
        }
        return device != null && device.getId() != null;
    }

    boolean isDeviceEnabled(PlayFiDevice device, DeviceNetwork network) {
        return network != null && device != null && network.getDeviceById(device.getIndividualId()) != null;
    }

    boolean isUpdateInProgress(String deviceId) {
        return isUpdateInProgressForDevice(deviceId);
    }

    boolean isUpdateInProgress(PlayFiDevice device) {
        return isUpdateInProgressForDevice(device.getIndividualId());
    }

    PlayFiDevice findMasterDeviceId(List<PlayFiDevice> devices) {
        return findBestCapableDevice(devices);
    }

    void sendUnlinkRequestToDevice(String deviceId, int zone) {
        if (zoneControllers[zone] != null) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(deviceId);
            zoneControllers[zone].sendCommand(CommandType.UNLINK_REQUEST_TO_GATEWAY, 1, ids, new String[0]);
        }
    }

    int getLinkingCount(int zone) {
        int count = 0;
        for (String state : linkStates.get(zone).values()) {
            if (state.contentEquals("linking")) {
                count++;
            }
        }
        return count;
    }

    void sendEscapedText(String deviceId, String text, int zone) {
        renameDevice(deviceId, DeviceInfoUtils.escapeXml(text), zone);
    }

    void sendMetadataUpdate(int zone, String m0, String m1, String m2, String m3, String m4, String m5, String m6,
            String m7, String m8, String m9, Integer value, String extra) {
        sendMetadataUpdateRequest(zone, m0, m1, m2, m3, m4, m5, m6, m7, m8, m9, value == null ? 0 : value, extra);
    }

    void startPairingThread(int zone, String first, String second, String third, String fourth, Boolean flag) {
        startZoneRequest(zone, first, second, third, fourth, flag != null && flag);
    }

    void setDriverVersion(String version) {
        lastPdcUsed = version;
    }

    /** The restart flag is the one takeRestartFlag takes. */
    void setPendingRestart(boolean pending) {
        ipAddressSet = pending;
    }

    void requestPlay(PlayFiDevice device) {
        sendTransportControl(getIpAddressOfDevice(device.getIndividualId()), TransportControlCommand.TRANSPORT_CONTROL_PLAY_REQUEST);
    }

    void requestPause(PlayFiDevice device) {
        sendTransportControl(getIpAddressOfDevice(device.getIndividualId()), TransportControlCommand.TRANSPORT_CONTROL_PAUSE_REQUEST);
    }

    void requestNextTrack(PlayFiDevice device) {
        sendTransportControl(getIpAddressOfDevice(device.getIndividualId()), TransportControlCommand.TRANSPORT_CONTROL_NEXT_REQUEST);
    }

    void requestPreviousTrack(PlayFiDevice device) {
        sendTransportControl(getIpAddressOfDevice(device.getIndividualId()), TransportControlCommand.TRANSPORT_CONTROL_PREVIOUS_REQUEST);
    }

    void requestRepeatUpdate(PlayFiDevice device) {
        sendTransportControl(getIpAddressOfDevice(device.getIndividualId()), TransportControlCommand.TRANSPORT_CONTROL_REPEAT_TOGGLE_REQUEST);
    }

    void requestShuffleUpdate(PlayFiDevice device) {
        sendTransportControl(getIpAddressOfDevice(device.getIndividualId()), TransportControlCommand.TRANSPORT_CONTROL_SHUFFLE_TOGGLE_REQUEST);
    }

    static boolean sendTransportCommand(PlayFiSingleton singleton, String sessionId, TransportControlCommand command) {
        return singleton.sendTransportControl(sessionId, command);
    }

    void setVolumeForZone(Integer volume, int zone) {
        if (volume != null) {
            setAverageVolumeLevel(volume, zone);
        }
    }

    void refreshZoneVolume(int zone) {
        averageVolumeLevels[zone] = getVolume(zone);
    }

    void notifyVolumeChanged(int zone) {
        notifyStateChanged(PlayFiStateChangedEnum.MANUAL_VOLUME_CHANGE, null, zone);
    }

    boolean isVolumeAvailable() {
        return networkInformation != null;
    }

    int getSignalStrength(int zone) {
        String deviceId = getCurrentPrimarySpeakerDeviceId(zone);
        return deviceId == null ? 0 : getSignalStrengthOfDevice(deviceId);
    }

    int getRoundedVolumeOfDevice(String deviceId) {
        return Math.round(getVolumeOfDevice(deviceId));
    }

    int getPreviousDeviceVolume(PlayFiDevice device) {
        return getPreviousVolumeOfDevice(device.getIndividualId());
    }

    void setGlobalVolumeLevel(String sessionId, int volume) {
        setSessionGlobalVolume(sessionId, volume);
    }

    void setGlobalVolumeLevelToItsPreviousLevel(int zone) {
        restorePreviousAverageVolumeLevel(zone);
    }

    void setGlobalVolumeLevelToItsPreviousLevel(String sessionId) {
        restoreSessionVolume(sessionId);
    }

    void setVolumeOfDevice(PlayFiDevice device, int level, int zone, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        setDeviceVolume(device, level, zone, checkCompatibility);
    }

    void setVolumeOfDevice(String sessionId, String deviceId, int level) {
        setSessionDeviceVolume(sessionId, deviceId, level);
    }

    /** The default cue (no file) at the device's own volume. */
    void playAudioCue(PlayFiDevice device, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        if (checkCompatibility) {
            checkCompatible(device);
        }
        sendAudioCue(device, "", getAverageVolumeLevel(device));
    }

    boolean playbackAdditionalDSPDelay(PlayFiDevice device, int delay) throws PlayFiDevice.DeviceNotSupportedException {
        return setAdditionalDspDelay(device, delay);
    }

    Object remoteSetupRequest(PlayFiDevice device, String deviceId, String name) throws PlayFiDevice.DeviceNotSupportedException {
        renameDeviceInZone(device, name, false);
        return null;
    }

    /** The command goes to the device as an action; an incompatible device gets nothing and null back. */
    Object sendDeviceCommand(PlayFiDevice device, String command, int offset) {
        try {
            sendDeviceAction(device, command);
            return Boolean.TRUE;
        } catch (PlayFiDevice.DeviceNotSupportedException e) {
            return null;
        }
    }

    String[] getAlexaServiceMetadata(PlayFiDevice device, int service) throws PlayFiDevice.DeviceNotSupportedException {
        return getAlexaProductMetadata(device, service);
    }

    String getAlexaServiceLocale(PlayFiDevice device, int service) throws PlayFiDevice.DeviceNotSupportedException {
        return getAlexaLocale(device, service);
    }

    boolean setAlexaRequestSoundStartEnabled(PlayFiDevice device, boolean enabled) throws PlayFiDevice.DeviceNotSupportedException {
        return setAlexaSoundStartEnabled(device, enabled);
    }

    boolean setAlexaServiceRequestSoundStartEnabled(PlayFiDevice device, int service, boolean enabled) throws PlayFiDevice.DeviceNotSupportedException {
        return setAlexaRequestSoundStartEnabled(device, service, enabled);
    }

    boolean setAlexaRequestSoundEndEnabled(PlayFiDevice device, boolean enabled) throws PlayFiDevice.DeviceNotSupportedException {
        return requestAlexaRequestSoundEnd(device, enabled);
    }

    boolean setAlexaServiceRequestSoundEndEnabled(PlayFiDevice device, int service, boolean enabled) throws PlayFiDevice.DeviceNotSupportedException {
        return setAlexaRequestSoundEndEnabled(device, service, enabled);
    }

    boolean setAlexaNotificationSoundsEnabled(PlayFiDevice device, boolean enabled) throws PlayFiDevice.DeviceNotSupportedException {
        return requestAlexaNotificationSounds(device, enabled);
    }

    boolean setAlexaServiceNotificationSoundsEnabled(PlayFiDevice device, int service, boolean enabled) throws PlayFiDevice.DeviceNotSupportedException {
        return setAlexaNotificationSoundsEnabled(device, service, enabled);
    }

    boolean requestAlexaServiceLogout(PlayFiDevice device, int service) throws PlayFiDevice.DeviceNotSupportedException {
        return logoutAlexaService(device, service);
    }

    boolean requestAlexaServiceSetupSkip(PlayFiDevice device, int service) throws PlayFiDevice.DeviceNotSupportedException {
        return skipAlexaSetup(device, service);
    }

    boolean requestAlexa3PDALogout(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
        return logoutAlexa3PDA(device, 0);
    }

    boolean requestAlexa3PDAServiceLogout(PlayFiDevice device, int service) throws PlayFiDevice.DeviceNotSupportedException {
        return logoutAlexa3PDA(device, service);
    }

    String[] getAlexa3PDAServiceInfo(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
        return getAlexa3PDAServiceInfo(device, 0);
    }

    boolean isAvsNotificationSoundsEnabled(PlayFiDevice device, int service, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        return isAvsNotificationSoundsEnabledOnSpeaker(device, service, checkCompatibility);
    }

    boolean isAmazonAlexaRegistered(PlayFiDevice device, int service, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        return isAmazonAlexaRegisteredOnSpeaker(device, service, checkCompatibility);
    }

    void sendAlexa3PDADeviceConfigurationRequest(int zone, String endpoint, String serialNumber, String keystore,
            String keystoreAlias, String clientId, String clientSecret, String keystorePassword, String keyPassword) {
        if (zoneControllers[zone] != null) {
            zoneControllers[zone].sendCommand(CommandType.ALEXA_3PDA_DEVICE_CONFIGURATION_REQUEST, 0, null, endpoint,
                    serialNumber, keystore, keystoreAlias, clientId, clientSecret, keystorePassword, keyPassword);
        }
    }

    void sendAlexa3PDACertificateSigningRequest(int zone) {
        if (zoneControllers[zone] != null) {
            zoneControllers[zone].sendCommand(CommandType.ALEXA_3PDA_CERTIFICATE_SIGNING_REQUEST, 0, null, new String[0]);
        }
    }

    void stopRedistribution(PlayFiDevice device, boolean checkCompatibility) throws PlayFiDevice.DeviceNotSupportedException {
        if (checkCompatibility) {
            checkCompatible(device);
        }
        new Thread(new StopRedistributionRunnable(this, getIpAddressOfDevice(device.getIndividualId()), device)).start();
    }

    void startRedistribution(boolean enable) {
        requestRedistributionFlag(enable);
    }

    Boolean getRedistStartAudioResponse() {
        return redistributionFlagResult;
    }

    Boolean getRedistributionInputChannelSwitchResponse() {
        return redistributionInputResult;
    }

    void sendRearChannelNetworkConnectRequest(String globalId, String ssid, String password, String encryption, String max, String channel) {
        connectRearChannel(globalId, ssid, password, encryption, max, channel);
    }

    void deleteRearChannelSetup() {
        deleteRearChannelAsync();
    }

    boolean setRearChannelLevel(PlayFiSetupDevice device, String deviceId, String setupId, int level) {
        return runLegacyDeviceOperation(device, deviceId, setupId, level);
    }

    boolean setRearChannelDistance(PlayFiSetupDevice device, String deviceId, String setupId, int distance) {
        return runDeviceOperation(device, deviceId, setupId, distance);
    }

    void tvMultiroomConnectRequest(PlayFiDevice primary, PlayFiDevice listening, String input) throws PlayFiDevice.DeviceNotSupportedException {
        List<PlayFiDevice> devices = new ArrayList<>();
        devices.add(listening);
        tvMultiroomConnectRequest(primary, devices, input);
    }

    void tvMultiroomConnectRequest(PlayFiDevice primary, List<PlayFiDevice> listening, String input) throws PlayFiDevice.DeviceNotSupportedException {
        connectDevicesTo(primary, listening, input);
    }

    void tvMultiroomDisconnectRequest(PlayFiDevice primary, PlayFiDevice listening) throws PlayFiDevice.DeviceNotSupportedException {
        List<PlayFiDevice> devices = new ArrayList<>();
        devices.add(listening);
        tvMultiroomDisconnectRequest(primary, devices);
    }

    void tvMultiroomDisconnectRequest(PlayFiDevice primary, List<PlayFiDevice> listening) throws PlayFiDevice.DeviceNotSupportedException {
        disconnectDevices(primary, listening);
    }

    void tvMultiroomDisconnectConnectRequest(PlayFiDevice primary, List<PlayFiDevice> disconnect, List<PlayFiDevice> connect) throws PlayFiDevice.DeviceNotSupportedException {
        String ip = getIpAddressOfDevice(primary.getIndividualId());
        if (ip != null) {
            new Thread(new MultiroomConnectDisconnectTask(this, idsOf(disconnect), ip, idsOf(connect))).start();
        }
    }

    void tvMultiroomSourceChangeRequest(PlayFiDevice primary, String input) {
        requestRedistributionInput(input);
    }

    private List<String> idsOf(List<PlayFiDevice> devices) {
        List<String> ids = new ArrayList<>();
        for (PlayFiDevice device : devices) {
            ids.addAll(device.getIndividualDeviceIds());
        }
        return ids;
    }

    //region: strings and flags the base activities show
    private boolean internetConnectionLost;
    private int takeOverMessageStringId = -1;
    private int miniJackMessageStringId = -1;
    private int pleaseWaitReconnectingStringId = -1;
    private int firstActivityStringId = -1;
    private int secondActivityStringId = -1;
    private int thirdActivityStringId = -1;
    private int titleStringId = -1;
    private int messageStringId = -1;
    private int positiveMenuStringId = -1;

    void setInternetConnectionLost() {
        internetConnectionLost = true;
    }

    void clearInternetConnectionLost() {
        internetConnectionLost = false;
    }

    boolean isInternetConnectionLost() {
        return internetConnectionLost;
    }

    void showInternetConnectionLostDialog() {
        setInternetConnectionLost();
        notifyNoInternetConnection();
    }

    boolean isWifiLost() {
        return !isWifiConnected();
    }

    boolean isPowerTransitionPending(int zone) {
        return getZoneState(zone) == PlayFiStateChangedEnum.POWER_OFF;
    }

    void setTakeOverMessageStringId(int id) {
        takeOverMessageStringId = id;
    }

    int getTakeOverMessageStringId() {
        return takeOverMessageStringId;
    }

    void setMiniJackMessageStringId(int id) {
        miniJackMessageStringId = id;
    }

    int getMiniJackMessageStringId() {
        return miniJackMessageStringId;
    }

    void setPleaseWaitReconnectingStringId(int id) {
        pleaseWaitReconnectingStringId = id;
    }

    int getPleaseWaitReconnectingStringId() {
        return pleaseWaitReconnectingStringId;
    }

    int getReconnectingStringId() {
        return pleaseWaitReconnectingStringId;
    }

    int getReconnectingMessageId() {
        return pleaseWaitReconnectingStringId;
    }

    void setFirstActivityStringId(int id) {
        firstActivityStringId = id;
    }

    void setSecondActivityStringId(int id) {
        secondActivityStringId = id;
    }

    void setThirdActivityStringId(int id) {
        thirdActivityStringId = id;
    }

    void setTitleStringId(int id) {
        titleStringId = id;
    }

    void setMessageStringId(int id) {
        messageStringId = id;
    }

    void setPositiveMenuStringId(int id) {
        positiveMenuStringId = id;
    }
    //endregion
    //endregion
}
