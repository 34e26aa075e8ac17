/*
 * Drives the remote-control screen under Robolectric and treats each message logged under the tag
 * "AKU" as one key sent to the TV. open() starts the activity for device "tv-1". Each test first
 * stores a pairing id and a login object, or stores nothing. It then presses a control and drains
 * the main looper so any posted work runs. Finally it inspects the collected messages. setUp wipes
 * the shared preference store before any test stores its own values.
 */
package com.bellatra.asc.aiot.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteControlActivityTest {

    @Before
    public void setUp() {
        // The preference store is a static that outlives each test's application.
        SharedPreferencesUtils.getStringParam(RuntimeEnvironment.getApplication(), "TPV_AAID", "");
        SharedPreferencesUtils.clear();
    }

    /**
     * Returns the message text of every "AKU" log item, in logging order. The list is empty when
     * nothing was logged under that tag.
     */
    private static List<String> sentCommands() {
        List<String> commands = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AKU")) {
            commands.add(item.msg);
        }
        return commands;
    }

    /**
     * setup() runs the activity through create, start and resume, so views exist and their click
     * listeners are attached before a test touches them.
     */
    private static RemoteControlActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteControlActivity.class);
        intent.putExtra(RemoteControlActivity.DEVICE_ID, "tv-1");
        return Robolectric.buildActivity(RemoteControlActivity.class, intent).setup().get();
    }

    @Test
    public void aKeyIsSentToTheTvWithThePairedAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // The pairing id and an access token are both stored before the screen opens. The last
        // test stores neither and expects no key to be sent.
        SharedPreferencesUtils.setParam(app, "TPV_AAID", "aaid-7");
        UserLoginInfo loginInfo = new UserLoginInfo();
        loginInfo.setAccessToken("token-7");
        SharedPreferencesUtils.setObjectParam(app, "USER_LOGIN_INFO", loginInfo);

        RemoteControlActivity activity = open();
        activity.findViewById(R.id.rc_vol_up).performClick();
        // Drains work the click posted to the main looper. Without it, a key sent asynchronously
        // would not be logged yet and the size check could see zero.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        List<String> commands = sentCommands();
        // Exactly one command is expected. The message text is passed as the assertion message, so
        // a failure shows what was actually logged.
        assertEquals(1, commands.size());
        assertTrue(commands.get(0), commands.get(0).contains("KEYCODE_VOLUME_UP"));
        assertTrue(commands.get(0), commands.get(0).contains("pressed"));
    }

    @Test
    public void aTapInTheDpadsCornerSendsNoKey() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "TPV_AAID", "aaid-7");
        // This test builds the login object with the five-argument constructor instead of setting
        // only the token.
        SharedPreferencesUtils.setObjectParam(app, "USER_LOGIN_INFO", new UserLoginInfo("5550001", "token-7", "refresh", "0", "aa1"));
        RCDpadView dpad = open().findViewById(R.id.rc_dpad);
        // The laid-out view is drawn once onto an off-screen bitmap of its own width and height
        // before any touch is dispatched.
        dpad.draw(new Canvas(Bitmap.createBitmap(dpad.getWidth(), dpad.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // A down and an up at (2, 2), 50 ms apart, make a tap two pixels in from the view's
        // top-left corner.
        dpad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        dpad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        // Advancing the clock by one second also runs delayed tasks. An empty log then means no
        // key was sent even after those delays.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sentCommands().toString(), sentCommands().isEmpty());
    }

    @Test
    public void withoutAPairedAccountNoKeyIsSent() {
        // Nothing is stored, and setUp has cleared the store, so the screen opens with no pairing
        // id and no login info.
        RemoteControlActivity activity = open();
        activity.findViewById(R.id.rc_power).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sentCommands().isEmpty());
    }
}
