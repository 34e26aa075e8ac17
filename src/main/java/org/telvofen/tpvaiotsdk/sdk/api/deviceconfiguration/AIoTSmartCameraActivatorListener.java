package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Same adapter pattern for camera activation: SDK device beans are converted before they reach the
 * abstract package-bean overload.
 */
public abstract class AIoTSmartCameraActivatorListener implements IThingSmartCameraActivatorListener {

    /**
     * Step results during the process of device activation.
     *
     * @param qrcodeUrl QR code.
     */

    @Override
    public abstract void onQRCodeSuccess(String qrcodeUrl);

    /**
     * Device activation callback.
     *
     * @param deviceBean Returned device information.
     */
    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {
        onActiveSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean.buildFrom(deviceBean));
    }
    public abstract void onActiveSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean deviceBean);

    /**
     * Error message.
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public abstract void onError(String errorCode, String errorMsg);
}
