package com.bellatra.asc.aiot.httpsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.smart.home.sdk.Cloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.RoomBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.homemanagement.IAIoTHomeManager;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartHomeSDKTest {

    @Before
    public void setUp() {
        Cloud.get().reset();
    }

    /** The code the cloud sent to an account, as printed to the log. */
    static String lastCode(String account) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cloud")) {
            if (item.msg.startsWith("verification code for " + account + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    static User registerAndLogin(String email, String password) {
        SmartHomeSDK.getRegisterEmailValidateCode("86", email, new IAIoTUser.IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        AtomicReference<User> user = new AtomicReference<>();
        SmartHomeSDK.registerAccountWithEmail("86", email, password, lastCode(email), new IAIoTUser.IRegisterCallback() {
            @Override
            public void onSuccess(User u) {
                user.set(u);
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        return user.get();
    }

    @Test
    public void createsAHomeWithTwoRoomsAndListsIt() {
        registerAndLogin("ann@example.com", "secret1");
        assertTrue(SmartHomeSDK.isLogin());

        AtomicReference<HomeBean> created = new AtomicReference<>();
        SmartHomeSDK.createHome("Flat", 121.47, 31.23, "上海市", Arrays.asList("Kitchen", "Bedroom"),
                new IAIoTHomeManager.IHomeResult() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        created.set(homeBean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        throw new AssertionError(errorMessage);
                    }
                });
        AtomicReference<List<HomeBean>> homes = new AtomicReference<>();
        SmartHomeSDK.queryHomeList(new IAIoTHomeManager.IHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                homes.set(homeBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        assertEquals(1, homes.get().size());
        assertEquals("Flat", homes.get().get(0).getName());

        AtomicReference<HomeBean> detail = new AtomicReference<>();
        SmartHomeSDK.getHomeDetail(created.get().getHomeId(), new IAIoTHomeManager.IHomeResult() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                detail.set(homeBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        List<RoomBean> rooms = detail.get().getRooms();
        assertNotNull(rooms);
        assertEquals(2, rooms.size());
        assertEquals("Kitchen", rooms.get(0).getName());
        assertEquals("Bedroom", rooms.get(1).getName());
    }
}
