package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the shared controller state and the operations that the PlayFiController SDK class uses.
 */
class PlayFiSingleton {

    private static boolean firstPlayLog = true;

    private PlayFiSession currentSession;

    /** Broadcast address of the current Wifi network. **/
    private InetAddress broadcastAddress;

    private boolean broadcastFlag;

    private Context context;

    private boolean muteActive;

    private BluetoothAdapter bluetoothAdapter;

    private boolean linkingInProgress;

    private GoogleAnalyticsTracker analyticsTracker;

    private boolean active;

    /** Holds current Network Information; this is from the current session. **/
    private DeviceNetwork networkInformation;

    private DeviceNetwork secondaryNetworkInformation;

    private long lastHeartbeatTime;

    private WifiConnectionMonitor wifiConnectionMonitor;

    private boolean announcementsEnabled;

    private String regId;

    private boolean networkConnected;

    private boolean mdnsMode;

    /** While set, the network information is being updated. **/
    private boolean networkUpdateInProgress;

    private boolean initialized;

    private boolean connected;

    private boolean ipAddressSet;

    private final HashMap<String, SparseIntArray> sessionVolumes;

    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;

    private final List<PlayFiStateCallbackInterface> stateCallbacks;

    private final TreeMap<String, PlayFiSession> sessions;

    private final TreeMap<String, SettingsEntry> pendingCommands;

    final SparseArray<Runnable> pendingTasks;

    private final int maxSessions;

    /**
     * Taken only by the getters below for activeZoneId and the id lists. The synchronized methods
     * lock this object instead, so the two locks don't exclude each other.
     */
    private final Object connectionLock;

    private final List<String> deviceIdList;

    private final List<String> linkedDeviceIdList;

    /** The zone that is currently active. **/
    private PlayFiActivityConstants.PlayFiZoneEnum zone;

    /** IP address of this device on the current Wifi network. **/
    private InetAddress localAddress;

    /**
     * Zone-indexed arrays. Every zoneId or position passed to the methods below must be a valid
     * index into them, or an ArrayIndexOutOfBoundsException is thrown.
     */
    CommandSSLSenderReceiverThread[] zoneControllers;

    private int[] zoneIds;

    private int[] zoneVolumes;

    int[] previousZoneVolumes;

    private String[] speakerIds;

    int[] globalVolumeLevels;

    private int[] lastVolumeLevels;

    private boolean[] reconnecting;

    private List<Map<String, Boolean>> deviceFlagMaps;

    private String activeZoneId;

    private boolean sessionEnded;

    private class ConfigEntry {
        private final DeviceStateUpdate device;
        private final Map<String, String> attributes;

