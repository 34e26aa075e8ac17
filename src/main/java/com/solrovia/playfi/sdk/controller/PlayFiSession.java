/*
 * Holds the state of one stream session as the controller sees it (leader id, type, member
 * devices, paired-device details, playback state and track metadata) and routes volume changes for
 * its devices. Package-level setters such as addDevice, setSessionInfo, setMetaData and
 * setSessionType fill the object, and adding a device or setting the type recomputes the displayed
 * session name from the primary device and the member count. Volume methods turn member devices
 * into networked devices from the singleton's network information, update that model, and then
 * send per-device or batch requests. When no network information exists they fall back to cached
 * slider values. equals compares nearly every field plus the device map and aux receiver ids,
 * while hashCode uses only the type, device map and leader id.
 */
package com.solrovia.playfi.sdk.controller;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Class used to represent data for a PlayFi stream session.
 *
 */
public class PlayFiSession implements Serializable {

    private static final String TAG = "PlayFiSession";

    /**
     * Playback state decoded from the numeric string passed to setSessionInfo.
     */
    public enum PlayingStateEnum {

        PLAYING,
        PAUSED,
        NOT_PLAYING,
        UNKNOWN;

        /**
         * Maps "1", "2" and "0" to PLAYING, PAUSED and NOT_PLAYING; any other string yields
         * UNKNOWN.
         */
        static PlayingStateEnum fromString(String strPlayingState) {
            switch (strPlayingState) {
                case "1":
                    return PLAYING;
                case "2":
                    return PAUSED;
                case "0":
                    return NOT_PLAYING;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Positions of make, model and name in the space-separated device string parsed by
     * setSessionInfo.
     */
    private static final int DEVICE_MAKE_INDEX = 0;
    private static final int DEVICE_MODEL_INDEX = 1;
    private static final int DEVICE_NAME_INDEX = 2;

    /**
     * Positions of the shuffle and repeat tokens in the '$'-separated playing mode string.
     */
    private static final int PLAYING_MODE_SHUFFLE_INDEX = 0;
    private static final int PLAYING_MODE_REPEAT_INDEX = 1;

    /**
     * Session devices keyed by device id; the TreeMap makes iteration follow id order, which
     * toString and the volume methods see, while getDevices re-sorts by name.
     */
    private final TreeMap<String, PlayFiDevice> mDeviceListMap = new TreeMap<>();
    /**
     * Ids of devices added as aux receivers; equals compares this list without regard to order.
     */
    private final List<String> mAuxReceiverList = new ArrayList<>();
    private PlayFiSessionType mSessionType;
    private String mSessionLeaderId;
    private PlayFiDevice mPrimaryDevice;
    private String mPairedDeviceMake;
    private String mPairedDeviceModel;
    private String mPairedDeviceName;
    private String mInputSource;
    /**
     * Stays UNKNOWN until setSessionInfo decodes a state.
     */
    private PlayingStateEnum mPlayingState = PlayingStateEnum.UNKNOWN;
    private boolean mShuffleEnabled;
    /**
     * Stays REPEAT_OFF until a playing-mode string supplies a second token.
     */
    private RepeatModeEnum mRepeatMode = RepeatModeEnum.REPEAT_OFF;

    private String mAlbum;
    private String mArtist;
    private String mTrackName;
    private String mImageUrl;
    private String mIconUrl;
    private String mMediaSource;
    /**
     * Version code of the primary device, derived in addDevice; decides whether batch volume
     * requests are used.
     */
    private int mPrimaryCapricaVersion;
    private boolean mbLocalStream;
    private boolean mbGroupSession;
    private boolean mbRemoteLinkingAllowed;
    private boolean mbRemoteLinkingDisabled;
    private boolean mbRemoteControlAllowed;
    private List<TransportControl> mControlList;
    /**
     * Cached average volume, returned by getGlobalVolumeLevel when no network information exists
     * and refreshed by the volume setters.
     */
    private int mCurrentAverageVolumeSliderSettings;
    /**
     * Last global level set other than 255; copied back into the current level by
     * setGlobalVolumeLevelToItsPreviousLevel and returned when no network information exists.
     */
    private int mPreviousAverageVolumeSliderSettings;
    private String mPairedWithIp;
    private int mPairedWithRemotePort;
    private String mSessionName;
    private boolean mbPlaybackChangeProgress;

    /**
     * Shared comparator ordering devices by name, ignoring case; it holds no state, so one
     * instance serves every session.
     */
    private static final DeviceComparator sDeviceComparator = new DeviceComparator();

    private static class DeviceComparator implements Comparator<PlayFiDevice> {

        @Override
        public int compare(PlayFiDevice device1, PlayFiDevice device2) {
            return device1.getName().compareToIgnoreCase(device2.getName());
        }
    }

    /**
     * Transient, so excluded from serialization; a deserialized session holds null here because
     * the constructor of a Serializable class is not run on deserialization.
     */
    private final transient PlayFiSingleton mControllerSingleton;

    @Deprecated
    PlayFiSession(String sessionLeaderId) {
        mControllerSingleton = PlayFiSingleton.getInstance();
        mInputSource = "";
        mSessionName = "";
        mbRemoteLinkingAllowed = false;
        mbRemoteLinkingDisabled = false;
        mbRemoteControlAllowed = false;
        mbPlaybackChangeProgress = false;
        mSessionLeaderId = sessionLeaderId;
    }

    @Deprecated
    private List<NetworkedDevice> getNetworkedDevices(DeviceNetwork networkInformation) {
        List<NetworkedDevice> networkedDevices = new ArrayList<>();

        // Accumulate all individual devices.
        List<String> deviceIds;
        NetworkedDevice networkedDevice;
        for (PlayFiDevice sessionDevice : mDeviceListMap.values()) {

            deviceIds = sessionDevice.getIndividualDeviceIds();
            for (String deviceId : deviceIds) {

                networkedDevice = networkInformation.getDeviceById(deviceId);

                if (networkedDevice != null) {
                    networkedDevices.add(networkedDevice);
                }
            }
        }

        return networkedDevices;
    }

    @Deprecated
    private static RepeatModeEnum getRepeatModeFromString(String strRepeatMode) {
        switch (strRepeatMode) {
            case "10":
                return RepeatModeEnum.REPEAT_ONE;
            case "11":
                return RepeatModeEnum.REPEAT_ALL;
            case "3":
            default:
                return RepeatModeEnum.REPEAT_OFF;
        }
    }

    @Deprecated
    private static boolean getShuffleModeFromString(String strShuffleMode) {
        switch (strShuffleMode) {
            case "1":
                return true;
            case "0":
            default:
                return false;
        }
    }

    @Deprecated
    private void sendMasterVolumeChangeRequestCommand(List<NetworkedDevice> devices, DeviceNetwork networkInfo) {
        ArrayList<String> deviceIds = new ArrayList<>();
        ArrayList<String> volumes = new ArrayList<>();

        networkInfo.collectDeviceIdsAndVolumesFrom(deviceIds, volumes, devices, -1);

        String deviceId;
        int volume;

        // With batch support a single request carries every id and volume, addressed through the
        // primary device's paired id; otherwise each device gets its own request thread.
        if (sessionSupportsBatchVolumeRequest()) {
            mControllerSingleton.setVolumeLevels(mPrimaryDevice.getPairedDeviceId(), deviceIds, volumes);
        } else {
            int count = 0;
            for (String deviceIdToProcess : deviceIds) {
                deviceId = deviceIdToProcess;
                // Volumes come back as strings and are parsed to int before each per-device
                // request.
                volume = Integer.parseInt(volumes.get(count));
                mControllerSingleton.startDeviceThread(deviceId, volume);
                count++;
            }
        }
    }

    @Deprecated
    private boolean sessionSupportsBatchVolumeRequest() {
        if (mSessionType == PlayFiSessionType.PLAYFI_WINDOWS_VIDEO_SESSION) {
            return false;
        } else {
            return mPrimaryCapricaVersion > 330098;
        }
    }

    /**
     * Returns the group session leader device ID.
     *
     * @return The group session leader device ID.
     */
    public String getSessionId() {
        return mSessionLeaderId;
    }

    /**
     * Returns the type of stream for the session.
     *
     * @return The type of stream for the session.
     */
    public PlayFiSessionType getSessionType() {
        return mSessionType;
    }

    /**
     * Returns the list of devices in the session.
     *
     * @return The list of devices in the session.
     */
    @Deprecated
    public List<PlayFiDevice> getDevices() {
        // Copies the map values into a new list sorted by name, ignoring case, so callers can
        // reorder it without affecting the session.
        List<PlayFiDevice> deviceList = new ArrayList<>(mDeviceListMap.values());
        Collections.sort(deviceList, sDeviceComparator);
        return deviceList;
    }

    /**
     * Returns the current playing track for the session.
     *
     * @return The current playing track for the session.
     */
    public String getTrackName() {
        return mTrackName;
    }

    /**
     * Returns the album playing for the session.
     *
     * @return The album playing for the session.
     */
    public String getAlbum() {
        return mAlbum;
    }

    public String getArtist() {
        return mArtist;
    }

    @Deprecated
    public String getInputSource() {
        return mInputSource;
    }

    @Deprecated
    public String getSessionName() {
        return mSessionName;
    }

    @Deprecated
    public String getPairedDeviceMake() {
        return mPairedDeviceMake;
    }

    @Deprecated
    public String getPairedDeviceModel() {
        return mPairedDeviceModel;
    }

    @Deprecated
    public String getPairedDeviceName() {
        return mPairedDeviceName;
    }

    @Deprecated
    public String getPairedWithIp() {
        return mPairedWithIp;
    }

    @Deprecated
    public int getPairedWithRemotePort() {
        return mPairedWithRemotePort;
    }

    @Deprecated
    public boolean shuffleIsEnabled() {
        return mShuffleEnabled;
    }

    @Deprecated
    public RepeatModeEnum getRepeatMode() {
        return mRepeatMode;
    }

    public List<TransportControl> getTransportControls() {
        return mControlList;
    }

    public boolean playbackChangeInProgress() {
        return mbPlaybackChangeProgress;
    }

    public PlayingStateEnum getPlayingState() {
        return mPlayingState;
    }

    @Deprecated
    public String getIconUrl() {
        return mIconUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getMediaSource() {
        return mMediaSource;
    }

    @Deprecated
    public boolean isLocalStream() {
        return mbLocalStream;
    }

    @Deprecated
    public boolean isRemoteLinkingAllowed() {
        // External source sessions report false whatever the stored flag says.
        return mSessionType != PlayFiSessionType.PLAYFI_EXTERNAL_SOURCE_SESSION && mbRemoteLinkingAllowed;
    }

    @Deprecated
    public boolean isRemoteLinkingDisabled() {
        return mbRemoteLinkingDisabled;
    }

    public boolean isTransportControlsAvailable() {
        // True whenever setMetaData supplied a control list, even an empty one; null means none
        // was set.
        return mControlList != null;
    }

    public boolean isRemoteControlAllowed() {
        // As with remote linking, external source sessions always report false here.
        return (mSessionType != PlayFiSessionType.PLAYFI_EXTERNAL_SOURCE_SESSION) && mbRemoteControlAllowed;
    }

    @Deprecated
    public boolean isGroupSession() {
        return mbGroupSession;
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        PlayFiSession otherSession = (PlayFiSession) other;

        // Fields are compared one group at a time, returning false at the first difference;
        // TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(mSessionLeaderId, otherSession.mSessionLeaderId)) {
            return false;
        }

        if (!TextUtils.equals(mSessionName, otherSession.mSessionName)) {
            return false;
        }

        if (!TextUtils.equals(mPairedDeviceMake, otherSession.mPairedDeviceMake) ||
                !TextUtils.equals(mPairedDeviceModel, otherSession.mPairedDeviceModel) ||
                !TextUtils.equals(mPairedDeviceName, otherSession.mPairedDeviceName) ||
                mPlayingState != otherSession.mPlayingState ||
                mRepeatMode != otherSession.mRepeatMode ||
                (mShuffleEnabled != otherSession.mShuffleEnabled)) {
            return false;
        }

        if (mbRemoteLinkingAllowed != otherSession.mbRemoteLinkingAllowed || mbRemoteLinkingDisabled != otherSession.mbRemoteLinkingDisabled) {
            return false;
        }

        if (mbRemoteControlAllowed != otherSession.mbRemoteControlAllowed) {
            return false;
        }

        if (!TextUtils.equals(mAlbum, otherSession.mAlbum)) {
            return false;
        }

        if (!TextUtils.equals(mArtist, otherSession.mArtist)) {
            return false;
        }

        if (!TextUtils.equals(mTrackName, otherSession.mTrackName)) {
            return false;
        }

        if (!TextUtils.equals(mImageUrl, otherSession.mImageUrl)) {
            return false;
        }

        if (!TextUtils.equals(mIconUrl, otherSession.mIconUrl)) {
            return false;
        }

        if (!TextUtils.equals(mMediaSource, otherSession.mMediaSource)) {
            return false;
        }

        if (mbPlaybackChangeProgress != otherSession.mbPlaybackChangeProgress) {
            return false;
        }

        if (!TextUtils.equals(mInputSource, otherSession.mInputSource)) {
            return false;
        }

        if (!TextUtils.equals(mPairedWithIp, otherSession.mPairedWithIp) || mPairedWithRemotePort != otherSession.mPairedWithRemotePort) {
            return false;
        }

        if (mSessionType != otherSession.mSessionType) return false;

        if (mbGroupSession != otherSession.mbGroupSession) return false;

        // Sizes must match first, because the loop below only checks that every entry of the other
        // map exists here with an equal device; equal sizes plus that check prove both maps hold
        // the same keys.
        if (mDeviceListMap.size() != otherSession.mDeviceListMap.size()) return false;

        // Cross-check device lists to determine if they're the same.
        Map.Entry<String, PlayFiDevice> deviceEntry;
        String otherKey;
        PlayFiDevice otherDevice;
        PlayFiDevice currentDevice;
        for (Map.Entry<String, PlayFiDevice> otherEntry : otherSession.mDeviceListMap.entrySet()) {
            deviceEntry = otherEntry;

            otherKey = deviceEntry.getKey();
            otherDevice = deviceEntry.getValue();

            currentDevice = mDeviceListMap.get(otherKey);

            if (currentDevice == null || !currentDevice.equals(otherDevice)) {
                return false;
            }
        }

        // Aux receiver ids match when the sizes agree and the other list contains all of these
        // ids, in any order.
        return mAuxReceiverList.size() == otherSession.mAuxReceiverList.size() &&
                otherSession.mAuxReceiverList.containsAll(mAuxReceiverList);
    }

    @Override
    public int hashCode() {
        // Uses only the type, device map and leader id, all of which equals also compares, so
        // equal sessions share a hash.
        int result = mSessionType.hashCode();
        result = 31 * result + mDeviceListMap.hashCode();
        result = 31 * result + mSessionLeaderId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Example: devices "Den" and "Kitchen" (in id order) in a direct stream session with media
        // source "Radio" give "Den, Kitchen, PLAYFI_DIRECT_STREAM_SESSION, Radio".
        StringBuilder nameBuilder = new StringBuilder();
        for (PlayFiDevice device : mDeviceListMap.values()) {
            nameBuilder.append(device.getName()).append(", ");
        }
        nameBuilder.append(mSessionType).append(", ").append(mMediaSource);
        return nameBuilder.toString();
    }

    @Deprecated
    void addDevice(PlayFiDevice device, boolean primarySpeaker, boolean localStream, boolean auxReceiver) {
        if (primarySpeaker) {
            mPrimaryDevice = device;
            mbLocalStream = localStream;

            // The version string is read for the device's paired id, then parsed and converted
            // into the numeric code that sessionSupportsBatchVolumeRequest compares.
            String cp = device.getCapricaVersion(device.getPairedDeviceId());
            mPrimaryCapricaVersion = mControllerSingleton.getVersionCode(mControllerSingleton.parseVersion(cp));
        }

        if (localStream) {
            // put replaces an entry with the same id, so adding a device twice leaves one map
            // entry.
            mDeviceListMap.put(device.getId(), device);

            if (auxReceiver) {
                mAuxReceiverList.add(device.getId());
            }

            // Update the session name when a new speaker is added to the session.
            updateSessionName();
        }
    }

    @Deprecated
    void setMetaData(String album, String artist, String trackName, String imageUrl, String iconUrl, String mediaSource, List<TransportControl> controlList) {
        mAlbum = album;
        mArtist = artist;
        mTrackName = trackName;
        mImageUrl = imageUrl;
        mIconUrl = iconUrl;
        mMediaSource = mediaSource;
        mControlList = controlList;
    }

    @Deprecated
    void setInputSource(String inputSource) {
        mInputSource = inputSource;
    }

    @Deprecated
    void setSessionInfo(String sessionName, String deviceStr, int sessionLaunchPort, String playingState, String playingMode, String sessionLauncherIp, boolean playbackChangeInProgress) {
        mSessionName = sessionName;
        mPairedWithIp = sessionLauncherIp;
        mPairedWithRemotePort = sessionLaunchPort;
        mbPlaybackChangeProgress = playbackChangeInProgress;

        mPlayingState = PlayingStateEnum.fromString(playingState);

        // Example: "1$11" turns shuffle on and sets repeat to REPEAT_ALL. Tokens after the second
        // are ignored, and a string with no tokens leaves both values unchanged.
        StringTokenizer stringTokenizer = new StringTokenizer(playingMode, "$");
        String strToken;
        int index = 0;
        while (stringTokenizer.hasMoreTokens()) {
            strToken = stringTokenizer.nextToken();
            switch (index) {
                case PLAYING_MODE_SHUFFLE_INDEX:
                    mShuffleEnabled = getShuffleModeFromString(strToken);
                    break;
                case PLAYING_MODE_REPEAT_INDEX:
                    mRepeatMode = getRepeatModeFromString(strToken);
                    break;
            }
            index++;
        }

        // Example: "Acme Box Den" sets make "Acme", model "Box" and name "Den". A name containing
        // spaces keeps only its first word, since later tokens are ignored, and missing tokens
        // leave earlier values in place.
        stringTokenizer = new StringTokenizer(deviceStr, " ");

        index = 0;
        while (stringTokenizer.hasMoreTokens()) {
            strToken = stringTokenizer.nextToken();
            switch (index) {
                case DEVICE_MAKE_INDEX:
                    mPairedDeviceMake = strToken;
                    break;
                case DEVICE_MODEL_INDEX:
                    mPairedDeviceModel = strToken;
                    break;
                case DEVICE_NAME_INDEX:
                    mPairedDeviceName = strToken;
                    break;
            }
            index++;
        }

    }

    @Deprecated
    void setSessionType(PlayFiSessionType sessionType) {
        // Setting the type recomputes the name, because whether the title counts speakers depends
        // on the type.
        mSessionType = sessionType;
        updateSessionName();
    }

    @Deprecated
    void setGroupSession(boolean groupSession) {
        mbGroupSession = groupSession;
    }

    @Deprecated
    void setRemoteLinkingAllowed(boolean remoteLinkingAllowed) {
        mbRemoteLinkingAllowed = remoteLinkingAllowed;
    }

    @Deprecated
    void setRemoteLinkingDisabled(boolean remoteLinkingDisabled) {
        mbRemoteLinkingDisabled = remoteLinkingDisabled;
    }

    @Deprecated
    void setRemoteTransportControlAllowed(boolean remoteControlAllowed) {
        mbRemoteControlAllowed = remoteControlAllowed;
    }

    @Deprecated
    void updateSessionLeaderId(String sessionLeaderId) {
        mSessionLeaderId = sessionLeaderId;
    }

    @Deprecated
    private void updateSessionName() {
        if (mPrimaryDevice != null && mSessionType.isTitleBasedOnSpeakerCount()) {
            mSessionName = mPrimaryDevice.getName();

            int numOfSpeakers;
            // Non-local redistribution, TV multiroom and Windows video sessions count every map
            // entry; all other cases subtract one for the primary. Example: primary "Kitchen" with
            // three map entries gives "Kitchen + 2" in a local session and "Kitchen + 3" in a
            // non-local redistribution session.
            if ((mSessionType == PlayFiSessionType.PLAYFI_REDISTRIBUTION_SESSION || mSessionType == PlayFiSessionType.PLAYFI_TV_MULTIROOM_SESSION || mSessionType == PlayFiSessionType.PLAYFI_WINDOWS_VIDEO_SESSION) && !mbLocalStream) {
                numOfSpeakers = mDeviceListMap.size();
            } else {
                numOfSpeakers = mDeviceListMap.size() - 1;
            }

            // A count of zero leaves the name as just the primary device's name.
            if (numOfSpeakers > 0) {
                mSessionName += (" + " + numOfSpeakers);
            }
        }
    }

    @Deprecated
    public boolean isMetaDataAvailable() {
        // True if the session type carries metadata and at least one metadata field is set.
        return (mSessionType != PlayFiSessionType.PLAYFI_EXTERNAL_SOURCE_SESSION
                && mSessionType != PlayFiSessionType.PLAYFI_REDISTRIBUTION_SESSION
                && mSessionType != PlayFiSessionType.PLAYFI_TV_MULTIROOM_SESSION
                && mSessionType != PlayFiSessionType.PLAYFI_WINDOWS_VIDEO_SESSION)
                && (mArtist != null || mAlbum != null || mTrackName != null || mImageUrl != null || mMediaSource != null);
    }

    @Deprecated
    boolean hasPrimarySpeaker() {
        return mPrimaryDevice != null;
    }

    public PlayFiDevice getPrimaryDevice() {
        return mPrimaryDevice;
    }

    @Deprecated
    int getVolumeOfDevice(String deviceId) {
        PlayFiDevice device = mDeviceListMap.get(deviceId);
        if (device != null) {
            return mControllerSingleton.getDeviceVolume(device);
        }
        return 0;
    }

    @Deprecated
    int getPreviousVolumeOfDevice(String deviceId) {
        PlayFiDevice device = mDeviceListMap.get(deviceId);
        if (device != null) {
            return mControllerSingleton.getPreviousDeviceVolume(device);
        }
        return 0;
    }

    @Deprecated
    int getGlobalVolumeLevel() {

        // Without network information the cached average is returned; otherwise the volume is
        // computed fresh over the expanded devices and rounded to the nearest int.
        DeviceNetwork networkInfo = mControllerSingleton.getNetworkInfo();
        if (networkInfo == null) {
            return mCurrentAverageVolumeSliderSettings;
        }

        // Accumulate all individual devices from each device in the session.
        List<NetworkedDevice> devices = getNetworkedDevices(networkInfo);

        return Math.round(networkInfo.computeVolume(devices, -1));
    }

    @Deprecated
    int getPreviousGlobalVolumeLevel() {

        // Mirrors getGlobalVolumeLevel, returning the cached previous level when no network
        // information exists.
        DeviceNetwork networkInfo = mControllerSingleton.getNetworkInfo();
        if (networkInfo == null) {
            return mPreviousAverageVolumeSliderSettings;
        }

        // Accumulate all individual devices from each device in the session.
        List<NetworkedDevice> devices = getNetworkedDevices(networkInfo);

        return Math.round(networkInfo.getPreviousVolumeForList(devices, -1));
    }

    @Deprecated
    void setVolumeOfDevice(String deviceId, int volume) {
        PlayFiDevice device = mDeviceListMap.get(deviceId);
        if (device != null) {

            DeviceNetwork networkInfo = mControllerSingleton.getNetworkInfo();
            if (networkInfo == null) {
                PlayFiLogger.logError(TAG, "setVolumeOfDevice() failed since there is no network information!");
                // Without network information only the cached average changes, and it takes this
                // one device's volume.
                mCurrentAverageVolumeSliderSettings = volume;
            }
            else {

                List<String> deviceIds = device.getIndividualDeviceIds();

                for (String deviceIdToProcess : deviceIds) {

                    networkInfo.setVolumeForDeviceId(deviceIdToProcess, volume);

                    mControllerSingleton.startDeviceThread(deviceIdToProcess, volume);
                }

                mCurrentAverageVolumeSliderSettings = getGlobalVolumeLevel();
            }
        }
    }

    @Deprecated
    void setGlobalVolumeLevelToItsPreviousLevel() {

        DeviceNetwork networkInfo = mControllerSingleton.getNetworkInfo();
        if (networkInfo == null) {
            PlayFiLogger.logError(TAG, "setAverageVolumeLevelToItsPreviousLevel() failed since there is no network information!");
            mCurrentAverageVolumeSliderSettings = mPreviousAverageVolumeSliderSettings;
        }
        else {
            mCurrentAverageVolumeSliderSettings = mPreviousAverageVolumeSliderSettings;

            // Accumulate all individual devices from each device in the session.
            List<NetworkedDevice> devices = getNetworkedDevices(networkInfo);

            // The restore must come before sending, because the send reads volumes back from the
            // model.
            networkInfo.restoreVolumesForList(devices, -1);

            sendMasterVolumeChangeRequestCommand(devices, networkInfo);
        }
    }

    @Deprecated
    void setGlobalVolumeLevel(int level) {

        DeviceNetwork networkInfo = mControllerSingleton.getNetworkInfo();
        if (networkInfo == null) {
            PlayFiLogger.logError(TAG, "setGlobalVolumeLevel() failed since there is no network information!");
        }
        else {

            List<NetworkedDevice> devices = getNetworkedDevices(networkInfo);

            networkInfo.applyVolumeToList(level, devices, -1);

            sendMasterVolumeChangeRequestCommand(devices, networkInfo);
        }

        // A level of 255 leaves the previous level untouched; after setting 40 and then 255, the
        // previous level is 40 and the current level is 255.
        if (level != 255) {
            mPreviousAverageVolumeSliderSettings = level;
        }
        mCurrentAverageVolumeSliderSettings = level;
    }
}
