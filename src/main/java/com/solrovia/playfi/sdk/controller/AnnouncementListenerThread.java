/*
 * Runs a polling loop that receives announce responses over plain TCP and applies each parsed
 * device network to the PlayFiSingleton. On each pass, receiveBroadcastPulseResponses binds a
 * server socket if there is none, accepts a client if none is connected, wraps its stream in a
 * reader, and polls it once through readAnnounceResponses. The socket, the connection and the
 * reader are kept in fields across passes, so a client that has not sent data yet is polled again
 * on the next pass instead of being accepted again. SSLSocketJNI checks whether the text is a
 * complete message and parses it into the device network and the out-parameter lists. terminate()
 * closes the sockets and sets the kill flag, which the run() loop checks once per pass.
 */
package com.solrovia.playfi.sdk.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.channels.IllegalBlockingModeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Accepts one TCP connection at a time on a local server socket and reads one announce response
 * from it. Parsed responses are pushed into the PlayFiSingleton. The loop runs until terminate()
 * sets killThread.
 */
class AnnouncementListenerThread implements Runnable {
	
	private final String logTag = "sdk.announcementprotocol";
	
	private final String logPrefix = "AnnouncementListenerThread - ";

	/**
	 * Captured at construction and added to every log tag, so log lines from separate listener
	 * instances can be told apart.
	 */
	private final long startTime = System.currentTimeMillis();

	/**
	 * Created on the first pass by createLocalServerSocket and then reused; it is set back to null
	 * only when all bind attempts fail.
	 */
	private ServerSocket serverSocket;
	
	/**
	 * Non-null while a client connection is open; acceptCommunicationsSocket accepts only when
	 * this is null, so one client is served at a time.
	 */
	private Socket communicationsSocket;
	
	private PlayFiSingleton playFiController = null;
	
	/**
	 * Created once per connection over communicationsSocket's input stream and nulled by
	 * closeReader, so it has to be closed and nulled together with the socket.
	 */
	private BufferedReader readerFromClient;
	
  	private SSLSocketJNI sslSocket;
	
  	/**
  	 * Holds the port that was actually bound; it is only used in log output.
  	 */
  	private int listeningPort;
	
  	/**
  	 * volatile so that a write from terminate() on another thread is seen by the run() loop, which
  	 * checks it once per pass.
  	 */
  	private volatile boolean killThread = false;
	
	/**
	 * Counts consecutive polls that found no data on the current connection; it resets when data
	 * arrives or when the limit drops the connection.
	 */
	private int notReadyCounter;
	
	/**
	 * Holds the received text while it is checked; it is always emptied before a parse, whether or
	 * not the message was complete.
	 */
	private String bufferedTcpString = "";
	
	/**
	 * Counts connections whose data was read; responses are parsed only while it is even, so the
	 * data from every second such connection is read and then dropped.
	 */
	private int pulseCounter = 0;
	
	/**
	 * The assignments below repeat the field initializers; the singleton must already be
	 * obtainable here, because most later methods call playFiController directly.
	 */
	AnnouncementListenerThread() {
		PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "AnnouncementListenerThread() constructor...");

		playFiController = PlayFiSingleton.getInstance();
		
		sslSocket = new SSLSocketJNI();

		killThread = false;
		
		bufferedTcpString = "";
		
