/*
 * Exposes a Material calendar widget to React Native as the view "CalendarView". JS sets the shown
 * date and swipe behaviour through props and limits selectable days with the "enabledDays"
 * command. Day taps and month page turns go back to JS as "topChange" events, which JS receives as
 * onChange carrying either a selectedDate string or pageYear and pageMonth. The manager keeps the
 * most recently created widget in a field, and commands and events act on that instance.
 */
package org.telvofen.tpvaiotcamerarnpanel.components.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import org.telvofen.tpvaiotcamerarnpanel.R;

public class CalendarView extends SimpleViewManager<com.applandeo.materialcalendarview.CalendarView> {
    private static final String TAG = "CalendarView";
    public static final int COMMAND_ENABLED_DAYS = 1;
    public static final int COMMAND_GETDATE = 2;

    /**
     * Holds the last view created by createViewInstance. receiveCommand and dispatchEventToJS use
     * this field rather than any view passed to them.
     */
    com.applandeo.materialcalendarview.CalendarView mCalendarView;
    private ReactApplicationContext mCallerContext;

    public CalendarView(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected com.applandeo.materialcalendarview.CalendarView createViewInstance(ThemedReactContext reactContext) {
        LayoutInflater inflater = (LayoutInflater) reactContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCalendarView = (com.applandeo.materialcalendarview.CalendarView) inflater.inflate(R.layout.calendarview_layout, null);
        mCalendarView.setEnabledDaysType(COMMAND_ENABLED_DAYS);
        mCalendarView.setOnDayClickListener(mOnDayClickListener);
        mCalendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                Calendar pageCalendar = mCalendarView.getCurrentPageDate();
                // Calendar months are zero-based, so one is added before reporting; a page showing
                // January reports pageMonth 1.
                CalendarView.this.onPageSelected(pageCalendar.get(Calendar.YEAR), pageCalendar.get(Calendar.MONTH)+1);
            }
        });
        mCalendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                Calendar pageCalendar = mCalendarView.getCurrentPageDate();
                CalendarView.this.onPageSelected(pageCalendar.get(Calendar.YEAR), pageCalendar.get(Calendar.MONTH)+1);
            }
        });
        return mCalendarView;
    }

    @ReactProp(name = "swipe", defaultBoolean = false)
    public void setSwipe(com.applandeo.materialcalendarview.CalendarView calendarView,  boolean swipe) {
        // After swipe is changed, the layout is refreshed and the calendar jumps back to the
        // current month's page.
        calendarView.setEnabled(true);
        calendarView.setSwipeEnabled(swipe);
        calendarView.requestLayout();
        calendarView.showCurrentMonthPage();
    }

    @ReactProp(name = "date")
    public void setDate(com.applandeo.materialcalendarview.CalendarView calendarView, String date) {
        // Expects "yyyy-MM-dd". A value that does not parse leaves the shown date unchanged
        // because the exception is swallowed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date parsedDate = formatter.parse(date);
            calendarView.setDate(parsedDate);
        } catch (Exception e) {
        }
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Maps the native "topChange" event to the JS onChange handler in the bubbling phase.
        // Every event from this view uses this one name.
        return MapBuilder.builder()
                .put(
                        "topChange",
                        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange")))
                .build();
    }

    private void dispatchEventToJS(String name, WritableMap event) {
        // The event goes out under the view's id with the single topChange type, so JS tells
        // events apart by their payload keys.
        mCallerContext.getJSModule(RCTEventEmitter.class).receiveEvent(mCalendarView.getId(), "topChange", event);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {

        Log.d("React", " View manager getCommandsMap:");

        // Exposes only enabledDays to JS, under the id that receiveCommand switches on.
        Map<String, Integer> map = new HashMap<>();
        map.put("enabledDays", COMMAND_ENABLED_DAYS);
        return map;

    }

    @Override
    public void receiveCommand(
            com.applandeo.materialcalendarview.CalendarView view,
            int commandId,
            @Nullable ReadableArray args) {
        Assertions.assertNotNull(view);
        Assertions.assertNotNull(args);
        Log.w(TAG, "receiveCommand " + commandId);

        switch (commandId) {
            case COMMAND_ENABLED_DAYS:
                int year = 0;
                int month = 0;
                List<Integer> daysList = new ArrayList<>();
                // args: year, month, array of enabled days of that month
                if(args.size() > 2){
                    year = args.getInt(0);
                    month = args.getInt(1);
                    ReadableArray days = args.getArray(2);
                    for (int i = 0; i < days.size(); i++) {
                        daysList.add(days.getInt(i));
                    }
                }

                mCalendarView.setEnabledDays(getCalendarDates(year, month, daysList));
                break;
            default:
                Log.w(TAG, "receiveCommand " + commandId);
                break;
        }
    }

    private OnDayClickListener mOnDayClickListener = new OnDayClickListener() {

        @Override
        public void onDayClick(EventDay eventDay) {
            Calendar calendar = eventDay.getCalendar();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Builds a zero-padded date in the same format setDate parses, adding one to the
            // zero-based month. For example, month index 0 and day 5 give a string ending in
            // "-01-05".
            String date = String.format(Locale.US, "%04d-%02d-%02d", year, month+1, day);
            updateDate(date);
        }
    };

    public void updateDate(String date) {
        WritableMap payload = Arguments.createMap();
        payload.putString("selectedDate", date);
        dispatchEventToJS("selectedDate", payload);
    }

    public void onPageSelected(int pageYear, int pageMonth) {
        WritableMap payload = Arguments.createMap();
        payload.putInt("pageYear", pageYear);
        payload.putInt("pageMonth", pageMonth);
        dispatchEventToJS("pageSelected", payload);
    }


    private List<Calendar> getCalendarDates(int year, int month, List<Integer> daysList) {
        List<Calendar> calendars = new ArrayList<>();
        for(Integer day: daysList){
            Calendar calendar = Calendar.getInstance();
            // Converts the one-based month from JS to Calendar's zero-based index, so month 3 with
            // day 14 becomes index 2, the 14th. Other fields keep the current time of day.
            calendar.set(year, month-1, day);
            calendars.add(calendar);
        }
        return calendars;
    }

}
