package com.solrovia.playfi.sdk.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class keeps the devices seen on the network, one primary device id per index slot, and a
 * change flag for pollers. Iterating the synchronized list requires holding its lock, which is why
 * methods lock networkedDevices.
 */
class DeviceNetwork
{
	/**
	 * The flag starts true so the first poll reports a change. Mutators set it, and
	 * consumeChangedFlag reads and resets it.
	 */
	private boolean changed;

	private final String logTag;
	private final String logPrefix;
	private List<NetworkedDevice> networkedDevices;
	private Comparator<PlayFiDevice> deviceComparator;

	private ArrayList<String> pendingNames;
	private ArrayList<String> pendingIds;

	/**
	 * Each slot holds the id of the primary device for that index, or null when there is none.
	 * Array lookups need an index from 0 to 6. Volume methods use -1 to mean all devices and skip
	 * the lookup for it.
	 */
	private String[] indexedDeviceIds;

	// Whether rear surround is enabled for the PlayFi system; fixed for the lifetime of this object
	private final boolean rearSurroundEnabled;


	DeviceNetwork()
	{
		logTag = "sdk";
		logPrefix = "DeviceNetwork - ";
		networkedDevices = Collections.synchronizedList(new ArrayList<NetworkedDevice>());
		deviceComparator = new DeviceNameComparator(this);

		changed = true;

		pendingNames = new ArrayList<String>();
		pendingIds = new ArrayList<String>();

		indexedDeviceIds = new String[7];
		for (int i = 0; i < indexedDeviceIds.length; i++)
		{
			indexedDeviceIds[i] = null;
		}

		// This is read once, so later changes to the singleton's flag are not seen.
		rearSurroundEnabled = PlayFiSingleton.getInstance().isZoneTwoFlag();
	}

	/**
	 * Creates a device from the given properties and inserts it into the list sorted by name.
	 *
	 * @return The newly added device, or null for a HeadFi app
	 */
	synchronized NetworkedDevice addDevice(String deviceName,
										String ipAddress,
										String id,
										String supervisorVersion,
										String srcVersion,
										String capricaVersion,
										String replaceCount,
										String utilityVersion,
										String updateStatus,
										float volumeLevel,
										boolean isMuted,
										int RSSILevel,
										String updateServer,
										String hardwareVersion,
										String mcuVersion,
										String externalInput,
										String remoteTransportState,
										String currentSource,
										String currentInputId,
										String playbackScreenJson,
										int playQueueSize,
										String playlistId,
										String searchScreenItemsJson,
										String currentPlayQueueId,
										String currentPlayQueueIndex,
										String pairedWith,
										String subscriptionStatus,
										String trialManager,
										String housingConfiguration,
										String pandoraMusicQualityEnumString,
										String radioAdsPresent,
										String deviceErrorStatus,
										String pandoraIsSubscribed,
										String PAIREnabled,
										String tidalVersion,
										String bootState,
										String packageName,
										String tuneInJson,
										String groupStatus,
										String multiSourceError,
										String rearPairedWith,
										String sourceListJSON,
										List<TransportControl> remoteTransportPossibleActions)
	{
		NetworkedDevice newDevice = null;

		try
		{
			synchronized (networkedDevices)
			{
				newDevice = new NetworkedDevice(deviceName,
													ipAddress,
													id,
													supervisorVersion,
													srcVersion,
													capricaVersion,
													replaceCount,
													utilityVersion,
													updateStatus,
													volumeLevel,
													isMuted,
													RSSILevel,
													updateServer,
													hardwareVersion,
													mcuVersion,
													externalInput,
													remoteTransportState,
													currentSource,
													currentInputId,
													playbackScreenJson,
													playQueueSize,
													playlistId,
													searchScreenItemsJson,
													currentPlayQueueId,
													currentPlayQueueIndex,
													pairedWith,
													subscriptionStatus,
													trialManager,
													housingConfiguration,
													pandoraMusicQualityEnumString,
													radioAdsPresent,
													deviceErrorStatus,
													pandoraIsSubscribed,
													PAIREnabled,
													tidalVersion,
													bootState,
													packageName,
													tuneInJson,
													groupStatus,
													multiSourceError,
													rearPairedWith,
													sourceListJSON,
													remoteTransportPossibleActions);

				// HeadFi apps are built but never added to the list.
				if(newDevice.isSolroviaHeadFiApp())
				{
					return null;
				}
				networkedDevices.add(newDevice);

				// Sort it in there by name
				for (int i = 0; i < networkedDevices.size()-1; i++)
				{
					if (networkedDevices.size() > 1)
					{
						for (int j = i + 1; j < networkedDevices.size(); j++)
						{
							if (networkedDevices.get(i).getName().compareTo(networkedDevices.get(j).getName()) > 0)
							{
								// Swap the devices at i and j.
								Collections.swap(networkedDevices, i, j);
							}
						}
					}
				}
			}

			// This runs after the insertion so that the new device is included when links are made
			// mutual.
			updateLinkedDevices();

			changed = true;
		}
		catch(Exception e)
		{
			// After an exception the method still returns newDevice, which is null if construction
			// failed.
			PlayFiLogger.logError(logTag, logPrefix + "Exception: " + e);
		}

		return newDevice;
	}

	NetworkedDevice findDeviceInList(List<NetworkedDevice> list, String deviceId)
	{
		if(list == null)
		{
			return null;
		}

		for(NetworkedDevice device : list)
		{
			if(device.getId().equalsIgnoreCase(deviceId))
			{
				return device;
			}
		}
		return null;
	}

