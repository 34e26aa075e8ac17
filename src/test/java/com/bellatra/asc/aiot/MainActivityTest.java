package com.bellatra.asc.aiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.loginmodule.Interface.UserLoginInfo;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telvofen.tpvaiotpanel.sdk.TpvAIoTPanelSDK;
import org.telvofen.tpvaiotpanel.sdk.TpvWrapper;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.util.Collections;
import java.util.List;

/** The main screen after a login: the home's rooms and devices, the power toggle, the other two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeTabListsRoomsAndDevicesTogglesPowerAndTheOtherTabsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK start that the app runs once its config has arrived (the config server is not rebuilt).
        TpvWrapper.init(app, "key", "secret");
        TpvAIoTPanelSDK.init(app);
        CloudDevices.signedInWithHome();
        DeviceBean lamp = CloudDevices.pair("Lamp", "dj", Collections.singletonMap("1", false));
        // A device names its main switch by its code.
        lamp.getProductBean().getSchemaInfo().getSchemaMap().get("1").setCode("switch_1");
        long[] hall = new long[1];
        ThingHomeSdk.newHomeInstance(CloudDevices.homeId).queryRoomList(new IThingGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> list) {
                hall[0] = list.get(0).getRoomId();
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        ThingHomeSdk.newRoomInstance(hall[0]).addDevice(lamp.getDevId(), new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // The phone is on a Wi-Fi network (this machine's loopback) with no speaker on it.
        DhcpInfo wifi = new DhcpInfo();
        wifi.ipAddress = 0x0100007F;
        wifi.netmask = 0x000000FF;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(wifi);
        SharedPreferencesUtils.setObjectParam(app, "USER_LOGIN_INFO", new UserLoginInfo("5550001", "access", "refresh", "0", "aa1"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView devices = main.findViewById(R.id.detailRecyclerView);
        CloudDevices.waitFor(() -> devices.getChildCount() == 1);
        assertEquals("Lamp", ((TextView) devices.getChildAt(0).findViewById(R.id.deviceName)).getText().toString());
        RecyclerView rooms = main.findViewById(R.id.titleRecyclerView);
        assertEquals("Hall", ((TextView) rooms.getChildAt(0).findViewById(R.id.roomText)).getText().toString());

        View power = devices.getChildAt(0).findViewById(R.id.powerImage);
        assertEquals(View.VISIBLE, power.getVisibility());
        power.performClick();
        CloudDevices.waitFor(() -> Boolean.TRUE.equals(ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).getDps().get("1")));
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean(lamp.getDevId()).getDps().get("1"));

        TabLayout tabs = main.findViewById(R.id.bottom_tab_layout);
        tabs.getTabAt(1).select();
        CloudDevices.waitFor(() -> main.findViewById(R.id.oneButtonOpenTv) != null);
        tabs.getTabAt(2).select();
        CloudDevices.waitFor(() -> main.findViewById(R.id.nicknameTv) != null);
        assertNotNull(main.findViewById(R.id.settingLinearLayout));
        assertTrue(main.findViewById(R.id.nicknameTv).isShown());
    }
}
