package com.solrovia.playfi.sdk.controller;

import java.util.List;

/**
 * @hide
 */
@Deprecated
public interface PlayFiGroupsCallback {

	/**
	 * Called when devices are found.
	 * @param playFiSetupDevices 	The devices that were found.
	 */
	void onDevicesFound(List<PlayFiSetupDevice> playFiSetupDevices);

	/**
	 * Called when devices are lost.
	 * @param playFiSetupDevices 	The devices that were lost.
	 */
	void onDevicesLost(List<PlayFiSetupDevice> playFiSetupDevices);

	/**
	 * Called when devices have changed.
	 * @param playFiSetupDevices 	The devices that changed.
	 */
	void onDevicesChanged(List<PlayFiSetupDevice> playFiSetupDevices);

	/**
	 * Called when devices are updated.
	 * @param playFiSetupDevices 	The devices that were updated.
	 */
	void onDevicesUpdated(List<PlayFiSetupDevice> playFiSetupDevices);
}
