package org.telvofen.tpvcamerapanel;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.Cloud;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test setup on the cloud stand-in: a signed-in user with one home, and devices paired into it. */
public final class CloudDevices {
    /**
     * Set by signedInWithHome and read by pair. It stays 0 until a home has been created.
     */
    public static long homeId;

    private static final IResultCallback FAIL_ON_ERROR = new IResultCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(String code, String error) {
            throw new AssertionError(code + " " + error);
        }
    };

    /** A fresh cloud with a signed-in user who owns one home. */
    public static void signedInWithHome() {
        Cloud.get().reset();
        String email = "panel@example.com";
        ThingHomeSdk.getUserInstance().getRegisterEmailValidateCode("44", email, FAIL_ON_ERROR);
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cloud")) {
            if (item.msg.startsWith("verification code for " + email + ": ")) {
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("44", email, "secret1", code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String c, String error) {
                throw new AssertionError(error);
            }
        });
        // The home is named Home and has one room, Hall; the other arguments are zero or empty.
        ThingHomeSdk.getHomeManagerInstance().createHome("Home", 0, 0, "", Collections.singletonList("Hall"), new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                homeId = bean.getHomeId();
            }

            @Override
            public void onError(String c, String error) {
                throw new AssertionError(error);
            }
        });
    }

    /** Puts a device with the given data points on the Wi-Fi network and pairs it into the home. */
    public static DeviceBean pair(String name, String category, Map<String, Object> dps) {
        Cloud.get().putDeviceOnNetwork(Cloud.PAIR_WIFI, name, category, dps);
        AtomicReference<String> token = new AtomicReference<>();
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String t) {
                token.set(t);
            }

            @Override
            public void onFailure(String c, String error) {
                throw new AssertionError(error);
            }
        });
        AtomicReference<DeviceBean> paired = new AtomicReference<>();
        IThingActivator activator = ThingHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setToken(token.get()).setTimeOut(5)
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String c, String error) {
                        throw new AssertionError(error);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean bean) {
                        paired.set(bean);
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                }));
        // start and stop run back to back, so the listener must already have received the device.
        // Otherwise paired is null and the next line throws NullPointerException.
        activator.start();
        activator.stop();
        // The device is looked up again by id through the data instance, which is also where the
        // tests later read its data points.
        return ThingHomeSdk.getDataInstance().getDeviceBean(paired.get().getDevId());
    }

    /**
     * Runs the main looper and the clock (by 200 ms a step, up to 40 s), with short pauses for
     * background threads, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // At most 200 steps of 200 ms of simulated time, 40 s in all, each with a 10 ms real pause
        // for background threads. The loop stops as soon as the condition holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle runs tasks already due without moving the clock. Nothing fails if the
        // condition never held, so callers assert afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
