/*
 * Runs on its own thread and periodically broadcasts a UDP announce message while zone 0 is
 * looking for PlayFi devices. run() first waits for the controller to report the selected zone's
 * port, falling back to 10108. It then builds the message bytes once through SSLSocketJNI and
 * loops every 2000 ms. Each pass opens the broadcast socket if needed and, while zone 0 is
 * searching or has found unpaired devices and the broadcast flag is clear, sends the packet to the
 * controller's broadcast address on port 10102. terminate() may be called from another thread;
 * run() closes the socket itself once the loop ends.
 */
package com.solrovia.playfi.sdk.controller;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import org.apache.commons.codec.binary.Hex;

import com.solrovia.playfi.sdk.controller.SdkConstants.ZoneState;

/*---------------------------------------------------------------------
                AnnouncementBroadcasterThread Class
-----------------------------------------------------------------------
Periodically broadcasts the announcement message while searching for
PlayFi devices, until the broadcaster is terminated.
---------------------------------------------------------------------*/
class AnnouncementBroadcaster implements Runnable
{
    //=======================================================================
    // Constant Class Parameters
    //=======================================================================
    private final String logTag                 =   "sdk.announcementprotocol";
    /**
     * The start time appended to every log tag lets the log lines of separate broadcaster
     * instances be told apart.
     */
    private final String logPrefix              =   "AnnouncementBroadcasterThread - ";
    
    /**
     * Pause taken on every loop pass, whether or not a packet was sent; it also bounds how long
     * terminate() takes to be noticed.
     */
    private final int sendIntervalMs            =   2000;

    //=======================================================================
    // Reference Objects
    //=======================================================================
    private PlayFiSingleton controller          =   PlayFiSingleton.getInstance();


    //=======================================================================
    // Class Properties
    //=======================================================================
    private volatile boolean terminated         =   false;
    /**
     * Written once in run() after the port is resolved and read only for log output.
     */
    private int listenerPort;
    private final long startTime                =   System.currentTimeMillis();

    /**
     * Used only once, to build the announce message bytes before the send loop starts.
     */
    private SSLSocketJNI sslSocket              =   new SSLSocketJNI();

    //=====================================================================================
    // Control Methods
    //=====================================================================================
    void terminate()
        {
        // Only the volatile flag is set here; run() sees it at the top of its next pass, after up
        // to one 2000 ms sleep, and closes the socket on its way out.
        PlayFiLogger.logDebug( logTag + " " + startTime, logPrefix + "terminate() - closing the socket" );
        terminated = true;
        }


