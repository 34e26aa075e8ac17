// Stand-in for React Native (no served release has the calls the app makes, and the JS engine is a
// host program): the native side of a React application, with no JavaScript run.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactContext, Context base) {
        super(base);
        setCurrentActivity(reactContext.getCurrentActivity());
    }
}
