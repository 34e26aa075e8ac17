package com.selvivik.eventlogger;

import app.analytics.EventRecorder;
import app.config.ConfigBase;
import app.config.ConfigManager;
import app.events.store.EventDatabase;
import app.runtime.crypto.StringDecoder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service to upload to the cloud events and files logged
 * 
 */
public class UploadService extends Service {
	public static final String TAG = UploadService.class.getCanonicalName();

	/**
	 * Runs once per process. Later calls reuse the alarm manager and intents built here.
	 */
	public static synchronized void init(Context context)
	{
		if (alarmManager == null)
		{
			alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			
			eventsIntent = new Intent(context, UploadService.class);
			eventsIntent.setAction(ACTION_UPLOAD_EVENTS);
			// All four PendingIntents use request code 0 and stay distinct only because their
			// actions differ. An added request needs its own action string, or it will replace one
			// of these.
			eventsPendingIntent = PendingIntent.getService(context, 0, eventsIntent, 
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			filesIntent = new Intent(context, UploadService.class);
			filesIntent.setAction(ACTION_UPLOAD_FILES);
			filesPendingIntent = PendingIntent.getService(context, 0, filesIntent, 
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			checkTimeIntent = new Intent(context, UploadService.class);
			checkTimeIntent.setAction(ACTION_CHECK_EVENTS_TIME);
			checkTimePendingIntent = PendingIntent.getService(context, 0, checkTimeIntent, 
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			refreshConfigIntent = new Intent(context, UploadService.class);
			refreshConfigIntent.setAction(ACTION_REFRESH_CONFIG);
			refreshConfigPendingIntent = PendingIntent.getService(context, 0, refreshConfigIntent, 
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
	}
	
	// Requests an upload of pending events.
	private static final String ACTION_UPLOAD_EVENTS = "com.selvivik.eventlogger.action.UPLOAD_EVENTS";
	
	// Requests an upload of pending files.
	private static final String ACTION_UPLOAD_FILES = "com.selvivik.eventlogger.action.UPLOAD_FILES";
	
	// Marker indicates check current time; if it's time for normal event upload, start that process.
	private static final String ACTION_CHECK_EVENTS_TIME = "com.selvivik.eventlogger.action.CHECK_EVENTS_TIME";
	
	// Forces refresh of the config file.
	private static final String ACTION_REFRESH_CONFIG = "com.selvivik.eventlogger.action.REFRESH_CONFIG";
	
	private final static int EVENTS_TYPE = 1;
	private final static int FILES_TYPE = 2;
	private final static int CHECK_TIME_TYPE = 3;
	private final static int REFRESH_CONFIG_TYPE = 4;
	/**
	 * STARTIDS and RUNNING are indexed directly by type, 0 through 5.
	 */
	private final static int TYPES = 6;
	public final static int STARTIDS[] = new int[TYPES];
	public final static boolean RUNNING[] = new boolean[TYPES];
	static {
		synchronized (STARTIDS) {
			for (int i = 0; i < TYPES; ++i)
			{
				STARTIDS[i] = 0;
				RUNNING[i] = false;
			}
		}
	}

	/**
	 * Maps startId to type in ascending key order. A value of 0 marks a settled entry. This object
	 * is also the lock for STARTIDS and RUNNING.
	 */
	public final static SparseIntArray PENDING_STARTIDS = new SparseIntArray();
	
	public static void uploadEvents(Context context)
	{
		init(context.getApplicationContext());
				

		// Cancel scheduling any future events since we're doing it now
		alarmManager.cancel(eventsPendingIntent);
		
		try {
			// RUNNING stays set until completeTask for this type, so repeated requests before then
			// do not start the service again. If startService throws, RUNNING is cleared again.
			if (!isRunning(EVENTS_TYPE)) {
				markRunning(EVENTS_TYPE);
				context.startService(eventsIntent);
			}
		} catch (Exception ex) {
			synchronized (PENDING_STARTIDS) { RUNNING[EVENTS_TYPE] = false; }
		}		
	}		
	
	public static AlarmManager alarmManager = null;
	public static Intent eventsIntent = null;
	public static Intent filesIntent = null;
	public static Intent checkTimeIntent = null;
	public static Intent refreshConfigIntent = null;
	public static PendingIntent eventsPendingIntent = null;
	public static PendingIntent filesPendingIntent = null;
	public static PendingIntent checkTimePendingIntent = null;
	public static PendingIntent refreshConfigPendingIntent = null;
	
	/**
	 * Schedules a future upload of files.
	 * 
	 * Schedule is managed by stopping any previously-set files upload and, if the 
	 * milliseconds delay is positive, set a new upload to be requested after that delay.
	 * 
	 * @param context
	 * @param milliseconds delay before the upload, or 0 to start it right away
	 */
	public static void scheduleUploadFiles(Context context, long milliseconds)
	{
		init(context.getApplicationContext());

		// Cancel any previous events to do this since we're going to schedule it
		alarmManager.cancel(filesPendingIntent);
		
		if (milliseconds > 0)
		{
			// ELAPSED_REALTIME does not wake the device. An alarm that comes due during sleep
			// fires at the next wake.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + milliseconds, filesPendingIntent);
		}
		else
		{
			// Start right away unless an upload of this type is already running
			try {
				if (!isRunning(FILES_TYPE)) {
					markRunning(FILES_TYPE);
					context.startService(filesIntent);
				}
			} catch (Exception ex) {
				synchronized (PENDING_STARTIDS) { RUNNING[FILES_TYPE] = false; }
			}		
		}
	}
	
	/**
	 * Uploads files and binary records as soon as practical
	 * 
	 * @param context Application context
	 */
	public static void uploadFiles(Context context)
	{
		// Equivalent to scheduling with a delay of 0 milliseconds
		scheduleUploadFiles(context, 0);
	}

	/**
	 * Schedules a forceConfig() to be done.
	 * @param context Valid android context
	 * @param milliseconds it is practical to delay forcing the configuration or 0 if it is ASAP 
	 */
	public static void scheduleRefreshConfig(Context context, long milliseconds)
	{
		init(context.getApplicationContext());

		// Cancel any previous events to do this since we're going to schedule it
		alarmManager.cancel(refreshConfigPendingIntent);
		
		if (milliseconds > 0)
		{
			alarmManager.set(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + milliseconds, refreshConfigPendingIntent);
		}
		else
		{
			// Start right away unless a refresh is already running
			try {
				if (!isRunning(REFRESH_CONFIG_TYPE)) {
					markRunning(REFRESH_CONFIG_TYPE);
					context.startService(refreshConfigIntent);
				}
			} catch (Exception ex) {
				synchronized (PENDING_STARTIDS) { RUNNING[REFRESH_CONFIG_TYPE] = false; }
			}		
		}
	}
	
	/**
	 * Forces a refresh of the configuration as soon as possible.
	 * @param context Valid android app context.
	 */
	public static void refreshConfig(Context context)
	{
		scheduleRefreshConfig(context, 0);
	}
		
	/**
	 * Check if current UTC time is past the upload starting point and if so, do the upload.
	 * 
	 * @param context
	 */
	public static void checkEventsTime(Context context)
	{
		scheduleCheckEventsTime(context, 0);
	}
	
	public static void scheduleCheckEventsTime(Context context, long milliseconds)
	{
		init(context.getApplicationContext());

		// Cancel any previous events to do this since we're going to schedule it
		alarmManager.cancel(checkTimePendingIntent);
		
		if (milliseconds > 0)
		{
			alarmManager.set(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + milliseconds, checkTimePendingIntent);
		}
		else
		{
			// Start right away unless a check is already running
			try {
				if (!isRunning(CHECK_TIME_TYPE)) {
					markRunning(CHECK_TIME_TYPE);
					context.startService(checkTimeIntent);
				}
			} catch (Exception ex) {
				synchronized (PENDING_STARTIDS) { RUNNING[CHECK_TIME_TYPE] = false; }
			}		
		}
	}

	public EventRecorder recorder = null;
	public Handler eventsHandler = null;
	public Handler filesHandler = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		EventRecorder recorder;
		// All service instances share one EventRecorder, created on first use under the class
		// lock.
		synchronized (EventRecorder.class) {
			if (EventRecorder.instance == null) {
				EventRecorder.instance = new EventRecorder(this);
			}
			recorder = EventRecorder.instance;
		}
		this.recorder = recorder;
		
		// Create a thread of our own to handle launching of
		//  services to eliminate any dependencies on the app's main thread

		final HandlerThread eventsThread = new HandlerThread(UploadService.class.getCanonicalName() + ".eventsUploader");
		// File uploads get their own thread so they do not delay event uploads, time checks or
		// config refreshes. Those share eventsHandler and run one at a time.
		eventsThread.setPriority(Thread.MIN_PRIORITY);
		eventsThread.start();
		
		eventsHandler = new Handler(eventsThread.getLooper());
		
		final HandlerThread filesThread = new HandlerThread(UploadService.class.getCanonicalName() + ".filesUploader");
		filesThread.setPriority(Thread.MIN_PRIORITY);
		filesThread.start();
		
		filesHandler = new Handler(filesThread.getLooper());
	}
	
	@Override
	public void onDestroy() {
		// Quitting the loopers discards any runnables still queued.
		if (eventsHandler != null)
			eventsHandler.getLooper().quit();		
		if (filesHandler != null)
			filesHandler.getLooper().quit();		
		
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
 
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			
			Log.d(TAG, "UploadService onStartCommand received for " + action);
			
			if (ACTION_UPLOAD_EVENTS.equals(action)) {
				// Each action records its startId before posting, so the runnable reads it as the
				// newest of its type.
				recordStartId(startId, EVENTS_TYPE);
				eventsHandler.post(uploadEventsRunnable);
			}
			else if (ACTION_UPLOAD_FILES.equals(action)) {
				recordStartId(startId, FILES_TYPE);
				filesHandler.post(uploadFilesRunnable);
			}
			else if (ACTION_CHECK_EVENTS_TIME.equals(action)) {
				recordStartId(startId, CHECK_TIME_TYPE);
				eventsHandler.post(checkEventsTimeRunnable);
			}
			else if (ACTION_REFRESH_CONFIG.equals(action)) 
			{
				recordStartId(startId, REFRESH_CONFIG_TYPE);
				eventsHandler.post(refreshConfigRunnable);				
			}
			else
			{
				// Unknown action: record it and complete it right away so the service can stop.
				recordStartId(startId, 0);
				// The entry is stored with value 0, so it counts as settled at once.
				completeTask(startId, 0);				
			}
		}
		// After being killed the service is not restarted with a null intent, and a null intent
		// does nothing here.
		return START_NOT_STICKY;
	}
	

	
	public final Runnable uploadEventsRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Dropping queued copies of this runnable collapses several starts of one type
				// into a single run. The handle read next is the newest startId of the type, so
				// completing it settles the earlier ones too.
				eventsHandler.removeCallbacks(this);
								
				final int handle;
				synchronized (PENDING_STARTIDS) {
					handle = STARTIDS[EVENTS_TYPE];
				}
				
				try {
					recorder.uploadEvents();
				} finally {
					completeTask(handle, EVENTS_TYPE);
				}
			} catch (Exception ex) {
				Log.e(TAG, "Unexpected exception in UploadEventsRunnable:", ex);
			}
		}
	};
	
