/*
 * Checks the "devInfo" bundle in the presenter's launch options for a paired lamp. The name,
 * online state and network type come from the cloud device cache. The group id comes from the host
 * activity's intent extra. The universal-panel flag comes from a boolean in the "thing_stencil"
 * preferences, keyed by the device id.
 */
package com.calverex.smart.panel.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.home.sdk.ThingHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingRCTSmartPanelPresenterTest {

    @Test
    public void launchOptionsDescribeTheDeviceFromTheCloudCache() {
        Application app = RuntimeEnvironment.getApplication();
        ThingHomeSdk.init(app, "", "");
        CloudDevices.signedInWithHome();
        String devId = CloudDevices.pair("Lamp", "dj", Collections.singletonMap("1", true)).getDevId();
        // The key is "thingrct_universal_panel" followed by the device id. commit() writes
        // synchronously, so the value is stored before the presenter reads it.
        app.getSharedPreferences("thing_stencil", Context.MODE_PRIVATE).edit()
                .putBoolean("thingrct_universal_panel" + devId, true).commit();
        // The group id is stored as a long, which is why the bundle is read back with getLong as
        // 5L.
        Intent intent = new Intent(app, Activity.class).putExtra("extra_group_id", 5L);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();

        // The launch options are computed from the cache, the preference and the activity's intent
        // prepared above.
        Bundle devInfo = new ThingRCTSmartPanelPresenter(activity, true, devId, -1).getLaunchOptions().getBundle("devInfo");
        assertEquals(devId, devInfo.getString("devId"));
        assertEquals("Lamp", devInfo.getString("name"));
        assertTrue(devInfo.getBoolean("isOnline"));
        // A paired device is reported as not virtual.
        assertFalse(devInfo.getBoolean("isVDevice"));
        assertEquals(5L, devInfo.getLong("groupId"));
        assertEquals("WIFI", devInfo.getString("networkType"));
        assertTrue(devInfo.getBoolean("isUniversalPanel"));
    }
}
