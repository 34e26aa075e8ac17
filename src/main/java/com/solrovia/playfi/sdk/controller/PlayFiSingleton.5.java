package com.solrovia.playfi.sdk.controller;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK controller logic for devices, stereo pairs and service groups.
 */
class PlayFiSingleton {
    private static boolean enabled = true;

    private PlayFiPlayerPublicSingletonInterface playerInterface;

    // SDK state
    private int connectionState;

    // SDK context
    private GoogleAnalyticsTracker analyticsTracker;

    // Operations
    private final HashMap<String, SparseIntArray> sessionVolumes;
    private final HashMap<String, SparseIntArray> deviceIdToSessionMap;

    // Service groups.
    private final List<PlayFiServiceGroup> serviceGroups;

    // Callbacks
    private final List<PlayFiStateCallbackInterface> stateCallbacks;

    // Bluetooth Fields.
    private BluetoothAdapter bluetoothAdapter;

    private boolean bluetoothEnabled;
    private boolean discovering;

    // Wifi connection monitor code
    private WifiConnectionMonitor wifiConnectionMonitor;

    /**
     * Internal class holding a device and the settings to send to it.
     */
    private class SettingsEntry {

        private final SettingsDevice device;

        private final Map<String,String> params;

        SettingsEntry(SettingsDevice device, Map<String,String> params) {
            this.device = device;
            this.params = params;
        }
    }

    /**
     * Internal class holding a session volume callback together with its volume values.
     */
    private class VolumeCallbackEntry {

        private final PlayFiSessionVolumeChangeCallbackInterface callback;

        private final int volume;

        private final Map<String,Integer> volumeMap;

