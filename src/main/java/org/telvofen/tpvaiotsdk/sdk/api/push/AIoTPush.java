/*
 * Exposes the push features of ThingHomeSdk through the IAIoTPush interface by forwarding every
 * call to ThingHomeSdk.getPushInstance(), which is fetched again on each call rather than stored.
 * Each asynchronous method wraps the caller's callback in an anonymous SDK callback, and that
 * wrapper relays success, error or result only when the caller's callback is non-null. Where the
 * SDK answers with its own bean, the value is converted with this package's buildFrom before it is
 * handed on. PushType values are mapped onto the SDK's enum by ordinal. The class keeps no fields,
 * so separate instances behave the same.
 */
package org.telvofen.tpvaiotsdk.sdk.api.push;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingGetBeanCallback;

import org.telvofen.tpvaiotsdk.sdk.api.data.MQCompensationBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.PushAlarmBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.PushStatusBean;
import org.telvofen.tpvaiotsdk.sdk.api.enums.PushType;

public class AIoTPush implements IAIoTPush {

    @Override
    public void registerDevice(String deviceToken, String registerKey, final IResultCallback callback) {
        // The SDK callback is written with its full package because, inside this class, the simple
        // name IResultCallback resolves to the nested IAIoTPush.IResultCallback inherited from the
        // interface.
        ThingHomeSdk.getPushInstance().registerDevice(deviceToken, registerKey, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode,String errorMsg){
                // A null callback does not stop the registration: the SDK still runs it, and only
                // the outcome is dropped. The same holds for every wrapper below.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
            @Override
            public void onSuccess(){
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        ThingHomeSdk.getPushInstance().onDestroy();
    }

    @Override
    public void registerMQPushListener(final IGetBeanCallback<MQCompensationBean> beanIGetBeanCallback) {
        // The listener stays registered with the SDK even when the caller's callback is null. In
        // that case each pushed bean is discarded instead of converted.
        ThingHomeSdk.getPushInstance().registerMQPushListener(new IThingGetBeanCallback<com.calverex.smart.sdk.bean.push.MQCompensationBean>() {
            @Override
            public void onResult(com.calverex.smart.sdk.bean.push.MQCompensationBean pushCompensationBean) {
                if (beanIGetBeanCallback != null) {
                    beanIGetBeanCallback.onResult(MQCompensationBean.buildFrom(pushCompensationBean));
                }
            }
        });
    }

    @Override
    public void setPushStatus(boolean status, final IDataCallback<Boolean> callback) {
        ThingHomeSdk.getPushInstance().setPushStatus(status, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }

        });
    }

    @Override
    public void getPushStatus(final IDataCallback<PushStatusBean> pushStatusBeanIDataCallback) {
        // Unlike the Boolean getters, the SDK reports through IThingResultCallback here, and its
        // PushStatusBean is converted with PushStatusBean.buildFrom before delivery.
        ThingHomeSdk.getPushInstance().getPushStatus(new IThingResultCallback<com.calverex.smart.sdk.bean.push.PushStatusBean>() {
            @Override
            public void onSuccess(com.calverex.smart.sdk.bean.push.PushStatusBean result) {
                if (pushStatusBeanIDataCallback != null) {
                    pushStatusBeanIDataCallback.onSuccess(PushStatusBean.buildFrom(result));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (pushStatusBeanIDataCallback != null) {
                    pushStatusBeanIDataCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getPushStatusByType(PushType type, IDataCallback<Boolean> pushTypeBooleanIDataCallback) {
        // The type is mapped by position, so both enums must declare their constants in the same
        // order: a type with ordinal 2 selects the SDK constant at index 2. An ordinal past the
        // SDK enum's last index throws ArrayIndexOutOfBoundsException. A null type throws
        // NullPointerException. Both happen before any SDK call, so the callback is never invoked.
        ThingHomeSdk.getPushInstance().getPushStatusByType(com.calverex.smart.sdk.bean.push.PushType.values()[type.ordinal()], new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean push) {
                if (pushTypeBooleanIDataCallback != null) {
                    pushTypeBooleanIDataCallback.onSuccess(push);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (pushTypeBooleanIDataCallback != null) {
                    pushTypeBooleanIDataCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void setPushStatusByType(PushType type, boolean status, IDataCallback<Boolean> callback) {
        // Uses the same ordinal mapping as getPushStatusByType, with the same ordering rule and
        // the same exceptions. The SDK's Boolean result is passed on unchanged.
        ThingHomeSdk.getPushInstance().setPushStatusByType(com.calverex.smart.sdk.bean.push.PushType.values()[type.ordinal()], status, new IThingDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public boolean getMarketingStatusFromCache() {
        // Answers synchronously from the SDK's cache and takes no callback, unlike
        // getMarketingStatus, which answers asynchronously.
        return ThingHomeSdk.getPushInstance().getMarketingStatusFromCache();
    }

    @Override
    public void getMarketingStatus(IDataCallback<Boolean> booleanIDataCallback) {
        ThingHomeSdk.getPushInstance().getMarketingStatus(new IThingDataCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                if (booleanIDataCallback != null) {
                    booleanIDataCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (booleanIDataCallback != null) {
                    booleanIDataCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void registerPushAlarmListener(IGetBeanCallback<PushAlarmBean> getBeanCallback) {
        // Alarm beans come from a different SDK package than the other push beans. Each alarm
        // delivered while the callback is non-null is converted with PushAlarmBean.buildFrom.
        ThingHomeSdk.getPushInstance().registerPushAlarmListener(new IThingGetBeanCallback<com.calverex.smart.android.push.bean.PushAlarmBean>() {

            @Override
            public void onResult(com.calverex.smart.android.push.bean.PushAlarmBean pushAlarmBean) {
                if (getBeanCallback != null) {
                    getBeanCallback.onResult(PushAlarmBean.buildFrom(pushAlarmBean));
                }
            }
        });

    }

}
