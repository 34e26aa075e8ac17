package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * Stand-in for the 1.x refresh layout's density helper (not served).
 */
public class DensityUtil {
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
