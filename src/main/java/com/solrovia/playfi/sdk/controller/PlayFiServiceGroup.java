package com.solrovia.playfi.sdk.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The PlayFiServiceGroup class.
 */
@Deprecated
public class PlayFiServiceGroup implements Serializable, Comparable {
    /**
     * Keep this value fixed so that instances serialized earlier can still be deserialized.
     */
    private static final long serialVersionUID = 5652306700805476123L;

    /**
     * A specific type of service that a {@link PlayFiServiceGroup} object refers to.
     */
    public enum PlayFiServiceType {
        NONE,
        SPOTIFY,
        MAX
    }

    private final PlayFiServiceType mServiceType;
    private final ArrayList<PlayFiDevice> mListOfDevices;
    private String mGroupName;
    private String mGroupLeaderId;

    /**
     * Constructs a PlayFiServiceGroup object.
     *
     * @param groupName Name of the group.
     * @param groupLeaderId Unique identifier of the device which is the leader of this group.
     * @param serviceType Type of service this group is for.
     */
    PlayFiServiceGroup(String groupName, String groupLeaderId, PlayFiServiceType serviceType) {
        mServiceType = serviceType;
        mGroupName = groupName;
        mGroupLeaderId = groupLeaderId;
        mListOfDevices = new ArrayList<>();
    }

    /**
     * Constructs a PlayFiServiceGroup object.
     *
     * @param groupName Name of the group.
     * @param groupLeaderId Unique identifier of the device which is the leader of this group.
     * @param serviceType Type of service this group is for.
     * @param initialDevices Initial list of devices contained in this group.
     */
    PlayFiServiceGroup(String groupName, String groupLeaderId, PlayFiServiceType serviceType, ArrayList<PlayFiDevice> initialDevices) {
        mServiceType = serviceType;
        mGroupName = groupName;
        mGroupLeaderId = groupLeaderId;
        // The group copies the devices into a list of its own, so later changes to initialDevices
        // do not affect it. Null entries are dropped, while duplicates are kept. A null
        // initialDevices throws.
        mListOfDevices = new ArrayList<>();

        for (PlayFiDevice device : initialDevices) {
            if (device != null) {
                mListOfDevices.add(device);
            }
        }
    }

    /**
     * Adds a new PlayFiDevice to the group's list.
     *
     * @param device PlayFiDevice object to add to the group.
     */
    void addDeviceFromAnnouncement(PlayFiDevice device) {
        // Devices that are already present by equals are ignored. This keeps the additions made
        // through this path unique.
        if (!mListOfDevices.contains(device)) {
            mListOfDevices.add(device);
        }
    }

    @Override
    public int compareTo(Object compareTo) {
        // The ordering uses the group name alone and is case-sensitive, so "Zone" sorts before
        // "kitchen". Any object that is not a group compares as 0.
        if (compareTo instanceof PlayFiServiceGroup) {
            PlayFiServiceGroup compareGroup = (PlayFiServiceGroup)compareTo;
            return getGroupName().compareTo(compareGroup.getGroupName());
        }

        return 0;
    }

    /**
     * Determines if a PlayFiDevice is contained in this group.
     * @param device PlayFiDevice to check.
     * @return True if device is in this group.
     */
    public boolean contains(PlayFiDevice device) {
        //FIXME: This will also return true if the device is not in "this" group but is otherwise equal to a PlayFiDevice that is in this group.
        return mListOfDevices.contains(device);
    }

    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof PlayFiServiceGroup) {
            PlayFiServiceGroup otherGroup = (PlayFiServiceGroup)other;
            // Two groups are equal when their service type and name match. The leader id and the
            // device list are not compared.
            if (this.getServiceType() == otherGroup.getServiceType() &&
                this.getGroupName().equals(otherGroup.getGroupName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = getServiceType() != null ? getServiceType().hashCode() : 0;
        result = 31 * result + (getGroupName() != null ? getGroupName().hashCode() : 0);
        return result;
    }

    /**
     * Gets a unique identifier of the device which is the leader of this group.
     * @return Unique String identifier of the device leader of this group.
     */
	String getGroupLeaderId() {
		return mGroupLeaderId;
	}

    /**
     * Gets this group's name.
     * @return Name of the group.
     */
	public String getGroupName() {
		return mGroupName;
	}

    /**
     * Gets a list of this group's current members.
     * @return List of PlayFiDevices that are part of this group.
     */
    public List<PlayFiDevice> getListOfPlayFiDevices() {
        // This returns the internal list itself. Any change a caller makes to it changes the
        // group's membership.
        return mListOfDevices;
    }

    /**
     * Gets the type of service this group is for.
     * @return Type of service.
     */
    public PlayFiServiceType getServiceType() {
        return mServiceType;
    }

    /**
     * Sets this group's name.
     * @param groupName New name for this group.
     */
    void setGroupName(String groupName) {
        // Renaming changes the results of equals and compareTo for this group.
        mGroupName = groupName;
    }
}
