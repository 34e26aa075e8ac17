/*
 * Keeps app-wide state in static fields: the PlayFi SDK controller, a sign-on token, a message
 * pump engine, a simulator stub, and the plain text of terms-of-use, privacy-statement and license
 * Word documents read with Apache POI. A single instance created with new is handed out by
 * getInstance, and init(ctx) must run before the device-manager methods, because that is where the
 * manager is created. The first init attaches the host app's context, registers lifecycle
 * callbacks that count started activities to post foreground and background messages, and loads
 * the documents. touVersionCheck signs on and, once a token arrives, runs a terms-of-use version
 * check.
 */
package com.ixdario.TPVfinetune;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.solrovia.playfi.sdk.controller.PlayFiControllerSDK;
import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.ServerApi.TOUSignOn;
import com.ixdario.TPVfinetune.ServerApi.TOUVersionCheck;
import com.ixdario.TPVfinetune.Simulator.SimulatorStub;
import com.ixdario.TPVfinetune.services.PlayFiDeviceManager;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.bellatra.asc.aiot.utils.log.CrashHandler;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class PlayFiApp extends Application {
    private static final String TAG = "PlayFiApp";
    /**
     * Set by init and returned by getPlayFiAppContext; it is null until init has run.
     */
    private static Context mContext;
    private static PlayFiControllerSDK mSDKController;
    private static String mToken;
    private static String mTOUText;
    private static String mPSText;
    private static String mLicense;
    private PlayFiDeviceManager mPlayFiDeviceManager;
    /**
     * Number of activities started but not yet stopped; its moves between 0 and 1 drive the
     * foreground and background messages.
     */
    private int mActivitiesCount = 0;
    private static MessagePumpEngine mPen= new MessagePumpEngine();
    private static SimulatorStub mStub = new SimulatorStub();

    @Override
    public void onCreate() {
        super.onCreate();
        TLog.d(TAG, "onCreate");
    }

    // The PlayFi SDK singleton is obtained in init().
    private static PlayFiApp sInstance = new PlayFiApp();
    /**
     * Returns the statically created instance, which has no base context until init attaches one.
     */
    public static PlayFiApp getInstance() {
        return sInstance;
    }

    /**
     * Each call builds a new device manager on ctx and initialises the crash handler again, but
     * attaching, callback registration and document loading happen only on the first call, since
     * attachBaseContext makes getBaseContext non-null.
     */
    public void init(Context ctx) {
        TLog.d(TAG, "init");
        mSDKController= PlayFiControllerSDK.getInstance();
        setContext(ctx);
        // Created with new, this Application reaches its assets, files and activities through the
        // host app's context.
        if (getBaseContext() == null) {
            // This must happen before loadTOUAndPS, because getFilesDir and getAssets delegate to
            // the base context and would have nothing to delegate to.
            attachBaseContext(ctx.getApplicationContext());
            ((Application) ctx.getApplicationContext()).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            loadTOUAndPS();
        }

        // setSelectedDevice, getSelectedDevice, getPlayFiDeviceManager and cleanUpConnectInfo all
        // depend on this field, so they need init first.
        mPlayFiDeviceManager = new PlayFiDeviceManager(ctx);

        CrashHandler.getInstance().init();
    }

    public static void setToken(String token) {
        mToken = token;
    }

    public static String getToken() {
        return mToken;
    }

    private static void setContext(Context ctx){
        mContext = ctx;
    }

    @Override
    public void onTerminate(){
        TLog.d(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory(){
        TLog.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    public static Context getPlayFiAppContext(){
        return mContext;
    }

    @Override
    public void onTrimMemory(int level){
        TLog.d(TAG, "onTrimMemory");
        super.onTrimMemory(level);
    }

    public static MessagePumpEngine getPumpEngine() {
        return mPen;
    }

    public void setSelectedDevice( TPVPlayFiDevice tpvPlayFiDevice){
        mPlayFiDeviceManager.setSelectedDevice(tpvPlayFiDevice);
    }

    public TPVPlayFiDevice getSelectedDevice(){
        return mPlayFiDeviceManager.getSelectedDevice();
    }

    public PlayFiDeviceManager getPlayFiDeviceManager(){
        return mPlayFiDeviceManager;
    }

    public static PlayFiControllerSDK getSDKController() {
        return mSDKController;
    }
    public static SimulatorStub getSDKStub() {
        return mStub;
    }

    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Android starts the next activity before stopping the previous one. Opening A gives 1
            // and sends BM_FOREGROUND; moving from A to B goes 2 then 1 with no message; stopping
            // the last activity gives 0 and sends BM_BACKGROUND.
            mActivitiesCount++;
            if (mActivitiesCount == 1) {
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.BM_FOREGROUND);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivitiesCount--;
            if (mActivitiesCount == 0) {
                MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.BM_BACKGROUND);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static void touVersionCheck(){
        // The version check only starts once sign-on delivers a token to onSuccess, and it is
        // built with that token; nothing is done here on failure.
        TOUSignOn mTOUSignOn = new TOUSignOn(new TOUSignOn.OnTokeReceivedCallback() {
            @Override
            public void onSuccess(String token) {
                TOUVersionCheck mTOUVersionCheck = new TOUVersionCheck(token);
                mTOUVersionCheck.checkTOUVersion();
            }
        });
        mTOUSignOn.touVersionCheckSignOn();
    }

    /**
     * A downloaded copy in the app's files directory takes precedence over the bundled asset. On
     * any exception the error is logged and mTOUText keeps its old value, which is null if no load
     * has succeeded.
     */
    private void loadTOUText(){
        try {
            InputStream openStreamTOU = null;
            if(AppUtil.isFileExist(getFilesDir().getPath() + "/Terms of Use.docx")) {
                TLog.d(TAG, "Open new TOU");
                openStreamTOU = new FileInputStream(getFilesDir().getPath() + "/Terms of Use.docx");
            } else {
                openStreamTOU = getAssets().open("Terms of Use.docx");
            }

            XWPFDocument documentTOU = new XWPFDocument(openStreamTOU);
            try (XWPFWordExtractor extractor = new XWPFWordExtractor(documentTOU)) {
                setTOUText(extractor.getText());
            }
        } catch (Exception e) {
            TLog.d(TAG,"read TOU file error");
        }
    }
    private static void setTOUText (String text) { mTOUText = text;}

    /**
     * Follows the same pattern as loadTOUText: a files-directory copy wins over the asset, and a
     * failure leaves mPSText unchanged.
     */
    private void loadPSText(){
        try {
            InputStream openStreamPS = null;
            if(AppUtil.isFileExist(getFilesDir().getPath() +"/Privacy Statement.docx")) {
                TLog.d(TAG, "Open new PS");
                openStreamPS = new FileInputStream(getFilesDir().getPath() + "/Privacy Statement.docx");
            } else {
                openStreamPS = getAssets().open("Privacy Statement.docx");
            }

            XWPFDocument documentPS = new XWPFDocument(openStreamPS);
            try (XWPFWordExtractor extractor = new XWPFWordExtractor(documentPS)) {
                setPSText(extractor.getText());
            }
        } catch (Exception e) {
            TLog.d(TAG,"read PS file error");
        }
    }
    private static void setPSText (String text) { mPSText = text;}

    private void loadLicenseText(){
        try {
            // The license is read only from the bundled assets, with no files-directory override.
            InputStream openStreamLicense = getAssets().open("License_android_ver_1_1_09Sep2020.docx");
            XWPFDocument documentLicense = new XWPFDocument(openStreamLicense);
            try (XWPFWordExtractor extractor = new XWPFWordExtractor(documentLicense)) {
                setLicenseText(extractor.getText());
            }
        } catch (Exception e) {
            TLog.d(TAG,"read file error");
        }
    }
    private static void setLicenseText (String text) { mLicense = text;}

    /**
     * Each of the three loads catches its own exceptions, so a failure in one does not stop the
     * others.
     */
    public void loadTOUAndPS() {
        loadTOUText();
        loadLicenseText();
        loadPSText();
    }

    /**
     * These getters return null until the matching load has succeeded.
     */
    public static String getTOUText(){
        return mTOUText;
    }

    public static String getPSText(){
        return mPSText;
    }
    public static String getLicenseText(){
        return mLicense;
    }

    /**
     * Unpairs the device, drops the remote-control connection, then clears the cached latest
     * firmware version and news on the manager created by init.
     */
    public void cleanUpConnectInfo(){
        mPlayFiDeviceManager.unPair();
        mPlayFiDeviceManager.disconnectRemotecontrol();
        mPlayFiDeviceManager.setDeviceLatestFWVersion(null);
        mPlayFiDeviceManager.setDeviceLatestFWNews(null);
    }
}
