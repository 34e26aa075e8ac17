package com.solrovia.playfi.sdk.controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @hide
 */
class PlayFiDeviceGroupManager {

	/**
	 * The private list of {@link PlayFiDeviceGroup}s that is internally managed by the {@link PlayFiDeviceGroupManager}.
	 */
	private final ArrayList<PlayFiDeviceGroup> groups;

	/**
	 * The time at which the groups were last changed locally.
	 */
	private long lastUpdateTime;

	/**
	 * A comparator for device names.
	 */
	class DeviceNameComparator implements Comparator<PlayFiDevice> {

		@Override
		public int compare(PlayFiDevice lhs, PlayFiDevice rhs) {
			return lhs.getName().compareToIgnoreCase(rhs.getName());
		}
	}

	/**
	 * A comparator for group names.
	 */
	class GroupNameComparator implements Comparator<PlayFiDeviceGroup> {

		@Override
		public int compare(PlayFiDeviceGroup lhs, PlayFiDeviceGroup rhs) {
			return lhs.getGroupName().compareTo(rhs.getGroupName());
		}
	}

	/**
	 * The maximum number of devices per group.
	 */
	private final int maxDevicesPerGroup = 16;

	/**
	 * The maximum number of groups.
	 */
	private final int maxGroups = 20;

	PlayFiDeviceGroupManager() {
		this.groups = new ArrayList<>();
	}

	/**
	 * If an update is due, replaces the groups with the ones described by the input parameter, keeping the groups
	 * that have no devices.
	 * @param groupItems The group items describing the new list of {@link PlayFiDeviceGroup}s. Each inner
	 * {@link ArrayList} holds the individual id of a device, then the number of groups that the device belongs to,
	 * then for each group its name followed by the individual id of its master.
	 * @param listOfPlayFiDevices The known devices that the individual ids are looked up in.
	 * @return 				Returns true if the update was actually executed, false if it was not.
	 */
	boolean updateGroups(ArrayList<ArrayList<String>> groupItems, List<PlayFiDevice> listOfPlayFiDevices) {
		// Every local edit stamps lastUpdateTime, so a device-reported list arriving within 10
		// seconds of one is ignored and the local change stands.
		if (!isUpdateDue()) {
			return false;
		}

		synchronized (groups) {
			// Every entry in groupItems is keyed by a device, so a group with no devices can never
			// come back from it; such groups are carried over so they survive the rebuild.
			final ArrayList<PlayFiDeviceGroup> zeroDeviceGroup = new ArrayList<PlayFiDeviceGroup>();
			for (final PlayFiDeviceGroup group : groups) {
				if (0 == group.getListOfPlayFiDevices().size()) {
					zeroDeviceGroup.add(group);
				}
			}

			final ArrayList<PlayFiDeviceGroup> listOfPlayFiDeviceGroups = new ArrayList<PlayFiDeviceGroup>();
			// Each entry is [deviceId, groupCount, name1, master1, name2, master2, ...]; an entry
			// shorter than 2 + 2 * groupCount throws IndexOutOfBoundsException.
			for (final ArrayList<String> deviceGroupItems : groupItems) {
				final String deviceId = deviceGroupItems.get(0);
				final String numberGroupsString = deviceGroupItems.get(1);

				PlayFiDevice listedPlayFiDevice = null;
				for (final PlayFiDevice iterationDevice : listOfPlayFiDevices) {
					if (iterationDevice.getIndividualId().contentEquals(deviceId)) {
						listedPlayFiDevice = iterationDevice;
						break;
					}
				}

				// Ids not found in listOfPlayFiDevices are skipped and contribute no groups.
				if (null != listedPlayFiDevice) {
					int numberGroups = 0;
					try {
						numberGroups = Integer.parseInt(numberGroupsString);
					} catch (Exception e) {
						PlayFiLogger.logWarning("temp4", "PlayFiDeviceGroups - numberGroups wasn't a number!  It's: " + numberGroupsString + ", the error is: " + e);
					}

					// Index steps 2, 4, 6, ... while groupItemIndex / 2 - 1 is below numberGroups;
					// with numberGroups 2 it reads indices 2 to 5.
					for (int groupItemIndex = 0 + 2; numberGroups > (groupItemIndex / 2 - 1); groupItemIndex = groupItemIndex + 2) {
						final String groupName = deviceGroupItems.get(groupItemIndex + 0);
						final String groupMaster = deviceGroupItems.get(groupItemIndex + 1);

						boolean isGroupMaster = false;
						// The device is master only when the listed master id equals its own id; a
						// null master leaves it non-master.
						if ((null != groupMaster) && groupMaster.contentEquals(listedPlayFiDevice.getIndividualId())) {
							isGroupMaster = true;
						}

						addDeviceToGroup(listOfPlayFiDeviceGroups, groupName, listedPlayFiDevice, isGroupMaster);
					}
				}
			}

			// The clear and rebuild happen under the lock, so getGroups never copies a half-built
			// list.
			groups.clear();

			// A group with no devices that the devices now report with members comes back from
			// them, so it is not carried over as well.
			for (final PlayFiDeviceGroup group : zeroDeviceGroup) {
				boolean isReported = false;
				for (final PlayFiDeviceGroup reportedGroup : listOfPlayFiDeviceGroups) {
					if (reportedGroup.getGroupName().contentEquals(group.getGroupName())) {
						isReported = true;
					}
				}

				if (!isReported) {
					groups.add(group);
				}
			}

			for (final PlayFiDeviceGroup group : listOfPlayFiDeviceGroups) {
				groups.add(group);
			}

			for (final PlayFiDeviceGroup group : groups) {
				final List<PlayFiDevice> listOfDevices = group.getListOfPlayFiDevices();
				// The excess is taken off the end of the list as it stands before sorting; 18
				// devices drop the last 2.
				if (listOfDevices.size() > maxDevicesPerGroup) {
					int excessDevices = listOfDevices.size() - maxDevicesPerGroup;
					for (int k = listOfDevices.size() - 1; k >= 0; --k) {
						group.remove(listOfDevices.get(k));
						excessDevices--;
						if (excessDevices <= 0) {
							break;
						}
					}
				}

				// Sorting comes after trimming, so which devices are dropped depends on insertion
				// order, not on names.
				sortDevices(listOfDevices);
			}

			sortGroups(groups);
		}

		return true;
	}

