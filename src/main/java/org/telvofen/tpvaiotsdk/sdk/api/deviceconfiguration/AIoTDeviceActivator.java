/*
 * Wraps the SDK's device activator so callers work with wrapper types. The factory methods pass
 * their builder straight to the SDK activator and wrap what it returns in AIoTActivator,
 * AIoTGwActivator or AIoTCameraDevActivator. The token and QR methods relay SDK callbacks to the
 * caller's listener. The SDK activator is fetched once in the constructor for the factory methods,
 * while the callback methods call ThingHomeSdk.getActivatorInstance() on each call. Every relayed
 * callback checks the caller's listener for null first, so a null listener is accepted and the
 * result is dropped. Results arrive asynchronously through the callbacks, not as return values.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.home.sdk.api.IThingGwActivator;
import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorCreateToken;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.QrScanBean;

public class AIoTDeviceActivator implements IAIoTDeviceActivator {

    /**
     * SDK activator used by the factory methods below; it is set once in the constructor and never
     * reassigned.
     */
    private IThingDeviceActivator mActivator;

    public AIoTDeviceActivator() {
        mActivator = ThingHomeSdk.getActivatorInstance();
    }

    @Override
    public IAoTActivator newActivator(ActivatorBuilder builder) {
        // The wrapper ActivatorBuilder extends the SDK builder, so it is passed as is, and any
        // getter the SDK calls on it dispatches to the overrides, such as getTimeOut() returning
        // milliseconds.
        IThingActivator activator = mActivator.newActivator(builder);
        return new AIoTActivator(activator);
    }

    @Override
    public IAoTActivator newMultiActivator(ActivatorBuilder builder) {
        IThingActivator activator = mActivator.newMultiActivator(builder);
        return new AIoTActivator(activator);
    }

    @Override
    public void getMeshToken(long homeId, String meshId, IAIotActivatorGetToken activatorGetToken) {
        // Both outcomes are forwarded unchanged: the token string on success, and the two SDK
        // error strings on failure.
        ThingHomeSdk.getActivatorInstance().getMeshToken(homeId, meshId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String tokenValue) {
                if (activatorGetToken != null) {
                    activatorGetToken.onSuccess(tokenValue);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                if (activatorGetToken != null) {
                    activatorGetToken.onFailure(s, s1);
                }
            }
        });
    }

    @Override
    public void deviceQrCodeParse(String qrCode, ITpvQrDataCallback callback) {
        ThingHomeSdk.getActivatorInstance().deviceQrCodeParse(qrCode, new IThingDataCallback<QrScanBean>() {
            @Override
            public void onSuccess(QrScanBean qrScanBean) {
                // A null parse result triggers no callback at all, neither success nor error.
                // Otherwise the SDK bean is converted to the wrapper QrScanBean before it is
                // delivered.
                if (qrScanBean != null && callback != null) {
                    callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.QrScanBean.buildFrom(qrScanBean));
                }
            }

            @Override
            public void onError(String s, String s1) {
                if (callback != null) {
                    callback.onError(s, s1);
                }
            }
        });
    }

    @Override
    public void getActivatorToken(long homeId, IAIotActivatorGetToken activatorGetToken) {
        // Same relay pattern as getMeshToken, keyed only by the home id.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String tokenValue) {
                if (activatorGetToken != null) {
                    activatorGetToken.onSuccess(tokenValue);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                if (activatorGetToken != null) {
                    activatorGetToken.onFailure(s, s1);
                }
            }
        });
    }

    @Override
    public void getActivatorToken(long homeId, String uuid, IAIotActivatorGetToken activatorGetToken) {
        // Overload that also passes the device uuid through to the SDK; results are relayed the
        // same way.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, uuid, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String tokenValue) {
                if (activatorGetToken != null) {
                    activatorGetToken.onSuccess(tokenValue);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                if (activatorGetToken != null) {
                    activatorGetToken.onFailure(s, s1);
                }
            }
        });
    }

    @Override
    public IAIoTGwActivator newThingGwActivator() {
        // The gateway activator returned here wraps the searchers and activators it hands out in
        // the same way; see AIoTGwActivator.
        IThingGwActivator activator = mActivator.newThingGwActivator();
        return new AIoTGwActivator(activator);
    }

    @Override
    public IAoTActivator newGwActivator(AIoTGwActivatorBuilder builder) {
        IThingActivator activator = mActivator.newGwActivator(builder);
        return new AIoTActivator(activator);
    }

    @Override
    public IAoTActivator newGwSubDevActivator(AIoTGwSubDevActivatorBuilder builder) {
        IThingActivator activator = mActivator.newGwSubDevActivator(builder);
        return new AIoTActivator(activator);
    }

    @Override
    public IAoTActivator newQRCodeDevActivator(AIoTQRCodeActivatorBuilder builder) {
        IThingActivator activator = mActivator.newQRCodeDevActivator(builder);
        return new AIoTActivator(activator);
    }

    @Override
    public IAIoTCameraDevActivator newCameraDevActivator(AIoTCameraActivatorBuilder builder) {
        // Camera activation gets its own wrapper type rather than AIoTActivator, because the SDK
        // returns IThingCameraDevActivator here.
        IThingCameraDevActivator activator = mActivator.newCameraDevActivator(builder);
        return new AIoTCameraDevActivator(activator);
    }

    @Override
    public IAoTActivator newAutoConfigDevActivator(ThingAutoConfigActivatorBuilder builder) {
        // Unlike most factory methods here, this one takes the SDK builder type directly rather
        // than a wrapper builder. newGatewayRouterDevActivator does the same.
        IThingActivator activator = mActivator.newAutoConfigDevActivator(builder);
        return new AIoTActivator(activator);
    }

    @Override
    public void getActivatorToken(IAIotActivatorGetToken activatorCreateToken) {
        // Overload without a home id. The SDK uses its create-token callback type here, which is
        // relayed into the same IAIotActivatorGetToken interface as the other token methods.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(new IThingActivatorCreateToken() {
            @Override
            public void onSuccess(String s) {
                if (activatorCreateToken != null) {
                    activatorCreateToken.onSuccess(s);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                if (activatorCreateToken != null) {
                    activatorCreateToken.onFailure(s, s1);
                }
            }
        });
    }

    @Override
    public IAoTActivator newGatewayRouterDevActivator(ThingAutoConfigActivatorBuilder builder) {
        IThingActivator activator = mActivator.newGatewayRouterDevActivator(builder);
        return new AIoTActivator(activator);
    }

    @Override
    public IAoTActivator newEZWifiConfigDevActivator(ActivatorBuilder builder) {
        IThingActivator activator = mActivator.newEZWifiConfigDevActivator(builder);
        return new AIoTActivator(activator);
    }
}
