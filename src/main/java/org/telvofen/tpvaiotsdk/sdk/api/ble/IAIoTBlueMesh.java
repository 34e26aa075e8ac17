/*
 * Declares the callback contract for requesting mesh firmware upgrade information as library
 * BLEUpgradeBean objects.
 */
package org.telvofen.tpvaiotsdk.sdk.api.ble;

import java.util.ArrayList;

import org.telvofen.tpvaiotsdk.sdk.api.data.BLEUpgradeBean;

public interface IAIoTBlueMesh {
    interface IRequestUpgradeInfoCallback {
        void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans);
        void onError(String code, String error);
    }
    void requestUpgradeInfo(String mac, IRequestUpgradeInfoCallback callback);
}
