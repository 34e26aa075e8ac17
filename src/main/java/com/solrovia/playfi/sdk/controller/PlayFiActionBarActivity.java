package com.solrovia.playfi.sdk.controller;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * This Activity is meant to be the parent class to all of your activities from PlayFi that exist in the ActionBar.<br />
 * <br />
 * This Activity assumes that the PlayFiControllerSDK was previously initialized using the PlayFiControllerSDK.initializeSDK command.<br />
 * <br />
 * Call "setThisActivityIsTheLauncherActivity()" in the class that extends PlayFiActionBarActivity and acts as
 * the launcher activity of your app.<br />
 */
@Deprecated
public class PlayFiActionBarActivity extends AppCompatActivity {
    /**
     * Receiver for the notification close button intent.
     */
    private BroadcastReceiver mNotificationButtonBroadcastReceiver;
    /**
     * The IntentFilter that is associated with the mNotificationButtonBroadcastReceiver.  This is to only process certain
     * Intents that are broadcasted which match the Intents that this IntentFilter knows about.
     */
    private IntentFilter mNotificationButtonIntentFilter;

    /**
     * True if this is the launcher activity.  The launcher activity shows the error dialogs itself instead of
     * finishing back to a parent activity.<br />
     * <br />
     * By default this is set to false.
     */
    private boolean mbIsLauncherActivity;

    /**
     * Dialog shown after we lose wifi and want to reconnect.
     */
    private ProgressDialog mAttemptingToReconnectDialog;

    /**
     * Saved and restored along with the instance state.
     */
    private boolean mbSentReconnect;
    /**
     * Saved and restored along with the instance state.
     */
    private boolean mbAttemptingToRestartAudioPlayback;
    /**
     * A Secondary thread used to handle any miscellaneous checks, such as whether the user has <br />
     * rebooted the primary speaker, or somebody using a separate controller device has picked up the primary speaker.<br />
     */
    private ConnectivityCheckerThread mConnectivityCheckerThread;
    /**
     * The handler that processes the results from the connectivity checker thread
     */
    public ConnectivityCheckHandler mConnectivityCheckerHandler;
    /**
     * Set to true if this Activity called '<b>completelyKillTheApp()</b>'
     */
    private boolean mbCompletelyKillTheAppCalled;
    /**
     * The amount of time between two connectivity checks<br />
     */
    private final int mThreadUpdateTimeInMilliseconds = 1000;

    /**
     * True means we think we may have lost wifi. If we get a good wifi check back on a later pass
     * of our checker thread, we will clear this. Otherwise, if the counter goes above 6, then we will
     * actually say wifi really is lost.
     */
    private boolean mbPossiblyLostWifi;

    /**
     * Counts the number of times we thought we might have lost wifi.
     */
    private int mWifiLostCheckerCounter;

    /**
     * Represents the currently viewed zone, we set this to 0 for controllers that do not support groups or multiple zones.
     */
    private int mCurrentlyViewedZone;

    /**
     * The current zone group that we are listening to.<br />
     * Default to ZONE_0.
     */
    private PlayFiActivityConstants.PlayFiZoneEnum mCurrentlyViewedZoneEnum;

    /**
     * The SDK singleton used to perform all of the PlayFi Control Actions.
     */
    public PlayFiControllerSDK mControllerSdk;

    public PlayFiActionBarActivity() {
        // The launcher flag is read on every result and on every connectivity check. A launcher
        // subclass must call setThisActivityIsTheLauncherActivity before onResume starts the
        // checker thread.
        this.mbIsLauncherActivity = false;
    }

