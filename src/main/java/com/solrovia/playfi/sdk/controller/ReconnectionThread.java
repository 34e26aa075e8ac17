/*
 * Runs one watchdog thread per zone that checks pairing and primary-device health about once a
 * second and drives reconnection through PlayFiSingleton and PlayFiControllerSDK. Each pass takes
 * one of three branches: reconnect mode, which counts passes, issues a single pairing attempt to a
 * previously paired speaker and gives up at 25; unpaired idle, which clears the reconnecting
 * state; and paired, which restarts playback after a recovery and then checks whether the primary
 * device was lost. Only the volatile running flag is shared with other threads through
 * terminate(); the remaining fields are read and written only by run().
 */
package com.solrovia.playfi.sdk.controller;

import java.util.List;

class ReconnectionThread extends Thread
{
    //=====================================================================================
    // PlayFi Network Controller Properties
    //=====================================================================================
    // Controller
    private PlayFiControllerSDK controllerSdk;

    //=====================================================================================
    // ReconnectionThread Properties
    //=====================================================================================
    private volatile boolean running = true;

    /**
     * Selects the reconnect branch on the next pass; it is set only when a lost primary device may
     * be reconnected.
     */
    private boolean attemptingReconnect =   false;
    /**
     * Ensures the pairing attempt to the previously paired speaker is issued only once per
     * reconnect cycle.
     */
    private boolean sentReconnect       =   false;
    /**
     * Set when pairing returns during reconnect mode and consumed by the next paired pass, which
     * restarts playback and refreshes the zone's devices.
     */
    private boolean reconnectedOnce     =   false;

    /**
     * Counts passes spent in reconnect mode; with the 1000 ms pause between passes, the limit of
     * 25 amounts to roughly 25 seconds.
     */
    private int reconnectCounter        =   0;

    // The zone that we are currently working with
    private int zoneId;
    /**
     * zoneEnum is derived once from the numeric id; weArePaired calls use the enum, while every
     * PlayFiSingleton call uses the int zoneId.
     */
    ReconnectionThread(int zoneId) {
        this.controllerSdk = PlayFiControllerSDK.getInstance();
        this.zoneEnum = PlayFiControllerSDK.getInstance().intToZoneEnum(zoneId);
        this.zoneId = zoneId;
    }
    private PlayFiActivityConstants.PlayFiZoneEnum zoneEnum;

    //=====================================================================================
    // Private ReconnectionThread Methods
    //=====================================================================================
    private boolean previouslyPairedSpeakerExists( final int zId )
        {
        // A null or empty device list always means false. Otherwise the result is the opposite
        // of what isDeviceUnavailable reports for this zone.
        List<PlayFiDevice> listOfPlayFiDevices = controllerSdk.getListOfPlayFiDevices();

        if( listOfPlayFiDevices == null || listOfPlayFiDevices.size() <= 0 )
            {
            return false;
            }

        return !PlayFiSingleton.getInstance().isDeviceUnavailable(zId);
        }

    /**
     * This is the give-up path used inside reconnect mode; unlike the inline teardowns in the
     * paired branch, it also calls handleCommunicationLost(zoneId, false) after
     * stopReconnectionThread.
     */
    private void resetReconnectState()
        {
        attemptingReconnect =   false;

        sentReconnect = false;

        PlayFiSingleton.getInstance().setReconnecting( false, zoneId );

        PlayFiSingleton.getInstance().markCommunicationLost(zoneId);
        PlayFiSingleton.getInstance().stopReconnectionThread(zoneId);
        reconnectCounter = 0;
        PlayFiSingleton.getInstance().handleCommunicationLost(zoneId, false);
        }


    //=====================================================================================
    // Public Interface
    //=====================================================================================
    void terminate()
        {
        // running is checked only at the top of the loop, so stopping can lag by the current
        // pass's sleeps: up to 5 s + 12 s + 1 s = 18 s on the Wi-Fi-loss reconnect path.
        PlayFiLogger.logDebug( "ReconnectionThread" + zoneId, "Terminate Thread" );
        running = false;
        PlayFiSingleton.getInstance().setReconnecting(false, zoneId);
        }

