/*
 * Shows centered toasts while reusing one long-duration and one short-duration Toast, each created
 * once from the application context, so a new message replaces the text of the toast already held.
 */
package com.bellatra.asc.aiot.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast shortToast;
    private static Toast longToast;

    public synchronized static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * Calls Toast on the calling thread, so it must run on a thread with a Looper, normally the UI
     * thread.
     */
    public synchronized static void showToast(Context context, String message) {
        if (longToast == null) {
            longToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
        }
        longToast.setText(message);
        longToast.setGravity(Gravity.CENTER, 0, 0);
        longToast.show();

    }

    /**
     * Posts the work to the UI thread, so it can be called from any thread; the lock covers only
     * the posting.
     */
    public synchronized static void shortToast(final Activity context, final String tips) {
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    if (shortToast == null) {
                        shortToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    shortToast.setText(tips);
                    shortToast.setGravity(Gravity.CENTER, 0, 0);
                    shortToast.show();
                }
            }
        });
    }

    /**
     * Delegates to showToast, so the message appears on the long-duration toast.
     */
    public synchronized static void shortToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
