package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import androidx.core.util.Pair;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Controller state for the SDK. Per-zone arrays are indexed by the zone number, and each callback
 * list ignores an attempt to add the same object twice. Observers are notified by posting a
 * runnable to handler, so they run later on that handler's thread, never inside the notifying
 * call.
 */
class PlayFiSingleton {
    private static boolean enabled = true;
    private Context context;

    private int connectionState;
    /**
     * Written with the requested level when there is no network info. Otherwise it is recomputed
     * from getSpeakerVolume after each set. It also supplies the starting volume for pairing.
     */
    int[] averageVolumeLevels; // volume level for each zone
    private int[] averageVolumes;
    private int[] zoneVolumes;

    private SdkConstants.ZoneState[] zoneDevices; // state of each zone
    private PlayFiActivityConstants.PlayFiZoneEnum zone;

    private BluetoothAdapter bluetoothAdapter;
    private NetworkInformation secondaryNetworkInformation;
    private NetworkInformation networkInformation;
    private InetAddress localAddress;
    private GoogleAnalyticsTracker analyticsTracker;
    private WifiManager wifiManager;
    private InetAddress ipAddress;

    private ReconnectionThread[] reconnectThreads;
    private ConnectivityCheckerThread[] connectivityCheckerThreads;
    private WifiConnectionMonitor wifiConnectionMonitor;

    private int selectedZone;
    private int pendingZone;
    private int lastZone;
    private PlayFiSession currentSession;
    private int qosValue; // QOS priority bits
    private boolean networkConnected;
    private boolean bluetoothEnabled;
    private boolean qosEnabled;
    private boolean broadcastFlag;
    private Boolean muteBoolValue;
    boolean active;
    private boolean connected;
    private boolean linkingInProgress;
    private boolean sessionActive2;

    private PlayFiUpdatePublicSingletonInterface updateSingleton;
    private PlayFiPlayerPublicSingletonInterface playerInterface;
    private PlayFiDeviceGroupManager deviceGroupManager;
    private ErrorListener connectionMonitor;

    private final HashMap<String, SparseIntArray> intArraysByKey;
    private final HashMap<String, SparseIntArray> savedIntArraysByKey;
    private final List<PlayFiSessionCallbackInterface> sessionCallbacks;
    private final List<PlayFiServiceGroup> serviceGroups;
    private final List<PlayFiGroupsCallback> deviceCallbacks;
    private final List<PlayFiServiceGroupCallbackInterface> serviceGroupCallbacks;
    private final List<PlayFiStateCallbackInterface> stateCallbacks;
    private final List<PlayFiStateListener> listeners;
    private final List<ZoneCallback> listeners2;
    private final TreeMap<String, List<VolumeCallbackEntry>> volumeCallbacks;
    private final TreeMap<String, SettingsEntry> zoneConfigs;
    private final TreeMap<String, ConfigEntry> pendingCommands;
    private final int configValue;
    private final List<String> deviceIdList;
    private final List<String> failedDeviceIds;

    private String[] zoneStrings;
    private List<Pair<Boolean, String>> statusPairs;
    private String[] zoneExtraStrings;
    private boolean[] zoneFlags;
    private PlayFiStateChangedEnum[] zoneStates;

    private Handler handler;

    //lock for zone selection/pending zone/last zone, use zoneLocks for zone dependent changes
    final Object zoneLock;
    private Object[] zoneLocks;
    /**
     * Guards deviceIdList and failedDeviceIds.
     */
    private final Object connectionLock;

    private class ConfigEntry {
        private final DeviceUpdateListener listener;
        private final Map<String, String> commands;

        ConfigEntry(DeviceUpdateListener listener, Map<String, String> commands) {
            this.listener = listener;
            this.commands = commands;
        }
    }

    private class SettingsEntry {
        private final DeviceRecoveryListener listener;
        private final Map<String, String> config;

        SettingsEntry(DeviceRecoveryListener listener, Map<String, String> config) {
            this.listener = listener;
            this.config = config;
        }
    }

    private class VolumeCallbackEntry {
        private final PlayFiSessionVolumeChangeCallbackInterface callback;
        private final int zone;
        private final Map<String, Integer> resourceIds;

        VolumeCallbackEntry(PlayFiSessionVolumeChangeCallbackInterface callback, int zone,
                            Map<String, Integer> resourceIds) {
            this.callback = callback;
            this.zone = zone;
            this.resourceIds = resourceIds;
        }
    }

