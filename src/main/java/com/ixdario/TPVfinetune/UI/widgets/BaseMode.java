/*
 * A LinearLayout panel for choosing a device's basic sound EQ preset and, in custom mode, editing
 * seven frequency band seek bars. On attach it registers a Handler for six device response
 * messages and wires the preset buttons, the reset button and the bars. Clicks send the choice
 * through the activity's PlayFi service and switch the UI at once. Device responses then drive the
 * UI: the support list hides presets, a basic read selects a preset, and an advanced read
 * positions the bars. Two in-config flags make incoming reads be ignored while a set or reset sent
 * from this panel is still awaiting its response.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdario.TPVfinetune.PlayFiAppActivity;
import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.playFiDeviceApi.PlayFiAPIConst;
import com.ixdario.TPVfinetune.util.AppUtil;
import com.ixdario.TPVfinetune.util.MessagePumpEngine;
import com.ixdario.TPVfinetune.util.TLog;

public class BaseMode extends LinearLayout implements Handler.Callback, View.OnClickListener {

    /**
     * Taken from getContext() in every constructor, so this view must be inflated with a
     * PlayFiAppActivity context, or the cast throws ClassCastException.
     */
    private PlayFiAppActivity mActivity;

    /**
     * The seven band bars, low to high frequency; their order matches indices 0 to 6 of the byte
     * array sent in updateCustomEQChange and read in handleEQResponse.
     */
    private VerticalSeekBar m150HZ;
    private VerticalSeekBar m300HZ;
    private VerticalSeekBar m600HZ;
    private VerticalSeekBar m1200HZ;
    private VerticalSeekBar m2500HZ;
    private VerticalSeekBar m5kHZ;
    private VerticalSeekBar m10kHZ;

    private static final String TAG = "BaseMode";

    private Handler mMessageHandler = null;
    private TextView mCustomValue;
    private LinearLayout mConfigView;
    private LinearLayout mFreqText;
    private LinearLayout mLevelSetting;


    /**
     * These defaults only decide which buttons setFocusOff touches until a support list arrives;
     * handleEQSupportList then clears all eight and sets each from its bit.
     */
    private boolean mIsMusicSupport = true;
    private boolean mIsNewsSupport= false;
    private boolean mIsSmartEQSupport= false;
    private boolean mIsMovieSupport = true;
    private boolean mIsVoiceSupport = true;
    private boolean mIsSportSupport = true;
    private boolean mIsCustomSupport = true;
    private boolean mIsStadiumSupport= false;

    /**
     * Set by every set*Mode method; it decides which reset request the reset button sends.
     */
    private boolean mIsCustomMode;

    private Button mVoiceButton;
    private Button mSportButton;
    private Button mCustomButton;
    private Button mMusicButton;
    private Button mMovieButton;
    private Button mNewsButton;
    private Button mSmartEQButton;
    private Button mStadiumButton;


    private ImageView mVoiceFocus;
    private ImageView mSportFocus;
    private ImageView mCustomFocus;
    private ImageView mMusicFocus;
    private ImageView mMovieFocus;
    private ImageView mSmartEQFocus;
    private ImageView mNewsFocus;
    private ImageView mStadiumFocus;

    /**
     * True from a preset or reset click until the matching set or reset response, so a
     * GET_SC_EQ_BASIC read in between cannot overwrite the preset the user just picked.
     * m7BandInConfig does the same for band moves and advanced reads.
     */
    private boolean mEQModeInConfig = false;
    private boolean m7BandInConfig = false;

    /**
     * Posted on mMessageHandler 2000 ms after the last bar move to hide the floating value label.
     */
    private final Runnable mHideCustomValue = new Runnable() {
        @Override
        public void run() {
            mCustomValue.setVisibility(GONE);
        }
    };

    /**
     * The same array is passed to both add and remove, so the handler is unregistered from exactly
     * the messages it was registered for.
     */
    private static final MessagePumpEngine.MessageID[] MESSAGES = {
            MessagePumpEngine.MessageID.GET_SC_EQ_BASIC_SUPPORT_LIST_RESP,
            MessagePumpEngine.MessageID.GET_SC_EQ_BASIC,
            MessagePumpEngine.MessageID.SET_SC_EQ_BASIC_RESP,
            MessagePumpEngine.MessageID.GET_SC_EQ_ADVANCED_RESP,
            MessagePumpEngine.MessageID.SET_SC_EQ_ADVANCED_RESP,
            MessagePumpEngine.MessageID.RESET_SC_EQ_BASIC_RESP,

    };


    /**
     * The inflation constructors below do the same cast; no view lookups happen here because the
     * children are found later, in init.
     */
    public BaseMode(Context context) {
        super(context);
        mActivity = (PlayFiAppActivity) getContext();

    }

    public BaseMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (PlayFiAppActivity) getContext();
    }

    public BaseMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = (PlayFiAppActivity) getContext();
    }

    /**
     * A new Handler is made on each attach, so mMessageHandler exists only from the first attach
     * on. init runs again on every attach, looking up the child views again and rebinding their
     * listeners.
     */
    @Override
    protected void onAttachedToWindow() {
        TLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        mMessageHandler = new Handler(this);
        MessagePumpEngine.addAppMessageHandler(mMessageHandler, MESSAGES);

        init();
    }

    private void init() {
        TLog.d(TAG, "init");

        initBasicModeButton();
        initProgressBar();
        // The reset button already has this class as its click listener from initBasicModeButton,
        // so this touch listener only changes its look.
        final Button reset = (Button) findViewById(R.id.reset_button);

        // Pressed look on DOWN, normal look on UP or CANCEL; returning false leaves the event
        // unconsumed so the click still reaches onClick.
        reset.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundResource(R.drawable.round_touched_shape);
                        reset.setTextColor(getResources().getColor(R.color.secondary_control));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundResource(R.drawable.round_shape);
                        reset.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
                return false;
            }
        });


    }


    @Override
    protected void onDetachedFromWindow() {
        TLog.d(TAG, "onDetachedFromWindow");

        // Unregisters before the view leaves the window so device responses stop reaching this
        // panel once it is detached.
        MessagePumpEngine.removeAppMessageHandler(mMessageHandler, MESSAGES);
        super.onDetachedFromWindow();
    }

    private void initBasicModeButton() {
        TLog.d(TAG, "initBasicModeButton");

        // All ids are looked up inside this view's own subtree; a missing id gives null and the
        // setOnClickListener calls below would throw.
        mConfigView=(LinearLayout)findViewById(R.id.config_seekbar);
        mFreqText=(LinearLayout)findViewById(R.id.freqtext);
        mLevelSetting=(LinearLayout)findViewById(R.id.asc_level_setting);
        mMusicFocus = (ImageView) findViewById(R.id.music_focus);
        mNewsFocus = (ImageView) findViewById(R.id.news_focus);
        mSmartEQFocus = (ImageView) findViewById(R.id.smart_eq_focus);
        mVoiceFocus = (ImageView) findViewById(R.id.voice_focus);
        mMovieFocus = (ImageView) findViewById(R.id.movie_focus);
        mSportFocus = (ImageView) findViewById(R.id.sport_focus);
        mCustomFocus = (ImageView) findViewById(R.id.custom_focus);
        mStadiumFocus=(ImageView)findViewById(R.id.stadium_focus);


        mCustomValue = (TextView) findViewById(R.id.custom_value);
        mMusicButton = (Button) findViewById(R.id.Music);
        mNewsButton=(Button)findViewById(R.id.news);
        mSmartEQButton=(Button)findViewById(R.id.smart_eq);
        mMovieButton = (Button) findViewById(R.id.movie);
        mVoiceButton = (Button) findViewById(R.id.voice);
        mSportButton = (Button) findViewById(R.id.sport);
        mCustomButton = (Button) findViewById(R.id.custom);
        mStadiumButton=(Button)findViewById(R.id.stadium);

        mMusicButton.setOnClickListener(this);
        mMovieButton.setOnClickListener(this);
        mVoiceButton.setOnClickListener(this);
        mSportButton.setOnClickListener(this);
        mStadiumButton.setOnClickListener(this);
        mCustomButton.setOnClickListener(this);
        // Reset clicks go to onClick like the preset buttons.
        findViewById(R.id.reset_button).setOnClickListener(this);
        mNewsButton.setOnClickListener(this);
        mSmartEQButton.setOnClickListener(this);

    }

    private void initProgressBar() {
        TLog.d(TAG, "initProgressBar");

        m150HZ = (VerticalSeekBar) findViewById(R.id.f150hz);
        m300HZ = (VerticalSeekBar) findViewById(R.id.f300hz);
        m600HZ = (VerticalSeekBar) findViewById(R.id.f600hz);
        m1200HZ = (VerticalSeekBar) findViewById(R.id.f1200hz);
        m2500HZ = (VerticalSeekBar) findViewById(R.id.f2500hz);
        m5kHZ = (VerticalSeekBar) findViewById(R.id.f5khz);
        m10kHZ = (VerticalSeekBar) findViewById(R.id.f10khz);
        setTouchListener(m150HZ);
        setTouchListener(m300HZ);
        setTouchListener(m600HZ);
        setTouchListener(m1200HZ);
        setTouchListener(m2500HZ);
        setTouchListener(m5kHZ);
        setTouchListener(m10kHZ);


    }

    /**
     * Each bar gets both a touch listener and the seek listeners; initProgressBar calls this once
     * per band.
     */
    private void setTouchListener(VerticalSeekBar seekBar) {
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops any parent, such as a scrolling container, from taking over the drag;
                // returning false lets the seek bar still handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        setSeekListener(seekBar);
    }

    private void setSeekListener(final VerticalSeekBar verticalSeekBar) {
        verticalSeekBar.setOnSeekMoveListener(new VerticalSeekBar.OnSeekMoveListener() {
            @Override
            public void onMove() {
                // Marks a band change as in progress so an advanced read that arrives before
                // SET_SC_EQ_ADVANCED_RESP does not snap the bars back.
                m7BandInConfig = true;
                // Every move sends all seven bands, not just the one being dragged.
                updateCustomEQChange();
                // Each move replaces any pending hide with a new one 2000 ms later.
                mMessageHandler.removeCallbacks(mHideCustomValue);
                mMessageHandler.postDelayed(mHideCustomValue, 2000);

            }

            @Override
            public void onPress(SeekBar seekBar) {
                // Centers the label on the bar's left edge, then shifts it 3 dp right. For
                // example, with left 100 px, a 40 px label and a density of 2, x = 100 - 20 + 6 =
                // 86. Then y is the bar's pivotY plus half its width, minus 20 dp.
                float x = seekBar.getLeft() - mCustomValue.getWidth() / 2f
                        + AppUtil.dpToPx(getContext(), 3f);
                float y = seekBar.getPivotY()
                        + seekBar.getWidth() / 2f
                        - AppUtil.dpToPx(getContext(), 20f);
                TLog.d(TAG, "left : " + x + "top" + y);
                mCustomValue.setX(x);
                mCustomValue.setY(y);
                mCustomValue.setVisibility(VISIBLE);
            }
        });
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Shows the band as an offset from progress 5: progress 0 shows "-5", 5 shows "0",
                // 8 shows "3".
                mCustomValue.setText(String.valueOf(progress - 5));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Packs the bars into the device's format, where each device value is progress + 1. For
     * example, a bar at progress 5, shown as "0", is sent as 6. handleEQResponse applies the
     * inverse.
     */
    private void updateCustomEQChange() {
        byte[] effect = new byte[7];
        effect[0] = UIConst.intToByte(m150HZ.getProgress() + 1);
        effect[1] = UIConst.intToByte(m300HZ.getProgress() + 1);
        effect[2] = UIConst.intToByte(m600HZ.getProgress() + 1);
        effect[3] = UIConst.intToByte(m1200HZ.getProgress() + 1);
        effect[4] = UIConst.intToByte(m2500HZ.getProgress() + 1);
        effect[5] = UIConst.intToByte(m5kHZ.getProgress() + 1);
        effect[6] = UIConst.intToByte(m10kHZ.getProgress() + 1);
        TLog.d(TAG, "updateCustomEQChange, config to send to device: " + effect);
        mActivity.getPlayFiService().setSoundControlAdvancedEQ(effect);
    }


    /**
     * Each preset button sends its BasicEQ to the device and then updates the UI right away,
     * without waiting for the response. After any handled click, including reset, the bass and
     * treble level settings are requested again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset_button) {
            TLog.d(TAG, "reset button Click");
            mEQModeInConfig=true;
            // In custom mode the basic sound control is reset, and its reply arrives as
            // RESET_SC_EQ_BASIC_RESP; otherwise only the ASC level setting is reset.
            if (mIsCustomMode) {
                mActivity.getPlayFiService().resetSoundControlBasic();
            } else {
                mActivity.getPlayFiService().resetASCLevelSetting();
            }

        } else if (id == R.id.Music) {
            mEQModeInConfig=true;
            TLog.d(TAG, "music button Click");
            mActivity.getPlayFiService().setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ.MUSIC);
            setMusicMode();
        } else if (id == R.id.movie) {
            TLog.d(TAG, "movie button Click");
            mEQModeInConfig=true;
            mActivity.getPlayFiService().setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ.MOVIE);
            setMovieMode();
        } else if (id == R.id.voice) {
            TLog.d(TAG, "voice button Click");
            mEQModeInConfig=true;
            mActivity.getPlayFiService().setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ.VOICE);
            setVoiceMode();
        } else if (id == R.id.sport) {
            TLog.d(TAG, "sport button Click");
            mEQModeInConfig=true;
            mActivity.getPlayFiService().setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ.SPORT);
            setSportMode();
        } else if (id == R.id.custom) {
            TLog.d(TAG, "custom button Click");
            mEQModeInConfig=true;
            mActivity.getPlayFiService().setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ.CUSTOM);
            setCustomMode();
        } else if (id==R.id.news) {
            TLog.d(TAG, "news button Click");
            mEQModeInConfig=true;
            mActivity.getPlayFiService().setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ.NEWS);
            setNewMode();
        }else if (id==R.id.smart_eq) {
            TLog.d(TAG, "smart EQ button Click");
            mEQModeInConfig=true;
            mActivity.getPlayFiService().setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ.SMARTEQ);
            setSmartEQMode();
        }else if (id == R.id.stadium) {
            TLog.d(TAG, "Stadium button Click");
            mEQModeInConfig=true;
            mActivity.getPlayFiService().setSoundControlBasicEQ(PlayFiAPIConst.BasicEQ.STADIUM);
            setStadiumMode();
        }
        // These two requests run for every click this listener receives, after the branch for that
        // button.
        mActivity.getPlayFiService().getASCLevelSettingBass();
        mActivity.getPlayFiService().getASCLevelSettingTreble();

    }



    /**
     * Drops the read while a basic set is in progress. Otherwise a successful reply selects the
     * matching preset in the UI through handleBasicEQFromDevice.
     */
    private void handleSCEQBasicGet(Message msg) {
        if (!mEQModeInConfig){
            PlayFiAPIConst.RespMessage respMsg = (PlayFiAPIConst.RespMessage)msg.obj;
            if (respMsg.getErrorCode() == PlayFiAPIConst.ErrorCode.SUCCESS) {
                handleBasicEQFromDevice((PlayFiAPIConst.BasicEQ) respMsg.getObj());
            }else {
                TLog.d(TAG,"get sound control basic EQ error");
            }
        }
    }

    /**
     * The support list is an 8-bit mask, one bit per preset; handleEQSupportList decodes it.
     */
    private void handSCEQSupportList(Message msg) {

        PlayFiAPIConst.RespMessage respMsg = (PlayFiAPIConst.RespMessage)msg.obj;
        if (respMsg.getErrorCode() == PlayFiAPIConst.ErrorCode.SUCCESS) {
            handleEQSupportList((Byte) respMsg.getSupportList());
        }else {
            TLog.d(TAG,"get sound control basic EQ error");
        }
    }

    private void handleSCEQBasicSet(Message msg) {
        // ErrorCode is compared by identity, which holds for enum constants. Since the UI already
        // switched on click, a failed set re-reads the device's basic EQ so the UI can be
        // corrected.
        if (msg.obj != PlayFiAPIConst.ErrorCode.SUCCESS){
            TLog.d(TAG, "set basic EQ error");
            mActivity.getPlayFiService().getSoundControlBasicEQ();
        } else {
            TLog.d(TAG, "set basic EQ success");
        }
        // The flag is cleared before this method returns, so the re-read requested just above is
        // applied when its reply is handled afterward.
        mEQModeInConfig=false;
    }

    /**
     * Same pattern as handleSCEQBasicSet, but for the seven-band values, re-reading them on
     * failure.
     */
    private void handleSCEQAdvancedSet(Message msg) {
        if (msg.obj != PlayFiAPIConst.ErrorCode.SUCCESS){
            TLog.d(TAG, "set advance EQ error");
            mActivity.getPlayFiService().getSoundControlAdvancedEQ();

        } else {
            TLog.d(TAG, "set advance EQ success");
        }
        m7BandInConfig=false;

    }

    /**
     * Bar positions from the device are applied only when no band change is awaiting its set
     * response.
     */
    private void handleSCEQAdvanceGet(Message msg) {
        if (!m7BandInConfig) {
            PlayFiAPIConst.RespMessage respMsg = (PlayFiAPIConst.RespMessage) msg.obj;
            if (respMsg.getErrorCode() == PlayFiAPIConst.ErrorCode.SUCCESS) {
                handleEQResponse((byte[]) respMsg.getObj());
            } else {
                TLog.d(TAG, "fetch advance EQ error");
            }
        }
    }

    /**
     * Here msg.obj is the ErrorCode itself, unlike the GET responses, which carry a RespMessage.
     * On success the activity is asked for the basic EQ configuration again so the panel can show
     * the reset state.
     */
    private void handleSCEQBasicReset(Message msg) {

        PlayFiAPIConst.ErrorCode error = (PlayFiAPIConst.ErrorCode) msg.obj;
        if (error == PlayFiAPIConst.ErrorCode.SUCCESS){
            TLog.d(TAG, "Reset Base mode success");
            mActivity.getBasicEQCfg();
        } else {
            TLog.d(TAG, "Reset Base mode error");
        }
        mEQModeInConfig=false;
    }


    /**
     * Maps msg.what back to a MessageID and routes it to its handler. Returning false marks the
     * message as not consumed by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {

        MessagePumpEngine.MessageID id = MessagePumpEngine.MessageID.getID(msg.what);
        switch (id) {

            case GET_SC_EQ_BASIC:
                handleSCEQBasicGet(msg);
                break;
            case GET_SC_EQ_BASIC_SUPPORT_LIST_RESP:
                handSCEQSupportList(msg);
                break;
            case SET_SC_EQ_BASIC_RESP:
                handleSCEQBasicSet(msg);
                break;
            case SET_SC_EQ_ADVANCED_RESP:
                handleSCEQAdvancedSet(msg);
                break;
            case GET_SC_EQ_ADVANCED_RESP:
                handleSCEQAdvanceGet(msg);
                break;

            case RESET_SC_EQ_BASIC_RESP:
                handleSCEQBasicReset(msg);



        }


        return false;

    }

    /**
     * Clearing every flag first makes a new support list fully replace the previous one instead of
     * adding to it.
     */
    private void resetSupportFlag() {
        mIsMusicSupport = false;
        mIsVoiceSupport = false;
        mIsMovieSupport = false;
        mIsSportSupport = false;
        mIsNewsSupport = false;
        mIsSmartEQSupport = false;
        mIsStadiumSupport = false;
        mIsCustomSupport = false;
    }

    /**
     * Bit 0 is music, 1 voice, 2 movie, 3 sport, 4 news, 5 smart EQ, 6 stadium and 7 custom. For
     * example, 0x85 shows music, movie and custom and hides the rest. The Byte is sign-extended
     * when unboxed, but the 0x80 test still matches: 0x85 is -123, 0xFFFFFF85 & 0x80 is 0x80.
     */
    private void handleEQSupportList(Byte supportList) {
        TLog.d(TAG, "handleEQSupportList: " + supportList);
        resetSupportFlag();
        if((supportList & 0x01) == 0x01){
            mIsMusicSupport = true;
        }
        setModeSupported(mMusicButton,mMusicFocus,mIsMusicSupport);

        if((supportList & 0x02) == 0x02){
            mIsVoiceSupport = true;
        }
        setModeSupported(mVoiceButton,mVoiceFocus,mIsVoiceSupport);

        if((supportList & 0x04) == 0x04){
            mIsMovieSupport = true;
        }
        setModeSupported(mMovieButton,mMovieFocus,mIsMovieSupport);

        if((supportList & 0x08) == 0x08){
            mIsSportSupport = true;
        }
        setModeSupported(mSportButton,mSportFocus,mIsSportSupport);

        if((supportList & 0x10) == 0x10){
            mIsNewsSupport = true;
        }
        setModeSupported(mNewsButton,mNewsFocus,mIsNewsSupport);

        if((supportList & 0x20) == 0x20){
            mIsSmartEQSupport = true;
        }
        setModeSupported(mSmartEQButton,mSmartEQFocus,mIsSmartEQSupport);

        if((supportList & 0x40) == 0x40){
            mIsStadiumSupport = true;
        }
        setModeSupported(mStadiumButton,mStadiumFocus,mIsStadiumSupport);

        if((supportList & 0x80) == 0x80){
            mIsCustomSupport = true;
        }
        setModeSupported(mCustomButton,mCustomFocus, mIsCustomSupport);

    }
    /**
     * An unsupported mode hides both its button and its focus marker. A supported one only has its
     * button shown; its marker is left for the set*Mode methods.
     */
    private void setModeSupported(Button modeButton, ImageView focusImage, boolean isModeSupported){
        if (isModeSupported){
            modeButton.setVisibility(View.VISIBLE);
        } else {
            modeButton.setVisibility(View.GONE);
            focusImage.setVisibility(View.GONE);
        }
    }

    /**
     * The inverse of updateCustomEQChange: a device byte of 6 gives progress 5, shown as "0". At
     * least seven entries are required. setProgress also fires onProgressChanged, so the label
     * text follows.
     */
    private void handleEQResponse(byte[] response) {
        TLog.d(TAG, "handleEQResponse: " + response);
        m150HZ.setProgress(UIConst.byteToInt(response[0]) - 1);
        m300HZ.setProgress(UIConst.byteToInt(response[1]) - 1);
        m600HZ.setProgress(UIConst.byteToInt(response[2]) - 1);
        m1200HZ.setProgress(UIConst.byteToInt(response[3]) - 1);
        m2500HZ.setProgress(UIConst.byteToInt(response[4]) - 1);
        m5kHZ.setProgress(UIConst.byteToInt(response[5]) - 1);
        m10kHZ.setProgress(UIConst.byteToInt(response[6]) - 1);
    }

    /**
     * Only supported modes are touched, so unsupported ones stay GONE instead of turning
     * INVISIBLE. INVISIBLE keeps each marker's space in the layout so the row does not shift.
     */
    private void setFocusOff() {
        if(mIsCustomSupport) {
            modeSetUnSelected(mCustomButton);
            mCustomFocus.setVisibility(INVISIBLE);
        }
        if(mIsSportSupport) {
            modeSetUnSelected(mSportButton);
            mSportFocus.setVisibility(INVISIBLE);
        }
        if(mIsVoiceSupport) {
            modeSetUnSelected(mVoiceButton);
            mVoiceFocus.setVisibility(INVISIBLE);
        }
        if(mIsMovieSupport) {
            modeSetUnSelected(mMovieButton);
            mMovieFocus.setVisibility(INVISIBLE);
        }
        if(mIsMusicSupport) {
            mMusicFocus.setVisibility(INVISIBLE);
            modeSetUnSelected(mMusicButton);
        }
        if(mIsSmartEQSupport){
            modeSetUnSelected(mSmartEQButton);
            mSmartEQFocus.setVisibility(INVISIBLE);
        }
        if(mIsNewsSupport){
            modeSetUnSelected(mNewsButton);
            mNewsFocus.setVisibility(INVISIBLE);
        }
        if(mIsStadiumSupport){
            modeSetUnSelected(mStadiumButton);
            mStadiumFocus.setVisibility(INVISIBLE);
        }

    }

    /**
     * Unselected look: dimmed text color and the book face. modeSetSelected below is its
     * counterpart.
     */
    private void modeSetUnSelected(Button btn){
        btn.setTextColor(ContextCompat.getColor(mActivity, R.color.main_title_70));
        btn.setTypeface(Typeface.create("centralesans_book", Typeface.NORMAL));

    }

    /**
     * The typeface is looked up by family name with a bold style.
     */
    private void modeSetSelected(Button btn){
        btn.setTextColor(ContextCompat.getColor(mActivity, R.color.main_title));
        btn.setTypeface(Typeface.create("centralesans_bold", Typeface.BOLD));
    }

    /**
     * Every set*Mode method follows this order: setFocusOff must come first, or it would undo the
     * selection made after it. Non-custom modes hide reset and switch the band area to the level
     * settings.
     */
    private void setMusicMode() {
        setFocusOff();
        findViewById(R.id.reset_button).setVisibility(View.INVISIBLE);
        mIsCustomMode = false;
        mMusicFocus.setVisibility(View.VISIBLE);
        modeSetSelected(mMusicButton);
        setAllSeekBarEnable(false);
    }

    private void setMovieMode() {
        setFocusOff();
        findViewById(R.id.reset_button).setVisibility(View.INVISIBLE);
        mIsCustomMode = false;
        mMovieFocus.setVisibility(View.VISIBLE);
        modeSetSelected(mMovieButton);
        setAllSeekBarEnable(false);
    }

    private void setVoiceMode() {
        setFocusOff();
        findViewById(R.id.reset_button).setVisibility(View.INVISIBLE);
        mIsCustomMode = false;
        mVoiceFocus.setVisibility(View.VISIBLE);
        modeSetSelected(mVoiceButton);
        setAllSeekBarEnable(false);
    }

    private void setSportMode() {
        setFocusOff();
        findViewById(R.id.reset_button).setVisibility(View.INVISIBLE);
        mIsCustomMode = false;
        mSportFocus.setVisibility(View.VISIBLE);
        modeSetSelected(mSportButton);
        setAllSeekBarEnable(false);
    }

    /**
     * Custom is the only mode that shows reset and the band bars. Setting mIsCustomMode makes
     * reset send resetSoundControlBasic instead of the ASC reset.
     */
    private void setCustomMode() {
        setFocusOff();
        findViewById(R.id.reset_button).setVisibility(View.VISIBLE);
        mCustomFocus.setVisibility(View.VISIBLE);
        modeSetSelected(mCustomButton);
        mIsCustomMode = true;
        setAllSeekBarEnable(true);
    }

    private void setNewMode() {
        setFocusOff();
        findViewById(R.id.reset_button).setVisibility(View.INVISIBLE);
        mIsCustomMode = false;
        mNewsFocus.setVisibility(View.VISIBLE);
        modeSetSelected(mNewsButton);
        setAllSeekBarEnable(false);
    }

    private void setSmartEQMode() {
        setFocusOff();
        findViewById(R.id.reset_button).setVisibility(View.INVISIBLE);
        mIsCustomMode = false;
        mSmartEQFocus.setVisibility(View.VISIBLE);
        modeSetSelected(mSmartEQButton);
        setAllSeekBarEnable(false);
    }

    private void setStadiumMode(){
        setFocusOff();
        findViewById(R.id.reset_button).setVisibility(View.INVISIBLE);
        mIsCustomMode = false;
        mStadiumFocus.setVisibility(View.VISIBLE);
        modeSetSelected(mStadiumButton);
        setAllSeekBarEnable(false);
    }
    /**
     * Enabling shows the bars and their frequency labels, hides the level settings and recolors
     * each bar. Disabling only swaps visibility back; it does not call setSeekbarEnable(false), so
     * hidden bars keep their enabled state and colors.
     */
    private void setAllSeekBarEnable(boolean isEnable){

        if(isEnable){
            mConfigView.setVisibility(View.VISIBLE);
            mFreqText.setVisibility(View.VISIBLE);
            mLevelSetting.setVisibility(View.GONE);
            setSeekbarEnable(m150HZ,isEnable);
            setSeekbarEnable(m300HZ,isEnable);
            setSeekbarEnable(m600HZ,isEnable);
            setSeekbarEnable(m1200HZ,isEnable);
            setSeekbarEnable(m2500HZ,isEnable);
            setSeekbarEnable(m5kHZ,isEnable);
            setSeekbarEnable(m10kHZ,isEnable);
        }
        else{

            mLevelSetting.setVisibility(View.VISIBLE);
            mConfigView.setVisibility(View.GONE);
            mFreqText.setVisibility(View.GONE);
        }
    }

    /**
     * Both the enabled state and the colors change, so a bar cannot be dragged while it shows the
     * disabled palette.
     */
    private void setSeekbarEnable(SeekBar seekbar, boolean isEnable){
        TLog.d(TAG, "setSeekbarEnable: " + isEnable);
        seekbar.setEnabled(isEnable);
        if(isEnable){
            enableSeekBar(seekbar);
        } else {
            disableSeekBar(seekbar);
        }
    }

    /**
     * Needs the progress drawable to be a LayerDrawable with at least three layers, or the cast or
     * getDrawable fails. API 29 and later use BlendModeColorFilter, older ones the PorterDuff
     * overload. SRC replaces a layer's color outright, while SRC_ATOP on the thumb tints only its
     * opaque pixels.
     */
    private void enableSeekBar(SeekBar seekbar){
        //Set Progress color
        int progressColor = ContextCompat.getColor(mActivity, R.color.seek_bar_progress);
        LayerDrawable progressDrawable = (LayerDrawable)seekbar.getProgressDrawable();
        Drawable layer2 = progressDrawable.getDrawable(2);// layer-2 is seekbar progress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            layer2.setColorFilter(new BlendModeColorFilter(progressColor, BlendMode.SRC));
            Drawable thumb = seekbar.getThumb();
            thumb.setColorFilter(new BlendModeColorFilter(progressColor, BlendMode.SRC_ATOP));/*Change thumb color  */
        } else {
            layer2.setColorFilter(progressColor, PorterDuff.Mode.SRC);
            Drawable thumb = seekbar.getThumb();
            thumb.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);/*Change thumb color  */
        }

        //set background color
        int bgColor = ContextCompat.getColor(mActivity, R.color.secondary_control_80);
        Drawable layer0 = progressDrawable.getDrawable(0);// layer-0 is seekbar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            layer0.setColorFilter(new BlendModeColorFilter(bgColor, BlendMode.SRC));/*Change background color  */
        } else {
            layer0.setColorFilter(bgColor, PorterDuff.Mode.SRC);/*Change background color  */
        }
        // Forces a redraw so the new filters show without waiting for another change.
        seekbar.invalidate();
    }

    /**
     * Mirrors enableSeekBar with the gray progress color and the plain background color.
     */
    private void disableSeekBar(SeekBar seekbar){
        //Set Progress color
        int progressColor = ContextCompat.getColor(mActivity, R.color.button_gray);
        LayerDrawable progressDrawable = (LayerDrawable)seekbar.getProgressDrawable();
        Drawable layer2 = progressDrawable.getDrawable(2);// layer-2 is seekbar progress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            layer2.setColorFilter(new BlendModeColorFilter(progressColor, BlendMode.SRC));
            Drawable thumb = seekbar.getThumb();
            thumb.setColorFilter(new BlendModeColorFilter(progressColor, BlendMode.SRC_ATOP));/*Change thumb color  */
        } else {
            layer2.setColorFilter(progressColor, PorterDuff.Mode.SRC);
            Drawable thumb = seekbar.getThumb();
            thumb.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);/*Change thumb color  */
        }

        //set background color
        int bgColor = ContextCompat.getColor(mActivity, R.color.background);
        Drawable layer0 = progressDrawable.getDrawable(0);// layer-0 is seekbar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            layer0.setColorFilter(new BlendModeColorFilter(bgColor, BlendMode.SRC));/*Change background color  */
        } else {
            layer0.setColorFilter(bgColor, PorterDuff.Mode.SRC);/*Change background color  */
        }
        seekbar.invalidate();
    }

    /**
     * Maps each device preset to its UI mode; a value not listed leaves the current selection as
     * it is.
     */
    private void handleBasicEQFromDevice(PlayFiAPIConst.BasicEQ mode){
        TLog.d(TAG, "handleBasicEQFromDevice: "+ mode);
        switch (mode) {
            case MUSIC:
                setMusicMode();
                break;
            case MOVIE:
                setMovieMode();
                break;
            case VOICE:
                setVoiceMode();
                break;
            case SPORT:
                setSportMode();
                break;
            case CUSTOM:
                setCustomMode();
                break;
            case SMARTEQ:
                setSmartEQMode();
                break;
            case STADIUM:
                setStadiumMode();
                break;
            case NEWS:
                setNewMode();
                break;
        }
    }
}
