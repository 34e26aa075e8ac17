/*
 * Bound and started service that moves all of its work onto one worker thread. onCreate starts
 * that thread and queues engine setup first, so every task queued later runs after it, in order:
 * events from the binder, and config and boot intents from onStartCommand. The binder's queries
 * read the engine's config directly and return null or false until both the engine and a config
 * exist.
 */
package com.selvivik.eventlogger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import app.analytics.BootActionTask;
import app.analytics.CacheInitTask;
import app.analytics.ConfigShareTask;
import app.analytics.EventRecorder;
import app.analytics.ForceConfigTask;
import app.analytics.JsonDispatchTask;
import app.config.ConfigManager;

import com.selvivik.eventlogger.aidl.AppConfig;
import com.selvivik.eventlogger.aidl.IGateway;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event gateway: the service behind IGateway. It owns the event engine (created by CacheInitTask
 * on its worker thread) and runs the tasks for the events, config requests and boot actions that
 * reach it, one after another on that thread.
 */
public class Gateway extends Service {
    public static final String TAG = Gateway.class.getSimpleName();
    public static final String ACTION_REQUEST_CONFIG = "org.telvofen.tv.intent.action.DAC_REQUEST_CONFIG";
    public static final String ACTION_FORCE_CONFIG = "org.telvofen.tv.intent.action.DAC_FORCE_CONFIG";

    /**
     * Null until the setup task sets it; volatile because binder threads read it.
     */
    public volatile EventRecorder engine;
    public Intent serviceIntent;
    public final Collection<String> registeredActions = new CopyOnWriteArraySet<>();

    /**
     * Single-thread queue: tasks never overlap and run in the order they were posted.
     */
    private Handler handler;

    public static void sendToPackage(Context context, String pkg, Intent intent) {
        // The intent is copied before setPackage, so the caller's intent is left unchanged and the
        // broadcast reaches only that package.
        context.sendBroadcast(new Intent(intent).setPackage(pkg));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new CacheInitTask(this, this));
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages that are already due finish and then stops the thread.
        handler.getLooper().quitSafely();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; it then matches no action and nothing is
        // queued.
        String action = intent != null ? intent.getAction() : null;
        if ("org.telvofen.tv.intent.BOOT_COMPLETED_PHASE_2".equals(action)
                || Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
            handler.post(new BootActionTask(this, intent));
        } else if (ACTION_REQUEST_CONFIG.equals(action)) {
            handler.post(new ConfigShareTask(this, intent));
        } else if (ACTION_FORCE_CONFIG.equals(action)) {
            handler.post(new ForceConfigTask(this));
        }
        // After killing the service, the system recreates it only if new start intents are
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private ConfigManager.Config config() {
        EventRecorder recorder = engine;
        // Copying engine into a local keeps the null check and the field read on the same object.
        return recorder != null ? (ConfigManager.Config) recorder.config : null;
    }

    private final IGateway.Stub binder = new IGateway.Stub() {
        @Override
        public void recordEvent(String json) {
            try {
                // Parsing on the binder thread means a bad string is rejected at once and never
                // reaches the queue.
                handler.post(new JsonDispatchTask(Gateway.this, new JSONObject(json)));
            } catch (JSONException e) {
                Log.e(TAG, "Not a JSON event: " + json);
            }
        }

        @Override
        public void flush() {
            // Two hops: posting to the worker queue first puts the upload after events already
            // queued, and the engine's own handler then runs the upload.
            handler.post(() -> engine.handler.post(engine.uploadRunnable));
        }

        @Override
        public String getVersion() {
            return "3.4.6";
        }

        @Override
        public boolean isEnabled() {
            ConfigManager.Config config = config();
            return config != null && config.enabled;
        }

        @Override
        public String getConfigValue(String key) {
            ConfigManager.Config config = config();
            Object value = config != null && config.serviceJson != null ? config.serviceJson.opt(key) : null;
            return value != null ? value.toString() : null;
        }

        @Override
        public String lookupValue(String type) {
            EventRecorder recorder = engine;
            // Builds an event type for the name and returns its id as text; the result is null
            // before the engine exists.
            return recorder != null ? String.valueOf(recorder.new EventType(type).typeId) : null;
        }

        @Override
        public AppConfig getAppConfig() {
            ConfigManager.Config config = config();
            // Callers get either null or a config built from app_credentials, only when the
            // service JSON passes AppConfig's check.
            if (config == null || !AppConfig.isConfigValid(config.serviceJson)) return null;
            return new AppConfig(config.serviceJson.optJSONObject("app_credentials"));
        }
    };
}
