package com.solrovia.playfi.sdk.controller;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.InputFilter;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton holding the state of the SDK controller.
 */
class PlayFiSingleton
{
    // UTILITY CLASSES
    /**
     * Map entry of callbacks and currently - relevant session volumes.
     */
    private class VolumeCallbackEntry
    {
        // region Class Members
        /**
         * Callback to report volume to
         */
        private final PlayFiSessionVolumeChangeCallbackInterface callback;
        /**
         * Volume level to report.
         */
        private final int volume;
        /**
         * Sessions - to - volume map to report to the callback.
         */
        private final Map<String, Integer> volumeMap;
        // endregion

        // region Constructor
        VolumeCallbackEntry(
            final PlayFiSessionVolumeChangeCallbackInterface callback,
            final int value,
            final Map<String, Integer> map)
        {
            this.callback = callback;
            volume = value;
            volumeMap = map;
        }
        // endregion
    }

    /**
     * Map entry of a recovery listener and its parameters.
     */
    private class SettingsEntry
    {
        // region Class Members
        private final DeviceRecoveryListener device;
        private final Map<String, String> params;

        // endregion

        // region Constructor
        SettingsEntry(final DeviceRecoveryListener callback, final Map<String, String> settings)
        {
            device = callback;
            params = settings;
        }
        // endregion
    }

    /**
     * Map entry of an update listener and its attributes.
     */
    private class ConfigEntry
    {
        // region Class Members
        private final DeviceUpdateListener device;
        private final Map<String, String> attributes;

        // endregion

        // region Constructor
        ConfigEntry(final DeviceUpdateListener callback, final Map<String, String> settings)
        {
            device = callback;
            attributes = settings;
        }
        // endregion
    }
    // ^^^^^ UTILITY CLASSES ^^^^^

    private static boolean enabled = true;
    // SINGLETON STUFF
    private static class InstanceHolder
    {
        /**
         * Created when the holder class is first loaded, which the class loader makes thread safe
         * without further locking.
         */
        private static final PlayFiSingleton instance = new PlayFiSingleton();
    }

    private ControllerEventDispatcher eventDispatcher;
    private ControllerEventHandler eventHandler;

    private final int maxSessions;

    /** All known sessions */
    private final TreeMap<String, PlayFiSession> sessions;

    /** All known device groups */
    private final TreeMap<String, DeviceGroupRecord> deviceGroupsById;

    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;

    private final HashMap<String, SparseIntArray> sessionVolumes;

    private final Object sessionLock;

    /** Lock guarding {@link #pendingFlags} */
    final Object callbackLock;
    final Map<String, Boolean> pendingFlags;
    // ^^^^^ SINGLETON STUFF ^^^^^

    private final Object connectionLock;

    /** Selects the secondary network information */
    private boolean bluetoothEnabled;

    private final List<String> deviceIdList;

    private final List<String> failedDeviceIds;

    private Context context;
    private GoogleAnalyticsTracker analyticsTracker;

    private String activeInputChannel;

    private SdkConstants.ZoneState[] zoneDevices;

    /** Volume in each zone */
    private int[] zoneVolumes;

    private String[] currentDeviceIds;

    private PlayFiStateChangedEnum[] zoneStates;

    private boolean[] reconnecting;

    private PlayFiActivityConstants.PlayFiErrorEnum[] zoneErrors;

    CommandSSLSenderReceiverThread[] zoneControllers;

    boolean broadcastFlag;

    private ReconnectionThread[] reconnectThreads;
    private ConnectivityCheckerThread[] connectivityCheckerThreads;

    private boolean initialized;
    private boolean active;
    private boolean discovering;
    private boolean connected;
    private boolean attemptingPair;
    private int activeZone;
    private Boolean redistributionInputResult;
    private Boolean redistributionFlagResult;
    private Boolean cachedBoolean;
    private int connectionState;

    private boolean[] zoneAlive;

    private boolean[] sessionActive;
    private boolean[] volumeChanged;

    private boolean ipAddressSet;
    /** Network information object */
    private NetworkInformation networkInformation;
    /** Secondary Network information object */
    private NetworkInformation secondaryNetworkInformation;
    /** Current IP address */
    private InetAddress ipAddress;
    private WifiManager wifiManager;
    /** Receiver for wifi state changes */
    private WifiConnectionMonitor wifiConnectionMonitor;
    /** Whether the wifi connection monitor is registered */
    private boolean wifiMonitorRegistered;
    private ErrorListener messageListener;
    private boolean linkingInProgress;
    private boolean muteActive;
    private PlayFiPlayerPublicSingletonInterface playerInterface;
    private boolean deviceReady;
    private String activeDeviceId;
    private int activeZoneIndex;
    private boolean networkConnected;
    private String inputChannel;
    private int lastZone;

