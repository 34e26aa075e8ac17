package com.solrovia.playfi.sdk.controller;

/**
 * Enum of remote control message types.
 * 
 */
@Deprecated
public enum RemoteControlMessageType
{

    /*--------------------------------------------------
        Basic
    --------------------------------------------------*/
    REMOTE_CONTROL_SEND_CONNECTIONA_LESS_CONTROL_MESSAGE,   /*!===< Send connection-less control message. */
    /**
     * Grouped as basic and transparent-mode types. Inserting or reordering shifts every later
     * ordinal, which matters wherever ordinal() or values() order is relied on.
     */
    REMOTE_CONTROL_PAIRING_REQUEST,                         /*!===< Pairing request for remote. */
    REMOTE_CONTROL_PAIRING_RESPONSE,                        /*!===< Pairing response for remote. */
    REMOTE_CONTROL_UNPAIRING_REQUEST,                       /*!===< Unpairing request for remote. */

    /*--------------------------------------------------
        Transparent mode
    --------------------------------------------------*/
    REMOTE_CONTROL_DATA_PASS_THROUGH_REQUEST,               /*!===< Data pass-through request for remote. */
    REMOTE_CONTROL_DATA_PASS_THROUGH_RESPONSE,              /*!===< Data pass-through response for remote. */
    REMOTE_CONTROL_DATA_PASS_THROUGH_QUERY_REQUEST,         /*!===< Data pass-through query request for remote. */
    REMOTE_CONTROL_DATA_PASS_THROUGH_QUERY_RESPONSE,        /*!===< Data pass-through query response for remote. */
    /**
     * Kept last. A new type added before it shifts its ordinal.
     */
    REMOTE_CONTROL_INVALID_COMMAND,                         /*!===< Invalid command. */  
}
