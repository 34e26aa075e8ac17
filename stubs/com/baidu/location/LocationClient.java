/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a location service, not served): a fix is the
 * phone's last known location from Android's own location service, its city the nearest one that the
 * cloud stand-in knows; with no location or no permission, no fix arrives.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

/** Holds its listeners and options; a request hands the phone's located city to each listener. */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
    }

    /** Reports the city of the phone's last known location, once, if there is one. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        } catch (SecurityException noPermission) {
            return;
        }
        if (last == null) {
            return;
        }
        ThingHomeSdk.getSceneManagerInstance().getCityByLatLng(String.valueOf(last.getLatitude()),
                String.valueOf(last.getLongitude()), new IThingResultCallback<PlaceFacadeBean>() {
                    @Override
                    public void onSuccess(PlaceFacadeBean place) {
                        BDLocation fix = new BDLocation(place.getCity());
                        for (BDLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(fix);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
    }

    public void stop() {
        started = false;
    }
}