    //=====================================================================================
    // Runnable Interface
    //=====================================================================================
    @Override
    public void run()
        {
        //Here we are waiting for the listener to grab a random port in case it hasn't done so yet
        try
            {
            Thread.sleep( 1000 );
            }
        catch( InterruptedException ie )
            {
            // An interrupt here is only printed; the thread still goes on to poll for the port.
            ie.printStackTrace();
            }
        // Becomes true once getSelectedZone() returns something other than -1, which ends the
        // polling loop.
        boolean boneConnectIsJustTooHappy   =   false;
        int port                            =   -1;
        int count                           =   0;
        
        // The polling loop has no pause between calls, so it spins until a port appears or the
        // iteration cap is hit.
        do
            {
            port =  controller.getSelectedZone();

            if( port != -1 )
                {
                boneConnectIsJustTooHappy = true;
                }

            PlayFiLogger.logVerbose( logTag + " " + startTime, logPrefix + "Getting Port: " + port + ", got the port? " + boneConnectIsJustTooHappy + " Iteration: " + count);

            // count is tested before it is incremented, so the fallback fires on the pass where
            // count is 1001, i.e. after 1002 polls that all returned -1.
            if( count > 1000 && !boneConnectIsJustTooHappy )
                {
                //We have waited enough, this listener will go to the default
                PlayFiLogger.logError( logTag + " " + startTime, logPrefix + "Failed to get the port! Setting to default 10108" );
                // The break leaves the loop with the default port, which is then used exactly like
                // a port reported by the controller.
                port = 10108;
                break;
                }
            count++;
            } while( !boneConnectIsJustTooHappy );
        //------------------------------------------------------------------
        listenerPort = port;
        PlayFiLogger.logInfo( logTag + " " + startTime, logPrefix + "The port used by listener - " + port );
        //------------------------------------------------------------------
        final String hardCodeSpeakerGuid    =   "garbage";
        final String hardCodeAlbumArtUrl    =   "garbage";
        // The port goes into the message as text, and the message is built only once, so a port
        // change after this point is not reflected in later broadcasts.
        final String hardCodeSpeakerPort    =   String.valueOf( port );
        
        byte[] messageBytes = sslSocket.createAnnounceMessage( hardCodeSpeakerGuid, hardCodeAlbumArtUrl, hardCodeSpeakerPort );
        // If the native helper returns no message, the thread ends before opening any socket or
        // sending anything.
        if( messageBytes == null )
            {
            return;
            }

        DatagramSocket datagramSocket = null;
        DatagramPacket datagramPacket = null;

        while( !terminated )
            {
            // The socket is created lazily; if creation throws, it stays null and creation is
            // retried on the next pass after the sleep.
            if( datagramSocket == null )
                {
                try
                    {
                    PlayFiLogger.logWarning( logTag + " " + startTime, logPrefix + "about to open the broadcaster socket!" );
                    datagramSocket = new DatagramSocket();
                    datagramSocket.setBroadcast( true );
                    datagramSocket.setReuseAddress( true );
                    }
                catch( SocketException socketException )
                    {
                    PlayFiLogger.logError( logTag + " " + startTime, logPrefix + "SocketException when trying to create the DatagramSocket", socketException );
                    }
                }
            // No packet is sent outside these two zone-0 states, or while the controller's
            // broadcast flag is set; the loop then only sleeps.
            if( ( controller.getZoneStatus(0) == ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE || controller.getZoneStatus(0) == ZoneState.PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE )
            &&  !controller.getBroadcastFlag() )
                {
                try
                    {
                    // Because || short-circuits, takeRestartFlag() is queried only once a packet
                    // exists; rebuilding picks up the controller's current broadcast address.
                    if( datagramPacket == null || controller.takeRestartFlag() == true )
                        {
                        datagramPacket = new DatagramPacket ( messageBytes, messageBytes.length, controller.getBroadcastAddress(), 10102 );
                        }
                    // The packet is always set by this point, so this guard in practice skips the
                    // send only when socket creation failed on this pass.
                    if( datagramPacket != null && datagramSocket != null )
                        {
                        PlayFiLogger.logDebug( logTag + " " + startTime, logPrefix + "sending the broadcast pulse to: " + datagramPacket.getAddress() + ":" + datagramPacket.getPort() + ". Listening port: " + listenerPort);

                        // Every send also logs the full message as hex.
                        PlayFiLogger.logDebug( logTag + " " + startTime, logPrefix + new String( Hex.encodeHex( messageBytes ) ) );
                        datagramSocket.send( datagramPacket );
                        
                        controller.incrementCount();
                        // After each send, once the controller reports 15 or more zones, zone 0 is
                        // reset to the searching state and a fresh DeviceNetwork is passed to
                        // setNetworkInfo and handleEmptyNetwork.
                        if( controller.getNumberOfZones() > 14 )
                            {
                            DeviceNetwork networkInformation = new DeviceNetwork();
                            controller.updateZoneState( ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE, 0 );
                            controller.setNetworkInfo( networkInformation, false );
                            controller.handleEmptyNetwork( networkInformation );
                            }
                        }
                    }
                catch( IOException exception )
                    {
                    // A send failure resets the controller's retry counter and is logged; the loop
                    // carries on and tries again on the next pass.
                    controller.resetRetryCounter();
                    PlayFiLogger.logError( logTag + " " + startTime, logPrefix + "IOException when trying to send the packet in the AnnouncementBroadcaster", exception );
                    }
                }
            try
                {
                Thread.sleep( sendIntervalMs );
                }
            catch( InterruptedException interruptedException )
                {
                // An interrupt does not stop the broadcaster; only the terminated flag ends the
                // loop.
                PlayFiLogger.logError( logTag + " " + startTime, logPrefix + "InterruptedException when trying to Thread.sleep in the AnnouncementBroadcaster", interruptedException );
                }
            }
        
        // The socket may be null if it was never opened, or the loop may not have run at all, so
        // both cases are checked before closing.
        if( datagramSocket != null && !datagramSocket.isClosed() )
            {
            PlayFiLogger.logWarning( logTag + " " + startTime, logPrefix + "about to close the Broadcaster socket!" );
            datagramSocket.close();
            PlayFiLogger.logWarning( logTag + " " + startTime, logPrefix + "Broadcaster socket successfully closed (e.g. socket.close() returned)!" );
            }
        }
}
