package com.solrovia.playfi.sdk.controller;

public enum PlayFiWifiStateEnum {
    /*
	State of the local Wi-Fi network with respect to the primary PlayFi device.
	*/
    STILL_PAIRED_TO_PRIMARY_PLAYFI_DEVICE, PRIMARY_PLAYFI_DEVICE_LOST, WIFI_LOST_OR_ACCESS_POINT_CHANGED
}
