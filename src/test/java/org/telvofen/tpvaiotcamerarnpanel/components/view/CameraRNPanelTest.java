/*
 * Checks the camera panel pieces that sit between a React Native script and the camera cloud SDK,
 * against a home with one paired camera. Setup signs in, then pairs a camera of category "sp"
 * whose data points set 101 to true and 110 to 1. The tests start the panel activity through
 * TpvCameraRNPanel, ask CameraModule for the SD card status, and watch the React Native log for
 * the camera view's connection event.
 */
package org.telvofen.tpvaiotcamerarnpanel.components.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.telvofen.tpvaiotcamerarnpanel.CameraRNPanelActivity;
import org.telvofen.tpvaiotcamerarnpanel.TpvCameraRNPanel;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraRNPanelTest {
    private DeviceBean camera;

    @Before
    public void pairCamera() {
        CloudDevices.signedInWithHome();
        Map<String, Object> dps = new HashMap<>();
        dps.put("101", true);
        dps.put("110", 1);
        camera = CloudDevices.pair("Garden camera", "sp", dps);
    }

    @Test
    public void panelActivityStartsThroughTheStandInAndBackLeavesIt() {
        // Puts SoLoader into test mode, so building the panel activity needs no native libraries.
        SoLoader.setInTestMode();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TpvCameraRNPanel.getInstance().goToCameraPanel(home, CloudDevices.homeId, camera.getDevId(), false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(camera.getDevId(), intent.getStringExtra("extra_camera_uuid"));
        // The home id travels as a long extra; 0 is the default when it is absent.
        assertEquals(CloudDevices.homeId, intent.getLongExtra("homeId", 0));

        CameraRNPanelActivity panel = Robolectric.buildActivity(CameraRNPanelActivity.class, intent).setup().get();
        ViewGroup root = panel.findViewById(android.R.id.content);
        // The panel shows its activity name in a TextView, which is the first child of the content
        // root's first child.
        assertEquals("CameraRNPanelActivity", ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getText().toString());
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void sdCardStatusComesFromDataPoint110() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The package's first native module is the CameraModule, and its first view manager,
        // further down, is the ReactCameraView.
        CameraModule module = (CameraModule) new CustomReactPackage(activity)
                .createNativeModules(new ReactApplicationContext(activity)).get(0);
        List<Object> answers = new ArrayList<>();
        module.getSdCardStatus(String.valueOf(CloudDevices.homeId), camera.getDevId(), args -> answers.add(args[0]));
        // This camera lacks data point 110, and it gives the second answer.
        DeviceBean noCard = CloudDevices.pair("Hall camera", "sp", java.util.Collections.singletonMap("101", true));
        module.getSdCardStatus(String.valueOf(CloudDevices.homeId), noCard.getDevId(), args -> answers.add(args[0]));
        assertEquals(1, answers.get(0));
        // The 1 copies data point 110 of the first camera; a camera without that data point
        // answers 5.
        assertEquals(5, answers.get(1));
    }

    @Test
    public void cameraViewTellsTheScriptThatTheCameraCannotBeReached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        ReactCameraView manager = (ReactCameraView) new CustomReactPackage(activity).createViewManagers(context).get(0);
        ThingCameraView view = manager.createViewInstance(new ThemedReactContext(context, activity));
        activity.setContentView(view);
        // The details arrive as one JSON string, with the home id written as a string and playback
        // off.
        manager.setDetails(view, "{\"deviceId\":\"" + camera.getDevId() + "\",\"homeId\":\"" + CloudDevices.homeId + "\",\"playback\":false}");
        CloudDevices.waitFor(() -> connectionError());
        assertTrue(connectionError());
    }

    private static boolean connectionError() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNative")) {
            // Both substrings must appear in the same log line: an event sent to the script that
            // carries connecting=1.
            if (item.msg.contains("receiveEvent") && item.msg.contains("connecting=1")) {
                return true;
            }
        }
        return false;
    }
}
