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
import androidx.core.util.Pair;

import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.DeviceType;
import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.PlayFiErrorEnum;
import com.solrovia.playfi.sdk.controller.PlayFiActivityConstants.PlayFiZoneEnum;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *
 * <h1>PlayFiAppCompatActivity</h1>
 * <p>PlayFi page status and management functions.
 * Your application will need to implement some of the content in this class
 * based on how you want your app to behave when given certain PlayFi event.<br><br>
 * It has hooks that can be used within your app's UI to perform logging, custom handling or other tasks.(See {@link #handleWifiLost() handleWifiLost}, {@link #handleWifiWasActuallyLost() handleWifiWasActuallyLost},
 * and {@link #showReconnectingDialog() showReconnectingDialog})</p>
 *
 */
@SuppressWarnings({ "SameParameterValue", "SameReturnValue" })
public class PlayFiAppCompatActivity extends AppCompatActivity
{

    private static final String TAG = "PlayFiAppCompatActivity";

    /**
     * Reference to the ControllerSDK singleton.
     */
    public PlayFiControllerSDK mControllerSdk;

    /**
     * The number of milliseconds between iterations of the Thread that runs the connectivity check.
     */
    private final int mThreadUpdateTimeInMilliseconds = 1000;

    /**
     * Indicates if the Wi-Fi might have been lost.
     */
    private boolean mbPossiblyLostWifi;

    /**
     * Indicates a reconnection attempt to a PlayFi device was sent.
     */
    private boolean mbSentReconnect;

    private boolean mbAttemptingToRestartAudioPlayback;

    /**
     * Indicates if the currently executing Activity is the initial Activity of the application.
     */
    private boolean mbIsLauncherActivity = false;

    public ConnectivityCheckerHandler mConnectivityCheckerHandler;
    private ConnectivityCheckerThread mConnectivityCheckerThread;
    // Counts consecutive one-second ticks on which Wi-Fi is still lost after a possible Wi-Fi loss.
    private int mWifiLostCheckerCounter;

    private BroadcastReceiver mNotificationButtonBroadcastReceiver;
    private IntentFilter mNotificationButtonIntentFilter;

    /**
     * A dialog that is shown while a reconnection is in progress or the Wi-Fi may have been lost.
     */
    private ProgressDialog mAttemptingToReconnectDialog;

    /**
     * The zone that is handled by this Activity.
     */
    private PlayFiActivityConstants.PlayFiZoneEnum mCurrentlyViewedZoneEnum;

    /**
     * The int equivalent of the zone that is handled by this Activity.
     */
    private int mCurrentlyViewedZone;

    /**
     * Runs the connectivity check on the thread that created it, as long as the Activity is still alive.
     */
    private static class ConnectivityCheckerHandler extends Handler
    {
        /**
         * The handler holds the Activity only weakly, so queued messages cannot keep a destroyed
         * Activity in memory. A message that arrives after the Activity is collected is dropped.
         */
        private final WeakReference<PlayFiAppCompatActivity> activityRef;
        private ConnectivityCheckerHandler(PlayFiAppCompatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PlayFiAppCompatActivity activity = activityRef.get();
            if (activity != null) {
                // This runs on the thread that created the handler. onCreate creates it, so the
                // check runs on the UI thread and may show dialogs and toasts.
                activity.handleConnectivityCheck();
            }
        }
    }

    private class ConnectivityCheckerThread extends Thread
    {
        /**
         * 1 means keep running and 0 means stop.
         */
        int keepRunning;

        public ConnectivityCheckerThread()
        {
            synchronized(this)
            {
                keepRunning = 1;
            }
        }

        public void cancelChecking()
        {
            synchronized(this)
            {
                keepRunning = 0;
            }
        }

        @Override
        public void run()
        {
            while(true)
            {
                try
                {
                    // The thread sleeps before each check, so the first check comes about one
                    // second after start. An interrupt is only logged and does not stop the loop;
                    // only cancelChecking does.
                    Thread.sleep(mThreadUpdateTimeInMilliseconds);
                }
                catch(InterruptedException e)
                {
                    PlayFiLogger.logError("playfi", "PlayFiAppCompatActivity - Thread Interrupted" + e);
                }

                synchronized(this)
                {
                    // keepRunning is read and written under this thread object's monitor. After
                    // cancelChecking the thread exits at the next wake-up, up to one tick later. A
                    // message it has already posted can still run once.
                    if(keepRunning == 0)
                    {
                        return;
                    }
                }

                // The worker thread never touches the UI itself. It only posts a message, so all
                // of the check logic runs through the handler.
                handleTheConnectivityCheckerMessage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The enum and int forms of the zone must always agree; both start at zone 0 until
        // setCurrentlyViewedZone is called.
        mCurrentlyViewedZoneEnum = PlayFiActivityConstants.PlayFiZoneEnum.ZONE_0;
        mCurrentlyViewedZone = 0;
        mNotificationButtonBroadcastReceiver = null;
        mAttemptingToReconnectDialog = null;

        // The SDK reference is taken before super.onCreate, so it is already set for anything
        // super.onCreate leads into.
        mControllerSdk = PlayFiControllerSDK.getInstance();

        super.onCreate(savedInstanceState);

        // This handler must exist before onResume starts the checker thread, because that thread
        // posts through it.
        mConnectivityCheckerHandler = new ConnectivityCheckerHandler(this);
    }

    //Called when the Activity is no longer visible to the user.
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    //Called when the Activity being destroyed
    @Override
    protected void onDestroy()
    {
        // Dismissing the dialog before destruction keeps its window from outliving the Activity.
        if ((mAttemptingToReconnectDialog != null))
        {
            mAttemptingToReconnectDialog.dismiss();
            mAttemptingToReconnectDialog = null;
        }
        if(mConnectivityCheckerThread != null)
        {
            mConnectivityCheckerThread.cancelChecking();
            mConnectivityCheckerThread = null;
        }
        super.onDestroy();
    }

    //Called when the Activity is not visible to the user.
    @Override
    protected void onPause()
    {
        super.onPause();

        // The checker runs only between onResume and onPause. A new thread is built on each resume
        // because a finished Thread cannot be started again.
        if(mConnectivityCheckerThread != null)
        {
            mConnectivityCheckerThread.cancelChecking();
            mConnectivityCheckerThread = null;
        }

        //If there aren't any paired device
        if( mControllerSdk.numberOfPairedZones() == 0 )
        {
            //And if we're not paired with an access point
            if( mControllerSdk.weAreConnectedToAnAccessPoint() == false )
            {
                PlayFiLogger.logVerbose(TAG, "onPause() - stopSearchingForPlayFiDevices()");
                mControllerSdk.stopSearchingForPlayFiDevices();
            }
        }
    }

    //Called when the Activity is about to become visible.
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    //Called after onRestoreInstanceState(Bundle), onRestart(), or onPause(), for your Activity to start interacting with the application user.
    @Override
    protected void onResume()
    {
        if(mConnectivityCheckerThread == null)
        {
            mConnectivityCheckerThread = new ConnectivityCheckerThread();
            mConnectivityCheckerThread.start();
        }

        super.onResume();

        //If the Wi-Fi is lost, start checking whether it comes back
        if( PlayFiSingleton.getInstance().isWifiLost() == true )
        {
            handleWifiLost();
        }

        //If there aren't any paired device
        if( mControllerSdk.numberOfPairedZones() == 0 )
        {
            //And if no devices are actually attempting to pair
            if( mControllerSdk.numberOfZonesAttemptingToPair() == 0 )
            {
                //And if we're paired with an access point
                if( mControllerSdk.weAreConnectedToAnAccessPoint() == true )
                {
                    //And if there isn't an Audio Source Linking session active
                    if (!PlayFiSingleton.getInstance().isLinkingActive())
                    {
                        //And if this Activity doesn't block searching from starting
                        if (!blockStartSearchingForPlayFiDevices())
                        {
                            PlayFiLogger.logVerbose(TAG, "onResume() - startSearchingForPlayFiDevices()");
                            mControllerSdk.startSearchingForPlayFiDevices();
                        }
                    }
                }
            }
        }
    }

    // Subclasses return true to keep onResume from starting device search.
    protected boolean blockStartSearchingForPlayFiDevices()
    {
        return false;
    }

    /**
     * Posts a message so that the connectivity check runs on the handler's thread.
     */
    public void handleTheConnectivityCheckerMessage()
    {
        // The handler ignores the message content, so any message triggers exactly one check.
        Message msg = mConnectivityCheckerHandler.obtainMessage();
        mConnectivityCheckerHandler.sendMessage(msg);
    }

    /**
     * Checks the error, internet, Wi-Fi and device state of the currently viewed zone and calls the
     * matching handler. Runs once per tick of the connectivity checker thread.
     */
    private void handleConnectivityCheck()
    {
        // Only one branch runs per tick, in this order: zone error, then internet loss, then the
        // possible Wi-Fi loss countdown, then the device checks. An uncleared error therefore
        // blocks every later check on every tick.
        if(PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone) != PlayFiActivityConstants.PlayFiErrorEnum.NO_ERROR)
        {
            handleError();
        }
        else if(PlayFiSingleton.getInstance().isInternetConnectionLost())
        {
            handleInternetConnectionLost();
        }
        else if ( mbPossiblyLostWifi )
        {
            // Each tick that still finds Wi-Fi lost adds one; handleWifiLost resets the counter to
            // 0. With one-second ticks the seventh such tick raises it to 7, which passes the
            // "> 6" test, so Wi-Fi counts as really lost about seven seconds after the first sign.
            // If Wi-Fi comes back first, both values are cleared and nothing is reported. The
            // reconnecting dialog stays up until a later tick reaches the TCP branch and hides it.
            if (PlayFiSingleton.getInstance().isWifiLost())
            {
                mWifiLostCheckerCounter++;
            }
            else
            {
                mbPossiblyLostWifi = false;
                mWifiLostCheckerCounter = 0;
            }

            //If the Wi-Fi has stayed lost for more than six checks
            if (mWifiLostCheckerCounter > 6)
            {
                mbPossiblyLostWifi = false;
                mWifiLostCheckerCounter = 0;
                handleWifiWasActuallyLost();
            }
        }
        else //Handle TCP Connectivity Check
        {
            //This will be a pair of (primary device was taken over, reason)
            Pair<Boolean, String> primaryDeviceTakeoverInfo = PlayFiSingleton.getInstance().getConnectedDeviceWasTaken(mCurrentlyViewedZone);

            //If we're reconnecting to the PlayFi Device that we are supposed to be linked to, stay on this screen
            if( PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone) )
            {
                showReconnectingDialog();
            }
            else
            {
                //Hide the Reconnecting dialog
                hideReconnectingDialog();
            }

            //If the Device Takeover flag is still true
            if( primaryDeviceTakeoverInfo.first != null && primaryDeviceTakeoverInfo.first )
            {
                //If the takeover reason is for a primary source switch and not taken over by another device
                if( primaryDeviceTakeoverInfo.second != null && primaryDeviceTakeoverInfo.second.equals("mcu") )
                {
                    handlePrimarySourceSwitch();
                }
                else if( primaryDeviceTakeoverInfo.second != null && primaryDeviceTakeoverInfo.second.equals("remoteclose") )
                {
                    handlePrimaryDeviceWasRemoteClosed();
                }
                else
                {
                    handlePrimaryDeviceWasTakenOver();
                }
            }

            // This is checked even if a takeover hook already ran this tick, so both hooks can
            // fire in one tick.
            if( PlayFiSingleton.getInstance().isPowerTransitionPending(mCurrentlyViewedZone) )
            {
                handlePowerTransitionOfPrimaryDevice();
            }

            //If we're paired to a device, check its state
            if( mControllerSdk.weArePaired(mCurrentlyViewedZoneEnum) )
            {
                //If the ControllerSDK primary was plugged into the 3.5mm jack of a speaker
                PlayFiDevice primaryDevice = mControllerSdk.getPrimaryDevice(mCurrentlyViewedZoneEnum);
                //If we aren't paired to any devices (and this shouldn't happen) log the error
                if( primaryDevice == null )
                {
                    // Returning here skips the auxiliary checks, the alive check, the
                    // linked-takeover toast and updateControls for this tick.
                    PlayFiLogger.logError(TAG + ": ", "an error occured! mControllerSdk.getPrimaryDevice()==null!");
                    return;
                }
                //Else if an 3.5mm auxiliary is plugged into the PlayFi Device that was linked to
                else if( mControllerSdk.auxiliaryIsPluggedIntoDevice(primaryDevice) && DeviceType.SPEAKER == primaryDevice.getDeviceType() )
                {
                    handlePrimaryAuxiliaryPluggedIntoSpeaker(primaryDevice);
                }

                //Check the other devices linked to us for a 3.5mm auxiliary as well
                int count = 0;
                List<PlayFiDevice> listOfPlayFiDevices = mControllerSdk.getListOfPlayFiDevices(mCurrentlyViewedZoneEnum);
                if( listOfPlayFiDevices != null )
                {
                    count = listOfPlayFiDevices.size();
                }
                // A null device list leaves count at 0, so get() is never called on it.
                for(int indexNum=0; indexNum<count;indexNum++)
                {
                    PlayFiDevice currentDevice = listOfPlayFiDevices.get(indexNum);

                    if( mControllerSdk != null )
                    {
                        //If the current linked device isn't the actual primary device
                        // and it is linked to us
                        //and the minijack is plugged into it
                        if (((currentDevice != null) && (primaryDevice.getId() == null || currentDevice.getId() == null || (!primaryDevice.getId().equalsIgnoreCase(currentDevice.getId())))) && currentDevice != null && mControllerSdk.deviceIsLinkedToUs(currentDevice, mCurrentlyViewedZoneEnum) && mControllerSdk.auxiliaryIsPluggedIntoDevice(currentDevice) && DeviceType.SPEAKER == currentDevice.getDeviceType() ) {
                            handleLinkedAuxiliaryPluggedIntoSpeaker(currentDevice);
                        }
                    }
                    else if( mControllerSdk == null )
                    {
                        PlayFiLogger.logError(TAG + ": ", "an error occured! mControllerSdk==null!");
                    }
                }

                //If there's a problem connecting to the device
                PlayFiWifiStateEnum speakerAliveResult = mControllerSdk.primarySpeakerIsStillAlive(mCurrentlyViewedZoneEnum);
                // A lost primary is acted on only while this zone is reconnecting, stereo is
                // supported and Wi-Fi is disabled; otherwise nothing happens this tick.
                if (speakerAliveResult == PlayFiWifiStateEnum.PRIMARY_PLAYFI_DEVICE_LOST)
                {
                    //And the Wi-Fi is not enabled
                    if(PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone) && PlayFiSingleton.getInstance().isStereoSupported() && !mControllerSdk.wifiIsEnabled())
                    {
                        PlayFiLogger.logVerbose(TAG, "handleDevicesLost() - PRIMARY_PLAYFI_DEVICE_LOST");
                        handleDevicesLost();
                    }
                }
                else if (speakerAliveResult == PlayFiWifiStateEnum.WIFI_LOST_OR_ACCESS_POINT_CHANGED )
                {
                    handleWifiLost();
                }
            }
            else
            {
                if( !PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone) )
                {
                    //Hide the Reconnecting dialog
                    hideReconnectingDialog();

                    //If devices are lost, not paired, and the reconnect failed
                    if( !mControllerSdk.weArePaired(mCurrentlyViewedZoneEnum) && PlayFiSingleton.getInstance().clearCommunicationLost(mCurrentlyViewedZone) == true )
                    {
                        PlayFiLogger.logVerbose(TAG, "handleDevicesLost() - reconnectFailedOnDeviceLost");
                        handleDevicesLost();
                    }
                }
            }

            //If a linked device was taken over, show a toast with its name
            String deviceNullable = PlayFiSingleton.getInstance().getDeviceNameForIndex(mCurrentlyViewedZone);
            if (deviceNullable != null)
            {
                handleLinkedDeviceWasTakenOver(deviceNullable);
            }

            // updateControls runs on the UI thread about once per second, whenever a tick reaches
            // the end of the device checks.
            updateControls();
        }
    }

    /**
     * This will display an error dialog show an error if there is some system error
     */
    private void handleError() {
        // A non-launcher Activity finishes with result 676 so the launcher shows the error. The
        // launcher shows it at once.
        if (! thisActivityIsTheLauncherActivity()) {
            resetUIBackToMainMenuAndShowErrorDialog();
        }
        else {
            PlayFiErrorEnum errorCode = PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone);
            showErrorDialog(errorCode, mCurrentlyViewedZoneEnum);
        }
    }

    /**
     * This will display a dialog to the user for internet connection lost.
     */
    private void handleInternetConnectionLost() {
        if (! thisActivityIsTheLauncherActivity()) {
            resetUIBackToMainMenuAndShowInternetConnectionLostDialog();
        }
        else {
            showInternetConnectionLostDialog();
        }
    }

    public void updateControls()
    {
        //By default the Activity will not update controls
    }

    /**
     * Exits the application by finishing with the exit result code.
     */
    public void exitApplication()
    {
        // These result codes are matched by number in onActivityResult: 666 exit, 667 reset, 669
        // Wi-Fi lost, 670 internet lost, 673 to 675 pass-back targets, 676 error. Both places must
        // keep the same numbers.
        setResult(PlayFiActivityConstants.EXIT_APPLICATION_INTENT_RESULT_VALUE);
        finish("exitApplication - EXIT_APPLICATION_INTENT_RESULT_VALUE");
    }

    /**
     * 1. Clean up the SDK and this Activity.
     * 2. Close the application.
     */
    public void completelyKillTheApp()
    {
        // The flag is set first so completelyKillTheAppWasCalled already returns true during
        // cleanup.
        mbCompletelyKillTheAppCalled = true;

        //Clean up the SDK
        mControllerSdk.cleanupSDK();

        cleanupOurself();

        //Close the application
        exitApplication();
    }

    private boolean mbCompletelyKillTheAppCalled;
    public boolean completelyKillTheAppWasCalled()
    {
        return mbCompletelyKillTheAppCalled;
    }

    /**
     * Hook for subclasses to release their own resources before the application is closed.
     */
    public void cleanupOurself()
    {

    }

    /**
     * Called when the primary device is lost. By default goes back to the main menu.
     */
    protected void handleDevicesLost()
    {
        resetUIBackToMainMenu();
    }

    /**
     * Shows a toast telling the user that a linked device was taken over.
     *
     * @param deviceName the name of the device that was taken over
     */
    protected void handleLinkedDeviceWasTakenOver(String deviceName) {
        String message;

        // -1 means no string resource was configured, so the fallback text is shown instead.
        if (PlayFiSingleton.getInstance().getTakeOverMessageStringId() != -1) {
            message = deviceName + " " + getResources().getText(PlayFiSingleton.getInstance().getTakeOverMessageStringId());
        }
        else {
            message = "Error: Please provide resource for takeOverMessageStringId in PlayFiControllerSDK.initializeSDK" ;
        }

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Hook that is called when we detect that the PlayFi Device that we are connected to has
     * been taken over by a nearby Bluetooth Device.
     */
    protected void handlePrimaryDeviceWasTakenOverByOurBluetooth()
    {
        //By default, do nothing
    }

    private void handleLinkedDeviceWasTakenOverByBluetooth(PlayFiDevice device)
    {
        mControllerSdk.reservedFunction(4000009, "de23hn2207d99r74hkp169a3fyz035h633t65o94", device, mCurrentlyViewedZoneEnum);
        handleLinkedDeviceWasTakenOver(device.getName());
    }

    protected void handlePrimarySourceSwitch()
    {
        resetUIBackToMainMenu();
    }

    protected void handlePrimaryDeviceWasTakenOver()
    {
        resetUIBackToMainMenu();
    }

    protected void handlePrimaryDeviceWasRemoteClosed()
    {
        resetUIBackToMainMenu();
    }

    protected void handlePrimaryAuxiliaryPluggedIntoSpeaker(PlayFiDevice primaryDevice)
    {
        String message;
        if( PlayFiSingleton.getInstance().getMiniJackMessageStringId() != -1 ) {
            message = getResources().getString(PlayFiSingleton.getInstance().getMiniJackMessageStringId()) + " " + primaryDevice.getName();
        }
        else {
            message = "Error: Please provide resource for miniJackMessageStringId in PlayFiControllerSDK.initializeSDK";
        }

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        // The zone is unpaired before the paired count is read, so search restarts only when this
        // was the last paired zone.
        mControllerSdk.unpair(mCurrentlyViewedZoneEnum);
        if( mControllerSdk.numberOfPairedZones() == 0 )
        {
            PlayFiLogger.logVerbose(TAG, "handlePrimaryAuxiliaryPluggedIntoSpeaker() - startSearchingForPlayFiDevices()");
            mControllerSdk.startSearchingForPlayFiDevices();
        }
        PlayFiLogger.logVerbose(TAG, "handleDevicesLost() - handlePrimaryAuxiliaryPluggedIntoSpeaker");
        handleDevicesLost();
    }

    protected void handleLinkedAuxiliaryPluggedIntoSpeaker(PlayFiDevice linkedDevice)
    {
        mControllerSdk.reservedFunction(4000009, "de23hn2207d99r74hkp169a3fyz035h633t65o94", linkedDevice, mCurrentlyViewedZoneEnum);

        String message;
        if( PlayFiSingleton.getInstance().getMiniJackMessageStringId() != -1 ) {
            message = getResources().getString(PlayFiSingleton.getInstance().getMiniJackMessageStringId()) + " " + linkedDevice.getName();
        }
        else {
            message = "Error: Please provide resource for miniJackMessageStringId in PlayFiControllerSDK.initializeSDK";
        }

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected void handlePowerTransitionOfPrimaryDevice()
    {
        //Handle power transition of primary device
        mControllerSdk.unpair(mCurrentlyViewedZoneEnum);
        if( mControllerSdk.numberOfPairedZones() == 0 )
        {
            //Start searching for PlayFi Devices
            PlayFiLogger.logVerbose(TAG, "handlePowerTransitionOfPrimaryDevice() - startSearchingForPlayFiDevices()");
            mControllerSdk.startSearchingForPlayFiDevices();
        }

        resetUIBackToMainMenu();
    }

    /**
     * This is called when the Wi-Fi may have been lost.
     */
    public void handleWifiLost()
    {
        //Set a flag to check again in the future if we're still having trouble with our connection
        mbPossiblyLostWifi = true;
        // Restarting the counter gives a fresh seven-tick countdown each time a loss is reported,
        // including from onResume.
        mWifiLostCheckerCounter = 0;

        // Device search is paused while the connection might be lost.
        PlayFiSingleton.getInstance().setSearchPaused(true);

        showReconnectingDialog();
    }

    public void handleWifiWasActuallyLost()
    {
        // The loop covers every zone intToZoneEnum can return. Indices 0 and 6 both map to ZONE_0.
        for (int i = 0; i < 7; i++) {
            mControllerSdk.unpair(intToZoneEnum(i));
        }

        PlayFiLogger.logVerbose(TAG, "handleWifiWasActuallyLost() - startSearchingForPlayFiDevices()");
        mControllerSdk.startSearchingForPlayFiDevices();

        if (! thisActivityIsTheLauncherActivity()) {
            resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog();
        }
        else {
            PlayFiLogger.logVerbose(TAG, "showWifiLostDialog() - handleWifiWasActuallyLost");
            showWifiLostDialog();
        }
    }

    // Only 1 to 5 map to their own zones. Any other value, including negative ones, falls back to
    // ZONE_0.
    public PlayFiZoneEnum intToZoneEnum(int zone)
    {
        switch (zone)
        {
            case 1:
                return PlayFiZoneEnum.ZONE_1;

            case 2:
                return PlayFiZoneEnum.ZONE_2;

            case 3:
                return PlayFiZoneEnum.ZONE_3;

            case 4:
                return PlayFiZoneEnum.REDISTRIBUTION_ZONE;

            case 5:
                return PlayFiZoneEnum.REAR_CHANNEL_ZONE;

            default:
                return PlayFiZoneEnum.ZONE_0;
        }
    }

    /**
     * Dismisses the reconnecting dialog if it exists.
     */
    protected void hideReconnectingDialog()
    {
        if ( mAttemptingToReconnectDialog != null )
        {
            try
            {
                // isShowing only decides whether to log; dismiss runs in any case. Any exception
                // from dismiss is swallowed, and the field then keeps its old dialog.
                if ( mAttemptingToReconnectDialog.isShowing() )
                {
                    PlayFiLogger.logVerbose("ReconnectionThread", "PlayFiAppCompatActivity: " + this.getLocalClassName() + " - hideReconnectingDialog()");
                }
                mAttemptingToReconnectDialog.dismiss();
                mAttemptingToReconnectDialog = null;
            }
            catch ( Exception ignored )
            {

            }
        }
    }

    public boolean isWifiLost()
    {
        return PlayFiSingleton.getInstance().isWifiLost();
    }

    /**
     * This is called when the Wi-Fi was lost and this is the launcher activity.
     */
    public void showWifiLostDialog()
    {
        // The base version draws no dialog. It only consumes the zone flag and clears the pending
        // link, so a later tick does not report devices lost a second time.
        PlayFiSingleton.getInstance().clearCommunicationLost(mCurrentlyViewedZone);
        PlayFiSingleton.getInstance().clearPendingLink();
    }

    public void showInternetConnectionLostDialog()
    {
        PlayFiSingleton.getInstance().notifyNoInternetConnection();
    }

    // Clearing the zone's error keeps the next tick from reporting the same error again.
    public void showErrorDialog(PlayFiErrorEnum errorCode, PlayFiZoneEnum zone)
    {
        int zoneIndex = PlayFiControllerSDK.getInstance().zoneEnumToInt(zone);
        PlayFiSingleton.getInstance().clearZoneError(zoneIndex);
    }

    protected void showReconnectingDialog()
    {
        PlayFiLogger.logVerbose("ReconnectionThread" + mCurrentlyViewedZone, "PlayFiAppCompatActivity: " + this.getLocalClassName() + " - showReconnectingDialog()");

        //If the dialog has not yet been initialized
        if ( mAttemptingToReconnectDialog == null )
        {
            //Create the dialog for the current context that we're in
            try
            {
                // The dialog is built once and reused on later ticks. It is not cancelable, so the
                // back key cannot close it.
                mAttemptingToReconnectDialog = new ProgressDialog(PlayFiAppCompatActivity.this);
                mAttemptingToReconnectDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                if ( PlayFiSingleton.getInstance().getReconnectingMessageId() != -1)
                {
                    mAttemptingToReconnectDialog.setMessage( getResources().getText(PlayFiSingleton.getInstance().getReconnectingMessageId()) );
                }
                else
                {
                    mAttemptingToReconnectDialog.setMessage( "Error: Please provide resource for pleaseWaitReconnectingStringId in PlayFiControllerSDK.initializeSDK" );
                }

                mAttemptingToReconnectDialog.setCancelable(false);
            }
            catch (Exception e)
            {
                PlayFiLogger.logError(TAG + ": ", "Error trying to show the dialog. Error == " + e);
            }
        }

        //Try to show the dialog
        try
        {
            // If building the dialog threw, the field is still null, and show() throws here; that
            // exception is caught and logged.
            mAttemptingToReconnectDialog.show();
        }
        catch(Exception e)
        {
            PlayFiLogger.logError(TAG + ": ", "Error trying to show the dialog. Error == " + e);
            PlayFiLogger.logWarning(TAG + ": ", "Error trying to show the dialog. Error == " + e);
            PlayFiLogger.logInfo(TAG + ": ", "Error trying to show the dialog. Error == " + e);
            PlayFiLogger.logVerbose(TAG + ": ", "Error trying to show the dialog. Error == " + e);
        }
    }

    /**
     * This will close our current Activity (finish it) and jump back to the initial activity, unless
     * this is the launcher activity.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public void resetUIBackToMainMenu()
    {
        // On the launcher Activity this only logs; the launcher never finishes itself here.
        PlayFiLogger.logInfo(TAG, getLocalClassName() + " - resetUIBackToMainMenu() - !thisActivityIsTheLauncherActivity(): " + !thisActivityIsTheLauncherActivity());

        if( !thisActivityIsTheLauncherActivity() )
        {
            //Go to the main menu
            PlayFiLogger.logInfo(TAG, "Finishing from resetUIBackToMainMenu with result: RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE");
            setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE);
            finish("resetUIBackToMainMenu - RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE");
        }
    }

    public void resetUIBackToMainMenuAndShowErrorDialog()
    {
        if( !thisActivityIsTheLauncherActivity() )
        {
            setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE);
            finish("resetUIBackToMainMenuAndShowErrorDialog - RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE");
        }
        else
        {
            PlayFiErrorEnum errorCode = PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone);
            showErrorDialog(errorCode, mCurrentlyViewedZoneEnum);
        }
    }

    public void resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog()
    {
        if(! thisActivityIsTheLauncherActivity())
        {
            setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE);
            finish("resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog - RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE");
        }
        else
        {
            PlayFiLogger.logVerbose(TAG, "showWifiLostDialog() - resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog");
            showWifiLostDialog();
        }
    }

    public void resetUIBackToMainMenuAndShowInternetConnectionLostDialog()
    {
        if(! thisActivityIsTheLauncherActivity())
        {
            setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_INTERNET_CONNECTION_LOST_DIALOG_INTENT_RESULT_VALUE);
            finish("resetUIBackToMainMenuAndShowInternetConnectionLostDialog - RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_INTERNET_CONNECTION_LOST_DIALOG_INTENT_RESULT_VALUE");
        }
        else
        {
            showInternetConnectionLostDialog();
        }
    }

    /**
     * Handles the result codes returned by child activities: a launcher activity reacts to them,
     * any other activity passes them back or resets itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A non-launcher Activity passes a code on by finishing itself, so a code climbs the back
        // stack until it reaches the launcher Activity. Codes not listed here are ignored.
        if( !mbIsLauncherActivity )
        {
            if( resultCode == PlayFiActivityConstants.EXIT_APPLICATION_INTENT_RESULT_VALUE )
            {
                exitApplication();
            }
            else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_INTENT_RESULT_VALUE)
            {
                resetUIBackToMainMenu();
            }
            else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE)
            {
                resetUIBackToMainMenuAndShowWifiLostOrNetworkChangedDialog();
            }
            else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_VOLUME_CONTROL_SCREEN_INTENT_RESULT_VALUE)
            {
                // Pass this result back to the invoking activity
                setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_VOLUME_CONTROL_SCREEN_INTENT_RESULT_VALUE);
                finish("onActivityResult - RESET_APPLICATION_TO_VOLUME_CONTROL_SCREEN_INTENT_RESULT_VALUE");
            }
            else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_PRIMARY_SELECTION_SCREEN_INTENT_RESULT_VALUE)
            {
                // Pass this result back to the invoking activity
                setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_PRIMARY_SELECTION_SCREEN_INTENT_RESULT_VALUE);
                finish("onActivityResult - RESET_APPLICATION_TO_PRIMARY_SELECTION_SCREEN_INTENT_RESULT_VALUE");
            }
            else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_GOOGLE_PLAY_MUSIC_LOGIN_SCREEN_INTENT_RESULT_VALUE)
            {
                // Pass this result back to the invoking activity
                setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_GOOGLE_PLAY_MUSIC_LOGIN_SCREEN_INTENT_RESULT_VALUE);
                finish("onActivityResult - RESET_APPLICATION_TO_GOOGLE_PLAY_MUSIC_LOGIN_SCREEN_INTENT_RESULT_VALUE");
            }
            else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE)
            {
                // Pass this result back to the invoking activity
                setResult(PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE);
                finish("onActivityResult - RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE");
            }
        }
        else
        {
            // The launcher Activity is the end of the chain and acts on the code itself instead of
            // finishing.
            if( resultCode == PlayFiActivityConstants.EXIT_APPLICATION_INTENT_RESULT_VALUE )
            {
                completelyKillTheApp();
            }
            else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_WIFI_LOST_DIALOG_INTENT_RESULT_VALUE )
            {
                PlayFiLogger.logVerbose(TAG, "showWifiLostDialog() - resultCode");
                showWifiLostDialog();
            }
            else if (resultCode == PlayFiActivityConstants.RESET_APPLICATION_TO_MAIN_MENU_AND_SHOW_ERROR_DIALOG_INTENT_RESULT_VALUE)
            {
                PlayFiErrorEnum errorCode = PlayFiSingleton.getInstance().getErrorCode(mCurrentlyViewedZone);
                showErrorDialog(errorCode, mCurrentlyViewedZoneEnum);
            }
        }
    }

    /**
     * Restores the reconnection flags and shows the reconnecting dialog again if it was showing
     * and we are still reconnecting.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean returns false for a missing key. When no dialog existed at save time, the
        // dialog is not brought back.
        boolean wasDialogShowing = savedInstanceState.getBoolean("isAttemptingToReconnectDialogShowing");
        mbSentReconnect = savedInstanceState.getBoolean("mbSentReconnect");
        mbAttemptingToRestartAudioPlayback = savedInstanceState.getBoolean("mbAttemptingToRestartAudioPlayback");

        // mCurrentlyViewedZone here is whatever was set during onCreate, because this runs after
        // onCreate.
        if (wasDialogShowing && PlayFiSingleton.getInstance().isReconnecting(mCurrentlyViewedZone))
        {
            showReconnectingDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Save the dialog state and the reconnection flags
        if ( mAttemptingToReconnectDialog != null )
        {
            // This key is written only when a dialog object exists.
            savedInstanceState.putBoolean("isAttemptingToReconnectDialogShowing", mAttemptingToReconnectDialog.isShowing() );
        }
        savedInstanceState.putBoolean("mbSentReconnect", mbSentReconnect);
        savedInstanceState.putBoolean("mbAttemptingToRestartAudioPlayback", mbAttemptingToRestartAudioPlayback);

        // call the superclass
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
    }

    /**
     * Turns the volume keys into global volume changes of the currently viewed zone.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        switch (keyCode)
        {
            // Both the press and the release of a volume key are consumed, so the system volume
            // does not change. One zone volume step happens per release; repeated key-down events
            // do nothing.
            case KeyEvent.KEYCODE_VOLUME_UP: if(action == KeyEvent.ACTION_UP) { onVolumeKeyUp(event); } return(true);
            case KeyEvent.KEYCODE_VOLUME_DOWN: if(action == KeyEvent.ACTION_UP) { onVolumeKeyDown(event); } return(true);
        }

        return(super.dispatchKeyEvent(event));
    }

    protected void onVolumeKeyUp(KeyEvent event)
    {
        mControllerSdk.increaseGlobalVolumeLevel(mCurrentlyViewedZoneEnum);
    }

    protected void onVolumeKeyDown(KeyEvent event)
    {
        mControllerSdk.decreaseGlobalVolumeLevel(mCurrentlyViewedZoneEnum);
    }

    // Pass -1 for any string that is not provided; the hooks then show their fallback text.
    protected void setPlayFiActivityStrings(int takeOverMessageStringId, int miniJackMessageStringId, int pleaseWaitReconnectingStringId)
    {
        PlayFiSingleton.getInstance().setTakeOverMessageStringId(takeOverMessageStringId);
        PlayFiSingleton.getInstance().setMiniJackMessageStringId(miniJackMessageStringId);
        PlayFiSingleton.getInstance().setPleaseWaitReconnectingStringId(pleaseWaitReconnectingStringId);
    }

    public void setCurrentlyViewedZone(PlayFiZoneEnum currentlyViewedZone)
    {
        mCurrentlyViewedZoneEnum = currentlyViewedZone;
        // The int zone is always derived from the enum, so the two fields stay in step. Set the
        // zone only through this method.
        mCurrentlyViewedZone = PlayFiControllerSDK.getInstance().zoneEnumToInt(mCurrentlyViewedZoneEnum);

        PlayFiLogger.logWarning("MultiZone", "PlayFiAppCompatActivity: " + this.getLocalClassName() + " - setCurrentlyViewedZone : " + mCurrentlyViewedZone);
    }

    protected void setThisActivityIsTheLauncherActivity()
    {
        // Marking the launcher Activity also clears the kill flag, so a relaunch starts with it
        // false.
        mbCompletelyKillTheAppCalled = false;
        mbIsLauncherActivity = true;
    }

    protected boolean thisActivityIsTheLauncherActivity()
    {
        return(mbIsLauncherActivity);
    }

    /**
     * Invoked by {@link #finish(String)} before the {@link #finish()} method is called and allows some debug info to be logged before the Activity is destroyed
     */
    protected void onFinish(String reason) {
        PlayFiLogger.logInfo(TAG, "Finishing due to [" + reason + "] this [" + this + "]");
    }

    // This is final so that every finish with a reason goes through onFinish first.
    protected final void finish(String reason)
    {
        onFinish(reason);
        finish();
    }

    private void registerNotificationButtonReceiver() {
        PlayFiLogger.logVerbose(TAG, this.getLocalClassName() + " - registerNotificationButtonReceiver() called");
        // The receiver is registered at most once. Unregistering clears the field, so it can be
        // registered again later.
        if( mNotificationButtonBroadcastReceiver == null) {
            PlayFiLogger.logVerbose(TAG, this.getLocalClassName() + " - registerNotificationButtonReceiver() processed!");
            mNotificationButtonIntentFilter = new IntentFilter();
            // The package name and the action suffix are joined with no separator in between.
            mNotificationButtonIntentFilter.addAction(this.getPackageName() + "solrovia.intent.action.PLAYFI_NOTIFICATION_CLOSE_BUTTON");
            mNotificationButtonBroadcastReceiver = new AppCompatNotificationReceiver(this);
            registerReceiver(mNotificationButtonBroadcastReceiver, mNotificationButtonIntentFilter);
        }
    }

    private void unregisterNotificationButtonReceiver() {
        PlayFiLogger.logVerbose(TAG, this.getLocalClassName() + " - unregisterNotificationButtonReceiver() called");
        if( mNotificationButtonBroadcastReceiver != null) {
            PlayFiLogger.logVerbose(TAG, this.getLocalClassName() + " - unregisterNotificationButtonReceiver() processed!");
            PlayFiLogger.logDebug(TAG, "cleanupNotificationButtonReceiver cleaned up");
            unregisterReceiver(mNotificationButtonBroadcastReceiver);
            mNotificationButtonBroadcastReceiver = null;
        }
    }
}
