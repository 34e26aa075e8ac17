// Stand-in for the cloud SDK (not served): BLE and BLE+Wi-Fi (multi-mode) pairing. No Bluetooth
// device is ever in reach, so each attempt fails.
package com.calverex.smart.home.sdk;

import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

/**
 * Each startActivator and startWifiEnable call fails its listener at once with code 1 and a null
 * third argument, whatever the bean holds.
 */
public class ThingActivatorService {
    static final int ERR_NOT_IN_REACH = 1;

    public static class BleActivator {
        public void startActivator(BleActivatorBean bean, IBleActivatorListener listener) {
            listener.onFailure(ERR_NOT_IN_REACH, "no Bluetooth device in reach", null);
        }
    }

    public static class MultiModeActivator {
        public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            listener.onFailure(ERR_NOT_IN_REACH, "no Bluetooth device in reach", null);
        }

        public void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            listener.onFailure(ERR_NOT_IN_REACH, "no Bluetooth device in reach", null);
        }

        public void stopActivator(String uuid) {
        }
    }

    public BleActivator newBleActivator() {
        return new BleActivator();
    }

    public MultiModeActivator newMultiModeActivator() {
        return new MultiModeActivator();
    }
}
