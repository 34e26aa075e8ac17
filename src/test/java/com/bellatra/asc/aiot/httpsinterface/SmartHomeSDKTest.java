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

import android.os.Looper;

import org.robolectric.Shadows;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.AIoTSmartActivatorListener;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.ActivatorBuilder;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAIoTDeviceActivator;
import org.telvofen.tpvaiotsdk.sdk.api.deviceconfiguration.IAoTActivator;
import org.telvofen.tpvaiotsdk.sdk.api.devicemanagement.IAIoTDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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

    static HomeBean createHome(String name, String... rooms) {
        AtomicReference<HomeBean> created = new AtomicReference<>();
        SmartHomeSDK.createHome(name, 0, 0, "", Arrays.asList(rooms), new IAIoTHomeManager.IHomeResult() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                created.set(homeBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        return created.get();
    }

    static String token(long homeId) {
        AtomicReference<String> token = new AtomicReference<>();
        SmartHomeSDK.getActivatorToken(homeId, new IAIoTDeviceActivator.IAIotActivatorGetToken() {
            @Override
            public void onSuccess(String t) {
                token.set(t);
            }

            @Override
            public void onFailure(String code, String msg) {
                throw new AssertionError(msg);
            }
        });
        return token.get();
    }

    /** Pairs the devices waiting on Wi-Fi into the home, as the search screen does. */
    static List<DeviceBean> pairWifi(long homeId, List<String> errors) {
        List<DeviceBean> found = new ArrayList<>();
        IAoTActivator activator = SmartHomeSDK.newMultiActivator(new ActivatorBuilder()
                .setSsid("home-wifi").setPassword("pw").setTimeOut(5).setToken(token(homeId))
                .setListener(new AIoTSmartActivatorListener() {
                    @Override
                    public void onStep(String step, Object data) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        found.add(deviceBean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        errors.add(errorCode);
                    }
                }));
        activator.start();
        return found;
    }

    static Map<String, Object> dps(Object... pairs) {
        Map<String, Object> dps = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            dps.put((String) pairs[i], pairs[i + 1]);
        }
        return dps;
    }

    @Test
    public void pairsADeviceFromTheNetworkAndSwitchesIt() {
        registerAndLogin("bob@example.com", "pw123456");
        HomeBean home = createHome("House", "Hall");
        Cloud.get().putDeviceOnNetwork(Cloud.PAIR_WIFI, "Lamp", "dj", dps("1", false, "2", 10));

        List<String> errors = new ArrayList<>();
        List<DeviceBean> paired = pairWifi(home.getHomeId(), errors);
        assertEquals(1, paired.size());
        String devId = paired.get(0).getDevId();
        assertEquals("Lamp", SmartHomeSDK.getDeviceBean(devId).getName());

        List<String> reported = new ArrayList<>();
        IAIoTDevice device = SmartHomeSDK.newDeviceInstance(devId);
        device.registerDevListener(new IAIoTDevice.IDevListener() {
            @Override
            public void onDpUpdate(String id, String dpStr) {
                reported.add(dpStr);
            }

            @Override
            public void onRemoved(String id) {
            }

            @Override
            public void onStatusChanged(String id, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String id) {
            }
        });
        List<String> results = new ArrayList<>();
        device.publishDps("{\"1\":true}", new IAIoTDevice.IResultCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(String code, String error) {
                results.add(code);
            }
        });
        assertEquals(Collections.singletonList("ok"), results);
        assertEquals(Collections.singletonList("{\"1\":true}"), reported);
        assertEquals(true, SmartHomeSDK.getDeviceBean(devId).getDps().get("1"));

        // Nothing is left waiting: a second search finds nothing and times out.
        List<DeviceBean> again = pairWifi(home.getHomeId(), errors);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertTrue(again.isEmpty());
        assertEquals(Collections.singletonList("ACTIVATOR_TIMEOUT"), errors);
    }
}
