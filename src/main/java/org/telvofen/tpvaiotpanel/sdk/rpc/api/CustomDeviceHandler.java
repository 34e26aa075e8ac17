/*
 * Turns an RPC payload bundle into key commands for one custom device and sends them through the
 * SDK-wide custom devices instance. Each outcome is passed on to the caller's optional callback.
 */
package org.telvofen.tpvaiotpanel.sdk.rpc.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.commands.KeyCommand;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTCustomDevices;

public class CustomDeviceHandler {

    private IAIoTCustomDevices mAIoTCustomDevices;
    private Context mContext;

    public CustomDeviceHandler(Context context) {
        mContext = context;
        mAIoTCustomDevices = TpvAIoTSdk.getCustomDevicesInstance();
    }

    public void setCustomDeviceInternal(Bundle payload, final DeviceHandler.IMsgResult callback) {
        String deviceId = payload.getString("devid");
        // getDouble gives 0.0 for a missing key, and the cast drops any fraction, so 12.9 becomes
        // 12.
        Long homeId = (long) payload.getDouble("homeid");
        // The payload must carry a "data" list: getParcelableArrayList returns null for an absent
        // key, and iterating null throws NullPointerException.
        ArrayList<Bundle> dataListBundle = payload.getParcelableArrayList("data");
        for (Bundle data : dataListBundle) {
            String function = data.getString("function");
            if (function == null) {
                continue;
            }
            String value = data.getString("value");
            KeyCommand keyCommand = null;
            // Only "key" yields a command; any other function leaves keyCommand null, so that
            // entry is dropped without notice.
            switch (function) {
                case "key":
                    keyCommand = new KeyCommand();
                    keyCommand.addCommand(function, value);
                    break;
            }

            if (keyCommand != null) {
                // There is one dispatch per key entry, so three key entries may reach the callback
                // three times, and a payload with none never calls it.
                mAIoTCustomDevices.dispatchCommand(deviceId, keyCommand, new IAIoTCustomDevices.IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        if (callback != null) {
                            callback.onError(s, s1);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        }
    }

}
