package org.telvofen.tpvaiotsdk.sdk.api.push;

import org.telvofen.tpvaiotsdk.sdk.api.data.MQCompensationBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.PushAlarmBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.PushStatusBean;
import org.telvofen.tpvaiotsdk.sdk.api.enums.PushType;

/**
 * Push feature interface. This class mainly provides the following features:
 * <p>
 * 1. Push registration
 * 2. Mqtt push message acquisition
 * 3. Push switch settings
 * 4. Alarm notification acquisition.
 */
public interface IAIoTPush {
    /**
     * Register current equipment under push system.
     *
     * @param deviceToken The device token to register
     * @param registerKey The secret key of your application gotten from Calverex.
     * @param callback Asynchronous callback instance
     */
    void registerDevice(String deviceToken, String registerKey, final IResultCallback callback);

    /**
     * destroy push
     */
    void onDestroy();

    /**
     * register push listener
     *
     * @param beanIGetBeanCallback Asynchronous callback instance
     */
    void registerMQPushListener(final IGetBeanCallback<MQCompensationBean> beanIGetBeanCallback);

    /**
     * set push status
     *
     * @param status true-on, false-off
     * @param callback Asynchronous callback instance
     */
    void setPushStatus(boolean status, final IDataCallback<Boolean> callback);

    /**
     * get push status of all types
     *
     * @param callback Asynchronous callback instance
     */
    void getPushStatus(final IDataCallback<PushStatusBean> callback);

    /**
     * get push status by push type
     *
     * @param type
     * @param callback Asynchronous callback instance
     */
    void getPushStatusByType(PushType type, IDataCallback<Boolean> callback);

    /**
     * set push status by push type
     *
     * @param type
     * @param callback Asynchronous callback instance
     */
    void setPushStatusByType(PushType type, boolean status, IDataCallback<Boolean> callback);

    /**
     * get marketing push status from cache
     *
     * @return true-on, false-off
     */
    boolean getMarketingStatusFromCache();

    /**
     * get marketing push status
     *
     * @param callback Asynchronous callback instance
     */
    void getMarketingStatus(IDataCallback<Boolean> callback);

    /**
     * Registers a listener for alarm pushes. Each alarm arrives as a PushAlarmBean, and there is
     * no error path.
     */
    void registerPushAlarmListener(IGetBeanCallback<PushAlarmBean> callback);


    /**
     * The callback of Delegate
     *
     */
    interface IResultCallback {
        /**
         * Used only by registerDevice.
         */
        void onSuccess();

        /**
         * errorCode and errorMsg are passed on as the SDK reported them.
         */
        void onError(String errorCode, String errorMsg);
    }


    /**
     * Used by the single-result push operations. The Boolean results are forwarded as boxed values
     * without checks, so unboxing a null result would throw.
     */
    interface IDataCallback<T> {
        void onSuccess(T result);

        void onError(String errorCode, String errorMessage);
    }

    /**
     * Listener callback with no error method: only results reach it.
     */
    interface IGetBeanCallback<T> {
        void onResult(T result);
    }

}