        VolumeCallbackEntry(PlayFiSessionVolumeChangeCallbackInterface callback, int volume, Map<String,Integer> volumeMap) {
            this.callback = callback;
            this.volume = volume;
            this.volumeMap = volumeMap;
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

        boolean secure = isSecureConnection();

        Logger2.logDebug("sdk", tag + " - deviceId: " + deviceId + ", ipAddress: " + playFiAddress + ", volume: " + speakerVolume);

        if(playFiAddress != null) {
            for (String temp: rightChannel.getIndividualDeviceIds()) {
                Logger2.logDebug("sdk", tag + " - linkDeviceId: " + temp);
                // Make the call.
                succeeded = new SSLSocketJNI().remoteLinkingNegotiation(solicited, playFiAddress, temp, speakerVolume, secure, maxRetries);
                Logger2.logDebug("sdk", tag + " - linkDeviceId: " + temp + ", success: " + succeeded);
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
                Logger2.logError("sdk", "PlayFiSingleton - " + tag + " - one of the devices was already part of stereo! leftChannel.getDeviceCategory(): " + leftChannel.getDeviceCategory() + ", rightChannel.getDeviceCategory(): " + rightChannel.getDeviceCategory());
            }
            else {
                // The pair id puts a "$" before each individual id: left "A1" and right "B2" give
                // "$A1$B2", and the preset name sent to both channels is the pair name plus this
                // suffix, e.g. "Kitchen$A1$B2". The polling below looks for this exact id, and
                // renameStereoPairPreset rebuilds it the same way.
                final String channelPairId = "$" + leftChannel.getIndividualId() + "$" + rightChannel.getIndividualId();

                Logger2.logInfo("sdk", "PlayFiSingleton - " + tag + " - creating Stereo Pair \"" + pairName + channelPairId + "\"");

                // Left channel.
                boolean leftSuccess = addStereoChannel(leftChannel.getIndividualId(), pairName + channelPairId, PlayFiActivityConstants.MultiChannelEnum.STEREO_LEFT);

                // Each channel gets exactly one retry. The preset counts as created only if both
                // channels end up added; a left channel added while the right one fails is left in
                // place.
                if(!leftSuccess) {
                    Logger2.logError("sdk", "PlayFiSingleton - " + tag + " - leftChannel: " + leftChannel.getName() + " failed to add! Retrying");
                    leftSuccess = addStereoChannel(leftChannel.getIndividualId(), pairName + channelPairId, PlayFiActivityConstants.MultiChannelEnum.STEREO_LEFT);
                    Logger2.logError("sdk", "PlayFiSingleton - " + tag + " - leftChannel: " + leftChannel.getName() + ", Retry Success? " + leftSuccess);
                }

                // Right channel.
                boolean rightSuccess = addStereoChannel(rightChannel.getIndividualId(), pairName + channelPairId, PlayFiActivityConstants.MultiChannelEnum.STEREO_RIGHT);

                if(!rightSuccess) {
                    Logger2.logError("sdk", "PlayFiSingleton - " + tag + " - rightChannel: " + rightChannel.getName() + " failed to add! Retrying");
                    rightSuccess = addStereoChannel(rightChannel.getIndividualId(), pairName + channelPairId, PlayFiActivityConstants.MultiChannelEnum.STEREO_RIGHT);
                    Logger2.logError("sdk", "PlayFiSingleton - " + tag + " - rightChannel: " + rightChannel.getName() + ", Retry Success? " + rightSuccess);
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
                            Logger2.logDebug("sdk", tag + " - Found " + pairName + ", ID: " + channelPairId);

                            // Sleep for stability.
                            try {
                                Logger2.logDebug("sdk", tag + " - sleep for stability");
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                Logger2.logError("sdk", "InterruptedException when waiting for stereo pair");
                            }

                            // Break out of loop.
                            break;
                        }
                        else {
                            try {
                                Logger2.logDebug("sdk", tag + " - Checking for " + pairName + ", ID: " + channelPairId + ", i: " + i);
                                Thread.sleep(waitFor);
                            } catch (InterruptedException e) {
                                Logger2.logError("sdk", "InterruptedException when waiting for stereo pair");
                            }
                        }
                    }

                    // Try to orient accordingly.
                    DeviceNetwork network = getNetworkInfo2();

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
                        Logger2.logDebug("sdk", tag + " - leftPrimary: " + leftPrimary + ", leftLinked: " + leftLinked + ", leftLinkedTo: " + leftLinkedDevice + ", rightPrimary: " + rightPrimary + ", rightLinked: " + rightLinked + ", rightLinkedTo: " + rightLinkedDevice);

                        // Make the necessary links.
                        if (leftPrimary) {
                            // The right channel should be linked to this channel.
                            Logger2.logDebug("sdk", tag + " - linking right channel to left channel");
                            remoteLinkDevice(leftChannel, rightChannel);
                        }
                        else if (rightPrimary) {
                            // The left channel should be linked to this channel.
                            Logger2.logDebug("sdk", tag + " - linking left channel to right channel");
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
                                                Logger2.logDebug("sdk", tag + " - linking right channel to " + leftLinkedDevice);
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
                                                Logger2.logDebug("sdk", tag + " - linking left channel to " + rightLinkedDevice);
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
            Logger2.logError("sdk", "PlayFiSingleton - " + tag + " - something was null!!! leftChannel: " + leftChannel + ", rightChannel: " + rightChannel + ", pairName: " + pairName);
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

        boolean secure = isSecureConnection();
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
            int cue_volume = getCueVolume(productId, volume);

            String playFiAddress = getIpAddressOfDevice(deviceId);

            // A device without an address counts as a failure.
            boolean success = !TextUtils.isEmpty(playFiAddress) && new SSLSocketJNI().audioCueNegotiation(playFiAddress, cue_volume, isSecureConnection(), filePath);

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

        boolean secure = isSecureConnection();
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
            Logger2.logError("sdk", "PlayFiSingleton - " + tag + " - stereoPair was not a stereo pair! stereoPair.getDeviceCategory(): " + stereoPair.getDeviceCategory());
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

                Logger2.logDebug("sdk", "PlayFiSingleton - " + tag + " - New Name: \"" + newStereoPairName + channelPairId + "\" - Old Name: \"" + channelName + currentStereoPairName + "\"");

                // Rename through the left channel device.
                succeeded = renameStereoChannel(leftChannelDeviceId, newStereoPairName + channelPairId, channelName + currentStereoPairName);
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
                        Logger2.logDebug("sdk", tag + " - Found " + newStereoPairName + ", ID: " + channelPairId);

                        // Break out of loop.
                        break;
                    } else {
                        try {
                            Logger2.logDebug("sdk", tag + " - Checking for " + newStereoPairName + ", ID: " + channelPairId + ", i: " + i);
                            Thread.sleep(waitFor);
                        } catch (InterruptedException e) {
                            Logger2.logError("sdk", "InterruptedException when waiting for stereo pair");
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
        final DeviceNetwork networkInfo = getNetworkInfo2();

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
            Logger2.logError("sdk", "PlayFiSingleton - deviceAllowedToBeRear() failed since there is no network information!");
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
        updateAnnounceTime();

        // Log.
        Logger2.logVerbose("Service-Spotify", "serviceType: " + type + ", groupName: " + groupName + ", deviceList.size(): " + deviceList.size());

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
                    Logger2.logVerbose("Service-Spotify", tag + " - " + device.getName() + " is contained in " + group.getGroupName());
                    break;
                }
            }

            // Skip devices where any individual device has module version 1 (not supported).
            boolean unsupportedNonMainDevice = false;
            for (String id : device.getIndividualDeviceIds()) {
                // A device is dropped as a whole if any of its individual ids reports module
                // version "1", so one such speaker excludes the whole stereo pair.
                if (device.getModuleVersion(id).equals("1")) {
                    Logger2.logVerbose("Service-Spotify", "editServiceGroup - skipping " + device.getName() + " since it is not supported");
                    unsupportedNonMainDevice = true;
                    break;
                }
            }

            if (!containedInServiceGroups && !unsupportedNonMainDevice) {
                Logger2.logVerbose("Service-Spotify", tag + " - " + device.getName() + " added to checkedDeviceList");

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

        Logger2.logVerbose("Service-Spotify", tag + " - groupLeaderId: " + groupLeader + ", checkedDeviceList.size(): " + listOfDevicesThatCanBeAdded.size() + ", deviceIdStringArrayList.size(): " + deviceIds.size()) ;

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
                boolean success = new SSLSocketJNI().serviceGroupNegotiationAdd(getIpAddressOfDevice(deviceId), isSecureConnection(), deviceId, groupName, "", groupLeader, type.ordinal(), deviceIds.toArray(), zone);

                if (!success) {
                    Logger2.logVerbose("Service-Spotify", tag + " - failed once, retry");
                    success = new SSLSocketJNI().serviceGroupNegotiationAdd(getIpAddressOfDevice(deviceId), isSecureConnection(), deviceId, groupName, "", groupLeader, type.ordinal(), deviceIds.toArray(), zone);
                }

                Logger2.logVerbose("Service-Spotify", tag + " - deviceId: " + deviceId + ", success: " + success);
                // isSuccessful is overwritten on each pass, so only the last device id decides the
                // result and an earlier failure is not reported.
                isSuccessful = success;
            }
        }
        else {
            Logger2.logError("sdk", "PlayFiSingleton - " + tag + " - groupLeader was null!");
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
        updateAnnounceTime();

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
                Logger2.logVerbose("Service-Spotify", tag + " - serviceType: " + serviceType + ", oldName: " + oldGroupName + ", newName: " + newGroupName + ", groupLeaderId: " + groupLeaderId + ", deviceIdStringArrayList.size(): " + deviceIds.size());

                // Update name in service group.
                group.setGroupName(newGroupName);

                // Send the new name to each device id.
                for (String deviceId: deviceIds) {
                    // Rename on the device.
                    boolean success = new SSLSocketJNI().serviceGroupNegotiationRename(getIpAddressOfDevice(deviceId), isSecureConnection(), deviceId, newGroupName, oldGroupName, groupLeaderId, serviceType.ordinal(), deviceIds.toArray(), zone);

                    if (!success) {
                        Logger2.logVerbose("Service-Spotify", tag + " - failed once, retry");
                        success = new SSLSocketJNI().serviceGroupNegotiationRename(getIpAddressOfDevice(deviceId), isSecureConnection(), deviceId, newGroupName, oldGroupName, groupLeaderId, serviceType.ordinal(), deviceIds.toArray(), zone);
                    }

                    Logger2.logVerbose("Service-Spotify", tag + " - deviceId: " + deviceId + ", success: " + success);
                    // As in addServiceGroup, each device gets one retry and only the last device
                    // id decides the result.
                    isSuccessful = success;
                }

                break;
            }
        }

        return isSuccessful;
    }
}
