/*
 * A dialog that lists the surround modes the device supports and sends the chosen one.
 * SurroundSound builds it, calls setSupportedMode with the device's bit mask, then shows it. A tap
 * on a mode row calls setASCSoundSurround and dismisses the dialog. The new mode is shown through
 * SurroundSound's handling of the set response, not here.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.SoundSurround;
import com.ixdario.TPVfinetune.util.TLog;

public class SurroundSoundDialog extends Dialog implements OnClickListener {
	private static final String TAG = SurroundSoundDialog.class.getSimpleName();

	private PlayFiAppActivity mActivity=null;
	public SurroundSoundDialog(Context context) {
		super(context);
		setContentView(R.layout.surround_sound_dialog);
		// The context must be a PlayFiAppActivity, because onClick reaches the service through it.
		mActivity=(PlayFiAppActivity) context;
	}

	@Override
	public void onAttachedToWindow() {
		TLog.d(TAG, "onAttachedToWindow");
		super.onAttachedToWindow();
		init();
		
	}
	
	/**
	 * The listeners are wired when the dialog's window attaches, which happens after show().
	 */
	private void init() {
		TLog.d(TAG, "init");
		findViewById(R.id.ss_auto).setOnClickListener(this);
		findViewById(R.id.ss_off).setOnClickListener(this);
		findViewById(R.id.ss_on).setOnClickListener(this);
		findViewById(R.id.ss_upmix).setOnClickListener(this);
		findViewById(R.id.ss_standard).setOnClickListener(this);
		findViewById(R.id.ss_surround_ai).setOnClickListener(this);
	}
	
	/**
	 * This only switches rows to visible; it never hides any. It works before show() because the
	 * layout is already set in the constructor. For example, 0x21 sets bits D0 and D5, so the
	 * UP_MIX and AUTO rows are made visible. Bits 6 and 7 are ignored.
	 */
	public void setSupportedMode(byte supportList){
		TLog.d(TAG, "support list: "+supportList);
		// supported mode:
		// D0 - SOUND SURROUND UPMIX
		// D1 - SOUND SURROUND STANDARD
		// D2 - SOUND SURROUND SSAI
		// D3 - SOUND SURROUND ON
		// D4 - SOUND SURROUND OFF
		// D5 - SOUND SURROUND AUTO
		if((byte)(supportList&0x01)==0x01){
			findViewById(R.id.ss_upmix).setVisibility(View.VISIBLE);
		}
		if((byte)(supportList&0x02)==0x02){
			findViewById(R.id.ss_standard).setVisibility(View.VISIBLE);
		}
		if((byte)(supportList&0x04)==0x04){
			findViewById(R.id.ss_surround_ai).setVisibility(View.VISIBLE);
		}
		if((byte)(supportList&0x08)==0x08){
			findViewById(R.id.ss_on).setVisibility(View.VISIBLE);
		}
		if((byte)(supportList&0x10)==0x10){
			findViewById(R.id.ss_off).setVisibility(View.VISIBLE);
		}
		if((byte)(supportList&0x20)==0x20){
			findViewById(R.id.ss_auto).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// init registers only the six mode rows, so NA is sent only if some other view reaches
		// this listener.
		SoundSurround s=SoundSurround.NA;
		int id=v.getId();
		if(id==R.id.ss_auto){
			s=SoundSurround.AUTO;
		}else if(id==R.id.ss_off){
			s=SoundSurround.OFF;
		}else if(id==R.id.ss_on){
			s=SoundSurround.ON;
		}else if(id==R.id.ss_upmix){
			s=SoundSurround.UP_MIX;
		}else if(id==R.id.ss_standard){
			s=SoundSurround.STANDARD;
		}else if(id==R.id.ss_surround_ai){
			s=SoundSurround.SURROUND_AI;
		}
		TLog.d(TAG, "selected mode: "+s);
		mActivity.getPlayFiService().setASCSoundSurround(s);
		dismiss();
	}

}
