/*
 * Provides the SDK's controller API as one shared object that turns caller-facing zone, interface
 * and command enums into small integers and hands each request to the shared PlayFiSingleton.
 * Nearly every public method is a thin wrapper: an overload without a zone falls back to ZONE_0,
 * the zone goes through zoneEnumToInt, and the singleton call does the real work, so all runtime
 * state lives there rather than here. Callers get the object from getInstance, pass context and
 * player to initializeSDK, and end with cleanupSDK, which stops searching and background work and
 * closes logging. Pairing checks source and zone combinations before it delegates.
 * reservedFunction offers a numbered command dispatch that is gated by a fixed string in its first
 * argument.
 */
package com.solrovia.playfi.sdk.controller;

import android.content.Context;
import android.text.InputFilter;

import androidx.core.util.Pair;

import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.DeviceType;
import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.MCUDataPassthroughErrorEnum;
import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.PlayFiCommunicationInterfaceTypeEnum;
import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.PlayFiErrorEnum;
import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.PlayFiZoneEnum;
import com.solrovia.playfi.sdk.controller.PlayFiDevice.DeviceNotSupportedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The private constructor and the holder class mean getInstance is the only way in, so every
 * caller shares one instance and therefore one mSingleton.
 */
public class PlayFiControllerSDK {
	/**
	 * Joined with ".controller" to form the log tag in updateInProgressForDevice; the other
	 * null-guarded queries spell out the same tag text literally.
	 */
	private final String TAG = "sdk";
	private final String NAME = "PlayFiControllerSDK - ";
	/**
	 * Target of almost every method. It is assigned once in the constructor and never reassigned,
	 * yet the guarded query methods further down still log and return a fallback if it is null.
	 */
	private PlayFiSingleton mSingleton;

	/**
	 * Holder idiom: the JVM initializes this nested class only on first access and does so exactly
	 * once under its class-init lock, so INSTANCE is built lazily and without explicit
	 * synchronization.
	 */
	private static class PlayFiControllerSDKHolder {
		private static final PlayFiControllerSDK INSTANCE = new PlayFiControllerSDK();
	}

	/**
	 * The first call loads the holder class and runs the constructor; later calls return the same
	 * object without locking.
	 */
	public static PlayFiControllerSDK getInstance() {
		return PlayFiControllerSDKHolder.INSTANCE;
	}

	/**
	 * Runs on the first getInstance call, and that call has to come before any initializeSDK call
	 * on this object. So the device IP refresh always happens before the singleton's initialize
	 * runs.
	 */
	private PlayFiControllerSDK() {
		mSingleton = PlayFiSingleton.getInstance();
		mSingleton.updateIpAddressOfThisDevice();
	}

	/**
	 * Passes -1 for the major, minor and revision numbers. The six-argument overload forwards them
	 * unchanged.
	 */
	public void initializeSDK(Context context, PlayFiPlayerPublicSingletonInterface player, boolean debug) {
		initializeSDK(context, player, debug, -1, -1, -1);
	}

	/**
	 * Forwards context, player, debug flag and version triple exactly as given. Nothing is checked
	 * here, so any rules on these values belong to the singleton.
	 */
	public void initializeSDK(Context context, PlayFiPlayerPublicSingletonInterface player, boolean debug, int versionMajor, int versionMinor, int versionRevision) {
		mSingleton.initialize(context, player, debug, versionMajor, versionMinor, versionRevision);
	}

	/**
	 * Shared pairing path for the public overloads. It throws IllegalStateException when LINE_IN
	 * is paired outside REDISTRIBUTION_ZONE or REAR_CHANNEL outside REAR_CHANNEL_ZONE, and it
	 * returns silently when the device does not support the source. For example, LINE_IN with
	 * ZONE_0 throws, while LINE_IN with REDISTRIBUTION_ZONE on a device lacking that source sends
	 * nothing and reports nothing.
	 */
	private void pairWithDevice(PlayFiDevice device, PlayFiZoneEnum zoneEnum, boolean startActivity, PlayFiSourceEnum sourceEnum, boolean linkDevice) throws DeviceNotSupportedException {
		if (sourceEnum == PlayFiSourceEnum.LINE_IN && zoneEnum != PlayFiZoneEnum.REDISTRIBUTION_ZONE) {
			throw new IllegalStateException("LINE_IN source can be used only in REDISTRIBUTION_ZONE");
		}
		if (sourceEnum == PlayFiSourceEnum.REAR_CHANNEL && zoneEnum != PlayFiZoneEnum.REAR_CHANNEL_ZONE) {
			throw new IllegalStateException("REAR_CHANNEL source can be used only in REAR_CHANNEL_ZONE");
		}
		// The silent return means the caller gets neither an exception nor a result when the
		// source is unsupported, and no pairing request is made.
		if (!device.isSourceSupported(sourceEnum)) return;
		int deviceZoneNumber = zoneEnumToInt(zoneEnum);
		// On this path the fifth argument is always true, while startActivity and linkDevice come
		// from the caller; reservedFunction code 4000000 calls pairDevice directly with both
		// trailing flags false.
		mSingleton.pairDevice(device, deviceZoneNumber, startActivity, sourceEnum, true, linkDevice);
	}

