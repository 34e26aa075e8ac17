package com.solrovia.playfi.sdk.controller;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The CommandSSLSenderReceiverThread receives the incoming communications from the current primary
 * connected speaker and sends commands to the PlayFi system.
 */
@SuppressWarnings({"Convert2Diamond", "WeakerAccess"})
class CommandSSLSenderReceiverThread implements Runnable {
    // Most messages log under logTag. Keep-alive traffic logs under a separate category, both the
    // pulse sent in sendSslCommandGeneric and the pulse received in receivePacket, so the frequent
    // pulses can be filtered apart from the rest of the command traffic.
    private final String logTag = "sdk.commandsenderreceiver";
    private final String logPrefix = "CommandSSLSenderReceiverThread - ";
    private final long shortDelayMs = 750;
    private final long longDelayMs = 3000;
    private final int port = 4100;
    private final boolean enabled = true;

    // Guards for the track-control helpers. requestNextTrack, requestPreviousTrack,
    // requestShuffleToggle and requestRepeatToggle each lock on their own flag and start a helper
    // thread only while get() returns false. Nothing in this class sets these four flags; each
    // helper receives this instance, and the fields are package-private, so the helpers can reach
    // them.
    final AtomicBoolean nextRequestRunning = new AtomicBoolean(false);
    final AtomicBoolean previousRequestRunning = new AtomicBoolean(false);
    final AtomicBoolean shuffleRequestRunning = new AtomicBoolean(false);
    final AtomicBoolean repeatRequestRunning = new AtomicBoolean(false);
    // Set to true by scheduleDeferredRun each time a volume request is sent, on both the
    // gateway-wide and the single-device path. While it reads true, receivePacket skips incoming
    // VOLUME_CHANGE_RESPONSE messages entirely: the response is neither processed nor reported as
    // a manual volume change. The runnable posted 800 ms later on the main looper receives this
    // instance.
    final AtomicBoolean volumeRequestPending = new AtomicBoolean(false);

    // Gate for TRACK_CHANGED_COMMAND; the constructor starts it at true. It is set after every
    // TRACK_DATA_ACK that passes the suppression check and cleared when a track changed command is
    // sent. The command only goes out when this flag, canSendTrackChangedOnError or the player's
    // transcoding-complete flag is true. Two track changes in a row, with no ack, no error
    // allowance and no finished transcoding between them, therefore leave the second one unsent.
    private boolean trackDataAckSent;
    // A second way to open the TRACK_CHANGED_COMMAND gate. allowTrackChangedCommandAfterError sets
    // it, and sending a track changed command clears it together with trackDataAckSent, so each
    // allowance covers one command.
    private boolean canSendTrackChangedOnError;
    private boolean trackDataAckSentOnce;

    // Armed by a METADATA_REQUEST and by a seek sent while the zone is paired and paused. The next
    // TRACK_DATA_ACK that gets past the track-change suppression consumes it. That ack marks audio
    // as coming from the speaker, calls onPlaybackStarted and moves the zone to the
    // currently-streaming state, so the playback-started work happens once per armed start rather
    // than on every ack.
    private boolean streamStartPending;

    /** Socket variables */
    private Socket socket;
    private BufferedReader readerFromServer;
    private DataOutputStream outputStream;
    // terminate() and terminateResponse() write this field, and they can run on other threads. The
    // run() loop and the connection retry loops read it. volatile makes the write visible to those
    // readers without a lock. Once true it is never cleared in this class, so run() on the same
    // instance would exit at once.
    volatile boolean threadKilled;

    // A two-step toggle used at the end of each handled TRACK_DATA_REQUEST to mark seeking
    // available on the player; the seek check in receivePacket gives the sequence.
    private boolean seekHandled;
    // Chunk sequencing for TRACK_DATA_REQUEST. sendFirstChunk is armed by a METADATA_REQUEST or by
    // a seek while paused, and the request that consumes it arms sendSecondChunk. The first two
    // requests after a start therefore take distinct paths before the steady next-chunk path.
    private boolean sendFirstChunk;
    private boolean sendSecondChunk;
    // Sending a TRACK_CHANGED_COMMAND resets chunksSentCount to zero and stamps lastChunkTime with
    // the current time. Each TRACK_DATA_ACK adds its packet size to chunksSentCount, and
    // lastChunkTime is stamped again when the first chunk is transferred.
    private int chunksSentCount;
    private long lastChunkTime;

    int zoneNumber;

    // The command of the message that receivePacket is handling. It is reset to NO_COMMAND after
    // every dispatched message except a PAIRING_RESPONSE, whose branch returns early and leaves it
    // set; the pairing loop in run() logs its value on each attempt.
    private CommandType currentCommand;
    // Native socket for the current connection. Each connection attempt closes and replaces it,
    // and a failed connect or an exception during connect sets it to null. run() closes and nulls
    // it during cleanup. Apart from the unpair paths, which copy it into a local and test that
    // copy, senders do not test it first; they catch the NullPointerException that a null socket
    // causes.
    SSLSocketJNI sslSocket;
    private SSLSocketJNI protocolJni;
    private RemoteControlMessageType remoteControlCommand;

    // Zone of the remote control peer, saved by createTCPClientConnectionToPrimaryWithIdAndZone.
    // terminate() passes it, together with this zone, to the remote control unpair message.
    private int remoteControlZone;

    private static final int maxPacketSize = 192;

    PlayFiSingleton playFiManager;

    // Player for the audio of this zone. The constructor stores it as passed, so it can be null.
    // Many handlers test it for null and then skip their player work; for METADATA_RESPONSE and
    // TRACK_CHANGED_COMMAND, that means nothing is sent at all.
    PlayFiPlayerPublicSingletonInterface publicPlayer;

    private String primaryDeviceId;

    // Per-track counters, reset to zero whenever a METADATA_RESPONSE is sent. Each TRACK_DATA_ACK
    // adds its packet size to bytesSentToSpeaker and sends sequenceCounter before incrementing it.
    // For example, acks of 4096 and then 2048 after a metadata response go out with sequence
    // numbers 0 and 1 and leave the running total at 6144.
    private int bytesSentToSpeaker;
    private int sequenceCounter;

    // True from the start of run() until its cleanup finishes. terminate() and terminateResponse()
    // poll it while they wait for the reader to end.
    private boolean running;

    // Construction time in milliseconds. It is used only in log lines, so the logs of successive
    // instances for the same zone can be told apart.
    private long threadId;

    // Set when attemptToPairToPreviouslyPairedSpeakerStreaming starts a pairing, and cleared only
    // by a granted PAIRING_RESPONSE. Until a grant arrives, later calls to that method start no
    // new pairing.
    private boolean reconnecting;

    // False while receivePacketRemoteControl is reading and true once it returns. This includes
    // returns after an exception that the method caught and logged.
    private boolean remoteControlReading;

    // Source given to the last pairWithThePrimarySpeaker call; null before any pairing. While it
    // is UPDATE, TRACK_DATA_REQUEST messages are ignored.
    private PlayFiSourceEnum playSource;

    // Bound to the main looper, so the deferred volume runnable runs on the main thread whichever
    // thread sent the volume request.
    private Handler mainHandler;
    // A single shared instance, so scheduleDeferredRun can cancel the pending post with
    // removeCallbacks before posting it again.
    private Runnable deferredRunnable = new ClearFlagThread(this);
    // Started on a new Thread after every granted PAIRING_RESPONSE; the same Runnable object is
    // handed to each new thread.
    private Runnable connectRunnable = new KeepAliveThread(this);


    // Sets up the instance for one zone but opens no connection. sslSocket stays null until one of
    // the connect methods creates it, and until then each receivePacket call logs a null-socket
    // error. A fresh SSLSocketJNI is created here only for protocolJni, and the main-thread
    // Handler is created before anything else.
    CommandSSLSenderReceiverThread(PlayFiPlayerPublicSingletonInterface playerInterface, int zone) {
        mainHandler = new Handler(Looper.getMainLooper());
        threadId = System.currentTimeMillis();
        PlayFiLogger.logVerbose(logTag, zoneNumber + logPrefix + "Contructed mThreadId: " + threadId);
        protocolJni = new SSLSocketJNI();
        playFiManager = PlayFiSingleton.getInstance();
        zoneNumber = zone;
        primaryDeviceId = "";

        this.publicPlayer = playerInterface;
        currentCommand = CommandType.NO_COMMAND;

        // Starting at true lets the first TRACK_CHANGED_COMMAND after construction pass its gate
        // before any track data has been acknowledged.
        trackDataAckSent = true;
    }


