package org.telvofen.tpvaiotsdk.sdk.api.devicemanagement;

import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.commands.CustomCommand;
import org.telvofen.tpvaiotsdk.sdk.api.data.TpvDeviceBean;
import org.json.JSONObject;

/**
 * Operations for custom devices.
 * Defines device registration, device control and status updates.
 *
 */
public interface IAIoTCustomDevices {

    /**
     * Device Registration.
     *
     * @param tuyaId         The Tuya ID of the device.
     * @param msgId          The message ID for tracking the registration process.
     * @param user_agentType Type of user agent.
     * @param appId          Application ID.
     * @param modelNo        Model number of the device.
     * @param resultCallback Callback for registration result (success or error).
     */
    void registerDevice(String tuyaId,
                        String msgId,
                        String user_agentType,
                        long appId,
                        String modelNo,
                        IResultCallback resultCallback);

    /**
     * Unregister Device.
     *
     * @param tuyaId Tuya ID of the device to be unregistered.
     * @param msgId  Message ID for tracking the unregistration process.
     * @param cb     Callback for unregistration result.
     */
    void unregisterDevice(String tuyaId,
                          String msgId,
                          IResultCallback cb);

    /**
     * Add device to home by ID.
     * 
     * @param tuyaId Tuya ID of the device.
     * @param homeId Home ID to add device to.
     * @param cb Callback for result.
     */
    void addDeviceToHome(String tuyaId, long homeId, IResultCallback cb);

    /**
     * Add device to room by ID.
     * 
     * @param tuyaId Tuya ID of the device.
     * @param roomId Room ID to add device to.
     * @param msgId Message ID for tracking.
     * @param cb Callback for result.
     */
    void addDeviceToRoom(String tuyaId, long roomId, String msgId, IResultCallback cb);

    /**
     * Register device with string result.
     * 
     * @param tuyaId Tuya ID of the device.
     * @param msgId Message ID for tracking.
     * @param user_agentType Type of user agent.
     * @param appId Application ID.
     * @param modelNo Model number.
     * @param res String result callback.
     */
    void registerDevice(String tuyaId,
                       String msgId,
                       String user_agentType,
                       long appId,
                       String modelNo,
                       IResultString res);

    /**
     * Get device list.
     * 
     * @param sessionId Session ID for authentication.
     * @param callback Callback for result with the TpvDeviceBean list.
     */
    void getDeviceList(String sessionId, IResultDeviceList callback);

    /**
     * Get cached device.
     * 
     * @param mid Message ID or device ID.
     * @return Cached TpvDeviceBean.
     */
    TpvDeviceBean getCachedDevice(String mid);

    /**
     * Get cached device list.
     * 
     * @param sessionId Session ID.
     * @param cb Callback for result.
     */
    void getCachedDeviceList(String sessionId, IResultDeviceList cb);

    /**
     * Update device name.
     * 
     * @param option Update option.
     * @param mid Message ID.
     * @param sessionId Session ID.
     * @param callback Callback for result.
     */
    void updateDeviceName(String option, String mid, String sessionId, IResultCallback callback);

    /**
     * Update connectivity status.
     * 
     * @param option Connectivity option.
     * @param mid Message ID.
     * @param connectivity Connectivity status.
     * @param cb Callback for result.
     */
    void updateConnectivityStatus(String option, String mid, boolean connectivity, IResultCallback cb);

    /**
     * Get device configuration.
     * 
     * @param mid Message ID.
     * @param config Configuration data.
     * @param callback String result callback.
     */
    void getConfig(String mid, String config, IResultString callback);

    /**
     * Update device status.
     * 
     * @param mid Message ID.
     * @param status JSON status object.
     * @param callback Callback for result.
     */
    void updateDeviceStatus(String mid, JSONObject status, IResultCallback callback);

    /**
     * Dispatch a custom command.
     *
     * @param msgId          Message ID for tracking.
     * @param command        The command to be dispatched.
     * @param cb             Callback to indicate success or failure.
     */
    void dispatchCommand(String msgId,
                         CustomCommand command,
                         IResultCallback cb);

    /**
     * Update push token for notifications.
     * 
     * @param type Token type.
     * @param token Push token.
     * @param pushKey Push key.
     * @param pushProtocol Push protocol.
     * @param sessionId Session ID.
     * @param callback Callback for result.
     */
    void updatePushToken(String type, String token, String pushKey, String pushProtocol, String sessionId, IResultCallback callback);

    /**
     * Remove push token.
     * 
     * @param type Token type.
     * @param sessionId Session ID.
     * @param callback Callback for result.
     */
    void removePushToken(String type, String sessionId, IResultCallback callback);

    /**
     * Callback interface for returning device list.
     * Provides success and error handling for retrieving the list of devices.
     */
    interface IResultDeviceList {
        /**
         * Called when devices are successfully retrieved.
         *
         * @param deviceList List of device objects retrieved.
         */
        void onSuccess(List<TpvDeviceBean> deviceList);

        /**
         * Called when device retrieval fails.
         *
         * @param errorCode Error code indicating the issue.
         * @param message   Detailed error message.
         */
        void onError(String errorCode, String message);
    }

    /**
     * Callback interface for custom device operations with String result.
     * Provides methods to handle success and error scenarios.
     */
    interface IResultString {
        /**
         * Callback triggered when an operation is successfully completed.
         *
         * @param result Result as a String.
         */
        void onSuccess(String result);

        /**
         * Callback triggered when an operation fails.
         *
         * @param errorCode Error code indicating the reason for failure.
         * @param message   Detailed error message.
         */
        void onError(String errorCode, String message);
    }

    /**
     * Callback interface for custom device operations.
     * Provides methods to handle success and error scenarios.
     */
    interface IResultCallback {
        /**
         * Callback triggered when an operation is successfully completed.
         */
        void onSuccess();

        /**
         * Callback triggered when an operation fails.
         *
         * @param errorCode Error code indicating the reason for failure.
         * @param message   Detailed error message.
         */
        void onError(String errorCode, String message);
    }
}
