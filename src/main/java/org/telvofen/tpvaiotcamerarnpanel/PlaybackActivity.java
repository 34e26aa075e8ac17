/*
 * Hosts the React Native playback screen with the same setup as the camera panel activity: the
 * same asset bundle and packages, but it mounts the "PlaybackActivity" component with the launch
 * extras as initial props. Pause, resume, destroy and back-press events are forwarded to its own
 * ReactInstanceManager so JS tracks the host state. Unlike CameraRNPanelActivity, it does not
 * override onNewIntent.
 */
package org.telvofen.tpvaiotcamerarnpanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotcamerarnpanel.components.view.CustomReactPackage;

public class PlaybackActivity  extends Activity implements DefaultHardwareBackBtnHandler {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    private int OVERLAY_PERMISSION_REQ_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Native libraries must be loaded before the root view and the instance manager are built.
        SoLoader.init(this, false);
        mReactRootView = new ReactRootView(this);

        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new CustomReactPackage(this));
        mReactRootView = new ReactRootView(this, new Bundle());
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setBundleAssetName("index.camerapanel.bundle")
                .setJSMainModulePath("index")
                .addPackages(packages)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .setExtra(new Bundle())
                .build();

        // This component name is what separates this screen from CameraRNPanelActivity, even
        // though both load the same bundle. It must match a component the bundle registers.
        mReactRootView.startReactApplication(mReactInstanceManager, "PlaybackActivity", getIntent().getExtras());
        setContentView(mReactRootView.getRootView());
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mReactInstanceManager != null) {
            // Registering this activity as the back handler lets JS fall back to
            // invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    public void onBackPressed() {

        if (mReactInstanceManager != null) {
            // JS gets the first chance to handle back. If it does not, it calls
            // invokeDefaultOnBackPressed, which uses the platform default.
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to React Native so native modules waiting on them are notified.
        // The superclass method is not called.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }
}
