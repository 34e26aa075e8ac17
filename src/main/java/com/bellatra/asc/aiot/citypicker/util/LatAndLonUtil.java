package com.bellatra.asc.aiot.citypicker.util;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.widget.TextView;

import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.HomeBean;

/**
 * Shows where a home is: the city found from the home's latitude and longitude, else the place
 * name the home was saved with.
 */
public class LatAndLonUtil {

    /**
     * Reads the HomeBean cached under the home id, else the current home that the Home tab stores
     * (HOME_BEAN) when it is that home. Does nothing when neither is cached.
     */
    public static void showHomeLocation(Activity activity, String homeId, TextView textView) {
        HomeBean homeBean = SharedPreferencesUtils.getObjectParam(activity, homeId, HomeBean.class);
        if (homeBean == null) {
            homeBean = SharedPreferencesUtils.getObjectParam(activity, "HOME_BEAN", HomeBean.class);
        }
        if (homeBean == null || !homeId.equals("" + homeBean.getHomeId())) {
            return;
        }
        textView.setText(homeBean.getGeoName());
        double lat = homeBean.getLat();
        double lon = homeBean.getLon();
        if ((lat == 0 && lon == 0) || !Geocoder.isPresent()) {
            return;
        }
        new Thread(() -> {
            try {
                List<Address> addresses = new Geocoder(activity).getFromLocation(lat, lon, 1);
                if (addresses != null && !addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getLocality())) {
                    activity.runOnUiThread(() -> textView.setText(addresses.get(0).getLocality()));
                }
            } catch (IOException e) {
                // No geocoder service: the saved place name stays.
            }
        }).start();
    }
}
