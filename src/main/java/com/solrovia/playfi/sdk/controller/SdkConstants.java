package com.solrovia.playfi.sdk.controller;

/**
 * Encapsulates different constants necessary for the PlayFi controller.
 */
class SdkConstants {
    final static int ports[]                                = new int[]{8675300, 8675301, 8675302, 8675303, 8675304, 8675305, 8675306, 8675307, 8675308, 8675309};
    final static AggregationMode aggregationMode            = AggregationMode.MAXIMUM;

    enum AggregationMode
    {AVERAGE, MAXIMUM}

    enum ZoneState {
        /**
         * When a zone is actively searching for PlayFi Devices not in a group
         */
        SEARCHING_FOR_PLAYFI_DEVICES_STATE,
        /**
         * When a zone has an active discovery list but is not paired with any group.
         */
        PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE,
        /**
         * When a zone is attempting to pair with a group.
         */
        ATTEMPTING_TO_PAIR_STATE,
        /**
         * When a zone is paired with a group but not streaming.
         */
        PAIRED_NOT_STREAMING_STATE,
        /**
         * When a zone is paired with a group and actively streaming some tracks to a group.
         */
        PAIRED_CURRENTLY_STREAMING_STATE,
        /**
         * When a zone is paired with a group but streaming is paused.
         */
        PAIRED_STREAMING_PAUSED_STATE,
        /**
         * When a zone is not paired.
         */
        ZONE_NOT_PAIRED
    }
}
