package org.telvofen.tpvcamerapanel.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.home.sdk.Cloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.telvofen.tpvcamerapanel.CloudDevices;
import org.telvofen.tpvcamerapanel.R;
import org.telvofen.tpvcamerapanel.androidnative.doorbell.TpvCameraPanelSdk;
import org.telvofen.tpvcamerapanel.androidnative.internal.MessageList;
import org.telvofen.tpvcamerapanel.androidnative.internal.PlaybackActivity;
import org.telvofen.tpvcamerapanel.androidnative.internal.album.AlbumActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraPanelActivityTest {
    /**
     * The pan test replaces this with a second paired camera before opening the panel.
     */
    private DeviceBean camera;

    @Before
    public void pairCamera() {
        CloudDevices.signedInWithHome();
        // Data point 101 set to true is the camera's only starting data.
        camera = CloudDevices.pair("Porch camera", "sp", Collections.singletonMap("101", true));
    }

    private ActivityController<CameraPanelActivity> openPanel() {
        // A plain host activity, used only to start the panel from.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TpvCameraPanelSdk.getInstance().goToCameraPanel(home, 0, camera.getDevId());
        // The intent started by goToCameraPanel is taken from the shadow and used to build the
        // panel; setup runs it through create, start and resume.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(CameraPanelActivity.class, intent).setup();
    }

    private MessageList openMessageList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageList.class)
                .putExtra("extra_camera_uuid", camera.getDevId());
        return Robolectric.buildActivity(MessageList.class, intent).setup().get();
    }

    private static void pickDay(MessageList list, int day) {
        // Opens the date dialog, waits until the day's cell is enabled, then clicks it; clicking a
        // disabled cell would not pick the day.
        list.findViewById(R.id.date_selection).performClick();
        ViewGroup calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        CloudDevices.waitFor(() -> dayCell(calendar, day).isEnabled());
        dayCell(calendar, day).performClick();
    }

    @Test
    public void showsThatNoCameraIsInReachAndItsMenuOpensTheOtherScreens() {
        CameraPanelActivity panel = openPanel().get();
        assertEquals("Porch camera", ((TextView) panel.findViewById(R.id.toolbarTitle)).getText().toString());
        assertTrue(TextUtils.isEmpty(panel.getSupportActionBar().getTitle()));
        // With no camera in reach, the panel must end showing the failed-connection text and the
        // retry button, with the progress hidden.
        CloudDevices.waitFor(() -> panel.findViewById(R.id.failed_connection_text).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.failed_connection_text).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.failed_connection_retry).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.connecting_progress).getVisibility());

        // Each menu item starts an activity; the test reads the started intent from the shadow
        // instead of launching it.
        shadowOf(panel).clickMenuItem(R.id.action_messages);
        Intent messages = shadowOf(panel).getNextStartedActivity();
        assertEquals(MessageList.class.getName(), messages.getComponent().getClassName());
        assertEquals(camera.getDevId(), messages.getStringExtra("extra_camera_uuid"));

        shadowOf(panel).clickMenuItem(R.id.action_playback);
        Intent playback = shadowOf(panel).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        PlaybackActivity playbackScreen = Robolectric.buildActivity(PlaybackActivity.class, playback).setup().get();
        assertEquals("Playback", ((TextView) playbackScreen.findViewById(R.id.toolbarTitle)).getText().toString());
        assertTrue(TextUtils.isEmpty(playbackScreen.getSupportActionBar().getTitle()));

        // Granted before the album item is clicked, because the test expects the album screen to
        // be started right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(panel).clickMenuItem(R.id.action_albums);
        Intent album = shadowOf(panel).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(camera.getDevId(), album.getStringExtra("device_id"));
    }

    @Test
    public void messageListShowsTheCamerasAlarmsOfTheDay() {
        Cloud.get().reportAlarm(camera.getDevId(), "Motion at the door");
        // This alarm belongs to another device, and the list must leave it out: only one item is
        // expected.
        Cloud.get().reportAlarm("some-other-device", "Smoke");
        MessageList list = openMessageList();
        CloudDevices.waitFor(() -> ((RecyclerView) list.findViewById(R.id.message_list)).getAdapter().getItemCount() > 0);
        RecyclerView messages = list.findViewById(R.id.message_list);
        assertEquals(1, messages.getAdapter().getItemCount());
        // The class filter starts at All, and the empty-list view is hidden.
        assertEquals("All", ((TextView) list.findViewById(R.id.classify_text_selected)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.message_list_empty).getVisibility());
    }

    @Test
    public void calendarOffersOnlyTheDaysWithAlarms() {
        Cloud.get().reportAlarm(camera.getDevId(), "Motion at the door");
        MessageList list = openMessageList();
        list.findViewById(R.id.date_selection).performClick();
        ViewGroup calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
        // Any other day of the same month: the 1st, or the 2nd when today is the 1st.
        int otherDay = today == 1 ? 2 : 1;
        // Waiting for today's cell covers the load. The other day has no alarm and must stay
        // disabled.
        CloudDevices.waitFor(() -> dayCell(calendar, today).isEnabled());
        assertTrue(dayCell(calendar, today).isEnabled());
        assertFalse(dayCell(calendar, otherDay).isEnabled());
    }

    @Test
    public void closingThePanelEndsItsCameraThread() {
        // Snapshot of live threads, so the panel's new thread can be told apart from a thread of
        // the same name left over by another test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<CameraPanelActivity> panel = openPanel();
        // findFirst().get() throws if the panel started no such thread.
        Thread thread = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && "MyBackgroundThread".equals(t.getName())).findFirst().get();
        // After pause, stop and destroy, the thread must end within the waitFor time.
        panel.pause().stop().destroy();
        CloudDevices.waitFor(() -> !thread.isAlive());
        assertFalse(thread.isAlive());
    }

    @Test
    public void aCancelledPressOnThePadStopsThePan() {
        Map<String, Object> dps = new HashMap<>();
        // Data points 119 and 116 are given the schema codes ptz_control and ptz_stop below so the
        // pad can find them; 116 starts false.
        dps.put("119", "6");
        dps.put("116", false);
        camera = CloudDevices.pair("Pan camera", "sp", dps);
        camera.getSchemaMap().get("119").setCode("ptz_control");
        camera.getSchemaMap().get("116").setCode("ptz_stop");
        View right = openPanel().get().findViewById(R.id.viewdpad).findViewById(R.id.button_right);
        // A down press followed by a cancel rather than an up.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // The cancel must have set ptz_stop (116) to true and cleared the pressed state.
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(camera.getDevId()).getDps().get("116"));
        assertFalse(right.isPressed());
    }

    @Test
    public void pickingADayWithNoMessageClassesListsItsAlarms() {
        Cloud.get().reportAlarm(camera.getDevId(), "Motion at the door");
        MessageList list = openMessageList();
        // The case under test is an empty class list: picking a day must still load that day's
        // alarms.
        list.updateClassificationList(Collections.emptyList());
        pickDay(list, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Picking the day closes the calendar dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.message_list)).getAdapter().getItemCount());
    }

    @Test
    public void pickingTodayAgainListsTodaysAlarmsAfterAClassIsChosen() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Calendar other = Calendar.getInstance();
        // The other day is chosen as in calendarOffersOnlyTheDaysWithAlarms: the 1st, or the 2nd
        // when today is the 1st.
        other.set(Calendar.DAY_OF_MONTH, today == 1 ? 2 : 1);
        Cloud.get().reportAlarm(camera.getDevId(), "Motion on another day");
        ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(0, 1, MessageType.MSG_REPORT, camera.getDevId(),
                new IThingDataCallback<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean page) {
                        // Moves the first report message of page 0 onto the other day. The time is
                        // in seconds, so the milliseconds are divided by 1000.
                        page.getDatas().get(0).setTime(other.getTimeInMillis() / 1000);
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        // A second alarm, which stays on today.
        Cloud.get().reportAlarm(camera.getDevId(), "Motion at the door");
        MessageList list = openMessageList();
        // Going to the other day and back to today, then picking the first class, must list
        // today's alarm rather than the moved one.
        pickDay(list, other.get(Calendar.DAY_OF_MONTH));
        pickDay(list, today);
        list.findViewById(R.id.classify_text_selected).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        RecyclerView messages = list.findViewById(R.id.message_list);
        CloudDevices.waitFor(() -> messages.getChildCount() > 0);
        // The first row shown must be today's alarm.
        assertEquals("Motion at the door", ((TextView) messages.getChildAt(0).findViewById(R.id.msg_description)).getText().toString());
    }

    /**
     * Depth-first search for the first non-button TextView whose whole text equals the day number,
     * so 1 does not match 11. It returns null when nothing matches, and the callers then throw on
     * isEnabled or performClick.
     */
    private static View dayCell(ViewGroup group, int day) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && !(child instanceof android.widget.Button)
                    && String.valueOf(day).equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View cell = dayCell((ViewGroup) child, day);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }
}
