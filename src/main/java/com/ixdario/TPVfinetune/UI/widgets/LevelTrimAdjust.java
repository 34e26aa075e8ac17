/*
 * Shows the level trim of each speaker channel of the selected device as a set of text labels, and
 * keeps them in step with the device through the app message pump. Attaching to a window registers
 * a Handler for the four listed message IDs and looks up the ten labels; detaching unregisters it.
 * A click highlights one label, starts a wave animation on it, opens the activity's volume
 * controller with the cached value and broadcasts IS_RESET_FOCUS. Get and set responses rewrite a
 * label and its cached volume, and a support-list response hides the labels for channels the
 * device lacks.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ASCIndividualSpeaker;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.ErrorCode;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.IndividualSpeaker;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst.RespMessage;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

/**
 * LevelTrim adjust page
 */
public class LevelTrimAdjust extends LinearLayout implements View.OnClickListener,Handler.Callback{
	
	private static final String TAG = "LevelTrimAdjust";
	
	/**
	 * The same array is passed to both addAppMessageHandler and removeAppMessageHandler, so an ID
	 * added here is registered and unregistered together; handleMessage also needs a case for it.
	 */
	private static final MessagePumpEngine.MessageID[] MESSAGES = new MessagePumpEngine.MessageID[]{
		
		//receive when get one channel's volume value then set value to UI
		MessagePumpEngine.MessageID.GET_ASC_LT_INDIVIDUAL_SPEAKER_RESP,
		
		//received when set one channel value
		MessagePumpEngine.MessageID.SET_ASC_LT_INDIVIDUAL_SPEAKER_RESP,
		
		//received when touch another item reset current focus
		MessagePumpEngine.MessageID.IS_RESET_FOCUS,
		
		//received when supported channel response
		
		MessagePumpEngine.MessageID.GET_ASC_LT_INDIVIDUAL_SPEAKER_SUPPORT_LIST
	};
	
	/**
	 * Initialised from getContext() right after the LinearLayout constructor runs, so the view can
	 * only be built with a PlayFiAppActivity context; any other context throws ClassCastException
	 * at construction.
	 */
	private PlayFiAppActivity mActivity = (PlayFiAppActivity) getContext();
	
	private TextView mTopLeft;
	private TextView mTopRight;
	private TextView mSurroundLeft;
	private TextView mSurroundRight;
	private TextView mFrontLeft;
	private TextView mFrontRight;
	private TextView mCenter;
	private TextView mRearLeft;
	private TextView mRearRight;
	private TextView mSubWoofer;
	
	/**
	 * Cached channel values as returned by UIConst.byteToInt. Each starts at 7 until a response
	 * arrives. Each value is passed to the volume controller on click and cast back to a byte to
	 * redraw the label when focus is reset.
	 */
	private int mTopLeftVolume = 7;
	private int mTopRightVolume = 7;
	private int mSurroundLeftVolume = 7;
	private int mSurroundRightVolume = 7;
	private int mFrontLeftVolume = 7;
	private int mFrontRightVolume = 7;
	private int mCenterVolume = 7;
	private int mRearLeftVolume = 7;
	private int mRearRightVolume = 7;
	private int mSubWooferVolume = 7;
	
	/**
	 * Created anew in each onAttachedToWindow and bound to the looper of the attaching thread;
	 * null until the first attach.
	 */
	private Handler mMessageHandler = null;
	
	/**
	 * Channel whose label is currently highlighted, or NA when none is; handleValueFormate reads
	 * it so that only the selected label's incoming values are padded.
	 */
	private IndividualSpeaker mCurrentType = IndividualSpeaker.NA;
	
	public LevelTrimAdjust(Context context) {
		super(context);
	}

