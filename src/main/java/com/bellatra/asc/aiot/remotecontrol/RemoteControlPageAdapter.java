/*
 * Supplies a two-page pager of remote-control keys and turns each key tap into a named key command
 * sent to a device through the SDK. instantiateItem inflates either the option and colour-key page
 * or the media-player page, and registers this adapter as the click listener for every key on it,
 * so all taps arrive in onClick. onClick maps the tapped view's id to a key-code name. It sends
 * that name only when a TPV_AAID is stored, together with the access token from the stored login
 * info and the device id given at construction.
 */
package com.bellatra.asc.aiot.remotecontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.telvofen.tpvaiotsdk.sdk.TpvAIoTSdk;

public class RemoteControlPageAdapter extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = RemoteControlPageAdapter.class.getSimpleName();

    /**
     * Must match the number of cases handled in instantiateItem: position 0 is the option keys and
     * position 1 is the player keys.
     */
    private static final int MAX_REMOTE_CONTROL_PAGES = 2;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mDeviceId;

    /**
     * The device id is kept for the lifetime of the adapter and is passed unchanged with every
     * command sent from onClick.
     */
    RemoteControlPageAdapter(Context context, String deviceId) {
        this.mContext = context;
        this.mDeviceId = deviceId;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return MAX_REMOTE_CONTROL_PAGES;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                view = mLayoutInflater.inflate(R.layout.remote_control_option_keys, container, false);
                setOptionKeysClickListener(view);
                break;
            case 1:
                view = mLayoutInflater.inflate(R.layout.remote_control_player_keys, container, false);
                setPlayerKeysClickListener(view);
                break;
            default:
        }
        // The view is added at index 0 of the container, and the same view is returned as the page
        // key, which isViewFromObject and destroyItem rely on.
        container.addView(view, 0);

        return view;
    }

    /**
     * Each lookup expects its id to exist in the option-keys layout, since each result is used
     * without a null check.
     */
    public void setOptionKeysClickListener(View v) {
        ImageView tvButton = v.findViewById(R.id.tv_button);
        ImageView infoButton = v.findViewById(R.id.info_button);
        ImageView optionsButton = v.findViewById(R.id.options_button);
        ImageView helpButton = v.findViewById(R.id.help_button);

        ImageView redButton = v.findViewById(R.id.rc_red_button);
        ImageView blueButton = v.findViewById(R.id.rc_blue_button);
        ImageView yellowButton = v.findViewById(R.id.rc_yellow_button);
        ImageView greenButton = v.findViewById(R.id.rc_green_button);

        tvButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        yellowButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    private void setPlayerKeysClickListener(View v) {
        ImageView playButton = v.findViewById(R.id.play);
        ImageView forwardButton = v.findViewById(R.id.forward);
        ImageView rewindButton = v.findViewById(R.id.rewind);
        ImageView stopButton = v.findViewById(R.id.stop);
        ImageView pauseButton = v.findViewById(R.id.pause);

        TLog.d(TAG, playButton + " , " + forwardButton + " , " + rewindButton + " , " + stopButton);

        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes both page layouts have a RelativeLayout root; a different root type
        // would throw ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {

        String name;
        int id = v.getId();

        // Captured before the id mapping so the timestamp reflects the tap, in epoch milliseconds,
        // and is sent as a decimal string.
        String eventTime = String.valueOf(System.currentTimeMillis());

        if (id == R.id.play) {
            name = "KEYCODE_MEDIA_PLAY";

        } else if (id == R.id.forward) {
            name = "KEYCODE_MEDIA_FAST_FORWARD";

        } else if (id == R.id.rewind) {
            name = "KEYCODE_MEDIA_REWIND";

        } else if (id == R.id.stop) {
            name = "KEYCODE_MEDIA_STOP";
        } else if (id == R.id.pause) {
            name = "KEYCODE_MEDIA_PAUSE";
        } else if (id == R.id.rc_red_button) {
            name = "KEYCODE_PROG_RED";
        } else if (id == R.id.rc_green_button) {
            name = "KEYCODE_PROG_GREEN";
        } else if (id == R.id.rc_yellow_button) {
            name = "KEYCODE_PROG_YELLOW";
        } else if (id == R.id.rc_blue_button) {
            name = "KEYCODE_PROG_BLUE";

        } else if (id == R.id.tv_button) {
            name = "KEYCODE_TV";

        } else if (id == R.id.info_button) {
            name = "KEYCODE_INFO";

        } else if (id == R.id.options_button) {
            name = "KEYCODE_MENU";

        } else if (id == R.id.help_button) {
            name = "KEYCODE_HELP";

        } else {
            // Any id not matched above falls back to KEYCODE_HOME; every key registered by this
            // adapter has its own branch.
            name = "KEYCODE_HOME";
        }

        String tpvAaid = SharedPreferencesUtils.getStringParam(mContext, "TPV_AAID", "TPV_AAID_DEFAULT");
        // TPV_AAID_DEFAULT is the value returned when no TPV_AAID is stored; in that case the tap
        // is dropped silently and nothing is sent.
        if (!TextUtils.equals(tpvAaid, "TPV_AAID_DEFAULT")) {
            // Expects login info to be stored whenever TPV_AAID is; the token is read again on
            // every tap rather than cached.
            UserLoginInfo userLoginInfo = SharedPreferencesUtils.getObjectParam(mContext, "USER_LOGIN_INFO", UserLoginInfo.class);
            String accessToken = userLoginInfo.getAccessToken();
            String action = "pressed";

            Log.d(TAG, " tpvAaid = " + tpvAaid +
                    " , mDeviceId = " + mDeviceId + " , name = " + name +
                    " , action = " + action);

            // Every command carries the action "pressed"; no separate release event is sent.
            TpvAIoTSdk.getAioTaadInstance().sendTaadCommand(mContext, mDeviceId,
                    tpvAaid, accessToken, name, action, eventTime);
        }
    }
}
