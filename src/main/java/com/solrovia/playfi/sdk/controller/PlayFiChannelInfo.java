/*
 * Holds one speaker channel parsed from setup data: its channel type, addresses, model, firmware
 * and status fields, plus a lookup key built from the IP address and the channel's short code.
 * Instances are immutable and serializable. Equality compares the descriptive fields but not id,
 * name or port.
 */
package com.solrovia.playfi.sdk.controller;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * @hide
 */
@Deprecated
public class PlayFiChannelInfo implements Serializable {
    /**
     * Each channel type maps to a short wire code, and fromCode maps that code back to the type.
     */
    public enum ChannelType {
        MASTER_CHANNEL("s"),
        LEFT_CHANNEL("rl"),
        RIGHT_CHANNEL("rr"),
        REAR_CHANNEL("rs");

        private final String channelCode;

        ChannelType(String channelCode) {
            this.channelCode = channelCode;
        }

        /**
         * Linear search over the four constants; an unknown or null code yields null rather than
         * throwing.
         */
        static ChannelType fromCode(String channelCode) {
            for (ChannelType channel : ChannelType.values()) {
                if (channel.getCode().equals(channelCode)) {
                    return channel;
                }
            }

            return null;
        }

        public String getCode() {
            return channelCode;
        }
    }

    private final ChannelType channel;
    private final String ipAddress;
    private final String model;
    private final String firmware;
    private final String id;
    private final String name;
    private final String macAddress;
    private final String status;
    private final String serial;
    private final String port;
    private final String mode;
    private final String label;
    private final long updateTime;

    /**
     * Lookup key made of the IP address with the channel code appended, so a left channel's key
     * ends in "rl" and channels sharing one address get different keys.
     */
    private final String key;

    PlayFiChannelInfo(String channel, String ipAddress, String model, String firmware,
                      String id, String name, String updateTime, String macAddress,
                      String status, String serial, String port, String mode, String label) {

        // The channel code must be one of the four known codes; otherwise fromCode returns null
        // and building the key below throws a NullPointerException.
        this.channel = ChannelType.fromCode(channel);
        this.name = name;
        this.id = id;
        this.ipAddress = ipAddress;
        this.model = model;
        this.firmware = firmware;
        // The update time must be a decimal number; a null or non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        this.updateTime = Long.parseLong(updateTime);
        this.macAddress = macAddress;
        this.status = status;
        this.serial = serial;
        this.port = port;
        this.mode = mode;
        this.label = label;

        this.key = ipAddress + this.channel.getCode();
    }

    public ChannelType getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires an exact class match, so a subclass instance never equals a base instance.
        if (o == null || PlayFiChannelInfo.class != o.getClass()) {
            return false;
        }

        PlayFiChannelInfo that = (PlayFiChannelInfo)o;

        // TextUtils.equals treats two nulls as equal.
        if(!TextUtils.equals(serial, that.serial)) {
            return false;
        }
        if(!TextUtils.equals(status, that.status)) {
            return false;
        }
        if(!TextUtils.equals(macAddress, that.macAddress)) {
            return false;
        }
        if(!TextUtils.equals(mode, that.mode)) {
            return false;
        }
        if(!TextUtils.equals(label, that.label)) {
            return false;
        }

        if(updateTime != that.updateTime) {
            return false;
        }

        if(!TextUtils.equals(firmware, that.firmware)) {
            return false;
        }
        if(!TextUtils.equals(model, that.model)) {
            return false;
        }
        if(!TextUtils.equals(ipAddress, that.ipAddress)) {
            return false;
        }

        return channel == that.channel;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal objects always get equal
        // hashes.
        return Arrays.hashCode(new Object[] {serial, status, macAddress, mode, label, updateTime,
                firmware, model, ipAddress, channel});
    }
}
