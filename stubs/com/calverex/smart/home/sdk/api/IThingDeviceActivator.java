// Stand-in for the cloud SDK's IThingDeviceActivator (not served): activation tokens and activators.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorCreateToken;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.QrScanBean;

public interface IThingDeviceActivator {
    IThingActivator newActivator(ActivatorBuilder builder);

    IThingActivator newMultiActivator(ActivatorBuilder builder);

    IThingActivator newEZWifiConfigDevActivator(ActivatorBuilder builder);

    IThingActivator newGwActivator(ThingGwActivatorBuilder builder);

    IThingActivator newGwSubDevActivator(ThingGwSubDevActivatorBuilder builder);

    IThingActivator newQRCodeDevActivator(ThingQRCodeActivatorBuilder builder);

    IThingActivator newAutoConfigDevActivator(ThingAutoConfigActivatorBuilder builder);

    IThingActivator newGatewayRouterDevActivator(ThingAutoConfigActivatorBuilder builder);

    IThingCameraDevActivator newCameraDevActivator(ThingCameraActivatorBuilder builder);

    IThingGwActivator newThingGwActivator();

    void getActivatorToken(long homeId, IThingActivatorGetToken callback);

    void getActivatorToken(long homeId, String uuid, IThingActivatorGetToken callback);

    void getActivatorToken(IThingActivatorCreateToken callback);

    void getMeshToken(long homeId, String meshId, IThingActivatorGetToken callback);

    void deviceQrCodeParse(String qrCode, IThingDataCallback<QrScanBean> callback);

    void getActivatorDeviceInfo(String productId, String uuid, String mac,
                                IThingDataCallback<ConfigProductInfoBean> callback);
}
