// Stand-in for the cloud SDK's preferences helper (not served): the SDK's own preferences file of the
// app that ThingHomeSdk.init was given.
package com.calverex.stencil.utils;

import android.app.Application;
import android.content.Context;

import com.calverex.smart.home.sdk.ThingHomeSdk;

public class PreferencesUtil {
    public static boolean getBoolean(String key, boolean defValue) {
        Application app = ThingHomeSdk.getApplication();
        return app == null ? defValue : app.getSharedPreferences("thing_stencil", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
