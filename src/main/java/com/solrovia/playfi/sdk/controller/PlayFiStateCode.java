package com.solrovia.playfi.sdk.controller;

/**
 * Enum of state codes for redistribution, rear channel, RTC, TV multiroom and remote operations.
 * 
 */
@Deprecated
public enum PlayFiStateCode
{
    /**
     * Codes come in SUCCEED/FAILED pairs, one pair per operation. Inserting or reordering
     * constants changes the ordinals of all later ones, which matters wherever ordinal() or
     * values() order is relied on.
     */
    STATE_REDISTRIBUTION_STOP_SUCCEED,          /*!===< State code for redistribution stop succeed. */
    STATE_REDISTRIBUTION_STOP_FAILED,           /*!===< State code for redistribution stop failed. */
    STATE_REAR_CHANNEL_DISTANCE_UPDATE_SUCCEED, /*!===< State code for rear channel distance update succeed. */
    STATE_REAR_CHANNEL_DISTANCE_UPDATE_FAILED,  /*!===< State code for rear channel distance update failed. */
    STATE_REAR_CHANNEL_LEVEL_UPDATE_SUCCEED,    /*!===< State code for rear channel level update succeed. */
    STATE_REAR_CHANNEL_LEVEL_UPDATE_FAILED,     /*!===< State code for rear channel level update failed. */

    /**
     * RTC transport and play-mode results, again one success and one failure code per command.
     */
    STATE_RTC_REPEAT_SUCCEED,                   /*!===< State code for RTC set repeat succeed. */
    STATE_RTC_REPEAT_FAILED,                    /*!===< State code for RTC set repeat failed. */
    STATE_RTC_SHUFFLE_SUCCEED,                  /*!===< State code for RTC set shuffle succeed. */
    STATE_RTC_SHUFFLE_FAILED,                   /*!===< State code for RTC set shuffle failed. */
    STATE_RTC_NEXT_TRACK_SUCCEED,               /*!===< State code for RTC skip to next track succeed. */
    STATE_RTC_NEXT_TRACK_FAILED,                /*!===< State code for RTC skip to next track failed. */
    STATE_RTC_PREVIOUS_TRACK_SUCCEED,           /*!===< State code for RTC skip to previous track succeed. */
    STATE_RTC_PREVIOUS_TRACK_FAILED,            /*!===< State code for RTC skip to previous track failed. */
    STATE_RTC_PLAY_SUCCEED,                     /*!===< State code for RTC play succeed. */
    STATE_RTC_PLAY_FAILED,                      /*!===< State code for RTC play failed. */
    STATE_RTC_PAUSE_SUCCEED,                    /*!===< State code for RTC pause succeed. */
    STATE_RTC_PAUSE_FAILED,                     /*!===< State code for RTC pause failed. */

    /**
     * TV multiroom results. Input source change has its own pair, separate from connect and
     * disconnect.
     */
    STATE_TV_MULTIROOM_CONNECT_SUCCEED,         /*!===< State code for TV multiroom connect succeed. */
    STATE_TV_MULTIROOM_CONNECT_FAILED,          /*!===< State code for TV multiroom connect failed. */
    STATE_TV_MULTIROOM_DISCONNECT_SUCCEED,      /*!===< State code for TV multiroom disconnect succeed. */
    STATE_TV_MULTIROOM_DISCONNECT_FAILED,       /*!===< State code for TV multiroom disconnect failed. */
    STATE_TV_MULTIROOM_INPUT_SOURCE_CHANGE_SUCCEED,
                                                /*!===< State code for TV multiroom input source change succeed. */
    STATE_TV_MULTIROOM_INPUT_SOURCE_CHANGE_FAILED,
                                                /*!===< State code for TV multiroom input source change failed. */
    
    STATE_REMOTE_CLOSE_SUCCEED,                 /*!===< State for remote close succeed. */
    /**
     * Remote operation results; the close pair comes first, then volume change. New codes are
     * safest appended after the last one.
     */
    STATE_REMOTE_CLOSE_FAILED,                  /*!===< State for remote close failed. */
    STATE_REMOTE_VOLUME_CHANGE_SUCCEED,         /*!===< State for remote volume change succeed. */
    STATE_REMOTE_VOLUME_CHANGE_FAILED,          /*!===< State for remote volume change failed. */
}
