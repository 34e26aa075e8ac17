package com.bellatra.asc.aiot.view.time;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;

/**
 * 24-hour time picker with a title. The listener gets the time as "HH:mm" with its hour and
 * minute; the starting time is given the same way.
 */
public class MyTimePickerDialog extends TimePickerDialog {
    public MyTimePickerDialog(Context context, String title, OnTimeSetListener listener, String time) {
        super(context, (view, hour, minute) -> listener.onTimeSet(view, String.format("%02d:%02d", hour, minute), hour, minute),
                Integer.parseInt(time.split(":")[0]), Integer.parseInt(time.split(":")[1]), true);
        setTitle(title);
    }

    public interface OnTimeSetListener {
        void onTimeSet(View view, String allTime, int hour, int minute);
    }
}
