// Stand-in for React Native (no served release has the calls the app makes, and the JS engine is a
// host program): the native side of a React application, with no JavaScript run.
// The root view would hold what the JavaScript component renders; it shows the component's name.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, Bundle options) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = manager;
        mModuleName = moduleName;
        mAppProperties = initialProperties;
        manager.createReactContextIfNeeded();
        TextView name = new TextView(getContext());
        name.setText(moduleName);
        addView(name);
    }

    public String getJSModuleName() {
        return mModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public void unmountReactApplication() {
        removeAllViews();
        mReactInstanceManager = null;
    }
}
