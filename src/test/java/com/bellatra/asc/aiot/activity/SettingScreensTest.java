/*
 * Robolectric tests of the My tab's message center, settings and about screens, run against the
 * cloud after CloudDevices signs in with a home. One test clears an alarm message, and another
 * flips the push setting, opens About and logs out. The last starts the update check through the
 * install-permission prompt. Every asynchronous answer is awaited with CloudDevices.waitFor, and
 * each result is checked on both sides: local preferences or the screen, and the cloud's own state
 * through the SDK.
 */
package com.bellatra.asc.aiot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.calverex.smart.home.sdk.Cloud;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;
import org.telvofen.tpvaiotsdk.sdk.api.data.PushStatusBean;
import org.telvofen.tpvaiotsdk.sdk.api.push.IAIoTPush;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The My tab's messages, settings and about screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Before
    public void signIn() {
        CloudDevices.signedInWithHome();
    }

    @Test
    public void messagesFromTheCloudShowAndClearAllEmptiesTheList() {
        // A paired device gives the alarm a source; the report is the one message the center
        // should list.
        DeviceBean door = CloudDevices.pair("Door sensor", "mcs", Collections.singletonMap("1", false));
        Cloud.get().reportAlarm(door.getDevId(), "The door opened");
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.messageCenterLinearLayout);
        CloudDevices.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        // Clear only opens a confirmation; the list empties after "sure".
        activity.findViewById(R.id.clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure).performClick();
        CloudDevices.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());

        // with nothing listed, clear only says so
        activity.findViewById(R.id.clear).performClick();
        // The empty-list case shows a toast instead of the dialog.
        assertEquals(activity.getString(R.string.noMessagesDelete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushToggleIsStoredInTheCloudAboutOpensAndLogoutLandsOnLogin() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first tap turns push on; both the ENABLE_MESSAGE preference and the cloud's push
        // status are checked.
        activity.findViewById(R.id.checkMsgImage).performClick();
        CloudDevices.waitFor(() -> SharedPreferencesUtils.getBooleanParam(activity, "ENABLE_MESSAGE", false));
        assertTrue(SharedPreferencesUtils.getBooleanParam(activity, "ENABLE_MESSAGE", false));
        // The cloud reports the push state as the string "1" for on and "0" for off.
        assertEquals("1", pushStatus().getIsPushEnable());

        activity.findViewById(R.id.checkMsgImage).performClick();
        CloudDevices.waitFor(() -> !SharedPreferencesUtils.getBooleanParam(activity, "ENABLE_MESSAGE", true));
        assertFalse(SharedPreferencesUtils.getBooleanParam(activity, "ENABLE_MESSAGE", true));
        assertEquals("0", pushStatus().getIsPushEnable());

        activity.findViewById(R.id.about).performClick();
        // Reading the started intent consumes it, so the check after logout sees only the login
        // screen.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // ButterKnife takes one click a frame
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.backLogin).performClick();
        // Logout ends the SDK session before the login screen opens.
        CloudDevices.waitFor(() -> !SmartHomeSDK.isLogin());
        assertFalse(SmartHomeSDK.isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void updateCheckAsksForInstallPermissionThenRunsToItsNetworkCall() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version line is the localized label followed by " 2.070".
        assertEquals(activity.getString(R.string.version) + " 2.070",
                ((TextView) activity.findViewById(R.id.version)).getText().toString());

        activity.findViewById(R.id.checkNewVersion).performClick();
        // Without install permission the check first sends the user to the unknown-sources
        // setting.
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.getAction());

        // the setting lists the app, whose manifest asks to install packages, and the user turns it on
        PackageManager pm = activity.getPackageManager();
        // The setting lists only apps whose manifest requests REQUEST_INSTALL_PACKAGES, so this
        // checks the prompt can work.
        assertTrue(Arrays.asList(pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                .contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
        shadowOf(pm).setCanRequestPackageInstalls(true);
        // Clearing the log first means only lines written after the result can satisfy the wait
        // below.
        ShadowLog.clear();
        // Returning from the setting with the permission granted lets the check go on to its
        // network call.
        shadowOf(activity).receiveResult(setting, Activity.RESULT_OK, null);
        // the app-store server is not rebuilt: the request fails where it leaves the machine
        CloudDevices.waitFor(() -> ShadowLog.getLogsForTag("AboutActivity").stream().anyMatch(l -> l.msg.contains("Exception e")));
        assertTrue(ShadowLog.getLogsForTag("AboutActivity").stream().anyMatch(l -> l.msg.contains("Exception e")));
        // After the failure no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    private static PushStatusBean pushStatus() {
        // The AtomicReference carries the bean out of the callback, and waitFor polls until it is
        // set.
        AtomicReference<PushStatusBean> status = new AtomicReference<>();
        TpvAIoTSdk.getPushInstance().getPushStatus(new IAIoTPush.IDataCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean bean) {
                status.set(bean);
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        CloudDevices.waitFor(() -> status.get() != null);
        return status.get();
    }
}
