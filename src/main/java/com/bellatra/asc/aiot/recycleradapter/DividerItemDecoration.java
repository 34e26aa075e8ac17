package com.bellatra.asc.aiot.recycleradapter;

import android.content.Context;

/**
 * A divider between rows (orientation 1) or columns (0).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