	PlayFiActivityConstants.DeviceAvailabilityEnum getDeviceAvailability(String deviceId, String masterId, int index)
	{
		NetworkedDevice pairingDevice = getDeviceById(deviceId);
		if (pairingDevice == null)
		{
			// An id not on this network is reported as paired to another device.
			return PlayFiActivityConstants.DeviceAvailabilityEnum.PAIRED_TO_OTHER_DEVICE;
		}

		String ip;
		String zoneMasterId = indexedDeviceIds[index];

		if(zoneMasterId != null)
		{
			NetworkedDevice zoneMaster = getDeviceById(zoneMasterId);
			if (zoneMaster != null)
			{
				ip = zoneMaster.getIp();
			}
			else
			{
				// When no primary is known for the index, availability receives the text "null"
				// rather than a null reference.
				ip = "null";
			}
		}
		else
		{
			ip = "null";
		}

		return pairingDevice.availability(masterId, ip, index);
	}

	String getDeviceIdAtIndex(int index)
	{
		return indexedDeviceIds[index];
	}

	/**
	 * Kind of like, get all the devices in the network...
	 *
	 * We pass in the sorting order; it should be followed.
	 */
	List<PlayFiDevice> getPlayFiDevices(String newHighQualityAlbumArtURI, int zoneId, DeviceListSortingOptionsEnum sortingOption, boolean handlePairedDevices)
	{
		return getPlayFiDevicesFiltered(newHighQualityAlbumArtURI, zoneId, sortingOption, handlePairedDevices, false);
	}

	List<PlayFiDevice> getPlayFiDevicesFiltered(String newHighQualityAlbumArtURI, int zoneId, DeviceListSortingOptionsEnum sortingOption, boolean handlePairedDevices, boolean includeWindowsPlayFiApp)
	{
		ArrayList<PlayFiDevice> deviceList = new ArrayList<PlayFiDevice>();
		boolean stereoPairPresent = false;

		synchronized (networkedDevices)
		{
			try
			{
				if (handlePairedDevices == false)
				{
					for (int i = 0; i < networkedDevices.size(); i++)
					{
						NetworkedDevice networkedDevice = networkedDevices.get(i);
						if(networkedDevice == null)
						{
							continue;
						}

						// Skip Windows PlayFi apps unless asked to include them
						if(networkedDevice.isWindowsPlayFiApp() && !includeWindowsPlayFiApp)
						{
							continue;
						}

						// If the rear surround flag is enabled, then adjust the PlayFiSetupDevice
						// that we set up anyway, but give it the new rear surround info
						PlayFiDevice localDevice;
						if(rearSurroundEnabled && networkedDevice.getRearSurroundInfo() != null)
						{
							// Setup with rear surround
							localDevice = new PlayFiSetupDevice(networkedDevice.getRearSurroundInfo(), networkedDevice.isRearChannelPaired());
						}
						else
						{
							localDevice = new PlayFiDevice(PlayFiDevice.DeviceCategory.SINGLE_DEVICE);
						}

						localDevice.addNetworkedDevice(networkedDevice);
						deviceList.add(localDevice);
					}
				}
				else
				{
					// Marks devices already taken in as the partner of a stereo pair
					boolean[] itemChecked = new boolean[networkedDevices.size()];
					for (int i = 0; i < itemChecked.length; i++)
					{
						itemChecked[i] = false;
					}

					for (int i = 0; i < networkedDevices.size(); i++)
					{
						if (itemChecked[i] == true)
						{
							continue;
						}

						NetworkedDevice first = networkedDevices.get(i);
						if(first == null)
						{
							continue;
						}

						// Skip Windows PlayFi apps unless asked to include them
						if(first.isWindowsPlayFiApp() && !includeWindowsPlayFiApp)
						{
							continue;
						}

						PlayFiDevice localDevice;

						// Devices without a multichannel preset are single devices
						if (first.getMultichannelPresetName().length() <= 0)
						{
							// If the rear surround flag is enabled, then adjust the PlayFiSetupDevice
							// that we set up anyway, but give it the new rear surround info
							if(rearSurroundEnabled && first.getRearSurroundInfo() != null)
							{
								// Setup with rear surround
								localDevice = new PlayFiSetupDevice(first.getRearSurroundInfo(), first.isRearChannelPaired());
							}
							else
							{
								localDevice = new PlayFiDevice(PlayFiDevice.DeviceCategory.SINGLE_DEVICE);
							}

							localDevice.addNetworkedDevice(first);
						}
						else
						{
							localDevice = new PlayFiDevice(PlayFiDevice.DeviceCategory.STEREO_PAIRED_DEVICES);

							NetworkedDevice second = null;
							// The partner is searched only after position i. A partner earlier in
							// the list has already claimed this entry through itemChecked, so this
							// entry is skipped.
							if(first.getMultichannelPreset() == PlayFiActivityConstants.MultiChannelEnum.STEREO_LEFT)
							{
								for (int j = i+1; j < networkedDevices.size(); j++)
								{
									NetworkedDevice rightSpeaker = networkedDevices.get(j);
									if (first.getMultichannelPresetId().contentEquals(rightSpeaker.getMultichannelPresetId()) &&
                                            rightSpeaker.getMultichannelPreset() == PlayFiActivityConstants.MultiChannelEnum.STEREO_RIGHT)
									{
										second = rightSpeaker;
                                        itemChecked[j] = true;
										break;
									}
								}
							}
							else if(first.getMultichannelPreset() == PlayFiActivityConstants.MultiChannelEnum.STEREO_RIGHT)
							{
								for (int j = i+1; j < networkedDevices.size(); j++)
								{
									NetworkedDevice leftSpeaker = networkedDevices.get(j);
									if (first.getMultichannelPresetId().contentEquals(leftSpeaker.getMultichannelPresetId()) &&
                                            leftSpeaker.getMultichannelPreset() == PlayFiActivityConstants.MultiChannelEnum.STEREO_LEFT)
									{
										// The pair is swapped so that the left speaker is always
										// added first.
										second = first;
                                        first = leftSpeaker;
                                        itemChecked[j] = true;
										break;
									}
								}
							}

							if (first != null && second != null)
							{
								stereoPairPresent = true;
								localDevice.addNetworkedDevice(first);
								localDevice.addNetworkedDevice(second);
							}
							else
							{
								// An entry with no matching partner, or with a preset other than
								// STEREO_LEFT or STEREO_RIGHT, still has the STEREO_PAIRED_DEVICES
								// category but holds one device.
								localDevice.addNetworkedDevice(first); // partner not found; show the device on its own
							}
						}

						deviceList.add(localDevice);
					} // end of for loop

				} // end of else for "handlePairedDevices"
			}
			catch (Exception e)
			{
				PlayFiLogger.logError(logTag, logPrefix + "exception in getListOfPlayFiDevices", e);
			}

			// Now, sort the list; a stereo pair takes up one entry in it.
			if(sortingOption != null)
			{
				switch(sortingOption)
				{
					case DEFAULT:
					{
						moveIndexedDeviceToFront(deviceList, zoneId);
						groupDevicesByIndex(deviceList, zoneId);
						break;
					}

					case CONNECTED_TO_ZONE:
					{
						// The loop walks backwards so that a removal never shifts an entry that
						// has not yet been checked.
						for (int i = deviceList.size() - 1; i >= 0; i--)
						{
							boolean connectedToDevice = false;

							PlayFiDevice p = deviceList.get(i);

							for(String id : p.getIndividualDeviceIds())
							{
								if(id != null)
								{
									if(isDeviceLinkedToPrimary(id, zoneId))
									{
										connectedToDevice = true;
									}
								}
							}
							if(!connectedToDevice)
							{
								deviceList.remove(i);
							}
						}

						// The list is sorted only when a stereo pair exists. Otherwise the entries
						// keep the name order of networkedDevices that addDevice and
						// sortDevicesByName maintain.
						if(stereoPairPresent && deviceList.size() > 1)
						{
							Collections.sort(deviceList, deviceComparator);
						}
						break;
					}
					default :
					{
						if(stereoPairPresent && deviceList.size() > 1)
						{
							Collections.sort(deviceList, deviceComparator);
						}
						break;
					}
				}
			}
			else
			{
				// With no sorting option, the list is still returned, just unsorted.
				PlayFiLogger.logError(logTag, logPrefix + "getListOfPlayFiDevices - sorting options was NULL!");
			}
		} // end of synchronized
		return deviceList;
	}

