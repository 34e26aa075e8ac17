package org.telvofen.tpvaiotsdk.sdk.api.devicemanagement;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Gateway and sub device operations.
 **/
public interface IAIoTDevicemanagement {


    /**
     * Fetches the sub devices of gateway gwId. The list or error arrives later on callback.
     */
    void getSubDevList(String gwId, IAotDataCallback callback);

    /**
     * Register a sub device listener for gateway operations
     */
    void registerSubDevListener(String gwId, ISubDevListener listener);
    /**
     * Unregister sub device listener
     */
    void unRegisterSubDevListener(String gwId);

    /**
     * multicast subDevice dps
     * this method can multicast to all sub devices in a deviceGroup
     *
     * @param devIds      sub dev ids. please make sure your subDevId is only in this gwId
     * @param dps         such as {\"1\":true}
     * @param resultCallback callback method
     */
    void multicastDps(String gwId, String devIds,
                             String dps, IResultCallback resultCallback);

    /**
     * broadcast dps
     * this method can broadcast sub devices will get your dps package
     *
     * @param dps         such as {\"1\":true}
     * @param resultCallback callback method
     */
    void broadcastDps(String gwId, String dps, IResultCallback resultCallback);

    /**
     * Callback for getting sub device list
     */
    interface IAotDataCallback {
        /**
         * Receives the Thing SDK DeviceBean list unchanged.
         */
        void onSuccess(List<DeviceBean> deviceBeans);
        void onError(String errorCode, String errorMessage);
    }

    /**
     * Sub device listener interface
     */
    interface ISubDevListener {
        void onSubDevAdded(String subDevId);
        void onSubDevRemoved(String subDevId);
        void onSubDevInfoUpdate(String subDevId);
        void onSubDevDpUpdate(String subDevId, String dpStr);
        /**
         * Both lists are passed on exactly as the gateway listener delivers them.
         */
        void onSubDevStatusChanged(List<String> devIds, List<String> statusList);
    }

    /**
     * Result callback interface
     */
    interface IResultCallback {
        /**
         * Inside this interface and its implementers, this type hides the package level
         * IResultCallback and does not extend the Thing callback.
         */
        void onError(String code, String error);
        void onSuccess();
    }

}
