/*
 * A ViewPager whose swiping can be turned off with setScanScroll. When the flag is false, both
 * touch hooks return false before the base class sees the event, so a drag can never start. Page
 * changes made through the inherited API are not affected.
 */
package com.bellatra.asc.aiot.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off.
 */
public class IndexViewPager extends ViewPager
{

    /**
     * Starts true, so the pager swipes normally until setScanScroll(false) is called.
     */
    private boolean isCanScroll=true;

    public IndexViewPager(Context context)
    {
        this(context,null);
    }

    public IndexViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll)
    {
        this.isCanScroll=isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // The && short-circuits: when scrolling is off, super never sees the gesture, so it cannot
        // intercept it away from child views.
        return isCanScroll && super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
