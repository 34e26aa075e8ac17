/*
 * A single Robolectric test opens the city picker with the family's current city and grants
 * location access through the explanation screen. It checks the grouped list, then a search that
 * filters it, and finally that tapping a city posts an EventBus message and closes the screen. The
 * test object subscribes itself to EventBus only around the tap and collects messages in events.
 * groupTitles reads the group headers after forcing a layout.
 */
package com.bellatra.asc.aiot.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.CacheListUtils;
import com.bellatra.asc.aiot.utils.permission.PermissionConstant;
import com.bellatra.asc.aiot.utils.permission.PermissionDescActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The city picker: after the location permission, the cloud's cities grouped by pinyin, search and pick. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    /**
     * Filled by onEvent, only while the test is registered with EventBus.
     */
    private final List<MessageEvent<?>> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        events.add(event);
    }

    @Test
    public void listsCitiesByPinyinSearchesAndSendsThePick() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionConstant.getLOCATION());
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(app, SelectCityActivity.class).putExtra(SelectCityActivity.FAMILY_CITY, "上海市")).setup().get();
        Intent rationale = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDescActivity.class.getName(), rationale.getComponent().getClassName());
        Robolectric.buildActivity(PermissionDescActivity.class, rationale).setup();
        // Runs the posted work so the city list loads after the permission step.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("上海市", ((TextView) activity.findViewById(R.id.familyPositionTv)).getText().toString());
        // By the time the screen shows the cities, they are cached under CHINA_CITY_LIST.
        assertNotNull(CacheListUtils.getListDataFromDb(app, "CHINA_CITY_LIST"));
        // Unfiltered, the first group is B.
        assertEquals("B", groupTitles(activity).get(0));

        ((EditText) activity.findViewById(R.id.searchEt)).setText("州");
        // Searching for 州 leaves only the groups with a matching city, G, H and S, and hides the
        // header.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("G", "H", "S"), groupTitles(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.head).getVisibility());

        // Registered only around the tap so events from earlier steps are not collected.
        EventBus.getDefault().register(this);
        RecyclerView groups = activity.findViewById(R.id.titleRecyclerView);
        // Group 1 of the filtered list is H, whose first city, 杭州市, is the one the event must
        // carry.
        RecyclerView cities = groups.getChildAt(1).findViewById(R.id.nameRecyclerView);
        cities.getChildAt(0).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("UPDATE_CITY_NAME", events.get(0).getEventType());
        assertEquals("杭州市", ((Bundle) events.get(0).getMessage()).getString(SelectCityActivity.SELECT_CITY_NAME));
        assertTrue(activity.isFinishing());
    }

    private static List<String> groupTitles(SelectCityActivity activity) {
        RecyclerView groups = activity.findViewById(R.id.titleRecyclerView);
        // Measures with no size limit, then lays out 10000 pixels tall so that group rows are
        // attached and counted by getChildCount.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 10000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) {
            titles.add(((TextView) groups.getChildAt(i).findViewById(R.id.titleTv)).getText().toString());
        }
        return titles;
    }
}
