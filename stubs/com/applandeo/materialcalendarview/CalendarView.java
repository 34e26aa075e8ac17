// Stand-in for the calendar view of applandeo material-calendar-view (served as 1.9.2, which lacks
// setEnabledDaysType and setEnabledDays): a small month view with the members the app calls. It
// takes the place of the library's CalendarView class; the library's EventDay, listeners and
// exceptions are used as served. Enabled-days type 1 enables only the days given to setEnabledDays;
// type 0 (the default) enables every day.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CalendarView extends LinearLayout {
    private final Calendar mPage = Calendar.getInstance();
    private final TextView mTitle;
    private final Button mPrevious;
    private final Button mNext;
    private final GridLayout mDays;
    private final Set<String> mEnabledDays = new HashSet<>();
    private int mEnabledDaysType;
    private Calendar mSelected;
    private OnDayClickListener mOnDayClickListener;
    private OnCalendarPageChangeListener mOnForwardListener;
    private OnCalendarPageChangeListener mOnPreviousListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * The library's CalendarView reads its own XML attributes, such as type and colours. Here
     * attrs only reach LinearLayout, so calendar attributes set in a layout have no effect.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mPrevious = new Button(context);
        mPrevious.setText("<");
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mNext = new Button(context);
        mNext.setText(">");
        header.addView(mPrevious);
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(mNext);
        addView(header);
        mDays = new GridLayout(context);
        mDays.setColumnCount(7);
        addView(mDays);
        mPrevious.setOnClickListener(v -> {
            movePage(-1);
            if (mOnPreviousListener != null) {
                mOnPreviousListener.onChange();
            }
        });
        mNext.setOnClickListener(v -> {
            movePage(1);
            if (mOnForwardListener != null) {
                mOnForwardListener.onChange();
            }
        });
        showCurrentMonthPage();
    }

    private static String key(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void movePage(int months) {
        mPage.add(Calendar.MONTH, months);
        draw();
    }

    private void draw() {
        mTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mPage.getTime()));
        mDays.removeAllViews();
        Calendar day = (Calendar) mPage.clone();
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            mDays.addView(new TextView(getContext()));
        }
        int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= count; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            final Calendar clicked = (Calendar) day.clone();
            boolean enabled = mEnabledDaysType == 0 || mEnabledDays.contains(key(clicked));
            boolean selected = mSelected != null && key(mSelected).equals(key(clicked));
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(12, 12, 12, 12);
            cell.setEnabled(enabled);
            cell.setTextColor(selected ? Color.WHITE : enabled ? Color.BLACK : Color.LTGRAY);
            cell.setBackgroundColor(selected ? Color.rgb(30, 111, 232) : Color.TRANSPARENT);
            cell.setOnClickListener(v -> {
                mSelected = clicked;
                draw();
                if (mOnDayClickListener != null) {
                    mOnDayClickListener.onDayClick(new EventDay(clicked));
                }
            });
            mDays.addView(cell);
        }
    }

    public void setEnabledDaysType(int type) {
        mEnabledDaysType = type;
        draw();
    }

    public void setEnabledDays(List<Calendar> days) {
        mEnabledDays.clear();
        for (Calendar day : days) {
            mEnabledDays.add(key(day));
        }
        draw();
    }

    /**
     * Never throws OutOfDateRangeException in this stub, because it has no minimum or maximum
     * date. The library throws it for a date outside the range set by its minimum and maximum date
     * setters.
     */
    public void setDate(Date date) throws OutOfDateRangeException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mSelected = calendar;
        mPage.setTime(date);
        mPage.set(Calendar.DAY_OF_MONTH, 1);
        draw();
    }

    public Calendar getCurrentPageDate() {
        return (Calendar) mPage.clone();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mOnDayClickListener = listener;
    }

    public void setOnForwardPageChangeListener(OnCalendarPageChangeListener listener) {
        mOnForwardListener = listener;
    }

    public void setOnPreviousPageChangeListener(OnCalendarPageChangeListener listener) {
        mOnPreviousListener = listener;
    }

    /** Paging between months: off hides the month buttons. */
    public void setSwipeEnabled(boolean enabled) {
        mPrevious.setVisibility(enabled ? VISIBLE : INVISIBLE);
        mNext.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void showCurrentMonthPage() {
        mPage.setTimeInMillis(System.currentTimeMillis());
        mPage.set(Calendar.DAY_OF_MONTH, 1);
        draw();
    }
}
