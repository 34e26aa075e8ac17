/*
 * A Robolectric test walks the add-device flow from the device-type catalogue to the Wi-Fi search.
 * With Bluetooth permissions granted and the phone on Wi-Fi, it picks the switch's Wi-Fi entry,
 * fills the network dialog and confirms the guide. It then checks that the search intent carries
 * the typed network and the Wi-Fi scan type. click advances simulated time after each tap, and row
 * forces a layout so holders exist. next pops the application-wide started-activity queue and
 * asserts which screen came next, so screens must be taken in the order they were started.
 */
package com.bellatra.asc.aiot.activity.searchdevice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.guide.EquipmentGuideActivity;
import com.bellatra.asc.aiot.dialog.SetWifiDialog;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionDescActivity;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.ixdario.TPVfinetune.FinetuneHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchDeviceTypeActivityTest {

    private static void wait(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A 4000-pixel-tall layout lets rows further down a long catalogue list be bound too.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * One simulated second after each tap lets posted work and dialogs settle before the next
     * step.
     */
    private static void click(View view) {
        view.performClick();
        wait(1);
    }

    /**
     * Fails at once if the next started screen is not the expected one, instead of later on a
     * wrong intent.
     */
    private static Intent next(Class<? extends Activity> type) {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aWifiSwitchGoesThroughTheNetworkAndTheGuideToItsSearch() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.getBTHPERMISSION());
        // The phone is on Wi-Fi.
        FinetuneHost.wifiWithNoSpeaker();
        SearchDeviceTypeActivity types = Robolectric.buildActivity(SearchDeviceTypeActivity.class).setup().get();
        // Opening the type screen starts the permission explanation screen, which is built here so
        // the request goes on.
        Robolectric.buildActivity(PermissionDescActivity.class, next(PermissionDescActivity.class)).setup();
        wait(1);

        // Electrical, then the Wi-Fi way of its first device, the switch.
        click(row(types.findViewById(R.id.titleRecyclerView), 1));
        View switches = row(types.findViewById(R.id.secondRecyclerView), 0);
        click(row(switches.findViewById(R.id.deviceRecyclerView), 1));
        Robolectric.buildActivity(PermissionDescActivity.class, next(PermissionDescActivity.class)).setup();
        wait(1);
        // Searches every dialog shown so far and keeps the last Wi-Fi dialog that is still
        // showing.
        Dialog wifi = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SetWifiDialog && shown.isShowing()) {
                wifi = shown;
            }
        }
        ((TextInputLayoutFix) wifi.findViewById(R.id.wifiNameEt)).setText("home-wifi");
        ((TextInputLayoutFix) wifi.findViewById(R.id.passwordEt)).setText("pw123");
        click(wifi.findViewById(R.id.sure));

        EquipmentGuideActivity guide = Robolectric.buildActivity(EquipmentGuideActivity.class, next(EquipmentGuideActivity.class)).setup().get();
        // The guide's checkbox is ticked before next, which then starts the search.
        click(guide.findViewById(R.id.checkBoxLinearLayout));
        click(guide.findViewById(R.id.nextTv));
        Intent search = next(SearchDeviceActivity.class);
        assertEquals("home-wifi", search.getStringExtra(SearchDeviceActivity.WIFI_NAME));
        assertEquals("pw123", search.getStringExtra(SearchDeviceActivity.WIFI_PASSWORD));
        assertEquals(SearchDeviceActivity.TYPE_WIFI, search.getIntExtra("SCAN_TYPE", -1));
    }
}
