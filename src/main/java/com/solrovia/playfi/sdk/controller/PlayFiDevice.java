package com.solrovia.playfi.sdk.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * A PlayFiDevice object is an abstract representation of a PlayFi networked device. A PlayFiDevice
 * object may be a single physical device or a grouping of networked PlayFi devices which act as a
 * single virtualization device.
 */
public class PlayFiDevice implements Serializable {
    private static final long serialVersionUID = -1442058235130327579L;
    /**
     * Fixed at construction. It decides whether getId() and getName() read the first device's
     * multichannel preset fields or its own fields.
     */
    private final DeviceCategory mDeviceCategory;

    // A PlayFi device can represent one or more networked devices; the list of those devices is kept
    // here.
    private final List<NetworkedDevice> mListOfNetworkDevices;
    /**
     * Final and assigned only COMPATIBLE in the constructor, so every instance reports COMPATIBLE
     * and isCompatible() is always true.
     */
    private final DeviceCompatibilityEnum mCompatibilityInfo;

    /**
     * Describes the Compatibility of a PlayFi Device.
     */
    public enum DeviceCompatibilityEnum {
        /**
         * The default state. Represents that this object is not an incompatible device.
         */
        COMPATIBLE,

        /**
         * Represents a device that requires an update to its PlayFi module.
         */
        INCOMPATIBLE_DEVICE_NEEDS_UPDATE,

        /**
         * Represents a device that requires an update to the PlayFi SDK.
         */
        INCOMPATIBLE_SDK_NEEDS_UPDATE,

        /**
         * Represents a device that is no longer supported.
         */
        INCOMPATIBLE_DEVICE_NO_LONGER_SUPPORTED
    }

    public enum DeviceCategory {
        SINGLE_DEVICE,
        STEREO_PAIRED_DEVICES
    }

    /**
     * The constructors are package-private, so only classes in this package can create this
     * exception.
     */
    public static class DeviceNotSupportedException extends Exception { ;
        private static final long serialVersionUID = 3633533148741722693L;

        DeviceNotSupportedException() {

        }

        DeviceNotSupportedException(String message) {
            super(message);
        }
    }

    /**
     * Describes the volume capabilities supported by the underlying device.
     */
    public enum VolumeCapability {
        NONE(0),
        STEP(1),
        ABSOLUTE(2);

        private final int mValue;

        VolumeCapability(int value) {
            mValue = value;
        }