	public final Runnable uploadFilesRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				doUploadFiles(UploadService.this);
			} catch (Exception ex) {
				Log.e(TAG, "Unexpected exception in UploadFilesRunnable:", ex);
			}
		}
	};
		
	public final Runnable checkEventsTimeRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				doCheckEventsTime(UploadService.this);
			} catch (Exception ex) {
				Log.e(TAG, "Unexpected exception in CheckEventsTimeRunnable:", ex);
			}
		}
	};

	public final Runnable refreshConfigRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				eventsHandler.removeCallbacks(this);
								
				final int handle;
				synchronized (PENDING_STARTIDS) {
					handle = STARTIDS[REFRESH_CONFIG_TYPE];
				}
				
				try {
					recorder.forceConfig(false);
				} finally {
					completeTask(handle, REFRESH_CONFIG_TYPE);
				}
			} catch (Exception ex) {
				Log.e(TAG, "Unexpected exception in RefreshConfigRunnable:", ex);
			}
		}
	};

	
	public final void recordStartId(int startId, int type) {
		// Store this pending completion so we can apply it later
		synchronized (PENDING_STARTIDS) {
			PENDING_STARTIDS.append(startId, type);
			STARTIDS[type] = startId;			
		}
	}
	
	public static void markRunning(int type) {
		synchronized (PENDING_STARTIDS) {
			RUNNING[type] = true;
		}
	}
	
	public static void doCheckEventsTime(UploadService eventsUploader) {
		eventsUploader.eventsHandler.removeCallbacks(eventsUploader.checkEventsTimeRunnable);
		
		final int handle;
		synchronized (PENDING_STARTIDS) {
			handle = STARTIDS[CHECK_TIME_TYPE];
		}
		
		// As a sanity check, make this not do anything if the configuration isn't loaded
		// and the logging environment isn't PROD
		// Also do not bother if the device has no network.
		try {
			if (eventsUploader.recorder.config != null &&
					eventsUploader.recorder.isNetworkConnected() &&
					eventsUploader.recorder.loggingEnvProd) {
			
				final long scheduleMaxDelay = ((ConfigManager.Config)eventsUploader.recorder.config).maxDelayMs;
			
				if (scheduleMaxDelay > 0) {	
					// Sync the time and get the current time in information
					final long now = eventsUploader.recorder.syncTime(false);
					// A zero time skips the check and nothing is rescheduled. The task is still
					// completed below.
					if (now != 0) {
						// The lock is held across reading the oldest event and the upload. It is a
						// ReentrantLock, so code on this thread can take it again.
						final ReentrantLock databaseLock = eventsUploader.recorder.database.lock;
						databaseLock.lock();
						try {
							final JSONObject oldestEventSent = eventsUploader.recorder.database.getOldestEvent();
							if (oldestEventSent != null) {
								final long timeEventUtc = eventsUploader.recorder.fillUtcTime(oldestEventSent);
								long dueTime;
							
								// The check is not due while the oldest event is younger than the max
								// delay and there has been either no upload attempt or one within the
								// last 60,000 ms. Example: an event at 1,000,000 ms with a max delay
								// of 300,000 and now at 1,200,000 gives a recheck in 100,000 ms. An
								// older last attempt forces the upload at once.
								if (timeEventUtc != 0 && (dueTime = timeEventUtc + scheduleMaxDelay) >= now &&
										(eventsUploader.recorder.lastUploadAttempt == 0 ||
										now - eventsUploader.recorder.lastUploadAttempt < 60000)) {
									// Not due yet: check again when the oldest event reaches the max delay
									scheduleCheckEventsTime(eventsUploader.recorder.appContext, dueTime - now);
								}
								else if (!eventsUploader.recorder.uploadEvents()) {
									// If unable to upload, check again in one minute
									scheduleCheckEventsTime(eventsUploader.recorder.appContext, 60000);
								}
							}
							else {
								// There is no event at all, so check again after the max delay
								scheduleCheckEventsTime(eventsUploader.recorder.appContext, scheduleMaxDelay);
							}
						} finally {
							databaseLock.unlock();						
						}
					}
				}
			}
		} finally {
			// Reached on every path, including when nothing was checked or the upload threw.
			eventsUploader.completeTask(handle, CHECK_TIME_TYPE);
		}
	}

	/**
	 * Uploads pending files to the server.
	 * 
	 * @param fileUploader
	 */
	public static void doUploadFiles(UploadService fileUploader) {
		fileUploader.filesHandler.removeCallbacks(fileUploader.uploadFilesRunnable);
				
		final int handle;
		synchronized (PENDING_STARTIDS) {
			handle = STARTIDS[FILES_TYPE];
		}
		
		// Get configuration before we launch the retrieval or doing anything with files
		if (!fileUploader.recorder.forceConfig(false)) {
			//Read current time offset from web
			fileUploader.recorder.readWebTimeOffset();
		}
		
		final ConfigBase config = fileUploader.recorder.config;
		// As a sanity check, make this not do anything if the configuration isn't loaded
		if (config != null && 
				((ConfigManager.Config)config).enabled &&
				fileUploader.recorder.isNetworkConnected() &&
				fileUploader.recorder.loggingEnvProd) {
			
			Log.d("a.a.a.a", "Try uploading files as proper config and network");
					
			// Keep going as there are files to upload we can access
			//  Sync the time and get the current time in information
			final long now = fileUploader.recorder.syncTime(true);
			if (now != 0) {
				for (;;) {
					// Now get the first file in the database
					EventDatabase.EventRecord fileQuery = null;
					try {
						// Takes one row per pass, oldest lastfail first. The loop ends when no row
						// is left or when the chosen row must still wait.
						final Cursor cursor = fileUploader.recorder.database.getDatabase()
								.rawQuery("SELECT id,url,status,retries,lastfail,info FROM Files ORDER BY lastfail LIMIT 1;",
								null);
						if (cursor != null) {
							try {
								if (cursor.moveToFirst()) {
									String infoText;
									try {
										// Any failure reading the blob leaves info null. Bytes are
										// decoded with the platform default charset.
										infoText = new String(cursor.getBlob(5));
									} catch (Exception ex) {
										infoText = null;
									}
									fileQuery = new EventDatabase.EventRecord(cursor.getString(0), cursor.getString(1),
											cursor.getLong(2), cursor.getLong(3), cursor.getLong(4), infoText);
								}
							} finally {
								cursor.close();
							}
						}
					} catch (SQLiteException ex) {
						Log.e("a.a.a.k.a", "Exception accessing database:", ex);
					}
					if (fileQuery == null)
						break; // This break is here if no records found
					
					final String fileId = fileQuery.type;
					final String fileUrl = fileQuery.key;
					final long retries = fileQuery.timestamp;
					final long lastRetry = fileQuery.duration;
					final String info = fileQuery.data;

					final JSONObject infoJson;
					if (info != null) {
						JSONObject tInfoJson = null;
						try {
							tInfoJson = new JSONObject(info);
						} catch (JSONException ex1) {
							Log.e("a.a.a.a","info is not a JSON object");
						}
						infoJson = tInfoJson;
					}
					else
						infoJson = null;

					// A file that has failed before waits 60,000 ms from its last failure.
					// Example: lastfail 100,000 and now 130,000 schedules a retry in 30,000 ms and
					// ends this pass.
					if (retries > 0 && (now - lastRetry) < 60000) {
						// Haven't advanced enough time to try again
						fileUploader.scheduleUploadFiles(fileUploader.recorder.appContext, lastRetry + 60000 - now);
						break;
					}									
					
										
					Log.d("a.a.a.a","Trying upload of \""+fileUrl+"\" as "+fileId+" (retries="+retries+")");

					
					// Open the file or URL.  Make sure to close it when done.
					InputStream uploadData = null;
					File uploadFile = null;
					// The do/while(false) lets break jump to the common check below with no source
					// open.
					do {						
						// We're going to do the following:
						//  1. If file, then open File object
						//  2. Else open URL and InputStream
						//  This handles the cases file: and web:

						try {
							if (fileUrl.startsWith("file://")) {
								// turn the rest into a file and open it up
								uploadFile = new File(fileUrl.substring(7));
								if (! uploadFile.canRead()) {
									Log.e("a.a.a.a","The file " + uploadFile.getAbsolutePath() + 
											" for upload " + fileId + " is not readable!");
									uploadFile = null;
									break;
								}
							}
							else {
								// A malformed URL throws MalformedURLException, an IOException, so
								// it is handled below like one that cannot be opened.
								uploadData = new URL(fileUrl).openStream();
							}
						} catch (IOException ex) {
							Log.e("a.a.a.a","The URL \""+fileUrl+"\" provided for file \""+fileId+"\" cannot be opened:",ex);
							break;
						}
					} while (false);
						
					// Unreadable files and URLs that cannot be opened are dropped from the table,
					// not retried.
					if (uploadFile == null && uploadData == null) {
						Log.e("a.a.a.a", "Removing upload "+fileId+" due to invalid URL "+fileUrl);
						fileUploader.recorder.database.deleteFile(fileId);
						continue;
					}

					// Now try to push the file.
					try {									
						// Configure the uploader from the current configuration.
						fileUploader.recorder.awsUploader.configure(((ConfigManager.Config)fileUploader.recorder.config).serviceJson);
						
						final String thisPreKey;
						// A parsable info object chooses the bucket from "bucketname", falling
						// back to the configured bucket, and uses no key prefix. Missing or
						// unparsable info uses the configured bucket and the "SmartHome/" prefix.
						if (infoJson != null) {
							fileUploader.recorder.awsUploader.bucketName = 
									infoJson.optString("bucketname", 
											((ConfigManager.Config)fileUploader.recorder.config).s3Bucket);
							thisPreKey = "";
						}
						else {
							// No info, so use the default bucket and key prefix
							fileUploader.recorder.awsUploader.bucketName = ((ConfigManager.Config)fileUploader.recorder.config).s3Bucket;
							StringDecoder.smartHomePrefix();
							thisPreKey = "SmartHome/";
						}
						
						// Upload either the file to thisPreKey+fileId or the web input stream to fileId
						if (uploadFile != null) {
							fileUploader.recorder.awsUploader.upload(thisPreKey + fileId, uploadFile);
						}
						else {
							fileUploader.recorder.awsUploader.upload(fileId, uploadData);
						}
						
						// If successful, remove from set of files
						fileUploader.recorder.database.deleteFile(fileId);
						
						// clean up file if needed
						if (infoJson != null && uploadFile != null) {
							uploadFile.delete();
						}
					} catch (Exception ex) {
						Log.d("a.a.a.a","Exception while uploading "+fileId+" to server: "+ex.getMessage());
						// Any failure, including one from configure, marks a retry. The stream is
						// closed in finally either way.
						fileUploader.recorder.database.markFileRetry(fileId);
					} finally {
						// Cleanup
						if (uploadData != null) {
							try {
								uploadData.close();
							} catch (IOException ex1) {
							}
						}
					}
				}
			}
		}
		
		// Reached whether or not any file was tried, unless an exception escapes.
		fileUploader.completeTask(handle, FILES_TYPE);		
	}

	/**
	 * Mark an upload identified by startId as completed, and stop service if appropriate.
	 * 
	 * Thread safe method.  Calling thread does not have stopId lock.
	 * @param startId the startId to be marked completed.
	 * @param type type of upload being completed.
	 */
	public final void completeTask(int startId, int type) {		
		// Entries are keyed by startId in ascending order, so one later completion also settles
		// earlier requests of the same type. Only the leading run of settled entries is removed.
		// stopSelf gets the highest removed id, and Android stops the service only if that is the
		// latest id delivered. Example: with pending {5:1, 6:2, 7:1}, completeTask(7, 1) zeroes 5
		// and 7, removes only 5 and calls stopSelf(5), which does not stop the service.
		// completeTask(6, 2) then removes 6 and 7 and calls stopSelf(7).
		int lastId;
		synchronized (PENDING_STARTIDS) {
			// Mark every pending startId up to this one with the given type as completed
			for (int i = 0; i < PENDING_STARTIDS.size(); ++i) {
				final int keyStartId = PENDING_STARTIDS.keyAt(i);
				if (keyStartId > startId)
					break; // can short-circuit once key is greater
				
				// If its startId is lower and it's current type, mark it as zero
				if (PENDING_STARTIDS.valueAt(i) == type)
					PENDING_STARTIDS.put(keyStartId, 0);
			}
						
			// Remove every leading entry marked zero
			lastId = -1; // track the last startId in case we need to
			while (PENDING_STARTIDS.size() > 0 &&
					PENDING_STARTIDS.valueAt(0) == 0) {
				lastId = PENDING_STARTIDS.keyAt(0);
				PENDING_STARTIDS.removeAt(0);
			}
			
			// Need to clear the startId[type] value so pending does not 
			// grow without bounds.
			if (STARTIDS[type] == startId)
				STARTIDS[type] = 0;
			
			// Mark the given type as not running.
			RUNNING[type] = false;
		}
		
		// this is the last one, can stop
		if (lastId >= 0)
			stopSelf(lastId);
	}
	
	public static boolean isRunning(int type) {
		synchronized (PENDING_STARTIDS) {
			return RUNNING[type];
		}
	}
}
