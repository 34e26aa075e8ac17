// Stand-in for the cloud SDK (not served): push settings of the signed-in user on the in-memory cloud.
// No push service is rebuilt, so no alarm or MQ push ever arrives.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.push.bean.PushAlarmBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingGetBeanCallback;
import com.calverex.smart.sdk.bean.push.MQCompensationBean;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.calverex.smart.sdk.bean.push.PushType;

public class ThingPushService {
    private static final String ALL = "ALL";
    private final Cloud cloud = Cloud.get();

    private boolean status(String key) {
        return !Boolean.FALSE.equals(cloud.pushStatus.get(key));
    }

    public void registerDevice(String token, String type, IResultCallback callback) {
        if (cloud.current == null) {
            callback.onError(ThingUserService.ERR_NOT_LOGIN, "not signed in");
            return;
        }
        cloud.pushToken = token;
        callback.onSuccess();
    }

    public void getPushStatus(IThingResultCallback<PushStatusBean> callback) {
        if (cloud.current == null) {
            callback.onError(ThingUserService.ERR_NOT_LOGIN, "not signed in");
            return;
        }
        PushStatusBean bean = new PushStatusBean();
        bean.setDeviceId(cloud.pushToken);
        bean.setIsPushEnable(status(ALL) ? "1" : "0");
        callback.onSuccess(bean);
    }

    private void set(String key, boolean enable, IThingDataCallback<Boolean> callback) {
        if (cloud.current == null) {
            callback.onError(ThingUserService.ERR_NOT_LOGIN, "not signed in");
            return;
        }
        cloud.pushStatus.put(key, enable);
        callback.onSuccess(true);
    }

    private void get(String key, IThingDataCallback<Boolean> callback) {
        if (cloud.current == null) {
            callback.onError(ThingUserService.ERR_NOT_LOGIN, "not signed in");
            return;
        }
        callback.onSuccess(status(key));
    }

    public void setPushStatus(boolean enable, IThingDataCallback<Boolean> callback) {
        set(ALL, enable, callback);
    }

    public void getPushStatusByType(PushType type, IThingDataCallback<Boolean> callback) {
        get(type.name(), callback);
    }

    public void setPushStatusByType(PushType type, boolean enable, IThingDataCallback<Boolean> callback) {
        set(type.name(), enable, callback);
    }

    public void getMarketingStatus(IThingDataCallback<Boolean> callback) {
        get(PushType.PUSH_MARKETING.name(), callback);
    }

    public boolean getMarketingStatusFromCache() {
        return status(PushType.PUSH_MARKETING.name());
    }

    public void registerPushAlarmListener(IThingGetBeanCallback<PushAlarmBean> callback) {
    }

    public void registerMQPushListener(IThingGetBeanCallback<MQCompensationBean> callback) {
    }

    public void onDestroy() {
    }
}
