package com.bellatra.asc.aiot.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the pairing guide pages.
 */
public class GuideViewPager extends IndexViewPager {
    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
