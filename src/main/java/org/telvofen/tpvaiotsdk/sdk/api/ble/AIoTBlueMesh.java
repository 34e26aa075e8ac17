/*
 * Fetches mesh firmware upgrade information for a gateway through the SDK mesh instance and
 * converts the SDK's BLEUpgradeBean list into this library's BLEUpgradeBean list before calling
 * back.
 */
package org.telvofen.tpvaiotsdk.sdk.api.ble;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.ArrayList;

public class AIoTBlueMesh implements IAIoTBlueMesh {
    @Override
    public void requestUpgradeInfo(String gwId, final IRequestUpgradeInfoCallback callback) {
        ThingHomeSdk.getMeshInstance().requestUpgradeInfo(gwId, new com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                ArrayList<org.telvofen.tpvaiotsdk.sdk.api.data.BLEUpgradeBean> list = new ArrayList<>();
                // Each SDK bean is wrapped in order, so index i of the result matches index i of
                // the SDK list; a null list would throw here.
                for (BLEUpgradeBean bean : bleUpgradeBeans) {
                    list.add(new org.telvofen.tpvaiotsdk.sdk.api.data.BLEUpgradeBean(bean));
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
    }
}