        /**
         * Indexes values() by position, so this works only while each constant's value equals its
         * declaration position (NONE=0, STEP=1, ABSOLUTE=2). Reordering or renumbering breaks it,
         * and a value outside 0..2 throws ArrayIndexOutOfBoundsException.
         */
        public static VolumeCapability fromValue(int value) {
            return VolumeCapability.values()[value];
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * The list starts empty. Accessors that call get(0) directly throw IndexOutOfBoundsException
     * until addNetworkedDevice has been called.
     */
    PlayFiDevice(DeviceCategory deviceCategory) {
        mDeviceCategory = deviceCategory;
        mListOfNetworkDevices = new ArrayList<>();
        mCompatibilityInfo = DeviceCompatibilityEnum.COMPATIBLE;
    }

    /**
     * Retrieves the name of the first networked device represented by this object.
     *
     * @return The name of the first networked device, or an empty string if there is none.
     */
    private String getIndividualName() {
        String deviceName = "";

        if (mListOfNetworkDevices.size() > 0) {
            NetworkedDevice networkedDevice = mListOfNetworkDevices.get(0);
            // isNotEmpty treats null and "" alike, so a missing name yields "" rather than null.
            if (StringUtils.isNotEmpty(networkedDevice.getName())) {
                deviceName = networkedDevice.getName();
            }
        }

        return deviceName;
    }

    /**
     * Retrieves the ID of a group of devices. Used to get the id of a Stereo Pair.
     *
     * @return The ID of a group of devices represented by one object.
     */
    private String getMultichannelId() {
        String id = "";

        if (mListOfNetworkDevices.size() > 0) {
            NetworkedDevice networkedDevice = mListOfNetworkDevices.get(0);
            if (StringUtils.isNotEmpty(networkedDevice.getMultichannelPresetId())) {
                id = networkedDevice.getMultichannelPresetId();
            }
        }

        return id;
    }

    /**
     * Retrieves the name of a group of devices. Used to get the name of a Stereo Pair.
     *
     * @return The name of a group of devices represented by one object.
     */
    private String getMultichannelName() {
        String deviceName = "";

        if (mListOfNetworkDevices.size() > 0) {
            NetworkedDevice networkedDevice = mListOfNetworkDevices.get(0);
            if (StringUtils.isNotEmpty(networkedDevice.getMultichannelPresetName())) {
                deviceName = networkedDevice.getMultichannelPresetName();
            }
        }

        return deviceName;
    }

    /**
     * Used to add a NetworkDevice to this PlayFiDevice. Defensive copy of the network device is made.
     *
     * @param networkedDevice The device to add to this PlayFi Device
     */
    void addNetworkedDevice(NetworkedDevice networkedDevice) {
        // Stores a new NetworkedDevice built from the argument, not the argument itself. Nothing
        // checks for duplicates, so adding the same device twice lists it twice.
        mListOfNetworkDevices.add(new NetworkedDevice(networkedDevice));
    }

    /**
     * Overridden equality method based on the ID's of the underlying network devices.
     *
     * @param compareDevice The object to compare to
     * @return Returns true if equal, else returns false
     */
    @Override
    public boolean equals(Object compareDevice) {
        // Compares getId(), which for a stereo pair is the first device's multichannel preset ID
        // and otherwise its own ID, so the category decides which ID is compared. The comparison
        // is case-sensitive, unlike the per-ID lookups below.
        return (compareDevice != null && compareDevice instanceof PlayFiDevice && getId().equals(((PlayFiDevice) compareDevice).getId()));
    }

    /**
     * Retrieves the name of the WiFi access point used to power PlayFi on the device represented
     * by the given device ID.
     *
     * @param deviceId The ID of the device for which to retrieve the Access Point Name.
     * @return The name of the WiFi access point used to power PlayFi on the device represented by
     * the given device ID. Returns null in the event that the given device ID is not found.
     */
    @Deprecated
    public String getAccessPointName(String deviceId) {
        String accessPointName = null;

        for (NetworkedDevice device : mListOfNetworkDevices) {
            // Per-ID lookups ignore case and stop at the first match. A null deviceId matches
            // nothing, so null is returned here.
            if (device.getId().equalsIgnoreCase(deviceId)) {
                accessPointName = device.getAccessPointName();
                break;
            }
        }

        return accessPointName;
    }

    /**
     * Gets the WiFi access point name for each of the devices comprising this PlayFi device.
     *
     * @return A map of device ID's to AP names.
     */
    @Deprecated
    public Map<String, String> getAccessPointName() {
        Map<String, String> apNames = new HashMap<>();

        for (NetworkedDevice device : mListOfNetworkDevices) {
            // Keys are device IDs, so a repeated ID keeps only the last device's value. HashMap
            // iteration order is unspecified.
            apNames.put(device.getId(), device.getAccessPointName());
        }

        return apNames;
    }

    /**
     * Retrieve the active WiFi connection type that PlayFi operates on for the device corresponding
     * to the given device ID.
     *
     * @param deviceId The device ID of the device to query for the active network interface type.
     * @return The active WiFi connection type that PlayFi currently operates on for the applicable
     * device.
     */
    @Deprecated
    public PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum getActiveNetworkInterfaceType(String deviceId) {
        PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum interfaceTypeEnum = null;

        for (NetworkedDevice device : mListOfNetworkDevices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                interfaceTypeEnum = device.getNetworkInterfaceType();
                break;
            }
        }

        return interfaceTypeEnum;
    }

    /**
     * Retrieves the active WiFi connection type that each device used to power PlayFi.
     *
     * @return A map of device ID's to network connection types.
     */
    @Deprecated
    public Map<String, PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum> getActiveNetworkInterfaceType() {
        Map<String, PlayFiActivityConstants.DeviceNetworkInterfaceTypeEnum> networkInterfaces = new HashMap<>();

        for (NetworkedDevice device : mListOfNetworkDevices) {
            networkInterfaces.put(device.getId(), device.getNetworkInterfaceType());
        }

        return networkInterfaces;
    }