    /**
     * handleTransportControlRequest()
     * @param toControl this function is called by the receivePacket() function to determine how to handle transport control requests coming from the Gateway
     */
    private void handleTransportControlRequest(TransportControlCommand toControl) {
        // Maps each gateway transport request to a local handler. Previous starts a user-initiated
        // previous-track helper, and pause and play reuse the MCU pause and resume handlers. Next,
        // shuffle and repeat start their helpers only when their guard flag is false. Values with
        // no case here are ignored; strings that fromValue does not recognise never reach this
        // method.
        switch (toControl) {
            case TRANSPORT_CONTROL_PREVIOUS_REQUEST:
                requestPreviousTrack(true);
                break;
            case TRANSPORT_CONTROL_PAUSE_REQUEST:
                handleMcuPause();
                break;
            case TRANSPORT_CONTROL_PLAY_REQUEST:
                handleMcuResume();
                break;
            case TRANSPORT_CONTROL_NEXT_REQUEST:
                requestNextTrack();
                break;
            case TRANSPORT_CONTROL_SHUFFLE_TOGGLE_REQUEST:
                requestShuffleToggle();
                break;
            case TRANSPORT_CONTROL_REPEAT_TOGGLE_REQUEST:
                requestRepeatToggle();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a protocol command to a group of devices.
     * @param command This is the command to be sent
     * @param deviceNames the devices to send to
     * @param parameters This is the parameters that will be appended to the end of the command
     */
    private void sendCommandWithDeviceList(CommandType command, ArrayList<String> deviceNames, String... parameters) {
        // Route for howToSend 2. Unlike the other two senders, the list sender does not check
        // getDeviceIdAt for this zone before sending.
        PlayFiLogger.logWarning(logTag, zoneNumber + logPrefix + "huh? -> we are in sendProtocolCommand() but we are going to call sendSSLCommand( withDeviceId & parameter ) because mbCurrentConnectionIsOpenSSL is true!?!");
        sendSslCommandWithDeviceList(command, deviceNames, parameters);
    }

    /**
     * Sends a protocol command to the gateway.
     * @param command This is enumerated command to send
     * @param parameters This is the parameters that will be appended to the end of the command
     */
    private void sendCommandToGateway(CommandType command, String... parameters) {
        // Route for howToSend 0. The device-id gate and all error handling for this route live in
        // sendSslCommandGeneric.
        sendSslCommandGeneric(command, parameters);
    }

    /**
     * Sends a protocol command to the matching device.
     * @param deviceId is the device we're to send the command to
     * @param command This is the command to be sent
     * @param parameters This is the parameters that will be appended to the end of the command
     */
    private void sendCommandToDevice(String deviceId, CommandType command, String...parameters) {
        // Route for howToSend 1. deviceId is null unless sendCommand received a list with exactly
        // one entry, and only some commands in sendSslCommandWithDeviceId use it.
        sendSslCommandWithDeviceId(deviceId, command, parameters);
    }

    /**
     * This function will start the mPreviousTrackThread
     */
    private void requestPreviousTrack(boolean isUserInitiated) {
        // Locking on the flag makes the test and the thread start one step for concurrent callers
        // of this method. A helper starts only when the flag reads false at that moment, and
        // isUserInitiated is passed through; it is true for gateway transport requests.
        synchronized (previousRequestRunning) {
            // only start up a thread if we're not already running up the PreviousTrackThread
            if(!previousRequestRunning.get()) {
                Thread mPreviousThread = new Thread(new PreviousTrackThread(this, isUserInitiated));
                mPreviousThread.start();
            }
        }
    }

    /**
     * This function will handle the 3PDA Certificate Signing Request Response.
     *
     * @param argumentArray The arguments returned from the request.
     */
    private void handle3PDACertificateSigningRequestResponse(String[] argumentArray, int zoneNumber) {
        // Reads the response by position. With four or more fields, index 1 is the gateway id,
        // index 2 the error string and index 3 the result. With exactly three fields, index 2 is
        // the result and the error passed on is empty. Shorter arrays are ignored. For example,
        // {code, gw, err, ok} forwards error err and result ok, and {code, gw, ok} forwards an
        // empty error and result ok.
        if(argumentArray.length >= 4) {
            String gatewayId = argumentArray[1];
            String result = argumentArray[3];
            String errorString = argumentArray[2];
            PlayFiLogger.logDebug(logTag, "handle3PDACertificateSigningRequestResponse - result: " + result);

            playFiManager.authorizeAlexaProduct(gatewayId, errorString, result, zoneNumber);

        } else if(argumentArray.length >= 3) {
            String gatewayId = argumentArray[1];
            String result = argumentArray[2];
            PlayFiLogger.logDebug(logTag, "handle3PDACertificateSigningRequestResponse - result: " + result);

            playFiManager.authorizeAlexaProduct(gatewayId, "", result, zoneNumber);

        }
    }

    /**
     * This function will send an SSL Command to all the devices in the deviceNames list.
     *
     * @param command The command to send.
     * @param deviceNames
     * @param parameters
     */
    private void sendSslCommandWithDeviceList(CommandType command, ArrayList<String> deviceNames, String... parameters) {
        // Only device update and device restart are sent as list commands; any other command is
        // logged and leaves amountSent at 0. The update reads parameters[0]. Only IOException and
        // NullPointerException are caught here, so any other exception reaches the caller, and
        // sendCommand does not catch exceptions on this route.
        int amountSent = 0;
        try {
            switch (command) {
                case UPDATE_THE_DEVICE_REQUEST:
                    PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending UPDATE_THE_DEVICE_REQUEST");
                    amountSent = sslSocket.sendDeviceUpdateList(deviceNames, parameters[0], zoneNumber);
                    break;
                case RESTART_THE_DEVICES_REQUEST_COMMAND:
                    PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending RESTART_THE_DEVICE_REQUEST_COMMAND");
                    amountSent = sslSocket.sendRebootDeviceList(deviceNames, zoneNumber);
                    break;
                default:
                    PlayFiLogger.logError(logTag, logPrefix + "error in sendSSLCommand(1) - " + command);
                    break;
            }
        } catch (IOException ioe) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "there was an error calling send[command type]()... did the gateway crash or close it's socket or something?? Error is: " + ioe);
        } catch (NullPointerException ne) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "caught a NullPointerException on sendSSLCommand!", ne);
        }

        // A failed or empty send is only logged. This method returns nothing, so callers cannot
        // tell whether the list command went out.
        if (amountSent <= 0) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - The send amount was 0 or below!!! amountSent == " + amountSent);
        }
    }

    /**
     * This function will send an SSL Command that is not addressed to a single device.
     *
     * @param command
     * @param parameters
     */
    private void sendSslCommandGeneric(CommandType command, String... parameters) {

        if(CommandType.KEEP_ALIVE_PULSE_TO_GATEWAY == command) {
            PlayFiLogger.logDebug("sdk.keepalive", zoneNumber + logPrefix + "sendSSLCommand( with no parameters )");
        } else {
            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( with no parameters )");
        }

        // Nothing is sent, and nothing beyond the line above is logged, when getDeviceIdAt returns
        // null for this zone.
        if (playFiManager.getDeviceIdAt(zoneNumber) != null) {

            int amountSent = 0;

            try {
                switch (command) {
                    case KEEP_ALIVE_PULSE_TO_GATEWAY:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendKeepAlivePulseToGatewayMessage(zoneNumber);
                        break;
                    case VOLUME_CHANGE_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending VOLUME_CHANGE_REQUEST with all the devices in there(2)");
                        // Builds one volume per device. The manager fills two parallel lists, one
                        // of device ids and one of volume strings, and position walks the volume
                        // list in step with the ids. Each volume must parse as an integer and is
                        // mapped through mapSessionLevel using that device's product id. For
                        // example, ids A and B with volumes 40 and 70 send
                        // mapSessionLevel(productOfA, 40) for A and mapSessionLevel(productOfB,
                        // 70) for B.
                        ArrayList<String> theList = new ArrayList<String>();
                        ArrayList<String> volumeList = new ArrayList<>();
                        playFiManager.getNetworkInfo().collectDeviceIdsAndVolumes(theList, volumeList, zoneNumber);
                        ArrayList<String> convertedvolumeList = new ArrayList<>();
                        int position = 0;
                        for (String devicelId : theList) {
                            String productId = playFiManager.getProductId(devicelId);
                            String volume = volumeList.get(position);
                            int convertedVolume = Integer.parseInt(volume);
                            int androidVolume = playFiManager.mapSessionLevel(productId, convertedVolume);
                            convertedvolumeList.add(Integer.toString(androidVolume));
                            position++;
                        }
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendVolumeRequestList(theList, convertedvolumeList, zoneNumber);
                        // The state change is reported as soon as the send call returns, whatever
                        // its byte count. An IOException from the send skips both this report and
                        // the deferred run.
                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.VOLUME_REQUEST_SENT, null, zoneNumber);
                        scheduleDeferredRun();
                        break;

                    case PAUSE_THE_AUDIO_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending PAUSE_THE_AUDIO_REQUEST");
                        PlayFiLogger.logDebug(logTag, ""+zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendPauseRequestMessage(zoneNumber);
                        break;

                    case RESUME_THE_AUDIO_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending RESUME_THE_AUDIO_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendResumeRequestMessage(zoneNumber);
                        break;

                    case UNPAIR_REQUEST_COMMAND:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sendSSLCommand(UNPAIR_REQUEST_COMMAND).. also, setting mSingleton.setSystemState to CONNECTION_PAIRING_PHASE...");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        // A local copy keeps the null test and the call on the same reference,
                        // because run() cleanup and a failed connect on another thread can set
                        // sslSocket to null. With no socket the send counts as 0 bytes, yet the
                        // zone is still cleared below.
                        SSLSocketJNI unpairSocket = sslSocket;
                        if(unpairSocket != null) {
                            amountSent = unpairSocket.sendUnpairRequestMessage(zoneNumber);
                        } else {
                            amountSent = 0;
                        }

                        // From here on, the zone is reset whether or not the unpair reached the
                        // speaker. The device ids are cleared, the speaker id and input channel
                        // are set to null, and the volume level is set to -1. setInputChannel
                        // takes no zone number.
                        playFiManager.clearZoneDeviceIds(zoneNumber);

                        if (amountSent <= 0) {
                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "UNPAIR_REQUEST_COMMAND amountSend <= 0!!");
                        } else if (amountSent > 0) {
                            PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "did not call negotiateCancel when sending unpair (SSL)! amountSent was proper amount");
                        }

                        playFiManager.setSpeakerId(null, zoneNumber);
                        playFiManager.setInputChannel(null);
                        playFiManager.updateVolumeLevel(-1, zoneNumber);

                        break;
                    case REAR_CHANNEL_CONNECT_REQUEST:
                        PlayFiLogger.logDebug(logTag, ""+zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending REAR_CHANNEL_CONNECT_REQUEST");
                        PlayFiLogger.logDebug(logTag,zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        // Takes six parameters in pairs, and each pair is followed by the fixed
                        // value 150. parameters must hold at least six entries, or indexing past
                        // the end throws before anything is sent.
                        amountSent = sslSocket.sendRearChannelConnectRequestMessage(
                                parameters[0], parameters[1], 150, parameters[2], parameters[3], 150, parameters[4], parameters[5], 150, zoneNumber);
                        break;
                    case REAR_CHANNEL_DELETE_REQUEST:
                        PlayFiLogger.logDebug(logTag, ""+zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending REAR_CHANNEL_DELETE_REQUEST");
                        PlayFiLogger.logDebug(logTag, ""+zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendRearChannelDeleteRequestMessage(zoneNumber);
                        break;
                    case METADATA_UPDATE_REQUEST:
                        PlayFiLogger.logDebug(logTag, ""+zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending METADATA_UPDATE_REQUEST");
                        PlayFiLogger.logDebug(logTag, ""+zoneNumber + logPrefix +"the connection is open so going to ACTUALLY going to call send()");
                        // Takes twelve parameters, and index 10 must parse as an integer. A
                        // NumberFormatException from that parse is not caught in this method.
                        amountSent = sslSocket.sendMetadataUpdateMessage(parameters[0], parameters[1], parameters[2], parameters[3],
                                parameters[4], parameters[5], parameters[6], parameters[7], parameters[8], parameters[9], Integer.parseInt(parameters[10]), parameters[11], zoneNumber);

                        break;
                    case METADATA_RESPONSE:
                        // Sends the player's current file type with the sample rate from
                        // parameters[0] and the bit depth from parameters[1]. It then tells the
                        // player it may send more chunks and resets the per-track byte and
                        // sequence counters. The metadata lookup only feeds a log line. With no
                        // player, nothing is sent and the send is logged as 0 bytes.
                        if(publicPlayer != null) {
                            PlayFiLogger.logDebug(logTag, ""+zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending METADATA_RESPONSE ( " + publicPlayer.getCurrentPlayingFileType(zoneNumber) + " )");
                            PlayFiLogger.logDebug(logTag, "" + zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");

                            String musicType = publicPlayer.getCurrentPlayingFileType(zoneNumber);
                            String sampleRate = parameters[0];
                            String bitDepth = parameters[1];

                            amountSent = sslSocket.sendMetadataResponse(musicType, sampleRate, bitDepth, zoneNumber);

                            MetaData currentTrackMetaData = publicPlayer.getCurrentPlayingMetaData(zoneNumber);

                            if(currentTrackMetaData != null) {
                                PlayFiLogger.logVerbose("temp3", "MetaData - " + currentTrackMetaData.getAlbumArtURI() + ", " + currentTrackMetaData.getSongName() + ", " + currentTrackMetaData.getAlbumName() + ", " + currentTrackMetaData.getArtistName());
                            }

                            publicPlayer.setWaitingUntilMetadataIsSentToSendMoreChunks(false, zoneNumber);
                            bytesSentToSpeaker = 0;
                            sequenceCounter = 0;
                        }
                        break;

                    case TRACK_CHANGED_COMMAND:
                        if(publicPlayer != null) {
                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending TRACK_CHANGED_COMMAND");

                            boolean isTranscodingCompleted = publicPlayer.getTranscodingCompleted(zoneNumber);
                            PlayFiLogger.logVerbose(logTag, zoneNumber + logPrefix +
                                    "mbWeCanSendTrackChangedCommandBecauseATrackDataAckWasSentOut: " + trackDataAckSent +
                                    ", mbWeCanSendTrackChangedCommandBecauseOfError: " + canSendTrackChangedOnError +
                                    ", mPublicPlayerSingleton.getTranscodingCompleted(): " + isTranscodingCompleted);

                            // Example: after construction trackDataAckSent is true, so the first
                            // track change is sent, and both flags are then false. A second track
                            // change is refused until a TRACK_DATA_ACK goes out,
                            // allowTrackChangedCommandAfterError is called, or the player reports
                            // transcoding complete. A refused command leaves all player state
                            // untouched.
                            if (!trackDataAckSent && !canSendTrackChangedOnError && !isTranscodingCompleted) {
                                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "  CANT send TRACK_CHANGE");
                                amountSent = 0;
                                break;
                            }
                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "mbWeCanSendTrackChangedCommandBecauseATrackDataAckWasSentOut was set to true so, therefore, we are going to attempt to send!");
                            // KEEP THE TWO BELOW IN ORDER!!!!!!
                            trackDataAckSent = false;
                            canSendTrackChangedOnError = false;
                            // From here on, the player neither streams nor acks until the
                            // gateway's next METADATA_REQUEST clears this flag in receivePacket.
                            publicPlayer.setJustSentTrackChangedCommandSoDontStreamDataOrSendAckUntilARequestIsReceived(true, zoneNumber);
                            // The chunk counters restart at the track change, before the send, so
                            // they count from this point even if the send fails.
                            chunksSentCount = 0;
                            lastChunkTime = System.currentTimeMillis();
                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                            amountSent = sslSocket.sendTrackChangedMessage(zoneNumber);

                            // A send of 0 or fewer bytes is retried once. The second result is
                            // logged and kept, and there is no further attempt.
                            if (amountSent <= 0) {
                                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "TRACK_CHANGED_COMMAND - amount sent was \"" + amountSent + "\" so we will try to send again.");
                                amountSent = sslSocket.sendTrackChangedMessage(zoneNumber);
                                PlayFiLogger.logWarning(logTag, zoneNumber + logPrefix + "TRACK_CHANGED_COMMAND - second try amount sent was \"" + amountSent + "\"");
                            }
                            // The timer reset and the metadata-update allowance follow every
                            // attempt that passed the gate, whether or not either send succeeded.
                            publicPlayer.resetTimer(zoneNumber);

                            publicPlayer.setAllowMetadataUpdateCommand(zoneNumber);
                        }
                        break;

                    case SWITCH_TO_DIRECT_STREAM_AUDIO_TO_GATEWAY:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending SWITCH_TO_DIRECT_STREAM_AUDIO_TO_GATEWAY");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendSwitchToDirectStreamAudioMessage(zoneNumber);
                        break;

                    case SWITCH_TO_WIFI_AUDIO_TO_GATEWAY:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending SWITCH_TO_WIFI_AUDIO_TO_GATEWAY");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendSwitchToWifiAudioMessage(zoneNumber);
                        break;

                    case SWITCH_TO_BLUETOOTH_AUDIO_TO_GATEWAY:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending SWITCH_TO_BLUETOOTH_AUDIO_TO_GATEWAY");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendSwitchToBluetoothAudioMessage(zoneNumber);
                        break;
                    case SERVICE_LOGIN_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending SERVICE_LOGIN_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendServiceLoginRequestMessage(parameters[0], parameters[1], parameters[2], parameters[3], zoneNumber);
                        break;
                    case UPDATE_POWER_STATE:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending [" + command + "]");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        // Sends the power-state report only when the version number is high
                        // enough. The digits are extracted from the primary device's version
                        // string and converted to an int. For example, a result of 480000 or more
                        // sends parameters[0]. A result of 479999, or the 0 used when there is no
                        // primary device, sends nothing, and the send is then also logged as 0
                        // bytes.
                        int capricaVersion;
                        PlayFiDevice primaryDevice = playFiManager.getPrimaryDevice(zoneNumber);

                        if(primaryDevice != null) {
                            String capricaVersionString = primaryDevice.getCapricaVersion();
                            capricaVersion = playFiManager.convertStringToInt(playFiManager.extractDigits(capricaVersionString));
                        } else {
                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + command + " Primary speaker was null!");
                            capricaVersion = 0;
                        }

                        if (capricaVersion >= 480000) {
                            amountSent = sslSocket.sendReportTransportControlMessage(parameters[0], zoneNumber);
                        } else {
                            PlayFiLogger.logWarning(logTag, zoneNumber + logPrefix + "Not sending "+ command+" msg due to Caprica version is too low " + capricaVersion);
                        }

                        break;
                    case ALEXA_3PDA_DEVICE_CONFIGURATION_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending ALEXA_3PDA_DEVICE_CONFIGURATION_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        // Takes eight string parameters in order; with fewer entries, indexing
                        // throws before anything is sent.
                        amountSent = sslSocket.send3PDADeviceConfigurationRequestMessage(parameters[0], parameters[1], parameters[2],
                                parameters[3], parameters[4], parameters[5], parameters[6], parameters[7], zoneNumber);
                        break;
                    case ALEXA_3PDA_CERTIFICATE_SIGNING_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending ALEXA_3PDA_CERTIFICATE_SIGNING_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.send3PDACertificateSigningRequestMessage(zoneNumber);
                        break;
                    // Commands with no case here are logged and counted as a 0-byte send.
                    default:
                        amountSent = 0;
                        PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - sending SOME_UNKOWN_COMMAND! - should never see this!");
                        break;
                }
            } catch (IOException ioe) {
                // After an IOException, amountSent keeps its value from before the failing call,
                // normally 0, so the check below also logs the failure. A command whose send threw
                // skips its follow-up steps, such as the volume notification or the unpair
                // cleanup.
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - there was an error calling send[command type]()... did the gateway crash or close it's socket or something?? Error is: " + ioe);
            } catch (NullPointerException ne) {
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - caught a NullPointerException on sendSSLCommand!", ne);
            }

            if (amountSent <= 0) {
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "sendSSLCommand( genericCommand ) - The send amount was 0 or below!!! amountSent == " + amountSent);
            }
        }
    }

    /**
     * This function will send an SSL Command to the device indicated by deviceId.
     * @param deviceId This is the device that the command is meant for
     * @param command
     * @param parameters
     */
    private void sendSslCommandWithDeviceId(String deviceId, CommandType command, String... parameters) {
        // This sender uses the same device-id gate as the generic sender. When getDeviceIdAt
        // returns null, the command is dropped without reaching the TRACK_DATA_ACK flag reset
        // after the switch, so the player's handling flag stays as it was.
        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "about to attempt sendSSLCommand( with parameters ).. mSingleton.getAddressOfPrimarySpeaker() == " + playFiManager.getDeviceIdAt(zoneNumber));

        if (playFiManager.getDeviceIdAt(zoneNumber) != null) {
            int amountSent = 0;

            try {
                switch (command) {
                    case VOLUME_CHANGE_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending VOLUME_CHANGE_REQUEST");

                        // Clamps the requested volume. A value above 100 is replaced by the string
                        // 255. Anything else, including negative numbers and text that is not a
                        // number, is sent unchanged. For example, 120 becomes 255, 80 stays 80,
                        // and abc logs a warning and is sent as abc.
                        int mMaxVolume = 100;

                        String volumeString = parameters[0];

                        try {
                            int tempVolume = Integer.parseInt(volumeString);

                            if (tempVolume > mMaxVolume) {
                                volumeString = "255";
                            }
                        } catch (Exception e) {
                            PlayFiLogger.logWarning(logTag, zoneNumber + logPrefix + "parameter wasn't a number!  It's: " + volumeString + ", the error is: " + e);
                        }
                        PlayFiLogger.logDebug(logTag, "" + zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendVolumeRequestMessage(deviceId, volumeString, zoneNumber);
                        // As on the gateway-wide volume path, the notification and the deferred
                        // run follow the send. Incoming volume responses are then ignored while
                        // volumeRequestPending stays set.
                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.VOLUME_REQUEST_SENT, null, zoneNumber);
                        scheduleDeferredRun();
                        break;
                    case PAIRING_REQUEST_COMMAND:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending PAIRING_REQUEST_COMMAND.. also, setting mSingleton.setSystemState to CONNECTION_PAIRING_PHASE...");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        // Sends, in order: the device manufacturer and model, an empty field,
                        // three caller parameters and the manager's product id value.
                        // pairWithThePrimarySpeaker supplies the three parameters as the volume,
                        // the cwp flag and the pairing type.
                        amountSent = sslSocket.sendPairingRequestMessage(DeviceInfoUtils.getManufacturer(), DeviceInfoUtils.getModel(), "", parameters[0], parameters[1],
                                parameters[2], zoneNumber, playFiManager.getAlexaProductIdUnused());
                        break;
                    case TRACK_DATA_ACK:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "about to try to send a track_data_ack...");
                        // No ack is sent while a track changed command awaits the gateway's next
                        // request. The break still reaches the handling-flag reset after the
                        // switch, so a suppressed ack does not leave the player marked busy.
                        if(publicPlayer != null && publicPlayer.getJustSentTrackChangedCommandSoDontStreamDataOrSendAckUntilARequestIsReceived(zoneNumber)) {
                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "getJustSentTrackChangedCommandSoDontStreamDataOrSendAckUntilARequestIsReceived() is true so we aren't going to send the ack!");
                            amountSent = 0;
                            break;
                        }
                        // The stream-start work runs before the packet size is parsed. An ack that
                        // then fails on a bad size has therefore already fired onPlaybackStarted
                        // and set the zone to streaming.
                        if(streamStartPending) {
                            streamStartPending = false;
                            publicPlayer.setAudioIsNowComingFromTheSpeaker(true, zoneNumber);
                            publicPlayer.onPlaybackStarted(zoneNumber);
                            PlayFiSingleton.getInstance().updateZoneState(SdkConstants.ZoneState.PAIRED_CURRENTLY_STREAMING_STATE, zoneNumber);
                        }

                        // parameters[0] must be an integer byte count. A bad value throws
                        // NumberFormatException, which the Exception handler below catches, and
                        // nothing is sent. Acks of 0 from the TRACK_DATA_REQUEST branch add
                        // nothing to the totals but still use and advance the sequence number.
                        int packetSize = Integer.parseInt(parameters[0]);
                        bytesSentToSpeaker +=packetSize;
                        chunksSentCount += packetSize;

                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending TRACK_DATA_ACK... total to speaker so far == " + bytesSentToSpeaker);
                        PlayFiLogger.logDebug(logTag, "" + zoneNumber + logPrefix + "the connection is open so going to ACTUALLY call send()");
                        amountSent = sslSocket.sendDataAckRequest(packetSize, sequenceCounter++, zoneNumber);
                        // Set after the send call regardless of the byte count, so even a failed
                        // ack reopens the TRACK_CHANGED_COMMAND gate.
                        trackDataAckSent = true;
                        trackDataAckSentOnce = true;
                        break;
                    case DEVICE_AUDIO_CUE_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending DEVICE_AUDIO_CUE");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendAudioCueMessage(deviceId, zoneNumber);
                        break;
                    case UPDATE_THE_DEVICE_RECOVERY_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending UPDATE_THE_DEVICE_RECOVERY_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY call send()");
                        amountSent = sslSocket.sendDeviceUpdateRecoveryMessage(deviceId, parameters[0], parameters[1], zoneNumber);
                        break;
                    case RESTART_THE_DEVICES_REQUEST_COMMAND:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending RESTART_THE_DEVICE_REQUEST_COMMAND");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendRebootDeviceMessage(deviceId, zoneNumber);
                        break;
                    case UPDATE_THE_DEVICE_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending UPDATE_THE_DEVICE_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendDeviceUpdateMessage(deviceId, parameters[0], zoneNumber);
                        break;
                    case LINK_REQUEST_TO_GATEWAY:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending LINK_REQUEST_TO_GATEWAY " + deviceId);
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        // The manager records the link state before the send, with true for
                        // linking and false for unlinking below, so it changes even if the send
                        // then fails.
                        PlayFiSingleton.getInstance().updateLinkState(deviceId, true, true, zoneNumber);
                        amountSent = sslSocket.sendLinkdeviceRequestMessage(deviceId, parameters[0], zoneNumber);
                        break;
                    case UNLINK_REQUEST_TO_GATEWAY:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending UNLINK_REQUEST_TO_GATEWAY " + deviceId);
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        PlayFiSingleton.getInstance().updateLinkState(deviceId, true, false, zoneNumber);
                        amountSent = sslSocket.sendUnlinkdeviceRequestMessage(deviceId, zoneNumber);
                        break;
                    case CHANGE_DEVICE_NAME_REQUEST_TO_GATEWAY:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending CHANGE_DEVICE_NAME_REQUEST_TO_GATEWAY");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendChangeDeviceNameMessage(deviceId, parameters[0], zoneNumber);
                        break;
                    case TRACK_SEEK_COMMAND_TO_GATEWAY:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending TRACK_SEEK_COMMAND_TO_GATEWAY");
                        // forces an auto send of the first chunk
                        if(playFiManager.isPairedStreamingPaused(zoneNumber)) {
                            // Arms both flags, so the next TRACK_DATA_REQUEST after the seek
                            // restarts at the first chunk and the next ack marks playback as
                            // started. A seek in any other zone state leaves both flags alone.
                            sendFirstChunk = true;
                            streamStartPending = true;
                        }
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendTrackSeekMessage(parameters[0], zoneNumber);
                        break;

                    case MULTICHANNEL_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending MULTICHANNEL_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendMultiChannelRequestMessage(deviceId, parameters[0], zoneNumber);
                        break;
                    case UNMULTICHANNEL_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - sending UNMULTICHANNEL_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendUnMultiChannelRequestMessage(deviceId, parameters[0], zoneNumber);
                        break;
                    case MCU_DATA_PASS_THROUGH_QUERY_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber +  logPrefix + "SSL: before calling sendMCUDataPassThroughQueryMessage()");
                        amountSent = sslSocket.sendMCUDataPassThroughQueryMessage(parameters[0], zoneNumber);
                        PlayFiLogger.logDebug(logTag, zoneNumber +  logPrefix + "after calling sendMCUDataPassThroughQueryMessage()");
                        break;
                    case MCU_DATA_PASS_THROUGH_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "SSL: before calling sendMCUDataPassThroughMessage()");
                        amountSent = sslSocket.sendMCUDataPassThroughMessage(parameters[0], zoneNumber);
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "after calling sendMCUDataPassThroughMessage()");
                        break;

                    case SWITCH_INPUT_CHANNEL_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( parameter ) - sending SWITCH_INPUT_CHANNEL_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendSwitchInputChannelMessage(parameters[0], zoneNumber);
                        break;

                    case START_AUDIO_REDISTRIBUTION_REQUEST:
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "sendSSLCommand( parameter ) - sending START_AUDIO_REDISTRIBUTION_REQUEST");
                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "the connection is open so going to ACTUALLY going to call send()");
                        amountSent = sslSocket.sendStartAudioRedistributionMessage(parameters[0], zoneNumber);
                        break;

                    // Commands with no case here are logged and counted as 0 bytes.
                    default:
                        PlayFiLogger.logError(logTag, logPrefix + "error in sendSSLCommand(0) - " + command);
                        amountSent = 0;
                        break;
                }
            } catch (IOException ioe) {
                amountSent = 0;
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - there was an error calling send[command type]()... did the gateway crash or close it's socket or something?? Error is: " + ioe);
            } catch (NullPointerException ne) {
                amountSent = 0;
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - caught a NullPointerException on sendSSLCommand!", ne);
            } catch (Exception e) {
                amountSent = 0;
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - caught some exception - exception == " +e);
            }
            // The handling flag is cleared after every ack attempt, whether suppressed, failed or
            // sent. Otherwise the data-request wait in receivePacket would stay blocked.
            if (command == CommandType.TRACK_DATA_ACK) {
                if(publicPlayer != null) {
                    publicPlayer.setCurrentlyHandlingATrackDataRequest(false, zoneNumber);
                }
            }

            if (amountSent <= 0) {
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "sendSSLCommand( withDeviceId & parameter ) - The send amount was 0 or below!!! amountSent == " + amountSent);
            }
        }
    }

    // Forwards the result at index 1 to the manager as a zone event. Arrays with fewer than two
    // fields are ignored.
    private void handle3PDADeviceConfigurationRequestResponse(String[] argumentArray, int zoneNumber) {
        // update the state of the device configuration results
        if(argumentArray.length >= 2) {
            String result = argumentArray[1];

            PlayFiLogger.logDebug(logTag, "handle3PDADeviceConfigurationRequestResponse - result: " + result);

            playFiManager.notifyZoneEvent(result, zoneNumber);
        }
    }

    /**
     * handleCapricaServiceLogin(String[] mArgumentList) will pass the service login request on to the publicPlayer
     * @param mArgumentList is the service login request from the gateway
     */
    private void handleCapricaServiceLogin(String[] mArgumentList, int zone) {
        // Fields are read by position: index 1 is the refresh token, index 2 the error code and
        // index 3 the info string. They are handed on in a different order, with the error code
        // before the refresh token. A message with fewer than four fields, or a missing player,
        // means the request is ignored.
        int numOfArgs = mArgumentList.length;

        if(publicPlayer != null && numOfArgs >= 4) {
            String refreshToken = mArgumentList[1];
            String errorCode = mArgumentList[2];
            String infoString = mArgumentList[3];

            publicPlayer.handleCapricaServiceLoginRequest(zone, errorCode, refreshToken, infoString);
        }
    }

    /**
     * isVolumeRequestPending()
     * @return true while a recently sent volume request is still pending
     */
    private boolean isVolumeRequestPending() {
        return volumeRequestPending.get();
    }


    /**
     * This function will start up the mNextTrackThread
     */
    private void requestNextTrack() {
        // Same guard pattern as requestPreviousTrack, with no argument passed to the helper.
        synchronized (nextRequestRunning) {
            // only start up a thread if we're not already running up the NextTrackThread
            if(!nextRequestRunning.get()) {
                Thread mNextThread = new Thread(new SkipTrackThread(this));
                mNextThread.start();
            }
        }
    }

    /**
     * handlePlayerBufferUnderrun() is called when the gateway reports that the player had a buffer underrun.
     */
    private void handlePlayerBufferUnderrun() {
        // The underrun report is only forwarded; with no player it is dropped.
        if(publicPlayer != null) {
            publicPlayer.playerBufferUnderrun(zoneNumber);
        }
    }

    /**
     * handleMcuPause() is called when a PAUSE_THE_AUDIO_MCU_REQUEST command is received.
     * this function is responsible to tell the publicPlayer to pause the audio!
     */
    private void handleMcuPause() {
        // The manager's pause runs even with no player; only the player callback depends on the
        // player being present.
        playFiManager.pauseAudio(zoneNumber);
        if(publicPlayer != null) {
            publicPlayer.onMCURequestedPlaybackPause(zoneNumber);
        }
    }

    /**
     * handleMCUResume() is called when a RESUME_THE_AUDIO_MCU_REQUEST command is received.
     * this function is responsible for telling the publicPlayer to resume the audio!
     */
    private void handleMcuResume() {
        // resume the current track!
        if(publicPlayer != null) {
            // With a track loaded, playing or paused, the manager resumes it. Otherwise the
            // player's play queue is restarted, but only when the player still reports a valid
            // previous audio source. With no player, nothing happens at all.
            if(publicPlayer.weArePlayingOrPaused(zoneNumber)) {
                playFiManager.resumeAudio(zoneNumber);
            } else {
                boolean wereTryingToPlay = true;

                if(publicPlayer.validPreviousAudioContentSource(zoneNumber))  {
                    publicPlayer.restartPlayQueue(zoneNumber, wereTryingToPlay);
                }
            }
        }
    }

    // Removing the pending post first makes repeated volume requests share one deferred run, timed
    // from the last request. For example, requests at 0 ms and 500 ms give a single run at 1300
    // ms. The flag is set before posting, so it is already true when any response arrives.
    private void scheduleDeferredRun() {
        mainHandler.removeCallbacks(deferredRunnable);
        volumeRequestPending.set(true);
        mainHandler.postDelayed(deferredRunnable, 800);
    }

    /**
     * This function will start the mToggleRepeatThread
     */
    private void requestRepeatToggle() {
        // Same guard pattern as requestPreviousTrack, here for the repeat helper.
        synchronized (repeatRequestRunning) {
            // only start up a thread if we're not already running up the repeat thread
            if(!repeatRequestRunning.get()) {
                Thread mToggleRepeatThread = new Thread(new ToggleRepeatThread(this));
                mToggleRepeatThread.start();
            }
        }
    }

    /**
     * This function will start the mToggleShuffleThread
     */
    private void requestShuffleToggle() {
        // Same guard pattern as requestPreviousTrack, here for the shuffle helper.
        synchronized (shuffleRequestRunning) {
            // only start up a thread if we're not already running up the shuffle thread
            if(!shuffleRequestRunning.get()) {
                Thread mToggleShuffleThread = new Thread(new ToggleShuffleThread(this));
                mToggleShuffleThread.start();
            }
        }
    }

    /**
     * The CommandSSLSenderReceiverThread primary loop to run the thread
     */
    @Override
    public void run() {
        // This is the reader loop for one zone. About every 100 ms it checks the zone state and
        // reads at most one message, until terminate() or terminateResponse() sets threadKilled.
        running = true;
        // wait until the thread is told to quit
        while (!threadKilled) {
            //check the current state of the system
            switch (playFiManager.getZoneStatus(zoneNumber)) {
                // These states do no socket work. The pass only sleeps, so no messages are read
                // until the zone state leaves them.
                case SEARCHING_FOR_PLAYFI_DEVICES_STATE:
                case PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE:
                    // we're working on searching for available SSL speakers and/or we're waiting for the user to choose which speaker to pair with
                    break;
                case ATTEMPTING_TO_PAIR_STATE:
                    PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "In CONNECTION_PAIRING_PHASE...");

                    // Reads up to 50 times with 100 ms sleeps, about five seconds plus read time,
                    // and stops early once the manager reports the zone paired. Each read is a
                    // single ready-then-read attempt, so a pass with no data waiting only sleeps.
                    boolean keepTryingToReceive = true;

                    // used for the receivePacket loop; we really don't wanna be stuck in there forever
                    int receiveLoopCount = 0;

                    do {
                        // we should receive the response if available...
                        if (zoneNumber == playFiManager.getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE)) {
                            // The remote control zone reads through the remote control parser,
                            // whose pairing message sets the zone state directly. Other zones
                            // depend on the PAIRING_RESPONSE case in receivePacket.
                            PlayFiLogger.logWarning(logTag, zoneNumber + logPrefix + "receivePacketRemoteControl() about to be called because we were expecting a pairing response but received something else! - we received: " + currentCommand + ", retryCount == " + receiveLoopCount + ", pairing_response==" + CommandType.PAIRING_RESPONSE);
                            receivePacketRemoteControl();
                        } else {
                            PlayFiLogger.logWarning(logTag, zoneNumber + logPrefix + "receivePacket() about to be called because we were expecting a pairing response but received something else! - we received: " + currentCommand + ", retryCount == " + receiveLoopCount + ", pairing_response==" + CommandType.PAIRING_RESPONSE);
                            receivePacket();
                        }

                        receiveLoopCount++;

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ie) {
                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "Thread.sleep() failed");
                        }

                        // stop once paired or after 50 attempts
                        if (playFiManager.isPaired(zoneNumber) || receiveLoopCount >= 50) {
                            keepTryingToReceive = false;
                        }
                    } while (keepTryingToReceive);

                    // The reset happens only when twenty or more reads ended without the zone being
                    // paired.
                    // With no pairings and no connections anywhere, zone 0 goes back to
                    // found-not-paired and zones 1 to 6 are marked not paired. Otherwise only this
                    // zone is reset.
                    if (receiveLoopCount > 19 && !playFiManager.isPaired(zoneNumber)) {
                        if (playFiManager.countPairingZones() <= 0 && playFiManager.countZonesInUseExcept(zoneNumber) <= 0) {
                            playFiManager.updateZoneState(SdkConstants.ZoneState.PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE, 0);

                            for(int i = 1; i < 7; i++) {
                                playFiManager.updateZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, i);
                            }
                        } else {
                            playFiManager.updateZoneState(SdkConstants.ZoneState.ZONE_NOT_PAIRED, zoneNumber);
                        }
                        PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "we couldn't get the pairing response!... so, setting the state back to the pairing phase state!");
                    }
                    break;
                case PAIRED_NOT_STREAMING_STATE:
                case PAIRED_CURRENTLY_STREAMING_STATE:
                case PAIRED_STREAMING_PAUSED_STATE:
                // Paired states, and any state without its own case, read one message per pass,
                // through the remote control parser when this is the remote control zone.
                default:
                    if(zoneNumber == playFiManager.getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE)) {
                        receivePacketRemoteControl();
                    } else {
                        receivePacket();
                    }
                    break;
            }
            // An interrupted sleep is only logged; the loop ends only through threadKilled.
            try {
                Thread.sleep(100);
            } catch (InterruptedException ie) {
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "Thread.sleep() failed");
            }
        }

        // Each resource is closed in its own try, so one failure does not skip the rest. running
        // is cleared last, so the wait loops in terminate() and terminateResponse() end only
        // after cleanup.
        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "- about to be terminated so, closing mRemoteServerSocket and mClientSocket!");
        try {
            if(sslSocket != null) {
                // If close throws, sslSocket keeps its reference, and the blocks below still close
                // the other resources.
                sslSocket.close(zoneNumber);
                sslSocket = null;
            }

        } catch (IOException ioe) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "" + ioe);
        }

        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
                socket = null;
            }
        } catch (IOException ioe) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "" + ioe);
        }

        try {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException ioe) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "" + ioe);
        }

        try {
            if (readerFromServer != null) readerFromServer.close();
        } catch (IOException ioe) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "" + ioe);
        }

        running = false;
        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "- TERMINATED!");
    }

    /**
     * receivePacket() is called during run() once the SSL socket exists.
     *
     * This function is also responsible for parsing all of the command packets sent from the Gateway
     * to the phone or tablet and processing the request.
     */
    private void receivePacket() {
        // Polls rather than blocks. ready() is checked first, so a call with nothing waiting
        // returns at once, and at most one message is handled per call. An IOException from
        // ready() is logged and the call ends.
        if(sslSocket != null) {
            try {
                if(sslSocket.ready(zoneNumber)) {

                    try {
                        String[] mArgumentList = null;

                        // wrap the read() with a NPE
                        try {
                            // get the arguments from the server
                            mArgumentList = sslSocket.receiveParsedMessage(zoneNumber);

                            // parse the message
                            if (null != mArgumentList && mArgumentList.length > 0) {

                                // parse the current command so we know which command we are viewing
                                try {
                                    int commandNumber = Integer.parseInt(mArgumentList[0]);
                                    currentCommand = sslSocket.toCommand(commandNumber);

                                } catch (NumberFormatException e) {
                                    // A non-numeric code becomes NO_COMMAND, which reaches the
                                    // default case below and is logged as an unknown command.
                                    PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "NumberFormatException!", e);
                                    currentCommand = CommandType.NO_COMMAND;
                                }
                            }
                        } catch (NullPointerException ne) {
                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "NullPointerException when trying to read!!! mbCurrentConnectionIsOpenSSL: " + true + ", mClientSSLSocket: " + sslSocket + ", mBufferedReaderFromServer: " + readerFromServer, ne);
                        }

                        if (null != mArgumentList && mArgumentList.length > 0) {

                            // report the method
                            if(CommandType.KEEP_ALIVE_PULSE_FROM_GATEWAY != currentCommand) {
                                PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + currentCommand);
                            } else {
                                PlayFiLogger.logDebug("sdk.keepalive", zoneNumber + logPrefix + currentCommand  + ":" + (mArgumentList.length > 1 ? mArgumentList[1] : ""));
                            }

                            if(protocolJni == null) {
                                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "mProtocolJNI is null... but, it shouldn't ever be!!");
                            }

                            try {
                                switch (currentCommand) {
                                    case VOLUME_CHANGE_RESPONSE:
                                        // Skipped while volumeRequestPending is set. A response
                                        // that arrives while a locally sent volume is pending is
                                        // neither processed nor reported as MANUAL_VOLUME_CHANGE.
                                        if(!isVolumeRequestPending()) {
                                            sslSocket.processRemoteVolumeResponse(mArgumentList, zoneNumber);
                                            playFiManager.notifyStateChanged(PlayFiStateChangedEnum.MANUAL_VOLUME_CHANGE, null, zoneNumber);
                                        }
                                        break;
                                    case RSSI_FROM_DEVICE:
                                        sslSocket.processDeviceNameUpdateResponse(mArgumentList);
                                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.RSSI_HAS_CHANGED, null, zoneNumber);
                                        break;
                                    case UPDATE_THE_DEVICE_RECOVERY_REQUEST:
                                        sslSocket.processDeviceUpdateRecoveryResponse(mArgumentList);
                                        break;
                                    case UPDATE_THE_DEVICE_REQUEST:
                                        sslSocket.processDeviceUpdateResponse(mArgumentList);
                                        break;

                                    case PAIRING_RESPONSE:
                                        // The fields are index 1 status, index 2 a number parsed
                                        // into remotePort, index 3 latency, and an optional index
                                        // 4 input channel. Short responses are logged and dropped
                                        // before the last-seen time is set.
                                        if (mArgumentList.length < 4) {
                                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "Received a pairing response with too few arguments: " + mArgumentList.length);
                                            break;
                                        }
                                        playFiManager.setLastSeenTime(System.currentTimeMillis(), zoneNumber);
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Received a pairing response!.... mErrorString(2) == " + mArgumentList[1]);
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Received a pairing response!.... mInfoString2(2) == " + mArgumentList[2]);
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Received a pairing response!.... latency(2) == " + mArgumentList[3]);

                                        String inputChannel = null;

                                        // the optional fifth argument carries the input channel
                                        if (mArgumentList.length >= 5) {
                                            inputChannel = mArgumentList[4];
                                        }

                                        // Only a status equal to granted, ignoring case, changes
                                        // state. Any other status still takes the return below, so
                                        // it leaves currentCommand set and updates only the
                                        // last-seen time.
                                        if (mArgumentList[1].equalsIgnoreCase("granted")) {
                                            playFiManager.setInputChannel(inputChannel);
                                            playFiManager.updateZoneState(SdkConstants.ZoneState.PAIRED_NOT_STREAMING_STATE, zoneNumber);
                                            // The zone state is set to paired first, and the
                                            // device id stored here comes from the manager's
                                            // primary device, not from the message.
                                            playFiManager.setDeviceIdAt(playFiManager.getPrimaryDevice(zoneNumber).getIndividualId(), zoneNumber);

                                            reconnecting = false;

                                            if (publicPlayer != null) {
                                                publicPlayer.setWaitingUntilMetadataIsSentToSendMoreChunks(false, zoneNumber);
                                            }

                                            String remotePortString = mArgumentList[2];
                                            String latencyString = mArgumentList[3];

                                            PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "Our remotePortString is " + remotePortString);

                                            // remotePort stays -1 only when index 2 fails to
                                            // parse; the latency parse comes after it, and its
                                            // value is discarded. For example, 35 and 120 give 35.
                                            // 35 and x still give 35, after logging the error. x
                                            // and 120 give -1. The result is then passed to
                                            // updateVolumeLevel.
                                            int remotePort = -1;
                                            try {
                                                remotePort = Integer.parseInt(remotePortString);
                                                Integer.parseInt(latencyString);
                                            } catch (Exception e) {
                                                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "Failed to parseInt, error is " + e);
                                            }

                                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Parsed Remote Port Integer - " + remotePort);

                                            playFiManager.updateVolumeLevel(remotePort, zoneNumber);
                                            playFiManager.markUpdateTime(zoneNumber);
                                            playFiManager.setLocalVolumeOfDevice(playFiManager.getCurrentPrimarySpeakerDeviceId(zoneNumber), playFiManager.getGlobalVolumeLevel(zoneNumber), zoneNumber);
                                            // The manager is marked idle only when it reports not
                                            // ready; the same check guards LINK_DEVICE_RESPONSE.
                                            if (!playFiManager.isReady()) {
                                                playFiManager.markIdle();
                                            }

                                            // Chooses the audio path when the response carries no
                                            // input channel and this is not the rear channel zone.
                                            // With exactly one paired zone, the active zone
                                            // becomes 2 and the gateway is switched to Bluetooth
                                            // audio. Otherwise it is switched to Wi-Fi audio. Both
                                            // switches go through sendCommand on the gateway
                                            // route.
                                            if (inputChannel == null && zoneNumber != playFiManager.getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE)) {
                                                if (playFiManager.countPairedZones() == 1) {
                                                    playFiManager.setActiveZone(2);
                                                    sendCommand(CommandType.SWITCH_TO_BLUETOOTH_AUDIO_TO_GATEWAY, 0, null);
                                                } else {
                                                    sendCommand(CommandType.SWITCH_TO_WIFI_AUDIO_TO_GATEWAY, 0, null);
                                                    PlayFiLogger.logDebug(logTag, "<solrovia-sdk>---- SWITCH_TO_WIFI_AUDIO_TO_GATEWAY");
                                                }
                                            }

                                            // A new thread runs connectRunnable after every grant,
                                            // with the same Runnable instance each time.
                                            new Thread(connectRunnable).start();
                                        }

                                        // the current command is left as is after a pairing response
                                        return;

                                    case UNPAIR_RESPONSE:
                                        PlayFiLogger.logWarning("temp4", "<solrovia-sdk>---- UNPAIR_RESPONSE!!!!!!!!! " + mArgumentList.length);
                                        // The optional third field names what ended the session.
                                        // terminateResponse() classifies it and stops this
                                        // thread.
                                        terminateResponse(mArgumentList.length >= 3 ? mArgumentList[2] : null);
                                        // terminateResponse() runs on this reader thread, so
                                        // running is still true and its wait loop makes all 500
                                        // passes before returning. The sockets close only after
                                        // this message is handled and run() next checks
                                        // threadKilled. The manager is then told the zone is
                                        // unpaired and STATE_UNPAIRED is reported, after
                                        // terminateResponse has already reported its own state.
                                        playFiManager.onZoneUnpaired(zoneNumber);
                                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.STATE_UNPAIRED, null, zoneNumber);
                                        break;

                                    case RESTART_THE_DEVICE_RESPONSE:
                                        sslSocket.processRestartResponse(mArgumentList);
                                        break;

                                    case KEEP_ALIVE_PULSE_FROM_GATEWAY:
                                        // Every gateway pulse marks the zone's update time before
                                        // the socket processes the pulse.
                                        playFiManager.markUpdateTime(zoneNumber);
                                        sslSocket.processKeepAliveResponse(mArgumentList, zoneNumber);
                                        break;

                                    case TRACK_DATA_REQUEST:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Got a track data request!");

                                        // Requests are dropped while the last pairing used the
                                        // UPDATE source.
                                        if(playSource != null && playSource == PlayFiSourceEnum.UPDATE) {
                                            PlayFiLogger.logWarning(logTag, "Ignoring track data request during update! This should be fixed in Caprica!");
                                            break;
                                        }

                                        PlayFiLogger.logInfo(logTag, "track_data_request 1...");

                                        // right after a track changed command, requests are ignored until the gateway asks again
                                        if(publicPlayer != null && publicPlayer.getJustSentTrackChangedCommandSoDontStreamDataOrSendAckUntilARequestIsReceived(zoneNumber)) {
                                            break;
                                        }

                                        PlayFiLogger.logInfo(logTag, "track_data_request 2...");

                                        // Nothing happens when there is no player or the player
                                        // reports no valid audio source.
                                        if (publicPlayer != null && publicPlayer.validAudioContentSource(zoneNumber)) {
                                            PlayFiLogger.logInfo(logTag, "track_data_request 3...");
                                            boolean waitingMessageShown = false;

                                            // Handles the request in one pass; the loop repeats
                                            // only while waiting. On the first pass, a set
                                            // handling flag falls through to the handling below if
                                            // transcoding is done or all data was sent, even
                                            // though the player is still marked busy. Once any
                                            // wait has been logged, every busy flag keeps the loop
                                            // spinning, without sleeping, until all three clear.
                                            // The break at the end leaves the loop after the
                                            // handling pass.
                                            while (true) {
                                                if (publicPlayer.getCurrentlyHandlingATrackDataRequest(zoneNumber) || publicPlayer.getCurrentlyBusyInStreamData(zoneNumber) || publicPlayer.getCurrentlyBusyInSeekTo(zoneNumber)) {
                                                    // busy wait; the reason for waiting is only logged once
                                                    if (waitingMessageShown) {
                                                        continue;
                                                    }

                                                    PlayFiLogger.logInfo(logTag, "track_data_request 5...");

                                                    if (!publicPlayer.getCurrentlyHandlingATrackDataRequest(zoneNumber)) {
                                                        String waitingMessage = zoneNumber + logPrefix;

                                                        if (publicPlayer.getCurrentlyBusyInStreamData(zoneNumber)) {
                                                            PlayFiLogger.logInfo(logTag, "track_data_request 8...");
                                                            waitingMessage += "waiting until we can handle the track data request because we're currently busy in a streamData() call...";
                                                        } else {
                                                            PlayFiLogger.logInfo(logTag, "track_data_request 9...");
                                                            waitingMessage += "waiting until we can handle the track data request because we're currently busy in a seekTo() call...";
                                                        }

                                                        PlayFiLogger.logWarning(logTag, waitingMessage);
                                                        waitingMessageShown = true;
                                                        continue;
                                                    }

                                                    PlayFiLogger.logInfo(logTag, "track_data_request 6...");

                                                    // With the handling flag set and data still to come,
                                                    // the request waits for the running handler to
                                                    // finish.
                                                    if (!publicPlayer.getTranscodingCompleted(zoneNumber) && !publicPlayer.getAlreadySentAllTheData(zoneNumber)) {
                                                        PlayFiLogger.logWarning(logTag, zoneNumber + logPrefix + "waiting until we can handle the track data request because we're currently busy handling one... ");
                                                        waitingMessageShown = true;
                                                        continue;
                                                    }

                                                    PlayFiLogger.logInfo(logTag, "track_data_request 7...");
                                                }

                                                PlayFiLogger.logInfo(logTag, "track_data_request 10...");

                                                // While data remains, the next piece is transferred;
                                                // otherwise the else branch answers with an ack of 0
                                                // and clears the player's sent-all flag.
                                                if (!publicPlayer.getTranscodingCompleted(zoneNumber) && !publicPlayer.getAlreadySentAllTheData(zoneNumber)) {

                                                    PlayFiLogger.logInfo(logTag, "track_data_request 12...");

                                                    // A pending cancel is consumed in place of this
                                                    // request: the flag is cleared, and nothing is
                                                    // transferred or acknowledged.
                                                    if (!publicPlayer.getCancelCurrentTrackDataRequest(zoneNumber)) {
                                                        PlayFiLogger.logInfo(logTag, "track_data_request 13 ********about to setCurrentlyHandling a trackDataRequest to true!!...");
                                                        // The player is marked busy before any transfer. The
                                                        // flag is cleared after the TRACK_DATA_ACK attempt
                                                        // in sendSslCommandWithDeviceId or by a
                                                        // METADATA_REQUEST. While it is set, later requests
                                                        // wait in the loop above.
                                                        publicPlayer.setCurrentlyHandlingATrackDataRequest(true, zoneNumber);

                                                        // Chunk order after a METADATA_REQUEST or a paused
                                                        // seek. The first request sends the first chunk and
                                                        // flags the audio as not yet coming from the
                                                        // speaker. The second sends the next chunk, or an
                                                        // ack of 0 if transcoding is done, and resumes the
                                                        // timer. Each later request sends an ack of 0 once
                                                        // transcoding is done and the next chunk otherwise.
                                                        if(sendFirstChunk) {
                                                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "about to send the first chunk...");
                                                            lastChunkTime = System.currentTimeMillis();
                                                            sendFirstChunk = false;
                                                            sendSecondChunk = true;
                                                            publicPlayer.transferFirstChunkOfCurrentFile(zoneNumber);
                                                            publicPlayer.setAudioIsNowComingFromTheSpeaker(false, zoneNumber);
                                                        } else if(sendSecondChunk) {
                                                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "about to send the second chunk...");
                                                            sendSecondChunk = false;
                                                            if (publicPlayer.getTranscodingCompleted(zoneNumber)) {
                                                                PlayFiLogger.logInfo(logTag, "... -> about to send ack with 0(2)...");
                                                                // The list holds one empty string, so sendCommand
                                                                // routes to the single-device sender with an empty
                                                                // device id. The parameter 0 is the packet size: it
                                                                // leaves the byte totals unchanged but still
                                                                // advances the sequence number.
                                                                ArrayList<String> mDeviceList = new ArrayList<>();
                                                                mDeviceList.add("");
                                                                sendCommand(CommandType.TRACK_DATA_ACK, 1, mDeviceList, "0");
                                                            } else {
                                                                publicPlayer.transferNextChunkOfCurrentFile(zoneNumber);
                                                            }
                                                            publicPlayer.resumeTimer(zoneNumber);
                                                        } else if (publicPlayer.getTranscodingCompleted(zoneNumber)) {
                                                            PlayFiLogger.logInfo(logTag, "... -> about to send ack with 0(3)...");
                                                            ArrayList<String> mDeviceList = new ArrayList<>();
                                                            mDeviceList.add("");
                                                            sendCommand(CommandType.TRACK_DATA_ACK, 1, mDeviceList, "0");
                                                        } else {
                                                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "about to send the 'not first nor second' chunk...");
                                                            publicPlayer.transferNextChunkOfCurrentFile(zoneNumber);
                                                        }

                                                        // A two-step toggle. When the player reports seeking
                                                        // unavailable, the first handled request only sets
                                                        // seekHandled, and the next one sets seeking
                                                        // available and clears seekHandled. When the player
                                                        // already reports seeking available and seekHandled
                                                        // is false, nothing changes.
                                                        if(seekHandled || publicPlayer.seekIsAvailable(zoneNumber)) {
                                                            if (seekHandled) {
                                                                publicPlayer.setSeekIsAvailable(true, zoneNumber);
                                                                seekHandled = false;
                                                            }
                                                        } else {
                                                            seekHandled = true;
                                                        }
                                                    } else {
                                                        publicPlayer.setCancelCurrentTrackDataRequest(false, zoneNumber);
                                                    }
                                                } else {
                                                    PlayFiLogger.logInfo(logTag, "track_data_request 11... -> about to send ack with 0(1)...mPublicPlayerSingleton.getTranscodingCompleted()==" + publicPlayer.getTranscodingCompleted(zoneNumber) + ", mPublicPlayerSingleton.getAlreadySentAllTheData()==" + publicPlayer.getAlreadySentAllTheData(zoneNumber));
                                                    PlayFiLogger.logWarning(logTag, zoneNumber + logPrefix + "getTranscodingCompleted() returned true OR getAlreadySentAllTheData() returned true.... going to send data_ack '0'...");
                                                    // The sent-all flag is cleared first. A later
                                                    // request falls into this branch again only if
                                                    // transcoding is complete or the player sets the
                                                    // flag again.
                                                    publicPlayer.setAlreadySentAllTheData(false, zoneNumber);

                                                    // we don't want to receive any more data until this track finishes it's play...
                                                    ArrayList<String> mDeviceList = new ArrayList<>();
                                                    mDeviceList.add("");
                                                    sendCommand(CommandType.TRACK_DATA_ACK, 1, mDeviceList, "0");
                                                }
                                                break;
                                            }
                                        }
                                        break;

                                    case PAUSE_THE_AUDIO_RESPONSE:
                                        // Needs an error code at index 1. A success code, ignoring
                                        // case, moves the zone to paused only from currently
                                        // streaming, but it pauses the player timer and fires
                                        // onPlaybackPaused in any state. Other codes change
                                        // nothing.
                                        if (mArgumentList.length < 2) {
                                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "received a PAUSE_THE_AUDIO_RESPONSE without an error code");
                                            break;
                                        }
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "received a PAUSE_THE_AUDIO_RESPONSE.. error code == " + mArgumentList[1]);

                                        if (mArgumentList[1].equalsIgnoreCase("success")) {
                                            if (SdkConstants.ZoneState.PAIRED_CURRENTLY_STREAMING_STATE == playFiManager.getZoneStatus(zoneNumber)) {
                                                playFiManager.updateZoneState(SdkConstants.ZoneState.PAIRED_STREAMING_PAUSED_STATE, zoneNumber);
                                            }

                                            if(publicPlayer != null) {
                                                publicPlayer.pauseTimer(zoneNumber);
                                                publicPlayer.onPlaybackPaused(zoneNumber);
                                            }
                                        }

                                        break;

                                    case RESUME_THE_AUDIO_RESPONSE:
                                        if (mArgumentList.length < 2) {
                                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "received a RESUME_THE_AUDIO_RESPONSE without an error code");
                                            break;
                                        }
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "received a RESUME_THE_AUDIO_RESPONSE.. error code == " + mArgumentList[1]);

                                        // Unlike the pause response, a successful resume sets the
                                        // streaming state whatever the zone's prior state.
                                        if (mArgumentList[1].equalsIgnoreCase("success")) {
                                            playFiManager.updateZoneState(SdkConstants.ZoneState.PAIRED_CURRENTLY_STREAMING_STATE, zoneNumber);

                                            if(publicPlayer != null) {
                                                publicPlayer.resumeTimer(zoneNumber);
                                                publicPlayer.onPlaybackResumed(zoneNumber);
                                            }
                                        }

                                        break;

                                    case NEXT_TRACK_COMMAND_RESPONSE:
                                        // A new NextTrackThread starts for every such response; no
                                        // guard flag is checked on this path.
                                        new Thread(new NextTrackThread(this)).start();
                                        break;

                                    case PREVIOUS_TRACK_COMMAND_RESPONSE:
                                        break;

                                    case LINKED_DEVICES:
                                        // The socket parses the response and returns the device id
                                        // that took over, which is reported with
                                        // LINKED_DEVICE_TAKE_OVER.
                                        String takeOverDeviceId = sslSocket.processRemoveDeviceResponse(mArgumentList, zoneNumber);
                                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.LINKED_DEVICE_TAKE_OVER, takeOverDeviceId, zoneNumber);
                                        break;

                                    case LINK_DEVICE_RESPONSE:
                                        if (!playFiManager.isReady()) {
                                            playFiManager.markIdle();
                                        }
                                        // The socket returns the linked device id, which goes to
                                        // onDeviceLinked first and is then reported with
                                        // LINK_ATTEMPT_COMPLETE.
                                        String linkedDeviceId = sslSocket.processLinkDeviceResponse(mArgumentList, zoneNumber);
                                        playFiManager.onDeviceLinked(zoneNumber, linkedDeviceId);
                                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.LINK_ATTEMPT_COMPLETE, linkedDeviceId, zoneNumber);
                                        break;

                                    case UNLINK_DEVICE_RESPONSE:
                                        // Unlinking mirrors linking: the parsed id goes to
                                        // onDeviceUnlinked, then UNLINK_ATTEMPT_COMPLETE is
                                        // reported.
                                        String unlinkedDeviceId = sslSocket.processUnlinkDeviceResponse(mArgumentList, zoneNumber);
                                        playFiManager.onDeviceUnlinked(zoneNumber, unlinkedDeviceId);
                                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.UNLINK_ATTEMPT_COMPLETE, unlinkedDeviceId, zoneNumber);
                                        break;

                                    case CHANGE_DEVICE_NAME_RESPONSE:
                                        // The socket returns the text that is reported with
                                        // SET_DEVICE_NAME.
                                        String nameChange = sslSocket.processChangeDeviceNameResponse(mArgumentList);
                                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.SET_DEVICE_NAME, nameChange, zoneNumber);
                                        break;

                                    case UPDATE_THE_DEVICE_STATUS_RESPONSE:
                                        sslSocket.processUpdateStatusResponse(mArgumentList);
                                        break;

                                    case ANNOUNCE_RESPONSE: {
                                        // The references act as out-parameters.
                                        // processAnnounceResponse fills the session lists, the
                                        // setup device lists and the recovery status text, and
                                        // returns the network description. Each get() below yields
                                        // whatever the parser stored, which is null if it stored
                                        // nothing.
                                        AtomicReference<List<PlayFiSession>> stereoPairReference = new AtomicReference<>();
                                        AtomicReference<List<PlayFiSession>> groupsReference = new AtomicReference<>();
                                        AtomicReference<List<PlayFiSession>> remainingReference = new AtomicReference<>();
                                        AtomicReference<List<PlayFiSession>> lineoutReference = new AtomicReference<>();

                                        AtomicReference<List<PlayFiSetupDevice>> setupGroupReference = new AtomicReference<>();
                                        AtomicReference<List<PlayFiSetupDevice>> alexaSetupDevices = new AtomicReference<>();
                                        AtomicReference<List<PlayFiSetupDevice>> setupDeviceReference = new AtomicReference<>();
                                        AtomicReference<List<PlayFiSetupDevice>> setupReference = new AtomicReference<>();

                                        StringBuilder recoveryModeStatusString = new StringBuilder();

                                        DeviceNetwork theNetworkInformation = sslSocket.processAnnounceResponse(mArgumentList, zoneNumber,
                                                null, stereoPairReference, remainingReference, groupsReference, lineoutReference,
                                                setupGroupReference, setupDeviceReference, alexaSetupDevices, setupReference,
                                                recoveryModeStatusString);

                                        // Without a network description the whole announce is
                                        // dropped, including the session and device list updates.
                                        if(theNetworkInformation == null) {
                                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "in parseAnnounceResponseMessage(), theNetworkInformation was null... FIX THIS!!");
                                            break;
                                        }

                                        playFiManager.setNetworkInfo(theNetworkInformation, true);
                                        // With exactly two paired zones and no device in the new
                                        // network matching the manager's Bluetooth address, the
                                        // active zone is set back to 0.
                                        if (playFiManager.countPairedZones() == 2 &&
                                                theNetworkInformation.getDeviceById(playFiManager.getBluetoothAddress()) == null)
                                        {
                                            playFiManager.setActiveZone(0);
                                        }

                                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.NETWORK_HAS_CHANGED, null, zoneNumber);

                                        // Every announce calls setDaEnabled(false) on the manager,
                                        // before the sessions and device lists are dispatched.
                                        playFiManager.setDaEnabled(false);

                                        // process the sessions and the setup devices
                                        playFiManager.dispatchSessionChanges(recoveryModeStatusString.toString(), stereoPairReference.get(), remainingReference.get(), groupsReference.get(), lineoutReference.get());
                                        playFiManager.updateDeviceLists(recoveryModeStatusString.toString(), setupGroupReference.get(), setupDeviceReference.get(), alexaSetupDevices.get(), setupReference.get());

                                        break;
                                    }

                                    case METADATA_REQUEST:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Got a Metadata request! Sending the response");

                                        String sampleRate = "";
                                        String bitDepth = "";

                                        // All three busy flags are cleared first, so the next
                                        // TRACK_DATA_REQUEST does not wait on flags left over from
                                        // before this request.
                                        if(publicPlayer != null) {
                                            publicPlayer.setCurrentlyHandlingATrackDataRequest(false, zoneNumber);
                                            publicPlayer.setCurrentlyBusyInStreamData(false, zoneNumber);
                                            publicPlayer.setCurrentlyBusyInSeekTo(false, zoneNumber);

                                            sampleRate = publicPlayer.getCurrentTrackSampleRate(zoneNumber);
                                            bitDepth = publicPlayer.getCurrentTrackBitDepth(zoneNumber);
                                        }

                                        // The response goes out through sendCommand on the gateway
                                        // route. Afterwards the first chunk and the stream start
                                        // are armed for the following TRACK_DATA_REQUEST and ack.
                                        sendCommand(CommandType.METADATA_RESPONSE, 0, null, sampleRate, bitDepth);

                                        sendFirstChunk = true;
                                        streamStartPending = true;

                                        if(publicPlayer != null) {
                                            publicPlayer.setAlreadySentAllTheData(false, zoneNumber);

                                            // Clearing the track-change hold here releases the
                                            // TRACK_DATA_REQUEST handling and TRACK_DATA_ACK
                                            // sending that were suppressed since the last
                                            // TRACK_CHANGED_COMMAND.
                                            if (publicPlayer.getJustSentTrackChangedCommandSoDontStreamDataOrSendAckUntilARequestIsReceived(zoneNumber)) {
                                                publicPlayer.setJustSentTrackChangedCommandSoDontStreamDataOrSendAckUntilARequestIsReceived(false, zoneNumber);
                                            }
                                        }
                                        break;

                                    case POWER_TRANSITION:
                                        PlayFiLogger.logError("temp4", "RECEIVED POWER_TRANSITION!!!!");
                                        // The socket processes the message first; then the zone
                                        // state is set to POWER_OFF and the listeners are told.
                                        sslSocket.processPowerTransitionResponse(mArgumentList, zoneNumber);
                                        playFiManager.setZoneState(zoneNumber, PlayFiStateChangedEnum.POWER_OFF);
                                        playFiManager.notifyStateChanged(PlayFiStateChangedEnum.POWER_OFF, null, zoneNumber);

                                        break;

                                    case I_ALREADY_SENT_A_COMMAND:
                                        sslSocket.processIgnoredResponse(mArgumentList);
                                        break;

                                    case PAUSE_THE_AUDIO_MCU_REQUEST:
                                        PlayFiLogger.logError("temp4", "Received MCU Command PAUSE_THE_AUDIO_MCU_REQUEST");
                                        handleMcuPause();
                                        break;

                                    case RESUME_THE_AUDIO_MCU_REQUEST:
                                        PlayFiLogger.logError("temp4", "Received MCU Command RESUME_THE_AUDIO_MCU_REQUEST");
                                        handleMcuResume();
                                        break;

                                    case MCU_DATA_PASS_THROUGH_RESPONSE:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received MCU_DATA_PASS_THROUGH_RESPONSE");
                                        sslSocket.processMCUDataPassThroughResponse(mArgumentList);
                                        break;
                                    case MCU_DATA_PASS_THROUGH_QUERY_RESPONSE:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received MCU_DATA_PASS_THROUGH_QUERY_RESPONSE");
                                        sslSocket.processMCUDataPassThroughQueryResponse(mArgumentList);
                                        break;


                                    case SWITCH_INPUT_CHANNEL_RESPONSE:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received SWITCH_INPUT_CHANNEL_RESPONSE");

                                        boolean switchInputChannelSucceeded = false;

                                        // Only a granted status, ignoring case, counts as success;
                                        // a missing field or any other status reports failure. The
                                        // result is stored with setPendingBooleanOne before the
                                        // state is announced.
                                        if (mArgumentList.length >= 2) {
                                            String responseStatus = mArgumentList[1];

                                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Received a response!.... Status == " + responseStatus);

                                            switchInputChannelSucceeded = responseStatus != null
                                                    && responseStatus.equalsIgnoreCase("granted");
                                        }
                                        playFiManager.setPendingBooleanOne(switchInputChannelSucceeded);

                                        PlayFiStateChangedEnum switchInputChannelState = switchInputChannelSucceeded
                                                ? PlayFiStateChangedEnum.STATE_REDISTRIBUTION_CHANNEL_SWITCH_SUCCEED
                                                : PlayFiStateChangedEnum.STATE_REDISTRIBUTION_CHANNEL_SWITCH_FAILED;
                                        playFiManager.notifyStateChanged(switchInputChannelState, null, zoneNumber);
                                        break;

                                    case START_AUDIO_REDISTRIBUTION_RESPONSE:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received START_AUDIO_REDISTRIBUTION_RESPONSE");

                                        boolean startRedistributionSucceeded = false;

                                        // Same rule as the input channel switch, with the result
                                        // stored through setPendingBooleanTwo.
                                        if (mArgumentList.length >= 2) {
                                            String responseStatus = mArgumentList[1];

                                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Received a response!.... Status == " + responseStatus);

                                            startRedistributionSucceeded = responseStatus != null
                                                    && responseStatus.equalsIgnoreCase("granted");
                                        }
                                        playFiManager.setPendingBooleanTwo(startRedistributionSucceeded);

                                        PlayFiStateChangedEnum state = startRedistributionSucceeded
                                                ? PlayFiStateChangedEnum.STATE_REDISTRIBUTION_START_SUCCEED
                                                : PlayFiStateChangedEnum.STATE_REDISTRIBUTION_START_FAILED;
                                        playFiManager.notifyStateChanged(state, null, zoneNumber);
                                        break;


                                    case REAR_CHANNEL_CONNECT_RESPONSE:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received REAR_CHANNEL_CONNECT_RESPONSE");

                                        PlayFiStateChangedEnum rearChannelConnectState = null;

                                        // Three statuses are recognised, ignoring case: success,
                                        // fail and rear speaker restored. Any other status, or a
                                        // missing one, reports nothing at all.
                                        if (mArgumentList.length >= 2) {
                                            String responseStatus = mArgumentList[1];

                                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Received a response!.... Status == " + responseStatus);

                                            if (responseStatus != null) {
                                                if (responseStatus.equalsIgnoreCase("success")) {
                                                    rearChannelConnectState = PlayFiStateChangedEnum.STATE_REAR_CHANNEL_CONNECT_SUCCEED;
                                                } else if (responseStatus.equalsIgnoreCase("fail")) {
                                                    rearChannelConnectState = PlayFiStateChangedEnum.STATE_REAR_CHANNEL_CONNECT_FAILED;
                                                } else if (responseStatus.equalsIgnoreCase("rear speaker restored")) {
                                                    rearChannelConnectState = PlayFiStateChangedEnum.STATE_REAR_CHANNEL_CONNECT_REAR_RESTORED;
                                                }
                                            }
                                        }

                                        // notify the state change
                                        if (rearChannelConnectState != null) {
                                            playFiManager.notifyStateChanged(rearChannelConnectState, null, zoneNumber);
                                        }
                                        break;

                                    case REAR_CHANNEL_DELETE_RESPONSE:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received REAR_CHANNEL_DELETE_RESPONSE");

                                        boolean deleteRearChannelSucceeded = false;

                                        // Only success, ignoring case, counts. The result goes to
                                        // setPendingBooleanThree, and failure is reported for
                                        // anything else, including a missing field.
                                        if (mArgumentList.length >= 2) {
                                            String responseStatus = mArgumentList[1];

                                            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Received a response!.... Status == " + responseStatus);

                                            deleteRearChannelSucceeded = responseStatus != null
                                                    && responseStatus.equalsIgnoreCase("success");
                                        }
                                        playFiManager.setPendingBooleanThree(deleteRearChannelSucceeded);

                                        PlayFiStateChangedEnum deleteRearChannelState = deleteRearChannelSucceeded
                                                ? PlayFiStateChangedEnum.STATE_REAR_CHANNEL_DELETE_SUCCEED
                                                : PlayFiStateChangedEnum.STATE_REAR_CHANNEL_DELETE_FAILED;
                                        playFiManager.notifyStateChanged(deleteRearChannelState, null, zoneNumber);
                                        break;

                                    case TRANSPORT_CONTROL_REQUEST_FROM_GATEWAY:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received TRANSPORT_CONTROL_REQUEST_FROM_GATEWAY");

                                        // A request with no command field is ignored without any
                                        // log beyond the line above.
                                        if (mArgumentList.length >= 2) {
                                            String responseCommand = mArgumentList[1];
                                            // fromValue returns null for a string it does not
                                            // recognise; only a non-null value is passed on to
                                            // handleTransportControlRequest.
                                            TransportControlCommand transportControl = TransportControlCommand.fromValue(responseCommand);
                                            if (null != transportControl) {
                                                PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "Received a request!.... Command == " + responseCommand);
                                                handleTransportControlRequest(transportControl);
                                            } else {
                                                // An unknown transport command throws
                                                // IllegalStateException, which is caught and
                                                // logged after the switch.
                                                throw new IllegalStateException("Received a request!.... Invalid Command == [" + responseCommand + "]");
                                            }
                                        }
                                        break;

                                    case PLAYER_BUFFER_UNDERRUN:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received PLAYER_BUFFER_UNDERRUN");
                                        handlePlayerBufferUnderrun();
                                        break;

                                    case CAPRICA_SERVICE_LOGIN_REQUEST:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received CAPRICA_SERVICE_LOGIN_REQUEST");
                                        handleCapricaServiceLogin(mArgumentList, zoneNumber);
                                        break;

                                    case ALEXA_3PDA_DEVICE_CONFIGURATION_REQUEST_RESPONSE:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received ALEXA_3PDA_DEVICE_CONFIGURATION_REQUEST_RESPONSE");
                                        handle3PDADeviceConfigurationRequestResponse(mArgumentList, zoneNumber);
                                        break;

                                    case ALEXA_3PDA_CERTIFICATE_SIGNING_REQUEST_RESPONSE:
                                        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " CommandListenerThread received ALEXA_3PDA_CERTIFICATE_SIGNING_REQUEST_RESPONSE");
                                        handle3PDACertificateSigningRequestResponse(mArgumentList, zoneNumber);
                                        break;

                                    default:
                                        // Commands with no case in this switch are reset to
                                        // NO_COMMAND and logged.
                                        currentCommand = CommandType.NO_COMMAND;
                                        PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "ERROR! - CommandListenerThread received an unknown command");
                                        break;
                                }
                            } catch (NullPointerException ne) {
                                // A null sslSocket, from cleanup or a failed connect on another
                                // thread, surfaces here as a NullPointerException and only ends
                                // the handling of this message.
                                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "caught a NullPointerException, most likely caused by terminate!", ne);
                            } catch (IllegalStateException ise) {
                                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + ise.getMessage(), ise);
                            }

                            // Reached after every dispatched message except a PAIRING_RESPONSE,
                            // whose branch returns before this line.
                            currentCommand = CommandType.NO_COMMAND;
                        }
                    } catch (IOException ioe) {
                        // An IOException from the read itself is logged and ends the call; the
                        // next pass of run() tries again.
                        PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "IOException error... SOCKET WAS CLOSED!!... Error = " + ioe);
                    }
                }

            } catch (IOException ioe) {
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "IOException error... BufferedReader.ready() somehow failed!!!!!... Error = " + ioe);
            }
        } else {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "mClientSSLSocket is null!!  Were we not able to pair?.... going to try to re-create the buffered reader...");
        }
    }

    // Reads one remote control message per call, using the same ready-then-read polling as
    // receivePacket. A message needs at least three fields. Index 0 is the numeric code, the
    // pairing and pass-through responses use index 1, and the pass-through query response uses
    // index 2.
    private void receivePacketRemoteControl() {
        remoteControlReading = false;
        if(sslSocket == null) {
            PlayFiLogger.logError(logTag, zoneNumber + " " + logPrefix + "mClientSSLSocket is null!!  Were we not able to pair?.... going to try to re-create the buffered reader...");
        } else {
            try {

                if(sslSocket.ready(zoneNumber)) {

                    try {
                        try {
                            // get the arguments from the server
                            String[] mArgumentList = sslSocket.receiveParsedMessageRemoteControl(zoneNumber);
                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix +  "receiveParsedMessageRemoteControl "+ mArgumentList);

                            if (null != mArgumentList && mArgumentList.length < 3) {
                                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "remote control message with too few arguments: " + mArgumentList.length);
                            } else if (null != mArgumentList) {
                                PlayFiLogger.logError(logTag, " Get from JNI : ( "+mArgumentList[0]+", "+mArgumentList[1]+", "+mArgumentList[2]+")");
                                // parse the current command so we know which command we are viewing
                                try {
                                    // A non-numeric code becomes REMOTE_CONTROL_INVALID_COMMAND
                                    // and falls to the default case.
                                    remoteControlCommand = sslSocket.toRemoteControlCommand(Integer.parseInt(mArgumentList[0]));

                                } catch (NumberFormatException e) {
                                    PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "NumberFormatException!", e);
                                    remoteControlCommand = RemoteControlMessageType.REMOTE_CONTROL_INVALID_COMMAND;
                                }

                                switch (remoteControlCommand) {
                                    case REMOTE_CONTROL_PAIRING_RESPONSE:
                                        handlePairingResponseMessageRemoteControl(mArgumentList[1]);
                                        break;
                                    case REMOTE_CONTROL_DATA_PASS_THROUGH_RESPONSE:
                                        handleDataPassThroughResponse(mArgumentList[1]);
                                        break;
                                    case REMOTE_CONTROL_DATA_PASS_THROUGH_QUERY_RESPONSE:
                                        handleDataPassthroughQueryResponse(mArgumentList[2]);
                                        break;
                                    default:
                                        PlayFiLogger.logError(logTag, "invalid command\n");
                                        break;
                                }
                            }
                        } catch (NullPointerException ne) {
                            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "NullPointerException when trying to read!!! mbCurrentConnectionIsOpenSSL: " + true + ", mClientSSLSocket: " + sslSocket + ", mBufferedReaderFromServer: " + readerFromServer, ne);
                        }
                    } catch (IOException ioe) {
                        PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "IOException error... SOCKET WAS CLOSED!!... Error = " + ioe);
                    }
                }

            } catch (IOException ioe) {
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "IOException error... BufferedReader.ready() somehow failed!!!!!... Error = " + ioe);
            }
        }
        remoteControlReading = true;
    }

    PlayFiSourceEnum getPlaySource() {
        return playSource;
    }

    boolean isRunning() {
        return running;
    }

    // Synchronized on the same monitor as sendCommand, so the allowance cannot be set between a
    // track changed command's gate check and that command's clearing of this flag.
    synchronized void allowTrackChangedCommandAfterError() {
        canSendTrackChangedOnError = true;
        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + " set mbWeCanSendTrackChangedCommandBecauseOfError = " + canSendTrackChangedOnError);
    }

    void handleDataPassThroughResponse(String status) {
        // Pass-through responses and pass-through query responses both store their status through
        // setDataPassthroughStatus, so each response overwrites the status stored by the one
        // before.
        playFiManager.setDataPassthroughStatus(status);
    }

    void handleDataPassthroughQueryResponse(String status) {
        PlayFiLogger.logError(logTag, zoneNumber + "handleDataPassthroughQueryResponseFromTheMCURemoteControl strStatus : " + status);
        playFiManager.setDataPassthroughStatus(status);
    }

    /**
     * connectToRemoteControl() will connect the remote Control to the current speaker.
     *
     * @param remoteZoneNumber the zone of the remote control
     * @param deviceId The ID of the device that we are connecting to.
     */
    synchronized void connectToRemoteControl(int remoteZoneNumber, String deviceId) {
        // Records the device's address as this zone's speaker id and looks up its name for logging
        // only. It then connects and sends the remote control pairing request for
        // remoteZoneNumber. The update time is marked even when the connection fails.
        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "CommandSSLSenderRecevicer connectToRemoteControl(" + deviceId + ") mZoneNumber : "+zoneNumber);

        // set the current saved primary speaker information
        String ipAddress = playFiManager.getNetworkInfo().getIpAddressForId(deviceId);
        playFiManager.setSpeakerId(ipAddress, zoneNumber);

        String  NameOfTheSpeaker = null;
        try {
            NameOfTheSpeaker = playFiManager.getNetworkInfo().getNameForDevice(deviceId);
        } catch (Exception e) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "We saw an error when trying to get the Device Name from network information", e);
        }

        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "connectToRemoteControl - the Name: " + NameOfTheSpeaker);

        // this function call will create the TCP socket connection to the primary speaker
        createTCPClientConnectionToPrimaryWithIdAndZone(deviceId, remoteZoneNumber);

        // update the time
        playFiManager.markUpdateTime(zoneNumber);
    }


    /**
     * sendProtocolCommand is called by several different methods...
     * @param command This is enumerated command to send
     * @param howToSend There are 3 ways... to send a protocol command:
     *                  0. to the gateway
     *                  1. to the selected device
     *                  2. to a group of devices
     * @param deviceNames For #1 and #2 in the howToSend section above @deviceNames is a list of ids to send to
     * @param parameters This is the parameters that will be appended to the end of the command
     */
    synchronized void sendCommand(CommandType command, int howToSend, ArrayList<String> deviceNames, String... parameters) {
        // Synchronized on this instance, like the pairing and connection methods, so commands are
        // built and sent one at a time. A send waits while a connection attempt holds the lock,
        // and such an attempt can retry for about five seconds. On route 1 the device id is the
        // single list entry; a null list or a longer one gives null, and a list holding one empty
        // string gives an empty id. Other howToSend values send nothing.
        if (howToSend == 0) {
            sendCommandToGateway(command, parameters);
        } else if (howToSend == 1) {
            String deviceId = null;
            if(deviceNames != null && deviceNames.size() == 1) {
                 deviceId = deviceNames.get(0);
            }

            try {
                sendCommandToDevice(deviceId, command, parameters);
            } catch (Exception e) {
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "caught exception on sendProtocolCommand(1)");
            }
        } else if (howToSend == 2) {
            sendCommandWithDeviceList(command, deviceNames, parameters);
        }
    }

    /**
     * This function is responsible for the creation of the remote TCP Socket connection. This is also
     * responsible to call the "PAIR" command to the primary speaker.
     *
     * @param primaryDeviceId Device ID of the primary device.
     * @param volume The volume to pair with.
     * @param cwp Boolean value of whether to pair with cwp or not.
     * @param source The source of the pairing request (playfi, lineIn, rearChannel, critical listening or update. )
     */
    synchronized void pairWithThePrimarySpeaker(String primaryDeviceId, int volume, boolean cwp, PlayFiSourceEnum source) {
        // The address and the device id for the zone are stored with setSpeakerId and
        // setDeviceIdAt before connecting. The pairing request is sent only after the connection
        // call returns, and that call blocks for up to about five seconds of retries.
        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "pairWithThePrimarySpeaker(" + primaryDeviceId + ")");

        // set the current saved primary speaker information
        String ipAddress = playFiManager.getNetworkInfo().getIpAddressForId(primaryDeviceId);
        playFiManager.setSpeakerId(ipAddress, zoneNumber);

        if (publicPlayer != null) {
            publicPlayer.setAddressOfPrimarySpeaker(ipAddress, zoneNumber);
        }
        playFiManager.setDeviceIdAt(primaryDeviceId, zoneNumber);

        // get the name of the speaker
        String  NameOfTheSpeaker = null;
        try {
            NameOfTheSpeaker = playFiManager.getNetworkInfo().getNameForDevice(primaryDeviceId);
        } catch (Exception e) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "We saw an error when trying to get the Device Name from network information", e);
        }

        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "pairWithThePrimaryDevice - the Name: " + NameOfTheSpeaker);

        // setPowerState receives the looked-up name, which is null if the lookup threw.
        playFiManager.setPowerState(NameOfTheSpeaker, zoneNumber);

        createTCPClientConnectionToPrimaryWithId(primaryDeviceId);

        // The source is saved after the connect returns, so playSource still holds the previous
        // source while the connection is being made.
        playSource = source;
        String pairingTypeString = "";
        String cwpPresentString = "";

        // The pairing type depends on the source only when cwp is true. For example, LINE_IN with
        // cwp gives 1 and redist, REAR_CHANNEL gives 1 and rcn, and PLAY_FI gives 1 with an empty
        // type. Any source without cwp gives 0 with an empty type.
        if (cwp) {
            cwpPresentString = "1";
            switch (source) {
                case LINE_IN:
                    pairingTypeString = "redist";
                    break;
                case REAR_CHANNEL:
                    pairingTypeString = "rcn";
                    break;
                case CRITICAL_LISTENING:
                    pairingTypeString = "criticallistening";
                    break;
                case UPDATE:
                    pairingTypeString = "update";
                    break;
                default:
                    pairingTypeString = "";
                    break;
            }
        } else {
            cwpPresentString = "0";
        }
        // flag is false only when the manager is not ready and canPairDevice accepts the device.
        // The volume goes into the request only when flag is true; otherwise the volume field is
        // sent empty.
        boolean flag = false;
        if(!playFiManager.isReady() && playFiManager.canPairDevice(primaryDeviceId)) {
            flag = false;
        } else {
            flag = true;
        }

        // Valid volumes are 0 to 100, mapped through mapSessionLevel for the device's product, and
        // 255, which is sent as is. Any other value, such as -1 or 101, sends no pairing request
        // and reports an IllegalArgumentException to the connection monitor if there is one. The
        // update time below is marked in every case.
        if (volume >= 0 && volume < 101) {
            // construct the ArrayList
            ArrayList<String> devices = new ArrayList<>();
            devices.add("");

            String productId = playFiManager.getProductId(primaryDeviceId);
            String volumeString = "";

            if(flag) {
                volumeString = Integer.toString(playFiManager.mapSessionLevel(productId, volume));
            }

            sendCommand(CommandType.PAIRING_REQUEST_COMMAND, 1, devices, volumeString, cwpPresentString, pairingTypeString);
        } else if (volume == 255) {

            // construct the ArrayList
            ArrayList<String> devices = new ArrayList<>();
            devices.add("");

            String volumeString = "";

            if(flag) {
                volumeString = Integer.toString(255);
            }

            sendCommand(CommandType.PAIRING_REQUEST_COMMAND, 1, devices, volumeString, cwpPresentString, pairingTypeString);
        } else {
            PlayFiLogger.logError(logTag, logPrefix + "pairWithThePrimarySpeaker - volume value invalid: " + volume);
            ErrorListener listener = playFiManager.getConnectionMonitor();
            if (listener != null) {
                listener.onError(new IllegalArgumentException("pairWithThePrimarySpeaker - volume value invalid: " + volume));
            }
        }

        // update the time
        playFiManager.markUpdateTime(zoneNumber);
    }

    // Returns the byte count from the socket, or 0 when the call throws, including the
    // NullPointerException raised while sslSocket is null. targetZoneNumber is passed to the
    // socket unchanged.
    synchronized int sendPassthroughData2RemoteControl(int targetZoneNumber, int len, String buf) {

        int amountSent = 0;
        PlayFiLogger.logVerbose(logTag, logPrefix + "sendPassthroughData2RemoteControl zoneNumber : " + targetZoneNumber);

        try {
            PlayFiLogger.logVerbose(logTag, logPrefix + "sendPassthroughData2RemoteControl 2");
            amountSent = sslSocket.sendPassthroughData2RemoteControlMessage(targetZoneNumber, len, buf);
        } catch (Exception e) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "We saw an error when trying to sendPassthroughData2RemoteControl", e);
            amountSent = 0;
        }
        PlayFiLogger.logInfo("temp3", "ZoneNumber : " + targetZoneNumber + logPrefix + " amountSent =  " + amountSent);

        return amountSent;
    }

    // Same contract as sendPassthroughData2RemoteControl, for the query message, without the
    // result log.
    synchronized int sendPassthroughQueryData2RemoteControl(int targetZoneNumber, int len, String buf) {

        int amountSent = 0;
        PlayFiLogger.logVerbose(logTag, logPrefix + "sendPassthroughQueryData2RemoteControl zoneNumber : " + targetZoneNumber);

        try {
            amountSent = sslSocket.sendPassthroughQueryData2RemoteControlMessage(targetZoneNumber, len, buf);
        } catch (Exception e) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "We saw an error when trying to sendPassthroughQueryData2RemoteControl", e);
            amountSent = 0;
        }

        return amountSent;
    }

    // Connects to the device on port 10109, passing the value 32*1024 and the manager's traffic
    // class. The address comes from the network info after addPendingId is called. With no known
    // address, the method returns without touching the socket or the pairing-failed flag.
    synchronized void createTCPClientConnectionToPrimaryWithId(String deviceId) {
        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "createTCPClientConnectionToPrimaryWithId(" + deviceId + ")");

        // set the id in the network information object
        playFiManager.getNetworkInfo().addPendingId(deviceId);

        PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "createTCPClientConnectionToPrimaryWithId( " +  deviceId  + " ) - mbCurrentConnectionIsOpenSSL: true");

        // create a socket here with the ip address of the speaker
        String ipAddressOfTheServerToConnectTo = playFiManager.getNetworkInfo().getIpAddressForId(deviceId);


        if(ipAddressOfTheServerToConnectTo == null) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "ipAddressOfTheServerToConnectTo == null?!");
            return;
        }

        // Device scanning is stopped before connecting, and tag records the start time that bounds
        // the retries.
        PlayFiLogger.logVerbose(logTag, zoneNumber + logPrefix + "createTCPClientConnectionToPrimaryWithID - stopSearchingForDevices()");

        // lets make sure we stop scanning here
        playFiManager.stopSearchingForDevices();
        long tag = System.currentTimeMillis();
        try {
            // Any earlier socket is closed and replaced even if this attempt then fails, so every
            // connect call discards the previous connection.
            if (sslSocket != null) {
                try {
                    sslSocket.close(zoneNumber);
                } catch (IOException ioe) {
                    PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "" + ioe);
                }
            }
            sslSocket = new SSLSocketJNI();
            PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + " socket number: "+zoneNumber+" calling connectSSLSocket( " +  ipAddressOfTheServerToConnectTo  + "): tag - " + tag);
            PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "connectSSLSocket non-blocking");
            boolean connectSuccess = sslSocket.connectSSLSocket(ipAddressOfTheServerToConnectTo, 10109, 32*1024, false, playFiManager.getTrafficClass(), zoneNumber);
            // If the thread was killed during the blocking connect, the method returns at once
            // without reporting a pairing failure.
            if (threadKilled) {
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "connectSSLSocket returned after thread was killed! Bailing out!");
                return;
            }
            PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "returned from connectSSLSocket( " +  ipAddressOfTheServerToConnectTo  + "): tag - " + tag);
            PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "connectSSLSocket( " +  ipAddressOfTheServerToConnectTo  + ") returned: " + connectSuccess);

            if(!connectSuccess) {
                long timeItTookForPairingToFail = System.currentTimeMillis() - tag;
                PlayFiLogger.logInfo("temp3", "timeItTookForPairingToFail - " + timeItTookForPairingToFail);
                boolean killed = threadKilled;
                // The retry window is 5000 ms, measured from tag before the first attempt. For
                // example, a first failure after 800 ms starts retries on the same socket object.
                // The loop stops at the first success, at the first failure more than 5000 ms
                // after tag, or once the thread is killed. A first failure after 6000 ms fails the
                // pairing without retrying.
                if (killed || timeItTookForPairingToFail > 5000) {
                    socket = null;
                    sslSocket = null;
                    if (killed) {
                        return;
                    }
                    PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "setPairingHasFailed (2) - true");
                    playFiManager.setPairingFailed(true, zoneNumber);
                    return;
                }

                PlayFiLogger.logInfo("temp3", zoneNumber + logPrefix + "timeItTookForPairingToFail was within 5 seconds, we will retry creating the connection!");

                do {
                    PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "calling connectSSLSocket( " +  ipAddressOfTheServerToConnectTo  + ") [retry]: tag - " + tag);
                    PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "connectSSLSocket non-blocking (retry)");
                    connectSuccess = sslSocket.connectSSLSocket(ipAddressOfTheServerToConnectTo, 10109, 32 * 1024, false, playFiManager.getTrafficClass(), zoneNumber);
                    PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "returned from connectSSLSocket( " + ipAddressOfTheServerToConnectTo + ") [retry]: tag - " + tag);
                    PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "connectSSLSocket( " + ipAddressOfTheServerToConnectTo + ") [retry] returned: " + connectSuccess);

                    if (!connectSuccess) {
                        timeItTookForPairingToFail = System.currentTimeMillis() - tag;
                        PlayFiLogger.logInfo("temp3", "timeItTookForPairingToFail (2) - " + timeItTookForPairingToFail);
                    }
                } while (!connectSuccess && timeItTookForPairingToFail <= 5000 && !threadKilled);

                // A retry run that ends without success nulls both socket fields. A killed thread
                // then returns without reporting; otherwise pairing is marked failed. On success,
                // the pairing-failed flag is cleared and the traffic class is applied to the
                // socket.
                if(!connectSuccess) {
                    socket = null;
                    sslSocket = null;
                    if (threadKilled) {
                        return;
                    }
                    PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "setPairingHasFailed (1) - true");
                    playFiManager.setPairingFailed(true, zoneNumber);
                    return;
                }

                // I.E. if we WERE successful
                playFiManager.setPairingFailed(false, zoneNumber);

                // set the traffic class
                sslSocket.setTrafficClass(playFiManager.getTrafficClass(), zoneNumber);
            } else {
                // I.E. if we WERE successful
                playFiManager.setPairingFailed(false, zoneNumber);

                // set the traffic class
                sslSocket.setTrafficClass(playFiManager.getTrafficClass(), zoneNumber);
            }
        } catch (Exception e) {
            // Any exception while connecting nulls both socket fields without setting the
            // pairing-failed flag.
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "connectSSLSocket(ipAddressOfTheServerToConnectTo, PORT) failed! tag - " + tag, e);

            socket = null;
            sslSocket = null;
        }
    }

    /**
     * This function will create the TCP socket connection to the remote control's speaker and send
     * the pairing request for the remote control zone.
     */
    synchronized void createTCPClientConnectionToPrimaryWithIdAndZone(String deviceId, int remoteZoneNumber) {
        // Same connect and retry rules as createTCPClientConnectionToPrimaryWithId, with three
        // differences: it uses port 21100, it does not stop the device scan, and it sends the
        // remote control pairing request right after a successful connect, before clearing the
        // pairing-failed flag.
        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "createTCPClientConnectionToPrimaryWithId(" + deviceId + ")");

        // set the class variable here for the remote control zone
        remoteControlZone = remoteZoneNumber;

        // set the id in the network information object
        playFiManager.getNetworkInfo().addPendingId(deviceId);

        PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "createTCPClientConnectionToPrimaryWithId( " +  deviceId  + " ) - mbCurrentConnectionIsOpenSSL: true");

        // create a socket here with the ip address of the speaker
        String ipAddressOfTheServerToConnectTo = playFiManager.getNetworkInfo().getIpAddressForId(deviceId);


        if(ipAddressOfTheServerToConnectTo == null) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "ipAddressOfTheServerToConnectTo == null?!");
            return;
        }

        PlayFiLogger.logVerbose(logTag, zoneNumber + logPrefix + "createTCPClientConnectionToPrimaryWithID - stopSearchingForDevices()");

        long tag = System.currentTimeMillis();
        try {
            if (sslSocket != null) {
                try {
                    sslSocket.close(zoneNumber);
                } catch (IOException ioe) {
                    PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "" + ioe);
                }
            }
            sslSocket = new SSLSocketJNI();
            PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + " socket number: "+zoneNumber+" calling connectSSLSocket( " +  ipAddressOfTheServerToConnectTo  + "): tag - " + tag);
            PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + " connectSSLSocket non-blocking");
            boolean connectSuccess = sslSocket.connectSSLSocket(ipAddressOfTheServerToConnectTo, 21100, 32*1024, false, playFiManager.getTrafficClass(), zoneNumber);
            if (threadKilled) {
                PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "connectSSLSocket returned after thread was killed! Bailing out!");
                return;
            }
            PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "returned from connectSSLSocket( " +  ipAddressOfTheServerToConnectTo  + "): tag - " + tag);
            PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "connectSSLSocket( " +  ipAddressOfTheServerToConnectTo  + ") returned: " + connectSuccess);

            if(!connectSuccess) {
                long timeItTookForPairingToFail = System.currentTimeMillis() - tag;
                PlayFiLogger.logInfo("temp3", "timeItTookForPairingToFail - " + timeItTookForPairingToFail);
                boolean killed = threadKilled;
                if (killed || timeItTookForPairingToFail > 5000) {
                    socket = null;
                    sslSocket = null;
                    if (killed) {
                        return;
                    }
                    PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "setPairingHasFailed (2) - true");
                    playFiManager.setPairingFailed(true, zoneNumber);
                    return;
                }

                PlayFiLogger.logInfo("temp3", zoneNumber + logPrefix + "timeItTookForPairingToFail was within 5 seconds, we will retry creating the connection!");

                do {
                    PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "calling connectSSLSocket( " +  ipAddressOfTheServerToConnectTo  + ") [retry]: tag - " + tag);
                    PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "connectSSLSocket non-blocking (retry)");
                    connectSuccess = sslSocket.connectSSLSocket(ipAddressOfTheServerToConnectTo, 21100, 32 * 1024, false, playFiManager.getTrafficClass(), zoneNumber);
                    PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "returned from connectSSLSocket( " + ipAddressOfTheServerToConnectTo + ") [retry]: tag - " + tag);
                    PlayFiLogger.logWarning("temp3",zoneNumber + logPrefix + "connectSSLSocket( " + ipAddressOfTheServerToConnectTo + ") [retry] returned: " + connectSuccess);

                    if (!connectSuccess) {
                        timeItTookForPairingToFail = System.currentTimeMillis() - tag;
                        PlayFiLogger.logInfo("temp3", "timeItTookForPairingToFail (2) - " + timeItTookForPairingToFail);
                    }
                } while (!connectSuccess && timeItTookForPairingToFail <= 5000 && !threadKilled);

                if (!connectSuccess) {
                    socket = null;
                    sslSocket = null;
                    if (threadKilled) {
                        return;
                    }
                    PlayFiLogger.logInfo(logTag, zoneNumber + logPrefix + "setPairingHasFailed (1) - true");
                    playFiManager.setPairingFailed(true, zoneNumber);
                    return;
                }

                // The remote control pairing request goes out before the success bookkeeping; if
                // it throws, the catch below nulls both socket fields.
                sslSocket.sendPaingRequest2RemoteControlMessage(zoneNumber, remoteZoneNumber);

                // I.E. if we WERE successful
                playFiManager.setPairingFailed(false, zoneNumber);

                // set the traffic class
                sslSocket.setTrafficClass(playFiManager.getTrafficClass(), zoneNumber);
            } else {
                sslSocket.sendPaingRequest2RemoteControlMessage(zoneNumber, remoteZoneNumber);

                // I.E. if we WERE successful
                playFiManager.setPairingFailed(false, zoneNumber);

                // set the traffic class
                sslSocket.setTrafficClass(playFiManager.getTrafficClass(), zoneNumber);
            }
        } catch (Exception e) {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "connectSSLSocket(ipAddressOfTheServerToConnectTo, PORT) failed! tag - " + tag, e);

            socket = null;
            sslSocket = null;
        }
    }

    // A reconnect starts only if none is in progress and the zone is in none of the paired states.
    // reconnecting is cleared only by a granted PAIRING_RESPONSE in receivePacket.
    void attemptToPairToPreviouslyPairedSpeakerStreaming(String primaryDeviceId) {
        SdkConstants.ZoneState systemState = playFiManager.getZoneStatus(zoneNumber);

        PlayFiLogger.logVerbose(logTag, "ReconnectionThread - " + "attemptToPairToPreviouslyPairedSpeakerStreaming - systemState: " + systemState + ", idOfPreviousPrimary: " + primaryDeviceId);

        if(!reconnecting && (systemState != SdkConstants.ZoneState.PAIRED_NOT_STREAMING_STATE &&
                systemState != SdkConstants.ZoneState.PAIRED_CURRENTLY_STREAMING_STATE && systemState != SdkConstants.ZoneState.PAIRED_STREAMING_PAUSED_STATE)) {

            reconnecting = true;

            // The pairing uses the manager's stored volume for the zone, with cwp on and the
            // PLAY_FI source; reconnecting is set just before the call.
            pairWithThePrimarySpeaker(primaryDeviceId, playFiManager.getVolume(zoneNumber), true, PlayFiSourceEnum.PLAY_FI);
        }
    }

    // The unpair goes out before the kill flag is set, so it is sent while the socket is still
    // open. run() closes the sockets after its loop ends. In the remote control zone, the unpair
    // is skipped when sslSocket is null.
    void terminate() {
        PlayFiLogger.logVerbose(logTag, zoneNumber + logPrefix + "terminate() mThreadId: " + threadId);

        // send a synchronous message to the primary so it will unpair directly....
        PlayFiLogger.logInfo(logTag , zoneNumber + logPrefix + "calling sendCommand - UNPAIR_REQUEST_COMMAND in terminate!");

        if(zoneNumber == playFiManager.getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REMOTE_CONTROL_ZONE)) {
            SSLSocketJNI remoteSocket = sslSocket;
            if (remoteSocket != null) {
                remoteSocket.sendUnPaingRequest2RemoteControlMessage(zoneNumber, remoteControlZone);
            }
        } else {
            // Other zones unpair through the generic sender. When getDeviceIdAt is non-null, that
            // sender also clears the zone's device ids, speaker id, input channel and volume
            // level.
            sendCommand(CommandType.UNPAIR_REQUEST_COMMAND, 0, null);
        }

        PlayFiLogger.logInfo(logTag , zoneNumber + logPrefix + "returned from sendCommand - UNPAIR_REQUEST_COMMAND in terminate!");

        // tell thread to die
        threadKilled = true;

        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "terminate() - about to kill the thread by setting mbKillTheThread = true");

        // Waits while running stays true, for at most 500 passes with no sleep, so the bound is a
        // count of log calls rather than a time. terminate() can therefore return before run()
        // finishes its cleanup.
        for (int counter = 0; running && counter < 500; counter++) {
            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "terminate() - waiting for thread to finish...");

            threadKilled = true;
        }
    }

    // The comparison is exact and case-sensitive, unlike the pairing check in receivePacket.
    void handlePairingResponseMessageRemoteControl(String strStatus) {
        // Any status other than exactly granted only logs, and the zone state is left unchanged.
        PlayFiLogger.logError(logTag, zoneNumber + "handlePairingResponseMessageRemoteControl strStatus : "+strStatus);
        if (strStatus.compareTo("granted") == 0) {
            playFiManager.updateZoneState(SdkConstants.ZoneState.PAIRED_NOT_STREAMING_STATE, zoneNumber);
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + " PAIRED");
        } else {
            PlayFiLogger.logError(logTag, zoneNumber + logPrefix + "PAIRE fail");
        }
    }

    void terminateResponse(String mStrFrom) {
        PlayFiLogger.logVerbose(logTag, zoneNumber + logPrefix + "terminateResponse() source: " + mStrFrom);
        // Classifies why the session ended from mStrFrom, matching ignoring case. In the
        // redistribution zone, null or an unknown value means takeover, redistribution means the
        // redistribution was stopped, and mcu means an MCU takeover. In the rear channel zone,
        // only mcu differs from takeover. Every other zone is classified as takeover.
        boolean fromTakeOver = true;
        boolean fromStopResponse = false;

        if(zoneNumber == playFiManager.getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REDISTRIBUTION_ZONE)) {
            if (mStrFrom == null) {
                fromTakeOver = true;
            } else {
                if (mStrFrom.equalsIgnoreCase("redistribution")) {
                    fromStopResponse = true;
                    fromTakeOver = false;
                } else if (mStrFrom.equalsIgnoreCase("mcu")) {
                    fromTakeOver = false;
                } else {
                    fromTakeOver = true;
                }
            }
        } else if(zoneNumber == playFiManager.getZoneNumber(PlayFiActivityConstants.PlayFiZoneEnum.REAR_CHANNEL_ZONE)) {
            if (mStrFrom == null) {
                fromTakeOver = true;
            } else {
                if (mStrFrom.equalsIgnoreCase("mcu")) {
                    fromTakeOver = false;
                }  else {
                    fromTakeOver = true;
                }
            }
        }

        PlayFiLogger.logVerbose(logTag, zoneNumber + logPrefix + "terminate() mThreadId: " + threadId);
        // Analytics are sent only when the manager has a nonzero last update time. elapsed is in
        // whole seconds, truncated, so 12,345 ms reports 12. The signature follows the
        // classification above: unpair-takeover, unpair-stop-redistribution or
        // unpair-mcu-takeover.
        if (playFiManager.getLastUpdateTime(zoneNumber) != 0) {
            int elapsed = (int) ((System.currentTimeMillis() - playFiManager.getLastUpdateTime(zoneNumber)) / 1000);
            PlayFiLogger.logInfo(logTag, "Reporting unpair-takeover, time: " +elapsed );
            playFiManager.setLastSeenTime(0, zoneNumber);
            String signature = fromTakeOver ? "unpair-takeover" :
                    fromStopResponse ? "unpair-stop-redistribution" : "unpair-mcu-takeover";
            playFiManager.sendAnalyticsEvent("devices", playFiManager.getContext().getPackageName(),
                    signature, elapsed);
        }

        // tell thread to die
        threadKilled = true;

        PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "terminateResponse() - about to kill the thread by setting mbKillTheThread = true");

        // Same bounded wait as in terminate(). Here the only caller is receivePacket on the reader
        // thread, so running cannot change during the wait.
        for (int counter = 0; running && counter < 500; counter++) {
            PlayFiLogger.logDebug(logTag, zoneNumber + logPrefix + "terminate() - waiting for thread to finish...");

            threadKilled = true;
        }

        // The zone reset and the paired status from mStrFrom are recorded after the wait; then the
        // classified state is stored and reported. Only a takeover passes mStrFrom as the detail.
        playFiManager.resetZone(zoneNumber);
        playFiManager.setPairedStatus(zoneNumber, mStrFrom);

        PlayFiStateChangedEnum state = null;
        String detail = null;

        if(fromTakeOver) {
            playFiManager.setZoneState(zoneNumber, PlayFiStateChangedEnum.TAKEN_OVER);
            state = PlayFiStateChangedEnum.TAKEN_OVER;
            detail = mStrFrom;
        } else if(fromStopResponse){
            playFiManager.setZoneState(zoneNumber, PlayFiStateChangedEnum.REDISTRIBUTION_STOPPED);
            state = PlayFiStateChangedEnum.REDISTRIBUTION_STOPPED;
        } else {
            playFiManager.setZoneState(zoneNumber, PlayFiStateChangedEnum.TAKEN_OVER_MCU);
            state = PlayFiStateChangedEnum.TAKEN_OVER_MCU;
        }

        // Notify the listener of the state change.
        playFiManager.notifyStateChanged(state, detail, zoneNumber);
    }

}
