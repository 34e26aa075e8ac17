/*
 * Shows the surround-sound mode the device reports and opens SurroundSoundDialog so the user can
 * pick another one. While the view is attached, a Handler bound to this view receives the three
 * surround response IDs from MessagePumpEngine. handleMessage updates the mode labels from get and
 * set replies, and it stores the support-list bit mask that onClick passes to the dialog. The
 * handler is registered when the view attaches and removed when it detaches, so responses are only
 * handled while the widget is on screen.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.SoundSurround;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.MessagePumpEngine.MessageID;
import com.ixdario.TPVfinetune.util.TLog;

public class SurroundSound extends LinearLayout implements OnClickListener,Callback{
	private static final String TAG = SurroundSound.class.getSimpleName();
	
	/**
	 * Registration and removal use this same array, so the handler is removed from exactly the IDs
	 * it was added for.
	 */
	private static final MessageID[] MESSAGES={
		MessageID.GET_ASC_SOUND_SURROUND_RESP,
		MessageID.SET_ASC_SOUND_SURROUND_RESP,
		MessageID.GET_ASC_SOUND_SURROUND_SUPPORT_LIST_RESP,
	};
	private Handler mMessageHandler=null;
	private PlayFiAppActivity mActivity=null;
	private TextView mModeOpen,mAboutText;
	/**
	 * Bit mask from the last successful support-list reply. It stays 0 until one arrives, and a
	 * dialog opened with 0 switches no mode row to visible.
	 */
	private byte mSupportList;
	/**
	 * Limits support-list errors to one re-request per attach. It is cleared again on success and
	 * in onAttachedToWindow.
	 */
	private boolean mSupportListRetried=false;
	
	public SurroundSound(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mActivity=(PlayFiAppActivity) getContext();
	}
	public SurroundSound(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity=(PlayFiAppActivity)getContext();
	}
	public SurroundSound(Context context) {
		super(context);
		mActivity=(PlayFiAppActivity)getContext();
	}

	
	@Override
	protected void onAttachedToWindow() {
		TLog.d(TAG, "onAttachedToWindow");
		super.onAttachedToWindow();
        mSupportListRetried=false;
        // A fresh Handler(this) is built on each attach on the UI thread's looper, so messages
        // reach handleMessage on that thread.
        MessagePumpEngine.addAppMessageHandler(mMessageHandler= new Handler(this), MESSAGES);
        // init runs in the same UI-thread call as the registration, so no response can be handled
        // before mModeOpen and mAboutText are looked up.
        init();

	}

	@Override
	protected void onDetachedFromWindow() {
		TLog.d(TAG, "onDetachedFromWindow");
		MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
		super.onDetachedFromWindow();
	}
	
	private void init() {
		TLog.d(TAG, "init");
		mModeOpen=(TextView) findViewById(R.id.asc_ss_mode_name);
		mAboutText=(TextView)findViewById(R.id.asc_ss_about_mode);
		findViewById(R.id.asc_ss_open_mode).setOnClickListener(this);
		mModeOpen.setOnClickListener(this);
		findViewById(R.id.asc_ss_title).setOnClickListener(this);
		findViewById(R.id.ss_bar).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The bar, title, mode name and open button all open the same dialog, seeded with the
		// current support mask.
		if(v.getId()==R.id.ss_bar||v.getId()==R.id.asc_ss_title||v.getId()==R.id.asc_ss_mode_name||v.getId()==R.id.asc_ss_open_mode){
			TLog.d(TAG, "open Surround mode list");
			SurroundSoundDialog dialog=new SurroundSoundDialog(getContext());
			dialog.setSupportedMode(mSupportList);
			dialog.show();
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		MessageID id=MessageID.getID(msg.what);
		switch (id) {
		case GET_ASC_SOUND_SURROUND_RESP:
			TLog.d(TAG, "get surround sound response");
			RespMessage resp=(RespMessage)msg.obj;
			if(resp.getErrorCode()==ErrorCode.SUCCESS){
				TLog.d(TAG, "get surround sound success");
				setTextAccordingToModeFromDevice((SoundSurround)resp.getObj());
			}else{
				TLog.d(TAG, "get surround sound error");
			}
			break;
		case SET_ASC_SOUND_SURROUND_RESP:
			TLog.d(TAG, "set surround sound response");
			resp=(RespMessage)msg.obj;
			if(resp.getErrorCode()==ErrorCode.ERROR){
				TLog.d(TAG, "set surround sound error");
				// After a failed set, the current mode is requested again, so the label is
				// refreshed by the next GET response instead of showing the rejected choice.
				mActivity.getPlayFiService().getASCSoundSurround();
			}else{
				TLog.d(TAG, "set surround sound success");
				setTextAccordingToModeFromDevice((SoundSurround)resp.getObj());
			}
			break;
		case GET_ASC_SOUND_SURROUND_SUPPORT_LIST_RESP:
			resp=(RespMessage)msg.obj;
			if(resp.getErrorCode()==ErrorCode.ERROR){
				TLog.d(TAG, "get surround sound error");
				// The request is reissued once after an ERROR; later errors are not retried until a success or re-attach.
				if(!mSupportListRetried){
					mSupportListRetried=true;
					mActivity.getPlayFiService().getASCSoundSurroundSupportList();
				}
			}else{
				// The reply object is unboxed from Byte into the mask; clearing the flag lets a
				// later error get one more retry.
				mSupportList=(Byte) resp.getObj();
				mSupportListRetried=false;
			}
			break;

		default:
			break;
		}
		// Returning false leaves the Handler free to also run its own handleMessage.
		return false;
	}
	
	/**
	 * Maps a mode to its string resource and fills both labels. For example, ON sets mModeOpen to
	 * the asc_ss_on text and mAboutText to the about text, a space, that text and "...". A null
	 * mode makes the switch throw NullPointerException.
	 */
	private void setTextAccordingToModeFromDevice(SoundSurround s){
		String text="";
		switch (s) {
		case AUTO:
			text=getResources().getString(R.string.asc_ss_auto);
			break;
		case ON:
			text=getResources().getString(R.string.asc_ss_on);
			break;
		case OFF:
			text=getResources().getString(R.string.asc_ss_off);
			break;
		case UP_MIX:
			text=getResources().getString(R.string.asc_ss_upmix);
			break;
		case STANDARD:
			text=getResources().getString(R.string.asc_ss_standard);
			break;
		case SURROUND_AI:
			text=getResources().getString(R.string.asc_ss_surround_ai);
			break;

		// Any other mode, such as NA, keeps text empty, so the about label becomes just the about
		// text followed by " ...".
		default:
			break;
		}
		mModeOpen.setText(text);
		mAboutText.setText(getResources().getString(R.string.about)+" "+text+"...");
	}

}
