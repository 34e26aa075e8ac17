/*
 * Registers the panel's native pieces with React Native: one native module, CameraModule, and two
 * view managers, ReactCameraView and CalendarView. It keeps the hosting activity so it can be
 * handed to ReactCameraView.
 */
package org.telvofen.tpvaiotcamerarnpanel.components.view;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomReactPackage implements ReactPackage {


    private Activity mActivity = null;

    public CustomReactPackage(Activity activity) {
        mActivity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        List<NativeModule> modules = new ArrayList<>();
        modules.add(new CameraModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each call builds new manager instances bound to the given context.
        return Arrays.<ViewManager>asList(
                new ReactCameraView(reactContext, mActivity),
                new CalendarView(reactContext)
        );
    }

}