    /**
     * Retrieves the additional DSP delay of the first device, divided by 10.
     *
     * @return The additional DSP delay, or 0 if there are no devices.
     */
    public int getAdditionalDspDelay() {
        int additionalDspDelay = 0;
        if (mListOfNetworkDevices.size() > 0) {
            // Integer division truncates: a stored delay of 125 gives 12, and 9 gives 0.
            additionalDspDelay = (Integer.valueOf(mListOfNetworkDevices.get(0).getAdditionalDspDelay())) / 10;
        }

        return additionalDspDelay;
    }

    /**
     * Retrieves the capricastreamservice version number of the least updated device in a given PlayFi device's list of networkDevices
     *
     * @return The device version of the least updated device in the list
     */
    public String getCapricaVersion() {
        PlayFiSingleton coreController = PlayFiSingleton.getInstance();
        String capricaVersion = "";

        // An empty list returns "". Each version string is turned into an int by the core
        // controller and the smallest int wins. The original string is returned, and on a tie the
        // earlier device is kept.
        if (mListOfNetworkDevices.size() > 0) {
            capricaVersion = mListOfNetworkDevices.get(0).getCapricaVersion();
            int capricaVersionInt = coreController.convertStringToInt(coreController.extractDigits(capricaVersion));
            for (int i = 1; i < mListOfNetworkDevices.size(); i++) {
                String deviceVersion = mListOfNetworkDevices.get(i).getCapricaVersion();
                int deviceVersionInt = coreController.convertStringToInt(coreController.extractDigits(deviceVersion));
                if (deviceVersionInt < capricaVersionInt) {
                    capricaVersion = deviceVersion;
                    capricaVersionInt = deviceVersionInt;
                }
            }
        }

        return capricaVersion;
    }

    /**
     * Retrieves the version number of the caprica module.
     *
     * @param deviceId Device ID of the device for which to retrieve the caprica module version number.
     * @return The caprica module version string.
     */
    public String getCapricaVersion(String deviceId) {
        String capricaVersion = "";

        // An unknown ID yields "" here, whereas getAccessPointName(String) yields null.
        for (NetworkedDevice device : mListOfNetworkDevices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                capricaVersion = device.getCapricaVersion();
                break;
            }
        }

        return capricaVersion;
    }

    /**
     * Gets the PlayFi compatibility state of this device. Returns COMPATIBLE in the general case.
     */
    public DeviceCompatibilityEnum getCompatibility() {
        return mCompatibilityInfo;
    }

    /**
     * Retrieves whether the PlayFi device is a multi-device, a group of two devices represented by
     * one PlayFi device, or a single device represented by one PlayFi device.
     *
     * @return The device category enum that represents whether this PlayFi device represents multiple
     * PlayFi devices or one single PlayFi device.
     */
    public DeviceCategory getDeviceCategory() {
        return mDeviceCategory;
    }

    public PlayFiActivityConstants.DeviceType getDeviceType() {
        PlayFiActivityConstants.DeviceType deviceType = PlayFiActivityConstants.DeviceType.SPEAKER;

        // With no devices the result stays SPEAKER; with exactly one device that device's own type
        // is used.
        if (mListOfNetworkDevices.size() == 1) {
            deviceType = mListOfNetworkDevices.get(0).getDeviceType();
        }
        else if (mListOfNetworkDevices.size() > 1) {
            //If any of the devices is a speaker, then this device should be a speaker
            for (NetworkedDevice device : mListOfNetworkDevices) {
                // With several devices, any SPEAKER makes the whole SPEAKER. Otherwise RECEIVER is
                // returned, even if the others report some other type.
                if (device.getDeviceType() == PlayFiActivityConstants.DeviceType.SPEAKER) {
                    deviceType = PlayFiActivityConstants.DeviceType.SPEAKER;
                    break;
                } else {
                    deviceType = PlayFiActivityConstants.DeviceType.RECEIVER;
                }
            }
        }

        return deviceType;
    }

