/*
 * Static helpers over display metrics. getScreenSize must run before WIDTH or HEIGHT is read,
 * since both stay 0 until then.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures for the album grid.
 */
public class Utility {
    public static int WIDTH;
    public static int HEIGHT;

    public static void getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WIDTH = metrics.widthPixels;
        HEIGHT = metrics.heightPixels;
    }

    public static int getStatusBarSizePort(Activity activity) {
        // Looks up the platform dimension by name and returns 0 when it is not defined.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float convertDpToPixel(int dp, Context context) {
        // For example, 16 dp at density 2.75 gives 44 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
