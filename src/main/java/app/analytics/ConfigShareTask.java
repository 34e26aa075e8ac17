/*
 * Answers a config request by building a return-config intent that carries a content URI for the
 * stored config file. It sends that intent to the package named in the request's packageName extra
 * and adds the package to the gateway's registered list, so later config changes are resent to it.
 * The new intent replaces the gateway's shared serviceIntent, which the config-change listener
 * resends.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.config.ConfigManager;

import com.selvivik.eventlogger.Gateway;

import java.io.File;

/**
 * Share the current config file with the requesting package
 */
public class ConfigShareTask implements Runnable {
    public final Gateway gateway;
    public final Intent intent;

    public ConfigShareTask(Gateway gateway, Intent intent) {
        this.gateway = gateway;
        this.intent = intent;
    }

    public void run() {
        Context cx = gateway.engine.appContext;
        gateway.serviceIntent = new Intent("org.telvofen.tv.intent.action.DAC_RETURN_CONFIG");
        File f = ConfigManager.getInstance(gateway.engine).store.getFile(ConfigManager.CONFIG_KEY);
        Uri contentUri = null;
        try {
            // getUriForFile throws IllegalArgumentException when the file is outside the
            // provider's configured paths. In that case contentUri stays null and nothing is sent
            // or registered.
            contentUri = FileProvider.getUriForFile(cx, "com.selvivik.eventlogger.dacfileprovider", f);
        } catch (IllegalArgumentException e) {
            Log.e(Gateway.TAG, "The config file can't be shared.");
        }
        if (contentUri != null) {
            gateway.serviceIntent.setDataAndType(contentUri, "application/octet-stream");
            // Lets the receiving package read the content URI carried by this intent.
            gateway.serviceIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String pkg = intent.getStringExtra("packageName");
            Gateway.sendToPackage(cx, pkg, gateway.serviceIntent);
            gateway.registeredActions.add(pkg);
        }
    }
}