        ConfigEntry(DeviceStateUpdate inputDevice, Map<String, String> entries) {
            device = inputDevice;
            attributes = entries;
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
    synchronized void setGlobalVolumeLevel2(int volume, int zoneId) {
        DeviceNetwork deviceNetwork = getNetworkInfo2();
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
        return networkInformation != null ? networkInformation.isDeviceOnline(deviceId) : false;
    }

    boolean isReady() {
        return networkConnected;
    }

    void setFlagOne(boolean state) {
        // Passes bit value 1. setFlagFour and setFlagSixteen pass 4 and 16.
        setFlagBit(1, state);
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
            checkDeviceSupported(device);
        }
        Runnable runnable = new DeviceOperationThread(this, zoneId, device);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Deprecated
    boolean isRearChannelDevicePaired2(PlayFiDevice device, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        // Only verify the device when asked to
        if (verifyDevice) {
            checkDeviceSupported(device);
        }
        boolean returnFlag = false;
        // Devices without the REAR_CHANNEL source return false without reading network
        // information.
        if (device.isSourceSupported(PlayFiSourceEnum.REAR_CHANNEL)) {
            DeviceNetwork deviceNetwork = getNetworkInfo2();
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

    boolean isReconnecting(int position) {
        return reconnecting[position];
    }

    boolean isAmazonAlexaRegistered2(PlayFiDevice device, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

                // Only verify the device when asked to
                if (verifyDevice) {
                    checkDeviceSupported(device);
                }
                boolean amazonAlexaRegisteredFlag = false;
                DeviceNetwork deviceNetwork = getNetworkInfo2();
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
            checkDeviceSupported(device);
        }
        boolean amazonAvsRequestSoundStartEnabledFlag = false;
        DeviceNetwork deviceNetwork = getNetworkInfo2();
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

    boolean isAvsRequestSoundStartEnabled2(PlayFiDevice device, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        // Only verify the device when asked to
        if (verifyDevice) {
            checkDeviceSupported(device);
        }
        boolean amazonAvsRequestSoundStartEnabledFlag = false;
        DeviceNetwork deviceNetwork = getNetworkInfo2();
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
            checkDeviceSupported(device);
        }
        boolean amazonAvsRequestSoundEndEnabledFlag = false;
        DeviceNetwork deviceNetwork = getNetworkInfo2();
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

    boolean isAvsNotificationSoundsEnabled2(PlayFiDevice device, boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        // Only verify the device when asked to
        if (verifyDevice) {
            checkDeviceSupported(device);
        }
        boolean amazonAvsNotificationSoundsEnabledFlag = false;
        DeviceNetwork deviceNetwork = getNetworkInfo2();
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

                checkDeviceSupported(device);
                boolean success = false;
                // Only a stereo-paired set with a device at sipExtensionNumber is contacted. Any
                // other device returns false without sending anything. Verification always runs
                // here; there is no flag to skip it.
                if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                        && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
                    String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(
                            sipExtensionNumber));
                    boolean sslEnabled = isTlsEnabled();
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

                checkDeviceSupported(device);
                boolean success = false;
                if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                        && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
                    String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(
                            sipExtensionNumber));
                    boolean sslEnabled = isTlsEnabled();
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

        checkDeviceSupported(device);
        boolean success = false;
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isTlsEnabled();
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

        checkDeviceSupported(device);
        boolean success = false;
        // Same stereo-pair and index rule as the setters above. Any other device returns false.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isTlsEnabled();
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

        checkDeviceSupported(device);
        boolean success = false;
        // Same stereo-pair and index rule. Any other device returns false without a request.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isTlsEnabled();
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

        checkDeviceSupported(device);
        boolean success = false;
        // Same stereo-pair and index rule. Any other device returns false without a request.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isTlsEnabled();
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

        checkDeviceSupported(device);
        String returnString = "";
        // Only the first individual device is asked. An empty id list throws
        // IndexOutOfBoundsException.
        String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(0));
        if (deviceIpAddress != null) {
            SSLSocketJNI ssl = new SSLSocketJNI();
            String inputNegotiation;
            inputNegotiation = ssl.headFiInputSourceRequestNegotiation(deviceIpAddress, isTlsEnabled(), 20);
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

        checkDeviceSupported(device);
        String returnLocale = "";
        // A non-stereo device, an index past the end, a missing address or a null reply all give
        // an empty string.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isTlsEnabled();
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

        checkDeviceSupported(device);
        String[] product = null;
        // Stays null for non-stereo devices, an index past the end, or a missing address.
        if (PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES == device.getDeviceCategory()
                && device.getIndividualDeviceIds().size() > sipExtensionNumber) {
            String deviceIpAddress = getIpAddressOfDevice(device.getIndividualDeviceIds().get(sipExtensionNumber));
            boolean sslEnabled = isTlsEnabled();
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
    String getCurrentPrimarySpeakerDeviceId2(int zoneId) {

        DeviceNetwork deviceNetwork = getNetworkInfo2();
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
            networkInformation.setDeviceIdAtIndex(deviceId, zoneId);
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
        DeviceNetwork deviceNetwork = getNetworkInfo2();
        // Math.round on the float group volume gives an int, so 42.5 becomes 43. Inactive zones,
        // or a missing network, fall back to the stored global level.
        if (deviceNetwork != null && isZoneActive(zoneId)) {
            return Math.round(deviceNetwork.getGroupVolume(zoneId));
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
                currentAggregateCapability += getSignalStrengthOfDevice2(id);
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
                currentAggregateVolume += getPreviousVolumeOfDevice2(id);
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
                updatePendingVolumeTask(zoneId);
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
        setFlagBit(4, state);
    }

    void setFlagSixteen(boolean state) {
        setFlagBit(16, state);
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

    synchronized boolean sendLinkRequest2(final PlayFiDevice dev, final int zoneId, final boolean verifyDevice)
            throws PlayFiDevice.DeviceNotSupportedException {

        int numberOfDevicesToLink = dev.getIndividualDeviceIds().size();
        DeviceNetwork deviceNetwork = getNetworkInfo2();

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
            checkDeviceSupported(dev);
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

        DeviceNetwork deviceNetwork = getNetworkInfo2();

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
    String getDeviceVersionString2(String deviceId) {

        DeviceNetwork deviceNetwork = getNetworkInfo2();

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
        InetAddress previousIpAddress = localAddress;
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
            localAddress = InetAddress.getByName(String.format((Locale) null, "%d.%d.%d.%d",
                    ipAddress & 0xff, ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff));
            if (localAddress != null) {
                PlayFiLogger.logInfo("sdk",
                        "PlayFiSingleton - setIpAddressOfThisDevice() -> Ipaddress was just set to: "
                        + localAddress.getHostAddress());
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
                    + ", mAddressOfThisDevice: " + localAddress);
            // On the first call previousIpAddress is null, so a change is never reported. A
            // missing context or a parse failure also returns false.
            if (previousIpAddress != null) {
                InetAddress currentAddress = localAddress;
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

}