	/**
	 * Links in ZONE_0 and returns whatever the singleton reports for the link request.
	 */
	public boolean linkDevice(PlayFiDevice device) throws DeviceNotSupportedException {
		return linkDevice(device, PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * The trailing true is the flag that reservedFunction code 4000007 passes as false when it
	 * sends the same link request.
	 */
	public boolean linkDevice(PlayFiDevice device, PlayFiZoneEnum zoneEnum) throws DeviceNotSupportedException {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.sendLinkRequest(device, zone, true);
	}

	/**
	 * Zone-less form unlinks in ZONE_0.
	 */
	public void unlinkDevice(PlayFiDevice device) throws DeviceNotSupportedException {
		unlinkDevice(device, PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * Returns nothing even if the singleton's unlink reports an outcome. reservedFunction code
	 * 4000009 sends the same request with the trailing flag false.
	 */
	public void unlinkDevice(PlayFiDevice device, PlayFiZoneEnum zoneEnum) throws DeviceNotSupportedException {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.sendUnlinkRequest(device, zone, true);
	}

	/**
	 * Defaults the zone to ZONE_0 and the flag to true by way of the two-argument overload.
	 */
	public void pairWithDevice(PlayFiDevice device) throws DeviceNotSupportedException {
		pairWithDevice(device, true);
	}

	public void pairWithDevice(PlayFiDevice device, boolean linkDevice) throws DeviceNotSupportedException {
		pairWithDevice(device, PlayFiZoneEnum.ZONE_0, linkDevice);
	}

	public void pairWithDevice(PlayFiDevice device, PlayFiZoneEnum zoneEnum) throws DeviceNotSupportedException {
		pairWithDevice(device, zoneEnum, true);
	}

	/**
	 * Forwards linkDevice into the startActivity position of the private overload, with PLAY_FI as
	 * the source and false as its final link flag. PLAY_FI is neither LINE_IN nor REAR_CHANNEL, so
	 * neither check throws for any zone.
	 */
	public void pairWithDevice(PlayFiDevice device, PlayFiZoneEnum zoneEnum, boolean linkDevice) throws DeviceNotSupportedException {
		pairWithDevice(device, zoneEnum, linkDevice, PlayFiSourceEnum.PLAY_FI, false);
	}

	/**
	 * Fixes REDISTRIBUTION_ZONE with LINE_IN, a pair the private overload accepts, and sets both
	 * startActivity and linkDevice to true.
	 */
	@Deprecated
	public void pairWithDeviceForEdit(PlayFiDevice device) throws DeviceNotSupportedException {
		pairWithDevice(device, PlayFiZoneEnum.REDISTRIBUTION_ZONE, true, PlayFiSourceEnum.LINE_IN, true);
	}

	/**
	 * Derives the zone from the source so validation cannot throw: LINE_IN gives
	 * REDISTRIBUTION_ZONE, REAR_CHANNEL gives REAR_CHANNEL_ZONE, and any other source keeps
	 * ZONE_0. A null sourceEnum makes the switch throw NullPointerException before anything is
	 * sent.
	 */
	@Deprecated
	public void pairWithDevice(PlayFiDevice device, PlayFiSourceEnum sourceEnum) throws DeviceNotSupportedException {
		PlayFiZoneEnum zoneEnum = PlayFiZoneEnum.ZONE_0;
		switch (sourceEnum) {
			case LINE_IN: {
				zoneEnum = PlayFiZoneEnum.REDISTRIBUTION_ZONE;
				break;
			}
			case REAR_CHANNEL: {
				zoneEnum = PlayFiZoneEnum.REAR_CHANNEL_ZONE;
				break;
			}
		}
		pairWithDevice(device, zoneEnum, sourceEnum);
	}

	/**
	 * Always passes startActivity true and linkDevice false. The given zone and source are
	 * validated as they are, so mismatched pairs throw.
	 */
	@Deprecated
	public void pairWithDevice(PlayFiDevice device, PlayFiZoneEnum zoneEnum, PlayFiSourceEnum sourceEnum) throws DeviceNotSupportedException {
		pairWithDevice(device, zoneEnum, true, sourceEnum, false);
	}

	/**
	 * Zone-less form acts on ZONE_0 with event handling on.
	 */
	public boolean pairWithTheDeviceThatWeAreConnectedToOverBluetooth() throws DeviceNotSupportedException {
		return pairWithTheDeviceThatWeAreConnectedToOverBluetooth(PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * The public entry keeps event handling on. Only reservedFunction code 4000003 reaches the
	 * private version with it off.
	 */
	public boolean pairWithTheDeviceThatWeAreConnectedToOverBluetooth(PlayFiZoneEnum zoneEnum) throws DeviceNotSupportedException {
		return pairWithTheDeviceThatWeAreConnectedToOverBluetooth(zoneEnum, true);
	}

	/**
	 * Returns false and does nothing unless a Bluetooth connection to a device is reported.
	 * Otherwise it unpairs ZONE_0 through the public unpair, whatever the zone argument is,
	 * records unpair reason 1, disconnects the requested zone and returns true. For
	 * REAR_CHANNEL_ZONE this means zone 0 is unpaired first and zone 5 is disconnected after it.
	 */
	private boolean pairWithTheDeviceThatWeAreConnectedToOverBluetooth(PlayFiZoneEnum zoneEnum, boolean eventHandling) throws DeviceNotSupportedException {
		boolean output = false;

		if (weAreConnectedOverBluetoothToAPlayFiDevice()) {
			int zoneNumber = zoneEnumToInt(zoneEnum);

			unpair();

			mSingleton.setUnpairReason(1);
			mSingleton.disconnectZone(zoneNumber, eventHandling);

			output = true;
		}

		return output;
	}

	/**
	 * Starts discovery in the singleton. stopSearchingForPlayFiDevices and cleanupSDK both stop it
	 * again.
	 */
	public void startSearchingForPlayFiDevices() {
		mSingleton.startSearchingForDevices();
	}

	/**
	 * Zone-less list, for ZONE_0 with DEFAULT sorting and favorites first.
	 */
	public List<PlayFiDevice> getListOfPlayFiDevices() {
		return getListOfPlayFiDevices(PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * Keeps favoritesFirst true and lets the boolean overload pick DEFAULT sorting.
	 */
	public List<PlayFiDevice> getListOfPlayFiDevices(PlayFiZoneEnum zoneEnum) {
		return getListOfPlayFiDevices(zoneEnum, true);
	}

	/**
	 * Keeps favoritesFirst true for the chosen sorting.
	 */
	public List<PlayFiDevice> getListOfPlayFiDevices(PlayFiZoneEnum zoneEnum, DeviceListSortingOptionsEnum sortingOptionEnum) {
		return getListOfPlayFiDevices(zoneEnum, sortingOptionEnum, true);
	}

	/**
	 * End of the overload chain. The other list overloads fill in DEFAULT sorting or
	 * favoritesFirst true before they arrive here, and the zone is converted to its number.
	 */
	public List<PlayFiDevice> getListOfPlayFiDevices(PlayFiZoneEnum zoneEnum, DeviceListSortingOptionsEnum sortingOptionEnum, boolean favoritesFirst) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getSortedDevices(zone, sortingOptionEnum, favoritesFirst);
	}

	/**
	 * Fills in DEFAULT sorting and passes the caller's favorites choice.
	 */
	public List<PlayFiDevice> getListOfPlayFiDevices(PlayFiZoneEnum zoneEnum, boolean favoritesFirst) {
		return getListOfPlayFiDevices(zoneEnum, DeviceListSortingOptionsEnum.DEFAULT, favoritesFirst);
	}

	/**
	 * Uses DEFAULT sorting for the source filter below.
	 */
	@Deprecated
	public List<PlayFiDevice> getListOfPlayFiDevices(PlayFiSourceEnum sourceEnum) {
		return getListOfPlayFiDevices(sourceEnum, DeviceListSortingOptionsEnum.DEFAULT);
	}

	/**
	 * Filters the ZONE_0 list, sorted with favorites first, down to the devices that support the
	 * source, and keeps the sorted order. A null list from the singleton yields an empty list, so
	 * this method never returns null.
	 */
	@Deprecated
	public List<PlayFiDevice> getListOfPlayFiDevices(PlayFiSourceEnum sourceEnum, DeviceListSortingOptionsEnum sortingOptionEnum) {
		List<PlayFiDevice> allDevices = getListOfPlayFiDevices(PlayFiZoneEnum.ZONE_0, sortingOptionEnum);
		List<PlayFiDevice> sourceSupportedDevices = new ArrayList<>();

		if (allDevices != null) {
			for (PlayFiDevice device : allDevices) {
				if (device.isSourceSupported(sourceEnum)) sourceSupportedDevices.add(device);
			}
		}

		return sourceSupportedDevices;
	}

	public void stopSearchingForPlayFiDevices() {
		mSingleton.stopSearchingForDevices();
	}

	/**
	 * Scans the ZONE_0 list and stops at the first device whose isSpotifySupported is true. A null
	 * or empty list gives false.
	 */
	@Deprecated
	public boolean spotifyDevicesAvailable() {
		boolean devicesAvailable = false;
		List<PlayFiDevice> devices = getListOfPlayFiDevices();

		if (devices != null) {
			for (PlayFiDevice device : devices) {
				if (device.isSpotifySupported()) {
					devicesAvailable = true;
					break;
				}
			}
		}

		return devicesAvailable;
	}

	/**
	 * Returns the singleton's filter array as it is, for use on a device-name text field.
	 */
	public InputFilter[] getDeviceNameInputFilter() {
		return mSingleton.createInputFilters();
	}

	public int getSignalStrengthOfDevice(PlayFiDevice device) {
		return mSingleton.getAverageCapability(device);
	}

	/**
	 * Zone-less form sets ZONE_0. The percentage is forwarded here without a range check.
	 */
	public void setGlobalVolumeLevel(int percentage) {
		setGlobalVolumeLevel(percentage, PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * The enum is converted to its number; any bounds on percentage are left to the singleton.
	 */
	public void setGlobalVolumeLevel(int percentage, PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.setGlobalVolumeLevel(percentage, zone);
	}

	/**
	 * Device-id form passes the id straight through, with no zone conversion.
	 */
	@Deprecated
	public void setGlobalVolumeLevel(String deviceId, int percentage) {
		mSingleton.setGlobalVolumeLevel(deviceId, percentage);
	}

	/**
	 * The zone-less increase, decrease, get and restore-previous volume overloads below all target
	 * ZONE_0.
	 */
	public void increaseGlobalVolumeLevel() {
		increaseGlobalVolumeLevel(PlayFiZoneEnum.ZONE_0);
	}

	public void increaseGlobalVolumeLevel(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.volumeUp(zone);
	}

	public void decreaseGlobalVolumeLevel() {
		decreaseGlobalVolumeLevel(PlayFiZoneEnum.ZONE_0);
	}

	public void decreaseGlobalVolumeLevel(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.lowerVolume(zone);
	}

	public int getGlobalVolumeLevel() {
		return getGlobalVolumeLevel(PlayFiZoneEnum.ZONE_0);
	}

	public int getGlobalVolumeLevel(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getVolume(zone);
	}

	@Deprecated
	public int getGlobalVolumeLevel(String deviceId) {
		return mSingleton.getGlobalVolumeLevel(deviceId);
	}

	public int getPreviousGlobalVolumeLevel() {
		return getPreviousGlobalVolumeLevel(PlayFiZoneEnum.ZONE_0);
	}

	public int getPreviousGlobalVolumeLevel(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getSignalStrength(zone);
	}

	@Deprecated
	public int getPreviousGlobalVolumeLevel(String deviceId) {
		return mSingleton.getPreviousGlobalVolumeLevel(deviceId);
	}

	public void setGlobalVolumeLevelToItsPreviousLevel() {
		setGlobalVolumeLevelToItsPreviousLevel(PlayFiZoneEnum.ZONE_0);
	}

	public void setGlobalVolumeLevelToItsPreviousLevel(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.setGlobalVolumeLevelToItsPreviousLevel(zone);
	}

	@Deprecated
	public void setGlobalVolumeLevelToItsPreviousLevel(String deviceId) {
		mSingleton.setGlobalVolumeLevelToItsPreviousLevel(deviceId);
	}

	/**
	 * Unlike most setters, this passes the enum itself rather than its number. getCurrentZone
	 * reads the value back as an enum from getPrimaryZone.
	 */
	public void setCurrentZone(PlayFiZoneEnum zoneEnum) {
		mSingleton.setCurrentZone(zoneEnum);
	}

	public int getPreviousVolumeOfDevice(PlayFiDevice device) {
		return mSingleton.getAverageVolume(device);
	}

	public int getVolumeOfDevice(PlayFiDevice device) {
		return mSingleton.getAverageVolumeLevel(device);
	}

	/**
	 * Zone-less form sets the device volume in ZONE_0.
	 */
	public void setVolumeOfDevice(PlayFiDevice device, int percentage) throws DeviceNotSupportedException {
		setVolumeOfDevice(device, percentage, PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * The trailing true is the flag that reservedFunction code 4000006 passes as false for the
	 * same call.
	 */
	public void setVolumeOfDevice(PlayFiDevice device, int percentage, PlayFiZoneEnum zoneEnum) throws DeviceNotSupportedException {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.setVolumeOfDevice(device, percentage, zone, true);
	}

	/**
	 * Plays the cue with the trailing flag true. reservedFunction code 4000002 sends it with
	 * false.
	 */
	public void playAudioCueToDevice(PlayFiDevice device) throws DeviceNotSupportedException {
		mSingleton.playAudioCue(device, true);
	}

	@Deprecated
	public boolean playbackAdditionalDSPDelay(PlayFiDevice device, int delay) throws DeviceNotSupportedException {
		return mSingleton.playbackAdditionalDSPDelay(device, delay);
	}

	/**
	 * Sends a cue with an empty file path and the given delay through the three-argument overload,
	 * and returns that overload's result.
	 */
	public boolean playAudioCueToDevice(PlayFiDevice device, int delay) throws DeviceNotSupportedException {
		return playAudioCueToDevice(device, "", delay);
	}

	@Deprecated
	public boolean playAudioCueToDevice(PlayFiDevice device, String filePath, int delay) throws DeviceNotSupportedException {
		return mSingleton.sendAudioCue(device, filePath, delay);
	}

	/**
	 * Zone-less form reads the result for ZONE_0.
	 */
	public Pair<Boolean, String> getPairedDeviceWasTaken() {
		return getPairedDeviceWasTaken(PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * The returned pair comes straight from the singleton for the zone number; nothing is built or
	 * checked here.
	 */
	public Pair<Boolean, String> getPairedDeviceWasTaken(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getConnectedDeviceWasTaken(zone);
	}

	@Deprecated
	public PlayFiSourceEnum getCurrentPlayFiSourceEnum(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getSourceForZone(zone);
	}

	public boolean getAdjustVolumeOnConnection() {
		return mSingleton.isReady();
	}

	/**
	 * Stores the flag in the singleton for later connections.
	 */
	public void setAdjustVolumeOnConnection(boolean adjustVolumeOnConnection) {
		mSingleton.setAdjustVolumeOnConnection(adjustVolumeOnConnection);
	}

	/**
	 * Use this method to disconnect from PlayFi device
	 */
	public void unpair() {
		// Acts on ZONE_0. pairWithTheDeviceThatWeAreConnectedToOverBluetooth calls this form for
		// every zone argument it gets.
		unpair(PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * Passes true as the singleton's second unpair argument after converting the zone.
	 */
	public void unpair(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.unpair(zone, true);
	}

	/**
	 * Zone-less form restarts playback for ZONE_0.
	 */
	public void restartPreviousAudioSource() {
		restartPreviousAudioSource(PlayFiZoneEnum.ZONE_0);
	}

	public void restartPreviousAudioSource(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.restartPlaybackIfNeeded(zone);
	}

	/**
	 * The play, pause, next and previous requests go straight to the singleton with the device,
	 * with no zone conversion and no null checks here.
	 */
	public void requestPlay(PlayFiDevice device) {
		mSingleton.requestPlay(device);
	}

	public void requestPause(PlayFiDevice device) {
		mSingleton.requestPause(device);
	}

	public void requestNextTrack(PlayFiDevice device) {
		mSingleton.requestNextTrack(device);
	}

	public void requestPreviousTrack(PlayFiDevice device) {
		mSingleton.requestPreviousTrack(device);
	}

	public boolean theNetworkInformationHasChanged() {
		return mSingleton.isWifiConnected();
	}

	public boolean weAreConnectedToAnAccessPoint() {
		return mSingleton.isWifiAvailableAndEnabled();
	}

	public boolean wifiIsEnabled() {
		return mSingleton.isWifiEnabled();
	}

	/**
	 * Zone-less form checks the ZONE_0 primary speaker.
	 */
	public PlayFiWifiStateEnum primarySpeakerIsStillAlive() {
		return primarySpeakerIsStillAlive(PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * Passes false as the first argument of checkPrimaryDeviceAlive, together with the zone
	 * number, and returns its wifi state enum.
	 */
	public PlayFiWifiStateEnum primarySpeakerIsStillAlive(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.checkPrimaryDeviceAlive(false, zone);
	}

	/**
	 * Zone-less form returns the primary device of ZONE_0.
	 */
	public PlayFiDevice getPrimaryDevice() {
		return getPrimaryDevice(PlayFiZoneEnum.ZONE_0);
	}

	public PlayFiDevice getPrimaryDevice(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getPrimaryDevice(zone);
	}

	@Deprecated
	public PlayFiErrorEnum getPlayFiErrorEnum(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getErrorCode(zone);
	}

	@Deprecated
	public PlayFiStateChangedEnum getState(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getState(zone);
	}

	/**
	 * To check if the previous device, the name of that is given, is available or not.
	 */
	public PlayFiActivityConstants.DeviceAvailabilityEnum deviceAvailability(PlayFiDevice device) {
		// Zone-less form checks availability in ZONE_0.
		return deviceAvailability(device, PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * To check if the previous device, the name of that is given, is available or not.
	 */
	public PlayFiActivityConstants.DeviceAvailabilityEnum deviceAvailability(PlayFiDevice device, PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getDeviceAvailability(device, zone);
	}

	/**
	 * Zone-less form checks links in ZONE_0.
	 */
	public boolean deviceIsLinkedToUs(PlayFiDevice device) {
		return deviceIsLinkedToUs(device, PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * Returns whether the singleton reports any link to the device in the converted zone.
	 */
	public boolean deviceIsLinkedToUs(PlayFiDevice device, PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.isAnyDeviceLinkedTo(device, zone);
	}

	public InputFilter[] getSpotifyDeviceNameInputFilter() {
		return mSingleton.getNameInputFilters();
	}

	public String getSDKVersion() {
		return "1.2.60";
	}

	/**
	 * Writes the error enum for the zone number into the singleton.
	 */
	public void setPlayFiErrorEnum(PlayFiZoneEnum zoneEnum, PlayFiErrorEnum errorEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.setZoneError(zone, errorEnum);
	}

	/**
	 * Remote-control calls always target REMOTE_CONTROL_ZONE, which maps to 6, and map the
	 * interface through CommunicationInterfaceTypeEnumToInt. So I2C_INTERFACE becomes 1, and any
	 * other value, null included, becomes 0.
	 */
	public void connectToRemoteControl(PlayFiCommunicationInterfaceTypeEnum interfaceType, PlayFiDevice device) throws DeviceNotSupportedException {
		PlayFiLogger.logDebug("sdk", "connectToRemoteControl enter");
		int zone = zoneEnumToInt(PlayFiZoneEnum.REMOTE_CONTROL_ZONE);
		int interfaceNumber = CommunicationInterfaceTypeEnumToInt(interfaceType);
		mSingleton.connectDeviceToZone(interfaceNumber, device, zone);
	}

	/**
	 * Same zone and interface mapping as connecting, but no device is needed to disconnect.
	 */
	public void disconnectFromRemoteControl(PlayFiCommunicationInterfaceTypeEnum interfaceType) throws DeviceNotSupportedException {
		PlayFiLogger.logDebug("sdk", "disconnectFromRemoteControl enter");
		int zone = zoneEnumToInt(PlayFiZoneEnum.REMOTE_CONTROL_ZONE);
		int interfaceNumber = CommunicationInterfaceTypeEnumToInt(interfaceType);
		mSingleton.disconnectFromRemoteControl(interfaceNumber, zone);
	}

	/**
	 * The constant used here matches no case in RemoteControlCommandTypeEnumToIntToInt, so it
	 * reaches the default branch and the command number passed on is 0. Unlike its neighbours this
	 * method declares no checked exception and writes no entry log.
	 */
	public void sendConnectionlessControlMessage(PlayFiCommunicationInterfaceTypeEnum interfaceType, PlayFiDevice device, String message) {
		int zone = zoneEnumToInt(PlayFiZoneEnum.REMOTE_CONTROL_ZONE);
		int interfaceNumber = CommunicationInterfaceTypeEnumToInt(interfaceType);
		int commandType = RemoteControlCommandTypeEnumToIntToInt(RemoteControlCommandTypeEnum.REMOTE_CONTROL_SEND_CONNECTIONA_LESS_CONTROL_MESSAGE);
		mSingleton.sendConnectionlessControlMessage(interfaceNumber, commandType, device, message, zone);
	}

	/**
	 * Returns the singleton's MCUDataPassthroughErrorEnum result for the string sent on zone 6.
	 */
	public MCUDataPassthroughErrorEnum sendPassthroughData2RemoteControl(PlayFiCommunicationInterfaceTypeEnum interfaceType, String data) throws DeviceNotSupportedException {
		PlayFiLogger.logDebug("sdk", "sendPassthroughData2RemoteControl enter");
		int zone = zoneEnumToInt(PlayFiZoneEnum.REMOTE_CONTROL_ZONE);
		int interfaceNumber = CommunicationInterfaceTypeEnumToInt(interfaceType);
		return mSingleton.sendPassthroughData2RemoteControl(interfaceNumber, zone, data);
	}

	/**
	 * Query form returns the reply string from the singleton for the same zone 6 and interface
	 * mapping.
	 */
	public String sendPassthroughQueryData2RemoteControl(PlayFiCommunicationInterfaceTypeEnum interfaceType, String data) throws DeviceNotSupportedException {
		PlayFiLogger.logDebug("sdk", "sendPassthroughData2RemoteControl enter");
		int zone = zoneEnumToInt(PlayFiZoneEnum.REMOTE_CONTROL_ZONE);
		int interfaceNumber = CommunicationInterfaceTypeEnumToInt(interfaceType);
		return mSingleton.sendPassthroughQueryData2RemoteControl(interfaceNumber, zone, data);
	}

	/**
	 * True when the singleton reports zone 6 as connected.
	 */
	public boolean weAreConnectedToRemoteControl() {
		int zone = zoneEnumToInt(PlayFiZoneEnum.REMOTE_CONTROL_ZONE);
		return mSingleton.isZoneConnected(zone);
	}

	/**
	 * Byte passthrough defaults to ZONE_0 and returns the singleton's error enum.
	 */
	public MCUDataPassthroughErrorEnum sendPassthroughData(byte[] data) {
		return sendPassthroughData(data, PlayFiZoneEnum.ZONE_0);
	}

	public MCUDataPassthroughErrorEnum sendPassthroughData(byte[] data, PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.sendPassthroughData(data, zone);
	}

	/**
	 * Query form defaults to ZONE_0 and returns the reply bytes the singleton gives back.
	 */
	public byte[] sendPassthroughQueryData(byte[] data) {
		return sendPassthroughQueryData(data, PlayFiZoneEnum.ZONE_0);
	}

	public byte[] sendPassthroughQueryData(byte[] data, PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.sendPassthroughQueryData(data, zone);
	}

	public PlayFiZoneEnum getCurrentZone() {
		return mSingleton.getPrimaryZone();
	}

	/**
	 * Teardown runs in a fixed order: it clears state, reports unpairing for all zones, stops
	 * analytics, reconnection threads, connectivity checkers and discovery, and closes the log
	 * files last. Closing last lets the verbose line just before it, and any logging in the
	 * earlier steps, still reach the files.
	 */
	public void cleanupSDK() {
		mSingleton.clearState();
		mSingleton.reportUnpairForAllZones();
		mSingleton.stopAnalyticsSession();
		mSingleton.stopReconnectionThreads();
		mSingleton.stopConnectivityCheckers();
		PlayFiLogger.logVerbose("PlayFiControllerSDK", "cleanupSDK() - stopSearchingForDevices()");
		mSingleton.stopSearchingForDevices();
		PlayFiLogger.closeLogFiles();
	}

	/**
	 * Passes the flag to the singleton's onStateChanged.
	 */
	public void enablePlayFi(boolean enable) {
		mSingleton.onStateChanged(enable);
	}

	/**
	 * Looks up by the device's individual id, so a null device throws NullPointerException here
	 * before the singleton is reached.
	 */
	public String getIPAddressOfDevice(PlayFiDevice device) {
		return mSingleton.getIpAddressOfDevice(device.getIndividualId());
	}

	/**
	 * Id form returns whatever the singleton maps the id to.
	 */
	public String getIPAddressOfDevice(String deviceId) {
		return mSingleton.getIpAddressOfDevice(deviceId);
	}

	/**
	 * Calls getHostAddress on the singleton's result, so a null address object throws
	 * NullPointerException.
	 */
	public String getOurIPAddress() {
		return mSingleton.getOurIpAddress().getHostAddress();
	}

	public String getOurMacAddress() {
		return mSingleton.getOurMacAddress();
	}

	public boolean getQOS() {
		return mSingleton.getQOS();
	}

	public void setQOS(boolean enable) {
		mSingleton.setQOS(enable);
	}

	/**
	 * Registration and removal of session callbacks are kept in the singleton. Removal reports the
	 * singleton's boolean result.
	 */
	public void registerSessionCallback(PlayFiSessionCallbackInterface callback) {
		mSingleton.registerSessionCallback(callback);
	}

	public boolean unregisterSessionCallback(PlayFiSessionCallbackInterface callback) {
		return mSingleton.unregisterSessionCallback(callback);
	}

	/**
	 * Returns void, so a caller can only see results through the map and the four references it
	 * passes in.
	 */
	public void getListOfSessions(TreeMap<String, PlayFiSession> sessionMap,
	                              AtomicReference<List<PlayFiSession>> openSessionsUsingPlayFi,
	                              AtomicReference<List<PlayFiSession>> openSessionsUsingBluetooth,
	                              AtomicReference<List<PlayFiSession>> openSessionsUsingSpotify,
	                              AtomicReference<List<PlayFiSession>> openSessionsUsingTv) {
		mSingleton.notifySessionChanges(sessionMap, openSessionsUsingPlayFi, openSessionsUsingBluetooth, openSessionsUsingSpotify, openSessionsUsingTv);
	}

	/**
	 * Network-state callbacks are added to and removed from the singleton's list of state
	 * callbacks.
	 */
	public void registerCallbackForNetworkUpdates(PlayFiStateCallbackInterface callback) {
		mSingleton.addStateCallback(callback);
	}

	public void unregisterCallbackForNetworkUpdates(PlayFiStateCallbackInterface callback) {
		mSingleton.removeStateCallback(callback);
	}

	@Deprecated
	public void registerCallbackForSecondaryUpdates(PlayFiStateListener listener) {
		mSingleton.addDeviceListener(listener);
	}

	@Deprecated
	public void unregisterCallbackForSecondaryUpdates(PlayFiStateListener listener) {
		mSingleton.removeDeviceListener(listener);
	}

	/**
	 * Hands the update interface to the singleton for its later use.
	 */
	public void setUpdatePublicSingleton(PlayFiUpdatePublicSingletonInterface updateSingleton) {
		mSingleton.setUpdatePublicSingleton(updateSingleton);
	}

	/**
	 * Gathers every individual id of the compatible devices into one flat list and schedules a
	 * refresh only if that list is not empty. A null list is ignored. For example, devices A
	 * (compatible, ids a1 and a2) and B (not compatible) produce the list a1, a2.
	 */
	public void restartDevices(List<PlayFiDevice> devices) {
		if (devices != null) {
			ArrayList<String> deviceIds = new ArrayList<>();

			for (int i = 0; i < devices.size(); i++) {
				if (devices.get(i).isCompatible()) {
					for (String id : devices.get(i).getIndividualDeviceIds()) {
						deviceIds.add(id);
					}
				}
			}

			// Empty result skips scheduling, unlike reservedFunction code 4100002, which schedules
			// even an empty list.
			if (deviceIds.size() > 0) {
				mSingleton.scheduleRefresh(deviceIds);
			}
		}
	}

	@Deprecated
	public int[] getMCUVersionInt(String deviceId) {
		return mSingleton.getMcuVersionInts(deviceId);
	}

	/**
	 * Id and device forms return the version string the singleton resolves.
	 */
	public String getDeviceVersionString(String deviceId) {
		return mSingleton.getDeviceVersionString(deviceId);
	}

	public String getDeviceVersionString(PlayFiDevice device) {
		return mSingleton.getDeviceVersionString(device);
	}

	@Deprecated
	public String getInputSourceList(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.getInputSourceList(device);
	}

	public String getNameOfPreviousPrimaryDevice() {
		return getNameOfPreviousPrimaryDevice(PlayFiZoneEnum.ZONE_0);
	}

	public String getNameOfPreviousPrimaryDevice(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.getIdAt(zone);
	}

	/**
	 * Groups come straight from the singleton list; this class keeps no copy.
	 */
	public List<PlayFiDeviceGroup> getListOfPlayFiDeviceGroups() {
		return mSingleton.getDeviceGroups();
	}

	/**
	 * Returns the singleton's boolean result for creating the named group from the devices.
	 */
	public boolean addGroup(String name, List<PlayFiDevice> devices) throws DeviceNotSupportedException {
		return mSingleton.addGroup(name, devices);
	}

	public boolean removeGroup(String groupId) {
		return mSingleton.hasDeviceGroup(groupId);
	}

	public boolean renameGroup(String groupId, String newName) {
		return mSingleton.renameGroup(groupId, newName);
	}

	/**
	 * Passes the group and its new device list to the singleton.
	 */
	public void editGroup(PlayFiDeviceGroup group, List<PlayFiDevice> devices) throws DeviceNotSupportedException {
		mSingleton.editGroup(group, devices);
	}

	@Deprecated
	public boolean addGroup(String groupId) {
		return mSingleton.hasGroup(groupId);
	}

	@Deprecated
	public boolean addDeviceToGroup(String groupId, PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.addDevice(groupId, device);
	}

	@Deprecated
	public boolean removeDeviceFromGroup(String groupId, PlayFiDevice device) throws DeviceNotSupportedException {
		// Forwards with the trailing flag true. reservedFunction code 4000008 makes the same call
		// with false.
		return mSingleton.addDeviceChecked(groupId, device, true);
	}

	@Deprecated
	public List<PlayFiSetupDevice> getListOfRearChannelSetups() {
		return mSingleton.getDeviceGroupsList();
	}

	@Deprecated
	public void registerRearChannelSetupCallback(PlayFiGroupsCallback callback) {
		mSingleton.addGroupsCallback(callback);
	}

	@Deprecated
	public boolean unregisterRearChannelSetupCallback(PlayFiGroupsCallback callback) {
		return mSingleton.removeSetupCallback(callback);
	}

	@Deprecated
	public boolean remoteLinkDevice(PlayFiDevice anchor, PlayFiDevice subs) throws DeviceNotSupportedException {
		return mSingleton.remoteLinkDevice(anchor, subs);
	}

	@Deprecated
	public boolean remoteUnlinkDevice(PlayFiDevice anchor, PlayFiDevice subs) throws DeviceNotSupportedException {
		return mSingleton.remoteUnlinkDevice(anchor, subs);
	}

	@Deprecated
	public void remoteSessionCloseRequest(PlayFiDevice device) throws DeviceNotSupportedException {
		mSingleton.startDeviceThread(device);
	}

	@Deprecated
	public void closeRequest(PlayFiDevice device) throws DeviceNotSupportedException {
		mSingleton.startDeviceRefresh(device);
	}

	@Deprecated
	public String[] requestAlexaServiceProductMetadata(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.getAlexaProductMetadata(device);
	}

	@Deprecated
	public String[] requestAlexaServiceProductMetadata(PlayFiDevice device, int flag) throws DeviceNotSupportedException {
		return mSingleton.getAlexaServiceMetadata(device, flag);
	}

	@Deprecated
	public String requestAlexaServiceGetLocale(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.getAlexaLocale(device);
	}

	@Deprecated
	public String requestAlexaServiceGetLocale(PlayFiDevice device, int flag) throws DeviceNotSupportedException {
		return mSingleton.getAlexaServiceLocale(device, flag);
	}

	@Deprecated
	public boolean requestAlexaServiceSetLocale(PlayFiDevice device, String locale) throws DeviceNotSupportedException {
		return mSingleton.setAlexaLocale(device, locale);
	}

	@Deprecated
	public boolean requestAlexaServiceSetLocale(PlayFiDevice device, int flag, String locale) throws DeviceNotSupportedException {
		return mSingleton.requestAlexaLocale(device, flag, locale);
	}

	@Deprecated
	public boolean requestAlexaServiceSetRequestSoundStartEnabled(PlayFiDevice device, boolean enabled) throws DeviceNotSupportedException {
		return mSingleton.setAlexaRequestSoundStartEnabled(device, enabled);
	}

	@Deprecated
	public boolean requestAlexaServiceSetRequestSoundStartEnabled(PlayFiDevice device, int flag, boolean enabled) throws DeviceNotSupportedException {
		return mSingleton.setAlexaServiceRequestSoundStartEnabled(device, flag, enabled);
	}

	@Deprecated
	public boolean requestAlexaServiceSetRequestSoundEndEnabled(PlayFiDevice device, boolean enabled) throws DeviceNotSupportedException {
		return mSingleton.setAlexaRequestSoundEndEnabled(device, enabled);
	}

	@Deprecated
	public boolean requestAlexaServiceSetRequestSoundEndEnabled(PlayFiDevice device, int flag, boolean enabled) throws DeviceNotSupportedException {
		return mSingleton.setAlexaServiceRequestSoundEndEnabled(device, flag, enabled);
	}

	@Deprecated
	public boolean requestAlexaServiceSetNotificationSoundsEnabled(PlayFiDevice device, boolean enabled) throws DeviceNotSupportedException {
		return mSingleton.setAlexaNotificationSoundsEnabled(device, enabled);
	}

	@Deprecated
	public boolean requestAlexaServiceSetNotificationSoundsEnabled(PlayFiDevice device, int flag, boolean enabled) throws DeviceNotSupportedException {
		return mSingleton.setAlexaServiceNotificationSoundsEnabled(device, flag, enabled);
	}

	@Deprecated
	public boolean requestAlexaServiceLogout(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.requestAlexaLogout(device);
	}

	@Deprecated
	public boolean requestAlexaServiceLogout(PlayFiDevice device, int flag) throws DeviceNotSupportedException {
		return mSingleton.requestAlexaServiceLogout(device, flag);
	}

	@Deprecated
	public boolean requestAlexaServiceSetupSkip(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.requestAlexaSetupSkip(device);
	}

	@Deprecated
	public boolean requestAlexaServiceSetupSkip(PlayFiDevice device, int flag) throws DeviceNotSupportedException {
		return mSingleton.requestAlexaServiceSetupSkip(device, flag);
	}

	@Deprecated
	public PlayFiSession getRemoteVolumeSession() {
		return mSingleton.getCurrentSession();
	}

	@Deprecated
	public String getShuffleModeEnumValue(boolean flag) {
		return mSingleton.getShuffleModeString(flag);
	}

	@Deprecated
	public String getRepeatModeEnumValue(RepeatModeEnum enumValue) {
		return mSingleton.getRepeatModeString(enumValue);
	}

	@Deprecated
	public void registerVolumeChangeCallback(String deviceId, PlayFiSessionVolumeChangeCallbackInterface callback, int volumePercent, Map<String, Integer> successMap) {
		mSingleton.registerVolumeCallback(deviceId, callback, volumePercent, successMap);
	}

	@Deprecated
	public boolean unregisterVolumeChangeCallback(String deviceId, PlayFiSessionVolumeChangeCallbackInterface callback) {
		return mSingleton.removeVolumeChangeCallback(deviceId, callback);
	}

	@Deprecated
	public boolean networkDataIsStale() {
		return mSingleton.isNetworkDataStale();
	}

	@Deprecated
	public void setGlobalVolumeControlEnabled(boolean enable) {
		mSingleton.setGlobalVolumeControlEnabled(enable);
	}

	@Deprecated
	public boolean isRedistributionInProgress(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.isRedistributionInProgress(device, true);
	}

	/**
	 * True when REDISTRIBUTION_ZONE, zone 4, reports paired.
	 */
	@Deprecated
	public boolean redistributionEditInProgress() {
		return weArePaired(PlayFiZoneEnum.REDISTRIBUTION_ZONE);
	}

	@Deprecated
	public void registerCrashlyticsLogInterface(ErrorListener errorListener) {
		mSingleton.setErrorListener(errorListener);
	}

	@Deprecated
	public void unregisterCrashlyticsLogInterface() {
		mSingleton.clearMessageListener();
	}

	@Deprecated
	public int getPreviousVolumeOfDevice(String deviceId, String deviceName) {
		return mSingleton.getPreviousVolumeOfDevice(deviceId, deviceName);
	}

	@Deprecated
	public int getVolumeOfDevice(String deviceId, String deviceName) {
		return mSingleton.getVolumeOfDevice(deviceId, deviceName);
	}

	@Deprecated
	public void setVolumeOfDevice(String deviceId, String deviceName, int volumeLevel) {
		mSingleton.setVolumeOfDevice(deviceId, deviceName, volumeLevel);
	}

	@Deprecated
	public void registerRearChannelLevelChangeCallback(String tag, DeviceRecoveryListener levelChangeCallback, Map<String, String> objectMap) {
		mSingleton.registerRearChannelLevelCallback(tag, levelChangeCallback, objectMap);
	}

	@Deprecated
	public boolean unregisterRearChannelLevelChangeCallback(String tag) {
		return mSingleton.removeSettingsEntry(tag);
	}

	@Deprecated
	public void registerRearChannelDistanceChangeCallback(String tag, DeviceUpdateListener distanceChangeCallback, Map<String, String> objectMap) {
		mSingleton.registerRearChannelDistanceCallback(tag, distanceChangeCallback, objectMap);
	}

	@Deprecated
	public boolean unregisterRearChannelDistanceChangeCallback(String tag) {
		return mSingleton.removeConfigEntry(tag);
	}

	/**
	 * Zone-less form checks ZONE_0.
	 */
	public boolean weArePaired() {
		return weArePaired(PlayFiZoneEnum.ZONE_0);
	}

	/**
	 * Returns the singleton's paired state for the zone number.
	 */
	public boolean weArePaired(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.isPaired(zone);
	}

	/**
	 * Count comes from the singleton for the converted zone.
	 */
	public int numberOfConnectedDevices(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.numberOfConnectedDevices(zone);
	}

	/**
	 * The two counts span all zones, so they take no zone argument.
	 */
	public int numberOfPairedZones() {
		return mSingleton.countPairedZones();
	}

	public int numberOfZonesAttemptingToPair() {
		return mSingleton.countPairingZones();
	}

	/**
	 * Also the gate in pairWithTheDeviceThatWeAreConnectedToOverBluetooth: when it is false, that
	 * method does nothing and returns false.
	 */
	public boolean weAreConnectedOverBluetoothToAPlayFiDevice() {
		return mSingleton.isDeviceConnected();
	}

	public boolean weAreAttemptingToPair(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.isAttemptingToPair(zone);
	}

	/**
	 * Zone-less form checks ZONE_0.
	 */
	public boolean pairingHasFailed() {
		return pairingHasFailed(PlayFiZoneEnum.ZONE_0);
	}

	public boolean pairingHasFailed(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		return mSingleton.pairingHasFailed(zone);
	}

	public boolean weArePairedToTheDeviceThatWeAreConnectedToOverBluetooth() {
		return mSingleton.isBluetoothPaired();
	}

	/**
	 * Logs and returns false when the singleton or the device is null, so callers get false
	 * instead of an exception; otherwise it returns the singleton's answer.
	 */
	public boolean updateInProgressForDevice(PlayFiDevice device) {
		if (mSingleton == null) PlayFiLogger.logError(TAG + ".controller", "updateInProgressForDevice - mSingleton is NULL!!");
		else {
			if (device == null) PlayFiLogger.logError(TAG + ".controller", "updateInProgressForDevice - theDevice is NULL!!");
			else return mSingleton.isUpdateInProgress(device);
		}

		return false;
	}

	/**
	 * The stereo-pair calls below pass the trailing flag true. reservedFunction codes 4000004 and
	 * 4000005 call remove and rename with false.
	 */
	public boolean addStereoPairPreset(PlayFiDevice leftDevice, PlayFiDevice rightDevice, String newName) throws DeviceNotSupportedException {
		return mSingleton.addStereoPairPreset(leftDevice, rightDevice, newName);
	}

	public boolean renameStereoPairPreset(PlayFiDevice anyDeviceFromStereoPair, String name, String newName) throws DeviceNotSupportedException {
		return mSingleton.renameStereoPairPreset(anyDeviceFromStereoPair, name, newName, true);
	}

	public boolean removeStereoPairPreset(PlayFiDevice anyDeviceFromStereoPair) throws DeviceNotSupportedException {
		return mSingleton.removeStereoPairPreset(anyDeviceFromStereoPair, true);
	}

	public boolean switchStereoPairPreset(PlayFiDevice anyDeviceFromStereoPair) throws DeviceNotSupportedException {
		return mSingleton.switchStereoPairPreset(anyDeviceFromStereoPair, true);
	}

	/**
	 * Uses -1 as the special type and discards the ConnectResult the two-argument form returns.
	 */
	@Deprecated
	public void removeServiceGroup(PlayFiServiceGroup serviceGroup) throws DeviceNotSupportedException {
		removeServiceGroup(serviceGroup, -1);
	}

	@Deprecated
	public ConnectResult removeServiceGroup(PlayFiServiceGroup serviceGroup, int specialType) throws DeviceNotSupportedException {
		return mSingleton.removeServiceGroup(serviceGroup, specialType);
	}

	/**
	 * Converts the zone and stores the repeat mode for it in the singleton.
	 */
	@Deprecated
	public void updateRepeatMode(PlayFiZoneEnum zoneEnum, RepeatModeEnum repeatModeEnum) {
		int zoneNumber = zoneEnumToInt(zoneEnum);
		mSingleton.setRepeatMode(zoneNumber, repeatModeEnum);
	}

	/**
	 * Converts the zone and stores the shuffle flag for it in the singleton.
	 */
	@Deprecated
	public void updateShuffleMode(PlayFiZoneEnum zoneEnum, boolean shuffleModeBoolean) {
		int zoneNumber = zoneEnumToInt(zoneEnum);
		mSingleton.setShuffleMode(zoneNumber, shuffleModeBoolean);
	}

	@Deprecated
	public List<String> getAudioRedistributionUnlinkedSpeakerList() {
		return mSingleton.getLinkedDeviceIdList();
	}

	@Deprecated
	public List<String> getAudioRedistributionLinkedSpeakerList() {
		return mSingleton.getDeviceIdList();
	}

	@Deprecated
	public void stopRedistribution(PlayFiDevice device) throws DeviceNotSupportedException {
		mSingleton.stopRedistribution(device, true);
	}

	@Deprecated
	public void switchRedistributionInputChannel(String desiredChannel) {
		mSingleton.setInputChannel(desiredChannel);
	}

	/**
	 * Uses -1 as the special type and drops the boolean result.
	 */
	@Deprecated
	public void renameServiceGroup(PlayFiServiceGroup serviceGroup, String newName) throws DeviceNotSupportedException {
		renameServiceGroup(serviceGroup, newName, -1);
	}

	@Deprecated
	public boolean renameServiceGroup(PlayFiServiceGroup serviceGroup, String newName, int specialType) throws DeviceNotSupportedException {
		return mSingleton.renameServiceGroup(serviceGroup, newName, specialType);
	}

	@Deprecated
	public boolean searchingForDevices() {
		return mSingleton.isEnabledSearching();
	}

	@Deprecated
	public void requestRepeatUpdate(PlayFiDevice device) {
		mSingleton.requestRepeatUpdate(device);
	}

	@Deprecated
	public void requestShuffleUpdate(PlayFiDevice device) {
		mSingleton.requestShuffleUpdate(device);
	}

	/**
	 * Uses -1 as the special type and drops the boolean result.
	 */
	@Deprecated
	public void editServiceGroup(PlayFiServiceGroup serviceGroup, List<PlayFiDevice> devices) throws DeviceNotSupportedException {
		editServiceGroup(serviceGroup, devices, -1);
	}

	@Deprecated
	public boolean editServiceGroup(PlayFiServiceGroup serviceGroup, List<PlayFiDevice> devices, int specialType) throws DeviceNotSupportedException {
		return mSingleton.editServiceGroup(serviceGroup, devices, specialType);
	}

	/**
	 * Uses -1 as the special type and drops the boolean result.
	 */
	@Deprecated
	public void addServiceGroup(PlayFiServiceGroup.PlayFiServiceType type, String groupName, List<PlayFiDevice> devices) throws DeviceNotSupportedException {
		addServiceGroup(type, groupName, devices, -1);
	}

	@Deprecated
	public boolean addServiceGroup(PlayFiServiceGroup.PlayFiServiceType type, String groupName, List<PlayFiDevice> devices, int specialType) throws DeviceNotSupportedException {
		return mSingleton.addServiceGroup(type, groupName, devices, specialType);
	}

	/**
	 * Returns the singleton's groups for the service type.
	 */
	@Deprecated
	public List<PlayFiServiceGroup> getListOfServiceGroups(PlayFiServiceGroup.PlayFiServiceType type) {
		return mSingleton.getServiceGroupsByType(type);
	}

	@Deprecated
	public void registerServiceGroupCallback(PlayFiServiceGroupCallbackInterface callback) {
		mSingleton.addServiceGroupCallback(callback);
	}

	@Deprecated
	public void unregisterServiceGroupCallback(PlayFiServiceGroupCallbackInterface callback) {
		mSingleton.removeServiceGroupCallback(callback);
	}

	public boolean wifiHotSpotIsEnabled() {
		return mSingleton.isWifiHotspotEnabled();
	}

	public boolean thisIsAnAmazonDevice() {
		return mSingleton.isAmazonDevice();
	}

	@Deprecated
	public void setExternalSourceEnabled(boolean externalSourceEnabled) {
		mSingleton.setExternalSourceEnabled(externalSourceEnabled);
	}

	@Deprecated
	public boolean isExternalSourceEnabled() {
		return mSingleton.isZoneFourFlag();
	}

	@Deprecated
	public void setLineInEnabled(boolean enable) {
		mSingleton.setLineInEnabled(enable);
	}

	@Deprecated
	public void setNormalizedVolumeEnabled(boolean enable) {
		mSingleton.setNormalizedVolumeEnabled(enable);
	}

	@Deprecated
	public void setRearChannelEnabled(boolean enable) {
		mSingleton.setRearChannelEnabled(enable);
	}

	/**
	 * Sets the remote metadata flag in the singleton.
	 */
	public void setRemoteMetadataEnabled(boolean enable) {
		mSingleton.setRemoteMetadataEnabled(enable);
	}

	/**
	 * Sets the remote sessions flag in the singleton.
	 */
	public void setRemoteSessionsEnabled(boolean enable) {
		mSingleton.setRemoteSessionsEnabled(enable);
	}

	@Deprecated
	public void setRemoteTransportControlUpdateEnabled(boolean enable, boolean enableUpdates) {
		mSingleton.setRemoteTransportControlUpdateEnabled(enable, enableUpdates);
	}

	public void setInternetConnectionLost() {
		mSingleton.setInternetConnectionLost();
	}

	/**
	 * Passes the four event values through unchanged.
	 */
	public void trackApplicationEventViaGoogleAnalytics(String category, String action, String label, int value) {
		mSingleton.sendAnalyticsEvent(category, action, label, value);
	}

	/**
	 * Passes null for the max and channel values.
	 */
	public void sendRearChannelNetworkConnectRequest(String globalId, String ssid, String password, String encryption) {
		sendRearChannelNetworkConnectRequest(globalId, ssid, password, encryption, null, null);
	}

	/**
	 * All six strings go to the singleton unchanged, nulls included.
	 */
	public void sendRearChannelNetworkConnectRequest(String globalId, String ssid, String password, String encryption, String max, String channel) {
		mSingleton.sendRearChannelNetworkConnectRequest(globalId, ssid, password, encryption, max, channel);
	}

	/**
	 * Logs and returns false when the singleton or the device is null; otherwise it returns the
	 * singleton's result for the device.
	 */
	public boolean auxiliaryIsPluggedIntoDevice(PlayFiDevice device) {
		if (mSingleton == null) PlayFiLogger.logError("sdk.controller", "auxiliaryIsPluggedIntoDevice - mSingleton is NULL!!");
		else {
			if (device == null) PlayFiLogger.logError("sdk.controller", "auxiliaryIsPluggedIntoDevice - theDevice is NULL!!");
			else return mSingleton.isSpeakerSupported(device);
		}

		return false;
	}

	/**
	 * Returns the string "off" when the singleton or the device is null, so callers always get a
	 * non-null fallback for those two cases.
	 */
	public String externalInputSelectedForDevice(PlayFiDevice device) {
		if (mSingleton == null) PlayFiLogger.logError("sdk.controller", "externalInputSelectedForDevice - mSingleton is NULL!!");
		else {
			if (device == null) PlayFiLogger.logError("sdk.controller", "externalInputSelectedForDevice - theDevice is NULL!!");
			else return mSingleton.getDeviceNameOf(device);
		}

		return "off";
	}

	/**
	 * Repeats the IP refresh that the constructor does once, so it can be done again on demand.
	 */
	public void setIpAddressOfThisDevice() {
		mSingleton.updateIpAddressOfThisDevice();
	}

	/**
	 * Renames with the trailing flag true. reservedFunction code 4000001 renames with false.
	 */
	public void setDeviceName(PlayFiDevice device, String name) throws DeviceNotSupportedException {
		mSingleton.renameDeviceInZone(device, name, true);
	}

	/**
	 * Passes the type and the varargs array straight to the singleton and returns its int.
	 */
	@Deprecated
	public int helper(int type, Object... o) {
		return mSingleton.dispatchCommand(type, o);
	}

	@Deprecated
	public Boolean getRedistStartAudioResponse() {
		return mSingleton.getRedistStartAudioResponse();
	}

	@Deprecated
	public Boolean getRearChannelDeleteResponse() {
		return mSingleton.getCachedFlag();
	}

	@Deprecated
	public void deleteRearChannelSetup() {
		mSingleton.deleteRearChannelSetup();
	}

	@Deprecated
	public boolean isRearChannelSetupPaired(PlayFiSetupDevice setupDev) throws DeviceNotSupportedException {
		return mSingleton.isRearChannelDevicePaired(setupDev, true);
	}

	@Deprecated
	public boolean isDevicePairedForRearChannelSetup(PlayFiDevice dev) throws DeviceNotSupportedException {
		return mSingleton.isRearChannelDevicePaired(dev, true);
	}

	@Deprecated
	public void startRedistribution(boolean enable) {
		mSingleton.startRedistribution(enable);
	}

	@Deprecated
	public String getRedistributionZoneInputChannels() {
		return mSingleton.getPrimarySpeakerId();
	}

	@Deprecated
	public Boolean getRedistributionInputChannelSwitchResponse() {
		return mSingleton.getRedistributionInputChannelSwitchResponse();
	}

	/**
	 * Uses an empty string as the input channel.
	 */
	@Deprecated
	public void tvMultiroomConnectRequest(PlayFiDevice primaryDevice, PlayFiDevice listeningDevice) throws DeviceNotSupportedException {
		tvMultiroomConnectRequest(primaryDevice, listeningDevice, "");
	}

	@Deprecated
	public void tvMultiroomConnectRequest(PlayFiDevice primaryDevice, PlayFiDevice listeningDevice, String inputChannel) throws DeviceNotSupportedException {
		mSingleton.tvMultiroomConnectRequest(primaryDevice, listeningDevice, inputChannel);
	}

	/**
	 * List form also uses an empty string as the input channel.
	 */
	@Deprecated
	public void tvMultiroomConnectRequest(PlayFiDevice primaryDevice, List<PlayFiDevice> listeningDevices) throws DeviceNotSupportedException {
		mSingleton.tvMultiroomConnectRequest(primaryDevice, listeningDevices, "");
	}

	@Deprecated
	public void tvMultiroomDisconnectRequest(PlayFiDevice primaryDevice, PlayFiDevice listeningDevice) throws DeviceNotSupportedException {
		mSingleton.tvMultiroomDisconnectRequest(primaryDevice, listeningDevice);
	}

	@Deprecated
	public void tvMultiroomDisconnectRequest(PlayFiDevice primaryDevice, List<PlayFiDevice> listeningDevices) throws DeviceNotSupportedException {
		mSingleton.tvMultiroomDisconnectRequest(primaryDevice, listeningDevices);
	}

	/**
	 * Passes both lists to the singleton in one call.
	 */
	@Deprecated
	public void tvMultiroomDisconnectConnectRequest(PlayFiDevice primaryDevice, List<PlayFiDevice> listeningDevicesToDisconnect, List<PlayFiDevice> listeningDevicesToConnect) throws DeviceNotSupportedException {
		mSingleton.tvMultiroomDisconnectConnectRequest(primaryDevice, listeningDevicesToDisconnect, listeningDevicesToConnect);
	}

	@Deprecated
	public void tvMultiroomSourceChangeRequest(PlayFiDevice primaryDevice, String hdmiInput) throws DeviceNotSupportedException {
		mSingleton.tvMultiroomSourceChangeRequest(primaryDevice, hdmiInput);
	}

	@Deprecated
	public Boolean getTvMultiroomInputSourceSetResponse(String deviceId) {
		return mSingleton.removePendingFlag(deviceId);
	}

	@Deprecated
	public boolean isSleepModeEnabled(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.isSleepModeEnabled(device);
	}

	@Deprecated
	public boolean isRearChannelSetupActive(PlayFiSetupDevice setupDev) throws DeviceNotSupportedException {
		return mSingleton.isRearChannelActive(setupDev, true);
	}

	@Deprecated
	public boolean setRearChannelLevel(PlayFiSetupDevice setupDev, String deviceId, String setupId, int level) {
		return mSingleton.setRearChannelLevel(setupDev, deviceId, setupId, level);
	}

	@Deprecated
	public boolean setRearChannelDistance(PlayFiSetupDevice setupDev, String deviceId, String setupId, int distance) {
		return mSingleton.setRearChannelDistance(setupDev, deviceId, setupId, distance);
	}

	@Deprecated
	public boolean isRedistributionDevicePaired(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.isRedistributionDevicePaired(device, true);
	}

	@Deprecated
	public boolean setSleepMode(PlayFiDevice device, boolean enableSleepMode) throws DeviceNotSupportedException {
		return mSingleton.setSleepMode(device, enableSleepMode);
	}

	@Deprecated
	public boolean isTvMultiroomInProgress(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.isTvMultiroomActive(device, true);
	}

	@Deprecated
	public PlayFiSourceType getDeviceState(PlayFiDevice device) {
		return mSingleton.getDeviceState(device);
	}

	/**
	 * Reads the type from the device itself, with no singleton call; a null device throws
	 * NullPointerException.
	 */
	@Deprecated
	public DeviceType getDeviceType(PlayFiDevice device) {
		return device.getDeviceType();
	}

	@Deprecated
	public void registerAlexa3PDACallback(ZoneCallback callback) {
		mSingleton.registerAlexa3PDACallback(callback);
	}

	@Deprecated
	public void unregisterAlexa3PDACallback(ZoneCallback callback) {
		mSingleton.unregisterAlexa3PDACallback(callback);
	}

	/**
	 * Converts the zone and passes the eight string arguments on unchanged; nothing is kept here.
	 */
	@Deprecated
	public void sendAlexa3PDADeviceConfigurationRequest(PlayFiZoneEnum zoneEnum, String endpoint, String deviceSerialNumber, String keystore, String keystoreAlias, String clientId, String clientSecret, String keystorePassword, String keyPassword) {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.sendAlexa3PDADeviceConfigurationRequest(zone, endpoint, deviceSerialNumber, keystore, keystoreAlias, clientId, clientSecret, keystorePassword, keyPassword);
	}

	/**
	 * Converts the zone and asks the singleton for the signing request.
	 */
	@Deprecated
	public void sendAlexa3PDACertificateSigningRequest(PlayFiZoneEnum zoneEnum) {
		int zone = zoneEnumToInt(zoneEnum);
		mSingleton.sendAlexa3PDACertificateSigningRequest(zone);
	}

	@Deprecated
	public String[] requestAlexa3PDAServiceGetInfo(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.getAlexa3PDAServiceInfo(device);
	}

	@Deprecated
	public String[] requestAlexa3PDAServiceGetInfo(PlayFiDevice device, int flag) throws DeviceNotSupportedException {
		return mSingleton.getAlexa3PDAServiceInfo(device, flag);
	}

	@Deprecated
	public boolean requestAlexa3PDAServiceSetMasterDevice(PlayFiDevice device, boolean setMasterEnabled) throws DeviceNotSupportedException {
		return mSingleton.requestAlexaSetMasterDevice(device, setMasterEnabled);
	}

	@Deprecated
	public boolean requestAlexa3PDAServiceLogout(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.requestAlexa3PDALogout(device);
	}

	@Deprecated
	public boolean requestAlexa3PDAServiceLogout(PlayFiDevice device, int flag) throws DeviceNotSupportedException {
		return mSingleton.requestAlexa3PDAServiceLogout(device, flag);
	}

	@Deprecated
	public boolean isAvsNotificationSoundsEnabled(PlayFiDevice primaryDevice) throws DeviceNotSupportedException {
		return mSingleton.isAvsNotificationSoundsEnabled(primaryDevice, true);
	}

	@Deprecated
	public boolean isAvsNotificationSoundsEnabled(PlayFiDevice primaryDevice, int flag) throws DeviceNotSupportedException {
		return mSingleton.isAvsNotificationSoundsEnabled(primaryDevice, flag, true);
	}

	@Deprecated
	public boolean isAvsRequestSoundEndEnabled(PlayFiDevice primaryDevice) throws DeviceNotSupportedException {
		return mSingleton.isAvsRequestSoundEndEnabled(primaryDevice, true);
	}

	@Deprecated
	public boolean isAvsRequestSoundEndEnabled(PlayFiDevice primaryDevice, int flag) throws DeviceNotSupportedException {
		return mSingleton.isAvsRequestSoundEndEnabledOnSpeaker(primaryDevice, flag, true);
	}

	@Deprecated
	public boolean isAvsRequestSoundStartEnabled(PlayFiDevice primaryDevice) throws DeviceNotSupportedException {
		return mSingleton.isAvsRequestSoundStartEnabled(primaryDevice, true);
	}

	@Deprecated
	public boolean isAvsRequestSoundStartEnabled(PlayFiDevice primaryDevice, int flag) throws DeviceNotSupportedException {
		return mSingleton.isAvsRequestSoundStartEnabled(primaryDevice, flag, true);
	}

	@Deprecated
	public boolean isAmazonAlexaRegistered(PlayFiDevice primaryDevice) throws DeviceNotSupportedException {
		return mSingleton.isAmazonAlexaRegistered(primaryDevice, true);
	}

	@Deprecated
	public boolean isAmazonAlexaRegistered(PlayFiDevice primaryDevice, int flag) throws DeviceNotSupportedException {
		return mSingleton.isAmazonAlexaRegistered(primaryDevice, flag, true);
	}

	@Deprecated
	public boolean isAmazon3PDARegistered(PlayFiDevice primaryDevice) throws DeviceNotSupportedException {
		return mSingleton.isAmazon3PDARegistered(primaryDevice, true);
	}

	@Deprecated
	public boolean isAmazon3PDARegistered(PlayFiDevice primaryDevice, int flag) throws DeviceNotSupportedException {
		return mSingleton.isAmazon3PDARegistered2(primaryDevice, flag, true);
	}

	@Deprecated
	public boolean isAmazon3PDAActivated(PlayFiDevice primaryDevice) throws DeviceNotSupportedException {
		return mSingleton.isAmazon3PDAActivated(primaryDevice, true);
	}

	@Deprecated
	public boolean isAmazon3PDAMasterDevice(PlayFiDevice primaryDevice) throws DeviceNotSupportedException {
		return mSingleton.isAmazon3PDAMasterDevice(primaryDevice, true);
	}

	@Deprecated
	public boolean authorizeAlexaServiceProduct(PlayFiDevice primaryDevice, int flag, String globalId, String deviceSerialNumber, String authorizationCode) throws DeviceNotSupportedException {
		return mSingleton.authorizeAlexaProduct(primaryDevice, flag, globalId, deviceSerialNumber, authorizationCode);
	}

	@Deprecated
	public boolean authorizeAlexaServiceProduct(PlayFiDevice primaryDevice, String globalId, String deviceSerialNumber, String authorizationCode) throws DeviceNotSupportedException {
		return mSingleton.authorizeAlexaProduct(primaryDevice, globalId, deviceSerialNumber, authorizationCode);
	}

	@Deprecated
	public boolean deviceAllowedToBeRear(PlayFiDevice device) throws DeviceNotSupportedException {
		return mSingleton.isDeviceAllowedToBeRear(device, true);
	}

	/**
	 * Passes the driver version string to the singleton unchanged.
	 */
	public void setDriverVersion(String driverVersion) {
		mSingleton.setDriverVersion(driverVersion);
	}

	/**
	 * Forwards every argument to the singleton in the declared order and returns its int.
	 */
	@Deprecated
	public int remoteSlingPlayback(String name,
									   String index,
									   String largeIconURL,
									   String albumName,
									   String streamURL,
									   String duration,
									   String streamDuration,
									   int userId,
									   int songId,
									   int ratingLike,
									   int ratingDislike,
									   String restLocation,
									   String email,
									   String password,
									   String firstName,
									   String[] extraFields) {
		return mSingleton.remoteSlingPlayback(name, index, largeIconURL, albumName, streamURL, duration, streamDuration, userId, songId, ratingLike, ratingDislike, restLocation, email, password, firstName, extraFields);
	}

	/**
	 * Returns the singleton's string array for the transaction id.
	 */
	@Deprecated
	public String[] hardwarePresetGetInfoNegotiation(String transactionId) {
		return mSingleton.getHardwarePresetInfo(transactionId);
	}

	/**
	 * Forwards every argument to the singleton in the declared order and returns its int.
	 */
	@Deprecated
	public int hardwarePresetDeleteNegotiation(String transactionId, int internetRadioSelected, int currentPreSelected, int bitRate, int currentRadioPlayTime, int sampleRate, int streamFileType) {
		return mSingleton.deleteHardwarePreset(transactionId, internetRadioSelected, currentPreSelected, bitRate, currentRadioPlayTime, sampleRate, streamFileType);
	}

	/**
	 * Forwards every argument to the singleton in the declared order and returns its int.
	 */
	@Deprecated
	public int hardwarePresetSaveNegotiation(String favoriteImageUrl,
											 int currentRadioUpdateStationInfo,
											 int currentRadioStationSelected,
											 String subStationStreamingUrlRadio,
											 String radioProgramId,
											 String radioProgramName,
											 String radioProgramDescription,
											 String radioLogoUrl,
											 String productType,
											 String voiceControlRemoteDeviceId,
											 String voiceControlRemoteDeviceName,
											 String amazonRegisterId,
											 String amazonRegisterState,
											 int internetRadioSourceEnter,
											 int songPosition,
											 int songDuration,
											 int streamBitRate,
											 String streamFileType,
											 String[] alexaPlayPreviousRadio,
											 String[] favoriteRadioInform,
											 int showTime
	) {
		return mSingleton.saveHardwarePreset(favoriteImageUrl, currentRadioUpdateStationInfo, currentRadioStationSelected, subStationStreamingUrlRadio, radioProgramId, radioProgramName, radioProgramDescription, radioLogoUrl, productType, voiceControlRemoteDeviceId, voiceControlRemoteDeviceName, amazonRegisterId, amazonRegisterState,
				internetRadioSourceEnter, songPosition, songDuration, streamBitRate, streamFileType, alexaPlayPreviousRadio, favoriteRadioInform, showTime);
	}

	/**
	 * Numbered command dispatch. It returns null unless the first element of parameters is a
	 * String whose content matches the fixed string, so a null or empty array, or a call with no
	 * extra arguments, returns null. Each case then needs an exact count of parameters, including
	 * the first, and casts the rest without checking their types. A wrongly typed element
	 * therefore throws ClassCastException, and a null where an int is unboxed throws
	 * NullPointerException.
	 */
	@Deprecated
	public Object reservedFunction(int subSystem, Object... parameters) {
		// Only served when the first parameter is the expected access key
		if (parameters == null || parameters.length <= 0 || !(parameters[0] instanceof String) || !((String) parameters[0]).contentEquals("de23hn2207d99r74hkp169a3fyz035h633t65o94")) return null;

		// Codes with no matching case drop out of the switch and reach the final return of null.
		switch (subSystem) {
			case 4100000: {
				// 4100000 expects the string, a list of ids and a JSON string.
				if (parameters.length != 3) return null;
				ArrayList<String> primaryDevices = new ArrayList<>();
				// Only an ArrayList is read, and only its String elements are kept. Any other List
				// type, or mixed contents, can leave the id list empty, and then nothing is
				// scheduled.
				if (parameters[1] instanceof ArrayList) {
					for (int i = 0; i < ((List) parameters[1]).size(); i++) {
						Object o = ((List) parameters[1]).get(i);
						if (o instanceof String) primaryDevices.add((String) o);
					}
				}
				String json = (String) parameters[2];
				// Schedules with offset 0 only when there is at least one id and the JSON is
				// non-null. For example, the list [id1, 5] gives one id, id1, and the refresh is
				// scheduled.
				if (primaryDevices.size() > 0 && json != null) mSingleton.scheduleSourceRefresh(primaryDevices, json, 0);
				return null;
			}
			case 4100001: {
				// 4100001 starts the volume thread with offset 0 only when the name, the uuid and
				// the volume are all non-null.
				if (parameters.length != 4) return null;
				String deviceName = (String) parameters[1];
				String deviceUuid = (String) parameters[2];
				String volume = (String) parameters[3];
				if (deviceName != null && deviceUuid != null && volume != null) mSingleton.startVolumeThread(deviceName, deviceUuid, volume, 0);
				return null;
			}
			case 4100002: {
				// 4100002 collects String elements like 4100000 but schedules a refresh even when
				// the list ends up empty.
				if (parameters.length != 2) return null;
				ArrayList<String> devices = new ArrayList<>();
				if (parameters[1] instanceof ArrayList) {
					for (int i = 0; i < ((List) parameters[1]).size(); i++) {
						Object o = ((List) parameters[1]).get(i);
						if (o instanceof String) devices.add((String) o);
					}
				}
				mSingleton.scheduleRefresh(devices);
				return null;
			}
			case 4100003: {
				// 4100003 returns null for a null tag without touching the network info.
				if (parameters.length != 2) return null;
				String tag = (String) parameters[1];
				if (tag != null) return mSingleton.getNetworkInfo().getNameForDevice(tag); else return null;
			}
			case 4100004: {
				// 4100004 accepts four or five parameters. The JSON value defaults to an empty
				// string when only four are given.
				if (parameters.length != 4 && parameters.length != 5) return null;
				PlayFiDevice playFiDevice = (PlayFiDevice) parameters[1];
				String deviceId = (String) parameters[2];
				String deviceName = (String) parameters[3];
				String json = parameters.length == 4 ? "" : (String) parameters[4];
				try {
					return mSingleton.remoteFinalUpdateRequest(playFiDevice, deviceId, deviceName, json);
				} catch (DeviceNotSupportedException ignored) {
					return null;
				}
			}
			case 4100005: {
				if (parameters.length != 4) return null;
				PlayFiDevice playFiDevice = (PlayFiDevice) parameters[1];
				String deviceId = (String) parameters[2];
				String deviceName = (String) parameters[3];
				try {
					return mSingleton.remoteRecoveryUpdateRequest(playFiDevice, deviceId, deviceName);
				} catch (DeviceNotSupportedException ignored) {
					return null;
				}
			}
			case 4100006: {
				if (parameters.length != 2) return null;
				PlayFiDevice playFiDevice = (PlayFiDevice) parameters[1];
				try {
					return mSingleton.cancelRequestNegotiation(playFiDevice);
				} catch (DeviceNotSupportedException ignored) {
					return null;
				}
			}
			case 4100007: {
				// 4100007 passes the name unchecked, so a null reaches the singleton.
				if (parameters.length != 2) return null;
				String deviceName = (String) parameters[1];
				return mSingleton.getUpdateStatus(deviceName);
			}
			case 4100008: {
				if (parameters.length != 4) return null;
				PlayFiDevice playFiDevice = (PlayFiDevice) parameters[1];
				String deviceId = (String) parameters[2];
				String deviceName = (String) parameters[3];
				try {
					return mSingleton.remoteSetupRequest(playFiDevice, deviceId, deviceName);
				} catch (DeviceNotSupportedException ignored) {
					return null;
				}
			}
			case 4000012: {
				// 4000012 accepts a null zone enum, which zoneEnumToInt maps to 0.
				if (parameters.length != 2) return null;
				int zone = zoneEnumToInt((PlayFiZoneEnum) parameters[1]);
				return mSingleton.isCommandSenderRunning(zone);
			}
			case 4000000: {
				// 4000000 defaults the zone to ZONE_0 when only two parameters are given. It calls
				// pairDevice directly with startActivity true, PLAY_FI and both trailing flags
				// false, which skips the source check and the fifth argument true used by the
				// private pairWithDevice.
				if (parameters.length != 3 && parameters.length != 2) return null;
				PlayFiDevice device = (PlayFiDevice) parameters[1];
				PlayFiZoneEnum zoneEnum = parameters.length == 3 ? (PlayFiZoneEnum) parameters[2] : PlayFiZoneEnum.ZONE_0;
				int zoneNumber = zoneEnumToInt(zoneEnum);
				try {
					mSingleton.pairDevice(device, zoneNumber, true, PlayFiSourceEnum.PLAY_FI, false, false);
					return null;
				} catch (DeviceNotSupportedException e) {
					return null;
				}
			}
			case 4000001: {
				if (parameters.length != 3 && parameters.length != 4) return null;
				PlayFiDevice device = (PlayFiDevice) parameters[1];
				String volume = (String) parameters[2];
				// 4000001 takes one of two paths. With a fourth parameter it sets the session
				// volume for that name with offset 0. With three parameters the value held in
				// volume is passed to renameDeviceInZone as the new name, with the trailing flag
				// false.
				String deviceName = parameters.length == 4 ? (String) parameters[3] : null;
				if (deviceName != null) {
					mSingleton.setSessionVolumeFromString(deviceName, volume, 0);
					return null;
				}
				try {
					mSingleton.renameDeviceInZone(device, volume, false);
					return null;
				} catch (DeviceNotSupportedException e) {
					return null;
				}
			}
			case 4000002: {
				if (parameters.length != 2) return null;
				PlayFiDevice dev = (PlayFiDevice) parameters[1];
				try {
					mSingleton.playAudioCue(dev, false);
					return null;
				} catch (DeviceNotSupportedException e) {
					return null;
				}
			}
			case 4000003: {
				// 4000003 needs only the string itself. It runs the Bluetooth
				// unpair-and-disconnect on ZONE_0 with event handling off and discards the
				// boolean.
				if (parameters.length != 1) return null;
				try {
					pairWithTheDeviceThatWeAreConnectedToOverBluetooth(PlayFiZoneEnum.ZONE_0, false);
					return null;
				} catch (DeviceNotSupportedException e) {
					return null;
				}
			}
			case 4000004: {
				if (parameters.length != 2) return null;
				PlayFiDevice device = (PlayFiDevice) parameters[1];
				try {
					// Returns the singleton's boolean, and false when the exception is caught.
					return mSingleton.removeStereoPairPreset(device, false);
				} catch (DeviceNotSupportedException e) {
					return false;
				}
			}
			case 4000005: {
				if (parameters.length != 4) return null;
				PlayFiDevice device = (PlayFiDevice) parameters[1];
				String newName = (String) parameters[2];
				String oldName = (String) parameters[3];
				try {
					return mSingleton.renameStereoPairPreset(device, newName, oldName, false);
				} catch (DeviceNotSupportedException e) {
					return false;
				}
			}
			case 4000006: {
				if (parameters.length != 4) return null;
				PlayFiDevice mBtDevice = (PlayFiDevice) parameters[1];
				// The Integer is unboxed as the volume percentage, so a null there throws
				// NullPointerException. Both the device and the volume are sent with the trailing
				// flag false.
				int mPlayFiZoneNum = (Integer) parameters[2];
				int mPlayFiZone = zoneEnumToInt((PlayFiZoneEnum) parameters[3]);
				try {
					mSingleton.setVolumeOfDevice(mBtDevice, mPlayFiZoneNum, mPlayFiZone, false);
					return null;
				} catch (DeviceNotSupportedException e) {
					return null;
				}
			}
			case 4000007: {
				if (parameters.length != 3) return null;
				// 4000007 sends a link request with the trailing flag false.
				PlayFiDevice subsidiary = (PlayFiDevice) parameters[1];
				int zone = zoneEnumToInt((PlayFiZoneEnum) parameters[2]);
				try {
					mSingleton.sendLinkRequest(subsidiary, zone, false);
					return null;
				} catch (DeviceNotSupportedException e) {
					return null;
				}
			}
			case 4000008: {
				if (parameters.length != 3) return null;
				// 4000008 forwards with the trailing flag false, matching the deprecated public
				// form that passes true.
				String groupId = (String) parameters[1];
				PlayFiDevice dev = (PlayFiDevice) parameters[2];
				try {
					mSingleton.addDeviceChecked(groupId, dev, false);
					return null;
				} catch (DeviceNotSupportedException e) {
					return null;
				}
			}
			case 4000009: {
				if (parameters.length != 3) return null;
				PlayFiDevice anchor = (PlayFiDevice) parameters[1];
				int zoneNum = zoneEnumToInt((PlayFiZoneEnum) parameters[2]);
				try {
					// 4000009 prints the stack trace on failure and, unlike the other cases,
					// returns null whether or not the request succeeds.
					mSingleton.sendUnlinkRequest(anchor, zoneNum, false);
				} catch (DeviceNotSupportedException e) {
					e.printStackTrace();
				}
				return null;
			}
			case 4000010: {
				if (parameters.length != 2) return null;
				PlayFiDevice device = (PlayFiDevice) parameters[1];
				if (device == null) return null;
				// 4000010 makes the native call only when an IP address is known for the device,
				// passing this phone's manufacturer, model and QOS flag with empty strings and 0.
				String ipAddress = getIPAddressOfDevice(device);
				if (ipAddress != null) {
					(new SSLSocketJNI()).negotiatePlayFiCancelRequest(ipAddress, DeviceInfoUtils.getManufacturer(), DeviceInfoUtils.getModel(), "", "", getQOS(), 0);
				}
				return null;
			}
			case 4000011: {
				if (parameters.length != 3 && parameters.length != 4) return null;
				PlayFiDevice device = (PlayFiDevice) parameters[1];
				String adb = (String) parameters[2];
				// 4000011 defaults the offset to 0 with three parameters and returns null when the
				// device or the command string is null.
				int offset = parameters.length == 3 ? 0 : (Integer) parameters[3];
				if (device == null || adb == null) return null;
				return mSingleton.sendDeviceCommand(device, adb, offset);
			}
			case 4000013: {
				if (parameters.length != 2) return null;
				PlayFiDevice device = (PlayFiDevice) parameters[1];
				// 4000013 logs and returns false for a null device instead of null.
				if (device == null) {
					PlayFiLogger.logError("RemoteRename", "device was NULL!");
					return false;
				}
				return mSingleton.isCapricaVersionSupported(device);
			}
		}

		// Reached for unknown codes, and by fall-through only if a case does not return on its
		// own.
		return null;
	}

	/**
	 * Maps zones to the numbers the singleton uses: ZONE_1 to ZONE_3 give 1 to 3,
	 * REDISTRIBUTION_ZONE 4, REAR_CHANNEL_ZONE 5 and REMOTE_CONTROL_ZONE 6. ZONE_0, any other
	 * constant and null all give 0. For example, REAR_CHANNEL_ZONE returns 5, and a null enum
	 * returns 0, so every null zone argument in this class acts on ZONE_0.
	 */
	public int zoneEnumToInt(PlayFiZoneEnum zoneEnum) {
		int zone = 0;
		if (zoneEnum != null) {
			switch (zoneEnum) {
				case ZONE_1:
					zone = 1;
					break;
				case ZONE_2:
					zone = 2;
					break;
				case ZONE_3:
					zone = 3;
					break;
				case REDISTRIBUTION_ZONE:
					zone = 4;
					break;
				case REAR_CHANNEL_ZONE:
					zone = 5;
					break;
				case REMOTE_CONTROL_ZONE:
					zone = 6;
					break;
				default:
					break;
			}
		}
		return zone;
	}

	/**
	 * Inverse of zoneEnumToInt for 0 to 6, so a round trip keeps each of these zones. Any other
	 * number, such as 7 or -1, gives ZONE_0.
	 */
	public PlayFiZoneEnum intToZoneEnum(int zone) {
		PlayFiZoneEnum zoneEnum = PlayFiZoneEnum.ZONE_0;
		switch (zone) {
			case 1:
				zoneEnum = PlayFiZoneEnum.ZONE_1;
				break;
			case 2:
				zoneEnum = PlayFiZoneEnum.ZONE_2;
				break;
			case 3:
				zoneEnum = PlayFiZoneEnum.ZONE_3;
				break;
			case 4:
				zoneEnum = PlayFiZoneEnum.REDISTRIBUTION_ZONE;
				break;
			case 5:
				zoneEnum = PlayFiZoneEnum.REAR_CHANNEL_ZONE;
				break;
			case 6:
				zoneEnum = PlayFiZoneEnum.REMOTE_CONTROL_ZONE;
				break;
			default:
				break;
		}
		return zoneEnum;
	}

	/**
	 * Only I2C_INTERFACE has its own number, 1. Every other constant and null map to 0.
	 */
	public int CommunicationInterfaceTypeEnumToInt(PlayFiCommunicationInterfaceTypeEnum interfaceType) {
		int interfaceNumber = 0;
		if (interfaceType != null) {
			switch (interfaceType) {
				case I2C_INTERFACE:
					interfaceNumber = 1;
					break;
				default:
					break;
			}
		}
		return interfaceNumber;
	}

	/**
	 * Maps the pairing, unpairing and passthrough request and response commands to 1 to 7 and the
	 * invalid command to 8. Constants without a case, and null, give 0.
	 */
	public int RemoteControlCommandTypeEnumToIntToInt(RemoteControlCommandTypeEnum commandType) {
		int commandNumber = 0;
		if (commandType != null) {
			switch (commandType) {
				case REMOTE_CONTROL_PAIRING_REQUEST:
					commandNumber = 1;
					break;
				case REMOTE_CONTROL_PAIRING_RESPONSE:
					commandNumber = 2;
					break;
				case REMOTE_CONTROL_UNPAIRING_REQUEST:
					commandNumber = 3;
					break;
				case REMOTE_CONTROL_DATA_PASS_THROUGH_REQUEST:
					commandNumber = 4;
					break;
				case REMOTE_CONTROL_DATA_PASS_THROUGH_RESPONSE:
					commandNumber = 5;
					break;
				case REMOTE_CONTROL_DATA_PASS_THROUGH_QUERY_REQUEST:
					commandNumber = 6;
					break;
				case REMOTE_CONTROL_DATA_PASS_THROUGH_QUERY_RESPONSE:
					commandNumber = 7;
					break;
				case REMOTE_CONTROL_INVALID_COMMAND:
					commandNumber = 8;
					break;
				default:
					break;
			}
		}
		return commandNumber;
	}
}