		pulseCounter = 0;
		
	}

	
	/**
	 * Blocks until a client connects, because the server socket has no accept timeout. If
	 * terminate() closes the server socket, accept() throws and the IOException branch logs it.
	 */
	private void acceptCommunicationsSocket() {

		if (null != serverSocket) {
			if (null == communicationsSocket) {
				try {
					PlayFiLogger.logVerbose(logTag + " " + startTime, logPrefix + "about to call mLocalServerListeningSocket.accept()");

					communicationsSocket = serverSocket.accept();
					
					// The active flag is set only once a client has connected; run() clears it
					// again at the end of the same pass.
					playFiController.setAnnouncementActive(true);
					
					playFiController.updateLastActionTime();
					
					// Sets the SO_TIMEOUT for reads on the socket's input stream.
					int timeoutMilliseconds = 10000;
					
					// A readLine that blocks longer than 10 s throws SocketTimeoutException, which
					// is an IOException; readAnnounceResponses catches it and leaves the
					// connection open for the next poll.
					communicationsSocket.setSoTimeout(timeoutMilliseconds);
				  	
				  	communicationsSocket.setReuseAddress(true);
				} catch (SecurityException e) {
					PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "run()-mLocalServerListeningSocket.accept() failed with an SecurityException - " + e.getMessage());
				} catch (SocketTimeoutException e) {
					PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "run()-mLocalServerListeningSocket.accept() failed with an SocketTimeoutException - " + e.getMessage());
				} catch (IllegalBlockingModeException e) {
					PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "run()-mLocalServerListeningSocket.accept() failed with an IllegalBlockingModeException - " + e.getMessage());
				} catch (IOException e) {
					PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "run()-mLocalServerListeningSocket.accept() failed with an IOException - " + e.getMessage());
				} catch (NullPointerException e) {
					PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "run()-mLocalServerListeningSocket.accept() failed due to a NullPointerException, Socket [" + communicationsSocket + "]");
				}
			}   // end if (null == communicationsSocket) :
		} else {
			PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "The mLocalServerListeningSocket should never ever be null!!");
		}   // end if (null != serverSocket) :   else...

	}   // end acceptCommunicationsSocket()

	
	/**
	 * Closing this reader closes the socket's input stream, which also closes the socket; nulling
	 * the field lets the next connection get a new reader in receiveBroadcastPulseResponses.
	 */
	private void closeReader() {
		
	   if (null != readerFromClient) {
			try {
				readerFromClient.close();
			} catch (IOException e) {
				PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "error closing the mBufferedReaderFromClient... error = " + e);
			}
			readerFromClient = null;
		}  // end if (null != readerFromClient) :
		
	}   // end closeReader()
	
	
	/**
	 * Leaves serverSocket non-null after closing, so no new server socket is created later, and
	 * every later accept() on it fails at once.
	 */
	private void closeServerSocket() {

		if (null != serverSocket) {
			if (!serverSocket.isClosed()) {
				try {
					PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "about to close the localserverlistening socket!");
					
					serverSocket.close();
					
					PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "localserverlistening socket was successfully closed! (i.e. mLocalServerListeningSocket.close() returned)");
				} catch (IOException e) {
					PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "error closing the mLocalServerListeningSocket... error = " + e);
				}
			}
		}   // end if (null != serverSocket) :

	}   // end closeServerSocket()


	/**
	 * Nulls the field even when close() fails, so the next pass accepts a new client.
	 */
	private void closeCommunicationsSocket() {

		if (null != communicationsSocket) {
			if (!communicationsSocket.isClosed()) {
				try {
					communicationsSocket.close();
				} catch (IOException e) {
					PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "error closing the mCommunicationsSocket... error = " + e);
				}
			}  
			communicationsSocket = null;
		}   // end if (null != communicationsSocket) :
		
	}   // end closeCommunicationsSocket()

	
	/**
	 * Tries port 10108 first and then counts down from 10100: counter -1 gives 10108, 0 gives
	 * 10100 and 99 gives 10001. The failure that raises counter to 100 ends the loop after 101
	 * attempts and returns false.
	 */
	private boolean createLocalServerSocket() {
		boolean success = false;
		int counter = -1;
		do {
			try {
				int portAttempt;
				if (-1 == counter) {
					PlayFiLogger.logDebug(logTag + " " + startTime, logPrefix + "createTheLocalServerSocket() (creating a *LOCAL* (I am the server) TCP server socket on port 10108)");
					portAttempt = 10108;
				} else {
					// Fall back to ports counting down from 10100.
					portAttempt = 10100 - counter;
					PlayFiLogger.logInfo(logTag + " " + startTime, logPrefix + "ANNOUNCE_RESPONSE_LISTENER_PORT 10108"
							+ " failed! Trying port: " + portAttempt);
				}
				listeningPort = portAttempt;
				
				PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "Using " + portAttempt + " for ServerSocket port!!");
				
				serverSocket = new ServerSocket(portAttempt);
				serverSocket.setReuseAddress(true);
				
				playFiController.setSelectedZone(portAttempt);
				
				success = true;
				break;
			} catch (IOException e) {
				PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "run()-new ServerSocket() failed - not sure why but, going to close the socket to try to allow it to be created.. Error = " + e.getMessage());
				try {
                    if (null != serverSocket) {
                        if (!serverSocket.isClosed()) {
                            serverSocket.close();
                        }
                    }
				} catch (IOException e1) {
					PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "couldn't close the socket (2). Error =" + e1);
				}
				if (++counter >= 100) {
					// With the field null again, the next pass of receiveBroadcastPulseResponses
					// repeats the whole port search after a 1 s sleep.
					serverSocket = null;
					success = false;
					break;
				}  
			}
		} while (!success);

		return success;
	}   // end createLocalServerSocket()
	
	
	/**
	 * Uses ready() to poll without blocking until data starts. When ready() is false it only
	 * counts, so each call does at most one read. Once data arrives, one line is read, checked,
	 * parsed if the parity allows it, and the connection is closed.
	 */
	private void readAnnounceResponses() {
		try {
			if (null == readerFromClient) {
				PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "mBufferedReaderFromClient is null!!  It shouldn't be!");
			} else {
				
				if (readerFromClient.ready()) {
					PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "YES!... it's ready!!... Listening port: " + listeningPort);
					
					// Only this first line is read: lineToRead is set to null at the end of the
					// loop body, so the outer while runs at most once per connection.
					String lineToRead = readerFromClient.readLine();
					notReadyCounter = 0;
					
					String bufferedTcpString2 = "";
					
					while (null != lineToRead) {

				 		bufferedTcpString2 = (bufferedTcpString2 + lineToRead);
				 		
				 		// An empty first line leaves the buffer empty and ends processing without
				 		// a parse; the connection is still closed below.
				 		if (bufferedTcpString2.length() < 1) {
				 			PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "the string received from the speaker was null.... probably shouldn't see this unless the socket was just started or something...");
				 			break;
				 		}
				 		
				 		bufferedTcpString = bufferedTcpString2;
				 		
						// The inner loop also runs at most once, because both of its paths empty
						// bufferedTcpString. With an odd pulseCounter the text is left unparsed
						// until the next connection overwrites it at the assignment above.
						while ((bufferedTcpString.length() > 0) && (pulseCounter % 2 == 0)) {
							PlayFiLogger.logDebug(logTag + " " + startTime, logPrefix + "in 'listenForAnAnnouncePulseResponse()... lineToRead != null && mBufferForBytesFromTCPAsAString.length() > 0 - it's: " + bufferedTcpString.length());
							
							boolean weHaveACompleteMessage = sslSocket.checkCompleteMessage(bufferedTcpString);
							
							// The partial text is cleared and the connection is closed below, so
							// it is never joined with later data.
							if (!weHaveACompleteMessage) {
								bufferedTcpString = "";
								break; // need to read more
							}   // end if (!weHaveACompleteMessage) {

							// Take the message right out of the buffer (set to blank) so it can't be parsed more than once.
							String theXmlPacketToParse = bufferedTcpString;
							bufferedTcpString = "";
							
							if ( 0 == theXmlPacketToParse.length()) {
								PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "theXmlPacketToParse.length() == 0 ... but, probably shouldn't ever be!");
							}   // end if ( 0 == theXmlPacketToParse.length()) {

							// Each AtomicReference is an out-parameter that parseAnnounceResponse
							// fills; the lists are read back with get() only when it returns a
							// network.
							AtomicReference<List<PlayFiSession>> gatewayDeviceList = new AtomicReference<List<PlayFiSession>>();
							AtomicReference<List<PlayFiSession>> daList = new AtomicReference<List<PlayFiSession>>();
							AtomicReference<List<PlayFiSession>> mcuList = new AtomicReference<List<PlayFiSession>>();

							AtomicReference<List<PlayFiSession>> forcedGatewayList = new AtomicReference<List<PlayFiSession>>();
							
							AtomicReference<List<PlayFiSetupDevice>> gatewaySetupDeviceList = new AtomicReference<List<PlayFiSetupDevice>>();
							AtomicReference<List<PlayFiSetupDevice>> daSetupDeviceList = new AtomicReference<List<PlayFiSetupDevice>>();
							AtomicReference<List<PlayFiSetupDevice>> mcuSetupDeviceList = new AtomicReference<List<PlayFiSetupDevice>>();

							AtomicReference<List<PlayFiSetupDevice>> forcedGatewaySetupDeviceList = new AtomicReference<List<PlayFiSetupDevice>>();
							
							// Also an out-parameter; its text is passed as the primary serial
							// number to both dispatch calls below.
							StringBuilder primarySerialNumberToUse = new StringBuilder();

							// Parse the announce response into the device network and the session/device lists.
							DeviceNetwork currentDeviceNetwork = sslSocket.parseAnnounceResponse(theXmlPacketToParse,
									gatewayDeviceList,
									mcuList,
									daList,
									forcedGatewayList,
									gatewaySetupDeviceList,
									mcuSetupDeviceList,
									daSetupDeviceList,
									forcedGatewaySetupDeviceList,
									primarySerialNumberToUse);
							if(null == currentDeviceNetwork) {
								PlayFiLogger.logError(logTag + " " + startTime, logPrefix  + "THERE WAS AN ERROR in parseAnnounceResponseMessage()... FIX THIS!!");
							} else {

								playFiController.setDaEnabled(false);

								playFiController.resetRetryCounter();

								playFiController.applyDeviceNetwork(currentDeviceNetwork, false);

								// Only zone 0 is advanced, and only from
								// SEARCHING_FOR_PLAYFI_DEVICES_STATE; any other state is left as
								// it is.
								if (playFiController.getZoneStatus(0) == SdkConstants.ZoneState.SEARCHING_FOR_PLAYFI_DEVICES_STATE) {
									playFiController.updateZoneState(SdkConstants.ZoneState.PLAYFI_DEVICES_FOUND_NOT_PAIRED_STATE, 0);
								}

								playFiController.notifyStateChanged(PlayFiStateChangedEnum.FOUND_DEVICES, null, 0);

								playFiController.dispatchSessionChanges(primarySerialNumberToUse.toString(), gatewayDeviceList.get(), mcuList.get(),
										daList.get(), forcedGatewayList.get());
								playFiController.updateDeviceLists(primarySerialNumberToUse.toString(), gatewaySetupDeviceList.get(),
										mcuSetupDeviceList.get(), daSetupDeviceList.get(), forcedGatewaySetupDeviceList.get());

							}  // end if(null == currentDeviceNetwork) :   else...

						}
						
						
						lineToRead = null;
						
					}   // end while (null != lineToRead) {
					
					// Reached after every connection that had data, parsed or not; the
					// pulseCounter increment below flips the parity that gates the next parse.
					closeReader();
					
					closeCommunicationsSocket();
					
					pulseCounter++;
				} else {
					// else our reader isn't ready...
		            notReadyCounter++;
		            // The run loop has no sleep while a client is connected, so this counts busy
		            // polls rather than time; after 10001 empty polls in a row the client is
		            // dropped.
		            if (notReadyCounter > 10000) {
		            	PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "mNotReadyCounter passed threshold! Closing reader and socket!");
		                
		            	notReadyCounter = 0;
		                closeReader();
		                closeCommunicationsSocket();
		                
		            }
		            
				}   // end if (readerFromClient.ready()) :   else...
			}   // end if (null == readerFromClient) :   else...
		} catch (IOException e) {
			PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "IOException error..." + e);
		}   // end try/catch  (IOException e)
		
	}   // end readAnnounceResponses()
	
	/**
	 * Carries out one pass of the run loop; each early return hands control back to run() so it
	 * can check killThread.
	 */
	private void receiveBroadcastPulseResponses() {
		
		if( null == serverSocket) {

			if (!createLocalServerSocket()) {
				
				try {
					// Backs off for 1 s after all bind attempts fail, then returns so run() can
					// check killThread before the search is retried.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "InterruptedException (0) when trying to Thread.sleep in the AnnouncementListener", e);
				}
				return;
			}
		}

		acceptCommunicationsSocket();
		
		if (null == communicationsSocket) {
			PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "in receiveBroadcastPulseResponses()... mCommunications socket is now null!?!");
			return;
		}  // end if (null == communicationsSocket) {
		
		if (null == readerFromClient) {
			try {
				// The buffer holds 32768 chars, and because no charset is given, the platform
				// default charset decodes the bytes.
				readerFromClient = new BufferedReader( new InputStreamReader(communicationsSocket.getInputStream() ), 32768);
				
				PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "just read packet from IP address: " + communicationsSocket.getInetAddress().getHostAddress());
			} catch (IOException e) {
				PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "run()-new BufferedReader() failed - " + e.getMessage());
				return;
			} catch (NullPointerException e) {
				PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "run()-new BufferedReader() failed - due to a NullPointerException" + e.getMessage());
				return;
			}
		}   // end if (null == readerFromClient) {
		
		readAnnounceResponses();
		
		if (null == playFiController) {
			PlayFiLogger.logError(logTag + " " + startTime, logPrefix + "in receiveBroadcastPulseResponses()... mSingleton became null!?!");
		}   // end if (null == playFiController) {

	}   // end receiveBroadcastPulseResponses()
	
	
	/**
	 * Closing the server socket makes a blocked accept() throw, so run() reaches its killThread
	 * check. The flag is set last, so a pass that starts in between only fails to accept and then
	 * loops.
	 */
	void terminate() {
		
		playFiController.setAnnouncementActive(false);
		
		PlayFiLogger.logDebug(logTag + " " + startTime, logPrefix + "terminate() - call 'closeTheSocket'...");
		
		closeCommunicationsSocket();
		
		PlayFiLogger.logDebug(logTag + " " + startTime, logPrefix + "terminate() - call 'closeTheServerSocket'...");

		closeServerSocket();
		
		PlayFiLogger.logDebug(logTag + " " + startTime, logPrefix + "terminate() - about to kill the thread by setting mKillTheThread = true");
		
		killThread = true;
	}   // end terminate()
	
	
	@Override
	public void run() {
		PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "AnnouncementListenerThread()::run()...");
		
		playFiController.resetRetryCounter();
		
		while (!killThread) {
			
			receiveBroadcastPulseResponses();
			
			// Cleared after every pass, so the active flag is true only during the pass in which a
			// client was accepted.
			playFiController.setAnnouncementActive(false);
			
		}   // while (!killThread) {
			
		PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "- about to be terminated so, closing mLocalServerListeningSocket!");
		
		// The close methods skip null or already closed sockets, so this is harmless after
		// terminate().
		closeReader();
		closeCommunicationsSocket();
		closeServerSocket();
		
		PlayFiLogger.logWarning(logTag + " " + startTime, logPrefix + "- TERMINATED!");
		
	}   // end run()
	
	
	
}   // end AnnouncementListenerThread