    @Override
    public void run()
        {
        PlayFiLogger.logDebug( "ReconnectionThread" + zoneId, "Execute Thread" );

        try
            {
            while( running )
                {
                if( attemptingReconnect == true )
                    {
                    PlayFiLogger.logInfo( "ReconnectionThread" + zoneId, "mbCurrentlyAttemptingToReEstablishCommunications - mCurrentReconnectCounter == " + reconnectCounter );
                    PlayFiSingleton.getInstance().setReconnecting( true, zoneId );

                    // While in reconnect mode, being paired again is treated as success and the
                    // reconnect state is cleared.
                    if( controllerSdk.weArePaired(zoneEnum) == false )
                        {
                        // After a pairing request has been sent, the counter restarts from 0 and
                        // gives up once it reaches 25 if pairing has not come back.
                        if( sentReconnect == true  )
                            {
                            if( reconnectCounter >= 25 )
                                {
                                // The reconnect request got no pairing in time, give up
                                PlayFiLogger.logInfo( "ReconnectionThread" + zoneId, "mbCurrentlyAttemptingToReEstablishCommunications - mbSentReconnect - mCurrentReconnectCounter >= 25" );
                                resetReconnectState();
                                }
                            }
                        else if( sentReconnect == false && previouslyPairedSpeakerExists( zoneId ))
                            {
                            sentReconnect = true;
                            PlayFiSingleton.getInstance().attemptToPairToPreviouslyPairedSpeakerStreaming( zoneId );
                            PlayFiSingleton.getInstance().setReconnecting( true, zoneId );
                            PlayFiLogger.logInfo("ReconnectionThread" + zoneId, "previouslyPairedSpeakerExistsInTheCurrentNetwork - resetting timer for pairing check!");
                            reconnectCounter = 0;
                            }
                        else
                            {
                            // This case is reached when no pairing request was sent and no
                            // previously paired speaker is available; the zone stays marked
                            // reconnecting until the counter runs out.
                            if( reconnectCounter < 25 )
                                {
                                // Still trying to recover
                                PlayFiLogger.logVerbose( "ReconnectionThread" + zoneId, "mbCurrentlyAttemptingToReEstablishCommunications setIsTryingToReconnect( true )" );
                                PlayFiSingleton.getInstance().setReconnecting( true, zoneId );
                                }
                            else
                                {
                                // Ok, if we have gotten here the speaker is lost...
                                PlayFiLogger.logVerbose( "ReconnectionThread" + zoneId, "mbCurrentlyAttemptingToReEstablishCommunications mCurrentReconnectCounter >= 25" );
                                PlayFiLogger.logWarning( "ReconnectionThread" + zoneId, "mControllerSdk.numberOfPairedZones(): " + controllerSdk.numberOfPairedZones());

                                resetReconnectState();
                                }
                            }
                        }
                    else
                        {
                        attemptingReconnect =   false;
                        sentReconnect = false;
                        // The counter is reset here and then incremented to 1 below, which is
                        // harmless because reconnect mode has already been left.
                        reconnectedOnce = true;

                        reconnectCounter = 0;
                        }

                    // Incremented on every reconnect-mode pass, including the pass that sent the
                    // pairing request, so the counter is already 1 on the next check.
                    reconnectCounter++;
                    }
                else if( controllerSdk.weArePaired(zoneEnum) == false )
                    {
                    attemptingReconnect =   false;
                    PlayFiSingleton.getInstance().setReconnecting(false, zoneId);

                    reconnectCounter = 0;
                    }
                else
                    {
                    // takeRestartFlag() is called only when reconnectedOnce is false and a session
                    // is active, so it is consulted only on that path.
                    if( reconnectedOnce == true || ( PlayFiSingleton.getInstance().isSessionActive() && PlayFiSingleton.getInstance().takeRestartFlag() ) )
                        {
                        PlayFiSingleton.getInstance().restartPlaybackIfNeeded(zoneId);
                        reconnectedOnce = false;
                        PlayFiSingleton.getInstance().refreshDevicesForZone(zoneId);
                        
                        PlayFiSingleton.getInstance().setPendingRestart( false );
                        PlayFiSingleton.getInstance().setSessionActive(false);
                        }

                    // The result decides whether this paired zone is healthy or needs the
                    // reconnect-or-abandon logic below.
                    PlayFiWifiStateEnum primarySpeakerStatus = PlayFiSingleton.getInstance().checkPrimaryDeviceAlive(true, zoneId);

                    if( PlayFiWifiStateEnum.PRIMARY_PLAYFI_DEVICE_LOST == primarySpeakerStatus ||
                        PlayFiWifiStateEnum.WIFI_LOST_OR_ACCESS_POINT_CHANGED == primarySpeakerStatus )
                        {
                        PlayFiLogger.logWarning( "ReconnectionThread" + zoneId, "Speaker Status - Lost! Status: " + primarySpeakerStatus );

                        // On Wi-Fi loss or an access-point change, the thread waits an extra 5000
                        // ms before deciding, so that the connection has a chance to come back.
                        if( PlayFiWifiStateEnum.WIFI_LOST_OR_ACCESS_POINT_CHANGED == primarySpeakerStatus )
                            {
                            // Give the connection some time to re-establish
                            PlayFiLogger.logWarning( "ReconnectionThread" + zoneId, "Speaker Status - WIFI_LOST_OR_ACCESS_POINT_CHANGED! Attempt thread sleep to try and wait for connection to try to establish." );
                            try
                                {
                                Thread.sleep( 5000 );
                                }
                            catch( InterruptedException ex )
                                {
                                PlayFiLogger.logError( "com.playfi", "PlayFiActivity - Thread Interrupted -3 " + ex );
                                }
                            }

                        // Reconnection is tried only when both canReconnect(zoneId) and
                        // isStereoSupported() are true; otherwise the zone is flagged and
                        // abandoned in the else branch.
                        if( PlayFiSingleton.getInstance().canReconnect(zoneId) && PlayFiSingleton.getInstance().isStereoSupported() )
                            {
                            if( controllerSdk.wifiIsEnabled() == true )
                                {
                                // We are going to give it a shot to reconnect.
                                PlayFiLogger.logInfo( "ReconnectionThread" + zoneId, "Wifi is Enabled - About to set Attempt Reconnect to TRUE!");
                                attemptingReconnect = true;
                                PlayFiSingleton.getInstance().setReconnecting( true, zoneId );
                                PlayFiSingleton.getInstance().setZoneFlag(zoneId, false);
                                PlayFiLogger.logWarning( "ReconnectionThread" + zoneId, "mControllerSdk.numberOfPairedZones(): " + controllerSdk.numberOfPairedZones());
                                // With no paired zones left, nothing else will discover devices,
                                // so a search is started to let the previously paired speaker be
                                // found.
                                if( controllerSdk.numberOfPairedZones() == 0 )
                                    {
                                    // Need to kick off the device search
                                    PlayFiLogger.logVerbose( "ReconnectionThread" + zoneId, "wifiIsEnabled() - startSearchingForPlayFiDevices()" );
                                    controllerSdk.startSearchingForPlayFiDevices();
                                    }

                                try
                                    {
                                    PlayFiLogger.logVerbose( "ReconnectionThread" + zoneId, "About to reconnect. Sleep for 12000" );
                                    // The 12000 ms pause, plus the 1000 ms loop pause, is the
                                    // delay before the first reconnect-mode pass checks pairing
                                    // again.
                                    Thread.sleep( 12000 );
                                    }
                                catch( InterruptedException ex )
                                    {
                                    PlayFiLogger.logError( "com.playfi", "PlayFiActivity - Thread Interrupted -2 " + ex );
                                    }
                                }
                            else
                                {
                                // Is not going to reconnect.
                                PlayFiLogger.logInfo( "ReconnectionThread" + zoneId, "Not going to reconnect! (1)");
                                // With Wi-Fi off, no reconnect is attempted: searching is stopped
                                // and the same teardown as the cannot-reconnect path runs, without
                                // handleCommunicationLost.
                                PlayFiSingleton.getInstance().setZoneFlag(zoneId, true);
                                PlayFiLogger.logVerbose( "ReconnectionThread" + zoneId, "!wifiIsEnabled() - stopSearchingForPlayFiDevices" );
                                controllerSdk.stopSearchingForPlayFiDevices();
                                attemptingReconnect = false;
                                PlayFiSingleton.getInstance().setReconnecting(false, zoneId);

                                PlayFiSingleton.getInstance().markCommunicationLost(zoneId);
                                PlayFiSingleton.getInstance().stopReconnectionThread(zoneId);
                                reconnectCounter = 0;
                                }
                            }
                        else
                            {
                            // When reconnection is not allowed, searching is started only if Wi-Fi
                            // is on and no zones remain paired; otherwise it is stopped. Both
                            // cases then fall through to the shared teardown.
                            if( controllerSdk.wifiIsEnabled() == true )
                                {
                                // Not going to reconnect.
                                PlayFiLogger.logInfo( "ReconnectionThread" + zoneId, "Not going to reconnect! (2)");
                                PlayFiSingleton.getInstance().setZoneFlag(zoneId, true);
                                PlayFiLogger.logWarning( "ReconnectionThread" + zoneId, "mControllerSdk.numberOfPairedZones(): " + controllerSdk.numberOfPairedZones());
                                if( controllerSdk.numberOfPairedZones() == 0 )
                                    {
                                    // Need to kick off the device search since we cannot recover
                                    PlayFiLogger.logVerbose( "ReconnectionThread" + zoneId, "wifiIsEnabled(2) - startSearchingForPlayFiDevices()" );
                                    controllerSdk.startSearchingForPlayFiDevices();
                                    }
                                }
                            else
                                {
                                // Is not going to reconnect.
                                PlayFiLogger.logInfo( "ReconnectionThread" + zoneId, "Not going to reconnect! (3)");
                                PlayFiSingleton.getInstance().setZoneFlag(zoneId, true);
                                PlayFiLogger.logVerbose( "ReconnectionThread" + zoneId, "!wifiIsEnabled(2) stopSearchingForPlayFiDevices()" );
                                controllerSdk.stopSearchingForPlayFiDevices();
                                }

                            attemptingReconnect = false;
                            PlayFiSingleton.getInstance().setReconnecting(false, zoneId);

                            PlayFiSingleton.getInstance().markCommunicationLost(zoneId);
                            PlayFiSingleton.getInstance().stopReconnectionThread(zoneId);
                            reconnectCounter = 0;
                            }
                        }
                    else
                        {
                        // When the primary device is still alive, the reconnect state is cleared
                        // on every pass, so no counter carries over into a later loss.
                        attemptingReconnect =   false;
                        PlayFiSingleton.getInstance().setReconnecting( false, zoneId );

                        reconnectCounter = 0;
                        }
                    }

                try
                    {
                    // This one-second pause paces every branch; an interrupt is only logged, and
                    // the loop continues while running is true.
                    Thread.sleep( 1000 );
                    }
                catch( InterruptedException ex )
                    {
                    PlayFiLogger.logError( "ReconnectionThread" + zoneId, "Interrupted Exception" );
                    }
                }
            }
        catch( Exception e )
            {
            PlayFiLogger.logError( "ReconnectionThread" + zoneId, "Exception occured!", e );
            }
        // Reached both after terminate() and when an exception ends the loop, so the zone is
        // always left marked as not reconnecting.
        running = false;
        PlayFiSingleton.getInstance().setReconnecting(false, zoneId);
        }
}
