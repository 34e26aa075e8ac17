package com.bellatra.asc.aiot.view.contact.countryutils;

import android.content.Context;

import com.bellatra.asc.aiot.BuildConfig;

/**
 * The app's language and its China variant.
 */
public class AiotCommonUtil {

    /**
     * The language of the app's current configuration, such as "zh" or "en".
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * True for the China build ("cn" flavor), which has the weather and city features.
     */
    public static boolean isDiversityChina(Context context) {
        return "cn".equals(BuildConfig.FLAVOR);
    }
}