    void initialize(Context context, PlayFiPlayerPublicSingletonInterface pfppsi, boolean networkConnected, int selectedZone, int pendingZone, int lastZone) {
        // Sampled before setContext, so the one-time block below runs only while no context has
        // been stored yet.
        boolean firstLoad = (this.context == null);

        setContext(context);
        if(firstLoad) {
            this.connected = networkConnected;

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

        //set the state parameters
        this.selectedZone = selectedZone;
        // The zone state parameters are overwritten on every call, not only the first.
        this.pendingZone = pendingZone;
        this.lastZone = lastZone;

        attachContext(context);
    }

    synchronized void setWifiManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        // The broadcast address is derived only while localAddress is still null. Later
        // WifiManager changes keep the existing address.
        if (this.localAddress == null) { //update broadcast address if it's not been set
            updateBroadcastAddress();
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
        NetworkInformation networkInfo = getNetworkInfo2();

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

                networkInfo.setVolumeForDeviceId2(deviceId, level);

                // Linked devices get the level through sendLinkedVolume; all others through a
                // per-device thread.
                if (isDeviceLinked(deviceId, zone)) {
                    PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - setVolumeOfDevice - deviceIsLinkedToUs");
                    sendLinkedVolume(deviceId, level, zone);
                } else {
                    PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - setVolumeOfDevice - !deviceIsLinkedToUs");
                    startDeviceThread(deviceId, level);
                }
            }

            // The zone average is read back from the speakers rather than set to level. It can
            // differ from the requested value, especially when some devices were skipped.
            averageVolumeLevels[zone] = getSpeakerVolume(zone);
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
            runTask(r);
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
            NetworkedDevice networkedDevice = getNetworkInfo2().getDeviceById(device.getIndividualDeviceIds().get(0));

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
            sendPairWithPrimarySpeaker(deviceId, averageVolumeLevels[zone], muteAll, source, zone);
        } else {
            pairDeviceById(deviceId, averageVolumeLevels[zone], muteAll, source, zone);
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
        String stripedName = stripInvalidChars(name);

        if (stripedName == null) {
            return;
        }

        String renameDevice = DeviceInfoUtils.escapeXml(stripedName);
        //the stripped name can't be ""
        if (renameDevice.contentEquals("")) {
            return;
        }

        NetworkInformation networkInfo = getNetworkInfo2();

        //if there is no stereo pair then just rename the speaker
        if (networkInfo != null && device.getDeviceCategory() == PlayFiDevice.DeviceCategory.SINGLE_DEVICE) {
            renameDevice(device.getIndividualId(),renameDevice, zone);
        }
        //stereo pairs are renamed with the unescaped name
        else if (device.getDeviceCategory() == PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES){
            // This receives the caller's original name, neither stripped nor escaped. The
            // stripping above only decides whether anything happens.
            renameStereoPair(device, name, device.getName(),isEnableDeviceCompatibilityCheck);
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
                handler.post(new ServiceGroupTypeRunnable(this, observer, type));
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

                    handler.post(mObserverNotifier);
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

                handler.post(r);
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
    void handleEmptyNetwork(NetworkInformation networkInfo) {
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

            updateSessionLists(null, playfiAtomicSession.get(), playfiAtomicChimeSession.get(), playfiAtomicTrueWirelessSession.get(), playfiAtomicRemoteSession.get());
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

    synchronized void setNetworkInfo(NetworkInformation networkInfo, boolean checkOldNetwork) {
        // store the current network info for later use
        NetworkInformation previousNetwork = this.networkInformation;

        // The replaced network is kept as the secondary network info.
        this.secondaryNetworkInformation = previousNetwork;

        //mark condition as active
        bluetoothEnabled = true;

        // check if we should copy the volumes
        if (checkOldNetwork && previousNetwork != null) {
            // Volumes are merged into the new network only when requested and a previous network
            // exists.
            networkInfo.mergeVolumes(previousNetwork);
        }

        // grab saved volumes
        String[] previousVolumes = new String[7];

        // Seven backup slots, 0 through 6, are read from the outgoing network. They stay null when
        // there was none.
        if (this.networkInformation != null) // check to make sure the current network information is NOT null
            for (int x = 0; x < previousVolumes.length; x++) {
                previousVolumes[x] = this.networkInformation.getVolumeBackup(x);
            }

        this.networkInformation = networkInfo;

        // restore backup index to new network object
        for (int x = 0; x < previousVolumes.length; x++) {
            // Only non-null backups are copied, so a slot with no old value keeps the new
            // network's own value.
            String currentVol = previousVolumes[x];

            if (currentVol != null) {
                this.networkInformation.setVolumeBackup(currentVol, x);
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
        if (!listeners2.contains(listener)) {
            listeners2.add(listener);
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
        for (ZoneCallback observer : listeners2) {
            if (observer != null) {
                Runnable mObserverNotifier = null;

                mObserverNotifier = new ZoneEventRunnable(this, observer, message, type);

                handler.post(mObserverNotifier);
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
        synchronized (pendingCommands) {
            // One pending entry per server IP; a later call replaces both the listener and the
            // commands.
            pendingCommands.put(serverIp, new ConfigEntry(callback, commands));
        }
    }

    /**
     * Adds a device recovery callback.
     *
     * @param config the config for the device
     */
    void addRecoveryCallback(String deviceId, DeviceRecoveryListener callback,
                                    Map<String, String> config) {
        synchronized (zoneConfigs) {
            // add the mapping
            zoneConfigs.put(deviceId, new SettingsEntry(callback, config));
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
        for (ZoneCallback observer : listeners2) {
            if (observer != null) {
                Runnable mObserverNotifier = null;

                mObserverNotifier = new ZoneDetailedEventRunnable(this, observer, zone, groupIds,
                        groupName, groupMembers);

                handler.post(mObserverNotifier);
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
            handleDeviceList(speakerList);
            notifyDevices = true;
        }

        if (trueWirelessSpeakers != null && trueWirelessSpeakers.size() > 0) {
            handleOtherDeviceList(trueWirelessSpeakers);
            notifyDevices = true;
        }

        if (chime != null && chime.size() > 0) {

            applyDeviceList(chime);
            notifyDevices = true;
        }

        // The battery list is handled with the volume but does not by itself trigger the change
        // notification.
        if (battery != null && battery.size() > 0) {
            handleSessionDevices(battery, volume);
            handleUnpairedDevices(battery, volume);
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
}
