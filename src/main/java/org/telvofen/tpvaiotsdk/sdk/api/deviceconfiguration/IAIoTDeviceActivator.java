/*
 * Declares the device-pairing entry points: factory methods that turn a builder into an activator
 * for each pairing style (gateway, gateway sub-device, QR code, Wi-Fi modes, auto-config, gateway
 * router, camera), plus asynchronous token requests and QR-code parsing that answer through the
 * nested callback interfaces. Gateway pairing is also reachable through the separate gateway
 * activator from newThingGwActivator.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.telvofen.tpvaiotsdk.sdk.api.data.QrScanBean;

public interface IAIoTDeviceActivator {
    IAoTActivator newGwActivator(AIoTGwActivatorBuilder builder);

    IAIoTGwActivator newThingGwActivator();

    IAoTActivator newGwSubDevActivator(AIoTGwSubDevActivatorBuilder builder);

    IAoTActivator newActivator(ActivatorBuilder builder);

    IAoTActivator newQRCodeDevActivator(AIoTQRCodeActivatorBuilder builder);

    IAoTActivator newMultiActivator(ActivatorBuilder builder);

    IAoTActivator newEZWifiConfigDevActivator(ActivatorBuilder builder);

    IAoTActivator newAutoConfigDevActivator(ThingAutoConfigActivatorBuilder builder);

    IAoTActivator newGatewayRouterDevActivator(ThingAutoConfigActivatorBuilder builder);

    IAIoTCameraDevActivator newCameraDevActivator(AIoTCameraActivatorBuilder builder);

    void getActivatorToken(IAIotActivatorGetToken iAIotActivatorGetToken);

    /**
     * Shared callback for every getActivatorToken overload and for getMeshToken: onSuccess carries
     * the token, onFailure a code and message.
     */
    interface IAIotActivatorGetToken {
        void onSuccess(String token);

        void onFailure(String code, String msg);
    }

    void getActivatorToken(long homeId, IAIotActivatorGetToken iAIotActivatorGetToken);

    void getActivatorToken(long homeId, String uuid, IAIotActivatorGetToken iAIotActivatorGetToken);

    void getMeshToken(long homeId, String meshId, IAIotActivatorGetToken iAIotActivatorGetToken);

    /**
     * Listener for a pairing run: onStep gives a step name with an untyped payload,
     * onActiveSuccess the paired device bean.
     */
    interface AIoTSmartActivatorListener {

        void onError(String errorCode, String errorMsg);


        void onActiveSuccess(DeviceBean devResp);

        void onStep(String step, Object data);
    }
    interface ITpvQrDataCallback {
        void onSuccess(QrScanBean scanBean);
        void onError(String code,String message);
    }

    void deviceQrCodeParse(String qrCode, ITpvQrDataCallback callback);

}