	void clear()
	{
		synchronized (networkedDevices)
		{
			networkedDevices.clear();
		}

		// The pending lists are cleared outside the device-list lock.
		pendingNames.clear();
		pendingIds.clear();

		for (int i = 0; i < indexedDeviceIds.length; i++)
		{
			indexedDeviceIds[i] = null;
		}
	}

	void setGroupVolume(float levelToSetTo, int index)
	{
		applyVolumeToList(levelToSetTo, networkedDevices, index);
	}

	void applyVolumeToList(float levelToSetTo, List<NetworkedDevice> devices, int index)
	{
		synchronized (networkedDevices)
		{
			applyVolumeToDevices(levelToSetTo, devices, index);
		}
	}

	/**
	 * Copies the current volume levels of this network's devices into the matching
	 * devices of dn.
	 */
	synchronized void cloneVolumes(DeviceNetwork dn)
	{
		if(networkedDevices.size() < 1)
		{
			PlayFiLogger.logError(logTag, logPrefix + "cloneVolumes() - networkedDevices.size() should never be less than 1 here!!");
			return;
		}

		List<NetworkedDevice> networkedDevices2 = dn.getNetworkedDevices();
		ArrayList<NetworkedDevice> devices = null;
		synchronized (networkedDevices2)
		{
			devices = new ArrayList<NetworkedDevice>(networkedDevices2);
		}

		/*
		 * For each device in the new list of all networked devices, we'll look through the devices in the list that is
		 * currently being displayed.  When we find a match between the lists based on the
		 * device ID, then and only then will we copy the volume level and the previous volume level over.
		 */
		synchronized (networkedDevices)
		{
			for (int j = 0; j < devices.size(); j++)
			{
				for (NetworkedDevice dOld : networkedDevices)
				{
					if (dOld.getId().equalsIgnoreCase(devices.get(j).getId()))
					{
						NetworkedDevice d = devices.get(j);
						d.setPreviousVolumeLevelBeforeMuted(dOld.getPreviousVolumeLevelBeforeMuted());
						d.setVolumeLevel(dOld.getVolumeLevel());
					}
				}
			}
		}
	}