    /**
     * Retrieves the device type for the specified device ID.
     *
     * @param deviceId The device ID of the networked device for which the device type should be
     *                 returned.
     * @return The device type enum value for the specified device ID.
     */
    public PlayFiActivityConstants.DeviceType getDeviceType(String deviceId) {
        // An unknown ID yields SPEAKER, which cannot be told apart from a real speaker.
        PlayFiActivityConstants.DeviceType deviceType = PlayFiActivityConstants.DeviceType.SPEAKER;

        for (NetworkedDevice device : mListOfNetworkDevices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                deviceType = device.getDeviceType();
                break;
            }
        }

        return deviceType;
    }

    /**
     * Retrieves the hardware revision of one of the devices represented by this PlayFiDevice.
     *
     * @return The hardware revision represented as a String.
     */
    public String getHardwareRevision() {
        // Reads only the first networked device; an empty list throws IndexOutOfBoundsException.
        return mListOfNetworkDevices.get(0).getHardwareRevision();
    }

    /**
     * Retrieves a unique ID for this device.
     *
     * @return The ID of this device.
     */
    public String getId() {
        String id;

        // A stereo pair takes its ID from the first device's multichannel preset ID. Both branches
        // return "" rather than null when the list or the value is empty.
        if (getDeviceCategory() == DeviceCategory.STEREO_PAIRED_DEVICES) {
            id = getMultichannelId();
        } else {
            id = getIndividualId();
        }

        return id;
    }

    /**
     * Retrieves the ID's of the devices that make up this one device. If one device is represented
     * by this PlayFiDevice, then the Device ID of that device is added to the list of ID's. If two
     * devices are represented by this PlayFiDevice, then the two Device ID's of those devices are
     * added to the list of ID's.
     *
     * @return The ID of each device represented by this one PlayFiDevice.
     */
    public List<String> getIndividualDeviceIds() {
        // Builds a new list on each call, in the order the devices were added.
        List<String> deviceIds = new ArrayList<>();

        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            deviceIds.add(networkedDevice.getId());
        }

        return deviceIds;
    }

    /**
     * Retrieves the ID of the first networked device represented by this PlayFiDevice.
     *
     * @return One ID of this device.
     */
    String getIndividualId() {
        String id = "";
        if (mListOfNetworkDevices.size() > 0) {
            NetworkedDevice networkedDevice = mListOfNetworkDevices.get(0);
            if (StringUtils.isNotEmpty(networkedDevice.getId())) {
                id = networkedDevice.getId();
            }
        }

        return id;
    }

    /**
     * Retrieves the version number of the respective PlayFi module(s) of the device.
     *
     * @return The PlayFi module version string for the first device in the list of devices associated with
     * this PlayFi Device
     * @deprecated Use NetworkedDevice getModuleVersion() instead of this method.
     */
    @Deprecated
    public String getModuleVersion() {
        return mListOfNetworkDevices.get(0).getModuleVersion();
    }


    /**
     * Retrieves the version number of the respective PlayFi module(s) of the device with the given
     * device ID.
     *
     * @param deviceId The device ID of the networked device for which the version number will be
     *                 returned.
     * @return The PlayFi module version string for the device with the given device ID.
     */
    public String getModuleVersion(String deviceId) {
        String moduleVersion = "";
        for (NetworkedDevice device : mListOfNetworkDevices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                moduleVersion = device.getModuleVersion();
                break;
            }
        }

        return moduleVersion;
    }

    /**
     * Get the channel to which the device with the given device ID is mapped.
     *
     * @param deviceId deviceId of the networked device for which the channel is required.
     * @return The multichannel preset of the device, or STEREO if the device ID is not found.
     */
    public PlayFiActivityConstants.MultiChannelEnum getMultiChannelEnum(String deviceId) {
        // An unknown ID yields STEREO, which cannot be told apart from a device actually on the
        // STEREO preset.
        PlayFiActivityConstants.MultiChannelEnum multiChannelEnum = PlayFiActivityConstants.MultiChannelEnum.STEREO;

        for (NetworkedDevice device : mListOfNetworkDevices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                multiChannelEnum = device.getMultichannelPreset();
                break;
            }
        }

        return multiChannelEnum;
    }

    /**
     * Gets the name of this device as defined by the user.
     *
     * @return The name of the device.
     */
    public String getName() {
        String name = "";

        if (getDeviceCategory() == DeviceCategory.STEREO_PAIRED_DEVICES) {
            name = getMultichannelName();
        } else {
            name = getIndividualName();
        }

        return name;
    }

    /**
     * Retrieves the name of the device represented by the device ID.
     *
     * @param deviceId The device ID for which the name is to be returned.
     * @return The name of the device represented by the device ID. Returns an empty string if the device
     * ID is not found.
     */
    public String getName(String deviceId) {
        String name = "";

        for (NetworkedDevice device : mListOfNetworkDevices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                name = device.getName();
                break;
            }
        }

        return name;
    }

    /**
     * Get the id of the first networked device of this PlayFi device that is paired with another device.
     *
     * @return The id of the paired device, or null if none is paired.
     * @deprecated Use {@link NetworkedDevice#getPairedWith() getPairedWith}.
     */
    @Deprecated
    String getPairedDeviceId() {
        String pairedDeviceId = null;
        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            String pairedWith = networkedDevice.getPairedWith();
            // The literal text "null" in any case counts as unpaired, just as a real null does.
            if (pairedWith != null && !pairedWith.equalsIgnoreCase("null")) {
                // Returns this device's own ID, not the value of pairedWith.
                pairedDeviceId = networkedDevice.getId();
                break;
            }
        }

        return pairedDeviceId;
    }

    /**
     * Retrieves the partner ID of this device.
     *
     * @return The partner ID.
     * @deprecated Use NetworkedDevice getPartnerId() instead of this method.
     */
    @Deprecated
    public String getPartnerId() {
        return mListOfNetworkDevices.get(0).getPartnerId();
    }

    /**
     * Retrieves the partner ID of the device at deviceIndex in the list of devices that this PlayFi device represents.
     *
     * @param deviceIndex - The index of the device in the list of devices to choose from. Defaults to 0 if the
     *                    device is not a Stereo Pair or if the index passed is out of bounds of the list.
     * @return String representing the partner ID.
     * @deprecated Use NetworkedDevice getPartnerId() instead of this method.
     */
    @Deprecated
    public String getPartnerId(int deviceIndex) {
        // The first device is fetched before the index check, so an empty list throws
        // IndexOutOfBoundsException. The index is used only for a stereo pair and only when below
        // the list size; otherwise the first device is used.
        NetworkedDevice targetDevice = mListOfNetworkDevices.get(0);
        if (getDeviceCategory() == DeviceCategory.STEREO_PAIRED_DEVICES && mListOfNetworkDevices.size() > deviceIndex) {
            targetDevice = mListOfNetworkDevices.get(deviceIndex);
        }

        return targetDevice.getPartnerId();
    }

    /**
     * Retrieves the partner ID of the device represented by deviceId. If the device ID is not found,
     * an empty String is returned.
     *
     * @param deviceId The device ID for the networked device for which the partner ID is to be returned.
     * @return The partner ID.
     */
    public String getPartnerId(String deviceId) {
        String partnerId = "";

        for (NetworkedDevice device : mListOfNetworkDevices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                partnerId = device.getPartnerId();
                break;
            }
        }

        return partnerId;
    }

    /**
     * Retrieves the product ID of this device.
     *
     * @return The product ID.
     * @deprecated Use NetworkedDevice getProductId() instead of this method.
     */
    @Deprecated
    public String getProductId() {
        return mListOfNetworkDevices.get(0).getProductId();
    }

    /**
     * Retrieves the product ID that represents the type of device for the device represented by
     * deviceId.
     *
     * @param deviceId The ID of the networked device for which the product ID is returned.
     * @return String representing the Product ID of the device.
     */
    public String getProductId(String deviceId) {
        String productId = "";

        for (NetworkedDevice device : mListOfNetworkDevices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                productId = device.getProductId();
                break;
            }
        }

        return productId;
    }

    /**
     * Retrieves the redistribution state of all of the devices represented by this PlayFiDevice.
     *
     * @return The redistribution state represented as a String for all of the devices represented by this PlayFiDevice.
     */
    @Deprecated
    public String getRedistStatus() {
        // Each status is followed by one space, so a non-empty result ends with a trailing space.
        // An empty list yields "".
        StringBuilder status = new StringBuilder();

        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            status.append(networkedDevice.getRedistStatus());
            status.append(" ");
        }

        return status.toString();
    }

    /**
     * Gets the volume capability of this device/Stereo Pair. For Stereo Paired devices, the volume
     * capability chosen will be the device capability that is the "least" in value (with
     * {@code NONE < STEP < ABSOLUTE}; where one device supports only step but the other supports
     * absolute, the Stereo Pair will support just step).
     *
     * @return The volume capability of this device.
     */
    @Deprecated
    public VolumeCapability getVolumeCapability() {
        // Starts at the highest capability and only ever lowers it, so the result is the weakest
        // member's level. An empty list yields ABSOLUTE.
        int volumeCapabilityAsInt = VolumeCapability.ABSOLUTE.getValue();

        for (NetworkedDevice device : mListOfNetworkDevices) {
            // A device reporting step support caps the result at STEP even if it also reports
            // absolute support. For example, an absolute-only device plus a step-and-absolute
            // device gives STEP.
            if (device.isVolumeStepSupported()) {
                if (volumeCapabilityAsInt > VolumeCapability.STEP.getValue()) {
                    volumeCapabilityAsInt = VolumeCapability.STEP.getValue();
                }
            } else if (!device.isAbsoluteVolumeSupported() && !device.isVolumeStepSupported() && volumeCapabilityAsInt > VolumeCapability.NONE.getValue()) {
                volumeCapabilityAsInt = VolumeCapability.NONE.getValue();
            }
        }

        // Converting back through fromValue relies on the values 0, 1 and 2 matching the constant
        // order.
        return VolumeCapability.fromValue(volumeCapabilityAsInt);
    }

    /**
     * Gets the volume capability for the networked device represented by the device ID.
     *
     * @param deviceId Device ID of the networked device for which the volume capability should be
     *                 retrieved.
     * @return The volume capability.
     */
    @Deprecated
    public VolumeCapability getVolumeCapability(String deviceId) {
        // Unlike the aggregate overload, absolute wins over step here. An unknown ID yields
        // ABSOLUTE, and since the loop does not break, the last device with a matching ID decides.
        VolumeCapability capability = VolumeCapability.ABSOLUTE;

        for (NetworkedDevice device : mListOfNetworkDevices) {
            if (device.getId().equalsIgnoreCase(deviceId)) {
                if (device.isAbsoluteVolumeSupported()) {
                    capability = VolumeCapability.ABSOLUTE;
                } else if (device.isVolumeStepSupported()) {
                    capability = VolumeCapability.STEP;
                } else {
                    capability = VolumeCapability.NONE;
                }
            }
        }

        return capability;
    }

    /**
     * Retrieves the region under which PlayFi will operate while attempting to connect to WiFi.
     *
     * @return One region representing what region PlayFi has been setup to use for its WiFi settings.
     */
    public String getWifiRegion() {
        return mListOfNetworkDevices.get(0).getWifiRegion();
    }

    @Override
    public int hashCode() {
        // Hashes the same ID that equals() compares, so equal devices hash alike.
        return getId().hashCode();
    }

    /**
     * @return True if the PlayFi device is Amazon 3P DAS supported. If any of the sub devices supports Amazon 3P DAS,
     * the PlayFi device supports Amazon 3P DAS.
     * @deprecated Use {@link NetworkedDevice#isAmazon3PDASupported() isAmazon3PDASupported} instead.
     */
    @Deprecated
    public boolean isAmazon3PDASupported() {
        boolean supported = false;

        // One supporting networked device is enough; an empty list gives false.
        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            if (networkedDevice.isAmazon3PDASupported()) {
                supported = true;
                break;
            }
        }

        return supported;
    }

    /**
     * Check if a sub device supports Amazon 3P DAS.
     *
     * @param deviceIndex - The index of the device in the list of devices to choose from. Returns false if the
     *                    device is not a Stereo Pair or if the index passed is out of bounds of the list.
     * @return Returns true if the NetworkedDevice of this PlayFi device supports Amazon 3P DAS.
     * @deprecated Use {@link NetworkedDevice#isAmazon3PDASupported() isAmazon3PDASupported} instead.
     */
    @Deprecated
    public boolean isAmazon3PDASupported(int deviceIndex) {
        boolean amazon3PDasSupported = false;

        // The index is consulted only for a stereo pair; any other category returns false whatever
        // the index.
        if (getDeviceCategory() == DeviceCategory.STEREO_PAIRED_DEVICES && mListOfNetworkDevices.size() > deviceIndex) {
            amazon3PDasSupported = mListOfNetworkDevices.get(deviceIndex).isAmazon3PDASupported();
        }

        return amazon3PDasSupported;
    }

    /**
     * @return True if the PlayFi device is Amazon Alexa supported. If any of the sub devices supports Amazon Alexa,
     * the PlayFi device supports Amazon Alexa.
     * @deprecated Use {@link NetworkedDevice#isAmazonAlexaSupported() isAmazonAlexaSupported} instead.
     */
    @Deprecated
    public boolean isAmazonAlexaSupported() {
        boolean supported = false;

        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            if (networkedDevice.isAmazonAlexaSupported()) {
                supported = true;
                break;
            }
        }

        return supported;
    }

    /**
     * Check if a sub device supports Amazon Alexa.
     *
     * @param deviceIndex - The index of the device in the list of devices to choose from. Returns false if the
     *                    device is not a Stereo Pair or if the index passed is out of bounds of the list.
     * @return Returns true if the NetworkedDevice of this PlayFi device supports Amazon Alexa.
     * @deprecated Use {@link NetworkedDevice#isAmazonAlexaSupported() isAmazonAlexaSupported} instead.
     */
    @Deprecated
    public boolean isAmazonAlexaSupported(int deviceIndex) {
        boolean amazonAlexaSupported = false;

        if (getDeviceCategory() == DeviceCategory.STEREO_PAIRED_DEVICES && mListOfNetworkDevices.size() > deviceIndex) {
            amazonAlexaSupported = mListOfNetworkDevices.get(deviceIndex).isAmazonAlexaSupported();
        }

        return amazonAlexaSupported;
    }

    /**
     * @return True if the PlayFi device is an Android TV.
     * @deprecated Use {@link NetworkedDevice#isAndroidTV() isAndroidTV} instead.
     */
    @Deprecated
    public boolean isAndroidTV() {
        boolean isAndroidTV = false;

        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            if (networkedDevice.isAndroidTV()) {
                isAndroidTV = true;
                break;
            }
        }
        return isAndroidTV;
    }

    /**
     * Checks if this device is compatible or not.
     *
     * @return Returns true if and only if the device state is not currently flagged as incompatible.
     */
    boolean isCompatible() {
        return getCompatibility() == DeviceCompatibilityEnum.COMPATIBLE;
    }

    /**
     * Check if PlayFi device supports critical listening
     *
     * @return Returns true if the NetworkedDevice of this PlayFi device supports Critical Listening.
     */
    public boolean isCriticalListeningSupported() {
        // Only a PlayFiDevice with exactly one networked device can report support; an empty list
        // or a pair gives false.
        return mListOfNetworkDevices.size() == 1 ? mListOfNetworkDevices.get(0).isCriticalListeningSupported() : false;
    }

    /**
     * @return True if the PlayFi device is sleep mode supported. If any of the sub devices supports sleep mode,
     * the PlayFi device supports sleep mode.
     */
    @Deprecated
    public boolean isSleepModeSupported() {
        boolean sleepModeSupported = false;

        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            if (networkedDevice.isSleepModeSupported()) {
                sleepModeSupported = true;
                break;
            }
        }

        return sleepModeSupported;
    }

    /**
     * Check if the device with the given device ID supports sleep mode.
     *
     * @param deviceId Device ID of the networked device to be checked.
     * @return True if the networked device of this PlayFi device supports sleep mode.
     */
    @Deprecated
    public boolean isSleepModeSupported(String deviceId) {
        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            // Scanning continues past a device with this ID that lacks support, so any matching
            // entry with support yields true.
            if (networkedDevice.getId().equalsIgnoreCase(deviceId) && networkedDevice.isSleepModeSupported()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if PlayFi device supports special sources such as Line In and Rear Channel. If any of subdevice,
     * then the PlayFi device support it.
     *
     * @param playFiSourceEnum Sources supported such as Critical Listening, Line In and Rear Channel
     * @return Returns true if at least one of NetworkedDevice belonging to this PlayFi Device supports the source
     */
    @Deprecated
    public boolean isSourceSupported(PlayFiSourceEnum playFiSourceEnum) {
        boolean isSourceSupported = false;

        // Switching on a null enum throws NullPointerException, so the argument must be non-null.
        switch (playFiSourceEnum) {
            // LINE_IN support is taken from each device's redistribution support.
            case LINE_IN: {
                for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
                    if (networkedDevice.isRedistributionSupported()) {
                        isSourceSupported = true;
                        break;
                    }
                }
                break;
            }
            case REAR_CHANNEL: {
                for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
                    if (networkedDevice.isRearChannelSupported()) {
                        isSourceSupported = true;
                        break;
                    }
                }
                break;
            }
            case TV_MULTIROOM: {
                for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
                    if (networkedDevice.isTvMultiroomSupported()) {
                        isSourceSupported = true;
                        break;
                    }
                }
                break;
            }
            // PLAY_FI and UPDATE report support regardless of the networked devices.
            case PLAY_FI:
            case UPDATE: {
                isSourceSupported = true;
                break;
            }
            case CRITICAL_LISTENING: {
                // Decided by category and by the networked devices rather than list size, unlike
                // isCriticalListeningSupported(). A SINGLE_DEVICE reports true when any of its
                // networked devices supports it.
                if (mDeviceCategory == DeviceCategory.SINGLE_DEVICE) {
                    for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
                        if (networkedDevice.isCriticalListeningSupported()) {
                            isSourceSupported = true;
                            break;
                        }
                    }
                } else {
                    isSourceSupported = false;
                }
                break;
            }
            default: {
                isSourceSupported = false;
                break;
            }
        }

        return isSourceSupported;
    }

    /**
     * @return True if the PlayFi device supports Spotify, meaning at least one of its sub device supports it.
     */
    @Deprecated
    public boolean isSpotifySupported() {
        boolean supported = false;

        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            if (networkedDevice.isSpotifySupported()) {
                supported = true;
                break;
            }
        }

        return supported;
    }

    /**
     * @return True if the PlayFi device supports update, meaning at least one of its sub device supports it.
     * @deprecated Use {@link NetworkedDevice#isUpdateSupported() isUpdateSupported} instead.
     */
    @Deprecated
    public boolean isUpdateSupported() {
        boolean supported = false;

        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            if (networkedDevice.isUpdateSupported()) {
                supported = true;
                break;
            }
        }

        return supported;
    }

    /**
     * Checks if update is supported for the device represented by the given device ID.
     *
     * @param deviceId Device Id of the device to be checked.
     * @return True if update is supported for the networked device of this PlayFi device.
     * @deprecated Use {@link NetworkedDevice#isUpdateSupported() isUpdateSupported} instead.
     */
    @Deprecated
    public boolean isUpdateSupported(String deviceId) {
        for (NetworkedDevice networkedDevice : mListOfNetworkDevices) {
            if (networkedDevice.getId().equalsIgnoreCase(deviceId) && networkedDevice.isUpdateSupported()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if the application is a Windows PlayFi app.
     *
     * @return True if the Product ID indicates a Windows PlayFi app.
     */
    @Deprecated
    public boolean isWindowsPlayFiApp() {
        // Reads the first device's product ID. An empty list throws IndexOutOfBoundsException, and
        // a null product ID throws NullPointerException from equals.
        return getProductId().equals("windows_playfi");
    }
}
