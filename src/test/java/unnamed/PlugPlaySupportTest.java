/*
 * Robolectric tests for the plug-and-play discovery helpers. checkPlugPlayDevice turns a BLE scan
 * result into ThingDiscoverDeviceData, and ActiveResultListener reads activation responses.
 * scanned() puts a Wi-Fi device on the Cloud network, copies its uuid and product id into a
 * ScanDeviceBean with a chosen flag, and grants an auth property on that uuid. check() runs the
 * Kotlin callback and waits until it has delivered data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData;
import com.calverex.smart.android.ble.api.BleConfigType;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.home.sdk.Cloud;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlugPlaySupportTest {

    /** A BLE scan result of a Wi-Fi device on the cloud stand-in's network, its maker granting plug-and-play. */
    private static ScanDeviceBean scanned(String name, int flag) {
        DeviceBean device = Cloud.get().putDeviceOnNetwork(Cloud.PAIR_WIFI, name, "dj", Collections.singletonMap("1", false));
        ScanDeviceBean scan = new ScanDeviceBean();
        scan.setUuid(Cloud.get().uuidOf(device.getDevId()));
        scan.setProductId(device.getProductBean().getId());
        scan.setConfigType(BleConfigType.CONFIG_TYPE_WIFI.type);
        // The flag is passed through unchanged, so each test decides whether the scan carries the
        // plug-and-play bit.
        scan.setFlag(flag);
        Cloud.get().grantAuthProperty(scan.getUuid(), "tyabi37qaw", true);
        return scan;
    }

    private static ThingDiscoverDeviceData check(ScanDeviceBean scan) {
        AtomicReference<ThingDiscoverDeviceData> found = new AtomicReference<>();
        // The Kotlin function type must return Unit, hence Unit.INSTANCE. The AtomicReference
        // hands the callback's data to the waiting test whatever thread the callback runs on.
        PlugPlaySupportKt.checkPlugPlayDevice(scan, data -> {
            found.set(data);
            return Unit.INSTANCE;
        });
        CloudDevices.waitFor(() -> found.get() != null);
        return found.get();
    }

    @Test
    public void scannedDeviceGetsItsProductInfoAndTheCloudsPlugPlayAnswer() {
        CloudDevices.signedInWithHome();
        // Switched on before either check, so both scans below run with plug-and-play support
        // enabled.
        ThingSmartNetWork.setSupportPlugPlay(true);

        // 0b1000 is 8, a single set bit. With it, the cloud's plug-and-play answer is expected to
        // be true, and 5G support false.
        ThingDiscoverDeviceData data = check(scanned("Bulb", 0b1000));
        assertEquals("Bulb", data.getName());
        assertTrue(data.isSupportPlugPlay());
        assertFalse(data.isSupport5G());

        // without the scan flag's plug-and-play bit only the 5G property is asked for
        assertFalse(check(scanned("Strip", 0)).isSupportPlugPlay());
    }

    @Test
    public void activationBodyWithAnErrorReportsItForTheSessionsDevice() {
        AtomicReference<ThingDeviceActiveErrorBean> error = new AtomicReference<>();
        // A one-element array lets the lambda count completions, since a captured local variable
        // must be effectively final.
        int[] done = new int[1];
        ActiveResultListener listener = new ActiveResultListener(() -> {
            done[0]++;
            return Unit.INSTANCE;
        }, error::set, new ActiveDeviceSession("dev1"));

        // A body with only errorMsg is expected to produce error code 207302, tagged with dev1,
        // the session's device id.
        listener.onSuccess(null, "{\"errorMsg\":\"bound elsewhere\"}", "api");
        assertEquals("207302", error.get().getErrorCode());
        assertEquals("dev1", error.get().getDevId());
        listener.onSuccess(null, "{\"result\":true}", "api");
        listener.onFailure(null, null, "api");
        // Of the three calls, only two are expected to run the done callback.
        assertEquals(2, done[0]);
    }
}
