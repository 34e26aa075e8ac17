/*
 * Card that shows the device's zone and a type icon, plus an update prompt driven by firmware
 * messages. While attached it is registered with MessagePumpEngine for four message IDs, and it is
 * unregistered on detach. Attaching also binds the child views and fills them from mDevice, so
 * setDevice must be called before the card is attached. NEW_FW_DETECTED, or a latest firmware
 * version from the device manager, shows the prompt. SERVER_ENV_CHANGE and FW_FOTA_COMPLETE hide
 * it, while FW_FORCE_UPGRADE or a tap on the card opens SoftWareUpdateActivity.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdario.TPVfinetune.Activitys.SoftWareUpdateActivity;
import com.ixdario.TPVfinetune.Device.TPVPlayFiDevice;
import com.ixdario.TPVfinetune.PlayFiApp;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * @Title: ConnectionCard.java
 */
public class ConnectionCard extends LinearLayout implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "ConnectionCard";
    private TPVPlayFiDevice mDevice;
    private ImageView mDeviceIcon;
    private TextView mDeviceZone;
    private LinearLayout mUpdate;
    /**
     * Created on first attach and then reused, so the same handler instance is added and removed
     * across reattaches.
     */
    private Handler mMessageHandler = null;
    private final static MessageID[] MESSAGES = {
            MessageID.NEW_FW_DETECTED,
            MessageID.SERVER_ENV_CHANGE,
            MessageID.FW_FOTA_COMPLETE,
            MessageID.FW_FORCE_UPGRADE
    };

    public ConnectionCard(Context context) {
        super(context);
    }

    public ConnectionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // listen message
        if (mMessageHandler == null)
            mMessageHandler = new Handler(this);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        TLog.d(TAG, "onDetachedFromWindow");
        // remove handle
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }

    private void init() {
        TLog.d(TAG, "init");
        mUpdate = (LinearLayout) findViewById(R.id.update_prompt);
        mDeviceIcon = (ImageView) findViewById(R.id.device_icon);
        mDeviceZone = (TextView) findViewById(R.id.device_zone);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.device_card).setOnClickListener(this);
        initialDeviceInfo();
    }

    public void initialDeviceInfo() {
        TLog.d(TAG, "initialDeviceInfo");
        // Reads mDevice directly, so it fails if setDevice was not called first.
        mDeviceZone.setText(mDevice.getZone());
        // Any type other than SOUNDBAR gets the speaker icon. The prompt is only made visible
        // here, never hidden, so a card already showing it keeps it.
        if (mDevice.getType() == PlayFiAPIConst.PlayFiType.SOUNDBAR)
            mDeviceIcon.setImageResource(R.mipmap.soundbar);
        else
            mDeviceIcon.setImageResource(R.mipmap.speaker);
        // find new fw
        if (PlayFiApp.getInstance().getPlayFiDeviceManager().getDeviceLatestFWVersion() != null)
            mUpdate.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            TLog.d(TAG, "jump to device list");
            MessagePumpEngine.sendAppMessage(MessageID.CLOSE_MAIN_ACTIVITY);
        } else if (id == R.id.device_card) {
            TLog.d(TAG, "open device update page");
            startSoftwareUpdateFragment();
        }
    }

    public void setDevice(TPVPlayFiDevice device) {
        mDevice = device;
    }

    private void startSoftwareUpdateFragment() {
        Intent mainActivity = new Intent(getContext(), SoftWareUpdateActivity.class);
        // REORDER_TO_FRONT brings an existing SoftWareUpdateActivity forward instead of starting
        // another instance.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(mainActivity);
    }

    @Override
    public boolean handleMessage(Message msg) {
        MessageID msgId = MessageID.getID(msg.what);
        switch (msgId) {
            case NEW_FW_DETECTED:
                TLog.d(TAG, "NEW_FW_DETECTED");
                mUpdate.setVisibility(VISIBLE);
                break;
            case FW_FORCE_UPGRADE:
                startSoftwareUpdateFragment();
                break;
            case SERVER_ENV_CHANGE:
            case FW_FOTA_COMPLETE:
                mUpdate.setVisibility(INVISIBLE);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
}
