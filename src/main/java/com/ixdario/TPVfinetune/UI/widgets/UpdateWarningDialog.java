package com.ixdario.TPVfinetune.UI.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * Two-button warning dialog that forwards OK and Cancel taps to a CustomDialogInterface set
 * through setCallBack.
 */
public class UpdateWarningDialog extends Dialog implements OnClickListener {
	private static final String TAG = UpdateWarningDialog.class.getSimpleName();
	private CustomDialogInterface mCallBack = null;
	public UpdateWarningDialog(Context context) {
		super(context);
		TLog.d(TAG, "UpdateWarningDialog");
		setContentView(R.layout.update_warning);
		findViewById(R.id.warning_ok_button).setOnClickListener(this);
		findViewById(R.id.warning_cancel_button).setOnClickListener(this);
	}

	@Override
	public void onAttachedToWindow() {
		TLog.d(TAG, "onAttachedToWindow");
		super.onAttachedToWindow();
	}

	/**
	 * Neither branch dismisses the dialog. The callback receives the dialog so it can decide.
	 * setCallBack must be called before any tap, or mCallBack is null and the call throws.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.warning_ok_button) {
			mCallBack.onPositiveButtonClick(this, v);
		}
		if (v.getId() == R.id.warning_cancel_button) {
			mCallBack.onNegativeButtonClick(this, v);
		}
	}

	/**
	 * Returns this, so the call can be chained after the constructor.
	 */
	public UpdateWarningDialog setCallBack(CustomDialogInterface callBack) {
		mCallBack = callBack;
		return this;
	}

	public abstract interface CustomDialogInterface {
		public abstract void onPositiveButtonClick(Dialog dialog, View v);

		public abstract void onNegativeButtonClick(Dialog dialog, View v);
	}

}
