/*
 * Lets the user pick one of three firmware server environments, stored through AppUtil as Dev_Env,
 * Prod_Env or Acc_Env. The views are bound and the stored choice is highlighted in
 * onAttachedToWindow, so onClick depends on that having run. A pick saves the value, recolors the
 * three options, dismisses the dialog and sends SERVER_ENV_CHANGE, which ConnectionCard handles by
 * hiding its update prompt.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class FirmwareServerENVDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "FirmwareServerENVDialog";
	private Context mContext;

	public FirmwareServerENVDialog(Context context) {
		super(context);
		setContentView(R.layout.fw_server_option_dialog);
		mContext = context;
	}

    @Override
    public void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
		initView();
    }

	TextView devEnv;
	TextView proEnv;
	TextView accEnv;

	private void initView() {
		devEnv = (TextView) findViewById(R.id.dev_env);
		proEnv = (TextView) findViewById(R.id.pro_env);
		accEnv = (TextView) findViewById(R.id.acc_env);

		devEnv.setOnClickListener(this);
		proEnv.setOnClickListener(this);
		accEnv.setOnClickListener(this);

        final String env = AppUtil.getFwServerEnv(mContext);
        int colorSelect = ContextCompat.getColor(mContext, R.color.secondary_control);
        // With nothing stored, Dev_Env is highlighted. A stored value that matches none of the
        // three names, ignoring case, highlights none. Only the selected color is set here; the
        // other options keep their layout colors.
        if (env != null) {
            if (env.equalsIgnoreCase("Dev_Env"))
                devEnv.setTextColor(colorSelect);
            if (env.equalsIgnoreCase("Prod_Env"))
                proEnv.setTextColor(colorSelect);
            if (env.equalsIgnoreCase("Acc_Env"))
                accEnv.setTextColor(colorSelect);
        } else
            devEnv.setTextColor(colorSelect);
    }

	@Override
	public void onClick(View v) {
        int colorSelect = ContextCompat.getColor(mContext, R.color.secondary_control);
        int colorUnselect = ContextCompat.getColor(mContext, R.color.main_title_70);
        int id = v.getId();
        if (id == R.id.dev_env) {

                TLog.d(TAG, "dev_env");
                AppUtil.setFwServerEnv(mContext, "Dev_Env");
                devEnv.setTextColor(colorSelect);
                proEnv.setTextColor(colorUnselect);
                accEnv.setTextColor(colorUnselect);

        } else if (id == R.id.pro_env) {

                TLog.d(TAG, "pro_env");
                AppUtil.setFwServerEnv(mContext, "Prod_Env");
                devEnv.setTextColor(colorUnselect);
                proEnv.setTextColor(colorSelect);
                accEnv.setTextColor(colorUnselect);

        } else if (id == R.id.acc_env) {

                TLog.d(TAG, "acc_env");
                AppUtil.setFwServerEnv(mContext, "Acc_Env");
                proEnv.setTextColor(colorUnselect);
                devEnv.setTextColor(colorUnselect);
                accEnv.setTextColor(colorSelect);

        } else {
                // Clicks on any other view leave the dialog open and send nothing.
                return;
        }
        // Reached only after a value has been saved; the change message is sent after the dialog
        // is dismissed.
        dismiss();
        MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.SERVER_ENV_CHANGE);
    }

}
