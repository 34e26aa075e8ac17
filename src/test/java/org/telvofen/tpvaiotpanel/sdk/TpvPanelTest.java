/*
 * Checks the device panel SDK's routes from a device id to a panel: the built-in panel, the route
 * listener on failure, an external panel app, and which devices get a panel at all. Setup signs in
 * with a home, pairs a plug of category "cz", initializes TpvWrapper and the panel SDK, and builds
 * a host activity. The callback keeps only successes, so loaded lists, in order, the device ids
 * whose panel finished loading.
 */
package org.telvofen.tpvaiotpanel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telvofen.tpvaiotpanel.sdk.panel.ITpvPanel;
import org.telvofen.tpvaiotpanel.sdk.panel.TpvPanel;
import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TpvPanelTest {
    private final List<String> loaded = new ArrayList<>();
    /**
     * Only onSuccess records anything; starts, progress and errors are ignored.
     */
    private final ITpvPanel.ITpvPanelLoadCallback callback = new ITpvPanel.ITpvPanelLoadCallback() {
        @Override
        public void onStart(String info) {
        }

        @Override
        public void onProgress(String devId, int progress) {
        }

        @Override
        public void onError(String devId, int errorCode, String errorInfo) {
        }

        @Override
        public void onSuccess(String devId) {
            loaded.add(devId);
        }
    };
    private Application app;
    private Activity activity;
    private DeviceBean plug;

    @Before
    public void startPanelSdk() {
        CloudDevices.signedInWithHome();
        plug = CloudDevices.pair("Desk plug", "cz", Collections.singletonMap("1", true));
        app = RuntimeEnvironment.getApplication();
        TpvWrapper.init(app, "key", "secret");
        TpvAIoTPanelSDK.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void panelSdkSwitchesToTheHomeAndOpensTheDevicePanel() {
        TpvAIoTPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(activity, CloudDevices.homeId, plug.getDevId(), callback);
        AbsBizBundleFamilyService family = (AbsBizBundleFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        // Opening a panel switches the family service to the given home.
        assertEquals(CloudDevices.homeId, family.getCurrentHomeId());
        assertEquals(Collections.singletonList(plug.getDevId()), loaded);
    }

    @Test
    public void aDeviceNotInTheHomeOpensNoPanelAndReachesTheRouteListener() {
        List<Integer> failures = new ArrayList<>();
        // Initializing TpvWrapper again with a route listener collects each failure code it
        // reports.
        TpvWrapper.init(app, (errCode, builder) -> failures.add(errCode));
        TpvAIoTPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(activity, CloudDevices.homeId, "dev-gone", callback);
        assertTrue(loaded.isEmpty());
        // An unknown device id gives exactly one ERR_NO_TARGET_FOUND and no load.
        assertEquals(Collections.singletonList(TpvWrapper.ITpvRouteEventListener.ERR_NO_TARGET_FOUND), failures);
    }

    @Test
    public void externalPanelAppOpensOnlyWhenInstalled() {
        ITpvPanel panel = TpvAIoTPanelSDK.getPanelInstance();
        panel.gotoTpvPanelViewController(activity, CloudDevices.homeId, plug.getDevId(), callback);
        // Without an installed launcher for the external app, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName launcher = new ComponentName("com.aiotsmarthome", "com.aiotsmarthome.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The app counts as installed only once its activity resolves as a MAIN launcher entry.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        panel.gotoTpvPanelViewController(activity, CloudDevices.homeId, plug.getDevId(), callback);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.aiotsmarthome", started.getComponent().getPackageName());
        assertEquals(plug.getDevId(), started.getStringExtra(TpvPanel.INTENT_DEVID));
        assertEquals(CloudDevices.homeId, started.getLongExtra(TpvPanel.INTENT_HOMEID, 0));
        assertEquals("Desk plug", started.getStringExtra("name"));
        // The home id is also sent as a double under "homeid", compared here with a zero delta.
        assertEquals(CloudDevices.homeId, started.getDoubleExtra("homeid", 0), 0);
        // One entry after two calls: the first call, made with no app installed, reported no
        // success.
        assertEquals(Collections.singletonList(plug.getDevId()), loaded);
    }

    @Test
    public void tpvPanelIsOfferedByCategory() {
        ITpvPanel panel = TpvAIoTPanelSDK.getPanelInstance();
        // The plug's category "cz" gets a panel; the camera's category "sp" and a null bean do
        // not.
        assertTrue(panel.isTpvPanelAvailable(TpvAIoTSdk.getmAIoTHomeDataManager().getDeviceBean(plug.getDevId())));
        DeviceBean camera = CloudDevices.pair("Porch camera", "sp", Collections.singletonMap("101", true));
        assertFalse(panel.isTpvPanelAvailable(TpvAIoTSdk.getmAIoTHomeDataManager().getDeviceBean(camera.getDevId())));
        assertFalse(panel.isTpvPanelAvailable(null));
    }
}
