/*
 * Shows a toast through the application context of the given context or activity: shortToast uses
 * the short duration and showToast the long one.
 */
package org.telvofen.tpvaiotcamerarnpanel.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void shortToast(Context UI,String message){
        Toast.makeText(UI.getApplicationContext(),message,Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
