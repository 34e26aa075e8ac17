// Stand-in for the cloud SDK's camera configuration callback (not served).
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

public interface ICameraConfig {
    void onSuccess(BusinessResponse response, ConfigCameraBean bean, String devId);

    void onFailure(BusinessResponse response, ConfigCameraBean bean, String devId);
}
