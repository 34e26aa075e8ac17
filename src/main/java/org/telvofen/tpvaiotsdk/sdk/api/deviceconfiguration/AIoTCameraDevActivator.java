/*
 * Exposes camera device activation through IAIoTCameraDevActivator by forwarding createQRCode,
 * start, stop and onDestroy to the wrapped IThingCameraDevActivator.
 */
package org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration;

import com.calverex.smart.sdk.api.IThingCameraDevActivator;

public class AIoTCameraDevActivator implements IAIoTCameraDevActivator {
    /**
     * Package-private and not null-checked: a null delegate makes every forwarded call throw
     * NullPointerException.
     */
    IThingCameraDevActivator activator;


    public AIoTCameraDevActivator(IThingCameraDevActivator activator) {
        this.activator = activator;
    }


    /**
     * Scan QR code mode, pairing Camera, create a QR code
     */
    @Override
    public void createQRCode() {
        activator.createQRCode();
    }

    @Override
    public void start() {
        activator.start();
    }

    @Override
    public void stop() {
        activator.stop();
    }

    @Override
    public void onDestroy() {
        activator.onDestroy();
    }

}