	/**
	 * Sorts the input list of PlayFiDeviceGroup items by group name.
	 * @param inGroups  The list of {@link PlayFiDeviceGroup}s to sort.
	 */
	void sortGroups(ArrayList<PlayFiDeviceGroup> inGroups) {
		// Case-sensitive, unlike the device sort, so "Zone" sorts before "attic"; a null group
		// name throws NullPointerException.
		Collections.sort(inGroups, new GroupNameComparator());
	}

	/**
	 * Sorts the input list of {@link PlayFiDevice} items by device name, ignoring case.
	 * @param devices  The list of {@link PlayFiDevice}s to sort.
	 *
	 */
	void sortDevices(List<PlayFiDevice> devices) {
		// Case is ignored; a device with a null name throws NullPointerException.
		Collections.sort(devices, new DeviceNameComparator());
	}

	/**
	 * Adds the device to the group with the specified name in the given list, creating the group if it is not present.
	 * @param groupToAddDeviceToAnnouncement The list of groups to look the group up in.
	 * @param groupName      Name of the group to add device to.
	 * @param playFiDevice   Device to add to the group.
	 * @param isGroupMaster  Boolean signifying if device is the master of the group.
	 */

	private void addDeviceToGroup(ArrayList<PlayFiDeviceGroup> groupToAddDeviceToAnnouncement, String groupName, PlayFiDevice playFiDevice, boolean isGroupMaster) {
		// Check if the group is already present.
		for (final PlayFiDeviceGroup group : groupToAddDeviceToAnnouncement) {

			// Exact, case-sensitive match; a new group is created only when none matched, so a
			// name appears once in the list.
			if (group.getGroupName().contentEquals(groupName)) {
				// In this case, the group is present, so we simply add the device to the device list in the group.
				group.addDeviceForAnnouncement(playFiDevice, isGroupMaster);

				return;
			}
		}

		// The group isn't present yet, so put a new group in the list and add the device to it.
		final PlayFiDeviceGroup newGroup = new PlayFiDeviceGroup(groupName);
		groupToAddDeviceToAnnouncement.add(newGroup);
		newGroup.addDeviceForAnnouncement(playFiDevice, isGroupMaster);
	}

	/**
	 * Clears all {@link PlayFiDeviceGroup}s that are contained in the {@link PlayFiDeviceGroupManager}.
	 */
	void clearGroups() {
		// Stamping here means device-reported updates in the next 10 seconds are ignored and the
		// list stays empty.
		synchronized (groups) {
			// Update update time.
			updateTimestamp();

			groups.clear();
		}
	}

