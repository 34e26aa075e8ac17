// Stand-in for the cloud SDK's device panel service (not served). The SDK's panels are downloaded
// React Native programs; none is rebuilt. A panel request is checked as the SDK does (the device or
// group must be in the current home, a device must be online) and, when it passes, reported to the
// panel-open listeners; when it fails, a tip is shown and the route failure goes to ThingWrapper's
// route listener.
package com.calverex.smart.panelcaller.api;

import android.app.Activity;
import android.widget.Toast;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wrapper.api.ThingWrapper;

import java.util.ArrayList;
import java.util.List;

public class AbsPanelCallerService {
    /** The route error for a target that is not there, as ThingWrapper's listener receives it. */
    public static final int ERR_NO_TARGET_FOUND = 3;

    private final List<OnPanelOpenListener> listeners = new ArrayList<>();

    public void registerPanelOpenListener(OnPanelOpenListener listener) {
        listeners.add(listener);
    }

    private long currentHomeId() {
        AbsBizBundleFamilyService family = (AbsBizBundleFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        return family == null ? 0 : family.getCurrentHomeId();
    }

    public void goPanelWithCheckAndTip(Activity activity, String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            fail(activity, "panel/" + devId, "Device not found");
        } else if (!Boolean.TRUE.equals(device.getIsOnline())) {
            Toast.makeText(activity, "Device is offline", Toast.LENGTH_SHORT).show();
        } else {
            opened(devId);
        }
    }

    public void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isAdmin) {
        if (ThingHomeSdk.getDataInstance().getGroupBean(groupId) == null) {
            fail(activity, "panel/group/" + groupId, "Group not found");
        } else {
            opened(String.valueOf(groupId));
        }
    }

    private void opened(String id) {
        long homeId = currentHomeId();
        for (OnPanelOpenListener listener : new ArrayList<>(listeners)) {
            listener.onOpenPanel(id, homeId);
        }
    }

    private void fail(Activity activity, String target, String tip) {
        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        ThingWrapper.routeFailed(ERR_NO_TARGET_FOUND, new UrlBuilder(activity, target));
    }
}
