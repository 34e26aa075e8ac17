/*
 * Robolectric tests that feed strings to ScanQrCodeActivity's scanner view and check which screen
 * it opens. A device pairing code leads to ScanGetDeviceActivity, and a login code to
 * ScanCodeLoginActivity. Anything else opens nothing and leaves the screen scanning. Setup signs
 * an account in, creates a home and stores its id under HOME_ID, so the screen has a home to pair
 * into.
 */
package com.bellatra.asc.aiot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest;
import com.blankj.utilcode.util.SPUtils;
import com.calverex.smart.home.sdk.Cloud;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeActivityTest {
    private ScanQrCodeActivity mScreen;
    private ZXingView mScanner;

    @Before
    public void setUp() {
        Cloud.get().reset();
        SmartHomeSDKTest.registerByEmail("ann@example.com", "secret12");
        HomeBean home = SmartHomeSDKTest.createHome("Flat", "Hall");
        // The screen takes its target home from this preference; without it a device code would
        // have no home to pair into.
        SPUtils.getInstance().put("HOME_ID", home.getHomeId());
        ActivityController<ScanQrCodeActivity> controller = Robolectric.buildActivity(ScanQrCodeActivity.class).setup();
        mScreen = controller.get();
        mScanner = mScreen.findViewById(R.id.zbarview);
    }

    private String nextScreen() {
        // Two seconds of looper time lets the screen handle the code before the started intent is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = Shadows.shadowOf(mScreen).getNextStartedActivity();
        // null means no screen was started, which is the expected result for an unknown code.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aDeviceCodeIsPairedAndShown() {
        // The plug waits in QR pairing mode; the code carries the uuid the cloud gave it.
        com.calverex.smart.sdk.bean.DeviceBean plug = Cloud.get().putDeviceOnNetwork(Cloud.PAIR_QR, "Plug", "cz", SmartHomeSDKTest.dps("1", false));
        assertTrue(mScanner.feed("https://qr.example/device?uuid=" + Cloud.get().uuidOf(plug.getDevId())));
        assertEquals(ScanGetDeviceActivity.class.getName(), nextScreen());
    }

    @Test
    public void aLoginCodeGoesToTheLoginConfirmation() {
        // Only the path and query differ from the device code, and they pick the login
        // confirmation instead.
        mScanner.feed("https://qr.example/login?token=abc123");
        assertEquals(ScanCodeLoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void anUnknownCodeOpensNothingAndScanningGoesOn() {
        mScanner.feed("hello");
        assertEquals(null, nextScreen());
        // The screen stays open after an unrecognised code.
        assertFalse(mScreen.isFinishing());
        // A second feed is still accepted, so scanning went on after the unknown code.
        assertTrue(mScanner.feed("hello"));
    }
}
