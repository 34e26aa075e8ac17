package app.analytics;

import android.content.Context;

import app.config.ConfigChangedListener;
import app.config.ConfigManager;

import com.selvivik.eventlogger.Gateway;

/**
 * Initializes the engine and registers a listener that resends the
 * config intent to the registered packages on config changes
 */
public class CacheInitTask implements Runnable {
    public final Gateway gateway;
    public final Context context;

    public CacheInitTask(Gateway gateway, Context context) {
        this.gateway = gateway;
        this.context = context;
    }

    public void run() {
        EventRecorder recorder;
        synchronized (EventRecorder.class) {
            if (EventRecorder.instance == null) {
                EventRecorder.instance = new EventRecorder(context);
            }
            recorder = EventRecorder.instance;
        }
        this.gateway.engine = recorder;

        // register listener for configuration changes
        ConfigManager configManager = ConfigManager.getInstance(gateway.engine);
        configManager.addListener(new ConfigChangedListener() {
            @Override
            public void onConfigChanged() {
                // when a config change occurs, resend the config intent to every registered package
                for (String s : gateway.registeredActions) {
                    Gateway.sendToPackage(gateway.engine.appContext, s, gateway.serviceIntent);
                }
            }
        });
    }
}
