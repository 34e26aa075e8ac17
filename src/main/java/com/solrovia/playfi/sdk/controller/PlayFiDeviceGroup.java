package com.solrovia.playfi.sdk.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a grouping of PlayFiDevices, some of which may be group leaders.
 */
public class PlayFiDeviceGroup implements Serializable {
    private static final long serialVersionUID = 5566049691109669545L;

    private static final String TAG = "PlayFiDeviceGroup";

    /**
     * Both lists are synchronized wrappers, but iteration and check-then-act steps still lock the
     * list object explicitly. Where both locks are held, mListOfDevices is taken before
     * mListOfGroupLeaderDevices; keeping that order avoids deadlock.
     */
    private final List<PlayFiDevice> mListOfDevices;
    private final List<PlayFiDevice> mListOfGroupLeaderDevices;
    private String mGroupName;

    PlayFiDeviceGroup(String groupName) {
        mListOfDevices = Collections.synchronizedList(new ArrayList<PlayFiDevice>());
        mListOfGroupLeaderDevices = Collections.synchronizedList(new ArrayList<PlayFiDevice>());
        mGroupName = groupName;
    }

    /**
     * Adds a PlayFiDevice to this group and notifies each of its networked devices.
     *
     * @param playFiDevice The PlayFiDevice to add to this PlayFiDeviceGroup.
     */
    void add(PlayFiDevice playFiDevice, boolean isPlayFi10Device, String hashValue, boolean isFakeDeviceLeave) {

        boolean isDeviceGroupMember;
        synchronized (mListOfDevices) {
            isDeviceGroupMember = isDeviceGroupMember(playFiDevice);
            if (!isDeviceGroupMember) {
                mListOfDevices.add(playFiDevice);
            }
        }
        // isFakeDeviceLeave lets an existing member be processed again. It is not re-added to
        // mListOfDevices, but its leader status is updated and its networked devices are notified
        // again.
        if (!isDeviceGroupMember || isFakeDeviceLeave) {

            // Leader status follows isPlayFi10Device: when set the device is added once, and when
            // clear it is removed.
            if (isPlayFi10Device) {
                synchronized (mListOfGroupLeaderDevices) {
                    if (!mListOfGroupLeaderDevices.contains(playFiDevice)) {
                        mListOfGroupLeaderDevices.add(playFiDevice);
                    }

                    PlayFiLogger.logVerbose(TAG, "editGroup - add - mListOfGroupLeaderDevices.size(): " + mListOfGroupLeaderDevices.size());
                }
            } else {
                synchronized (mListOfGroupLeaderDevices) {
                    if (mListOfGroupLeaderDevices.contains(playFiDevice)) {
                        mListOfGroupLeaderDevices.remove(playFiDevice);
                    }
                }
            }

            List<String> varList = playFiDevice.getIndividualDeviceIds();

            // Sends one groupAddDevice call per networked device ID. IDs with no known IP address
            // are skipped silently, and a null hashValue is sent as "0".
            for (String deviceId : varList) {
                String ipAddress = PlayFiSingleton.getInstance().getIpAddressOfDevice(deviceId);
                if (ipAddress != null && deviceId != null) {
                    SSLSocketJNI socketJNI = new SSLSocketJNI();
                    socketJNI.groupAddDevice(ipAddress,
                            PlayFiSingleton.getInstance().isQosEnabled(),
                            deviceId,
                            mGroupName,
                            hashValue != null ? hashValue : "0");
                }
            }
        }
    }

    /**
     * Adds a PlayFi device to the list of devices without notifying the device through corresponding method call
     *
     * @param playFiDevice          PlayFiDevice to be added to the list
     * @param isAnnouncedDevice1GCHs True if the device should also be added as a group leader
     */
    void addDeviceForAnnouncement(PlayFiDevice playFiDevice, boolean isAnnouncedDevice1GCHs) {
        // Changes only local state and makes no call to the devices. The membership check keeps
        // this path from listing a device, or its leader entry, twice.
        if (!isDeviceGroupMember(playFiDevice)) {
            synchronized (mListOfDevices) {
                mListOfDevices.add(playFiDevice);
            }

            if (isAnnouncedDevice1GCHs) {
                synchronized (mListOfGroupLeaderDevices) {
                    mListOfGroupLeaderDevices.add(playFiDevice);
                }
            }
        }
    }

    /**
     * Retrieves the name of the PlayFiDeviceGroup.
     *
     * @return The name of the group.
     */
    public String getGroupName() {
        return mGroupName;
    }

    /**
     * Retrieves the group leader devices in this group
     *
     * @return A list of all the groupLeader PlayFiDevices in this group.
     */
    List<PlayFiDevice> getListOfGroupLeaderDevices() {
        // Returns the live list; callers iterating it must synchronize on it.
        return mListOfGroupLeaderDevices;
    }

    /**
     * Gets the list of devices that are a part of this device group.
     *
     * @return A list of all the PlayFi devices in this device group.
     */
    public List<PlayFiDevice> getListOfPlayFiDevices() {
        // Returns the live list; callers iterating it must synchronize on it.
        return mListOfDevices;
    }

