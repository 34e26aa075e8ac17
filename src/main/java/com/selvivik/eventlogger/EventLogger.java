/*
 * Client side of the event gateway service. The constructor binds at once; when the connection
 * arrives, the binder is wrapped as IGateway and stored, then the optional ready callback runs.
 * log and getAppConfig go through that stored interface, dropping events or returning null while
 * it is absent, and release unbinds. Event subclasses fill an ordered data map, which toJson wraps
 * together with the type and an uptime stamp.
 */
package com.selvivik.eventlogger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.selvivik.eventlogger.aidl.AppConfig;
import com.selvivik.eventlogger.aidl.IGateway;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the event gateway: binds to the Gateway service, hands typed smart-home events to it as
 * JSON and reads the app config (the SDK keys) that the gateway holds.
 */
public class EventLogger {
    private static final String TAG = EventLogger.class.getSimpleName();

    public interface IReady {
        void onReady();
    }

    private final IReady mReady;
    /**
     * Written on the main thread by the connection callbacks and read from any caller thread,
     * hence volatile; callers copy it into a local so the null check and the call see the same
     * reference.
     */
    private volatile IGateway mGateway;
    private Context mAppContext;
    /**
     * Guards release so the service is unbound at most once; it is false when binding failed.
     */
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGateway = IGateway.Stub.asInterface(service);
            // Runs on each connection, which can happen more than once if the service restarts and
            // reconnects.
            if (mGateway != null && mReady != null) {
                mReady.onReady();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service has died, so calls do nothing until a new connection arrives.
            mGateway = null;
        }
    };

    public EventLogger(Context context, IReady ready) {
        mReady = ready;
        Intent intent = new Intent(context, Gateway.class);
        // Binding through the application context keeps the binding from holding the caller's
        // activity; BIND_AUTO_CREATE starts the service if it is not running.
        mAppContext = context.getApplicationContext();
        mBound = mAppContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (!mBound) {
            Log.e(TAG, "Could not bind to the gateway");
        }
    }

    /**
     * Unbinds from the gateway; events logged afterwards are dropped.
     */
    public synchronized void release() {
        if (mBound) {
            mBound = false;
            mGateway = null;
            // Android does not call onServiceDisconnected for an explicit unbind, so the gateway
            // is cleared here and log starts dropping events at once.
            mAppContext.unbindService(mConnection);
        }
    }

    public boolean isReady() {
        return mGateway != null;
    }

    /**
     * Null until the gateway is bound and holds a valid config.
     */
    public AppConfig getAppConfig() throws RemoteException {
        IGateway gateway = mGateway;
        return gateway != null ? gateway.getAppConfig() : null;
    }

    /**
     * The event is dropped while the gateway is not bound.
     */
    public void log(Event event) throws RemoteException, JSONException {
        IGateway gateway = mGateway;
        if (gateway != null) {
            // The event crosses the binder as a JSON string, which the service parses back into an
            // object.
            gateway.recordEvent(event.toJson().toString());
        }
    }

    /**
     * An event of one of the types named in app.analytics.AppIdentifier, with its data fields.
     */
    public abstract static class Event {
        private final String mType;
        /**
         * LinkedHashMap keeps the order of the put calls in the emitted data object.
         */
        private final Map<String, Object> mData = new LinkedHashMap<>();

        protected Event(String type) {
            mType = type;
        }

        protected void put(String key, Object value) {
            mData.put(key, value);
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject()
                    .put("event-type", mType)
                    .put("kernel-time", SystemClock.uptimeMillis())
                    .put("data", new JSONObject(mData));
        }
    }

    public static class SmartHomeRegistration extends Event {
        public enum Result { SUCCESS, FAILURE }
        public enum Mode { PHONENUMBER, EMAIL, WECHAT }
        public enum Registration_via { MOBILE }

        /**
         * The nested enums are not used here; the int values go into the data exactly as passed.
         */
        public SmartHomeRegistration(int result, int mode, int registrationVia) {
            super("smarthome.registration");
            put("result", result);
            put("mode", mode);
            put("registration_via", registrationVia);
        }
    }

    public static class SmartHomeDevices extends Event {
        public enum Installed_via { MOBILE }

        public SmartHomeDevices(String deviceType, String vendor, int installedVia) {
            super("smarthome.devices");
            put("device_type", deviceType);
            put("vendor", vendor);
            put("installed_via", installedVia);
        }
    }

    public static class SmartHomeScenes extends Event {
        public enum Installed_via { MOBILE }

        public SmartHomeScenes(int use, String action, int installedVia) {
            super("smarthome.scenes");
            put("use", use);
            put("action", action);
            put("installed_via", installedVia);
        }
    }

    public static class SmartHomeControl extends Event {
        public enum Result { SUCCESS, FAILURE }
        public enum ContorlSource { MOBILE }
        public enum DevicePanel { TPV }

        public SmartHomeControl(String deviceType, String action, int result, int source, int panel) {
            super("smarthome.control");
            put("device_type", deviceType);
            put("action", action);
            put("result", result);
            put("source", source);
            put("panel", panel);
        }
    }

    public static class SmartHomeVersionInfo extends Event {
        public SmartHomeVersionInfo(String appVersion, String apiVersion, String osVersion) {
            super("smarthome.version.info");
            put("app_version", appVersion);
            put("api_version", apiVersion);
            put("os_version", osVersion);
        }
    }
}
