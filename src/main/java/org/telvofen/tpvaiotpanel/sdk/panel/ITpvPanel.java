/*
 * Contract for opening device, group and product-specific control panels. Callers pass a load
 * callback with each open request, can read it back, and release it through onDestroy.
 * clearPanelCache resets cached panels, and isTpvPanelAvailable tells beforehand whether a device
 * has a product-specific panel.
 */
package org.telvofen.tpvaiotpanel.sdk.panel;

import android.app.Activity;
import android.content.Context;

import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;

public interface ITpvPanel {

    /**
     * Events for one panel open; TpvPanel reports only onSuccess through it.
     */
    interface ITpvPanelLoadCallback {

        void onStart(String info);

        void onProgress(String devId, int progress);

        void onError(String devId, int errorCode, String errorInfo);

        void onSuccess(String devId);
    }

    interface ITpvPressedRightMenuListener {
        void onPressedRightMenu(String devId, long homeId);
    }


    void setPressedRightMenuListener(ITpvPressedRightMenuListener listener);

    void gotoPanelViewControllerWithDevice(Activity activity, long homeId, String devId, ITpvPanelLoadCallback callback);

    void gotoPanelViewControllerWithGroup(Activity activity, long homeId, long groupId, ITpvPanelLoadCallback callback);

    ITpvPanelLoadCallback getTuyaPanelLoadCallback();

    void clearPanelCache(Context context);


    void onDestroy();

    /** ========== Panel View for Tpv products/devices ============ **/
    void gotoTpvPanelViewController(Activity activity, long homeId, String devId, ITpvPanelLoadCallback callback);

    /**
     * True when the device has a product-specific panel; a null device gives false.
     */
    boolean isTpvPanelAvailable(DeviceBean dev);
}
