/*
 * A base activity for PlayFi controller screens: once a second it checks the connection and
 * pairing state of the currently viewed zone and reacts by showing or hiding a reconnect spinner,
 * showing toasts, unpairing zones, or finishing with a result code. A ConnectivityCheckerThread
 * started in onResume sleeps 1000 ms per tick and posts an empty Message to
 * ConnectivityCheckerHandler, which calls handleConnectivityCheck on the UI thread through a weak
 * reference. onPause and onDestroy stop that thread. Activities other than the launcher pass
 * lost-wifi, error and exit events down the back stack with setResult and finish, and
 * onActivityResult relays the codes it receives. The launcher activity shows dialogs or shuts the
 * app down instead.
 */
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

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlayFiActivity extends FragmentActivity {
    private static final String TAG = "PlayFiActivity";

    // this is our communications with the PlayFi SDK
    public PlayFiControllerSDK mControllerSdk;

    // handle the intents for the notifications
    private BroadcastReceiver mNotificationButtonBroadcastReceiver;
    private IntentFilter mNotificationButtonIntentFilter;

    /**
     * Created in onCreate, which runs before onResume starts the checker thread, so the thread
     * always has a handler to post to.
     */
    public ConnectivityCheckerHandler mConnectivityCheckerHandler;

    /**
     * Tick length of the checker thread. With the "> 6" test in handleConnectivityCheck, wifi must
     * stay lost for seven ticks (about seven seconds) before it counts as really lost.
     */
    private final int mThreadUpdateTimeInMilliseconds = 1000;
    private ConnectivityCheckerThread mConnectivityCheckerThread;

    private ProgressDialog mAttemptingToReconnectDialog;

    /**
     * These two flags are written to and read back from the instance-state Bundle, so they survive
     * recreation of the activity.
     */
    private boolean mbSentReconnect;
    private boolean mbAttemptingToRestartAudioPlayback;
    /**
     * Wifi grace-period state. handleWifiLost sets it, and handleConnectivityCheck counts lost
     * ticks while it is set.
     */
    private boolean mbPossiblyLostWifi;
    private int mWifiLostCheckerCounter;
    /**
     * Stays false unless the launcher subclass calls setThisActivityIsTheLauncherActivity. It
     * decides whether a lost connection finishes this activity with a result code or shows a
     * dialog in place.
     */
    private boolean mbIsLauncherActivity = false;
    private boolean mbCompletelyKillTheAppCalled;
    /**
     * The int and enum forms of the viewed zone are kept in step by setCurrentlyViewedZone. The
     * int form goes to PlayFiSingleton queries and the enum form goes to PlayFiControllerSDK
     * calls.
     */
    private int mCurrentlyViewedZone;
    private PlayFiActivityConstants.PlayFiZoneEnum mCurrentlyViewedZoneEnum;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // Zone 0 is used until a subclass calls setCurrentlyViewedZone.
        mCurrentlyViewedZoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_0;
        mCurrentlyViewedZone = 0;

        mNotificationButtonBroadcastReceiver = null;
        mAttemptingToReconnectDialog = null;

        mControllerSdk = PlayFiControllerSDK.getInstance();

        super.onCreate( savedInstanceState );
        // The no-argument Handler constructor binds to the calling thread's Looper. Because
        // onCreate runs on the main thread, handleMessage and therefore every connectivity check
        // run there as well.
        mConnectivityCheckerHandler = new ConnectivityCheckerHandler(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the spinner's window from staying attached to a destroyed
        // activity.
        if( mAttemptingToReconnectDialog != null ) {
            mAttemptingToReconnectDialog.dismiss();
            mAttemptingToReconnectDialog = null;
        }
        if( mConnectivityCheckerThread != null ) {
            // stopChecking only clears a flag. The thread exits when it next wakes, up to one
            // second later, and posts nothing after it sees the flag.
            mConnectivityCheckerThread.stopChecking();
            mConnectivityCheckerThread = null;
        }
        super.onDestroy();
    }

    /**
     * A convenience method to finish the activity.
     */
    protected final void finish(String message) {
        // onFinish is a hook that subclasses can override. It runs before finish so it can log or
        // react to the reason.
        onFinish(message);
        finish();
    }

    protected void onFinish(String message) {
        PlayFiLogger.logInfo(TAG, "Finishing due to [" + message + "] this [" + this + "]");
    }

    @Override
    protected void onResume() {
        // onPause nulls the field and a Thread cannot be restarted, so each resume creates and
        // starts a new checker. The null check keeps two checkers from running at once.
        if( mConnectivityCheckerThread == null ) {
            mConnectivityCheckerThread = new ConnectivityCheckerThread();
            mConnectivityCheckerThread.start();
        }

        super.onResume();

        // Entering the wifi grace period right away means the spinner shows on resume rather than
        // one tick later.
        if( PlayFiSingleton.getInstance().isWifiLost()) {
            handleWifiLost();
        }

        // Searching starts only when no zone is paired, an access point is connected and no
        // linking is in progress.
        if( mControllerSdk.numberOfPairedZones() == 0 && mControllerSdk.weAreConnectedToAnAccessPoint() ) {
            if( PlayFiSingleton.getInstance().isLinkingActive() == false ) {
                mControllerSdk.startSearchingForPlayFiDevices();
            }
        }
    }

    @Override
    protected void onPause() {
        // make sure that the connectivity checker thread is stopped.  We don't want to leave it running indefinitely
        super.onPause();
        if( mConnectivityCheckerThread != null ) {
            mConnectivityCheckerThread.stopChecking();
            mConnectivityCheckerThread = null;
        }

        // if we aren't connected to a device anymore, make sure and stop searching for other PlayFi Devices.
        if( mControllerSdk.numberOfPairedZones() == 0 && mControllerSdk.weAreConnectedToAnAccessPoint() == false ) {
            mControllerSdk.stopSearchingForPlayFiDevices();
        }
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

    @Override
    public boolean dispatchKeyEvent( KeyEvent k )
    {
        // Both volume keys are consumed on key-down and key-up by returning true, which skips the
        // default system volume handling. The action runs only on ACTION_UP, so each press changes
        // the level once.
        final int keyAction = k.getAction();
        final int keyCode = k.getKeyCode();

        switch( keyCode ) {
            // handle volume up
            case KeyEvent.KEYCODE_VOLUME_UP:
                if( keyAction == KeyEvent.ACTION_UP ) {
                    onVolumeKeyUp(k);
                }
                return true;

            // handle volume down
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if( keyAction == KeyEvent.ACTION_UP ) {
                    onVolumeKeyDown(k);
                }
                return true;

            // all other keys processed normally
            default:
                return super.dispatchKeyEvent( k );

        }
    }

    /**
     * Despite the "KeyUp"/"KeyDown" names, these two methods handle the volume-down and volume-up
     * keys respectively. Each changes the global volume of the currently viewed zone, and
     * subclasses may override them.
     */
    protected void onVolumeKeyDown(KeyEvent k) {
        mControllerSdk.decreaseGlobalVolumeLevel(mCurrentlyViewedZoneEnum);
    }

    protected void onVolumeKeyUp(KeyEvent k) {
        mControllerSdk.increaseGlobalVolumeLevel(mCurrentlyViewedZoneEnum);
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        // The dialog flag is written only when a dialog object exists. On restore a missing key
        // reads back as false.
        if( mAttemptingToReconnectDialog != null ) {
            outState.putBoolean("isAttemptingToReconnectDialogShowing", mAttemptingToReconnectDialog.isShowing());
        }
        outState.putBoolean("mbSentReconnect", mbSentReconnect );
        outState.putBoolean("mbAttemptingToRestartAudioPlayback", mbAttemptingToRestartAudioPlayback );
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState( Bundle savedInstanceState )
    {
        super.onRestoreInstanceState(savedInstanceState);
        boolean wasShowingDialog = savedInstanceState.getBoolean("isAttemptingToReconnectDialogShowing");
        mbSentReconnect = savedInstanceState.getBoolean("mbSentReconnect");
        mbAttemptingToRestartAudioPlayback = savedInstanceState.getBoolean("mbAttemptingToRestartAudioPlayback");
        // The spinner is rebuilt only when it was showing before recreation and the singleton does
        // not report the viewed zone as reconnecting. At this point the zone is whatever onCreate
        // or a subclass set.
        if( wasShowingDialog == true && PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone) == false ) {
            showReconnectingDialog();
        }
    }

    protected ConnectivityCheckerThread getConnectivityCheckerThread() {
        return( mConnectivityCheckerThread );
    }

    /**
     * Called from the checker thread. obtainMessage and sendMessage may be used from any thread,
     * and the Message carries no data because the handler does only one thing.
     */
    public void handleTheConnectivityCheckerMessage() {
        Message msg = mConnectivityCheckerHandler.obtainMessage();
        mConnectivityCheckerHandler.sendMessage(msg);
    }

    /**
     * Periodically posts a connectivity check to the UI thread until stopped.
     */
    protected class ConnectivityCheckerThread extends Thread
    {
        /**
         * Holds 1 while checking and 0 once stopped. Both the writer and the reader synchronize on
         * the thread object, so the change is seen across threads.
         */
        int running;

        public ConnectivityCheckerThread()
        {
            synchronized( this ) {
                running = 1;
            }
        }

        public void stopChecking()
        {
            synchronized( this ) {
                running = 0;
            }
        }

        @Override
        public void run()
        {
            // Each pass sleeps, then tests the flag, then posts, so the first check happens one
            // second after start. An interrupt is only logged and the loop goes on, so
            // stopChecking is the only way to end it.
            while( true ) {
                try {
                    sleep( mThreadUpdateTimeInMilliseconds );
                }
                catch( InterruptedException e ){
                    PlayFiLogger.logError( "playfi", "PlayFiActivity - Thread Interrupted" + e );
                };

                synchronized( this ) {
                    if( running == 0 ) break;
                }

		        handleTheConnectivityCheckerMessage();
            }
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed activity alive. If
     * the activity has been collected, the message is dropped.
     */
    private static class ConnectivityCheckerHandler extends Handler {
        private final WeakReference<PlayFiActivity> activityRef;

        private ConnectivityCheckerHandler(PlayFiActivity activity) {
            activityRef = new WeakReference<PlayFiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayFiActivity activity = activityRef.get();
            if( activity != null ) {
                activity.handleConnectivityCheck();
            }
        }
    }


    /**
     * Checks run in priority order: zone error, internet loss, wifi grace period, then the
     * reconnect spinner, take-over, power transition, paired-device checks and the take-over
     * toast. The first three return early, so on those ticks updateControls does not run.
     */
    private void handleConnectivityCheck() {

        // An unresolved zone error preempts everything else on every tick until showErrorDialog
        // clears it in the singleton.
        if( PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone) != PlayFiActivityConstants.PlayFiErrorEnum.NO_ERROR ) {
            handleError();
            return;
        }

        // the internet connection was lost
        if( PlayFiSingleton.getInstance().isInternetConnectionLost() ) {
            handleInternetConnectionLost();
            return;
        }

        // While the grace period is active, every other check below is skipped.
        if( mbPossiblyLostWifi )
        {
            if( PlayFiSingleton.getInstance().isWifiLost() ) {
                // Counts consecutive ticks on which wifi is still lost after a possible wifi
                // loss. Any tick with wifi back ends the grace period and resets the count.
                mWifiLostCheckerCounter++;
            }
            else {
                mbPossiblyLostWifi = false;
                mWifiLostCheckerCounter = 0;
            }

            // if wifi has stayed lost for more than six checks, notify that we really lost wifi
            if( mWifiLostCheckerCounter > 6 ) {
                mWifiLostCheckerCounter = 0;
                mbPossiblyLostWifi = false;

                handleWifiWasActuallyLost();
            }
            return;
        }

        // show the reconnecting dialog only while a reconnection is in progress
        if( PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone)) showReconnectingDialog();
        else
        {
            hideReconnectingDialog();
        }

        // first is a Boolean that may be null, so it is checked before unboxing. A cause of
        // "remoteclose" selects the remote-close handler, and any other cause, including null,
        // counts as a take-over.
        Pair<Boolean, String> pair = PlayFiSingleton.getInstance().getConnectedDeviceWasTaken(mCurrentlyViewedZone);
        if (pair.first != null && pair.first == true) {
            String cause = pair.second;
            if( cause != null && cause.equals( "remoteclose")) {
            handlePrimaryDeviceWasRemoteClosed();
        } else {
                handlePrimaryDeviceWasTakenOver();
            }
        }

        // handlePowerTransitionOfPrimaryDevice unpairs the viewed zone and may send the UI back to
        // the main menu.
        if( PlayFiSingleton.getInstance().isPowerTransitionPending(mCurrentlyViewedZone )) {
            handlePowerTransitionOfPrimaryDevice();
        }

        // This branch watches an active pairing: aux cables on the primary and on linked devices,
        // then whether the primary is still reachable.
        if( mControllerSdk.weArePaired(mCurrentlyViewedZoneEnum)) {

            // if an aux cable is plugged into the primary speaker, show a toast and unpair
            if( mControllerSdk.auxiliaryIsPluggedIntoDevice(mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum))) {
                PlayFiDevice currentDevice = mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum);
                // Only speakers react. The toast is the configured resource text, a space and the
                // device name, and an id of -1 selects the fallback text.
                if( currentDevice.getDeviceType() == PlayFiActivityConstants.DeviceType.SPEAKER ) {
                    String toastMessage;
                    // -1 means no mini-jack message resource was set, which selects the fallback text.
                    if( PlayFiSingleton.getInstance().getMiniJackMessageStringId() != -1 ) {
                        toastMessage =
                                getResources().getString(PlayFiSingleton.getInstance().getMiniJackMessageStringId())
                                + " "
                                + mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum).getName();
                    }
                    else {
                        toastMessage = "Error: Please provide resource for miniJackMessageStringId in PlayFiControllerSDK.initializeSDK";
                    }
                    Toast.makeText( getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                    // The zone is unpaired and, if no zone is left paired, searching restarts.
                    // handleDevicesLost may then finish this activity, but the rest of this tick
                    // still runs.
                    mControllerSdk.unpair(mCurrentlyViewedZoneEnum);
                    if( mControllerSdk.numberOfPairedZones() == 0 ) mControllerSdk.startSearchingForPlayFiDevices();
                    handleDevicesLost();
                }
            }
            // check the other PlayFi Devices of the group
            List<PlayFiDevice> deviceList = mControllerSdk.getListOfPlayFiDevices(mCurrentlyViewedZoneEnum);
            // A null device list is treated as empty.
            final int kDeviceListLength = deviceList != null ? deviceList.size() : 0;
            for( int i = 0; i < kDeviceListLength; i++ ) {
                PlayFiDevice currentDevice = deviceList.get(i);
                if( mControllerSdk != null ) {
                    PlayFiDevice primaryDevice = mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum);
                    if( primaryDevice != null && currentDevice != null ) {
                        String primaryId = primaryDevice.getId();
                        String currentId = currentDevice.getId();
                        // skip the primary device itself
                        if( primaryId != null && currentId != null && primaryId.equalsIgnoreCase( currentId )) {
                            continue;
                        }
                    }
                    // Only devices that are linked to this zone and are not the primary reach the
                    // aux check.
                    if( currentDevice != null && mControllerSdk.deviceIsLinkedToUs(currentDevice, mCurrentlyViewedZoneEnum)) {
                        // an aux cable is plugged into a linked speaker
                        if( mControllerSdk.auxiliaryIsPluggedIntoDevice(currentDevice)) {
                            // For a linked speaker with an aux cable, the SDK's reservedFunction
                            // is called with fixed arguments along with the device and zone, and
                            // then a toast built the same way as the primary's is shown. Other
                            // device types are left alone.
                            if( currentDevice.getDeviceType() == PlayFiActivityConstants.DeviceType.SPEAKER ) {
                                mControllerSdk.reservedFunction(4000009, "de23hn2207d99r74hkp169a3fyz035h633t65o94", currentDevice, mCurrentlyViewedZoneEnum);
                                String toastMessage;
                                if( PlayFiSingleton.getInstance().getMiniJackMessageStringId() != -1 ) {
                                    toastMessage =
                                                    getResources().getString(PlayFiSingleton.getInstance().getMiniJackMessageStringId())
                                                  + " "
                                                  + currentDevice.getName();
                                }
                                else {
                                    toastMessage = "Error: Please provide resource for miniJackMessageStringId in PlayFiControllerSDK.initializeSDK";
                                }
                                Toast.makeText( getApplicationContext(), toastMessage, Toast.LENGTH_SHORT ).show();
                            }
                        }
                    }
                }
                else {
                    String logMessage;
                    if( mControllerSdk == null ) {
                        logMessage = "an error occured! mControllerSdk==null!";
                    }
                    else if( mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum) == null ) {
                        logMessage = "an error occured! mControllerSdk.getPrimaryDevice()==null!";
                    }
                    else {
                        if( mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum).getId() != null ) {
                            continue;
                        }
                        logMessage = "an error occured! mControllerSdk.getPrimaryDevice().getId()==null!";
                    }

                    PlayFiLogger.logError( "", logMessage );
                }

            }

            // Only two states lead to action. A lost primary triggers handleDevicesLost only while
            // the zone is reconnecting, stereo is supported and wifi is disabled. A wifi loss or
            // access-point change starts the grace period.
            PlayFiWifiStateEnum primaryDeviceStatus = mControllerSdk.primarySpeakerIsStillAlive(mCurrentlyViewedZoneEnum);
            if( PlayFiWifiStateEnum.PRIMARY_PLAYFI_DEVICE_LOST == primaryDeviceStatus ) {
                if( PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone)) {
                    if( PlayFiSingleton.getInstance().isStereoSupported() != false ) {
                        if( mControllerSdk.wifiIsEnabled() == false ) {
                            handleDevicesLost();
                        }
                    }
                }
            }
            else if( PlayFiWifiStateEnum.WIFI_LOST_OR_ACCESS_POINT_CHANGED == primaryDeviceStatus) {
                handleWifiLost();
            }

        }
        else if( PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone) == false  ) {
            hideReconnectingDialog();

            // we are no longer paired; treat the devices as lost
            if(mControllerSdk.weArePaired(mCurrentlyViewedZoneEnum) == false &&
               PlayFiSingleton.getInstance().clearCommunicationLost(mCurrentlyViewedZone) != false )
            {
                handleDevicesLost();
            }
        }

        // A non-null name from the singleton produces a long toast of the name, a space and the
        // configured take-over text, or the fallback text when the id is -1.
        String deviceWeJustTookOverName = PlayFiSingleton.getInstance().getDeviceNameForIndex(mCurrentlyViewedZone);;
        if (deviceWeJustTookOverName != null) {
            String toastMessage;
            if( PlayFiSingleton.getInstance().getTakeOverMessageStringId() != -1 ) {
                toastMessage = deviceWeJustTookOverName + " " + this.getResources().getText(PlayFiSingleton.getInstance().getTakeOverMessageStringId());
            }
            else {
                toastMessage = "Error: Please provide resource for takeOverMessageStringId in PlayFiControllerSDK.initializeSDK";
            }
            Toast.makeText( getApplicationContext(), toastMessage, Toast.LENGTH_LONG).show();
        }

        // Hook run at the end of every full tick. It is empty here so subclasses can refresh their
        // views.
        updateControls();
    }

    public void updateControls() {
    }

    /**
     * Any exception from isShowing or dismiss is swallowed. The field is nulled only after dismiss
     * returns, so a failed dismiss leaves the reference for the next try.
     */
    private void hideReconnectingDialog() {
        if( mAttemptingToReconnectDialog != null ) {

            try {
                if( mAttemptingToReconnectDialog.isShowing() ) {
                    PlayFiLogger.logVerbose("ReconnectionThread", getLocalClassName() + " - hideReconnectingDialog()");
                }
                mAttemptingToReconnectDialog.dismiss();
                mAttemptingToReconnectDialog = null;
            }
            catch( Exception e ) {
                // do nothing

            }
        }
    }
    
    // here we will reset the UI to the appropriate location when we lose our devices from underneath it
    protected void handleDevicesLost() {
        // Sends a non-launcher activity back toward the main menu. The launcher stays put.
        resetUIBackToMainMenu();
    }

    /**
     * A non-launcher activity finishes with a result so the screens below it can react. The
     * launcher shows the dialog itself.
     */
    private void handleInternetConnectionLost() {
        if (!thisActivityIsTheLauncherActivity()) {
            resetUIBackToMainMenuAndShowInternetConnectionLostDialog();
        }
        else {
            showInternetConnectionLostDialog();
        }
    }

    /**
     * "!x == true" evaluates the same as "!x": every activity except the launcher finishes, and
     * the launcher shows the error dialog.
     */
    private void handleError() {
        if( !thisActivityIsTheLauncherActivity() == true) {
            resetUIBackToMainMenuAndShowErrorDialog();
        }
        else {
            showErrorDialog(PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone));
        }
    }

    /**
     * Starts the grace period: the counter restarts at 0, device search is paused in the
     * singleton, and the spinner appears. After this, ticks go to the counting branch of
     * handleConnectivityCheck.
     */
    public void handleWifiLost() {
        mbPossiblyLostWifi = true;
        mWifiLostCheckerCounter = 0;

        PlayFiSingleton.getInstance().setSearchPaused(true);
        showReconnectingDialog();
    }

    public void handleWifiWasActuallyLost() {
        // Indexes 0 to 5 map to distinct zones and 6 falls to the default, so ZONE_0 is unpaired
        // twice. With every zone unpaired, searching restarts.
        for( int i = 0; i < 7; i++ ) {
            mControllerSdk.unpair(intToZoneEnum(i));
        }
        mControllerSdk.startSearchingForPlayFiDevices();

        // A non-launcher activity finishes with the wifi-lost result. The launcher shows the
        // wifi-lost dialog.
        if ( !thisActivityIsTheLauncherActivity() == true ) {
            resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog();
        }
        else {
            showWifiLostDialog();
        }
    }

    /**
     * Unpairs the viewed zone first, restarts searching only when no zone remains paired, and then
     * leaves the screen.
     */
    protected void handlePowerTransitionOfPrimaryDevice() {
        mControllerSdk.unpair(mCurrentlyViewedZoneEnum);
        if( mControllerSdk.numberOfPairedZones() == 0 ) mControllerSdk.startSearchingForPlayFiDevices();
        resetUIBackToMainMenu();
    }

    protected void handlePrimaryDeviceWasTakenOver() {
        resetUIBackToMainMenu();
    }

    protected void handlePrimaryDeviceWasRemoteClosed() {
        resetUIBackToMainMenu();
    }

    protected void handlePrimaryDeviceWasTakenOverByOurBluetooth() {
    }

    /**
     * Any value outside 0 to 5, negatives included, maps to ZONE_0.
     */
    public PlayFiActivityConstants.PlayFiZoneEnum intToZoneEnum(int i) {
        switch (i) {
            case 0:
                return PlayFiActivityConstants.PlayFiZoneEnum.ZONE_0;
            case 1:
                return PlayFiActivityConstants.PlayFiZoneEnum.ZONE_1;
            case 2:
                return PlayFiActivityConstants.PlayFiZoneEnum.ZONE_2;
            case 3:
                return PlayFiActivityConstants.PlayFiZoneEnum.ZONE_3;
            case 4:
                return PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE;
            case 5:
                return PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE;
            default:
                return PlayFiActivityConstants.PlayFiZoneEnum.ZONE_0;
        }
    }

    @Deprecated
    public void resetUIBackToMainMenu() {
        PlayFiLogger.logInfo( "temp3", "PlayFiActivity - " + this.getLocalClassName() + " - resetUIBackToMainMenu() - !thisActivityIsTheLauncherActivity(): " + !thisActivityIsTheLauncherActivity() );
        // Only a non-launcher activity finishes, with result 667. The launcher only logs.
        if( !thisActivityIsTheLauncherActivity() == true) {
            setResult( 667 );
            finish();
        }
    }

    /**
     * onActivityResult in the activity below recognises the named constant set here and relays it
     * further down the stack.
     */
    public void resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog() {
        if( !thisActivityIsTheLauncherActivity() == true) {
            setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE);
            finish();
        }
        else {
            showWifiLostDialog();
        }
    }

    public void resetUIBackToMainMenuAndShowInternetConnectionLostDialog() {
        if( !thisActivityIsTheLauncherActivity() == true) {
            setResult( 670 );
            finish();
        }
        else {
            showInternetConnectionLostDialog();
        }
    }

    public void resetUIBackToMainMenuAndShowErrorDialog() {
        if( !thisActivityIsTheLauncherActivity() == true) {
            setResult( 676 );
            finish();
        }
        else {
            showErrorDialog(PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone));
        }
    }

    public void exitApplication() {
        // Unlike the reset methods, this finishes even the launcher activity.
        setResult( 666 );

        finish();
    }

    public void completelyKillTheApp() {
        // The flag is set before cleanup so completelyKillTheAppWasCalled already reports true
        // while cleanupSDK and cleanupOurself run. cleanupOurself is an empty hook for subclasses.
        mbCompletelyKillTheAppCalled = true;
        mControllerSdk.cleanupSDK();
        cleanupOurself();
        exitApplication();
    }

    public boolean completelyKillTheAppWasCalled() {
        return mbCompletelyKillTheAppCalled;
    }

    public void cleanupOurself() {
    }

    protected void setThisActivityIsTheLauncherActivity() {
        // The launcher subclass calls this. It marks this activity as the launcher and clears any
        // earlier kill flag.
        mbCompletelyKillTheAppCalled = false;
        mbIsLauncherActivity  = true;
    }

    protected boolean thisActivityIsTheLauncherActivity() {
        return mbIsLauncherActivity;
    }

    public void setCurrentlyViewedZone( PlayFiActivityConstants.PlayFiZoneEnum zone ) {
        // Use this method rather than writing either field directly, so the enum and int forms
        // stay in step.
        mCurrentlyViewedZoneEnum = zone;
        mCurrentlyViewedZone = PlayFiControllerSDK.getInstance().zoneEnumToInt( mCurrentlyViewedZoneEnum );
        PlayFiLogger.logWarning("MultiZone", getLocalClassName() + " - setCurrentlyViewedZone : " + mCurrentlyViewedZone);
    }

    // this handles it when the current Activity was started for result and has ended
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        // A non-launcher activity passes each recognised result further down, one activity per
        // finish: exit and the two main-menu codes are handled by the matching methods, and the
        // others are replaced by a fixed result code before finishing. The launcher handles only
        // exit, wifi-lost and error codes, and ignores any other code.
        if( mbIsLauncherActivity == false ) {
            if( resultCode == PlayFiActivityConstants.EXIT_APPLICATION_INTENT_RESULT_VALUE ) {
                exitApplication();
            }
            else if( resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE ) {
                resetUIBackToMainMenu();
            }
            else if( resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE ) {
                resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog();
            }
            else if( resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_VOLUME_CONTROL_SCREEN_INTENT_RESULT_VALUE  ) {
                setResult( 674 );
                finish();
            }
            else if( resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_PRIMARY_SELECTION_SCREEN_INTENT_RESULT_VALUE  ) {
                setResult( 675 );
                finish();
            }
            else if( resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE  ) {
                setResult( 676 );
                finish();
            }
            else if( resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_GOOGLE_PLAY_MUSIC_LOGIN_SCREEN_INTENT_RESULT_VALUE ) {
                setResult( 673 );
                finish();
            }
        }
        else {
            if( resultCode == PlayFiActivityConstants.EXIT_APPLICATION_INTENT_RESULT_VALUE ) {
                completelyKillTheApp();
            }
            else if( resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE ) {
                showWifiLostDialog();
            }
            else if( resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE ) {
                showErrorDialog(PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone));
            }
        }
    }

    protected void setPlayFiActivityStrings(int firstStringId, int secondStringId, int thirdStringId) {
        // The three ids are stored in the singleton so other code reading them there sees the same
        // values.
        PlayFiSingleton.getInstance().setFirstActivityStringId(firstStringId);
        PlayFiSingleton.getInstance().setSecondActivityStringId(secondStringId);
        PlayFiSingleton.getInstance().setThirdActivityStringId(thirdStringId);
    }

    public void showErrorDialog(PlayFiActivityConstants.PlayFiErrorEnum eError) {
        // Clearing the zone error in the singleton stops handleConnectivityCheck from calling
        // handleError again on every tick. Subclasses override this to display the dialog.
        PlayFiSingleton.getInstance().clearZoneError(mCurrentlyViewedZone);
    }

    public void showInternetConnectionLostDialog() {
        PlayFiSingleton.getInstance().showInternetConnectionLostDialog();
    }

    public void showWifiLostDialog() {
        // The base version only clears the pending link in the singleton. Subclasses override it
        // to show a dialog.
        PlayFiSingleton.getInstance().clearPendingLink();
    }

    private void showReconnectingDialog() {
        PlayFiLogger.logVerbose( "ReconnectionThread" + mCurrentlyViewedZone, this.getLocalClassName() + " - showReconnectingDialog()");
        // The dialog is built once and reused until hideReconnectingDialog discards it. It cannot
        // be cancelled, and its message comes from the configured resource or, when the id is -1,
        // from the fallback text.
        if( mAttemptingToReconnectDialog == null ) {
            try {
                mAttemptingToReconnectDialog = new ProgressDialog( this );

                mAttemptingToReconnectDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
                if( PlayFiSingleton.getInstance().getReconnectingStringId() != -1 )    {
                    mAttemptingToReconnectDialog.setMessage( getResources().getText(PlayFiSingleton.getInstance().getReconnectingStringId()) );
                }
                else {
                    mAttemptingToReconnectDialog.setMessage( "Error: Please provide resource for pleaseWaitReconnectingStringId in PlayFiControllerSDK.initializeSDK" );
                }
                mAttemptingToReconnectDialog.setCancelable( false );
            }
            catch( Exception e ) {
                PlayFiLogger.logError( "", "Error trying to show the dialog. Error == "+e);
            }
        }
        try {
            // Called on each tick while the zone is reconnecting. If building the dialog failed,
            // the exception from show is caught and logged at every level.
            mAttemptingToReconnectDialog.show();
        }
        catch( Exception e ) {
            PlayFiLogger.logError( "", "Error trying to show the dialog. Error == "+e);
            PlayFiLogger.logWarning( "", "Error trying to show the dialog. Error == "+e);
            PlayFiLogger.logInfo( "", "Error trying to show the dialog. Error == "+e);
            PlayFiLogger.logVerbose( "", "Error trying to show the dialog. Error == "+e);
        }
    }

    private void registerNotificationButtonReceiver(){
        PlayFiLogger.logVerbose( "temp5", this.getLocalClassName() + " - registerNotificationButtonReceiver() called" );
        // The null check prevents registering the receiver twice.
        // unregisterNotificationButtonReceiver nulls the field, so registration can happen again
        // afterwards.
        if( mNotificationButtonBroadcastReceiver == null ) {

            PlayFiLogger.logVerbose( "temp5", this.getLocalClassName() + " - registerNotificationButtonReceiver() processed!" );

            // Register a receiver for the notification's close button
            mNotificationButtonIntentFilter = new IntentFilter();
            // The action is the package name followed by a fixed suffix, so the sender of the
            // close-button broadcast must build the same string.
            mNotificationButtonIntentFilter.addAction( getPackageName() + "solrovia.intent.action.PLAYFI_NOTIFICATION_CLOSE_BUTTON" );
            mNotificationButtonBroadcastReceiver = new ActivityNotificationReceiver( this );
            registerReceiver( mNotificationButtonBroadcastReceiver, mNotificationButtonIntentFilter );
        }
    }

    private void unregisterNotificationButtonReceiver() {
        PlayFiLogger.logVerbose( "temp5", this.getLocalClassName() + " - unregisterNotificationButtonReceiver() called" );
        // Unregistering only when a receiver is held avoids passing unregisterReceiver a receiver
        // that was never registered.
        if( mNotificationButtonBroadcastReceiver != null ) {

            PlayFiLogger.logVerbose( "temp5", this.getLocalClassName() + " - unregisterNotificationButtonReceiver() processed!" );

            // Unregister the receiver for the notification's close button
            PlayFiLogger.logDebug( "temp5", "PlayFiActivity - cleanupNotificationButtonReceiver cleaned up" );
            unregisterReceiver( mNotificationButtonBroadcastReceiver );
            mNotificationButtonBroadcastReceiver = null;
        }
    }

}