	void setVolumeFromString(String deviceId, String volumeLevel)
	{
		synchronized(networkedDevices)
		{
			for(NetworkedDevice d : networkedDevices)
			{
				if (d.getId().equalsIgnoreCase(deviceId))
				{
					int v = 0;
					try
					{
						// A value that cannot be parsed counts as 0.
						v = Integer.parseInt(volumeLevel);
					}
					catch (Exception e)
					{
						PlayFiLogger.logWarning(logTag, logPrefix + "volumeLevel wasn't a number!  It's: " + volumeLevel + ", the error is: " + e);
						v = 0;
					}

					// Levels above 100 mean muted
					if (v > 100)
					{
						float currentLevel = d.getVolumeLevel();
						// The previous level is overwritten only when the rounded level actually
						// changes, so repeated reports keep the saved level.
						if (v != Math.round(currentLevel))
						{
							d.setPreviousVolumeLevelBeforeMuted(currentLevel);
							d.setVolumeLevel(255);
						}
						d.setMuted(true);
					}

					else
					{
						float currentLevel = d.getVolumeLevel();
						if (v != Math.round(currentLevel))
						{
							d.setPreviousVolumeLevelBeforeMuted(currentLevel);
							d.setVolumeLevel(v);
						}
					}
				}
			}
			changed = true;
		}
	}

	public synchronized void setLinkStateForDeviceId(String deviceId, boolean isLinked, int listPosition)
	{
		synchronized (networkedDevices)
		{
			if (networkedDevices.size() > 0)
			{
				String zoneMasterId = getDeviceIdAtIndex(listPosition);
				if(zoneMasterId != null)
				{
					NetworkedDevice masterDevice = null;
					for (NetworkedDevice d : networkedDevices)
					{
						if (d != null && d.getId().equalsIgnoreCase(zoneMasterId))
						{
							masterDevice = d;
							break;
						}
					}

					if (masterDevice != null)
					{
						// The return value is true only when the link state actually changed.
						boolean changeMade = masterDevice.updateLinkedDeviceStatus(deviceId, isLinked);

                        // If we unlinked a device, clear out its linked devices.
                        if(!isLinked && changeMade)
						{
							NetworkedDevice linkedSlave = findDeviceInList(networkedDevices, deviceId);
							if (linkedSlave != null)
							{
								linkedSlave.clearLinkedDevices();
							}
						}

						changed = true;
					}
				}
			}
			else
			{
				PlayFiLogger.logError(logTag, logPrefix + "setLinkStateForDeviceId - mNetworkedDevices size was 0!!! deviceId: " + deviceId + ", linked: " + isLinked);
			}
		}
	}

	void collectDeviceIdsAndVolumes(ArrayList<String> idsToFill, ArrayList<String> levelsToFill, int index)
	{
		collectDeviceIdsAndVolumesFrom(idsToFill, levelsToFill, networkedDevices, index);
	}

	void collectDeviceIdsAndVolumesFrom(ArrayList<String> idsToFill,
										ArrayList<String> levelsToFill,
										List<NetworkedDevice> devices,
										int index)
	{
		synchronized (networkedDevices)
		{
			getDeviceIdsAndVolumeLevels(idsToFill, levelsToFill, devices, index);
		}
	}

	boolean isConnectedOverAuxiliary(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			return false;
		}