    private long lastActionTime;

    /** Object that stores all device groups */
    private PlayFiDeviceGroupManager deviceGroupManager;

    private boolean announcementsEnabled;

    private boolean pairingInProgress;

    private long lastHeartbeatTime;

    private final SparseArray<HashMap<String, String>> linkStates;

    private final List<PlayFiStateCallbackInterface> stateCallbacks;

    private final List<PlayFiServiceGroupCallbackInterface> serviceGroupCallbacks;
    private final List<PlayFiSessionCallbackInterface> sessionCallbacks;

    private List<Map<String, Boolean>> auxInputStates;

    private Object[] zoneLocks;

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
        setOptionFlag(32, isSet);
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
        boolean haveSecureChannel = isSecureChannel();
        boolean isSuccessful = false;
        // An unknown address means no negotiation is attempted and false is returned.
        if (ipAddress != null)
        {
            final SSLSocketJNI sslSocketJNI = new SSLSocketJNI();
            isSuccessful = sslSocketJNI.requestAlexaServiceLogoutNegotiation(ipAddress, haveSecureChannel, 20);
        }
        return isSuccessful;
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
        boolean haveSecureChannel = isSecureChannel();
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
     * Returns the relevant zone volume
     *
     * @param zone to pull the volume from
     * @return zone volume
     */
    int getZoneVolume(final int zone)
    {
        return zoneVolumes[zone];
    }

