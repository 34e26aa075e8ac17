package com.solrovia.playfi.sdk.controller;

/** How a device list is ordered. */
public enum DeviceListSortingOptionsEnum {
    DEFAULT,
    ALPHABETICAL,
    CONNECTED_TO_ZONE
}
