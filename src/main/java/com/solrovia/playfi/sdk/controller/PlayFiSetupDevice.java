/*
 * Builds a setup device from a packed channel string. Each "$"-separated record becomes a channel,
 * and the channel count, together with how many distinct IP addresses those channels use, picks
 * the setup type. Lookups by channel key scan the parsed channels in order. Equality adds the
 * channel lists, the name and the primary flag to the base device comparison.
 */
package com.solrovia.playfi.sdk.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * @hide
 */
@Deprecated
public class PlayFiSetupDevice extends PlayFiDevice {

	/**
	 * The list of channels
	 */
	private List<PlayFiChannelInfo> channels = new ArrayList<>();

	/**
	 * The channels with distinct IP addresses
	 */
	private List<PlayFiChannelInfo> uniqueChannels = new ArrayList<>();

	private final SetupType setupType;

	private final boolean primary;

	PlayFiSetupDevice(String channels, boolean primary) {
		super(PlayFiDevice.DeviceCategory.SINGLE_DEVICE);

		this.primary = primary;

		// Must run before the switch below, which reads the lists it fills; the field initializers
		// have already created those lists.
		parseChannels(channels);

		// Two channels give a single rear setup. Three channels give two rears, or a single
		// receiver with two rears when two of them share an IP address (for example, three
		// channels over two addresses). Any other count throws.
		switch(this.channels.size()) {
			case 2:
				setupType = SetupType.SINGLE_REAR_SETUP;
				break;
			case 3:
				if(this.channels.size() != uniqueChannels.size()) {
					setupType = SetupType.SINGLE_RECEIVER_TWO_REAR_SETUP;
				} else {
					setupType = SetupType.TWO_REAR_SETUP;
				}
				break;
			default:
				throw new IllegalStateException("No of Devices [" + this.channels.size() + "] not supported");
		}
	}

	public enum SetupType {
		SINGLE_REAR_SETUP,
		TWO_REAR_SETUP,
		SINGLE_RECEIVER_TWO_REAR_SETUP
	}

	private void parseChannels(String channelsString) {

		List<String> ipAddresses = new ArrayList<>();

		boolean done;

		StringTokenizer tokenizer1 = new StringTokenizer(channelsString, "$");
		while(tokenizer1.hasMoreTokens()) {
			String fields = tokenizer1.nextToken();

			int fieldIndex = 0;
			String channel = null;
			String ipAddress = null;
			String model = null;
			String firmware = null;
			String deviceId = null;
			String deviceName = null;
			String updateTime = null;
			String macAddress = null;
			String status = null;
			String serial = null;
			String audioPort = null;

			// Fields come in a fixed order, with the channel first and the audio port eleventh,
			// and a twelfth token stops reading. Because StringTokenizer skips empty tokens, an
			// empty field shifts every later field down one slot.
			StringTokenizer tokenizer2 = new StringTokenizer(fields, ":");
			done = false;
			while(tokenizer2.hasMoreTokens() && !done) {
				final String token = tokenizer2.nextToken();

				switch(fieldIndex) {
					case 0:
						channel = token;
						break;
					case 1:
						ipAddress = token;
						break;
					case 2:
						model = token;
						break;
					case 3:
						firmware = token;
						break;
					case 4:
						deviceId = token;
						break;
					case 5:
						deviceName = token;
						break;
					case 6:
						updateTime = token;
						break;
					case 7:
						macAddress = token;
						break;
					case 8:
						status = token;
						break;
					case 9:
						serial = token;
						break;
					case 10:
						audioPort = token;
						break;
					default:
						done = true;
						break;
				}

				fieldIndex++;
			}

			// Missing trailing fields stay null here; mode and label are always passed as empty
			// strings.
			PlayFiChannelInfo channelInfo = new PlayFiChannelInfo(channel, ipAddress, model, firmware, deviceId, deviceName, updateTime, macAddress, status, serial, audioPort, "", "");

			// Only the first channel seen for each IP address goes into uniqueChannels, while
			// every channel goes into channels.
			if(!ipAddresses.contains(ipAddress)) {
				ipAddresses.add(ipAddress);
				uniqueChannels.add(channelInfo);
			}

			channels.add(channelInfo);
		}
	}

	PlayFiChannelInfo findChannel(String channelKey) {

		for(PlayFiChannelInfo channelInfo : channels) {
			if(channelKey.equals(channelInfo.getKey())) {
				return channelInfo;
			}
		}

		return null;
	}

	String getChannelName(String channelKey) {

		for(PlayFiChannelInfo channelInfo : channels) {
			if(channelKey.equals(channelInfo.getKey())) {
				return channelInfo.getName();
			}
		}

		return null;
	}

	String getChannelIpAddress(String channelKey) {

		for(PlayFiChannelInfo channelInfo : channels) {
			if(channelKey.equals(channelInfo.getKey())) {
				return channelInfo.getId();
			}
		}

		return null;
	}

	/**
	 * Unlike the lookups above, a null key here returns false rather than throwing, because the
	 * comparison is called on the stored key.
	 */
	boolean hasChannel(String channelKey) {

		for(PlayFiChannelInfo channelInfo : channels) {
			if(channelInfo.getKey().equals(channelKey)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if ((o == null) || (PlayFiSetupDevice.class != o.getClass())) {
			return false;
		}

		if (!super.equals(o)) {
			return false;
		}

		PlayFiSetupDevice that = (PlayFiSetupDevice)o;

		if(!uniqueChannels.equals(that.uniqueChannels)) {
			return false;
		}

		if(!channels.equals(that.channels)) {
			return false;
		}

		if(!getName().equals(that.getName())) {
			return false;
		}

		return primary == that.primary;
	}
}
