package com.ixdario.TPVfinetune;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.DeviceListManager.DeviceInfo;
import com.ixdario.TPVfinetune.DeviceListManager.DeviceListDBHelper;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;

import com.solrovia.playfi.sdk.controller.PlayFiDevice;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

/** Test plumbing: Robolectric runs no bound service by itself, so a bind gets the service's own binder. */
public final class FinetuneHost {

    public static <T extends Service> ServiceController<T> host(Class<T> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<T> controller = Robolectric.buildService(serviceClass);
        Intent bind = new Intent(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, serviceClass), controller.get().onBind(bind));
        return controller;
    }

    /**
     * The phone connected to a Wi-Fi network on this machine's loopback (127.0.0.1/8), with no speaker on
     * it: the speaker controller works out the broadcast address it announces to from it.
     */
    public static void wifiWithNoSpeaker() {
        DhcpInfo network = new DhcpInfo();
        network.ipAddress = 0x0100007F;
        network.netmask = 0x000000FF;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(network);
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.clearAllNetworks();
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkInfo onWifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, onWifi);
        connectivity.setActiveNetworkInfo(onWifi);
    }

    /**
     * The app as the AVA bridge starts it, with a speaker selected that its service has listed. The
     * controller SDK's device has no network entry here, so its id is empty.
     */
    public static TPVPlayFiDevice selectSpeaker() throws Exception {
        wifiWithNoSpeaker();
        PlayFiApp.getInstance().onCreate();
        PlayFiApp.getInstance().init(RuntimeEnvironment.getApplication());
        // the controller SDK did not discover this speaker, so the panel's reconnect on coming to
        // the foreground has no network entry to use: the tests leave that out
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(PlayFiApp.getInstance().mActivityLifecycleCallbacks);
        Constructor<PlayFiDevice> create = PlayFiDevice.class.getDeclaredConstructor(PlayFiDevice.DeviceCategory.class);
        create.setAccessible(true);
        PlayFiDevice sdkDevice = create.newInstance(PlayFiDevice.DeviceCategory.SINGLE_DEVICE);
        TPVPlayFiDevice device = new TPVPlayFiDevice("SPK-1", "Living room", PlayFiAPIConst.PlayFiType.WIFI_SPEAKER);
        device.setID(sdkDevice.getId());
        device.setPlayFiDevice(sdkDevice);
        new DeviceListDBHelper(RuntimeEnvironment.getApplication()).saveDeviceInfo(
                new DeviceInfo(device.getID(), null, null, device.getZone(), 1));
        PlayFiApp.getInstance().setSelectedDevice(device);
        return device;
    }

    /** Ends a search that a test started, so that no announcement outlives it. */
    public static void stopSearching() {
        if (PlayFiApp.getInstance().getPlayFiDeviceManager() != null) {
            PlayFiApp.getInstance().getPlayFiDeviceManager().stopScanningDevice();
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private FinetuneHost() {}
}
