/*
 * Dialog whose title comes from the given name and which shows a spinning loading image.
 * showLoading and showConnectAlert switch between the loading view and the connection message, and
 * the OK button closes it.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * 报错弹窗（设备连接）
 */
public class DeviceConnectDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "DeviceConnectDialog";
    public DeviceConnectDialog(Context context, String name){
        // The content view is set in the constructor, so findViewById and both show methods work
        // before the dialog is shown.
        super(context);
        TLog.d(TAG, "DeviceConnectDialog");
        setContentView(R.layout.device_connect_alert);
        findViewById(R.id.ok_button).setOnClickListener(this);
        ((TextView)findViewById(R.id.progress_title)).setText(name);
        ImageView spinner = (ImageView) findViewById(R.id.installing_image);
        UIConst.setLoadingAnimation(spinner, getContext(), R.mipmap.popup_loading);
    }

    @Override
    public void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Both ok_button and alert_ok dismiss the dialog.
        if (v.getId() == R.id.ok_button) {
            dismiss();
        }
        if (v.getId() == R.id.alert_ok) {
            dismiss();
        }
    }

    /**
     * Each show method sets both views, so exactly one of them is visible after either call.
     */
    public void showConnectAlert(){
        findViewById(R.id.loading_cicle).setVisibility(View.GONE);
        findViewById(R.id.connect_message).setVisibility(View.VISIBLE);
    }

    public void showLoading(){
        findViewById(R.id.loading_cicle).setVisibility(View.VISIBLE);
        findViewById(R.id.connect_message).setVisibility(View.GONE);
    }
}
