/*
 * Application entry point that wires startup. It publishes itself in static fields and registers
 * an ActivityManager whose GlobalListener callbacks come back here. It initializes the device SDKs
 * once EventLogger can supply an AppConfig: the fetch runs at once, waits for onReady, or retries
 * every second until a config is returned. Restoring the saved login and setting up the crash
 * handler happen on a background thread. exitApp, exitLogin and enterMainActivity delegate to the
 * ActivityManager.
 */
package com.bellatra.asc.aiot.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.selvivik.eventlogger.EventLogger;
import com.selvivik.eventlogger.aidl.AppConfig;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.log.CrashHandler;
import com.bellatra.asc.aiot.utils.log.TxtFormatStrategy;
import com.bellatra.loginmodule.Interface.UserLoginInfo;
import com.bellatra.loginmodule.LoginModule;

import java.lang.ref.WeakReference;

import org.telvofen.tpvaiotpanel.sdk.TpvAIoTPanelSDK;
import org.telvofen.tpvaiotpanel.sdk.TpvWrapper;
import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;

public class BaseApplication extends Application implements GlobalListener, EventLogger.IReady {
    private static final String TAG = "BaseApplication";
    private static BaseApplication baseApplication;
    private static WeakReference<BaseApplication> baseApplicationWeakReference;
    public static final String WEI_XIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * Created when the class loads; it carries the delayed config retries.
     */
    private static final Handler mHandler = new Handler();

    private IWXAPI mWxApi;
    private ActivityManager activityManager;
    private EventLogger mLogger;
    private AppConfig mConfig;
    /**
     * Becomes true only at the end of a successful initialize, after every SDK call has returned.
     */
    private boolean mInitDone;
    private LoginModule mLoginModule;


    private final Runnable mFetchConfig = new Runnable() {
        @Override
        public void run() {
            initialize();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(" BaseApplication ", " onCreate ");
        // Both static references are set first, so getContext and getBaseApplication work for code
        // started later in this method, including the background thread below.
        this.baseApplicationWeakReference = new WeakReference<BaseApplication>(this);
        this.baseApplication = this;
        activityManager = new ActivityManager();
        mLogger = new EventLogger(this, this);
        activityManager.setListener(this);
        registerActivityLifecycleCallbacks(activityManager);
        // When the logger is not ready yet, initialization waits for onReady instead.
        if (mLogger.isReady()) {
            initialize();
        }
        Utils.init(this);
        // The disk log adapter is added before anything logs from another thread: the logger's
        // adapter list may not change while a log line walks it.
        initLog();
        // Fetching the login module, restoring the saved login and initializing the crash handler
        // run off the main thread, after the static fields above are set.
        new Thread(()->{
            mLoginModule = LoginModule.getInstance();
            initLoginUserInfo();
            CrashHandler.getInstance().init();
        }).start();

    }

    public LoginModule getLoginModule() {
      // Fetches the instance itself if the startup thread has not assigned it yet.
      if(mLoginModule==null) {
          mLoginModule = LoginModule.getInstance();
      }
      return mLoginModule;

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initialize() {
        // Cleared first so that a failed fetch leaves null and isConfigValid reports false.
        mConfig = null;
        try {
            mConfig = mLogger.getAppConfig();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Unexpected error - retry " + e);
        }
        if (mConfig == null) {
            // Example: the first fetch throws or returns null, so mFetchConfig is posted for 1000
            // ms later and calls initialize again. This repeats until a config arrives, and none
            // of the SDK setup below runs before then.
            mHandler.postDelayed(mFetchConfig, 1000);
            return;
        }
        TpvWrapper.init(this, mConfig.getAppKey(), mConfig.getmAppSecret());
        TpvAIoTPanelSDK.init(this);
        TpvAIoTSdk.setDebugMode(true);
        registToWX();
        mInitDone = true;
    }

    public boolean isConfigValid() {
        // True only after initialize has got through all of the SDK setup.
        return mInitDone && mConfig != null;
    }

    @Override
    public void onReady() {
        // We just fetched our config
        if (!mInitDone) {
            // Skipped when onCreate or a retry has already completed initialization.
            initialize();
        }
    }

    @Override
    public void onCreateFirstActivity() {

    }

    @Override
    public void onFirstActivityResume() {

    }

    private void initLog() {
        TxtFormatStrategy formatStrategy = TxtFormatStrategy.newBuilder().build();
        Logger.addLogAdapter(new DiskLogAdapter(formatStrategy));
    }

    private void registToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, WEI_XIN_APP_ID, false);
        mWxApi.registerApp(WEI_XIN_APP_ID);
    }

    public IWXAPI getWeiXinIWXAPI() {
        return mWxApi;
    }

    public EventLogger getEventLogger() {
        return mLogger;
    }

    public static BaseApplication getContext() {
        // Valid only after onCreate. The strong static baseApplication keeps the referent alive,
        // so from then on this returns the instance.
        return baseApplicationWeakReference.get();
    }

    public static BaseApplication getBaseApplication() {
        return baseApplication;
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        activityManager.exitApp();
    }

    /**
     * 退出登录操作
     */
    public void exitLogin() {
        activityManager.exitLogin();
    }

    /**
     * 关闭除MainActivity外的所有页面
     */
    public void enterMainActivity() {
        activityManager.enterMainActivity();
    }

    @Override
    public void onRemoveLastActivity() {
        // 当前没有Activity时退出应用
        if (activityManager.getCurrentActivity() == null) {
            // The app exits only when no current activity is held. ActivityManager sets that
            // reference on create and resume and never clears it, so this happens only once the
            // referent has been collected.
            activityManager.exitApp();
        }

    }

    private void initLoginUserInfo() {
        // Reads a UserLoginInfo saved under USER_LOGIN_INFO; when none is found, the login module
        // is left untouched.
        UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(baseApplication, Constant.USER_LOGIN_INFO, UserLoginInfo.class);
        if (userLoginInfo != null) {
            getLoginModule().setLoginInfo(userLoginInfo, null);
        }
    }
}
