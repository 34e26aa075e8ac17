/*
 * Robolectric tests of LaunchActivity's first start. The consent dialog is one path: accepting it
 * sets HAS_SHOW_FALIFAGUI in SPUtils and refusing it closes the app without saving. The other is
 * the timed wait for the config, which with no server answering ends by opening LoginActivity and
 * finishing the launch screen. The main looper's clock is advanced by hand to cross the wait's
 * end, and each test also checks that a destroyed or refused launch starts nothing later.
 */
package com.bellatra.asc.aiot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.calverex.smart.home.sdk.Cloud;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.dialog.FalifaguiDialogText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** First start: the consent dialog, the wait for the config and the route to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void signedOut() {
        // Resetting the cloud leaves no session, so the wait ends on the login screen.
        Cloud.get().reset();
    }

    @Test
    public void acceptedConsentIsRememberedAndTheConfigWaitEndsOnLogin() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof FalifaguiDialogText);
        consent.findViewById(R.id.sure).performClick();
        assertFalse(consent.isShowing());
        assertTrue(SPUtils.getInstance().getBoolean("HAS_SHOW_FALIFAGUI"));

        // No config server answers: the screen waits out its 50 retries of a second each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        // At 45 seconds the wait is still running, so nothing has been started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Ten more seconds carries the clock past the 50-second mark, when the route fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Robolectric.buildActivity(LaunchActivity.class).setup();
        // A second launch shows no new dialog, because the accepted consent is remembered.
        assertTrue(ShadowDialog.getLatestDialog() == consent);
    }

    @Test
    public void leavingDuringTheConfigWaitOpensNothingLater() {
        // Presetting the flag skips the dialog so the wait starts at once; it is removed at the
        // end so later tests see the dialog again.
        SPUtils.getInstance().put("HAS_SHOW_FALIFAGUI", true);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        launch.pause().stop().destroy();
        // Sixty seconds runs well past the wait's end; a pending route surviving destroy would
        // show up as a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
        SPUtils.getInstance().remove("HAS_SHOW_FALIFAGUI");
    }

    @Test
    public void refusedConsentExitsAndAsksAgain() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        // A refusal stores nothing, so the next start asks again.
        assertFalse(SPUtils.getInstance().getBoolean("HAS_SHOW_FALIFAGUI"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