		return device.isConnectedOverAuxilary();
	}

	/**
	 * The primary itself counts as linked. An empty slot matches nothing, so the result is false.
	 */
	boolean isDeviceLinkedToPrimary(String deviceId, int index)
	{
		if (deviceId.equalsIgnoreCase(indexedDeviceIds[index]))
		{
			return true;
		}

		if (getDeviceCount() > 0)
		{
			NetworkedDevice d = getDeviceById(indexedDeviceIds[index]);
			if (d != null)
			{
				return d.isLinkedToDevice(deviceId);
			}
		}
		else
		{
			PlayFiLogger.logError(logTag, logPrefix + "deviceIsLinkedToPrimary() - The list of devices shouldn't be empty here!!!");
		}

		return false;
	}

	/**
	 * This is the same rule as isDeviceLinkedToPrimary, but the primary is found in the given
	 * list.
	 */
	boolean isDeviceLinkedToPrimaryIn(List<NetworkedDevice> devices, String deviceId, int index)
	{
		if (deviceId.equalsIgnoreCase(indexedDeviceIds[index]))
		{
			return true;
		}

		if (devices.size() > 0)
		{
			NetworkedDevice d = findDeviceInList(devices, indexedDeviceIds[index]);
			if (d != null)
			{
				return d.isLinkedToDevice(deviceId);
			}
		}
		else
		{
			PlayFiLogger.logError(logTag, logPrefix + "deviceIsLinkedToPrimary() - The list of devices shouldn't be empty here!!!");
		}

		return false;
	}

	float getVolumeForList(List<NetworkedDevice> devices, int index)
	{
		synchronized (networkedDevices)
		{
			return computeVolume(devices, index);
		}
	}

	float getAverageVolumeForIndex(int index)
	{
		return getVolumeForList(networkedDevices, index);
	}

	String getExternalInputForDevice(String deviceId)
	{
		NetworkedDevice d = getDeviceById(deviceId);
		if (d == null)
		{
			// An unknown id gives "off".
			return "off";
		}

		return d.getExternalInput();
	}

	List<NetworkedDevice> getNetworkedDevices()
	{
		return networkedDevices;
	}

	/**
	 * Moves the volume of the devices toward levelToSetTo relative to the current group volume.
	 */
	void applyVolumeToDevices(float levelToSetTo, List<NetworkedDevice> devices, int index)
	{
		float currentAverage = getVolumeForList(devices, index);
		boolean zero = (levelToSetTo == 0f);
		float difference = 0;

		// Compute the difference min/max algorithm may apply
		if (SdkConstants.aggregationMode == SdkConstants.AggregationMode.MAXIMUM)
		{
			// check for possible divide-by-zero
			if(currentAverage <= 0f)
			{
				currentAverage = 1f;
			}

			// In MAXIMUM mode the change is relative to the group level. For example, a current
			// group level of 40 and a target of 60 give a difference of 0.5, so a device at 20
			// goes to 30 and a device at 40 goes to 60.
			difference = ((levelToSetTo - currentAverage) / currentAverage);

            PlayFiLogger.logDebug(logTag, logPrefix + "MAXIMUM - levelToSetTo: " + levelToSetTo + ", currentAverage: " + currentAverage + ", difference: " + difference + ", zero: " + zero);
		}
		else
		{
			// In the default mode the change is absolute. For example, a group average of 40 and a
			// target of 60 give +20, so a device at 90 would reach 110 and is then capped at 100.
			difference = levelToSetTo - currentAverage;
		}

		// Apply this algorithm to all devices
		for (NetworkedDevice d : devices)
		{
			if (!d.isAbsoluteVolumeSupported())
			{
				continue; // skip this device; its volume cant be updated anyway
			}

			if(index != -1 && !isDeviceLinkedToPrimary(d.getId(), index))
			{
				continue; // skip this device because its not linked
			}

			// We can't mess with muted devices
			if (d.isMuted())
			{
				continue;
			}

			/*
			 * Calculate the new volume level
			 */

			// HIGH PRIORITY
			if (levelToSetTo == 255)
			{
				// set high priority volume level
				float currentLevel = d.getVolumeLevel();
				if (255 != currentLevel)
				{
					d.setPreviousVolumeLevelBeforeMuted(currentLevel);
					d.setVolumeLevel(255);
				}
				continue;
			}

			// NORMAL VOLUME
			float newLevel;
			float currentLevel;
			boolean priorZero = d.getVolumeHasBeenZeroed();
			float volumeLevel = d.getVolumeLevel();
			currentLevel = volumeLevel;

			// MAXIMUM
			if (SdkConstants.aggregationMode == SdkConstants.AggregationMode.MAXIMUM)
			{
				// check for possible divide-by-zero
				if(currentLevel <= 0f)
				{
					currentLevel = 1f;
				}

				if (levelToSetTo != 0)
				{
					newLevel = currentLevel + (currentLevel * difference);
				}
				else
				{
					// zero case
					if (!priorZero)
					{
						newLevel = currentLevel / 100.0f;
					}
					else
					{
						newLevel = currentLevel;
					}
				}

				PlayFiLogger.logDebug(logTag, logPrefix + "MAXIMUM - volumeLevelToSetTo: " + newLevel + ", currentVolumeLevel: " + currentLevel + ", difference: " + difference + ", hasVolumeBeenZeroed: " + priorZero);
			}
			else
			{
				float f = currentLevel + difference;
				newLevel = Math.round(f);
			}

			// Check extra rule
			if (newLevel > 100.0f && newLevel != 255.0f)
			{
				// This rule only applies to non-priority
				newLevel = 100.0f;
			}

			else if (newLevel <= 0.0f)
			{
				newLevel = 0.0f;
			}

			// If different, update
			if(newLevel != volumeLevel)
			{
				d.setPreviousVolumeLevelBeforeMuted(currentLevel);
				d.setVolumeLevel(newLevel);
				// This records whether the call was a set-to-zero, and the next call reads it as
				// priorZero.
				d.setVolumeHasBeenZeroed(zero);
			}
		}
		// This is set even when no device level changed.
		changed = true;
	} // end of applyVolumeToDevices(float levelToSetTo, List<NetworkedDevice> devices, int index)

	synchronized void setIndexedDeviceId(String id, int listPosition)
	{
		indexedDeviceIds[listPosition] = id;
		changed = true;
	}

	/**
	 * This method can be used to set the name for a device/room.
	 */
	void setDeviceName(String idToSet, String name)
	{
		synchronized(networkedDevices)
		{
			for(NetworkedDevice d : networkedDevices)
			{
				if (d.getId().equalsIgnoreCase(idToSet))
				{
					d.setName(name);
				}
			}
			changed = true;
		}
	}

	void getDeviceIdsAndVolumeLevels(ArrayList<String> ids,
									  ArrayList<String> levels,
									  List<NetworkedDevice> provided,
									  int index)
	{
		if(provided.size() < 1)
		{
			PlayFiLogger.logError(logTag, logPrefix + "getDeviceIdsAndVolumeLevels() - networkedDevices.size() should never be less than 1 here!!");
			return;
		}

		Iterator<NetworkedDevice> iterator = provided.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NetworkedDevice d = iterator.next();
				if (d != null)
				{
					if (index == -1 || isDeviceLinkedToPrimary(d.getId(), index))
					{
						ids.add(d.getId());
						// Levels are rounded to whole numbers, so a muted device reports "255".
						levels.add(Integer.toString(Math.round(d.getVolumeLevel())));
					}
				}
			}
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			PlayFiLogger.logError(logTag, logPrefix + "Caught exception - " + e);
		}
	}

	float getPreviousVolumeForList(List<NetworkedDevice> devices, int index)
	{
		float previousVolume;
		synchronized (networkedDevices)
		{
			previousVolume = calculatePreviousVolumeAverage(devices, index);
		}
		return previousVolume;
	}

	int getDeviceCount()
	{
		return networkedDevices.size();
	}

	int countDevicesAtIndex(int index)
	{
		String indexedDevice = getDeviceIdAtIndex(index);
		if (indexedDevice == null)
		{
			return 0;
		}

		int count = 0;
		synchronized (networkedDevices)
		{
			for (NetworkedDevice d : networkedDevices)
			{
				if(isDeviceLinkedToPrimary(d.getId(), index))
				{
					count++;
				}
			}
		}
		return count;
	}

	synchronized void setPairedWithForIndex(String pairedWith, int listPosition)
	{
		synchronized (networkedDevices)
		{
			int numberOfDevices = networkedDevices.size();
			for (int i = 0; i < numberOfDevices; i++)
			{
				NetworkedDevice tempDevice = networkedDevices.get(i);
				if (tempDevice.getId().equalsIgnoreCase(indexedDeviceIds[listPosition]))
				{
					tempDevice.setPairedWith(pairedWith);
					changed = true;
					break;
				}
			}
		}
	}

	void setRssiForDevice(String deviceId, String rssiString)
	{
		synchronized(networkedDevices)
		{
			for (NetworkedDevice d : networkedDevices)
			{
				if (d.getId().equalsIgnoreCase(deviceId))
				{
					int l = 3;
					try
					{
						// A value that cannot be parsed leaves the RSSI at 3.
						l = Integer.parseInt(rssiString);
					}
					catch (Exception e)
					{
						PlayFiLogger.logWarning(logTag, logPrefix + "rssiLevel wasn't a number!  It's: " + rssiString + ", the error is: " + e);
					}
					d.setRSSILevel(l);
				}
			}
			changed = true;
		}
	}

	boolean isBluetoothMacConnected(String macAddress)
	{
		boolean isMacConnected = false;
		synchronized (networkedDevices)
		{
			if (macAddress != null)
			{
				int size = networkedDevices.size();
				for (int i = 0; i < size; i++)
				{
					NetworkedDevice d = networkedDevices.get(i);
					if (d.isConnectedOverBluetooth())
					{
						if (macAddress.equalsIgnoreCase(d.getBluetoothMacAddressOfConnectedDevice()))
						{
							isMacConnected = true;
							break;
						}
					}
				}
			}
		}

		return isMacConnected;
	}

	float getPreviousVolumeForIndex(int index)
	{
		return getPreviousVolumeForList(networkedDevices, index);
	}

	float calculatePreviousVolumeAverage(List<NetworkedDevice> devices, int index)
	{
		float previousVolumeAverage = 0.0f;
		int group = 0;

		float max = 0.0f;
		float sum = 0.0f;

		// In MAXIMUM mode the result is the highest previous level, and 0 for an empty group.
		// Otherwise it is the mean, and an empty group also gives 0.
		boolean requireValidGroup = (index != -1);
		for (NetworkedDevice d : devices)
		{
			if(requireValidGroup && !isDeviceLinkedToPrimary(d.getId(), index))
			{
				continue;
			}

			float v = d.getPreviousVolumeLevelBeforeMuted();
			sum += v;
			group += 1;

			if (max < v)
			{
				max = v;
			}
		}

		// Pull value out of current aggregation mode
		if (SdkConstants.aggregationMode == SdkConstants.AggregationMode.MAXIMUM)
		{
			previousVolumeAverage = max;
		}
		else if (group != 0)
		{
			// average
			previousVolumeAverage = (sum / group);
		}
		return previousVolumeAverage;
	}

	String getBluetoothVersionForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if (device == null)
		{
			PlayFiLogger.logError(logTag, logPrefix + "getBluetoothVersionOfDeviceGivenAnId() failed since there is no device for that id!");
			return null;
		}

		return device.getBluetoothVersion();
	}

	synchronized void setVolumeForDeviceId(String idToUpdate, int levelToSet)
	{
		NetworkedDevice device = getDeviceById(idToUpdate);
		if(device == null)
		{
			PlayFiLogger.logError(logTag, logPrefix + "setVolumeForDeviceId() failed since there is no device at that index!");
			return;
		}

		float currentLevel = device.getVolumeLevel();
		int currentLevelInt = Math.round(currentLevel);
		if (levelToSet != currentLevelInt)
		{
			// The previous level is saved rounded to an integer.
			device.setPreviousVolumeLevelBeforeMuted(currentLevelInt);
			// A level of zero is stored just above zero, where it still rounds to 0. MAXIMUM mode's
			// relative step divides by the level, so it stays large enough for that step not to overflow.
			device.setVolumeLevel(levelToSet == 0 ? 0.01f : levelToSet);
		}
		changed = true;
	}

	/**
	 * Note this will actually reset the flag, not just test against it. So repeated calls
	 * without a setter will return the 2nd time as false.
	 */
	boolean consumeChangedFlag()
	{
		// The check and the reset are not done under a lock.
		boolean ret = false;

		if (changed)
		{
			ret = true;
			changed = false;
		}

		return ret;
	}

	String getCapricaVersionForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if (device == null)
		{
			PlayFiLogger.logError(logTag, logPrefix + "getCapricaVersionOfDeviceGivenAnId() failed since there is no device with that id!");
			return null;
		}
		return device.getCapricaVersion();
	}

	/**
	 * Sorts the devices by their internal name, whose part after the last ';' is the device id.
	 */
	synchronized void sortDevicesByName()
	{
		// Each internal name must end in ';' followed by the device id, because the id is cut from
		// the text after the last ';'. With duplicate ids, findDeviceInList returns the first
		// match each time.
		synchronized (networkedDevices)
		{
			int size = networkedDevices.size();

			ArrayList<String> namesOnly = new ArrayList<String>();
			for(int i = 0; i < size; i++)
			{
				NetworkedDevice device = networkedDevices.get(i);
				if(device != null)
				{
					namesOnly.add(device.getNameInternal());
				}
			}

			Collections.sort(namesOnly, String.CASE_INSENSITIVE_ORDER);

			ArrayList<NetworkedDevice> newList = new ArrayList<NetworkedDevice>();
			for(int i = 0; i < size; i++)
			{
				String nameAndId = namesOnly.get(i);
				String justId = nameAndId.substring(nameAndId.lastIndexOf(";") + 1);
				newList.add(findDeviceInList(networkedDevices, justId));
			}

			// The list is refilled in place, so references returned by getNetworkedDevices stay
			// valid.
			networkedDevices.clear();
			for(int i = 0; i < newList.size(); i++)
			{
				networkedDevices.add(newList.get(i));
			}
			changed = true;
		}
	} // end of synchronized void sortDevicesByName()


	void restoreVolumesForIndex(int index)
	{
		restoreVolumesForList(networkedDevices, index);
	}

	void restoreVolumesForList(List<NetworkedDevice> list, int index)
	{
		synchronized (networkedDevices)
		{
			restoreVolumesInList(list, index);
		}
	}

	void restoreVolumesInList(List<NetworkedDevice> devices, int index)
	{
		for (NetworkedDevice d : devices)
		{
			if(index == -1 || isDeviceLinkedToPrimary(d.getId(), index))
			{
				// The level goes back to the saved previous level. The muted flag is not touched.
				d.setPreviousVolumeLevelBeforeMuted(d.getPreviousVolumeLevelBeforeMuted());
				d.setVolumeLevel(d.getPreviousVolumeLevelBeforeMuted());
			}
		}
	}


	NetworkedDevice getDeviceById(String id)
	{
		// The size is checked before the lock is taken. An empty list returns null with a warning.
		if(networkedDevices.size() == 0)
		{
			PlayFiLogger.logWarning(logTag, logPrefix + "getDeviceGivenDeviceId() going to return null; synchronizedNetworkedDevices was null or size 0!!!");
			return null;
		}

		synchronized(networkedDevices)
		{
			for(NetworkedDevice device : networkedDevices)
			{
				if(device.getId().equalsIgnoreCase(id))
				{
					return device;
				}
			}
		}

		if(id != null)
		{
			PlayFiLogger.logWarning(logTag, logPrefix + "getDeviceGivenDeviceId() going to return null; should never get this warning unless, possibly, you're in the alarm settings activity...! idPassedIn: " + id);
		}
		return null;
	}

	synchronized String getIdConnectedOverBluetooth(String macAddress)
	{
		String id = null;
		synchronized (networkedDevices)
		{
			if (macAddress != null)
			{
				int size = networkedDevices.size();
				for (int i = 0; i < size; i++)
				{
					NetworkedDevice d = networkedDevices.get(i);

					if (d.isConnectedOverBluetooth())
					{
						if (macAddress.equalsIgnoreCase(d.getBluetoothMacAddressOfConnectedDevice()))
						{
							id = d.getId();
							break;
						}
					}
				}
			}
		}
		return id;
	}

	String getIpForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			return null;
		}
		return device.getIp();
	}

	/**
	 * Returns null if the device is no longer on the network!  Must be prepared for this...
	 */
	String getNameForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			return null;
		}
		return device.getName();
	}

	boolean hasVolumeBeenZeroedForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			PlayFiLogger.logError(logTag, logPrefix + "getPreviousVolumeOfDeviceGivenAnId() failed since there is no device at that index!  ... dumping:");
			return false;
		}

		return device.getVolumeHasBeenZeroed();
	}

	String getIpAddressForId(String id)
	{
		synchronized(networkedDevices)
		{
			for(NetworkedDevice d : networkedDevices)
			{
				if(d.getId().equalsIgnoreCase(id))
				{
					return d.getIp();
				}
			}
		}

		PlayFiLogger.logError(logTag, logPrefix + "getIpAddressGivenId() going to return null; should never get this error!");
		return null;
	}

	int[] getMCUVersionAsIntForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if (device == null)
		{
			PlayFiLogger.logError(logTag, logPrefix + "getMCUVersionIntOfDeviceGivenAnId() failed since there is no device with that id!");
			return null;
		}
		return device.getMCUVersionAsInt();
	}

	String getMCUVersionForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			PlayFiLogger.logError(logTag, logPrefix + "getMCUVersionOfDeviceGivenAnId() failed since there is no device at that index!");
			return null;
		}
		return device.getMCUVersion();
	}

	float getPreviousVolumeForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			PlayFiLogger.logError(logTag, logPrefix + "getPreviousVolumeOfDeviceGivenAnId() failed since there is no device at that index!  ... dumping:");
			// An unknown id gives -1, which is not a valid level.
			return -1;
		}

		return device.getPreviousVolumeLevelBeforeMuted();
	}

	int getRssiForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			return 0;
		}

		return device.getRSSILevel();
	}

	String getUpdateStatusForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			return "";
		}
		return device.getUpdateStatus();
	}

	float getVolumeForDevice(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			PlayFiLogger.logError(logTag, logPrefix + "getVolumeOfDeviceGivenAnId() failed since there is no device at that index!  ... dumping:");
			return -1;
		}

		return device.getVolumeLevel();
	}


	/**
	 * Adds a device to the pending list.
	 */
	public void addPendingId(String id)
	{
		pendingIds.add(id);
		changed = true;
	}

	/**
	 * This method adds the specified name to the pendingNames list.
	 * @param name The name to be added.
	 */
	void addPendingName(String name)
	{
		pendingNames.add(name);
		changed = true;
	}

	boolean isDeviceUpdating(String deviceId)
	{
		NetworkedDevice device = getDeviceById(deviceId);
		if(device == null)
		{
			return false;
		}
		return device.isUpdating();
	}

	private void updateLinkedDevices()
	{
		synchronized (networkedDevices)
		{
			// First, find everybody who is paired
			ArrayList<NetworkedDevice> pairedDevices = new ArrayList<NetworkedDevice>();
			for (NetworkedDevice participant : networkedDevices)
			{
				// A pairedWith of the text "null" means not paired.
				if (!participant.getPairedWith().equalsIgnoreCase("null"))
				{
					pairedDevices.add(participant);
				}
			}

			// Mark each paired device as linked to every other device that already links to it
			for (NetworkedDevice slave : pairedDevices)
			{
				for (NetworkedDevice slave2 : networkedDevices)
				{
					if (!slave2.getId().equalsIgnoreCase(slave.getId()) && !slave.isLinkedToDevice(slave2.getId()))
					{
						if (slave2.isLinkedToDevice(slave.getId()))
						{
							slave.updateLinkedDeviceStatus(slave2.getId(), true);
						}
					}
				}
			}
		}
	}

	private void moveIndexedDeviceToFront(List<PlayFiDevice> deviceList, int index)
	{
		// The scan starts at 1 because position 0 is already the front. An empty slot matches no
		// id, so nothing moves.
		for (int j = 1; j < deviceList.size(); j++)
		{
			PlayFiDevice testDevice = deviceList.get(j);
			if (testDevice != null)
			{
				// Special case here... check to see if the testDevice has this index.  If
				//  it does, lets just move it up here.
				for (String individualId : testDevice.getIndividualDeviceIds())
				{
					if (individualId.equalsIgnoreCase(indexedDeviceIds[index]))
					{
						deviceList.add(0, deviceList.remove(j));
					}
				}
			}
		}
	}

	private void groupDevicesByIndex(List<PlayFiDevice> deviceList, int index)
	{
		// With the primary at position 0, devices linked to it fill positions 1 and up. Each other
		// occupied slot's group then follows, in slot order.
		if (indexedDeviceIds[index] != null)
		{
			// This code will move all of the things linked to the master to the top of the list
			int topPos = 1;
			for (int j = 1; j < deviceList.size(); j++)
			{
				PlayFiDevice testDevice = deviceList.get(j);
				if (testDevice != null && isDeviceLinkedToPrimary(testDevice.getIndividualId(), index))
				{
					deviceList.add(topPos, deviceList.remove(j));
					topPos = topPos + 1;
				}
			}

			// We now really need to run through and group everything for the other indexes
			for (int x = 0; x < indexedDeviceIds.length; x++)
			{
				if (x == index)
				{
					continue;
				}
				if (indexedDeviceIds[x] == null)
				{
					continue;
				}
				int alternateTopPos = topPos;
				for (int i = topPos; i < deviceList.size(); i++)
				{
					PlayFiDevice testDevice = deviceList.get(i);
					if (testDevice != null && isDeviceLinkedToPrimary(testDevice.getIndividualId(), x))
					{
						// move it up...
						deviceList.add(alternateTopPos, deviceList.remove(i));
						alternateTopPos = alternateTopPos + 1;
					}
				}
				topPos = alternateTopPos;
			}
		}
	}

	/**
	 * This method computes a group volume from a list of NetworkedDevices
	 * @param devices A list of NetworkedDevices
	 * @param index The device index to base the group volume off of
	 * @return The group volume as a float
	 */
	float computeVolume(List<NetworkedDevice> devices, int index)
	{
		// An empty group gives 0
		float result = 0f;
		float lowest = 0f;
		float highest = 0f;

		// Go through all the devices summing up the volumes and looking for the highest volume
		int activeCount = 0;
		int mutedCount = 0;
		for (NetworkedDevice myDevice : devices)
		{
			if (!myDevice.isAbsoluteVolumeSupported())
			{
				continue; // skip this device; its volume doesn't matter anyway...
			}

			// The primary is looked up in the given list, not in this network, so a list without
			// the primary counts no devices for that index.
			if (index != -1 && !isDeviceLinkedToPrimaryIn(devices, myDevice.getId(), index))
			{
				continue;
			}

			// increment the group size
			activeCount++;

			// muted devices count toward the group but not toward the volume
			if (myDevice.isMuted())
			{
				mutedCount++;
				continue;
			}

			// get current step
			float volumeLevel = myDevice.getVolumeLevel();
			lowest += volumeLevel;

			// did we find a new highest?
			if (highest < volumeLevel)
			{
				highest = volumeLevel;
			}
		}

		// Did we find anyone?
		if (activeCount > 0)
		{
			// Is everybody muted?  If so, then show a muted level...
			if (mutedCount == activeCount)
			{
				result = 255.0f;
			}

			// Compute the result per the algorithm selected
			else if (SdkConstants.aggregationMode == SdkConstants.AggregationMode.MAXIMUM)
			{
				result = highest;
			}
			else
			{
				// Default AVERAGE algorithm
				result = lowest / ((float)activeCount - mutedCount);
			}
		}

		return result;
	}


	/**
	 * Asks the device that is connected over Bluetooth to the given address to stop; nothing is sent
	 * when no device is connected to it or its address is unknown.
	 */
	void disconnectFrom(String macAddress)
	{
		String id = getIdConnectedOverBluetooth(macAddress);
		String ip = id == null ? null : getIpAddressForId(id);
		if (ip != null)
		{
			new Thread(new DeviceStopTask(PlayFiSingleton.getInstance(), ip)).start();
		}
	}
}