    /**
     * Retrieves the number of group leader devices for this device group.
     *
     * @return The number of group leader devices.
     */
    int getNumberOfGroupLeaders() {
        synchronized (mListOfGroupLeaderDevices) {
            return mListOfGroupLeaderDevices.size();
        }
    }

    /**
     * Checks to see if the specified PlayFiDevice is a group leader of this PlayFiDeviceGroup.
     *
     * @param playFiDevice The device to test.
     * @return true if the PlayFiDevice is a group leader, false otherwise.
     */
    boolean isDeviceGroupLeader(PlayFiDevice playFiDevice) {
        synchronized (mListOfGroupLeaderDevices) {
            return mListOfGroupLeaderDevices.contains(playFiDevice);
        }
    }

    /**
     * Checks if a PlayFiDevice is in this PlayFiDeviceGroup
     *
     * @param playFiDevice The PlayFiDevice to check for membership
     * @return true iff the device is a part of this PlayFiDeviceGroup
     */
    boolean isDeviceGroupMember(PlayFiDevice playFiDevice) {
        synchronized (mListOfDevices) {
            for (PlayFiDevice groupMember : mListOfDevices) {
                // Membership compares getId() case-sensitively, while PlayFiDevice's per-ID
                // lookups ignore case. A null argument throws NullPointerException.
                if (groupMember.getId().contentEquals(playFiDevice.getId())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Prints the group leader logs
     *
     * @param areaStr - A String that is displayed in the log to help identify the location
     *                within the source code where the method was called.
     */
    void printGroupLeaderDebugLogs(String areaStr) {
        synchronized (mListOfGroupLeaderDevices) {
            PlayFiLogger.logDebug(TAG, areaStr + " - printGroupLeaderDebugLogs - size: " + mListOfGroupLeaderDevices.size());
            for (PlayFiDevice playFiDevice : mListOfGroupLeaderDevices) {
                if (playFiDevice != null) {
                    PlayFiLogger.logDebug(TAG, areaStr + " - printGroupLeaderDebugLogs - name: " + playFiDevice.getName());
                }
            }
        }
    }

    /**
     * Removes a PlayFiDevice from this group.
     *
     * @param playFiDevice The PlayFiDevice to remove from this PlayFiDeviceGroup.
     * @return Returns true iff the removed PlayFiDevice was a part of this PlayFiDeviceGroup prior to the method call.
     */
    boolean remove(PlayFiDevice playFiDevice) {
        // Device notifications run while mListOfDevices is locked, so other group operations wait
        // until they finish.
        synchronized (mListOfDevices) {
            for (int i = 0; i < mListOfDevices.size(); i++) {
                PlayFiDevice groupMember = mListOfDevices.get(i);
                if (groupMember.getId().contentEquals(playFiDevice.getId())) {
                    // Removing by index is safe because the method returns before the loop
                    // advances.
                    mListOfDevices.remove(i);

                    List<String> varList = playFiDevice.getIndividualDeviceIds();
                    for (String deviceId : varList) {
                        String hashValue = null;
                        String ipAddress = PlayFiSingleton.getInstance().getIpAddressOfDevice(deviceId);
                        synchronized (mListOfGroupLeaderDevices) {
                            // The leader entry is removed while handling the first networked ID.
                            // Only that first notification carries the device's individual ID as
                            // hash; later IDs of the same device are sent "0".
                            if (mListOfGroupLeaderDevices.contains(playFiDevice)) {
                                hashValue = playFiDevice.getIndividualId();
                                mListOfGroupLeaderDevices.remove(playFiDevice);
                            }

                            PlayFiLogger.logVerbose(TAG, "editGroup - remove - mListOfGroupLeaderDevices.size(): " + mListOfGroupLeaderDevices.size());
                        }

                        if (ipAddress != null && deviceId != null) {
                            SSLSocketJNI socketJNI = new SSLSocketJNI();
                            socketJNI.groupRemoveDevice(ipAddress,
                                    PlayFiSingleton.getInstance().isQosEnabled(),
                                    deviceId, mGroupName, hashValue != null ? hashValue : "0");
                        }
                    }

                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Sets the group name
     *
     * @param newGroupName String containing the new group name.
     */
    void setGroupName(String newGroupName) {
        String oldGroupName = mGroupName;
        // The local name changes before, and regardless of, the notification, which is skipped
        // when the group is empty or the first device's IP is unknown.
        mGroupName = newGroupName;

        synchronized (mListOfDevices) {
            if (mListOfDevices.size() > 0) {
                // Device id is required when making group rename request
                PlayFiDevice playFiDevice = mListOfDevices.get(0);
                // Only the first member is told of the rename, and the request carries both the
                // old and the new name.
                String deviceId = playFiDevice.getIndividualId();
                String ipAddress = PlayFiSingleton.getInstance().getIpAddressOfDevice(deviceId);

                if (ipAddress != null && deviceId != null) {
                    SSLSocketJNI socketJNI = new SSLSocketJNI();
                    socketJNI.groupRename(ipAddress,
                            PlayFiSingleton.getInstance().isQosEnabled(),
                            deviceId, oldGroupName, newGroupName);
                }
            }
        }
    }
}
