/*
 * Checks the panel's messenger service and the DeviceHandler calls behind it, against a home
 * holding one plug whose data point 1 is true and data point 2 is 10. Setup binds the service as
 * an app would and steps the main looper until the bind has connected, which leaves a Messenger to
 * the service in server. Most tests call DeviceHandler directly with a bundle built by request.
 * The result callback turns each answer into a string, so a test can compare the whole sequence of
 * outcomes at once. The first test instead goes through the service, installing a caller signed
 * with an unaccepted certificate and expecting no reply.
 */
package org.telvofen.tpvaiotpanel.sdk.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telvofen.tpvaiotpanel.sdk.rpc.api.DeviceHandler;
import org.telvofen.tpvcamerapanel.CloudDevices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlfMessengerServiceTest {
    private DeviceBean plug;
    private Messenger server;
    /**
     * Filled in order with "success", "result", or "error " followed by the code.
     */
    private final List<String> results = new ArrayList<>();
    private final DeviceHandler.IMsgResult result = new DeviceHandler.IMsgResult() {
        @Override
        public void onError(String code, String message) {
            results.add("error " + code);
        }

        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onResult(Bundle bundle) {
            results.add("result");
        }
    };

    @Before
    public void startService() {
        CloudDevices.signedInWithHome();
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        dps.put("2", 10);
        plug = CloudDevices.pair("Desk plug", "cz", dps);
        // bound as the panel app binds it: the bind creates the service, whose onCreate starts its
        // device and IR halves, and the looper settles while the app config is missing
        Application app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent().setClassName(app, PlfMessengerService.class.getName()), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                server = new Messenger(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Stepping one task at a time, capped at 100, keeps setup from looping forever if tasks
        // keep reposting; the assert below then requires that the queue drained within that cap.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // The connection callback has run, so server holds the service's Messenger.
        assertNotNull(server);
    }

    private Bundle request() {
        Bundle data = new Bundle();
        data.putString("devid", plug.getDevId());
        // The home id goes in as a double, not a long.
        data.putDouble("homeid", CloudDevices.homeId);
        return data;
    }

    private static Bundle function(String code, Bundle values) {
        // Adds the code to the bundle passed in and returns that same bundle.
        values.putString("function", code);
        return values;
    }

    @Test
    public void refusesACallerThatIsNotSignedWithAnAcceptedCertificate() throws RemoteException {
        String caller = "com.example.caller";
        PackageInfo info = new PackageInfo();
        info.packageName = caller;
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature(new byte[] {1, 2, 3})});
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Maps the calling uid to the installed package, so the service's caller check sees a
        // package signed only with the bytes 1, 2, 3.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(Binder.getCallingUid(), caller);

        List<Message> replies = new ArrayList<>();
        // Each reply is copied with Message.obtain, because the looper recycles a message once its
        // handler returns.
        Messenger client = new Messenger(new Handler(Looper.getMainLooper(), msg -> replies.add(Message.obtain(msg))));
        Message register = Message.obtain(null, 0);
        register.replyTo = client;
        // The what-0 message carries the reply Messenger; the what-50 message that follows carries
        // the device request.
        server.send(register);
        Message scenes = Message.obtain(null, 50);
        scenes.setData(request());
        server.send(scenes);
        CloudDevices.waitFor(() -> !replies.isEmpty());
        // The wait gives any reply time to arrive; the assertion then requires that none did.
        assertTrue(replies.isEmpty());
    }

    @Test
    public void setPublishesTheFunctionsToTheDevice() {
        Bundle data = request();
        Bundle off = new Bundle();
        off.putBoolean("value", false);
        Bundle level = new Bundle();
        level.putDouble("value", 42.8);
        data.putParcelableArrayList("data", new ArrayList<>(List.of(function("dp_1", off), function("dp_2", level))));
        // Called directly rather than through the service; the result arrives before set returns,
        // as the next line checks at once.
        DeviceHandler.getInstance().set(data, result);
        assertEquals(Collections.singletonList("success"), results);
        assertEquals(false, ThingHomeSdk.getDataInstance().getDeviceBean(plug.getDevId()).getDps().get("1"));
        // The level 42.8 is stored as 42, so the fraction is dropped rather than rounded up to 43.
        assertEquals(42, ThingHomeSdk.getDataInstance().getDeviceBean(plug.getDevId()).getDps().get("2"));
    }

    @Test
    public void schedulesAreAddedListedChangedAndDeleted() {
        Bundle schedule = new Bundle();
        schedule.putString("loops", "0111110");
        schedule.putString("time", "07:30");
        schedule.putString("note", "workdays");
        schedule.putString("timername", "plug");
        schedule.putString("status", "1");
        Bundle functions = new Bundle();
        functions.putBoolean("dp_1", false);
        schedule.putBundle("function", functions);
        Bundle data = request();
        // The timer name is given both in the request and inside the schedule.
        data.putString("timername", "plug");
        data.putBundle("schedule", schedule);
        DeviceHandler.getInstance().addSchedule(data, result);

        List<ArrayList<Bundle>> lists = new ArrayList<>();
        DeviceHandler.getInstance().getSchedule(data, lists::add);
        Bundle timer = lists.get(0).get(0);
        assertEquals("07:30", timer.getString("time"));
        // The default is true, so only a stored false makes this pass.
        assertEquals(false, timer.getBundle("function").getBoolean("dp_1", true));

        // schedule is changed after it was put into data, and the later calls see the new id and
        // time through data.
        schedule.putString("id", timer.getString("id"));
        schedule.putString("time", "08:15");
        DeviceHandler.getInstance().modifySchedule(data, result);
        DeviceHandler.getInstance().getSchedule(data, lists::add);
        assertEquals("08:15", lists.get(1).get(0).getString("time"));

        DeviceHandler.getInstance().deleteSchedule(data, result);
        DeviceHandler.getInstance().getSchedule(data, lists::add);
        assertTrue(lists.get(2).isEmpty());
        // Add, modify and delete each reported success; getSchedule answers through its own
        // callback, not through result.
        assertEquals(Collections.nCopies(3, "success"), results);

        schedule.putString("id", "999");
        DeviceHandler.getInstance().deleteSchedule(data, result);
        // Deleting an id that matches no timer gives TIMER_NOT_FOUND as the fourth outcome.
        assertEquals("error TIMER_NOT_FOUND", results.get(3));
    }

    @Test
    public void aScheduleForADeviceNotInTheHomeReportsAnError() {
        Bundle data = request();
        data.putString("devid", "dev-gone");
        Bundle schedule = new Bundle();
        schedule.putString("id", "1");
        schedule.putString("status", "1");
        Bundle functions = new Bundle();
        functions.putBoolean("dp_1", false);
        schedule.putBundle("function", functions);
        data.putBundle("schedule", schedule);
        DeviceHandler.getInstance().addSchedule(data, result);
        DeviceHandler.getInstance().modifySchedule(data, result);
        // An unknown device makes both add and modify report FAILED rather than a timer error.
        assertEquals(Collections.nCopies(2, "error FAILED"), results);
    }

    @Test
    public void creatingATemporaryLockPasswordReportsSuccess() {
        Bundle data = request();
        data.putString("username", "Guest");
        data.putString("password", "482915");
        data.putString("effectivetime", "1700000000");
        // The invalid time is 86400 seconds after the effective time, and both are passed as
        // strings.
        data.putString("invalidtime", "1700086400");
        DeviceHandler.getInstance().createTempPassword(data, result);
        assertEquals(Collections.singletonList("success"), results);
    }

    @Test
    public void manualScenesOfTheHomeAreListed() {
        HashMap<String, Object> off = new HashMap<>();
        off.put("1", false);
        ThingHomeSdk.getSceneManagerInstance().createScene(CloudDevices.homeId, "Leaving", "", null,
                Collections.singletonList(ThingHomeSdk.getSceneManagerInstance().createDpTask(plug.getDevId(), off)), 0,
                new IThingResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean scene) {
                    }

                    @Override
                    public void onError(String code, String error) {
                        // Throwing from onError fails the test if the scene cannot be created.
                        throw new AssertionError(error);
                    }
                });
        List<ArrayList<Bundle>> scenes = new ArrayList<>();
        DeviceHandler.getInstance().getUserScenes(request(), scenes::add);
        // Exactly one manual scene comes back: the one created above.
        assertEquals(1, scenes.get(0).size());
        assertEquals("Leaving", scenes.get(0).get(0).getString("name"));
    }

    @Test
    public void lockUsersAddedWithTheirUnlockMethodsAreListed() {
        List<Bundle> answers = new ArrayList<>();
        DeviceHandler.IMsgResult collect = new DeviceHandler.IMsgResult() {
            @Override
            public void onError(String code, String message) {
                // Any error fails the test, so only onResult answers are collected.
                throw new AssertionError(code);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onResult(Bundle bundle) {
                answers.add(bundle);
            }
        };
        Bundle add = request();
        add.putString("username", "Ann");
        add.putStringArrayList("unlockinfo", new ArrayList<>(List.of("1", "0", "3")));
        DeviceHandler.getInstance().addLockUser(add, collect);
        // Answer 0 comes from addLockUser and holds the new user id; answer 1 comes from
        // getUserInfo.
        DeviceHandler.getInstance().getUserInfo(request(), collect);

        Bundle user = answers.get(1).<Bundle>getParcelableArrayList("data").get(0);
        assertEquals(answers.get(0).getString("userid"), user.getString("userid"));
        assertEquals("Ann", user.getString("username"));
        List<Bundle> unlocks = user.getParcelableArrayList("unlockdata");
        // Three unlock entries were given, "1", "0" and "3", and two come back.
        assertEquals(2, unlocks.size());
        assertEquals("unlock_card", unlocks.get(1).getString("locktype"));
        // The second entry is a card unlock with value 3, the last entry given.
        assertEquals(3, unlocks.get(1).getInt("lockvalue"));
    }
}
