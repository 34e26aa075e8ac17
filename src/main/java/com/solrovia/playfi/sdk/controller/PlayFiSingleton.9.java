package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import androidx.core.util.Pair;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Per-zone state is kept in arrays and lists indexed by zone number. An index outside their range
 * throws. restartDeviceSearch() resets zones 0 to 6.
 */
class PlayFiSingleton {
    //region: Members!
    //Constants
    private static final String LOG_TAG = "sdk";

    //Variables
    private static boolean mSdkActive = true;
    private InetAddress mLocalAddress;
    private NetworkTaskMonitor mNetworkTaskMonitor;
    private boolean mDiscovering;
    private boolean mLinking;
    private Context mContext;
    private boolean mSearching;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mSearchRestarted;
    private GoogleAnalyticsTracker mAnalyticsTracker;
    private boolean mZonesReset;
    private NetworkInformation mNetworkInformation;
    private NetworkInformation mSecondaryNetworkInformation;

    /** Monitoring the state of our Wi-Fi connection. */
    private WifiConnectionMonitor mReceiver;

    private boolean mInitialized;
    private String mActiveDeviceId;
    private PlayFiPlayerPublicSingletonInterface mPlayerInterface;
    private int mNumberOfZones;
    private Boolean mPendingBooleanOne;
    private boolean mSessionActive2;
    private Boolean mPendingBooleanTwo;
    private boolean mBuilding;
    private boolean mConnected;
    private Boolean mPendingBooleanThree;
    private final HashMap<String, SparseIntArray> mDeviceIdToSessionMap;
    private final HashMap<String, SparseIntArray> mSessionVolumes;
    private final List<PlayFiStateCallbackInterface> mStateCallbacks;
    private final TreeMap<String, PlayFiSession> mSessions;
    private final Object mStateLock;
    private final Object mConnectionLock;
    private final Object mSessionLock;
    private PlayFiActivityConstants.PlayFiZoneEnum mZone;
    final Object mZoneLock;
    private InetAddress mIpAddress;
    CommandSSLSenderReceiverThread[] mControllerObjectArray;
    private ReconnectionThread[] mReconnectionThreads;
    private ZoneConnection[] mZoneConnections;
    private int[] mZoneVolumes;
    private int[] mAverageVolumes;
    int[] mConnectedZoneIds;
    private List<Pair<Boolean, String>> mConnectedDeviceTaken;
    private String[] mMetadataDeviceIds;
    String[] mDeviceIdsByIndex;
    private int[] mCachedVolumes;
    private long[] mLastSeenDeviceTimes;
    private boolean[] mSessionActive;
    private String[] mCurrentDeviceIds;
    private PlayFiActivityConstants.PlayFiErrorEnum[] mZoneErrors;
    private List<Map<String, Boolean>> mAuxInputs;
    private int mActiveZoneIndex;
    private boolean mQosEnabled;
    private int mQosValue;

    /** Indicates whether or not our WifiConnectionMonitor receiver is active. */
    private boolean mReceiverActive;
    //endregion

    private class PendingCommand {
        private final CommandAction mAction;
        private final Map<String, String> mParameters;

        PendingCommand(CommandAction action, Map<String, String> parameters) {
            mAction = action;
            mParameters = parameters;
        }
    }

    /** Sets the global volume level of the session with the given key, if there is one. */
    void setSessionGlobalVolume(String sessionKey, int volume) {
        // Locks the session map itself, so this and getPreviousGlobalVolumeLevel() are serialized
        // with other holders of mSessions. An unknown key is ignored.
        synchronized (mSessions) {
            PlayFiSession session = mSessions.get(sessionKey);
            if (session != null) {
                session.setGlobalVolumeLevel(volume);
            }
        }
    }

