// Stand-in for the cloud SDK's network settings (not served): whether the app's region offers
// plug-and-play pairing. Off unless the app or a test turns it on.
package com.calverex.smart.android.network;

public class ThingSmartNetWork {
    private static volatile boolean supportPlugPlay;

    public static boolean isSupportPlugPlay() {
        return supportPlugPlay;
    }

    public static void setSupportPlugPlay(boolean support) {
        supportPlugPlay = support;
    }
}
