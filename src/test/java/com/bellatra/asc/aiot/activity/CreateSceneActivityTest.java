/*
 * Robolectric tests drive the scene and automation screens end to end against a local login server
 * and a freshly reset cloud, then check what was saved. setUp gives every test one user, one home
 * and one paired lamp. It also stores that home in preferences and empties the CurrentSceneCache
 * singleton, which the screens and several assertions share. Each test builds a first activity,
 * taps through its dialogs, and follows each started intent with next(). It then checks the
 * server's scene list from scenes(), the lamp's data points, or the cached conditions. Two clocks
 * matter throughout: wait() advances only the main looper's clock, while pause() and slowClick()
 * spend real time for checks that read the wall clock.
 */
package com.bellatra.asc.aiot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.weather.TemperatureActivity;
import com.bellatra.asc.aiot.activity.weather.WeatherChangesActivity;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.city.SelectCityActivity;
import com.bellatra.asc.aiot.modle.CurrentSceneCache;
import com.bellatra.asc.aiot.modle.DeviceTaskListBeanCache;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDKTest;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.view.NumberPickerView;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.blankj.utilcode.util.SPUtils;
import com.calverex.smart.home.sdk.Cloud;

import localserver.LoginServer;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.telvofen.tpvaiotsdk.sdk.api.data.DeviceBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.ConditionItemDetail;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.NormalScene;
import org.telvofen.tpvaiotsdk.sdk.api.data.smartscene.SceneCondition;
import org.telvofen.tpvaiotsdk.sdk.api.smartscene.IAIoTSmartSceneManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CreateSceneActivityTest {
    /**
     * The home made in setUp; its id keys the preference entry and every scene query, so tests
     * never see each other's scenes.
     */
    private HomeBean mHome;
    /**
     * The one device setUp pairs; the tests expect it at row 0 of each device list.
     */
    private DeviceBean mLamp;

    @Before
    public void setUp() throws Exception {
        // The server must be up before any SDK call. Resetting the cloud clears earlier tests'
        // scenes, which the first test relies on when it expects zero saved scenes.
        LoginServer.start();
        Cloud.get().reset();
        SmartHomeSDKTest.registerByEmail("ann@example.com", "secret12");
        mHome = SmartHomeSDKTest.createHome("Flat", "Hall");
        mLamp = SmartHomeSDKTest.pairLamp(mHome.getHomeId());
        // Puts the new home's id under HOME_ID and its fetched detail under HOME_BEAN, so this
        // state is in place before any activity is built.
        SPUtils.getInstance().put("HOME_ID", mHome.getHomeId());
        SharedPreferencesUtils.setObjectParam(RuntimeEnvironment.getApplication(), "HOME_BEAN", SmartHomeSDKTest.homeDetail(mHome.getHomeId()));
        // The cache is a singleton that outlives each test, so without this, conditions and
        // actions left by an earlier test would inflate counts such as the single cached condition
        // checked later.
        CurrentSceneCache.getInstance().clearData();
    }

    /**
     * Runs every task posted to the main looper that falls due within the given span of
     * Robolectric's clock. No real time passes, so wall-clock checks are unaffected.
     */
    private static void wait(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The list is measured and laid out at 1080 by 1920 pixels because a RecyclerView binds no
     * view holders until layout. Without it the holder lookup returns null and reading itemView
     * fails with a NullPointerException.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The latest showing dialog that holds the view. */
    private static <T extends View> T inDialog(int id) {
        // Walks from the newest shown dialog back to the oldest, skipping dismissed ones. When
        // nested dialogs both hold an id such as R.id.sure, this returns the top one. If none has
        // the id, the test fails with an AssertionError that names it.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private static void clickInDialog(int id) {
        click(inDialog(id));
    }

    /** A tap on a button that ignores taps within half a second of the last, by the wall clock. */
    private static void slowClick(View view) {
        // 501 ms is one past the half second the debounce allows. This is real sleeping, because
        // the looper's clock does not move the wall clock the button reads.
        pause(501);
        click(view);
    }

    /** Real time passing (the looper's clock is Robolectric's own). */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than letting it continue before the time has
            // passed.
            throw new AssertionError(e);
        }
    }

    /** Names the scene; the name passes the login server's text check on another thread. */
    private static void name(CreateSceneActivity scene, String name) {
        // The name row is debounced, so it gets a slow click; the name dialog then takes the text
        // and is confirmed with its Sure button.
        slowClick(scene.findViewById(R.id.sceneNameLinearLayout));
        ((TextInputLayoutFix) inDialog(R.id.nameEt)).setText(name);
        click(inDialog(R.id.sure));
        TextView sceneName = scene.findViewById(R.id.sceneName);
        // The check runs on another thread, so each round passes 20 ms of real time and one looper
        // second. At most 250 rounds, about 5 s real and 250 s of looper time, are spent before
        // the assertion reports the label's last text.
        for (int i = 0; i < 250 && !name.equals(sceneName.getText().toString()); i++) {
            pause(20);
            wait(1);
        }
        assertEquals(name, sceneName.getText().toString());
    }

    /** A tap, then the main looper runs, as between a user's taps. */
    private static void click(View view) {
        // performClick runs the listener at once; the looper second then lets any work it posted
        // run, such as opening a dialog or starting an activity.
        view.performClick();
        wait(1);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the oldest queued start intent; it is null if nothing was started, which fails on
        // the next line. The check on the class name catches a flow that opened the wrong screen.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands its extras to the new screen; setup runs it through
        // create, start and resume.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        wait(1);
        return activity;
    }

    private List<NormalScene> scenes() {
        // The holder lets the anonymous callback hand back its result. If the callback has not run
        // by the time get is called, this returns null and the size checks fail.
        AtomicReference<List<NormalScene>> scenes = new AtomicReference<>();
        SmartHomeSDK.getSimpleSceneAll(mHome.getHomeId(), new IAIoTSmartSceneManager.IDataCallback<List<NormalScene>>() {
            @Override
            public void onSuccess(List<NormalScene> result) {
                scenes.set(result);
            }

            @Override
            public void onError(String code, String error) {
                // An SDK error fails the test inside the callback.
                throw new AssertionError(error);
            }
        });
        return scenes.get();
    }

    /** The Home tab's cache of the devices that offer conditions, and of what each offers. */
    private void lampConditionsCached() {
        // Stores a one-element list holding the lamp's id under "condition2". It also stores the
        // lamp's condition items under its id plus "condition", filled only if the SDK callback
        // succeeds.
        CacheListUtils.setListData(RuntimeEnvironment.getApplication(), Collections.singletonList(mLamp.getDevId()), "condition2");
        SmartHomeSDK.getConditionDeviceDpAll(mLamp.getDevId(), new IAIoTSmartSceneManager.IDataCallback<List<ConditionItemDetail>>() {
            @Override
            public void onSuccess(List<ConditionItemDetail> list) {
                DeviceTaskListBeanCache.getInstance().setConditionItemDetailMap(mLamp.getDevId() + "condition", list);
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
    }

    /** Picks the lamp's switch turning on, as the device list and its functions do, and goes on with Next. */
    private DeviceFunctionsActivity lampSwitchedOn(OneButtonOpenActivity devices) {
        // Lets the device list load before row 0 is tapped. On the functions screen, row 0 opens
        // the value dialog, where the open option is picked and confirmed before Next.
        wait(1);
        click(row(devices, R.id.detailRecyclerView, 0));
        DeviceFunctionsActivity functions = next(devices, DeviceFunctionsActivity.class);
        click(row(functions, R.id.operationRecyclerView, 0));
        clickInDialog(R.id.openLinearLayout);
        clickInDialog(R.id.sure);
        click(functions.findViewById(R.id.nextTv));
        return functions;
    }

    @Test
    public void aOneTapSceneWithADelayIsSavedAndRunsItsAction() {
        // The chain runs from the device list to its functions and then, through their Next, to
        // the scene editor, with the lamp switching on as the first action.
        CreateSceneActivity scene = next(lampSwitchedOn(Robolectric.buildActivity(OneButtonOpenActivity.class).setup().get()), CreateSceneActivity.class);
        slowClick(scene.findViewById(R.id.addSceneIv));
        // A delay of 0 minutes and 3 seconds is added as the second action.
        clickInDialog(R.id.delayedLayout);
        ((NumberPickerView) inDialog(R.id.picker_minute)).setValue(0);
        ((NumberPickerView) inDialog(R.id.picker_second)).setValue(3);
        clickInDialog(R.id.sure);
        name(scene, "Evening");

        // A delay may not come last.
        click(scene.findViewById(R.id.saveTv));
        wait(1);
        assertEquals(scene.getString(R.string.lastItemCannotDelay), ShadowToast.getTextOfLatestToast());
        // The refusal happens before anything reaches the server, so no scene exists yet.
        assertEquals(0, scenes().size());

        // A second action after the delay: the lamp's level.
        slowClick(scene.findViewById(R.id.addSceneIv));
        clickInDialog(R.id.addSceneTaskLinearLayout);
        OneButtonOpenActivity devices = next(scene, OneButtonOpenActivity.class);
        click(row(devices, R.id.detailRecyclerView, 0));
        DeviceFunctionsActivity functions = next(devices, DeviceFunctionsActivity.class);
        // Row 1 of the functions list is confirmed without touching its dialog, so the dialog's
        // own starting value becomes the action.
        click(row(functions, R.id.operationRecyclerView, 1));
        clickInDialog(R.id.sure);
        click(functions.findViewById(R.id.nextTv));
        wait(1);
        click(scene.findViewById(R.id.saveTv));
        wait(1);

        List<NormalScene> saved = scenes();
        assertEquals(1, saved.size());
        assertEquals("Evening", saved.get(0).getName());
        // The three actions are the switch turning on, the 3-second delay and the level action.
        assertEquals(3, saved.get(0).getActions().size());
        SmartHomeSDK.executeScene(saved.get(0), new IAIoTSmartSceneManager.IDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // The switch action has already applied by the time executeScene returns. The level action
        // comes after the delay, so five looper seconds, more than the 3-second delay, must pass
        // before data point "2" reads 127.
        assertEquals(true, SmartHomeSDK.getDeviceBean(mLamp.getDevId()).getDps().get("1"));
        wait(5);
        assertEquals(127, ((Number) SmartHomeSDK.getDeviceBean(mLamp.getDevId()).getDps().get("2")).intValue());
    }
    @Test
    public void anAutomationAtATimeIsSavedAndThenDeleted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTimePickerActivity.class);
        // Opens the time picker in its new-timer mode; 7 and 5 set the hour and minute, and Next
        // leads on to the action devices.
        intent.putExtra(MyTimePickerActivity.ENTER_TYPE, MyTimePickerActivity.CREATE_NEW_TIME_TYPE);
        MyTimePickerActivity time = Robolectric.buildActivity(MyTimePickerActivity.class, intent).setup().get();
        ((NumberPickerView) time.findViewById(R.id.picker_hour)).setValue(7);
        ((NumberPickerView) time.findViewById(R.id.picker_minute)).setValue(5);
        click(time.findViewById(R.id.nextTv));
        OneButtonOpenActivity devices = next(time, OneButtonOpenActivity.class);
        click(row(devices, R.id.detailRecyclerView, 0));
        DeviceFunctionsActivity functions = next(devices, DeviceFunctionsActivity.class);
        click(row(functions, R.id.operationRecyclerView, 0));
        clickInDialog(R.id.sure);
        click(functions.findViewById(R.id.nextTv));
        CreateSceneActivity scene = next(functions, CreateSceneActivity.class);
        name(scene, "Morning");
        click(scene.findViewById(R.id.saveTv));
        wait(1);

        List<NormalScene> saved = scenes();
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getConditions().size());
        // The condition's expression holds the picked time as "07:05", zero-padded.
        assertEquals(true, saved.get(0).getConditions().get(0).getExpr().toString().contains("07:05"));

        // Given the saved scene and INPUT_TYPE 9, the editor offers Delete. Confirming it removes
        // the scene on the server and finishes the editor.
        CreateSceneActivity edit = Robolectric.buildActivity(CreateSceneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSceneActivity.class)
                        .putExtra("SCENE_BEAN", saved.get(0)).putExtra("INPUT_TYPE", 9)).setup().get();
        wait(1);
        click(edit.findViewById(R.id.deleteTv));
        clickInDialog(R.id.sure);
        assertEquals(0, scenes().size());
        assertTrue(edit.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anAutomationOnTheLampTurningOnAndATimeIsSavedThenEditedInPlace() {
        // The condition device list needs these cached entries to offer the lamp.
        lampConditionsCached();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneButtonOpenActivity.class)
                .putExtra(OneButtonOpenActivity.INPUT_TYPE, OneButtonOpenActivity.INPUT_AUTOMATIC_NEED_CONDITION);
        // the switch's condition row opens its value dialog, then the same switch is the action
        DeviceFunctionsActivity condition = lampSwitchedOn(Robolectric.buildActivity(OneButtonOpenActivity.class, intent).setup().get());
        CreateSceneActivity scene = next(lampSwitchedOn(next(condition, OneButtonOpenActivity.class)), CreateSceneActivity.class);
        slowClick(scene.findViewById(R.id.addConditionIv));
        clickInDialog(R.id.timingLinearLayout);
        MyTimePickerActivity time = next(scene, MyTimePickerActivity.class);
        ((NumberPickerView) time.findViewById(R.id.picker_hour)).setValue(22);
        click(time.findViewById(R.id.nextTv));
        name(scene, "Night");
        // "All conditions are met"
        ((NiceSpinner) scene.findViewById(R.id.conditionSpinner)).setSelection(1);
        wait(1);
        click(scene.findViewById(R.id.saveTv));
        wait(1);
        List<NormalScene> saved = scenes();
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getConditions().size());
        assertEquals(2, saved.get(0).getMatchType());
        // The device condition was added before the timer, and it is stored first.
        assertEquals(mLamp.getDevId(), saved.get(0).getConditions().get(0).getEntityId());

        // the Scenes tab's Edit puts the scene in the scene cache and opens the editor
        CurrentSceneCache.getInstance().clearData();
        CurrentSceneCache.getInstance().setName(saved.get(0).getName());
        CurrentSceneCache.getInstance().setSceneTaskList(saved.get(0).getActions());
        CurrentSceneCache.getInstance().setSceneConditionList(saved.get(0).getConditions());
        CreateSceneActivity edit = Robolectric.buildActivity(CreateSceneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSceneActivity.class)
                        .putExtra("SCENE_BEAN", saved.get(0)).putExtra("INPUT_TYPE", 9)).setup().get();
        wait(1);
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.conditionRecyclerView)).getAdapter().getItemCount());
        // a tap where Save sits for a new scene reaches Delete, which asks first
        View slot = edit.findViewById(R.id.saveTv);
        int[] at = new int[2];
        slot.getLocationInWindow(at);
        View window = edit.getWindow().getDecorView();
        // The touch lands 5 pixels inside the top-left corner of Save's window position and goes
        // through the decor view. Whatever view lies on top at that point therefore receives it,
        // unlike performClick on a chosen view.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        wait(1);
        // The dialog's hint text confirms it is the delete confirmation for an automation.
        assertEquals(edit.getString(R.string.deleteAutomaticScene), ((TextView) inDialog(R.id.hintData)).getText().toString());
        // Cancel keeps the scene, so the rename and the toolbar save that follow act on it.
        clickInDialog(R.id.cancel);
        name(edit, "Late night");
        Shadows.shadowOf(edit).clickMenuItem(R.id.toolbarSave);
        wait(1);
        assertEquals(1, scenes().size());
        assertEquals("Late night", scenes().get(0).getName());
        // The count stays at 1 and the id is unchanged, so the save updated the scene rather than
        // adding a second one.
        assertEquals(saved.get(0).getId(), scenes().get(0).getId());
    }

    @Test
    public void aDeviceConditionIsHandedOnOnceWhenNextIsTappedAgainAfterBack() {
        lampConditionsCached();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneButtonOpenActivity.class)
                .putExtra(OneButtonOpenActivity.INPUT_TYPE, OneButtonOpenActivity.INPUT_AUTOMATIC_NEED_CONDITION);
        DeviceFunctionsActivity condition = lampSwitchedOn(Robolectric.buildActivity(OneButtonOpenActivity.class, intent).setup().get());
        // back from the action devices, and Next again
        next(condition, OneButtonOpenActivity.class).finish();
        click(condition.findViewById(R.id.nextTv));
        next(condition, OneButtonOpenActivity.class);
        assertEquals(1, CurrentSceneCache.getInstance().getSceneConditionList().size());
    }

    @Test
    public void aDeviceConditionAddedAfterTheProcessIsRecreatedClosesTheFunctions() {
        lampConditionsCached();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneButtonOpenActivity.class)
                .putExtra(OneButtonOpenActivity.INPUT_TYPE, OneButtonOpenActivity.INPUT_UPDATE_CONDITION);
        OneButtonOpenActivity devices = Robolectric.buildActivity(OneButtonOpenActivity.class, intent).setup().get();
        wait(1);
        click(row(devices, R.id.detailRecyclerView, 0));
        // a recreated process restores the functions screen alone, without the one that opened it
        ReflectionHelpers.setStaticField(DeviceFunctionsActivity.class, "mPreActivity", null);
        DeviceFunctionsActivity functions = next(devices, DeviceFunctionsActivity.class);
        click(row(functions, R.id.operationRecyclerView, 0));
        clickInDialog(R.id.openLinearLayout);
        clickInDialog(R.id.sure);
        click(functions.findViewById(R.id.nextTv));
        // With that field null, Next closes the functions screen instead of leaving it open.
        assertTrue(functions.isFinishing());
    }

    @Test
    public void aTemperatureConditionIsMadeForTheCurrentHomesCity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class);
        intent.putExtra("ENTER_TYPE", 0);
        TemperatureActivity temperature = Robolectric.buildActivity(TemperatureActivity.class, intent).setup().get();
        wait(1);
        // The label shows the city only after the looper second lets the screen finish loading.
        assertEquals("上海市", ((TextView) temperature.findViewById(R.id.cityNameTv)).getText().toString());
        click(temperature.findViewById(R.id.nextTv));
        wait(1);
        next(temperature, OneButtonOpenActivity.class);
        // The condition is in the cache by the time the device list opens, named after that city.
        assertEquals("上海市", CurrentSceneCache.getInstance().getSceneConditionList().get(0).getEntityName());
    }

    @Test
    public void aTemperatureConditionIsMadeForTheChosenCity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class);
        intent.putExtra("ENTER_TYPE", 0);
        TemperatureActivity temperature = Robolectric.buildActivity(TemperatureActivity.class, intent).setup().get();
        wait(1);
        click(temperature.findViewById(R.id.cityNameLinearLayout));
        // The city picker is only checked for being started, not run. Its reply is posted below as
        // a MessageEvent of type UPDATE_CITY_NAME carrying the city under SELECT_CITY_NAME.
        assertEquals(SelectCityActivity.class.getName(),
                Shadows.shadowOf(temperature).getNextStartedActivity().getComponent().getClassName());
        // The city picker's answer.
        Bundle city = new Bundle();
        city.putString("SELECT_CITY_NAME", "杭州市");
        MessageEvent<Bundle> picked = new MessageEvent<>();
        picked.setEventType("UPDATE_CITY_NAME");
        picked.setMessage(city);
        EventBus.getDefault().post(picked);
        ((NumberPickerView) temperature.findViewById(R.id.temperatureDecideView)).setValue(2);
        ((NumberPickerView) temperature.findViewById(R.id.temperatureView)).setValue(70);
        click(temperature.findViewById(R.id.nextTv));
        wait(1);

        next(temperature, OneButtonOpenActivity.class);
        List<SceneCondition> conditions = CurrentSceneCache.getInstance().getSceneConditionList();
        assertEquals(1, conditions.size());
        assertEquals("杭州市", conditions.get(0).getEntityName());
        // A temperature condition's sub id is "temp".
        assertEquals("temp", conditions.get(0).getEntitySubIds());
        assertEquals(true, conditions.get(0).getExpr().toString().contains(">"));
        assertEquals(true, conditions.get(0).getExpr().toString().contains("30"));
    }

    @Test
    public void theWeatherConditionsOpenOnceThePhonesCityIsLocated() {
        // The permission is granted so the screen may read the last known location.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherChangesActivity.class);
        WeatherChangesActivity weather = Robolectric.buildActivity(WeatherChangesActivity.class, intent).setup().get();
        wait(1);
        // With no location, a condition does not open.
        click(weather.findViewById(R.id.temperatureLinearLayout));
        // With no fix at all, the tap shows the network toast and starts no activity.
        assertEquals(weather.getString(R.string.makeSureNetworkIsNormal), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(weather).getNextStartedActivity());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        // The fix goes to the location manager of this activity's own context.
        Shadows.shadowOf((LocationManager) weather.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Two taps are made before the check. The next queued start is the temperature screen, and
        // by then the located city has been written under CITY_NAME.
        click(weather.findViewById(R.id.temperatureLinearLayout));
        click(weather.findViewById(R.id.temperatureLinearLayout));
        Intent temperature = Shadows.shadowOf(weather).getNextStartedActivity();
        assertEquals(TemperatureActivity.class.getName(), temperature.getComponent().getClassName());
        assertEquals("杭州市", SharedPreferencesUtils.getStringParam(weather, "CITY_NAME", ""));
    }

    @Test
    public void theWeatherConditionsOpenForAPhoneInTheDefaultCity() {
        // No city located before: the stored city is still the default.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "CITY_NAME", "上海市");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.23);
        shanghai.setLongitude(121.47);
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, shanghai);
        WeatherChangesActivity weather = Robolectric.buildActivity(WeatherChangesActivity.class).setup().get();
        wait(1);
        click(weather.findViewById(R.id.temperatureLinearLayout));
        assertEquals(TemperatureActivity.class.getName(), Shadows.shadowOf(weather).getNextStartedActivity().getComponent().getClassName());
    }
}