    void setFlagBit8(boolean enabled) {
        setFlagBit(8, enabled);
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
            NetworkInformation networkInformation = getNetworkInformation();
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
        NetworkInformation netInfo = getNetworkInformation();
        // Returns null, not an empty array, when there is no network information.
        if (netInfo == null) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getMCUVersionIntOfDeviceGivenAnId() failed since there is no network information!");
            return null;
        }
        return netInfo.getMCUVersionAsIntForDevice(deviceId);
    }

    synchronized void markInitialized() {
        mInitialized = true;
    }

    /**
     * Get the Mac Address of the registered Bluetooth Adapter for the device.
     *
     * @return String The Bluetooth Mac Address, or null if there is no adapter.
     */
    String getBluetoothAddress() {
        // Reads the field once, so the null check and the call use the same adapter.
        BluetoothAdapter bluetoothAdapter = mBluetoothAdapter;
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
            List<PlayFiDevice> devices = getDevicesForZone(index);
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
     * Sets the deviceId into the mDeviceIdsByIndex at the given index in the array.
     *
     * @param deviceId String The deviceId you wish to store at the array index.
     * @param index int Is the index number in the mDeviceIdsByIndex
     */
    void setDeviceIdAt(String deviceId, int index) {
        // Writes to this array go through mZoneLock, which is package-visible for the same reason.
        synchronized (mZoneLock) {
            mDeviceIdsByIndex[index] = deviceId;
        }
    }

    /** Enables or disables QoS for commands on all four channels and stores the choice in the preferences. */
    void setQosEnabled(boolean enabled) {
        // The flag and value are stored before the channels are updated, so they change even when
        // there is no player interface.
        mQosEnabled = enabled;
        int channel = 0;
        if (enabled) {
            // mQosValue is 224 while QoS is on and 0 while it is off. setQOS below receives only
            // the flag, not this value.
            mQosValue = 224;
        } else {
            mQosValue = 0;
        }
        if (mPlayerInterface != null) {
            // Channels 0 to 3 are updated; a null player interface skips this step but the
            // preference is still written.
            for (; channel < 4; channel++) {
                mPlayerInterface.setQOS(enabled, channel);
            }
        }
        Context context = mContext;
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
        NetworkInformation networkInformation = getNetworkInformation();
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
            NetworkInformation networkInformation = getNetworkInformation();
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
        mConnected = true;
    }

    /** Returns the previous global volume level of the session with the given key, or 0 if there is none. */
    int getPreviousGlobalVolumeLevel(String sessionKey) {
        synchronized (mSessions) {
            // An unknown key gives 0, which looks the same as a stored level of 0.
            PlayFiSession session = mSessions.get(sessionKey);
            return session != null ? session.getPreviousGlobalVolumeLevel() : 0;
        }
    }

    /**
     * Get the deviceId found at the given index of mCurrentDeviceIds.
     *
     * @param index int The passed index returns deviceID at this location of mCurrentDeviceIds
     * @return String the device id found at the given index
     */
    String getIdAt(int index) {
        return mCurrentDeviceIds[index];
    }

    /** Returns the local IP address. */
    InetAddress getLocalAddress() {
        return mLocalAddress;
    }

    /** Stores the id of the device whose name is looked up later by getDeviceNameForIndex(). */
    void setMetadataDeviceIdAt(String id, int index) {
        // Paired with getDeviceNameForIndex(), which reads and then clears this slot.
        mMetadataDeviceIds[index] = id;
    }

    void setPendingBooleanThree(boolean value) {
        synchronized (mSessionLock) {
            mPendingBooleanThree = value;
        }
    }

    /** Requests to cancel a Alexa request negotiation. */
    boolean cancelRequestNegotiation(PlayFiDevice device) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(device);

        // Alexa requests go to the first individual device only. An empty id list makes get(0)
        // throw IndexOutOfBoundsException.
        String deviceId = device.getIndividualDeviceIds().get(0);
        String deviceIpAddress = getIpAddressOfDevice(deviceId);
        boolean secure = useSecureChannel();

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
            NetworkInformation networkInformation = getNetworkInformation();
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
        // mContext must be set before this is called.
        if (!mContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth")) {
            return false;
        }
        // Side effect: this caches the adapter that getBluetoothAddress() reads. A device without
        // the Bluetooth feature leaves the cached adapter unchanged.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null;
    }

    /** Get the previous volume of a device. */
    int getPreviousVolumeOfDevice(String deviceId) {
        NetworkInformation networkInformation = getNetworkInformation();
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
        return mLastSeenDeviceTimes[index];
    }

    Context getContext() {
        return mContext;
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
     * Sets the deviceId at index into the mCurrentDeviceIds array of deviceID's.
     *
     * @param id String
     * @param index int
     */
    void setIdAt(String id, int index) {
        mCurrentDeviceIds[index] = id;
    }

    void setFlagBit2(boolean enabled) {
        setFlagBit(2, enabled);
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
            status = firstDeviceIdStatus = removeChannelPreset(firstDeviceId, primaryChannelGroupId, firstMultiChannelEnum);
            if (!status) { //Attempt again just in case
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - removeStereoPairPreset - firstDeviceId: " + firstDeviceId + " failed to remove! Retrying");
                status = firstDeviceIdStatus = removeChannelPreset(firstDeviceId, primaryChannelGroupId, firstMultiChannelEnum);
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - removeStereoPairPreset - firstDeviceId: " + firstDeviceId + ", Retry Success? " + status);
            }
        }

        boolean secondDeviceIdStatus = false;
        if (secondDeviceId != null) {
            status = secondDeviceIdStatus = removeChannelPreset(secondDeviceId, primaryChannelGroupId, secondMultiChannelEnum);
            if (!status) { //Attempt again just in case
                PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - removeStereoPairPreset - secondDeviceId: " + secondDeviceId + " failed to remove! Retrying");
                status = secondDeviceIdStatus = removeChannelPreset(secondDeviceId, primaryChannelGroupId, secondMultiChannelEnum);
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
        return mSessionActive2;
    }

    /** Get the volume of a device, or -1 if there is no network information. */
    float getVolumeOfDevice(String deviceId) {
        NetworkInformation networkInformation = mNetworkInformation;
        // Returns -1 when there is no network information, unlike getPreviousVolumeOfDevice(),
        // which returns 0. Callers can tell "unknown" apart from silence only here.
        return networkInformation != null ? networkInformation.getPreviousVolumeForDevice(deviceId) : -1.0F;
    }

    /** Returns the stored pair for the zone and resets it once it has reported TRUE. */
    Pair<Boolean, String> getConnectedDeviceWasTaken(int zoneIndex) {
        // This is a read-and-reset. A TRUE entry is replaced by (false, null), but the original
        // pair is still returned, so each "taken" event is reported once. A null first element
        // counts as not taken.
        Pair<Boolean, String> output = mConnectedDeviceTaken.get(zoneIndex);
        Boolean first = output.first;
        if (first != null && first) {
            mConnectedDeviceTaken.set(zoneIndex, Pair.create(false, null));
            PlayFiLogger.logInfo(LOG_TAG, "PlayFiSingleton - getConnectedDeviceWasTaken() about to return TRUE!");
        }
        return output;
    }

    NetworkTaskMonitor getNetworkTaskMonitor() {
        return mNetworkTaskMonitor;
    }

    void setPendingBooleanOne(boolean value) {
        synchronized (mConnectionLock) {
            mPendingBooleanOne = value;
        }
    }

    /** Requests to set the Alexa master device. */
    boolean requestAlexaSetMasterDevice(PlayFiDevice masterDevice, boolean expectedValue) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(masterDevice);

        List<String> individualDeviceIds = masterDevice.getIndividualDeviceIds();
        String deviceIpAddress = getIpAddressOfDevice(individualDeviceIds.get(0));
        boolean secure = useSecureChannel();

        if (deviceIpAddress != null) {
            SSLSocketJNI jni = new SSLSocketJNI();
            // Like the other Alexa requests, this gives false when the device's IP address is
            // unknown. Otherwise it passes on the native call's result, using the same secure flag
            // and the same 20 as every request here.
            boolean status = jni.requestAlexa3PDAServiceSetMasterDeviceNegotiation(deviceIpAddress, expectedValue, secure, 20);
            return status;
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
                boolean secure = useSecureChannel();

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
            boolean secure = useSecureChannel();

            if (deviceIpAddress != null) {
                SSLSocketJNI jni = new SSLSocketJNI();
                alexaDeviceInfo = jni.requestAlexa3PDAServiceGetInfoNegotiation(deviceIpAddress, secure, 20);
            }
        }
        return alexaDeviceInfo;
    }

    /** Stop the Analytics (Google) session. */
    void stopAnalyticsSession() {
        GoogleAnalyticsTracker analyticsTracker = mAnalyticsTracker;
        // Does nothing when no tracker was set.
        if (analyticsTracker != null) {
            analyticsTracker.stopSession();
        }
    }

    int getActiveZoneIndex() {
        return mActiveZoneIndex;
    }

    /** Get the error code corresponding to the zone passed into the method. */
    PlayFiActivityConstants.PlayFiErrorEnum getErrorCode(int zoneNumber) {
        return mZoneErrors[zoneNumber];
    }

    /** Returns the product id of the device, or null if it is unknown. */
    String getProductIdOfDevice(String deviceId) {
        NetworkInformation networkInformation = getNetworkInformation();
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
        synchronized (mConnectionLock) {
            mPendingBooleanTwo = value;
        }
    }

    /** Requests an Alexa logout. */
    boolean requestAlexaLogout(PlayFiDevice alexaDevice) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(alexaDevice);

        List<String> individualDeviceIds = alexaDevice.getIndividualDeviceIds();
        String deviceIpAddress = getIpAddressOfDevice(individualDeviceIds.get(0));
        boolean secure = useSecureChannel();

        if (deviceIpAddress != null) {
            SSLSocketJNI jni = new SSLSocketJNI();
            boolean status = jni.requestAlexa3PDAServiceLogoutNegotiation(deviceIpAddress, secure, 20);
            return status;
        }
        return false;
    }

    /** Requests to set the Alexa Notification Sounds setting given the expectedValue. */
    boolean requestAlexaNotificationSounds(PlayFiDevice alexaDevice, boolean expectedValue) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(alexaDevice);

        List<String> individualDeviceIds = alexaDevice.getIndividualDeviceIds();
        String deviceIpAddress = getIpAddressOfDevice(individualDeviceIds.get(0));
        boolean secure = useSecureChannel();

        if (deviceIpAddress != null) {
            SSLSocketJNI jni = new SSLSocketJNI();
            boolean status = jni.requestAlexaServiceSetNotificationSoundsEnabledNegotiation(deviceIpAddress, expectedValue, secure, 20);
            return status;
        }
        return false;
    }

    /** Clears the network information and puts every zone back into the searching / not paired state. */
    void restartDeviceSearch() {
        // Paired or connecting zones are only logged here; the reset still goes ahead for them.
        int numberPaired = getNumberPaired();
        int numberAttempting = getNumberAttempting();
        if (numberPaired > 0 || numberAttempting > 0) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - numberPaired: " + numberPaired + ", numberAttempting: " + numberAttempting + ", should have been unpaired first!!!");
            PlayFiLogger.logWarning(LOG_TAG, "PlayFiSingleton - numberPaired: " + numberPaired + ", numberAttempting: " + numberAttempting + ", should have been unpaired first!!!");
            PlayFiLogger.logInfo(LOG_TAG, "PlayFiSingleton - numberPaired: " + numberPaired + ", numberAttempting: " + numberAttempting + ", should have been unpaired first!!!");
            PlayFiLogger.logVerbose(LOG_TAG, "PlayFiSingleton - numberPaired: " + numberPaired + ", numberAttempting: " + numberAttempting + ", should have been unpaired first!!!");
        }
        NetworkInformation networkInformation = mNetworkInformation;
        if (networkInformation != null) {
            networkInformation.clear();
        }
        // Zone 0 goes to the searching state and zones 1 to 6 go to not paired, seven zones in
        // all.
        setZoneState(PlayFiController.PlayFiConstants.SEARCHING_FOR_PLAYFI_DEVICES_STATE, 0);
        for (int zone = 1; zone < 7; zone++) {
            setZoneState(PlayFiController.PlayFiConstants.ZONE_NOT_PAIRED, zone);
        }
        setSearching(true);
        // Clearing sessions and stopping the announce listener and broadcaster happen together
        // under mStateLock.
        synchronized (mStateLock) {
            clearSessions();
            stopAnnounceListener();
            stopAnnounceBroadcaster();
        }
        // The restart flags are set only after all the state above has been reset.
        mSearchRestarted = true;
        mZonesReset = true;
    }

    int getNumberOfZones() {
        return mNumberOfZones;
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
        NetworkInformation networkInformation = getNetworkInformation();
        if (networkInformation != null && isPaired(index)) {
            return Math.round(networkInformation.getPreviousVolumeForIndex(index));
        }
        return mCachedVolumes[index];
    }

    /** Get the RSSI (signal strength) of a device. */
    int getSignalStrengthOfDevice(String deviceId) {
        NetworkInformation networkInformation = getNetworkInformation();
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
        boolean secure = useSecureChannel();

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
        setFlagBit(64, enabled);
    }

    /** Requests to set the Alexa Request Sound End setting given the expectedValue. */
    boolean requestAlexaRequestSoundEnd(PlayFiDevice alexaDevice, boolean expectedValue) throws PlayFiDevice.DeviceNotSupportedException {
        checkCompatible(alexaDevice);

        List<String> individualDeviceIds = alexaDevice.getIndividualDeviceIds();
        String deviceIpAddress = getIpAddressOfDevice(individualDeviceIds.get(0));
        boolean secure = useSecureChannel();

        if (deviceIpAddress != null) {
            SSLSocketJNI jni = new SSLSocketJNI();
            boolean status = jni.requestAlexaServiceSetRequestSoundEndEnabledNegotiation(deviceIpAddress, expectedValue, secure, 20);
            return status;
        }
        return false;
    }

    /** Registers the Wi-Fi connection monitor once. */
    void registerWifiReceiver() {
        // The flag is set before registering, so a second call does nothing until it is cleared
        // elsewhere.
        if (!mReceiverActive) {
            mReceiverActive = true;
            mReceiver = new WifiConnectionMonitor();
            // Wakes on connectivity changes and on Wi-Fi supplicant state changes.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    PlayFiActivityConstants.PlayFiZoneEnum getZone() {
        return mZone;
    }

    /** Returns the device of the zone that contains the current primary speaker, or null if it cannot be found. */
    PlayFiDevice getPrimaryDevice(int zoneIndex) {
        NetworkInformation networkInformation = mNetworkInformation;
        int index = 0;
        // The first pass skips null entries and ignores an index that runs past the list's end, in
        // case the list changes while it is being walked. Ids are matched without regard to case.
        if (networkInformation != null && networkInformation.getNumberOfDevices() > 0) {
            String primaryId = getCurrentPrimarySpeakerDeviceId(zoneIndex);
            List<PlayFiDevice> devices = mNetworkInformation.getPlayFiDevices(getBluetoothAddress(), zoneIndex, DeviceListSortingOptionsEnum.ALPHABETICAL, true);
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
        if (mNetworkInformation != null) {
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - mNetworkInformation.getNumberOfDevices(): " + mNetworkInformation.getNumberOfDevices());
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - getCurrentPrimarySpeakerDeviceId(): " + getCurrentPrimarySpeakerDeviceId(zoneIndex));
            String primaryId = getCurrentPrimarySpeakerDeviceId(zoneIndex);
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - idOfPrimary: " + primaryId);
            List<PlayFiDevice> devices = mNetworkInformation.getPlayFiDevices(getBluetoothAddress(), zoneIndex, DeviceListSortingOptionsEnum.ALPHABETICAL, true);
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
            PlayFiLogger.logError(LOG_TAG, "PlayFiSingleton - getPrimaryDevice - mNetworkInformation is NULL!!!");
        }
        return null;
    }
}
