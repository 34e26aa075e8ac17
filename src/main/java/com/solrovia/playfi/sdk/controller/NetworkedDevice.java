package com.solrovia.playfi.sdk.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class represents a device on the network together with the status it reports.
 */
class NetworkedDevice implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the class changes.
     */
    private static final long serialVersionUID = -8255578904234167957L;

    private String mName;
    private String mNameInternal;
    private final String mId;
    private final String mIpAddressString;
    /**
     * represents the ids of the devices that this device is linked to.
     */
    private final List<String> mListOfDeviceIdsLinkedTo = new ArrayList<>();
    /**
     * the address of the device that this device is paired to, or "null" when it is not paired.
     */
    private String mPairedWith;
    /**
     * can be either be null or represent the name of the devices that this device is paired with.
     */
    private final String mPairedWithName;
    /**
     * the State information for this device.
     */
    private final String mPlayingState;
    /**
     * the PlayingMode information for this device.
     */
    private final String mPlayingMode;

    /**
     * the volume level of the device. It is 255 while the device is muted.
     */
    private float mVolumeLevel;
    /**
     * this represents if the volume is being muted on the device
     */
    private boolean mIsMuted;
    /**
     * this represents if the volume has been programmatically zeroed.
     */
    private boolean mbVolumeHasBeenZeroed;
    /**
     * stores the volume of the device before it was muted.
     */
    private float mPreviousVolumeLevelBeforeMuted;
    /**
     * is the RSSI level of the device.
     */
    private int mRssi;
    /**
     * is the capricaversion of the device.
     */
    private String mCapricaversion;
    /**
     * is the bluetooth version of the device.
     */
    private String mBluetoothversion;
    /**
     * is the mcu version of the device.
     */
    private String mMcuversion;
    /**
     * is the mac address of bluetooth.
     */
    private String mBluetoothMacAddress;
    /**
     * represents if the device is currently connected over bluetooth.
     */
    private boolean mbIsBluetoothConnected;
    /**
     * This is the mac address of the device that the speaker is connected to over bluetooth.
     */
    private String mBluetoothMacAddressOfConnectedDevice;
    /**
     * the current state of the auxilary interface.
     */
    private String mAuxilaryInputStatus;
    /**
     * the remote port of the pairing, -1 when it is not set.
     */
    private int mPairedDevicesRemotePort;
    /**
     * is the version of the Module.
     */
    private String mModuleVersion;
    /**
     * the partner id.
     */
    private String mPartnerId;
    /**
     * the product id.
     */
    private String mProductId;
    /**
     * the network interface: the interface type and the access point name, separated by $.
     */
    private final String mNetworkInterface;
    /**
     * is the network interface type. Either WIRED, WIRELESS_2_4_G, WIRELESS_5_G or OTHER_NETWORK_TYPE
     */
    private PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum mNetworkInterfaceType;
    /**
     * the name of the access point this device is connected to
     */
    private final String mAccessPointName;
    /**
     * the external input source the device is currently set to.
     */
    private String mExternalInput;
    /**
     * the reported external input source the device is currently set to.
     */
    private String mActualExternalInput;
    /**
     * The decimal text form of mStatusLong.
     */
    private final String mRedistStatus;
    /**
     * "1" while the device is updating.
     */
    private final String mInUpdateStatus;
    /**
     * Kept as text and passed through unchanged by the copy constructor.
     */
    private final String mAdditionalDspDelay;
    private final String mRearSurroundInfo;
    private final String mHardwareRevision;
    private final String mWifiRegion;
    private final String mUpdateStatus;
    /**
     * long version of mRedistStatus, used as the feature bitmask
     */
    private final long mStatusLong;
    /**
     * the album of the current track.
     */
    private final String mAlbum;
    /**
     * the artist of the current track.
     */
    private final String mArtist;
    /**
     * the name of the current track.
     */
    private final String mTrackName;
    /**
     * represents the ImageUrl that is returned about the current track.
     */
    private final String mImageUrl;
    /**
     * represents the IconUrl that is returned about the current track.
     */
    private final String mIconUrl;
    /**
     * represents the current media source that is playing through the device.
     */
    private final String mMediaSource;
    /**
     * represents all the controls that are currently configured to the device.
     */
    private List<TransportControl> mControlList;
    /**
     * the name of the multi channel preset that is configured on the device.
     */
    private String mMultichannelPresetName;
    /**
     * the id of the multi channel preset that is configured on the device.
     */
    private String mMultichannelPresetId;
    /**
     * the string representation of the the multi channel preset that is configured on the device.
     */
    private String mMultichannelPresetString;
    /**
     * the MultiChannelEnum representing the multi channel preset that is configured on the device.
     */
    private PlayFiActivityConstants.MultiChannelEnum mMultichannelPreset;
    /**
     * the device type representing what type of device this is, either a speaker or receiver.
     */
    private PlayFiActivityConstants.DeviceType mDeviceType;
    /**
     * Captured from PlayFiSingleton at construction; it gates the rear channel states in
     * getState().
     */
    private final boolean mbRearChannelEnabled;
    /**
     * Captured from PlayFiSingleton at construction; it gates the TV multiroom state in
     * getState().
     */
    private final boolean mbLineInEnabled;
    /**
     * The index of the sleepMode bit in the device's flags.
     */
    private static final int SLEEP_MODE_ENABLED = 38;
    /**
     * The index of the sleepModeSupported bit in the device's flags.
     */
    private static final int SLEEP_MODE_SUPPORTED = 37;
    /**
     * The index of the avsRequestSoundEndEnabled bit in the device's flags.
     */
    private static final int AVS_REQUEST_SOUND_END_ENABLED = 36;
    /**
     * The index of the avsRequestSoundStartEnabled bit in the device's flags.
     */
    private static final int AVS_REQUEST_SOUND_START_ENABLED = 35;
    /**
     * The index of the avsNotificationSoundsEnabled bit in the device's flags.
     */
    private static final int AVS_NOTIFICATION_SOUNDS_ENABLED = 34;
    /**
     * The index of the amazon3PDAMasterDevice bit in the device's flags.
     */
    private static final int AMAZON_3PDA_MASTER_DEVICE = 33;
    /**
     * The index of the amazon3PDAActivated bit in the device's flags.
     */
    private static final int AMAZON_3PDA_ACTIVATED = 32;
    /**
     * The index of the amazonAvsRegistered bit in the device's flags.
     */
    private static final int AMAZON_AVS_REGISTERED = 31;
    /**
     * The index of the amazonAvsSupported bit in the device's flags.
     */
    private static final int AMAZON_AVS_SUPPORTED = 29;
    /**
     * The index of the amazon3PDARegister bit in the device's flags.
     */
    private static final int AMAZON_3PDA_REGISTERED = 15;
    /**
     * The index of the amazon3PDASupported bit in the device's flags.
     */
    private static final int AMAZON_3PDA_SUPPORTED = 30;
    /**
     * The index of the criticalListeningSupported bit in the device's flags.
     */
    private static final int CRITICAL_LISTENING_SUPPORTED = 21;
    /**
     * The index of the remoteTransportControlAllowed bit in the device's flags.
     */
    private static final int REMOTE_TRANSPORT_CONTROL_ALLOWED = 24;
    /**
     * The index of the remoteLinkingAllowed bit in the device's flags.
     */
    private static final int REMOTE_LINKING_ALLOWED = 23;
    /**
     * The index of the playbackChangeInProgress bit in the device's flags.
     */
    private static final int PLAYBACK_CHANGE_IN_PROGRESS = 22;
    /**
     * The index of the volumeStepSupported bit in the device's flags.
     */
    private static final int SUPPORT_VOLUME_STEP_ONLY = 19;
    /**
     * The index of the absoluteVolumeSupported bit in the device's flags.
     */
    private static final int NOT_SUPPORT_ABSOLUTE_VOLUME_CHANGE = 18;
    /**
     * The index of the pandoraForSpeakerSupported bit in the device's flags.
     */
    private static final int PANDORA_FOR_SPEAKER_SUPPORTED = 17;
    /**
     * The index of the spotifySupported bit in the device's flags.
     */
    private static final int SPOTIFY_SUPPORTED = 16;
    /**
     * The index of the deviceUpdateNotSupported bit in the device's flags.
     */
    static final int NOT_SUPPORT_UPDATE_CAPRICA = 20;
    /**
     * The index of the solrovia_headFiApp bit in the device's flags.
     */
    private static final int SOLROVIA_HEAD_FI_APP = 28;
    /**
     * represents if the auxiliary input device is detected. This is set in setLinkability().
     */
    private boolean mbIsAuxiliaryConnected;
    /**
     * The index of the redistributionSupported bit in the device's flags.
     */
    private static final int REDISTRIBUTION_SUPPORTED = 0;
    /**
     * The index of the redistributionPaired bit in the device's flags.
     */
    private static final int REDISTRIBUTION_PAIRED = 1;
    /**
     * The index of the redistributionActive bit in the device's flags.
     */
    private static final int REDISTRIBUTION_ACTIVE = 2;
    /**
     * The index of the redistributionLocalStream bit in the device's flags.
     */
    private static final int REDISTRIBUTION_LOCAL_STREAM = 3;
    /**
     * The index of a reserved bit in the device's flags.
     */
    private static final int REDISTRIBUTION_RESERVED_1 = 4;
    /**
     * The index of a reserved bit in the device's flags.
     */
    private static final int REDISTRIBUTION_RESERVED_2 = 5;
    /**
     * The index of a reserved bit in the device's flags.
     */
    private static final int REDISTRIBUTION_RESERVED_3 = 6;
    /**
     * The index of a reserved bit in the device's flags.
     */
    private static final int REDISTRIBUTION_RESERVED_4 = 7;
    /**
     * The index of the rearChannelSupported bit in the device's flags.
     */
    private static final int REAR_CHANNEL_SUPPORTED = 8;
    /**
     * The index of the rearChannelPaired bit in the device's flags.
     */
    private static final int REAR_CHANNEL_EDIT = 9;
    /**
     * The index of the rearChannelActive bit in the device's flags.
     */
    private static final int REAR_CHANNEL_ACTIVE = 10;
    /**
     * The index of the rearDeviceUnsupported bit in the device's flags.
     */
    private static final int REAR_CHANNEL_REAR_DEVICE_UNSUPPORTED = 11;
    /**
     * The index of a reserved bit in the device's flags.
     */
    private static final int REAR_CHANNEL_RESERVED_2 = 12;
    /**
     * The index of a reserved bit in the device's flags.
     */
    private static final int REAR_CHANNEL_RESERVED_3 = 13;
    /**
     * The index of a reserved bit in the device's flags.
     */
    private static final int REAR_CHANNEL_RESERVED_4 = 14;
    /**
     * The index of the tvMultiroomSupported bit in the device's flags.
     */
    private static final int TV_MULTIROOM_SUPPORTED = 25;
    /**
     * The index of the tvMultiroomActive bit in the device's flags.
     */
    private static final int TV_MULTIROOM_ACTIVE = 26;
    /**
     * The index of the tvMultiroomLocalStream bit in the device's flags.
     */
    private static final int TV_MULTIROOM_PRIMARY_LOCAL_STREAM = 27;
    private static final int ANDROID_TV = 42;

    /**
     * This represents a copy of another device
     *
     * @param device the device we're copying
     */
    NetworkedDevice(NetworkedDevice device) {
        // Copying starts the linked list with a single "null" entry, which isLinkedToAnyDevice()
        // ignores, so linked ids are not carried over. The volume goes through a string and back,
        // so a muted 255 is re-parsed as muted. The transport control list is passed by reference,
        // so both devices share the same list.
        this(device.getName(),
                device.getId(),
                device.getIp(),
                device.getPairedWith(),
                device.getPairedWithName(),
                device.getPlayingState(),
                device.getPlayingMode(),
                "null",
                Float.toString(device.getVolumeLevel()),
                device.getPreviousVolumeLevelBeforeMuted(),
                device.getVolumeHasBeenZeroed(),
                device.getRSSILevel(),
                "",
                device.getCapricaVersion(),
                device.getBluetoothVersion(),
                device.getMCUVersion(),
                device.getBluetoothMACAddress(),
                device.isConnectedOverBluetooth() ? "connected" : null, // Carry over the bluetooth connection status.
                device.getBluetoothMacAddressOfConnectedDevice(),
                device.getAuxString(),
                device.getRemotePort(),
                device.getModuleVersion(),
                device.getPartnerId(),
                device.getProductId(),
                device.getNetworkInterface(),
                device.getExternalInput(),
                device.getActualExternalInput(),
                device.getMultichannelPresetName() + device.getMultichannelPresetId(),
                device.getMultichannelPresetString(),
                device.getRedistStatus(),
                device.getInUpdateStatus(),
                device.getAdditionalDspDelay(),
                device.getArtist(),
                device.getAlbum(),
                device.getTrackName(),
                device.getImageUrl(),
                device.getIconUrl(),
                device.getMediaSource(),
                device.getRearSurroundInfo(),
                device.getHardwareRevision(),
                device.getWifiRegion(),
                device.getUpdateStatus(),
                device.getTransportControls());
    }

    /**
     * This is the constructor for NetworkedDevice. It converts the reported string values into the device's state.
     */
    @SuppressWarnings("ConstantConditions")
    NetworkedDevice(String name,
                    String id,
                    String ipAddressString,
                    String pairedWith,
                    String pairedWithName,
                    String playingState,
                    String playingMode,
                    String deviceIdThatThisDeviceIsLinkedTo,
                    String volume,
                    float previousVolumeLevelBeforeMuted,
                    boolean volumeHasBeenZeroed,
                    int rssi,
                    String listOfDeviceIdsPairedToThisDevice,
                    String capricaversion,
                    String bluetoothversion,
                    String mcuversion,
                    String bluetoothmacaddress,
                    String connectedOverBluetooth,
                    String bluetoothMACofConnectedDevice,
                    String auxilaryInputStatus,
                    int pairedDevicesRemotePort,
                    String moduleVersion,
                    String partnerId,
                    String productId,
                    String networkInterface,
                    String externalInput,
                    String actualExternalInput,
                    String multichannelPresetName,
                    String multichannelPreset,
                    String redistStatus,
                    String inUpdateStatus,
                    String additionalDspDelay,
                    String artist,
                    String album,
                    String trackName,
                    String imageUrl,
                    String iconUrl,
                    String mediaSource,
                    String rearSurroundInfo,
                    String hardwareRevision,
                    String wifiRegion,
                    String updateStatus,
                    List<TransportControl> controlList) {
        this.mName = name;
        this.mId = id;
        // The internal name joins name and id with ";". Example: "Kitchen" and "abc" give
        // "Kitchen;abc". setName() keeps this in step.
        this.mNameInternal = name + ";" + id;
        this.mIpAddressString = ipAddressString;
        this.mPairedWith = pairedWith;
        this.mPairedWithName = pairedWithName;
        this.mPlayingState = playingState;
        this.mPlayingMode = playingMode;

        // The given id is added even when it is "null"; isLinkedToAnyDevice() skips such entries.
        this.mListOfDeviceIdsLinkedTo.add(deviceIdThatThisDeviceIsLinkedTo);

        // The volume must be numeric text, or Float.parseFloat throws. Values in [0, 101) are a
        // level; anything else, such as "101" or "-1", is stored as 255 and marks the device
        // muted.
        mVolumeLevel = Float.parseFloat(volume);
        if (mVolumeLevel < 101 && mVolumeLevel >= 0) {
            mIsMuted = false;
        } else {
            mVolumeLevel = 255;
            mIsMuted = true;
        }
        this.mbVolumeHasBeenZeroed = volumeHasBeenZeroed;
        // -1 means no saved level was given. A muted device then takes its saved level from
        // PlayFiSingleton instead of keeping the 255 marker. Otherwise the current level is saved.
        if (previousVolumeLevelBeforeMuted == -1) {
            if (this.mVolumeLevel == 255) {
                this.mPreviousVolumeLevelBeforeMuted = PlayFiSingleton.getInstance().getSignalStrength(0);
            } else {
                this.mPreviousVolumeLevelBeforeMuted = mVolumeLevel;
            }
        } else {
            this.mPreviousVolumeLevelBeforeMuted = previousVolumeLevelBeforeMuted;
        }
        this.mRssi = rssi;
        this.mCapricaversion = capricaversion;
        this.mBluetoothversion = bluetoothversion;
        this.mMcuversion = mcuversion;
        this.mBluetoothMacAddress = bluetoothmacaddress;
        // Case-insensitive. Null leaves the flag false.
        if(connectedOverBluetooth != null) {
            this.mbIsBluetoothConnected = connectedOverBluetooth.equalsIgnoreCase("connected");
        }

        this.mBluetoothMacAddressOfConnectedDevice = bluetoothMACofConnectedDevice;
        this.mAuxilaryInputStatus = auxilaryInputStatus;
        this.mPairedDevicesRemotePort = pairedDevicesRemotePort;

        this.mModuleVersion = moduleVersion;
        this.mPartnerId = partnerId;
        this.mProductId = productId;

        mNetworkInterface = networkInterface;
        int i = 0;
        String primaryNetworkInterfaceType = null;
        String networkAccessPointName = null;
        // Splits "type$accessPoint$..." on "$". StringTokenizer skips empty tokens, so "$HomeAP"
        // makes "HomeAP" the type (OTHER_NETWORK_TYPE) and leaves the access point empty.
        // networkInterface must not be null.
        StringTokenizer st = new StringTokenizer(networkInterface, "$");
        while (st.hasMoreTokens()) {
            switch (i) {
                case 0:
                    primaryNetworkInterfaceType = st.nextToken();
                    break;
                case 1:
                    networkAccessPointName = st.nextToken();
                    break;
                default:
                    st.nextToken();
                    // any further networkInterface parts are ignored.
                    break;
            }
            ++i;
        }
        if(primaryNetworkInterfaceType != null) {

            // Matching is case-insensitive. Example: "Wireless-5G$HomeAP" gives WIRELESS_5_G with
            // access point "HomeAP". Any unknown type gives OTHER_NETWORK_TYPE, with the raw text
            // kept as the description.
            mNetworkInterfaceType = primaryNetworkInterfaceType.equalsIgnoreCase("wired") ? PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum.WIRED : primaryNetworkInterfaceType.equalsIgnoreCase("wireless-2.4g") ? PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum.WIRELESS_2_4_G : primaryNetworkInterfaceType.equalsIgnoreCase("wireless-5g") ? PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum.WIRELESS_5_G : PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum.OTHER_NETWORK_TYPE;
            mNetworkInterfaceType.setDescription(primaryNetworkInterfaceType);
        }else{
            mNetworkInterfaceType = PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum.OTHER_NETWORK_TYPE;
            mNetworkInterfaceType.setDescription("");
        }

        // An empty string, not null, when no access point was given.
        this.mAccessPointName = networkAccessPointName != null ? networkAccessPointName : "";


        this.mExternalInput = externalInput;
        this.mActualExternalInput = actualExternalInput;
        this.mRedistStatus = redistStatus;
        this.mInUpdateStatus = inUpdateStatus;
        this.mAdditionalDspDelay = additionalDspDelay;
        this.mRearSurroundInfo = rearSurroundInfo;
        this.mHardwareRevision = hardwareRevision;
        this.mWifiRegion = wifiRegion;
        this.mUpdateStatus = updateStatus;
        // mRedistStatus must be a decimal integer string; null or non-numeric text makes
        // Long.parseLong throw and the device is never built. Every feature flag below is read
        // from this value.
        this.mStatusLong = Long.parseLong(mRedistStatus);
        this.mAlbum = album;
        this.mArtist = artist;
        this.mTrackName = trackName;
        this.mImageUrl = imageUrl;
        this.mIconUrl = iconUrl;
        this.mMediaSource = mediaSource;
        this.mControlList = controlList;

        // Splits "name$id" at the first "$". multichannelPresetName must not be null.
        int index = multichannelPresetName.indexOf("$");
        if(index != -1) {
            mMultichannelPresetName = multichannelPresetName.substring(0, index);
            mMultichannelPresetId = multichannelPresetName.substring(index, multichannelPresetName.length());
        }else{
            mMultichannelPresetName = multichannelPresetName;
            mMultichannelPresetId = "";
        }

        mMultichannelPresetString = multichannelPreset;
        // The match is case-sensitive: only "l" and "r" select a side, and any other value,
        // including "L", gives STEREO. multichannelPreset must not be null.
        mMultichannelPreset = multichannelPreset.contentEquals("l") ? PlayFiActivityConstants.MultiChannelEnum.STEREO_LEFT : multichannelPreset.contentEquals("r") ? PlayFiActivityConstants.MultiChannelEnum.STEREO_RIGHT : PlayFiActivityConstants.MultiChannelEnum.STEREO;

        // mDeviceType has to be set before setLinkability(), because the aux pattern that
        // setLinkability() checks depends on it. auxilaryInputStatus must not be null.
        mDeviceType = auxilaryInputStatus.startsWith("receiver") ? PlayFiActivityConstants.DeviceType.RECEIVER : PlayFiActivityConstants.DeviceType.SPEAKER;
        setLinkability();

        // Both flags are read once, at construction. Later changes in PlayFiSingleton do not reach
        // this device, so the rear channel and TV multiroom states in getState() follow the values
        // captured here.
        mbRearChannelEnabled = PlayFiSingleton.getInstance().isZoneTwoFlag();
        mbLineInEnabled = PlayFiSingleton.getInstance().isLineInEnabled();

    }


    /**
     * This represents if the feature in question's bit position is set in the device's status bitmask.
     */
    private boolean featureSupportedByBitmask(int pos) {
        // Bit test on the long status word; 1L keeps the shift 64-bit, so positions above 31 (such
        // as ANDROID_TV at 42) can be read. Example: status "1028" is 1024 + 4, so bits 10 and 2
        // are set, and only isRearChannelActive() and isRedistributionInProgress() return true.
        return (mStatusLong & (1L << pos)) == 1L << pos;
    }


    private String getInUpdateStatus() {
        return mInUpdateStatus;
    }

    /**
     * Identifies if the device is linked to any other player.
     */
    private boolean isLinkedToAnyDevice() {
        boolean returnValue = false;
        // Entries equal to "null" in any case are skipped, so a list holding only "null" counts as
        // not linked. An empty list also returns false. A null entry would throw.
        for (String id : mListOfDeviceIdsLinkedTo) {
            if (!id.equalsIgnoreCase("null")) {
                returnValue = true;
                break;
            }
        }
        return returnValue;
    }

    /**
     * Return if the device is able to paired or linked.
     *
     * @param currentlyConnectedDeviceMacAddress:         the bluetooth mac address to compare with the mac address of
     *                                                    the device connected to this device over bluetooth
     * @param currentlyConnectedDeviceDeviceIp:           not used
     * @param numberOfDevicesCurrentlyPairedToThisDevice: used to look up the remote port expected for the pairing
     */
    PlayFiActivityConstants.DeviceAvailabilityEnum availability(String currentlyConnectedDeviceMacAddress,
                                                                String currentlyConnectedDeviceDeviceIp,
                                                                int numberOfDevicesCurrentlyPairedToThisDevice) {

        boolean isLinkedToDevice = isLinkedToAnyDevice();
        boolean connectedOverBluetooth = isConnectedOverBluetooth();

        boolean isCurrentlyConnectedDevice = false;
        boolean isNotCurrentlyConnectedDevice = true;

        // Without a mac address to compare with, a bluetooth connection counts as a connection to another device.
        if (currentlyConnectedDeviceMacAddress != null || !connectedOverBluetooth) {
            if (connectedOverBluetooth) {
                String deviceBluetoothMacOfConnectedDevice = getBluetoothMacAddressOfConnectedDevice();
                // When a device is connected but reports no peer mac, it is not treated as
                // connected elsewhere. It falls through to the link and pairing checks.
                if (deviceBluetoothMacOfConnectedDevice == null) {
                    isNotCurrentlyConnectedDevice = false;
                } else if (deviceBluetoothMacOfConnectedDevice.equalsIgnoreCase(currentlyConnectedDeviceMacAddress)) {
                    isCurrentlyConnectedDevice = true;
                    isNotCurrentlyConnectedDevice = false;
                }
            } else {
                isNotCurrentlyConnectedDevice = false;
            }
        }

        // Recomputed so that the aux check below uses the current type and aux status.
        setLinkability();

        // Aux input on anything other than a receiver takes precedence over every bluetooth, link
        // and pairing result.
        if (mbIsAuxiliaryConnected && PlayFiActivityConstants.DeviceType.RECEIVER != mDeviceType) {
            return PlayFiActivityConstants.DeviceAvailabilityEnum.AUXILIARY_INPUT_IS_CONNECTED_TO_SPEAKER;
        } else if (isNotCurrentlyConnectedDevice) {
            return PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_OTHER_DEVICE;
        } else if (isCurrentlyConnectedDevice) {
            return PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_PAIRED_DEVICE;
        } else {
            if (isLinkedToDevice) {
                return PlayFiActivityConstants.DeviceAvailabilityEnum.LINKED_TO_OTHER_DEVICE;
            } else if (this.isRedistributionInProgress()) {
                return PlayFiActivityConstants.DeviceAvailabilityEnum.PAIRED_TO_OTHER_DEVICE;
            } else {

                // The text "null" means not paired, the same as a null reference.
                if (mPairedWith != null && !mPairedWith.equalsIgnoreCase("null")) {
                    // A device paired to this host's address can still belong to another pairing;
                    // the remote port check below decides that.
                    if (!mPairedWith.equalsIgnoreCase(PlayFiSingleton.getInstance().getLocalInetAddress().getHostAddress())) { // if the local address does not match the pairedWith address then the pairedWith is set to another device.
                        return PlayFiActivityConstants.DeviceAvailabilityEnum.PAIRED_TO_OTHER_DEVICE;
                    } else if (mPairedDevicesRemotePort != -1 && mPairedDevicesRemotePort != PlayFiSingleton.getInstance().getZoneVolume(numberOfDevicesCurrentlyPairedToThisDevice)) {
                        return PlayFiActivityConstants.DeviceAvailabilityEnum.PAIRED_TO_OTHER_DEVICE;
                    } else {
                        return PlayFiActivityConstants.DeviceAvailabilityEnum.AVAILABLE_TO_PAIR_OR_LINK;
                    }
                } else {
                    return PlayFiActivityConstants.DeviceAvailabilityEnum.AVAILABLE_TO_PAIR_OR_LINK;
                }
            }
        }
    }

    /**
     * clear all the elements of mListOfDeviceIdsLinkedTo
     */
    void clearLinkedDevices() {
        mListOfDeviceIdsLinkedTo.clear();
    }

    String getAccessPointName() {
        return mAccessPointName;
    }

    String getActualExternalInput() {
        return mActualExternalInput;
    }

    String getAdditionalDspDelay() {
        return mAdditionalDspDelay;
    }

    String getAlbum() {
        return mAlbum;
    }

    String getArtist() {
        return mArtist;
    }

    String getAuxString() {
        return mAuxilaryInputStatus;
    }

    String getBluetoothMACAddress() {
        return mBluetoothMacAddress;
    }

    String getBluetoothMacAddressOfConnectedDevice() {
        return mBluetoothMacAddressOfConnectedDevice;
    }

    String getBluetoothVersion() {
        return mBluetoothversion;
    }

    String getCapricaVersion() {
        return mCapricaversion;
    }

    PlayFiActivityConstants.DeviceType getDeviceType() {
        return this.mDeviceType;
    }

    String getExternalInput() {
        return mExternalInput;
    }

    String getHardwareRevision() {
        return mHardwareRevision;
    }

    String getIconUrl() {
        return mIconUrl;
    }

    String getId() {
        return mId;
    }

    String getImageUrl() {
        return mImageUrl;
    }

    String getIp() {
        return mIpAddressString;
    }

    List<String> getListOfLinkedDevices() {
        // Returns the live list, not a copy; changes made by callers change this device's links.
        return mListOfDeviceIdsLinkedTo;
    }

    String getMCUVersion() {
        return mMcuversion;
    }

    /**
     * Gets the MCU version as an int array.
     */
    int[] getMCUVersionAsInt() {
        return DeviceInfoUtils.parseMcuVersion(mMcuversion);
    }

    /**
     * This represents the media source of the device
     */
    String getMediaSource() {
        return mMediaSource;
    }

    String getModuleVersion() {
        return mModuleVersion;
    }

    PlayFiActivityConstants.MultiChannelEnum getMultichannelPreset() {
        return mMultichannelPreset;
    }

    String getMultichannelPresetId() {
        return mMultichannelPresetId;
    }

    String getMultichannelPresetName() {
        return mMultichannelPresetName;
    }

    String getMultichannelPresetString() {
        return mMultichannelPresetString;
    }

    String getName() {
        return mName;
    }

    String getNameInternal() {
        return mNameInternal;
    }

    String getNetworkInterface() {
        return mNetworkInterface;
    }

    PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum getNetworkInterfaceType() {
        return mNetworkInterfaceType;
    }

    String getPairedWith() {
        return mPairedWith;
    }

    String getPairedWithName() {
        return mPairedWithName;
    }

    String getPartnerId() {
        return mPartnerId;
    }

    String getPlayingMode() {
        return mPlayingMode;
    }

    String getPlayingState() {
        return mPlayingState;
    }

    float getPreviousVolumeLevelBeforeMuted() {
        return mPreviousVolumeLevelBeforeMuted;
    }

    String getProductId() {
        return mProductId;
    }

    int getRSSILevel() {
        return mRssi;
    }

    String getRearSurroundInfo() {
        return mRearSurroundInfo;
    }

    String getRedistStatus() {
        return mRedistStatus;
    }

    int getRemotePort() {
        return mPairedDevicesRemotePort;
    }

    /**
     * Returns the state of the device that is represented by the pairing, grouping, and bluetooth connectivity.
     */
    PlayFiSourceType getState() {
        // The first matching branch wins, so the order of these checks sets the precedence:
        // update, then redistribution, then bluetooth, and so on.
        PlayFiSourceType toReturn = PlayFiSourceType.IDLE;

        // Indicates that we are currently updating.
        if (isUpdating()) {
            toReturn = PlayFiSourceType.IN_UPDATE;
        }
        // Indicates that redistribution is active.
        else if (isRedistributionInProgress()) {
            toReturn = PlayFiSourceType.LINE_IN_ACTIVE;
        }
        // Indicates that this device is paired in a redistribution setup.
        else if (isRedistributionPaired()) {
            toReturn = PlayFiSourceType.LINE_IN_PAIRED;
        }
        // Indicates that our bluetooth is connected to another device.
        else if (isConnectedOverBluetooth()) {
            toReturn = PlayFiSourceType.BLUETOOTH;
        }
        // Indicates that this device is paired as a rear channel.
        else if (mbRearChannelEnabled && isRearChannelPaired()) {
            toReturn = PlayFiSourceType.REAR_CHANNEL_PAIRED;
        }
        // Indicates that the rear channel is active.
        else if (mbRearChannelEnabled && isRearChannelActive()) {
            toReturn = PlayFiSourceType.REAR_CHANNEL_ACTIVE;
            // "off" or a missing input gives an empty label.
            toReturn.setLabel(mExternalInput != null && !mExternalInput.equalsIgnoreCase("off") ? mExternalInput : "");
        }
        // TV multiroom is checked before Spotify and other external sources.
        else if (mbLineInEnabled && isTvMultiroomActive()) {
            toReturn = PlayFiSourceType.TV_MULTIROOM_ACTIVE;
            toReturn.setLabel(mExternalInput != null && !mExternalInput.equalsIgnoreCase("off") ? mExternalInput : "");
        }
        // Indicates that Spotify or another external source is active on our device.
        else if (mExternalInput != null && !isRearChannelActive() && !isRedistributionInProgress() && !isTvMultiroomActive() && !mExternalInput.equalsIgnoreCase("off")) {
            if (mExternalInput.equalsIgnoreCase("Spotify")) {
                toReturn = PlayFiSourceType.SPOTIFY;
            } else {
                toReturn = PlayFiSourceType.EXTERNAL_SOURCE;
                toReturn.setLabel(mExternalInput);
            }
        }
        // Indicates that this device is paired to another device.
        else if (mPairedWith != null && !mPairedWith.equalsIgnoreCase("null")) {
            toReturn = PlayFiSourceType.PAIRED;
        }
        // Indicates that this device is linked to other devices.
        else if (isLinkedToAnyDevice()) {
            toReturn = PlayFiSourceType.LINKED;
        }

        // Flags whether the auxiliary input is connected.
        toReturn.setActive(isConnectedOverAuxilary());

        return toReturn;
    }

    /**
     * This represents the name of the current track
     */
    String getTrackName() {
        return mTrackName;
    }

    List<TransportControl> getTransportControls() {
        return mControlList;
    }

    String getUpdateStatus() {
        return mUpdateStatus;
    }

    boolean getVolumeHasBeenZeroed() {
        return mbVolumeHasBeenZeroed;
    }

    float getVolumeLevel() {
        return mVolumeLevel;
    }

    String getWifiRegion() {
        // "-1" means no region is set and is returned as "". mWifiRegion must not be null.
        return mWifiRegion.contentEquals("-1") ? "" : mWifiRegion;
    }

    boolean isAbsoluteVolumeSupported() {
        // The bit is set when absolute volume is not supported, so the result is inverted.
        return !featureSupportedByBitmask(NOT_SUPPORT_ABSOLUTE_VOLUME_CHANGE);
    }

    boolean isAmazon3PDAActivated() {
        return featureSupportedByBitmask(AMAZON_3PDA_ACTIVATED);
    }

    boolean isAmazon3PDAMasterDevice() {
        return featureSupportedByBitmask(AMAZON_3PDA_MASTER_DEVICE);
    }

    boolean isAmazon3PDARegistered() {
        return featureSupportedByBitmask(AMAZON_3PDA_REGISTERED);
    }

    boolean isAmazon3PDASupported() {
        return featureSupportedByBitmask(AMAZON_3PDA_SUPPORTED);
    }

    boolean isAmazonAlexaRegistered() {
        return featureSupportedByBitmask(AMAZON_AVS_REGISTERED);
    }

    boolean isAmazonAlexaSupported() {
        return featureSupportedByBitmask(AMAZON_AVS_SUPPORTED);
    }

    boolean isAndroidTV() {
        return featureSupportedByBitmask(ANDROID_TV);
    }

    boolean isAvsNotificationSoundsEnabled() {
        return featureSupportedByBitmask(AVS_NOTIFICATION_SOUNDS_ENABLED);
    }

    boolean isAvsRequestSoundEndEnabled() {
        return featureSupportedByBitmask(AVS_REQUEST_SOUND_END_ENABLED);
    }

    boolean isAvsRequestSoundStartEnabled() {
        return featureSupportedByBitmask(AVS_REQUEST_SOUND_START_ENABLED);
    }

    /**
     * Returns a boolean representing if the auxiliary input is connected, as set by setLinkability().
     */
    boolean isConnectedOverAuxilary() {
        return mbIsAuxiliaryConnected;
    }

    boolean isConnectedOverBluetooth() {
        return mbIsBluetoothConnected;
    }

    boolean isCriticalListeningSupported() {
        return featureSupportedByBitmask(CRITICAL_LISTENING_SUPPORTED);
    }

    boolean isLinkedToDevice(String id) {
        boolean linkedToDevice = false;
        for (String currentDeviceId : mListOfDeviceIdsLinkedTo) {
            // Case-insensitive match. The id must not be null if the list holds any entries.
            if (currentDeviceId.equalsIgnoreCase(id)) {
                linkedToDevice = true;
                break;
            }
        }
        return linkedToDevice;
    }

    boolean isMuted() {
        return mIsMuted;
    }

    boolean isNotAllowedToBeRearDevice() {
        return featureSupportedByBitmask(REAR_CHANNEL_REAR_DEVICE_UNSUPPORTED);
    }

    boolean isSolroviaHeadFiApp() {
        return featureSupportedByBitmask(SOLROVIA_HEAD_FI_APP);
    }

    boolean isRearChannelActive() {
        return featureSupportedByBitmask(REAR_CHANNEL_ACTIVE);
    }

    boolean isRearChannelPaired() {
        return featureSupportedByBitmask(REAR_CHANNEL_EDIT);
    }

    boolean isRearChannelSupported() {
        return featureSupportedByBitmask(REAR_CHANNEL_SUPPORTED);
    }

    boolean isRedistributionInProgress() {
        return featureSupportedByBitmask(REDISTRIBUTION_ACTIVE);
    }

    boolean isRedistributionLocalStream() {
        return featureSupportedByBitmask(REDISTRIBUTION_LOCAL_STREAM);
    }

    boolean isRedistributionPaired() {
        return featureSupportedByBitmask(REDISTRIBUTION_PAIRED);
    }

    boolean isRedistributionSupported() {
        return featureSupportedByBitmask(REDISTRIBUTION_SUPPORTED);
    }

    boolean isRemoteLinkingAllowed() {
        return featureSupportedByBitmask(REMOTE_LINKING_ALLOWED);
    }

    boolean isRemoteTransportControlAllowed() {
        return featureSupportedByBitmask(REMOTE_TRANSPORT_CONTROL_ALLOWED);
    }

    boolean isSleepModeEnabled() {
        return featureSupportedByBitmask(SLEEP_MODE_ENABLED);
    }

    boolean isSleepModeSupported() {
        return featureSupportedByBitmask(SLEEP_MODE_SUPPORTED);
    }

    boolean isSpotifySupported() {
        return featureSupportedByBitmask(SPOTIFY_SUPPORTED);
    }

    boolean isTvMultiroomActive() {
        return featureSupportedByBitmask(TV_MULTIROOM_ACTIVE);
    }

    boolean isTvMultiroomLocalStream() {
        return featureSupportedByBitmask(TV_MULTIROOM_PRIMARY_LOCAL_STREAM);
    }

    boolean isTvMultiroomSupported() {
        return featureSupportedByBitmask(TV_MULTIROOM_SUPPORTED);
    }

    boolean isUpdateSupported() {
        // The bit is set when updates are not supported, so the result is inverted.
        return !featureSupportedByBitmask(NOT_SUPPORT_UPDATE_CAPRICA);
    }

    boolean isUpdating() {
        // Only "1" means updating; any other value means not updating. mInUpdateStatus must not be
        // null.
        return mInUpdateStatus.equalsIgnoreCase("1");
    }

    boolean isVolumeStepSupported() {
        return featureSupportedByBitmask(SUPPORT_VOLUME_STEP_ONLY);
    }

    boolean isWindowsPlayFiApp() {
        // An exact, case-sensitive match. mProductId must not be null.
        return mProductId.equals("windows_playfi");
    }

    boolean playbackChangeInProgress() {
        return featureSupportedByBitmask(PLAYBACK_CHANGE_IN_PROGRESS);
    }

    void setLinkability() {
        // The auxiliary input counts as connected when the status ends with the pattern for this device type.
        mbIsAuxiliaryConnected = false;
        // A receiver counts as aux-connected when the status ends with "in1offout1on"; any other
        // type needs "in1onout1off". No other suffix sets the flag.
        if (mDeviceType == PlayFiActivityConstants.DeviceType.RECEIVER ? (mAuxilaryInputStatus.endsWith("in1offout1on")) : (mAuxilaryInputStatus.endsWith("in1onout1off"))) {
            mbIsAuxiliaryConnected = true;
        }
    }

    synchronized void setMuted(boolean muted) {
        mIsMuted = muted;
    }

    synchronized void setName(String name) {
        this.mName = name;
        // Rebuilt here so the internal name always matches the current name.
        this.mNameInternal = name + ";" + mId;
    }

    synchronized void setPairedWith(String pairedWith) {
        mPairedWith = pairedWith;
    }

    void setPreviousVolumeLevelBeforeMuted(float previousVolumeLevel) {
        // 255 is the muted marker, so it is ignored here and never overwrites the level saved
        // before muting.
        if (previousVolumeLevel != 255) {
            mPreviousVolumeLevelBeforeMuted = previousVolumeLevel;
        }
    }

    synchronized void setRSSILevel(int level) {
        mRssi = level;
    }

    void setVolumeHasBeenZeroed(boolean volumeHasBeenZeroed) {
        mbVolumeHasBeenZeroed = volumeHasBeenZeroed;
    }

    /**
     * Unlike the constructor, this stores the level exactly as given. An out-of-range value is not
     * replaced by 255; it only sets the muted flag.
     */
    synchronized void setVolumeLevel(float level) {
        mVolumeLevel = level;
        if (level < 101 && level >= 0) {
            mIsMuted = false;
        } else {
            mIsMuted = true;
        }
    }

    boolean updateLinkedDeviceStatus(String id, boolean linked) {
        if (linked) {
            // Returns true only when the list changed. Adding an id that is already present
            // returns false, and remove drops only the first occurrence. contains and remove
            // compare exactly, while isLinkedToDevice() ignores case.
            if (!mListOfDeviceIdsLinkedTo.contains(id)) {
                return mListOfDeviceIdsLinkedTo.add(id);
            } else {
                return false;
            }
        } else {
            return mListOfDeviceIdsLinkedTo.remove(id);
        }
    }

}
