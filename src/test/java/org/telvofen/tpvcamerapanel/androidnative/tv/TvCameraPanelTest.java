/*
 * Robolectric tests for the TV camera screens reached through TpvCameraPanelSdk: the leanback
 * panel, the doorbell popup and the doorbell call screen. Before each test, a camera with data
 * points 101 and 119 is paired in a signed-in home, and a plain Activity is built to launch from.
 * next() turns the intent that activity started into the launched screen. The first test also
 * binds CameraControlService through ICameraControl. It expects a pan command to fail before the
 * leanback panel is open and, once the panel is open, to write to point 119.
 */
package org.telvofen.tpvcamerapanel.androidnative.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telvofen.tpvcamerapanel.CloudDevices;
import org.telvofen.tpvcamerapanel.ICameraControl;
import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.CameraPanelActivity;
import org.telvofen.tpvcamerapanel.androidnative.doorbell.TpvCameraPanelSdk;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvCameraPanelTest {
    private DeviceBean camera;
    private Activity home;

    @Before
    public void pairPanTiltCamera() {
        CloudDevices.signedInWithHome();
        Map<String, Object> dps = new HashMap<>();
        dps.put("101", true);
        // Point 119 starts at "6"; the pan test expects it to read "2" after a pan right.
        dps.put("119", "6");
        camera = CloudDevices.pair("Living room camera", "sp", dps);
        // Gives point 119 the code ptz_control. The pan test expects the panel's right button to
        // show and the control service to write to this point.
        camera.getSchemaMap().get("119").setCode("ptz_control");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each call takes the next intent started by home, so it suits exactly one launch per call.
     */
    private <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void leanbackPanelShowsTheCameraOutOfReachAndTheControlServicePansIt() throws RemoteException {
        // asInterface on the IBinder from onBind returns the service's own stub within one
        // process, so the calls below run directly rather than over real IPC.
        ICameraControl control = ICameraControl.Stub.asInterface(
                Robolectric.buildService(CameraControlService.class).create().get().onBind(new Intent()));
        // Expected to fail while no leanback panel is open.
        assertFalse(control.startCameraPanRight());

        TpvCameraPanelSdk.getInstance().goToLeanbackCameraPanel(home, 0, camera.getDevId());
        CameraPanelLeanbackActivity panel = next(CameraPanelLeanbackActivity.class);
        assertTrue(TpvCameraPanelSdk.getInstance().isCameraActivityFullScreenShown());
        assertEquals("Living room camera", ((TextView) panel.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_right).getVisibility());
        // The camera cannot be reached in the test, so the connection error view shows up only
        // after some delay; waitFor covers that delay.
        CloudDevices.waitFor(() -> panel.findViewById(R.id.connection_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.connection_error).getVisibility());

        assertTrue(control.startCameraPanRight());
        // The pan right is expected to reach the device's cached data points as "2" on 119.
        assertEquals("2", ThingHomeSdk.getDataInstance().getDeviceBean(camera.getDevId()).getDps().get("119"));
    }

    @Test
    public void doorbellPopupClosesItselfAfterAMinute() {
        TpvCameraPanelSdk.getInstance().goToLeanbackCameraPanelDialog(home, 0, camera.getDevId(), false);
        CameraPanelLeanbackDialogActivity popup = next(CameraPanelLeanbackDialogActivity.class);
        assertTrue(TpvCameraPanelSdk.getInstance().isVideoDoorBellPopupShown());
        // Idling 59 seconds and then one more pins the popup's self-close to exactly 60 seconds of
        // main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(popup.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void doorbellCallShowsAcceptAndDeclineAndDeclineClosesThePanel() {
        TpvCameraPanelSdk.getInstance().goToVideoDoorbellActivity(home, 0, camera.getDevId());
        CameraPanelActivity call = next(CameraPanelActivity.class);
        assertEquals(View.VISIBLE, call.findViewById(R.id.doorbellcall_panel).getVisibility());
        // In call mode the accept/decline panel takes the place of the camera control board.
        assertEquals(View.GONE, call.findViewById(R.id.camera_control_board).getVisibility());
        call.findViewById(R.id.call_decline).performClick();
        assertTrue(call.isFinishing());
        // No call is known under the id "no-call", so answerDoorBellCall is expected to return -1.
        assertEquals(-1, TpvCameraPanelSdk.getInstance().answerDoorBellCall("no-call"));
    }
}
