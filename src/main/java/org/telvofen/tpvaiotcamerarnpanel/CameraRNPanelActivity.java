/*
 * Hosts the React Native camera panel. On creation it loads the JS bundle from the app's assets
 * with the built-in and custom native packages, mounts the "CameraRNPanelActivity" component with
 * the launch intent's extras as initial props, and shows that root view. Lifecycle callbacks and
 * back presses are forwarded to the ReactInstanceManager so the JS side tracks the host. A new
 * intent delivered to a running instance restarts the activity rather than updating it.
 */
package org.telvofen.tpvaiotcamerarnpanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class CameraRNPanelActivity extends Activity implements DefaultHardwareBackBtnHandler {

    private static final String TAG = "CameraRNPanelActivity";
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    private int OVERLAY_PERMISSION_REQ_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.util.Log.i(TAG,"onCreate "+ this);
        // Native libraries must be loaded before any React Native object that needs them is built,
        // so this runs before the root view and the instance manager are created.
        SoLoader.init(this, false);
        mReactRootView = new ReactRootView(this);

        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new CustomReactPackage(this));
        mReactRootView = new ReactRootView(this, new Bundle());
        // With developer support off, the bundle is read only from the named asset. The initial
        // state is RESUMED because the activity resumes right after creation.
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

        // The component name must match one the JS bundle registers. The intent extras, which are
        // null when the intent carried none, become the root component's initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, "CameraRNPanelActivity", getIntent().getExtras());
        setContentView(mReactRootView.getRootView());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        android.util.Log.i(TAG,"onNewIntent "+ this);
        // The new extras are not pushed into the running JS app. A fresh instance is started with
        // them and this one finishes, so the panel remounts with the new initial props.
        Bundle pausedExtras = intent.getExtras();
        Intent relaunch = new Intent(this, CameraRNPanelActivity.class);
        relaunch.putExtras(pausedExtras);

        startActivity(relaunch);
        this.finish();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JS did not handle a back press, which falls through to the
        // platform default of finishing the activity.
        super.onBackPressed();
    }



    @Override
    protected void onPause() {
        super.onPause();
        android.util.Log.i(TAG,"onPause "+ this);

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.util.Log.i(TAG,"onResume "+ this);

        if (mReactInstanceManager != null) {
            // Passing this activity as the back handler is what lets JS route unhandled back
            // presses to invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        android.util.Log.i(TAG,"onDestroy "+ this);

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            // Detaches the JS component tree from the root view once the host has been destroyed.
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    public void onBackPressed() {

        if (mReactInstanceManager != null) {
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
        // Forwards results so that native modules which started an activity for a result receive
        // it.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }
}