    /**
     * Returns the update status of a given device.
     *
     * @param udid identifier of the singular device to grab the status of
     * @return update status of the device, empty if there is no network information
     */
    String getUpdateStatus(final String udid)
    {
        final NetworkInformation networkInfo = getNetworkInfo2();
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
        boolean haveSecureChannel = isSecureChannel();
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
        final NetworkInformation networkInfo = getNetworkInfo2();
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
        boolean haveSecureChannel = isSecureChannel();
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
        boolean haveSecureChannel = isSecureChannel();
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
    synchronized void stopSearchingForDevices2()
    {
        PlayFiLogger.logInfo("temp4", "PlayFiSingleton - stopSearchingForDevices");

        // Linking is marked as stopped before the broadcaster and listener are stopped.
        linkingInProgress = false;

        stopAnnounceBroadcaster();
        stopAnnounceListener();
    }

    /**
     * Retrieves the current volume of a given device.
     *
     * @param udid identifier of the device
     * @return volume of the device, -1 if there is no network information.
     */
    float getDeviceVolumeLevel(final String udid)
    {
        // Reads the primary network information directly, not through getNetworkInfo2, so
        // bluetoothEnabled has no effect here. -1 tells a missing source apart from a real volume
        // of 0.
        final NetworkInformation networkInfo = networkInformation;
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
                new Thread(new DeviceOperationRequest(this, ipAddress, device)).start();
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

    boolean isReconnecting(final int zone)
    {
        return reconnecting[zone];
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
            firstSwitched = switchDevicePreset(firstDeviceId);
            if (!firstSwitched)
            {
                PlayFiLogger.logError("sdk", "PlayFiSingleton - switchStereoPairPreset - firstDeviceId: " + firstDeviceId + " failed to switch! Retrying");
                firstSwitched = switchDevicePreset(firstDeviceId);
                PlayFiLogger.logError("sdk", "PlayFiSingleton - switchStereoPairPreset - firstDeviceId: " + firstDeviceId + ", Retry Success? " + firstSwitched);
            }
        }

        boolean secondSwitched = false;
        if (secondDeviceId != null)
        {
            secondSwitched = switchDevicePreset(secondDeviceId);
            if (!secondSwitched)
            {
                PlayFiLogger.logError("sdk", "PlayFiSingleton - switchStereoPairPreset - secondDeviceId: " + secondDeviceId + " failed to switch! Retrying");
                secondSwitched = switchDevicePreset(secondDeviceId);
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
                final List<PlayFiDevice> devices = getDeviceList(0, DeviceListSortingOptionsEnum.ALPHABETICAL, true);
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
        boolean haveSecureChannel = isSecureChannel();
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
            setZoneStatus(zone == 0 ? SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE : SdkConstants.ZoneState.ZONE_NOT_PAIRED, zone);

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
                    setPairTime(0L, zone);
                    trackEvent("devices", context.getPackageName(), "unpair-user", pairedSeconds);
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
            refreshIpAddress();

            address = ipAddress;
            if (address == null || address.getHostAddress().equals("0.0.0.0"))
            {
                refreshIpAddressFallback();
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
        if (countPairedDevicesInZone(zone) <= 0 && countPairedZones() <= 0)
        {
            setZoneStatus(SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE, 0);
            for (int i = 1; i < 7; i++)
            {
                setZoneStatus(SdkConstants.ZoneState.ZONE_NOT_PAIRED, i);
            }
        }
        else
        {
            setZoneStatus(SdkConstants.ZoneState.ZONE_NOT_PAIRED, zone);
        }

        synchronized (this)
        {
            if (zoneControllers[zone] != null)
            {
                // Polls isTerminating at most 300 times, with no pause between polls. After that
                // the slot is cleared whether or not the thread has finished terminating.
                while (zoneControllers[zone].isTerminating() && waitCount < 300)
                {
                    waitCount++;
                    PlayFiLogger.logWarning("sdk", "PlayFiSingleton - waiting for CommandSenderReceiverThread to finish terminating...");
                }
                // The slot is cleared before the zone state is reset and disconnection is
                // reported, all under the same monitor as isCommandSenderRunning, so no reader
                // sees a cleared zone that still has a controller.
                zoneControllers[zone] = null;
                clearZoneState(zone, true);
                setZoneDeviceId(null, zone);
                resetZoneSession(zone);
                notifyZoneDisconnected(zone);
            }
        }

        // A failed listener start is only logged. The broadcaster is started regardless.
        if (!startAnnounceListener())
        {
            PlayFiLogger.logError("sdk",
                "PlayFiSingleton - Couldn't starting of the Announcement listener failed because the old one hasn't finished terminating yet!");
        }

        startAnnounceBroadcaster();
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
        return deviceGroupManager.containsGroup(groupId);
    }

    boolean isAmazonDevice()
    {
        // The manufacturer name is compared without regard to case.
        return Build.MANUFACTURER.equalsIgnoreCase("Amazon");
    }

    List<PlayFiDeviceGroup> getDeviceGroups()
    {
        return deviceGroupManager.getDeviceGroups();
    }

    /**
     * Raises the volume of the shown remote notification session, or of the zone if there is none, by 6 up to 100.
     *
     * @param zone the zone to raise the volume of
     */
    synchronized void volumeUp(final int zone)
    {
        if (getNetworkInfo2() != null)
        {
            // A shown remote notification session takes precedence over the zone. Its volume is
            // read and written by session id instead of by zone.
            final PlayFiSession session = playerInterface.getCurrentlyShownRemoteNotificationSession();
            final boolean hasSession = session != null;
            final String sessionId = hasSession ? session.getSessionId() : null;

            int volume = hasSession ? getSessionVolume(sessionId) : getCurrentZoneVolume(zone);

            // A volume of 255 is left unchanged
            if (volume != 255)
            {
                if (volume < 94)
                {
                    volume += 6;
                    if (hasSession)
                    {
                        setSessionVolume(sessionId, volume);
                    }
                    else
                    {
                        setZoneVolume(volume, zone);
                    }
                }
                else if (hasSession)
                {
                    setSessionVolume(sessionId, 100);
                }
                else
                {
                    setZoneVolume(100, zone);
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
        messageListener = null;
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

    List<DeviceGroupRecord> getDeviceGroupRecords()
    {
        synchronized (deviceGroupsById)
        {
            // Returns a copy made under the map's lock, so callers can iterate it without holding
            // the lock.
            return new ArrayList<DeviceGroupRecord>(deviceGroupsById.values());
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
        final ErrorListener listener = messageListener;
        if (listener != null)
        {
            listener.onMessage("[sdk] Input Channel Set [" + channel + "]");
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
        final NetworkInformation networkInfo = getNetworkInfo2();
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
        final NetworkInformation networkInfo = getNetworkInfo2();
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
    NetworkInformation getNetworkInfo2()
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
        return getNumberPaired() == 2;
    }
}
