// Stand-in for React Native (no served release has the calls the app makes, and the JS engine is a
// host program): the native side of a React application, with no JavaScript run.
// It builds the application context and takes the packages' native modules and view managers; the
// JavaScript bundle is not run, so back presses go straight to the default handler.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Builder mBuilder;
    private ReactApplicationContext mContext;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private LifecycleState mState;
    private DefaultHardwareBackBtnHandler mBackHandler;

    private ReactInstanceManager(Builder builder) {
        mBuilder = builder;
        mState = builder.initialLifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds the application context on first use, with every package's modules and view managers. */
    public ReactApplicationContext createReactContextIfNeeded() {
        if (mContext == null) {
            mContext = new ReactApplicationContext(mBuilder.application);
            mContext.setCurrentActivity(mBuilder.currentActivity);
            for (ReactPackage reactPackage : mBuilder.packages) {
                for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                    mModules.put(module.getName(), module);
                }
                for (ViewManager manager : reactPackage.createViewManagers(mContext)) {
                    mViewManagers.put(manager.getName(), manager);
                }
            }
        }
        return mContext;
    }

    public NativeModule getNativeModule(String name) {
        return mModules.get(name);
    }

    public ViewManager getViewManager(String name) {
        return mViewManagers.get(name);
    }

    public LifecycleState getLifecycleState() {
        return mState;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backHandler) {
        mBackHandler = backHandler;
        mState = LifecycleState.RESUMED;
        if (mContext != null) {
            mContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause(Activity activity) {
        mState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        mState = LifecycleState.BEFORE_CREATE;
        if (mContext != null && mContext.getCurrentActivity() == activity) {
            mContext.setCurrentActivity(null);
        }
    }

    public void onBackPressed() {
        if (mBackHandler != null) {
            mBackHandler.invokeDefaultOnBackPressed();
        }
    }

    /**
     * React Native passes the result on to the context's activity event listeners; this body does
     * nothing, so no module ever sees an activity result.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static final class Builder {
        private Application application;
        private Activity currentActivity;
        private final List<ReactPackage> packages = new ArrayList<>();
        private LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setCurrentActivity(Activity activity) {
            this.currentActivity = activity;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            return this;
        }

        public Builder setJSMainModulePath(String jsMainModulePath) {
            return this;
        }

        public Builder addPackages(List<ReactPackage> packages) {
            this.packages.addAll(packages);
            return this;
        }

        /**
         * React Native turns its developer tools on with this flag; here the flag is ignored.
         */
        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState state) {
            this.initialLifecycleState = state;
            return this;
        }

        public Builder setExtra(Bundle extra) {
            return this;
        }

        /**
         * React Native's builder throws when no application, bundle or module path was set; this
         * one builds without checking anything.
         */
        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