	/**
	 * Adds a group to the list of {@link PlayFiDeviceGroup}s that are contained in the {@link PlayFiDeviceGroupManager}.
	 * @param groupName The name of the group to add.
	 * @return 			Returns true if the operation was successful, false if it failed.
	 */
	boolean addGroup(String groupName) {
		// The timestamp is taken even when the add is refused below.
		updateTimestamp();

		// At most 20 groups; a name already present is refused as well.
		if (groups.size() >= maxGroups) {
			return false;
		}

		boolean hasGroup = hasGroup(groupName);
		if (hasGroup) {
			return false;
		}

		final PlayFiDeviceGroup group = new PlayFiDeviceGroup(groupName);
		// Add group to array list.
		groups.add(group);

		return true;
	}

	/**
	 * Removes the device from the group with the name passed.
	 * @param groupName The group to remove the device from.
	 * @param playFiDevice The device to remove from the group.
	 * @return 			Returns true if the operation was successful, false if it failed.
	 */
	boolean removeDeviceFromGroup(String groupName, final PlayFiDevice playFiDevice) {
		updateTimestamp();
		boolean found = false;
		// Every group with the name is visited, and found reflects only the last match.
		for (int k = 0; k < groups.size(); ++k) {
			final PlayFiDeviceGroup group = groups.get(k);
			if (group.getGroupName().contentEquals(groupName)) {
				found = group.remove(playFiDevice);
			}
		}

		return found;
	}

	/**
	 * Assigns a {@link PlayFiDevice} object to the specified group, as long as the group stays within its device limit.
	 * @param groupName 	The name of the group to assign the device to.
	 * @param device 		The device object to assign to the group.
	 * @param leaderMode	Sets where the device is assigned as a leader, based on the following:
	 * 						0- Always leader
	 * 						1- Leader only if there isn't one already
	 * 						any other value- Never leader
	 * @param announce		Passed on to the group when the device is added.
	 * @return 				Returns true if the operation was successful, false if it failed.
	 */
	boolean assignDeviceToGroup(String groupName, final PlayFiDevice device, int leaderMode, boolean announce) {
		// Stamped before the search, so a failed assignment also postpones device-reported
		// updates.
		updateTimestamp();
		boolean assigned = false;

		for (int k = 0; k < groups.size(); ++k) {
			PlayFiDeviceGroup group = groups.get(k);
			if (group.getGroupName().contentEquals(groupName)) {
				String masterDeviceId = null;
				boolean shouldBeLeader = false;

				// Mode 0 marks the device leader even when findMasterDeviceId returns null; mode 1
				// only when the group has no leader and a module qualifies.
				switch (leaderMode) {
					case 0:
						// Get a general master.
						masterDeviceId = findMasterDeviceId(device);
						shouldBeLeader = true;
						break;
					case 1:
						// Get master only if necessary.
						if (group.getNumberOfGroupLeaders() == 0) {
							masterDeviceId = findMasterDeviceId(device);
							if (null != masterDeviceId) {
								shouldBeLeader = true;
							}
						}

						break;
					default:
						masterDeviceId = null;
						break;
				}

				// Only add the device if the group stays within its device limit.

				// Get the number of devices we'll be adding.
				int deviceCount = device.getIndividualDeviceIds().size();

				// Get the number of devices in the current group.
				int groupDeviceCount = 0;
				// The limit counts individual ids rather than PlayFiDevice objects, since one
				// device may carry several ids.
				for (final PlayFiDevice groupDevice : group.getListOfPlayFiDevices()) {
					groupDeviceCount += groupDevice.getIndividualDeviceIds().size();
				}

				// With 14 ids in the group, a device with 2 ids fits (14 <= 14) but one with 3
				// does not (14 <= 13); a refused device is tried against any later group of the
				// same name.
				if (groupDeviceCount <= (maxDevicesPerGroup - deviceCount)) {
					group.add(device, shouldBeLeader, masterDeviceId, announce);
					return true;
				}
			}
		}

		return assigned;
	}

