/*
 * Shows a toast through the application context of the given Context or Activity: shortToast uses
 * LENGTH_SHORT and showToast uses LENGTH_LONG.
 */
package org.telvofen.tpvcamerapanel.androidnative.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void shortToast(Context mcontext, String message) {
        Context context = mcontext.getApplicationContext();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String message) {
        Context context = activity.getApplicationContext();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
