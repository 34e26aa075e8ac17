// Stand-in for the cloud SDK's ThingSdk (not served): keeps the phone's position that the app reports.
package com.calverex.smart.sdk;

public class ThingSdk {
    private static String latitude;
    private static String longitude;

    public static void setLatAndLong(String lat, String lon) {
        latitude = lat;
        longitude = lon;
    }
}