    /**
     * Action to perform when the <code>KeyEvent</code> is received.
     *
     * @param event The key action to execute.
     * @return Returns true if the event was handled, false if it is still
     * to be handled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();

        // All other keys go through normal dispatch.
        switch (keyCode) {
            /*
             * The volume keys are only acted on when they are released.
             */
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Both ACTION_DOWN and ACTION_UP are consumed by returning true, so the system
                // volume handling never sees these keys. Volume changes once per press, on
                // release. Auto-repeat downs from holding the key are swallowed.
                if (action == KeyEvent.ACTION_UP)
                    onVolumeKeyUp(event);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_UP)
                    onVolumeKeyDown(event);
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * finish the activity and set the result code.
     */
    public void exitApplication() {
        // 666 is the code that onActivityResult treats as exit in both branches. Parents relay it,
        // and the launcher calls completelyKillTheApp.
        setResult(PlayFiActivityConstants.EXIT_APPLICATION_INTENT_RESULT_VALUE);
        finish("exitApplication - EXIT_APPLICATION_INTENT_RESULT_VALUE");
    }

    /**
     * Handle any cleanup that might need to be done for this activity (does nothing by default).
     */
    public void cleanupOurself() {
        return;
    }

    /**
     * Returns true if "<b>completelyKillTheApp</b>()" was called from this Activity in the past
     * @return mbCompletelyKillTheAppCalled - whether this Activity called "<b>completelyKillTheApp</b>()"
     */
    public boolean completelyKillTheAppWasCalled(){
        return mbCompletelyKillTheAppCalled;
    }

    /**
     * Cleans up the SDK and this Activity, then exits the application.
     */
    public void completelyKillTheApp(){
        /* Remember that we called this */
        mbCompletelyKillTheAppCalled = true;

        /* Cleanup our SDK */
        mControllerSdk.cleanupSDK();

        /* Act on this information by calling the approriate overriden function */
        cleanupOurself();

        /* Call the 'exitApplication' function */
        exitApplication();
    }

    /**
     * finish this activity and notify parent activity of reason for finish.
     *
     * @param why the reason to end this activity.
     */
    protected final void finish(String why) {
        // The onFinish hook always runs before the activity is actually finished.
        onFinish(why);
        finish();
    }

    /**
     * Simple handler that takes messages from our ConnectivityCheckerThread and calls the 'handleConnectivityCheck()'
     * function when it gets a message.<br />
     * <br />
     * The goal of this method is to keep all threads out of that function.<br />
     * <br />
     * The activity is only held through a weak reference, so a pending message does not keep it from being
     * garbage collected.<br />
     *
     */
    private static class ConnectivityCheckHandler extends Handler {
        /**
         * Only a weak reference is held, so queued messages do not keep the activity alive.
         */
        private final WeakReference<PlayFiActionBarActivity> activityRef;

        /**
         * Private constructor to make sure users can't construct w/o an actual activity.
         *
         * @param activity non-null activity.
         */
        private ConnectivityCheckHandler(PlayFiActionBarActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Handle the internal handler callbacks.
         *
         * @param msg The inbound message, ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the activity was collected, and the message is dropped.
            PlayFiActionBarActivity theActivity = activityRef.get();
            if (theActivity != null) {
                theActivity.handleConnectivityCheck();
            }
        }
    }

    /**
     * Handling an error.
     */
    private void handleError() {
        // Only the launcher shows the dialog directly. Any other activity finishes with 676, and
        // the launcher shows the error from onActivityResult.
        if (!thisActivityIsTheLauncherActivity()) {
            resetUIBackToMainMenuAndShowErrorDialog();
        } else {
            showErrorDialog(PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone));
        }
    }

    /**
     * Called on an internet connectivity lost.
     */
    private void handleInternetConnectionLost() {
        // A non-launcher finishes with 670. The launcher's onActivityResult has no case for 670.
        if (!thisActivityIsTheLauncherActivity()) {
            resetUIBackToMainMenuAndShowInternetConnectionLostDialog();
        } else {
            showInternetConnectionLostDialog();
        }
    }

    /**
     * Hide the reconnecting dialog so the user knows we have re-connected.
     */
    private void hideReconnectingDialog() {
        if (mAttemptingToReconnectDialog != null) {
            try {
                // Only the log call is guarded by isShowing. dismiss and the null reset run
                // whether or not the dialog is visible, and any exception from dismiss is
                // swallowed.
                if (mAttemptingToReconnectDialog.isShowing())
                    PlayFiLogger.logVerbose("ReconnectionThread", "PlayFiActionBarActivity: " + getLocalClassName() +
                            " - hideReconnectingDialog()");
                mAttemptingToReconnectDialog.dismiss();
                mAttemptingToReconnectDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Register the receiver for the notification close button.
     */
    private void registerNotificationButtonReceiver() {
        PlayFiLogger.logVerbose("temp5", "PlayFiActionBarActivity: " + getLocalClassName() +
                " - registerNotificationButtonReceiver() called");
        // Add a broadcast receiver for the close button in the notification
        if (mNotificationButtonBroadcastReceiver == null) {
            PlayFiLogger.logVerbose("temp5", "PlayFiActionBarActivity: " + getLocalClassName() +
                    " - registerNotificationButtonReceiver() processed!");
            mNotificationButtonIntentFilter = new IntentFilter();
            // The action is the package name with the suffix appended and no separator. For a
            // package "com.example.app" this gives
            // "com.example.appphorus.intent.action.PLAYFI_NOTIFICATION_CLOSE_BUTTON". Senders must
            // build it the same way.
            mNotificationButtonIntentFilter.addAction(getPackageName() +
                    "solrovia.intent.action.PLAYFI_NOTIFICATION_CLOSE_BUTTON");
            mNotificationButtonBroadcastReceiver = new NotificationButtonReceiver(this);
            registerReceiver(mNotificationButtonBroadcastReceiver, mNotificationButtonIntentFilter);
        }
    }

    /**
     * Some plumbing between zone enums and ints.
     *
     * @param i The position of the zone.
     * @return  The position of the zone as an enum.
     */
    public PlayFiActivityConstants.PlayFiZoneEnum intToZoneEnum(int i) {
        PlayFiActivityConstants.PlayFiZoneEnum result = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_0;

        switch (i) {
            case 0:
                result = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_0;
                break;
            case 1:
                result = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_1;
                break;
            case 2:
                result = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_2;
                break;
            case 3:
                result = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_3;
                break;
            case 4:
                result = PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE;
                break;
            case 5:
                result = PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE;
                break;
            // Any value outside 0 to 5, including negatives, maps to ZONE_0.
            default:
                break;
        }

        return result;
    }

    /**
     * Shows a non-cancelable progress dialog telling the user that we are reconnecting.
     */
    private void showReconnectingDialog() {
        PlayFiLogger.logVerbose("ReconnectionThread" + mCurrentlyViewedZone, "PlayFiActionBarActivity: " + getLocalClassName() + " - showReconnectingDialog()");
        // Create the reconnecting dialog the first time it is needed
        if (mAttemptingToReconnectDialog == null) {
            try {
                mAttemptingToReconnectDialog = new ProgressDialog(this);
                mAttemptingToReconnectDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (PlayFiSingleton.getInstance().getPleaseWaitReconnectingStringId() != -1) {
                    mAttemptingToReconnectDialog.setMessage(getResources().getText(PlayFiSingleton.getInstance().getPleaseWaitReconnectingStringId()));
                } else {
                    mAttemptingToReconnectDialog.setMessage("Error: Please provide resource for pleaseWaitReconnectingStringId in PlayFiControllerSDK.initializeSDK");
                }
                // The dialog cannot be cancelled by the user. It goes away only through
                // hideReconnectingDialog or onDestroy.
                mAttemptingToReconnectDialog.setCancelable(false);
            } catch (Exception e) {
                PlayFiLogger.logError("PlayFiActionBarActivity: ", "Error trying to show the dialog. Error == " + e);
            }
        }
        try {
            // If building the dialog above threw, the field may still be null. The exception
            // raised here is then caught and logged at every level, so the method never throws.
            mAttemptingToReconnectDialog.show();
        } catch (Exception e) {
            PlayFiLogger.logError("PlayFiActionBarActivity: ", "Error trying to show the dialog. Error == " + e);
            PlayFiLogger.logWarning("PlayFiActionBarActivity: ", "Error trying to show the dialog. Error == " + e);
            PlayFiLogger.logInfo("PlayFiActionBarActivity: ", "Error trying to show the dialog. Error == " + e);
            PlayFiLogger.logVerbose("PlayFiActionBarActivity: ", "Error trying to show the dialog. Error == " + e);
        }
    }

    /**
     * Called when the devices we were controlling are lost. Returns to the main menu by default.
     */
    protected void handleDevicesLost() {
        resetUIBackToMainMenu();
    }

    /**
     * Called when the primary device goes through a power transition. Unpairs the current zone,
     * restarts the search if nothing is paired any more and returns to the main menu.
     */
    protected void handlePowerTransitionOfPrimaryDevice() {
        // The zone is unpaired before the count check, so when this was the last zone, searching
        // restarts before returning to the main menu.
        mControllerSdk.unpair(mCurrentlyViewedZoneEnum);
        if (mControllerSdk.numberOfPairedZones() == 0) {
            mControllerSdk.startSearchingForPlayFiDevices();
        }
        resetUIBackToMainMenu();
    }

    /**
     * Called when the PrimaryDevice is taken over by another controller. Returns to the main menu by default.
     */
    protected void handlePrimaryDeviceWasTakenOver() {
        resetUIBackToMainMenu();
    }

    /**
     * Called when the PrimaryDevice is taken over by our Bluetooth connection. Does nothing by default. <br />
     * Feel free to override this as needed.
     */
    protected void handlePrimaryDeviceWasTakenOverByOurBluetooth() {
        return;
    }

    /**
     * Creates a new message for our <b>ConnectivityCheckHandler</b>, which is used to check on the following logic:<br />
     * <br />
     * 1. We have lost our connection to an access point<br />
     * 2. A speaker that is currently in our group has been taken over by another device<br />
     * 3. A speaker that is currently in our group has been taken over by a Bluetooth connection<br />
     * 4. A speaker that is in our group has been rebooted<br />
     * 5. Any errors we may have encountered<br />
     */
    public void handleTheConnectivityCheckerMessage(){
        // This is called from ConnectivityCheckerThread. It only posts to the main-thread handler
        // and never touches the UI itself.
        Message msg = mConnectivityCheckerHandler.obtainMessage();
        mConnectivityCheckerHandler.sendMessage(msg);
    }

    /**
     * Called when an action occurs which indicates we may have just lost wifi.
     */
    public void handleWifiLost() {
        mbPossiblyLostWifi = true;
        mWifiLostCheckerCounter = 0;
        PlayFiSingleton.getInstance().setSearchPaused(true);
        showReconnectingDialog();
    }

    /**
     * Called to handle the flow for wifi being truly lost.
     */
    public void handleWifiWasActuallyLost() {
        // This covers indices 0 through 6. Index 6 falls to the default in intToZoneEnum and
        // yields ZONE_0.
        for (int i = 0; i < 7; i++) {
            mControllerSdk.unpair(intToZoneEnum(i));
        }

        // The search restarts unconditionally here, since every zone was just unpaired.
        mControllerSdk.startSearchingForPlayFiDevices();

        if (!thisActivityIsTheLauncherActivity()) {
            resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog();
        } else {
            showWifiLostDialog();
        }
    }

    /**
     * Handles the result codes returned by child activities. A normal activity passes the reset requests
     * on to its parent, the launcher activity acts on them itself.
     *
     * @param requestCode The request code the child activity was started with
     * @param resultCode The code that the Activity returns us to notify us of any changes necessary in the program
     * @param intent   The Intent the user is returning to the Activity with
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A non-launcher activity never acts on the result itself. It sets the same code and
        // finishes, so the code is passed up one activity at a time until the launcher handles it.
        // For 666, 667 and 669 the relay goes through the helper methods, which each set that code
        // again.
        if (!mbIsLauncherActivity) {
            if (resultCode == PlayFiActivityConstants.EXIT_APPLICATION_INTENT_RESULT_VALUE) {
                exitApplication();
            } else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE) {
                resetUIBackToMainMenu();
            } else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE) {
                resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog();
            } else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_VOLUME_CONTROL_SCREEN_INTENT_RESULT_VALUE) {
                setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_VOLUME_CONTROL_SCREEN_INTENT_RESULT_VALUE);
                finish("onActivityResult - RESET_APPLICATION_TO_VOLUME_CONTROL_SCREEN_INTENT_RESULT_VALUE");
            } else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_PRIMARY_SELECTION_SCREEN_INTENT_RESULT_VALUE) {
                setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_PRIMARY_SELECTION_SCREEN_INTENT_RESULT_VALUE);
                finish("onActivityResult - RESET_APPLICATION_TO_PRIMARY_SELECTION_SCREEN_INTENT_RESULT_VALUE");
            } else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE) {
                setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE);
                finish("onActivityResult - RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE");
            } else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_GOOGLE_PLAY_MUSIC_LOGIN_SCREEN_INTENT_RESULT_VALUE) {
                setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_GOOGLE_PLAY_MUSIC_LOGIN_SCREEN_INTENT_RESULT_VALUE);
                finish("onActivityResult - RESET_APPLICATION_TO_GOOGLE_PLAY_MUSIC_LOGIN_SCREEN_INTENT_RESULT_VALUE");
            }
            return;
        }

        // The launcher activity handles the request itself
        switch (resultCode) {
            // Only 666, 669 and 676 are acted on by the launcher. Every other code is ignored
            // here.
            case 666:
                completelyKillTheApp();
                break;
            case 669:
                showWifiLostDialog();
                break;
            case 676:
                showErrorDialog(PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone));
                break;
            default:
        }
    }

    /**
     * Sets up the default zone, the SDK reference and the connectivity check handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Default the current zone to always being zone 0, this way if the programmer is
        // not inheriting from one of the subclasses this will still work.
        mCurrentlyViewedZoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_0;
        mCurrentlyViewedZone = 0;

        // Both fields start as null, so registration and dialog creation happen on first use.
        mNotificationButtonBroadcastReceiver = null;
        mAttemptingToReconnectDialog = null;

        mControllerSdk = PlayFiControllerSDK.getInstance();

        super.onCreate(savedInstanceState);

        // The handler is created on the main thread with no explicit Looper, so it binds to the
        // main looper. Messages posted from ConnectivityCheckerThread therefore run
        // handleConnectivityCheck on the UI thread, where dialogs, toasts and finish() are
        // allowed.
        mConnectivityCheckerHandler = new ConnectivityCheckHandler(this);
    }

    /**
     * Dismiss the reconnecting dialog and stop the connectivity checker thread.
     */
    @Override
    public void onDestroy() {
        // Dismissing here, before super.onDestroy, keeps the dialog from outliving its window.
        if (mAttemptingToReconnectDialog != null) {
            mAttemptingToReconnectDialog.dismiss();
            mAttemptingToReconnectDialog = null;
        }

        if (mConnectivityCheckerThread != null) {
            mConnectivityCheckerThread.stopChecking();
            mConnectivityCheckerThread = null;
        }

        super.onDestroy();
    }

    /**
     * Stub for finish
     *
     * @param why the reason for the context to be ending.
     */
    protected void onFinish(String why) {
        PlayFiLogger.logInfo("temp3", "Finishing due to [" + why + "] this [" + this + "]");
    }

    /**
     * Stop the connectivity checker thread when we are switched over to another Activity.<br />
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Checks stop while the activity is not in the foreground. Each resumed activity runs its
        // own thread, and the field is nulled so onResume creates a fresh one.
        if (mConnectivityCheckerThread != null) {
            mConnectivityCheckerThread.stopChecking();
            mConnectivityCheckerThread = null;
        }

        /*
         * If we have no speaker we are paired to and are not connected to an access point,
         * then lets go ahead and make sure search is not happening, so we can be nice and quiet.
         */
        if (mControllerSdk.numberOfPairedZones() == 0 && !mControllerSdk.weAreConnectedToAnAccessPoint()) {
            mControllerSdk.stopSearchingForPlayFiDevices();
        }
    }

    /**
     * This function handles whether we need to start the mAttemptingToReconnectDialog again based on whether it
     * was originally being displayed before the "onSaveInstanceState()" was called.<br />
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getBoolean returns false for a missing key. If no dialog existed at save time, it
        // is not re-shown.
        boolean bTempIsDialogShowing = savedInstanceState.getBoolean("isAttemptingToReconnectDialogShowing");
        mbSentReconnect = savedInstanceState.getBoolean("mbSentReconnect");
        mbAttemptingToRestartAudioPlayback = savedInstanceState.getBoolean("mbAttemptingToRestartAudioPlayback");
        // The dialog is re-shown only when reconnecting is still in progress for the current zone,
        // so a restore after reconnection finished stays quiet.
        if (bTempIsDialogShowing && PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone)) {
            showReconnectingDialog();
        }
    }

    /**
     * Start the connectivity checker thread when we come back to this Activity.<br />
     */
    @Override
    protected void onResume() {
        // Start our connectivity checker thread if it isn't already running.
        if (mConnectivityCheckerThread == null) {
            // The thread is started before super.onResume. Its first check happens only after one
            // full 1000 ms sleep.
            mConnectivityCheckerThread = new ConnectivityCheckerThread();
            mConnectivityCheckerThread.start();
        }

        super.onResume();

        // When resuming while wifi is still marked lost, the activity re-enters the possible-loss
        // state with the counter at 0. That means seven more lost ticks are needed before the
        // loss is confirmed.
        if (PlayFiSingleton.getInstance().isWifiLost()) {
            handleWifiLost();
        }

        /*
         * If our state is currently not paired, and we have wifi, and we are not in the middle
         * of a linking operation.
         * then start searching for PlayFi devices.
         */
        if (mControllerSdk.numberOfPairedZones() == 0 && mControllerSdk.weAreConnectedToAnAccessPoint() && !PlayFiSingleton.getInstance().isLinkingActive()) {
            mControllerSdk.startSearchingForPlayFiDevices();
        }
    }

    /**
     * Saves whether the reconnecting dialog is showing, along with the reconnect and
     * restart audio playback flags.<br />
     * @param bundle The (activity scoped) bundle for saving our ActionBar info
     */
    @Override
    public void onSaveInstanceState(Bundle bundle){
        // The key is written only when a dialog exists. A missing key reads back as false in
        // onRestoreInstanceState.
        if (null != mAttemptingToReconnectDialog)
            bundle.putBoolean("isAttemptingToReconnectDialogShowing", mAttemptingToReconnectDialog.isShowing());
        bundle.putBoolean("mbSentReconnect", mbSentReconnect);
        bundle.putBoolean("mbAttemptingToRestartAudioPlayback", mbAttemptingToRestartAudioPlayback);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Triggered during 'dispatchKeyEvent' when we hear a KEYCODE_VOLUME_DOWN. We decrement the global volume level
     *
     */
    protected void onVolumeKeyDown(KeyEvent event) {
        mControllerSdk.decreaseGlobalVolumeLevel(mCurrentlyViewedZoneEnum);
    }

    /**
     * Triggered during 'dispatchKeyEvent' when we hear a KEYCODE_VOLUME_UP. We increment the global volume level
     */
    protected void onVolumeKeyUp(KeyEvent event) {
        mControllerSdk.increaseGlobalVolumeLevel(mCurrentlyViewedZoneEnum);
    }

    /**
     * Finishes this activity with the reset to main menu result, unless it is the launcher activity.
     */
    public void resetUIBackToMainMenu() {
        PlayFiLogger.logInfo("temp3", "PlayFiActionBarActivity - " + this.getLocalClassName() +
                " - resetUIBackToMainMenu() - !thisActivityIsTheLauncherActivity(): " +
                !thisActivityIsTheLauncherActivity());
        // On the launcher this only logs. There is nothing to finish back to.
        if (!thisActivityIsTheLauncherActivity()) {
            PlayFiLogger.logInfo("temp3", "Finishing from resetUIBackToMainMenu with result: " +
                    "RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE");
            // 667 makes each parent that is not the launcher call resetUIBackToMainMenu in turn.
            setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE);
            finish("resetUIBackToMainMenu - RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE");
        }
    }

    /**
     * If this is a normal child Activity, go back to the Launcher activity and show an error dialog.
     */
    public void resetUIBackToMainMenuAndShowErrorDialog() {
        if (!thisActivityIsTheLauncherActivity()) {
            setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE);
            finish("resetUIBackToMainMenuAndShowErrorDialog - RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE");
        } else {
            showErrorDialog(PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone));
        }
    }


    /**
     * If this is a normal child Activity, go back to the Launcher activity and show an internet connection lost dialog.
     */
    public void resetUIBackToMainMenuAndShowInternetConnectionLostDialog() {
        if (!thisActivityIsTheLauncherActivity()) {
            setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_INTERNET_CONNECTION_LOST_DIALOG_INTENT_RESULT_VALUE);
            finish("resetUIBackToMainMenuAndShowInternetConnectionLostDialog - RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_INTERNET_CONNECTION_LOST_DIALOG_INTENT_RESULT_VALUE");
        } else {
            showInternetConnectionLostDialog();
        }
    }


    /**
     * If this is a normal child Activity, go back to the Launcher activity and show a WifiLostOrNetworkChanged dialog.
     */
    public void resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog() {
        if (!thisActivityIsTheLauncherActivity()) {
            // 669 is relayed by each parent, and the launcher shows the wifi lost dialog.
            setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE);
            finish("resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog - RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE");
        } else {
            showWifiLostDialog();
        }
    }


    /**
     * Sets the zone that the user wants to view.
     *
     * @param zoneEnum The new zone to be viewed.
     */
    public void setCurrentlyViewedZone(PlayFiActivityConstants.PlayFiZoneEnum zoneEnum) {
        mCurrentlyViewedZoneEnum = zoneEnum;
        // The enum and the int are kept in step. The SDK calls take the enum, and the
        // PlayFiSingleton calls take the int.
        mCurrentlyViewedZone = PlayFiControllerSDK.getInstance().zoneEnumToInt(zoneEnum);
        PlayFiLogger.logWarning("MultiZone", "PlayFiActionBarActivity: " + getLocalClassName() +
                " - setCurrentlyViewedZone : " + mCurrentlyViewedZone);
    }

    /**
     * Set the string resources used by the PlayFi dialogs.
     * @param titleStringId Title of the dialog.
     * @param messageStringId The message in the body of the dialog.
     * @param positiveMenuString The text of the positive button.
     */
    protected void setPlayFiActivityStrings(int titleStringId, int messageStringId, int positiveMenuString) {
        // These ids are stored on the shared singleton, so they apply to every activity, not just
        // this one.
        PlayFiSingleton.getInstance().setTitleStringId(titleStringId);
        PlayFiSingleton.getInstance().setMessageStringId(messageStringId);
        PlayFiSingleton.getInstance().setPositiveMenuStringId(positiveMenuString);
    }

    /**
     * Called after every connectivity check so derived classes can refresh their controls. Does nothing by default.
     */
    public void updateControls(){
        return;
    }

    /**
     * Call this in the Activity class which you will be making your "launcher activity".
     */
    protected void setThisActivityIsTheLauncherActivity() {
        // We don't consider ourselves to have called "completelyKillTheApp()" until the user tells us that they want to
        // go to this Activity through a request for connectivity!
        mbCompletelyKillTheAppCalled = false;
        // This makes the activity handle result codes itself and show the dialogs directly,
        // instead of finishing to a parent.
        mbIsLauncherActivity = true;
    }

    /**
     * Stub to support base class for showing errors.
     *
     * @param pfee The error type that we need to show.
     */
    public void showErrorDialog(PlayFiActivityConstants.PlayFiErrorEnum pfee) {
        // This clears the zone's error. An override that does not call super leaves getErrorCode
        // non-NO_ERROR, so handleError fires again on every tick, once per second.
        PlayFiSingleton.getInstance().clearZoneError(mCurrentlyViewedZone);
    }

    /**
     * Stub to allow sub classes to take Internet Connection Lost actions.
     */
    public void showInternetConnectionLostDialog() {
        // This clears the internet-lost flag. An override that skips super makes
        // handleInternetConnectionLost repeat on every tick.
        PlayFiSingleton.getInstance().clearInternetConnectionLost();
    }

    /**
     * Stub to allow sub classes to take WiFi Lost actions.
     */
    public void showWifiLostDialog() {
        // This clears the pending link on the singleton. Overrides should call super to keep that
        // behaviour.
        PlayFiSingleton.getInstance().clearPendingLink();
    }

    /**
     * This is false unless setThisActivityIsTheLauncherActivity was called.
     */
    protected boolean thisActivityIsTheLauncherActivity(){
        return mbIsLauncherActivity;
    }

    /**
     * Unregister the Notification button receiver.
     */
    private void unregisterNotificationButtonReceiver() {
        PlayFiLogger.logVerbose("temp5", "PlayFiActionBarActivity: " + getLocalClassName() +
                " - unregisterNotificationButtonReceiver() called");
        // Remove the notification button receiver
        if (mNotificationButtonBroadcastReceiver != null) {
            PlayFiLogger.logVerbose("temp5", "PlayFiActionBarActivity: " + getLocalClassName() +
                    " - unregisterNotificationButtonReceiver() processed!");
            PlayFiLogger.logDebug("temp5", "PlayFiActionBarActivity - cleanupNotificationButtonReceiver cleaned up");
            unregisterReceiver(mNotificationButtonBroadcastReceiver);
            // Clearing the field lets a later registerNotificationButtonReceiver register again,
            // and makes a repeated unregister a no-op.
            mNotificationButtonBroadcastReceiver = null;
        }
    }

    /**
     * Check the current status of connectivity with any speaker we believe we're locked to.
     */
    private void handleConnectivityCheck() {
        // Only one condition is handled per tick, in this priority: a zone error, then internet
        // loss, then possible wifi loss, then the paired-device checks. While mbPossiblyLostWifi
        // is set, none of the device, takeover or updateControls logic runs.
        if (PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone) != PlayFiActivityConstants.PlayFiErrorEnum.NO_ERROR) {
            handleError();
        } else if (PlayFiSingleton.getInstance().isInternetConnectionLost()) {
            handleInternetConnectionLost();
        } else if (mbPossiblyLostWifi) {
            if (PlayFiSingleton.getInstance().isWifiLost()) {
                mWifiLostCheckerCounter++;
            } else {
                mbPossiblyLostWifi = false;
                mWifiLostCheckerCounter = 0;
            }

            // This is a debounce on isWifiLost. handleWifiLost resets the counter to 0, and each
            // tick that still finds wifi lost adds 1. The counter first exceeds 6 on the 7th
            // consecutive such tick, about 7 seconds at 1000 ms. A single tick with wifi back
            // cancels the whole suspicion.
            if (mWifiLostCheckerCounter > 6) {
                mbPossiblyLostWifi = false;
                mWifiLostCheckerCounter = 0;
                handleWifiWasActuallyLost();
            }
        } else {
            boolean bPrimaryDeviceWasTakenOver = PlayFiSingleton.getInstance().getConnectedDeviceWasTaken(mCurrentlyViewedZone).first;

            /*
             * SHOW Reconnect while we are reconnecting, hide it otherwise
             */
            if (PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone)) {
                showReconnectingDialog();
            } else {
                hideReconnectingDialog();
            }
            
            if (bPrimaryDeviceWasTakenOver) {
                handlePrimaryDeviceWasTakenOver();
            }

            if (PlayFiSingleton.getInstance().isPowerTransitionPending(mCurrentlyViewedZone)) {
                handlePowerTransitionOfPrimaryDevice();
            }

            // The aux check, the linked-device scan and the primary liveness checks below run only
            // while the current zone is paired.
            if (mControllerSdk.weArePaired(mCurrentlyViewedZoneEnum)) {
                /*
                 * The aux cable was plugged into our primary speaker
                 */
                if (mControllerSdk.auxiliaryIsPluggedIntoDevice(mControllerSdk
                        .getPrimaryDevice(mCurrentlyViewedZoneEnum))
                        && PlayFiActivityConstants.DeviceType.SPEAKER == mControllerSdk
                        .getPrimaryDevice(mCurrentlyViewedZoneEnum).getDeviceType()) {
                    String text = "Error: Please provide resource for miniJackMessageStringId in PlayFiControllerSDK.initializeSDK";
                    // A value of -1 means no resource id was configured. In that case the fallback
                    // text is shown instead.
                    if (PlayFiSingleton.getInstance().getMiniJackMessageStringId() != -1) {
                        text = getResources().getString(PlayFiSingleton.getInstance().getMiniJackMessageStringId()) + " " + mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum).getName();
                    }
                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();

                    // Remove the device that they plugged the aux into from our list of paired devices
                    mControllerSdk.unpair(mCurrentlyViewedZoneEnum);
                    // Start searching for devices if we have 0 devices in our list of paired devices
                    if (mControllerSdk.numberOfPairedZones() == 0){
                        mControllerSdk.startSearchingForPlayFiDevices();
                    }
                    // Handle the lost devices.
                    handleDevicesLost();
                }

                List<PlayFiDevice> pfd;
                pfd = mControllerSdk.getListOfPlayFiDevices(mCurrentlyViewedZoneEnum);
                int deviceCount = 0;
                if (pfd != null)
                    deviceCount = pfd.size();
                for (int i = 0; i < deviceCount; i++) {
                    PlayFiDevice deviceToPlayFrom = pfd.get(i);
                    if (mControllerSdk != null) {
                        PlayFiDevice primaryDevice = mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum);
                        // Skip our primary device
                        if (primaryDevice != null && deviceToPlayFrom != null) {
                            String primaryId = primaryDevice.getId();
                            String deviceId = deviceToPlayFrom.getId();
                            // The primary device is skipped by a case-insensitive id match. When
                            // either id is null, the device is not skipped.
                            if (primaryId != null && deviceId != null && primaryId.equalsIgnoreCase(deviceId)) {
                                continue;
                            }
                        }
                        /*
                         * A linked speaker other than our primary one had the aux cable plugged in
                         */
                        if (deviceToPlayFrom != null && mControllerSdk.deviceIsLinkedToUs(deviceToPlayFrom, mCurrentlyViewedZoneEnum) && mControllerSdk.auxiliaryIsPluggedIntoDevice(deviceToPlayFrom)
                                && PlayFiActivityConstants.DeviceType.SPEAKER == deviceToPlayFrom.getDeviceType()) {
                            mControllerSdk.reservedFunction(4000009, "de23hn2207d99r74hkp169a3fyz035h633t65o94", deviceToPlayFrom, mCurrentlyViewedZoneEnum);
                            String text = "Error: Please provide resource for miniJackMessageStringId in PlayFiControllerSDK.initializeSDK";
                            if (PlayFiSingleton.getInstance().getMiniJackMessageStringId() != -1) {
                                text = getResources().getString(PlayFiSingleton.getInstance().getMiniJackMessageStringId()) + " " + deviceToPlayFrom.getName();
                            }
                            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String error;
                        if (mControllerSdk == null) {
                            error = "an error occured! mControllerSdk==null!";
                        } else if (mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum) == null) {
                            error = "an error occured! mControllerSdk.getPrimaryDevice()==null!";
                        } else if (mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum).getId() != null) {
                            continue;
                        } else {
                            error = "an error occured! mControllerSdk.getPrimaryDevice().getId()==null!";
                        }
                        PlayFiLogger.logError("PlayFiActionBarActivity: ", error);
                    }
                }
                // PRIMARY_PLAYFI_DEVICE_LOST leads to handleDevicesLost only while reconnecting,
                // with stereo supported and wifi disabled. Otherwise this tick does nothing for
                // it.
                PlayFiWifiStateEnum primaryState = mControllerSdk.primarySpeakerIsStillAlive(mCurrentlyViewedZoneEnum);
                if (PlayFiWifiStateEnum.PRIMARY_PLAYFI_DEVICE_LOST == primaryState) {
                    if (PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone) && (PlayFiSingleton.getInstance().isStereoSupported() && !mControllerSdk.wifiIsEnabled())) {
                        handleDevicesLost();
                    }
                } else if (PlayFiWifiStateEnum.WIFI_LOST_OR_ACCESS_POINT_CHANGED == primaryState) {
                    // This starts the possible-loss debounce rather than unpairing right away.
                    handleWifiLost();
                } else if (mControllerSdk.weArePaired(mCurrentlyViewedZoneEnum)) {
                    // Check whether our PrimaryDevice has been taken over over Bluetooth
                    final PlayFiDevice deviceToValidate = mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum);

                    // Don't do anything here if we are searching for a network...
                    if (deviceToValidate != null && !PlayFiSingleton.getInstance().isSearchingForNetwork()) {
                        if (mControllerSdk.deviceAvailability(deviceToValidate, mCurrentlyViewedZoneEnum) == PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_OTHER_DEVICE) {
                            PlayFiLogger.logError("PlayFiActionBarActivity", "PlayFiActionBarActivity - CONNECTED_OVER_BLUETOOTH_TO_OTHER_DEVICE");
                            // Remove the device connected over bluetooth from our list of paired devices
                            mControllerSdk.unpair(mCurrentlyViewedZoneEnum);
                            // Start searching for devices if we have 0 devices in our list of paired devices
                            if (mControllerSdk.numberOfPairedZones() == 0) {
                                mControllerSdk.startSearchingForPlayFiDevices();
                            }
                            handlePrimaryDeviceWasTakenOver();
                        } else if (mControllerSdk.deviceAvailability(deviceToValidate, mCurrentlyViewedZoneEnum) == PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_PAIRED_DEVICE) {
                            PlayFiLogger.logError("PlayFiActionBarActivity", "PlayFiActionBarActivity - CONNECTED_OVER_BLUETOOTH_TO_PAIRED_DEVICE");
                            // Remove the device connected over bluetooth from our list of paired devices
                            mControllerSdk.unpair(mCurrentlyViewedZoneEnum);
                            // Start searching for devices if we have 0 devices in our list of paired devices
                            if (mControllerSdk.numberOfPairedZones() == 0){
                                mControllerSdk.startSearchingForPlayFiDevices();
                            }
                            // This hook does nothing by default. The zone has already been
                            // unpaired above whether or not a subclass overrides it.
                            handlePrimaryDeviceWasTakenOverByOurBluetooth();
                        }

                        // Show the take over message for linked devices that are connected over Bluetooth
                        pfd = mControllerSdk.getListOfPlayFiDevices(mCurrentlyViewedZoneEnum);
                        if (pfd != null && pfd.size() > 0) {
                            for (PlayFiDevice pfd1 : pfd) {
                                if (pfd1 != null) {
                                    if (pfd1.getId() != null && deviceToValidate.getId() != null && pfd1.getId().contentEquals(deviceToValidate.getId()))
                                        continue;

                                    if (mControllerSdk.deviceIsLinkedToUs(pfd1, mCurrentlyViewedZoneEnum)) {
                                        PlayFiLogger.logVerbose("bluetooth-playfi", pfd1.getName() +
                                                " mControllerSdk.deviceAvailability( primaryDevice, mCurrentlyViewedZoneEnum ): " +
                                                mControllerSdk.deviceAvailability(deviceToValidate, mCurrentlyViewedZoneEnum));
                                    }

                                    if ((mControllerSdk.deviceAvailability(pfd1, mCurrentlyViewedZoneEnum) == PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_PAIRED_DEVICE ||
                                            mControllerSdk.deviceAvailability(pfd1, mCurrentlyViewedZoneEnum) == PlayFiActivityConstants.DeviceAvailabilityEnum.CONNECTED_OVER_BLUETOOTH_TO_OTHER_DEVICE) &&
                                            mControllerSdk.deviceIsLinkedToUs(pfd1, mCurrentlyViewedZoneEnum)) {
                                        mControllerSdk.reservedFunction(4000009, "de23hn2207d99r74hkp169a3fyz035h633t65o94", pfd1, mCurrentlyViewedZoneEnum);
                                        String text = "Error: Please provide resource for takeOverMessageStringId in PlayFiControllerSDK.initializeSDK";
                                        // A value of -1 means no takeover string is configured,
                                        // and the fallback text is used.
                                        if (PlayFiSingleton.getInstance().getTakeOverMessageStringId() != -1) {
                                            text = pfd1.getName() + " " + getResources().getText(PlayFiSingleton.getInstance().getTakeOverMessageStringId());
                                        }
                                        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    } else if (deviceToValidate != null) {
                        mControllerSdk.deviceAvailability(deviceToValidate, mCurrentlyViewedZoneEnum);
                        PlayFiActivityConstants.DeviceAvailabilityEnum dae1 = PlayFiActivityConstants.DeviceAvailabilityEnum.AVAILABLE_TO_PAIR_OR_LINK;
                    }
                }
            } else {
                // If we are no longer reconnecting, hide the reconnecting dialog at least.
                if (!PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone)) {
                    hideReconnectingDialog();

                    // We are not paired any more, handle the lost devices if requested.
                    if (!mControllerSdk.weArePaired(mCurrentlyViewedZoneEnum)) {
                        if (PlayFiSingleton.getInstance().clearCommunicationLost(mCurrentlyViewedZone)) {
                            handleDevicesLost();
                        }
                    }
                }
            }
            
            // Handle Generic TakeOver message
            String deviceNameForIndex = PlayFiSingleton.getInstance().getDeviceNameForIndex(mCurrentlyViewedZone);
            // This toast is shown on any tick where a name is returned for the current zone,
            // whether or not the zone is paired.
            if (deviceNameForIndex != null) {
                String text = "Error: Please provide resource for takeOverMessageStringId in PlayFiControllerSDK.initializeSDK";
                if (PlayFiSingleton.getInstance().getTakeOverMessageStringId() != -1) {
                    text = deviceNameForIndex + " " + this.getResources().getText(PlayFiSingleton.getInstance().getTakeOverMessageStringId());
                }
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }

            // Update controls for us to process any changes.
            updateControls();
        }
    }

    /**
     * This is an inner class, so the running thread holds the activity until it exits after
     * stopChecking.
     */
    private class ConnectivityCheckerThread extends Thread {
        /**
         * 1 if we should perform actions. 0 if we should
         * stop all threads related actions.
         */
        int running;

        /**
         * Initialize our running flag.
         */
        public ConnectivityCheckerThread() {
            // running is read and written only under this object's lock, so the stop request is
            // seen by the loop.
            synchronized (this) {
                running = 1;
            }
        }

        /* Stop this thread */
        public void stopChecking() {
            synchronized (this) {
                running = 0;
            }
        }

        /**
         * The thread handler.
         */
        @Override
        public void run() {
            while (true) {
                try {
                    // The stop flag is only read after each sleep, and stopChecking does not
                    // interrupt the thread. So after onPause or onDestroy the thread can still
                    // take up to 1000 ms to exit, and a message posted just before the stop may
                    // still reach handleConnectivityCheck once the activity is paused.
                    Thread.sleep(mThreadUpdateTimeInMilliseconds);
                } catch (InterruptedException e) {
                    // We were interrupted, log that the thread was interrupted
                    PlayFiLogger.logError("playfi", "PlayFiActionBarActivity - Thread Interrupted" + e);
                }

                synchronized (this) {
                    if (running == 0) {
                        return;
                    }
                }

                handleTheConnectivityCheckerMessage();
            }
        }
    }
}