	/**
	 * Finds the first module of the device whose module version is at least 3.
	 * @param device		The device to check to see if one of its modules is a master one.
	 * @return 				Returns the id of the master device, or null if there is none.
	 */
	private String findMasterDeviceId(final PlayFiDevice device) {
		String masterDeviceId = null;
		// The first qualifying id in getIndividualDeviceIds order wins; a null or non-numeric
		// version throws NumberFormatException and that id is skipped.
		for (final String deviceId : device.getIndividualDeviceIds()) {
			try {
				if (Integer.parseInt(device.getModuleVersion(deviceId)) >= 3) {
					masterDeviceId = deviceId;
					break;
				}
			} catch (NumberFormatException e) {
				continue;
			}
		}

		return masterDeviceId;
	}

	/**
	 * Renames the group that matches the name passed into this method.
	 * @param groupName 	The name of the group to rename.
	 * @param newName 	The name to change the group to.
	 * @return 			Returns true if the operation was successful, false if it failed.
	 */
	boolean renameGroup(String groupName, String newName) {
		updateTimestamp();

		boolean renamed = false;
		for (int k = 0; k < groups.size(); ++k) {
			final PlayFiDeviceGroup group = groups.get(k);
			// Only the first matching group is renamed; newName is not checked against existing
			// names.
			if (group.getGroupName().contentEquals(groupName)) {
				group.setGroupName(newName);
				renamed = true;
				break;
			}
		}

		return renamed;
	}

	/**
	 * Removes the {@link PlayFiDeviceGroup} that matches the input parameter specified. When doing so, a group delete
	 * is sent to the first device of the group.
	 * @param groupName 	The name of the group to remove.
	 * @return 			Returns true if the operation was successful, false if it failed.
	 */
	boolean removeGroup(String groupName) {
		updateTimestamp();
		// Only the first device of the group is told to delete it; the group is removed locally
		// even when no IP address is known for that device.
		synchronized (groups) {
			for (int k = 0; k < groups.size(); ++k) {
				final PlayFiDeviceGroup group = groups.get(k);
				if (group.getGroupName().contentEquals(groupName)) {
					List<PlayFiDevice> groupDevicesList = groups.get(k).getListOfPlayFiDevices();
					PlayFiLogger.logInfo("temp4", "Remove group: devices are - " + groupDevicesList);
					if (null != groupDevicesList && groupDevicesList.size() > 0) {
						final PlayFiDevice playFiDevice = groupDevicesList.get(0);
						PlayFiLogger.logInfo("temp4", "Remove group: sending to device - " + playFiDevice.getName());
						final String deviceIndividualId = playFiDevice.getIndividualId();
						final String deviceIpAddress = PlayFiSingleton.getInstance().getIpAddressOfDevice(deviceIndividualId);

						if ((null != deviceIpAddress) && (deviceIndividualId != null)) {
							new SSLSocketJNI().groupDelete(deviceIpAddress, PlayFiSingleton.getInstance().isQosEnabled(), deviceIndividualId, groupName);
						}
					}

					// The method returns right after removing by index, so the shifted indices are
					// never used.
					groups.remove(k);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Gets whether the group list may be updated
	 * @return			Returns true if more than 10 seconds have passed since the groups were last changed locally
	 */
	boolean isUpdateDue() {
		// Until the first stamp lastUpdateTime is 0, so the first update is always due.
		return (System.currentTimeMillis() - lastUpdateTime) > 10000L;
	}

	/**
	 * Gets the list of current groups objects
	 * @return The current list of PlayFiDeviceGroup
	 */
	List<PlayFiDeviceGroup> getGroups() {
		// Returns a copy of the list taken under the lock; the group objects themselves are shared
		// with the caller.
		final List<PlayFiDeviceGroup> tempGroups = new ArrayList<PlayFiDeviceGroup>();
		synchronized (groups) {
			tempGroups.addAll(groups);
		}

		return tempGroups;
	}

	/**
	 * Gets whether a group with the exact same input name exists in the list of {@link PlayFiDeviceGroup}s that are
	 * contained in the {@link PlayFiDeviceGroupManager}.
	 * @param groupName The name of the group to check.
	 * @return 			Returns true if such a group exists, false if not.
	 */
	boolean hasGroup(String groupName) {
		final List<PlayFiDeviceGroup> retrievedGroups = groups;
		for (final PlayFiDeviceGroup group : retrievedGroups) {
			// Exact, case-sensitive match.
			if (group.getGroupName().contentEquals(groupName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Sets the internal lastUpdateTime to the current system time.
	 */
	void updateTimestamp() {
		lastUpdateTime = System.currentTimeMillis();
	}
}
