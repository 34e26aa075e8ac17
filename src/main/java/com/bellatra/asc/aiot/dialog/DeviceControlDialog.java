/*
 * Shows a menu titled with the device name. Rename and delete both go through sure(), which passes
 * the matching constant to the listener and then closes. Cancel only closes and never tells the
 * listener.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;

/**
 * description:设备操作菜单(重命名、删除)
 */
public class DeviceControlDialog extends BaseDialog {
    /**
     * Choices passed to OnDialogListener.sure.
     */
    public static final int RENAME = 1;
    public static final int DELETE = 2;

    private final String mDeviceName;
    private OnDialogListener mOnDialogListener;

    public DeviceControlDialog(Activity activity, String deviceName) {
        super(activity, R.style.myDialogTheme);
        this.mDeviceName = deviceName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the title and buttons can be found.
        setContentView(R.layout.dialog_device_control);
        ((TextView) findViewById(R.id.title)).setText(mDeviceName);
        findViewById(R.id.rename).setOnClickListener(view -> sure(RENAME));
        findViewById(R.id.delete).setOnClickListener(view -> sure(DELETE));
        // Cancel skips sure(), so the listener hears nothing.
        findViewById(R.id.cancel).setOnClickListener(view -> dismiss());
    }

    /**
     * The listener is told before the dialog closes.
     */
    private void sure(int position) {
        // Without a listener the choice is dropped, but the dialog still closes.
        if (mOnDialogListener != null) {
            mOnDialogListener.sure(position);
        }
        dismiss();
    }

    /**
     * The listener is read at tap time, so it can be set any time before a button is pressed.
     */
    public void setDialogListener(OnDialogListener onDialogListener) {
        this.mOnDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        void sure(int position);
    }
}