	public LevelTrimAdjust(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LevelTrimAdjust(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow() {
		TLog.d(TAG,"onAttachedToWindow");
		super.onAttachedToWindow();
		mMessageHandler = new Handler(this);
		MessagePumpEngine.addAppMessageHandler(mMessageHandler,MESSAGES);
		init();
	}
	
	/**
	 * Lookups happen on every attach, so the layout must already contain children with these ids;
	 * a missing id leaves a field null and the setOnClickListener calls below throw.
	 */
	private void init(){
		TLog.d(TAG,"init");
		mTopLeft = (TextView) findViewById(R.id.tl);
		mTopRight = (TextView) findViewById(R.id.tr);
		mSurroundLeft = (TextView) findViewById(R.id.Sr_l);
		mSurroundRight = (TextView) findViewById(R.id.Sr_r);
		mFrontLeft = (TextView) findViewById(R.id.fl);
		mFrontRight = (TextView) findViewById(R.id.fr);
		mCenter = (TextView) findViewById(R.id.c);
		mRearLeft = (TextView) findViewById(R.id.rear_l);
		mRearRight = (TextView) findViewById(R.id.rear_r);
		mSubWoofer = (TextView) findViewById(R.id.sw);
		
		// Every label shares this view as its listener; onClick tells them apart by view id.
		mCenter.setOnClickListener(this);
		mRearLeft.setOnClickListener(this);
		mRearRight.setOnClickListener(this);
		mSubWoofer.setOnClickListener(this);
		mTopLeft.setOnClickListener(this);
		mTopRight.setOnClickListener(this);
		mSurroundLeft.setOnClickListener(this);
		mSurroundRight.setOnClickListener(this);
		mFrontLeft.setOnClickListener(this);
		mFrontRight.setOnClickListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		TLog.d(TAG, "onDetachedFromWindow");
		// Uses the same handler instance and ID array as the attach step, so the registration made
		// there is the one removed.
		MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
		super.onDetachedFromWindow();
	}
	
	/**
	 * Dispatches pump messages by ID. Returning false means the Handler's own handleMessage also
	 * runs, which does nothing for the plain Handler created in onAttachedToWindow.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		MessagePumpEngine.MessageID messageID = MessagePumpEngine.MessageID.getID(msg.what);
		switch (messageID){
			case SET_ASC_LT_INDIVIDUAL_SPEAKER_RESP:
				RespMessage msgObj = (RespMessage) msg.obj;
				ASCIndividualSpeaker obj = (ASCIndividualSpeaker) msgObj.getObj();
				// On success the confirmed dB byte from the response is shown and cached; on
				// failure the label keeps its old text and cached value until a later response
				// arrives.
				if(msgObj.getErrorCode() == ErrorCode.SUCCESS){
					TLog.d(TAG,"Set soundbar success: " + obj.getIndividualSpeaker());
					setValueOfSoundBar(obj.getIndividualSpeaker(), obj.getDb());
				}else{
					TLog.d(TAG,"Set soundbar error: " + obj.getIndividualSpeaker());
					// get right value of sound bar
					mActivity.getPlayFiService().getASCLevelTrimmersIndividualSpeaker(obj.getIndividualSpeaker());
				}
				break;
			// Shares the display path with a successful set; failures are only logged, leaving the
			// label and cache as they were.
			case GET_ASC_LT_INDIVIDUAL_SPEAKER_RESP:
				msgObj = (RespMessage) msg.obj;
				obj = (ASCIndividualSpeaker) msgObj.getObj();
				if (msgObj.getErrorCode() == ErrorCode.SUCCESS) {
					TLog.d(TAG, "get soundbar success: " + obj.getIndividualSpeaker());
					setValueOfSoundBar(obj.getIndividualSpeaker(), obj.getDb());
				} else {
					TLog.d(TAG, "get soundbar error");
				}
				break;
			// msg.obj is the channel that was just clicked; every other label is redrawn unpadded
			// with the round background, while the clicked one keeps its highlight and
			// mCurrentType is left as is.
			case IS_RESET_FOCUS:
				TLog.d(TAG,"reset focus");
				IndividualSpeaker individualSpeaker = (IndividualSpeaker) msg.obj;
				resetBackGroundForTextViews(individualSpeaker);
				break;
			// The payload is a byte bitmask; checkSupportChannel reads its first two bytes.
			case GET_ASC_LT_INDIVIDUAL_SPEAKER_SUPPORT_LIST:
				msgObj = (RespMessage) msg.obj;
				byte[] channels = (byte[]) msgObj.getObj();
				TLog.d(TAG, "received individual speaker support list:" + channels);
				checkSupportChannel(channels);
				break;
		}
		return false;
	}

	/**
	 * Highlights the clicked label with the vol2 background and prefixes two spaces. The subwoofer
	 * gets three more spaces when its cached value is between 20 and 25 inclusive.
	 * handleValueFormate applies the same padding when a new value arrives for the selected label.
	 */
	private void onViewSelect(View v) {

		// Looks the view up again by its id, which returns the clicked label itself as long as ids
		// are unique in this layout.
		TextView ctv = (TextView)findViewById(v.getId());
		ctv.setBackgroundResource(R.mipmap.vol2);
		ctv.setText("  " + ctv.getText());
		
		if (v.getId() == R.id.sw && (this.mSubWooferVolume <= 25 && this.mSubWooferVolume >= 20)) {
			ctv.setText("   " + ctv.getText());
		}

	}
	
	@Override
	public void onClick(View v) {

		// Must run before onViewSelect. Passing NA rewrites every label with unpadded text and the
		// round background, stops the wave and clears mCurrentType. Without it, the padding added
		// next would pile up on repeated clicks.
		resetBackGroundForTextViews(IndividualSpeaker.NA);
		onViewSelect(v);
		// Centre of the clicked label in its parent's coordinates, used as the wave's centre
		// point.
		float x = v.getX() + v.getWidth()/2.0f;
		float y = v.getY() + v.getHeight()/2.0f;
		showWareWhenClick(x,y);

		String acName = mActivity.getSelectedDeviceName();

		if(v.getId() == R.id.tl){
			//top left
			mCurrentType = IndividualSpeaker.TOP_LEFT;
			TLog.d(TAG,"config sound bar top left");
			AppUtil.traceToGA("individual_speaker","click_"+acName,"TL","NA");

			// Top channels open the controller with step 3 on devices AppUtil.isFidelioDevice
			// accepts, and with step 10 otherwise.
			boolean isF = AppUtil.isFidelioDevice(mActivity.getTPVPlayFiDevice());
			int step = 10;
			if (isF) {
				step = 3;
			}
			mActivity.showVolumeController(IndividualSpeaker.TOP_LEFT,mTopLeftVolume,step);
			// Broadcasts the selected channel; the IS_RESET_FOCUS case in handleMessage resets
			// every label except the one named.
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.TOP_LEFT);
		}
		else if(v.getId() == R.id.tr){
			//top right
			mCurrentType = IndividualSpeaker.TOP_RIGHT;
			TLog.d(TAG,"config sound bar top right");
			AppUtil.traceToGA("individual_speaker","click_"+acName,"TR","NA");

			boolean isF = AppUtil.isFidelioDevice(mActivity.getTPVPlayFiDevice());
			int step = 10;
			if (isF) {
				step = 3;
			}
			mActivity.showVolumeController(IndividualSpeaker.TOP_RIGHT,mTopRightVolume,step);
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.TOP_RIGHT);
		}
		else if(v.getId() == R.id.fl){
			//front left
			mCurrentType = IndividualSpeaker.FRONT_LEFT;
			TLog.d(TAG,"config sound bar front left");
			AppUtil.traceToGA("individual_speaker","click_"+acName,"FL","NA");
			// Front, centre, rear and surround channels always open the controller with step 10.
			mActivity.showVolumeController(IndividualSpeaker.FRONT_LEFT, mFrontLeftVolume,10);
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.FRONT_LEFT);
		}
		else if(v.getId() == R.id.fr){
			//front right
			mCurrentType = IndividualSpeaker.FRONT_RIGHT;
			TLog.d(TAG,"config sound bar front right");
			AppUtil.traceToGA("individual_speaker","click_"+acName,"FR","NA");
			mActivity.showVolumeController(IndividualSpeaker.FRONT_RIGHT, mFrontRightVolume,10);
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.FRONT_RIGHT);
		}
		else if(v.getId() == R.id.c){
			//center
			TLog.d(TAG,"config sound bar center");
			mCurrentType = IndividualSpeaker.CENTRE;
			AppUtil.traceToGA("individual_speaker","click_"+acName,"Ctr","NA");
			mActivity.showVolumeController(IndividualSpeaker.CENTRE,mCenterVolume,10);
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.CENTRE);
		}
		else if(v.getId() == R.id.rear_l){
			//back left
			mCurrentType = IndividualSpeaker.BACK_LEFT;
			TLog.d(TAG,"click back left item of back device");
			AppUtil.traceToGA("individual_speaker","click_"+acName,"BL","NA");
			mActivity.showVolumeController(IndividualSpeaker.BACK_LEFT,mRearLeftVolume,10);
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.BACK_LEFT);
		}
		else if(v.getId() == R.id.rear_r){
			//back right
			mCurrentType = IndividualSpeaker.BACK_RIGHT;
			TLog.d(TAG,"click back right item of back device");
			AppUtil.traceToGA("individual_speaker","click_"+acName,"BR","NA");
			mActivity.showVolumeController(IndividualSpeaker.BACK_RIGHT,mRearRightVolume,10);
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.BACK_RIGHT);
		}
		else if(v.getId() == R.id.sw){
			//sub woofer
			mCurrentType = IndividualSpeaker.SUBWOOFER;

			// The subwoofer uses step 20 on devices isFidelioDevice accepts, and step 10
			// otherwise.
			boolean isF = AppUtil.isFidelioDevice(mActivity.getTPVPlayFiDevice());
			int step = 10;
			if (isF) {
				step = 20;
			}
			TLog.d(TAG,"config sub woofer volume");
			AppUtil.traceToGA("individual_speaker","click_"+acName,"SubWoofer","NA");
			mActivity.showVolumeController(IndividualSpeaker.SUBWOOFER,mSubWooferVolume,step);
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.SUBWOOFER);
		}
		else if(v.getId() == R.id.Sr_l){
			//surround left
			mCurrentType = IndividualSpeaker.SURROUND_LEFT;
			TLog.d(TAG,"config sound bar surround left");
			AppUtil.traceToGA("individual_speaker","click_"+acName,"SL","NA");
			mActivity.showVolumeController(IndividualSpeaker.SURROUND_LEFT, mSurroundLeftVolume,10);
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.SURROUND_LEFT);
		}
		else if(v.getId() == R.id.Sr_r){
			//surround right
			mCurrentType = IndividualSpeaker.SURROUND_RIGHT;
			TLog.d(TAG,"config sound bar surround right");
			AppUtil.traceToGA("individual_speaker","click_"+acName,"SR","NA");
			mActivity.showVolumeController(IndividualSpeaker.SURROUND_RIGHT, mSurroundRightVolume,10);
			MessagePumpEngine.sendAppMessage(MessagePumpEngine.MessageID.IS_RESET_FOCUS,IndividualSpeaker.SURROUND_RIGHT);
		}
		else {
			TLog.d(TAG,"incorrect view");
		}
		
	}

	/**
	 * Restarts the ripple at the given point. Stopping first drops any wave still running from an
	 * earlier click. The radius then grows from 40 to 120 over a duration of 3000 with a
	 * decelerating interpolator, drawn as a stroke in the wavecolor resource.
	 */
	private void showWareWhenClick(float x,float y){
		WaveView waveView = (WaveView) findViewById(R.id.wave);
		waveView.stopImmediately();
		waveView.setInitialRadius(40.0f);
		waveView.setDuration(3000);
		waveView.setMaxRadius(120.0f);
		waveView.setCenterPoint(x, y);
		waveView.setStyle(Paint.Style.STROKE);
		waveView.setColor(getResources().getColor(R.color.wavecolor));
		waveView.setInterpolator(new LinearOutSlowInInterpolator());
		waveView.start();
	}
	
	/**
	 * Only called by resetBackGroundForTextViews when it resets with NA.
	 */
	private void cancelWare(){
		WaveView waveView = (WaveView) findViewById(R.id.wave);
		waveView.stopImmediately();
	}
	
	/**
	 * Returns value unchanged unless type is the highlighted channel, in which case it adds the
	 * padding onViewSelect gave. Example: with the subwoofer selected and valueNormal 22, the
	 * mapped string gets two and then three spaces, five in all; at 26 it gets only two.
	 */
	private String handleValueFormate(String value, PlayFiAPIConst.IndividualSpeaker type,int valueNormal){

		if (mCurrentType == type) {
			value = "  " + value;

			if (mCurrentType == PlayFiAPIConst.IndividualSpeaker.SUBWOOFER && (valueNormal <= 25 && valueNormal >= 20)) {
				value = "   " + value;
			}
		}

		return value;
	}
	
	/**
	 * Converts the response byte for display and caching, then updates the label and field that
	 * match type and logs the new value with traceToGA. Types not listed in the switch, such as
	 * NA, change nothing.
	 */
	private void setValueOfSoundBar(IndividualSpeaker type,byte value){
		TLog.d(TAG,"setValueOfSoundBar: " + type + ", value: " + value);
		String valueStr = UIConst.levelTrimmersMapping(value);
		String acName = mActivity.getSelectedDeviceName();

		int valueNormal = UIConst.byteToInt(value);
		// A byteToInt result of 0 returns before any label or cached value is touched, so the
		// previous value stays visible.
		if (valueNormal == 0){
			return; //ignore invalid value
		}

		valueStr = handleValueFormate(valueStr,type,valueNormal);
		switch (type){
			case FRONT_LEFT:
				mFrontLeft.setText(valueStr);
				mFrontLeftVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"FL",String.valueOf(mFrontLeftVolume));
				break;
			case FRONT_RIGHT:
				mFrontRight.setText(valueStr);
				mFrontRightVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"FR",String.valueOf(mFrontRightVolume));
				break;
			case SURROUND_LEFT:
				mSurroundLeft.setText(valueStr);
				mSurroundLeftVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"SL",String.valueOf(mSurroundLeftVolume));
				break;
			case SURROUND_RIGHT:
				mSurroundRight.setText(valueStr);
				mSurroundRightVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"SR",String.valueOf(mSurroundRightVolume));
				break;
			case CENTRE:
				mCenter.setText(valueStr);
				mCenterVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"Ctr",String.valueOf(mCenterVolume));
				break;
			case TOP_LEFT:
				mTopLeft.setText(valueStr);
				mTopLeftVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"TL",String.valueOf(mTopLeftVolume));
				break;
			case TOP_RIGHT:
				mTopRight.setText(valueStr);
				mTopRightVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"TR",String.valueOf(mTopRightVolume));
				break;
			case BACK_LEFT:
				mRearLeft.setText(valueStr);
				mRearLeftVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"BL",String.valueOf(mRearLeftVolume));
				break;
			case BACK_RIGHT:
				mRearRight.setText(valueStr);
				mRearRightVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"BR",String.valueOf(mRearRightVolume));
				break;
			case SUBWOOFER:
				mSubWoofer.setText(valueStr);
				mSubWooferVolume = valueNormal;
				AppUtil.traceToGA("individual_speaker","volume_"+acName,"SubWoofer",String.valueOf(mSubWooferVolume));
				break;
		}

	}
	
	/**
	 * Redraws every label except the one for type from its cached value, with the round background
	 * and no padding. Only type NA also stops the wave and clears mCurrentType; a concrete type
	 * leaves the selection and its highlight as they are.
	 */
	private void resetBackGroundForTextViews(IndividualSpeaker type){
		TLog.d(TAG, "ResetBackGroundForTextViews: " +type);
		if(type != IndividualSpeaker.TOP_LEFT){
			mTopLeft.setText(UIConst.levelTrimmersMapping((byte) mTopLeftVolume));
			mTopLeft.setBackgroundResource(R.drawable.round);
		}
		if(type != IndividualSpeaker.TOP_RIGHT){
			mTopRight.setText(UIConst.levelTrimmersMapping((byte) mTopRightVolume));
			mTopRight.setBackgroundResource(R.drawable.round);
		}
		if(type != IndividualSpeaker.SURROUND_LEFT){
			mSurroundLeft.setText(UIConst.levelTrimmersMapping((byte) mSurroundLeftVolume));
			mSurroundLeft.setBackgroundResource(R.drawable.round);
		}
		if(type != IndividualSpeaker.SURROUND_RIGHT){
			mSurroundRight.setText(UIConst.levelTrimmersMapping((byte) mSurroundRightVolume));
			mSurroundRight.setBackgroundResource(R.drawable.round);
		}
		if(type != IndividualSpeaker.FRONT_LEFT){
			mFrontLeft.setText(UIConst.levelTrimmersMapping((byte) mFrontLeftVolume));
			mFrontLeft.setBackgroundResource(R.drawable.round);
		}
		if(type != IndividualSpeaker.FRONT_RIGHT){
			mFrontRight.setText(UIConst.levelTrimmersMapping((byte) mFrontRightVolume));
			mFrontRight.setBackgroundResource(R.drawable.round);
		}
		if(type != IndividualSpeaker.CENTRE){
			mCenter.setText(UIConst.levelTrimmersMapping((byte) mCenterVolume));
			mCenter.setBackgroundResource(R.drawable.round);
		}
		if(type != IndividualSpeaker.BACK_LEFT){
			mRearLeft.setText(UIConst.levelTrimmersMapping((byte) mRearLeftVolume));
			mRearLeft.setBackgroundResource(R.drawable.round);
		}
		if(type != IndividualSpeaker.BACK_RIGHT){
			mRearRight.setText(UIConst.levelTrimmersMapping((byte) mRearRightVolume));
			mRearRight.setBackgroundResource(R.drawable.round);
		}
		if(type != IndividualSpeaker.SUBWOOFER){
			mSubWoofer.setText(UIConst.levelTrimmersMapping((byte) mSubWooferVolume));
			mSubWoofer.setBackgroundResource(R.drawable.round);
		}
		if(type == IndividualSpeaker.NA){
			//do cancel
			cancelWare();
			mCurrentType = IndividualSpeaker.NA;
		}
	}
	
	/**
	 * Shows only the channels set in the support bitmask, which needs at least two bytes. Bits 0
	 * to 7 of byte 0 map to front left, front right, centre, top left, top right, surround left,
	 * surround right and rear left. Bits 0 and 1 of byte 1 map to rear right and subwoofer.
	 */
	private void checkSupportChannel(byte[] mSupportList){

		//默认去掉后面的图标
		((ImageView)findViewById(R.id.sofa_view)).setImageResource(R.mipmap.level_trim_base);

		// Example: {0x07, 0x02} leaves front left, front right, centre and subwoofer visible and
		// hides the other six. Because bit 7 of byte 0 and bit 0 of byte 1 are both clear, the
		// without_srd sofa image is shown.
		int isSupportFL = mSupportList[0] & 1;
		int isSupportFR = mSupportList[0] & 2;
		int isSupportC = mSupportList[0] & 4;
		int isSupportTL = mSupportList[0] & 8;
		int isSupportTR = mSupportList[0] & 16;
		int isSupportSL = mSupportList[0] & 32;
		int isSupportSR = mSupportList[0] & 64;
		int isSupport = mSupportList[0] & 128;
		int isSupportHSW = mSupportList[1] & 1;
		int isSupportLSW = mSupportList[1] & 2;
		
		// unsupported channels become View.INVISIBLE (4), supported ones View.VISIBLE (0)
		isSupport = isSupport == 0?4:0;
		isSupportFL = isSupportFL == 0?4:0;
		isSupportFR = isSupportFR == 0?4:0;
		isSupportC = isSupportC == 0?4:0;
		isSupportTL = isSupportTL == 0?4:0;
		isSupportTR = isSupportTR == 0?4:0;
		isSupportSL = isSupportSL == 0?4:0;
		isSupportSR = isSupportSR == 0?4:0;
		isSupportHSW = isSupportHSW == 0?4:0;
		isSupportLSW = isSupportLSW == 0?4:0;
		// The base sofa image set at the top stays unless both rear labels are unsupported.
		if(isSupport == 4 && isSupportHSW == 4){
			((ImageView)findViewById(R.id.sofa_view)).setImageResource(R.mipmap.level_trim_without_srd);
		}
		
		// INVISIBLE keeps each hidden label's layout space, so the visible labels stay where the
		// layout puts them.
		mFrontLeft.setVisibility(isSupportFL);
		mFrontRight.setVisibility(isSupportFR);
		mCenter.setVisibility(isSupportC);
		mTopLeft.setVisibility(isSupportTL);
		mTopRight.setVisibility(isSupportTR);
		mSurroundLeft.setVisibility(isSupportSL);
		mSurroundRight.setVisibility(isSupportSR);
		mRearLeft.setVisibility(isSupport);
		mRearRight.setVisibility(isSupportHSW);
		mSubWoofer.setVisibility(isSupportLSW);
	}
}
