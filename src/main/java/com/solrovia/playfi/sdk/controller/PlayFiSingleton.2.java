package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.core.util.Pair;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

class PlayFiSingleton {

    private static boolean enabled = true;
    /**
     * Bit mask written by setStatusFlag and tested by isFlagSet.
     */
    private int connectionState;
    boolean broadcastFlag;
    private boolean deviceReady;
    private boolean announceSeen;
    private boolean mutingFlag;
    private String lastMcuResponse;
    private boolean broadcastSeen;
    private Context context;
    private boolean discovering;
    private String lastArtist;
    private BluetoothAdapter bluetoothAdapter;
    private GoogleAnalyticsTracker analyticsTracker;
    private NetworkInformation networkInformation;
    private NetworkInformation secondaryNetworkInformation;
    private long lastHeartbeatTime;
    private WifiConnectionMonitor wifiConnectionMonitor;
    private boolean bluetoothEnabled;
    private String activeDeviceId;
    private PlayFiPlayerPublicSingletonInterface playerInterface;
    private boolean connected;
    private Boolean cachedState;
    private boolean pairingInProgress;
    private Boolean cachedSetting;
    /**
     * Forward volume tables from loadVolumeNormalizationTable, keyed by the CSV's first column.
     */
    private final HashMap<String, SparseIntArray> sessionVolumes;
    /**
     * Inverse volume tables from loadVolumeNormalizationTable, using the same keys as
     * sessionVolumes.
     */
    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;
    private final List<PlayFiStateCallbackInterface> stateCallbacks;
    private final List<PlayFiStateListener> listeners;
    private final List<PlayFiSessionCallbackInterface> sessionCallbacks;
    private final TreeMap<String, List<VolumeCallbackEntry>> volumeCallbacks;
    private final List<PlayFiGroupsCallback> deviceCallbacks;
    private final TreeMap<String, ConfigEntry> zoneConfigs;
    private final TreeMap<String, SettingsEntry> pendingCommands;
    final SparseArray<Runnable> pendingTasks;
    private final Object sessionLock;
    final Map<String, Boolean> pendingFlags;
    private final SparseArray<List<String>> deviceIdsByZone;
    private final SparseArray<HashMap<String, String>> linkStates;
    final Object zoneLock;
    CommandSSLSenderReceiverThread[] zoneControllers;
    private ReconnectionThread[] reconnectThreads;
    private ConnectivityCheckerThread[] connectivityCheckerThreads;
    private int[] zoneVolumes;
    private int[] averageVolumes;
    /**
     * -1 marks an empty slot. isZoneBound reads this array under the pendingTasks lock.
     */
    int[] connectedZoneIds;
    private SdkConstants.ZoneState[] zoneDevices;
    private String[] zoneNames;
    private List<Pair<Boolean, String>> pendingPairs;
    private String[] speakerIds;
    String[] deviceIdsByIndex;
    private int[] cachedSignalStrengths;
    private boolean[] volumeChanged;
    private boolean[] sessionActive;
    private boolean[] zoneAlive;
    private List<Map<String, Boolean>> auxInputStates;
    private PlayFiStateChangedEnum[] zoneStates;
    private int activeZoneIndex;
    private boolean qosEnabled;
    private int qosValue;
    private final List<PlayFiServiceGroup> serviceGroups;
    private int selectedZone;
    private int pendingZone;
    private int lastZone;
    private Handler handler;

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

    private boolean isLinkedSpeakerOrReceiver(PlayFiDevice paramPlayFiDevice, NetworkInformation paramNetworkInformation) {

        List<String> ids = paramPlayFiDevice.getIndividualDeviceIds();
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
            } while (!this.isAuxInputForDevice(id, paramNetworkInformation)
                    || (paramPlayFiDevice.getDeviceType() != PlayFiActivityConstants.DeviceType.SPEAKER
                    || paramPlayFiDevice.getDeviceType(id) != PlayFiActivityConstants.DeviceType.SPEAKER)
                    && paramPlayFiDevice.getDeviceType() != PlayFiActivityConstants.DeviceType.RECEIVER);
            return true;
        }
        return false;
    }

    private boolean sendTransportControl(String paramString, TransportControlCommand commandPlay) {

        // The command value must be a decimal integer, or parseInt throws NumberFormatException.
        int play = Integer.parseInt(commandPlay.getValue());
        boolean result = new SSLSocketJNI().transportControlRequestNegotiation(paramString, play, isQosEnabled(), 30);

        PlayFiLogger.logDebug("sdk", "transportControlRequestNegotiation Command [" + commandPlay + "] Result [" + result + "]");
        return result;
    }

    private boolean isAuxInputForDevice(String paramString1, NetworkInformation paramNetworkInformation)
    {
        // Without network information, no device counts as being on auxiliary input.
        if (paramNetworkInformation == null) {
            PlayFiLogger.logError("sdk", "PlayFiSingleton - getIsInputAuxInForDevice() failed since there is no network information!");
            return false;
        }

        return paramNetworkInformation.isConnectedOverAuxiliary(paramString1);
    }

    private boolean addMultiChannel(String paramString1, String paramString2, PlayFiActivityConstants.MultiChannelEnum paramMultiChannelEnum) {

        String ip = getIpAddressOfDevice(paramString1);

        return new SSLSocketJNI().multichannelAdd(ip, isQosEnabled(), paramString2, getChannelSuffix(paramMultiChannelEnum));
    }

    private boolean renameMultiChannel(String paramString1, String paramString2, String paramString3) {

        String ip = getIpAddressOfDevice(paramString1);

        return new SSLSocketJNI().multichannelRename(ip, isQosEnabled(), paramString2, paramString3);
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

    private synchronized void sendPairWithPrimarySpeakerLastUserWins(String paramString, int paramInt1, boolean paramBoolean, PlayFiSourceEnum paramSourceEnum, int paramInt2)
    {
        String str = getNetworkInfo2().getIpAddressForId(paramString);

        PlayFiLogger.logVerbose("sdk", "PlayFiSingleton - sendPairWithThePrimarySpeakerCommandUsingLastUserWins Id [" + paramString + "] IP [" + str + "] - stopSearchingForDevices()");

        // With no known address, nothing is stopped or started and the call only logs.
        if (str != null) {

            // Discovery stops and the zone session starts before the pairing thread, so the zone's
            // controller is in place before the task runs.
            stopSearchingForDevices2();

            startZoneSession(paramInt2);

            new Thread(new PairWithPrimarySpeakerTask(this, str, paramInt2, paramString, paramInt1, paramBoolean, paramSourceEnum)).start();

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
                this.handler.post(new DevicesFoundNotifier(this, callback, deviceList));
            }
        }
    }

    private void notifySessionsDestroyed(final List<PlayFiSession> sessionList, String subject) {
        // Same posting pattern as notifyDevicesFound.
        synchronized (this.sessionCallbacks) {
            Iterator<PlayFiSessionCallbackInterface> iterator = this.sessionCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiSessionCallbackInterface callback = iterator.next();
                this.handler.post(new SessionsDestroyedNotifier(this, callback, sessionList, subject));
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

    private boolean isLinkedReceiver(PlayFiDevice paramPlayFiDevice, NetworkInformation paramNetworkInformation) {

        if (paramPlayFiDevice.getDeviceType() == PlayFiActivityConstants.DeviceType.RECEIVER && this.isLinkedSpeakerOrReceiver(paramPlayFiDevice, paramNetworkInformation)) {
            return true;
        }

        return false;
    }

    private boolean removeMultiChannel(String paramString1, String paramString2, PlayFiActivityConstants.MultiChannelEnum paramMultiChannelEnum) {

        String ip = getIpAddressOfDevice(paramString1);

        return new SSLSocketJNI().multichannelRemove(ip, isQosEnabled(), paramString2, getChannelSuffix(paramMultiChannelEnum));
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
                this.handler.post(new DevicesLostNotifier(this, callback, deviceList));
            }
        }
    }

    private void notifySessionsUnchanged(final List<PlayFiSession> sessionList, String subject) {
        synchronized (this.sessionCallbacks) {
            Iterator<PlayFiSessionCallbackInterface> iterator = this.sessionCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiSessionCallbackInterface callback = iterator.next();
                this.handler.post(new SessionsUnchangedNotifier(this, callback, sessionList, subject));
            }
        }
    }

    private void notifyDevicesUpdated(final List<PlayFiSetupDevice> deviceList) {
        synchronized (this.deviceCallbacks) {
            Iterator<PlayFiGroupsCallback> iterator = this.deviceCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiGroupsCallback callback = iterator.next();
                this.handler.post(new DevicesUpdatedNotifier(this, callback, deviceList));
            }
        }
    }

    private void notifySessionsUpdated(final List<PlayFiSession> sessionList, String subject) {
        synchronized (this.sessionCallbacks) {
            Iterator<PlayFiSessionCallbackInterface> iterator = this.sessionCallbacks.iterator();
            while (iterator.hasNext()) {
                final PlayFiSessionCallbackInterface callback = iterator.next();
                this.handler.post(new SessionsUpdatedNotifier(this, callback, sessionList, subject));
            }
        }
    }

    // Picks the device with module version 3 or later whose signal strength beats the current choice
    private PlayFiDevice findBestCapableDevice(List<PlayFiDevice> paramList) {

        PlayFiDevice playFiDevice = null;

        for (PlayFiDevice device : paramList) {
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
                if (playFiDevice == null || getSignalStrengthOfDevice2(id) > getAverageCapability(playFiDevice)) {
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
    private void notifySettingsChanges(List<PlayFiSetupDevice> paramList, String paramString)
    {
        for (PlayFiSetupDevice localPlayFiSetupDevice : paramList) {

            String str = localPlayFiSetupDevice.getId();
            SettingsEntry localSettingsEntry = this.pendingCommands.get(str);

            if (localSettingsEntry != null) {
                for (Map.Entry<String, String> localEntry : localSettingsEntry.params.entrySet())
                {
                    String oldName = localEntry.getKey();

                    if (!localEntry.getValue().equalsIgnoreCase(localPlayFiSetupDevice.getChannelIpAddress(oldName)))
                    {
                        postDeviceCallback(localPlayFiSetupDevice, localSettingsEntry.device, paramString);
                        break;
                    }
                }
            }
        }
    }

    private List<PlayFiDevice> getDefaultSortedDevices(int paramInt, boolean paramBoolean) {
        return getSortedDevices(paramInt, DeviceListSortingOptionsEnum.DEFAULT, paramBoolean);
    }

    /**
     * Same rule as notifySettingsChanges, but it compares channel names against the pending
     * ConfigEntry.
     */
    private void notifyConfigChanges(List<PlayFiSetupDevice> paramList, String paramString) {

        for (PlayFiSetupDevice localPlayFiSetupDevice : paramList) {

            String str = localPlayFiSetupDevice.getId();
            ConfigEntry localConfigEntry = this.zoneConfigs.get(str);

            if (localConfigEntry != null) {
                for (Map.Entry<String, String> localEntry : localConfigEntry.attributes.entrySet())
                {
                    String oldName = localEntry.getKey();

                    if (!localEntry.getValue().equalsIgnoreCase(localPlayFiSetupDevice.getChannelName(oldName)))
                    {
                        postServiceCallback(localPlayFiSetupDevice, localConfigEntry.device, paramString);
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
    private void processVolumeCallbacks(List<PlayFiSession> paramList, String paramString)
    {

        for (PlayFiSession localPlayFiSession : paramList) {

            String str1 = localPlayFiSession.getSessionId();
            List<VolumeCallbackEntry> localList = this.volumeCallbacks.get(str1);
            if (localList == null) {
                continue;
            }

            for (VolumeCallbackEntry localEntry : localList) {

                // Skip callbacks whose recorded volumes still match the session
                if (localPlayFiSession.getGlobalVolumeLevel() == localEntry.volume) {
                    boolean changed = false;
                    for (Map.Entry<String, Integer> volumeEntry : localEntry.volumeMap.entrySet())
                    {
                        if (volumeEntry.getValue().intValue() != localPlayFiSession.getVolumeOfDevice(volumeEntry.getKey())) {
                            changed = true;
                            break;
                        }
                    }
                    if (!changed) {
                        continue;
                    }
                }
                NetworkInformation info = getNetworkInfo2();

                for (PlayFiDevice localPlayFiDevice : localPlayFiSession.getDevices()) {

                    for (String id : localPlayFiDevice.getIndividualDeviceIds()) {

                        NetworkedDevice networkedDevice = info.getDeviceById(id);

                        if (networkedDevice != null) {

                            // Each device's current level is saved as its pre-mute level before
                            // the callback is posted. Ids without a networked device are skipped.
                            networkedDevice.setPreviousVolumeLevelBeforeMuted(networkedDevice.getVolumeLevel());
                        }
                    }
                }

                postVolumeChange(str1, localEntry.callback, paramString);
            }
        }
    }

    private void setStatusFlag(final int flag, boolean set) {
        // connectionState is a bit mask. Example: state 0b0001 with set(0b0100, true) gives
        // 0b0101, and then set(0b0001, false) gives 0b0100.
        connectionState = (set ? (connectionState | flag) : (connectionState & ~flag));
    }

    private void clearZoneDeviceIds(int zoneNumber) {
        synchronized (this.zoneLock) {
            // The cleared slot holds an empty string, not null.
            this.deviceIdsByIndex[zoneNumber] = "";
            List<String> idList = this.deviceIdsByZone.get(zoneNumber);
            idList.clear();
        }
    }

    final List<PlayFiDevice> getDevicesInZone(int paramInt) {
        return getDefaultSortedDevices(paramInt, true);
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
    private void scheduleDelayedTask(final int zoneNumber) {
        final Runnable existing = this.pendingTasks.get(zoneNumber);
        if (existing != null) {
            this.handler.removeCallbacks(existing);
        }

        final ZoneResponseTimeoutTask task = new ZoneResponseTimeoutTask(this, zoneNumber);
        this.pendingTasks.put(zoneNumber, task);
        this.handler.postDelayed(task, 3000L);
    }

    private synchronized void startMonitorThread(int zoneNumber) {
        Thread localThread = new Thread(new ZoneMonitorTask(this, zoneNumber));
        localThread.start();
    }

    private synchronized void startZoneSession(int paramInt)
    {

        PlayFiPlayerPublicSingletonInterface callback;

        // Redistribution, rear-channel and remote-control zones get no player callback.
        if ((paramInt != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)) && (paramInt != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE)) && (paramInt != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE)))
        {
            callback = playerInterface;
        }
        else
        {
            callback = null;
        }
        zoneControllers[paramInt] = new CommandSSLSenderReceiverThread(callback, paramInt);

        Thread localThread = new Thread(zoneControllers[paramInt]);
        // Priority 7 is above Thread.NORM_PRIORITY (5).
        localThread.setPriority(7);
        localThread.start();

        // A connected ordinary zone starts the zone checker. Otherwise every zone except remote
        // control starts the connectivity checker, so the remote-control zone gets neither.
        if ((this.connected) && (paramInt != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)) && (paramInt != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE)) && (paramInt != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE)))
        {

            PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to start ReconnectionThread. Zone: " + paramInt);
            startZoneCheckerThread(paramInt);
        }
        else if (paramInt != getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE))
        {

            PlayFiLogger.logDebug("sdk", "PlayFiSingleton - about to start ConnectivityCheckerThread. Zone: " + paramInt);
            startConnectivityChecker(paramInt);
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
                if (android.os.Build.VERSION.SDK_INT > 28) {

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

}
